/*
 * Pairs a shape drawable with its index and a mutable selection flag.
 */
package com.evmerel.notificationedge.datalayers.models

import android.graphics.drawable.Drawable

data class ShapeModel(
    val index: Int,
    val shape: Drawable,
    var isSelected:Boolean,
)
