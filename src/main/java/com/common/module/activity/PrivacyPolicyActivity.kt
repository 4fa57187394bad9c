/*
 * Shows, inside a WebView under a toolbar titled with the privacy-policy string, whatever page
 * address arrives in the "url" extra of the launching intent, and the toolbar's settings icon acts
 * as back. onCreate must inflate the binding before anything else, because every other method
 * reads it. init sets the toolbar, the side margins and the page; setUpToolbar and loadUrl then
 * run a second time straight after init.
 */
package com.common.module.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.ViewGroup.MarginLayoutParams
import androidx.appcompat.app.AppCompatActivity
import com.common.module.R
import com.common.module.databinding.CommanActivityWebviewAllBinding

class PrivacyPolicyActivity : AppCompatActivity() {
    private lateinit var binding: CommanActivityWebviewAllBinding

    private fun init() {
        setUpToolbar()

        // The cast assumes the WebView's parent gives it margin layout parameters; otherwise a
        // ClassCastException is thrown here, outside the try in loadUrl. The values are pixels.
        val mlp: MarginLayoutParams = binding.wvAll.layoutParams as MarginLayoutParams
        mlp.setMargins(20,0,20,0)
        binding.wvAll.layoutParams = mlp

        loadUrl()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun loadUrl() {
        try {
            // finish() does not leave this method; the safe call on intent below is what skips the
            // load.
            if (intent == null) finish()

            binding.wvAll.clearCache(true)
            binding.wvAll.settings.javaScriptEnabled = true
            binding.wvAll.settings.builtInZoomControls = true
            // A 1 percent start scale, with overview mode and a wide viewport, opens the page
            // zoomed out to the screen width.
            binding.wvAll.setInitialScale(1)
            binding.wvAll.settings.loadWithOverviewMode = true
            binding.wvAll.settings.useWideViewPort = true

            // Without a "url" extra nothing is loaded.
            intent?.getStringExtra("url")?.let {
                binding.wvAll.loadUrl(it)
            }
        } catch (e: Exception) {
            // errors while setting up or loading the page are ignored
        }
    }

    private fun setUpToolbar() {
        binding.tvToolbarTitle.text = getString(R.string.privacy_policy)
        binding.ivSettings.setOnClickListener {
            onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CommanActivityWebviewAllBinding.inflate(layoutInflater)
        setContentView(binding.root)
        init()
        setUpToolbar()
        loadUrl()
    }
}
