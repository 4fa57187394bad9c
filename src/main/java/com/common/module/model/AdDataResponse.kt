package com.common.module.model

import com.google.gson.JsonObject

/** The ad configuration the ad server sends for the app. */
data class AdDataResponse(
    var isError: Boolean = false,
    /** The ad categories; the first one is the app's. */
    var data: List<AdCategory>? = null,
    /** When present, the app is to show the in-house promotion instead of AdMob ads. */
    var changeStatus: ChangeStatus? = null
)

/** One category of server ads. */
data class AdCategory(
    /** The ads of the category, kept as the server sent them. */
    var adsOfThisCategory: List<JsonObject>? = null
)
