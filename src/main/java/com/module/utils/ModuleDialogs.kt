package com.module.utils

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.module.R

/**
 * Offers the ad-free purchase; [onBuy] runs when the user confirms. Cancel only closes the dialog.
 */
fun showDialogBuyAdFree(context: Context, onBuy: () -> Unit) {
    if (context is Activity && (context.isFinishing || context.isDestroyed)) return
    AlertDialog.Builder(context)
        .setTitle("Go ad-free")
        .setMessage(
            "Remove all ads from ${context.getString(R.string.app_name)} with a one-time purchase?"
        )
        .setPositiveButton("Buy") { dialog, _ ->
            dialog.dismiss()
            onBuy()
        }
        .setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.dismiss() }
        .show()
}

/**
 * Asks the user to rate the app; [onRate] runs when the user agrees. Later only closes the dialog.
 */
fun showRateAppDialog(context: Context, onRate: () -> Unit) {
    if (context is Activity && (context.isFinishing || context.isDestroyed)) return
    AlertDialog.Builder(context)
        .setTitle("Rate ${context.getString(R.string.app_name)}")
        .setMessage(
            "If you enjoy using ${context.getString(R.string.app_name)}, please take a moment " +
                    "to rate it. Thanks for your support!"
        )
        .setPositiveButton("Rate now") { dialog, _ ->
            dialog.dismiss()
            onRate()
        }
        .setNegativeButton("Later") { dialog, _ -> dialog.dismiss() }
        .show()
}
