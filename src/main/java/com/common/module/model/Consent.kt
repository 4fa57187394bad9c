package com.common.module.model

/** The consent configuration the consent server sends for the app. */
data class Consent(
    var data: ConsentData? = null
)

/** The payload of [Consent]. */
data class ConsentData(
    var account: ConsentAccount? = null
)

/** The texts and links of the consent dialog. */
data class ConsentAccount(
    var title: String? = null,
    var careData: String? = null,
    var askContinueData: String? = null,
    var description: String? = null,
    /** The privacy title and the link text, separated by '#'. */
    var learnMore: String? = null,
    /** Label of the personalized-ads button. */
    var button1: String? = null,
    /** Label of the non-personalized-ads button; empty hides it. */
    var button2: String? = null,
    /** Label of the remove-ads button; empty hides it. */
    var button3: String? = null,
    /** The privacy policy URL. */
    var urlPp: String? = null
)
