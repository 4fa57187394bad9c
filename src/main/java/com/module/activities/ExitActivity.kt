package com.module.activities

import android.os.Bundle
import android.widget.Button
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

        // finishAffinity also finishes the activities below this one that share its affinity.
        // requireViewById throws at once if either button is missing from the layout.
        ActivityCompat.requireViewById<Button>(this, R.id.btnExit)
            .setOnClickListener { finishAffinity() }
        ActivityCompat.requireViewById<Button>(this, R.id.btnCancel)
            .setOnClickListener { finish() }
    }
}
