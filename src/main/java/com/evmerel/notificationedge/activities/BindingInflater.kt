package com.evmerel.notificationedge.activities

import android.view.LayoutInflater
import com.evmerel.notificationedge.databinding.ActivitySplashBinding

/**
 * Passed to the base activity so it can inflate the splash layout binding from a LayoutInflater.
 */
internal object BindingInflater : (LayoutInflater) -> ActivitySplashBinding {
    override fun invoke(inflater: LayoutInflater) = ActivitySplashBinding.inflate(inflater)
}
