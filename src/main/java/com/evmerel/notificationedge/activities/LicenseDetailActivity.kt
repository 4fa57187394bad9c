/*
 * Displays license credits by loading an HTML file from the app's assets/license folder into a
 * WebView under a titled toolbar whose icon acts as back. onCreate runs init, which sets up the
 * toolbar, narrows the WebView with 20-pixel side margins and tints the status bar. loadUrl then
 * configures the zoom and wide-viewport settings and starts loading.
 */
package com.evmerel.notificationedge.activities

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import androidx.core.content.ContextCompat
import app.billing.BaseBillingActivity
import com.common.module.databinding.CommanActivityWebviewAllBinding
import com.evmerel.notificationedge.R
import c3.PrivacyCallback

class LicenseDetailActivity : BaseBillingActivity<CommanActivityWebviewAllBinding>(CommanActivityWebviewAllBinding::inflate) {
    override fun getCompletionCallback(): PrivacyCallback? = null

    private fun onBackClick(view: View) {
        onBackPressed()
    }

    private fun init() {
        setUpToolbar()
        val params = binding.wvAll.layoutParams as ViewGroup.MarginLayoutParams
        params.setMargins(20, 0, 20, 0)
        binding.wvAll.layoutParams = params
        window.statusBarColor =
            ContextCompat.getColor(this, R.color.colorPrimary)
        loadUrl()
    }

    private fun loadUrl() {
        val webSettings: WebSettings
        val wv = binding.wvAll
        // Passing true also removes the cached files stored on disk, not only those held in
        // memory.
        wv.clearCache(true)
        webSettings = wv.settings
        webSettings.builtInZoomControls = true
        wv.setInitialScale(2)
        webSettings.loadWithOverviewMode = true
        webSettings.useWideViewPort = true
        try {
            val fileUrl = "file:///android_asset/license/"
            val files = assets.list("license")
            // Each .html name starts a new load that replaces the previous one, so the page left
            // showing is the last matching name in the listing. An empty folder leaves the WebView
            // blank, and any exception is only printed.
            if (files != null) for (name in files) {
                if (!TextUtils.isEmpty(name)) {
                    if (name.endsWith(".html")) binding.wvAll.loadUrl("$fileUrl$name")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setUpToolbar() {
        binding.tvToolbarTitle.setText(getString(R.string.license_credits))
        binding.ivSettings.visibility = View.VISIBLE
        // The ivSettings icon is made visible and closes this screen through onBackPressed.
        binding.ivSettings.setOnClickListener { view: View ->
            onBackClick(
                view
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }
}
