package com.common.module.model

/** The in-house promotion shown in place of AdMob ads. */
data class ChangeStatus(
    var appLogo: String? = null,
    var description: String? = null,
    /** The app name and the button caption, separated by "##". */
    var buttonText: String? = null,
    var playStoreUrl: String? = null
)
