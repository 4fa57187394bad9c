/*
 * Holds an app's name, package, optional icon and a default-false selection flag.
 */
package com.evmerel.notificationedge.datalayers.models

import android.graphics.drawable.Drawable

data class AppListModel(
    var appName: String?,
    var appPackageName: String,
    var appIcon: Drawable?,
    var isAppSelected:Boolean = false,
)
