package com.evmerel.notificationedge.blinknotifydatabase

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One row of blink_notify: the LED settings stored for one app. The id stays null until the row
 * is inserted; icoColor is the colour taken from the app icon and defaultColor the user's chosen
 * colour, icon is the shape index (ic_shape_N) and isAppIconShow shows the app's own icon instead
 * of the shape.
 */
@Entity(tableName = "blink_notify")
data class BlinkNotifyModel(
    @PrimaryKey(autoGenerate = true)
    var id: Int? = null,
    var packageName: String = "",
    var icoColor: Int = 0,
    var defaultColor: Int = 0,
    var isSelected: Boolean = false,
    var icon: Int = 1,
    var isAppIconShow: Boolean = false
)
