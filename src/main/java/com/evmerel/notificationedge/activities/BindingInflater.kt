/*
 * Inflates the splash screen's view binding from a given LayoutInflater, as a function object.
 */
package com.evmerel.notificationedge.activities

import android.view.LayoutInflater
import ui.binding.SplashActivityBinding as ActivitySplashBinding

internal object BindingInflater : (LayoutInflater) -> ActivitySplashBinding {
    override fun invoke(inflater: LayoutInflater) = ActivitySplashBinding.inflate(inflater)
}
