/*
 * Shows a promotional screen built from a JSON config file. onCreate parses the file with Gson
 * into an AdDataResponse and fills the logo, description and button labels from its changeStatus
 * part. It attaches the click listeners only after that. The navigate button opens the configured
 * store URL in whatever app handles ACTION_VIEW, while skip moves on to MainActivity and closes
 * this screen. Back closes every activity below this one in the task that shares its affinity,
 * rather than returning to the previous screen.
 */
package com.evmerel.notificationedge.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import app.ads.ConfigFileStore
import app.billing.BaseBillingActivity
import ui.binding.DemoBinding
import com.bumptech.glide.Glide
import com.common.module.model.AdDataResponse
import com.common.module.model.ChangeStatus
import com.google.gson.Gson
import com.evmerel.notificationedge.R
import c3.PrivacyCallback

class DemoActivity : BaseBillingActivity<DemoBinding>(DemoBinding::inflate), View.OnClickListener {
    /**
     * Assigned in init during onCreate; onClick reads it, and onClick can only be reached after
     * setupClickListeners runs at the end of init.
     */
    private lateinit var adDataResponse: AdDataResponse
    override fun getCompletionCallback(): PrivacyCallback? = null

    private fun openUrl(url: String?) {
        if (url != null) {
            val browserIntent = Intent(Intent.ACTION_VIEW)
            browserIntent.data = Uri.parse(url)
            startActivity(browserIntent)
        }
    }

    private fun openMainActivity() {
        val intent = Intent(this@DemoActivity, MainActivity::class.java)
        intent.putExtra("comeFromDemo", true)
        startActivity(intent)
        // Finishing here keeps this screen off the back stack, so pressing back in MainActivity
        // does not return to it.
        finish()
    }

    private fun init() {
        val gson = Gson()
        adDataResponse = gson.fromJson(ConfigFileStore.readDataFile(this@DemoActivity), AdDataResponse::class.java)
        val changeStatus: ChangeStatus? = adDataResponse.changeStatus
        binding.apply {
            try {
                // If starting the image load throws, the error is only printed: the logo stays
                // empty while the rest of the screen is still filled.
                Glide.with(this@DemoActivity).load(changeStatus?.appLogo).into(logo)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            description.text = changeStatus?.description
            // The button text may carry a name and a button caption separated by "##"
            var strings: Array<String>? = null
            changeStatus?.buttonText?.let { buttonText ->
                strings = buttonText.split("##".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            }
            // Example: "Pro App##Install" sets name to "Pro App" and navigate to "Install".
            // "Install" (size 1), "A##B##C" (size 3) and "Pro App##" (trailing empty piece
            // dropped, size 1) put the raw text on navigate and leave name untouched.
            if (strings != null && strings?.size == 2) {
                name.text = strings?.get(0)
                navigate.text = strings?.get(1)
            } else {
                navigate.text = changeStatus?.buttonText
            }
        }
        setupClickListeners()
    }

    private fun setupClickListeners() {
        binding.apply {
            navigate.setOnClickListener(this@DemoActivity)
            skip.setOnClickListener(this@DemoActivity)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.tvNavigate) {
            openUrl(adDataResponse.changeStatus?.playStoreUrl)
        } else if (v?.id == R.id.tvSkip) {
            openMainActivity()
        }
    }

    override fun onBackPressed() {
        finishAffinity()
    }
}
