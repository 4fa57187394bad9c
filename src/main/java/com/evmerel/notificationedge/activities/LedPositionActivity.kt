/*
 * Lets the user place and size a filled accent-colored circle on a full-screen preview and saves
 * it through AppPref. The fields centerX, centerY and circleDiameter are the shared state:
 * loadSettings seeds them from preferences, touches on the preview move the center and the seek
 * bar changes the diameter. Every one of these changes redraws the preview through drawCircle.
 * Saving writes the three values under the PrefKeys keys and leaves through onBackPressed. init
 * installs the seek bar listener before loadSettings sets the bar's progress, so that programmatic
 * change also passes through the listener's lower bound.
 */
package com.evmerel.notificationedge.activities

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import app.ads.PrefKeys
import app.billing.BaseBillingActivity
import ui.binding.LedPositionBinding
import com.common.module.storage.AppPref
import com.common.module.utils.SCREEN_HEIGHT
import com.common.module.utils.SCREEN_WIDTH
import com.evmerel.notificationedge.R
import c3.PrivacyCallback

class LedPositionActivity : BaseBillingActivity<LedPositionBinding>(LedPositionBinding::inflate), PrivacyCallback, View.OnTouchListener {
    /**
     * These starting values are replaced by loadSettings during onCreate, with defaults of 150,
     * 150 and 60 when nothing is stored.
     */
    private var centerX = 250
    private var centerY = 250
    private var circleDiameter = 10
    override fun getCompletionCallback(): PrivacyCallback = this

    override fun onComplete() {
    }

    private fun init() {
        setupClickListener()
        setupTouchListener()
        loadSettings()
    }

    private fun setupSeekBar() {
       binding.apply{
           // The maximum is half the screen width, e.g. 540 on a 1080-pixel-wide screen. A stored
           // diameter above it is clamped by the SeekBar when loadSettings sets the progress, and
           // the listener then takes the clamped value as the diameter.
           sizeSeekBar.max = (.5 * SCREEN_WIDTH).toInt()

           sizeSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
               override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                   // The diameter never goes below 30
                   if (progress > 30) {
                       circleDiameter =  progress
                   } else {
                       circleDiameter = 30
                   }
                   drawCircle()
               }

               override fun onStartTrackingTouch(seekBar: SeekBar) {}
               override fun onStopTrackingTouch(seekBar: SeekBar) {}
           })
       }
    }

    private fun setupClickListener() {
        binding.saveButton.setOnClickListener { v: View -> saveSettings(v) }
    }

    private fun saveSettings(view: View) {
        // The full diameter, not half of it, is stored under the circle-radius key, and
        // loadSettings reads it back as a diameter.
        AppPref.getInstance().setValue(PrefKeys.getCircleRadiusKey(), circleDiameter)
        AppPref.getInstance().setValue(PrefKeys.getXPositionCircleKey(), centerX)
        AppPref.getInstance().setValue(PrefKeys.getYPositionCircleKey(), centerY)
        onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    private fun loadSettings() {
        circleDiameter =  AppPref.getInstance().sharedPreferences.getInt(PrefKeys.getCircleRadiusKey(), 60)
        centerX =  AppPref.getInstance().sharedPreferences.getInt(PrefKeys.getXPositionCircleKey(), 150)
        centerY =  AppPref.getInstance().sharedPreferences.getInt(PrefKeys.getYPositionCircleKey(), 150)
        binding.apply {
            sizeSeekBar.progress =  circleDiameter
        }
        drawCircle()
    }

    private fun drawCircle() {
        binding.apply {
            preview.setImageBitmap(null)
            val mPaint = Paint()
            mPaint.isAntiAlias = true
            mPaint.color = getColor(R.color.colorAccent)
            mPaint.style = Paint.Style.FILL
            val radius = circleDiameter.toFloat() / 2
            // A new screen-sized bitmap is built on each call, so only the latest circle is shown.
            // E.g. diameter 60 centred at (150, 150) draws a circle of radius 30f around that
            // point.
            var bitmap = Bitmap.createBitmap(SCREEN_WIDTH, SCREEN_HEIGHT, Bitmap.Config.ARGB_8888)
            bitmap = bitmap.copy(bitmap.config, true)
            val canvas = Canvas(bitmap)
            canvas.drawCircle(centerX.toFloat(), centerY.toFloat(), radius, mPaint)
            preview.setImageBitmap(bitmap)
        }
    }

    private fun setupTouchListener() {
        setupSeekBar()
        binding.preview.setOnTouchListener(this)
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (v?.id == R.id.ivShowView) {
            if (event != null) {
                centerX = event.x.toInt()
            }
            if (event != null) {
                centerY = event.y.toInt()
            }
            drawCircle()
        }
        // Returning true consumes the down event, so the following move events also arrive here
        // and the circle follows the finger.
        return true
    }
}
