package com.module.activities

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import com.evmerel.notificationedge.R

/**
 * Asks whether to leave the app. Exit closes every activity of the task; cancel or back returns
 * to the screen below.
 */
class ExitActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_exit)

        val tvExitMessage = ActivityCompat.requireViewById<TextView>(this, R.id.tvExitMessage)
        if (tvExitMessage.text.isNullOrEmpty()) {
            tvExitMessage.text = "Do you want to exit ${getString(R.string.app_name)}?"
        }
        ActivityCompat.requireViewById<Button>(this, R.id.btnExit)
            .setOnClickListener { finishAffinity() }
        ActivityCompat.requireViewById<Button>(this, R.id.btnCancel)
            .setOnClickListener { finish() }
    }

    override fun onBackPressed() {
        finish()
    }
}
