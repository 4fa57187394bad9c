/*
 * Carries an app's name, package, two optional icons, a selection flag, a color Int and an
 * optional id.
 */
package com.evmerel.notificationedge.datalayers.models

import android.graphics.drawable.Drawable

data class SelectedAppModel(
    var id: Int? = null,
    var appname:String,
    var packName:String,
    var selectedIcon:Drawable?,
    var appIcon:Drawable?,
    var isSelected:Boolean,
    var color:Int
)
