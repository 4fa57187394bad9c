package com.module.utils

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.module.R

/**
 * Offers the ad-free purchase; [onBuy] runs when the user confirms. Cancel only closes the dialog.
 */
fun showDialogBuyAdFree(context: Context, onBuy: () -> Unit) {
    // The title and message take the app name as a format argument of their string resources.
    AlertDialog.Builder(context)
        .setTitle(R.string.go_ad_free)
        .setMessage(context.getString(R.string.go_ad_free_message, context.getString(R.string.app_name)))
        .setPositiveButton(R.string.buy) { dialog, _ ->
            dialog.dismiss()
            // The dialog is dismissed before onBuy runs, so it is already closing if onBuy opens
            // another screen or throws.
            onBuy()
        }
        .setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.dismiss() }
        .show()
}

/**
 * Asks the user to rate the app; [onRate] runs when the user agrees. Later only closes the dialog.
 */
fun showRateAppDialog(context: Context, onRate: () -> Unit) {
    AlertDialog.Builder(context)
        .setTitle(context.getString(R.string.rate_app, context.getString(R.string.app_name)))
        .setMessage(context.getString(R.string.rate_app_message, context.getString(R.string.app_name)))
        .setPositiveButton(R.string.rate_now) { dialog, _ ->
            dialog.dismiss()
            // Dismissed first for the same reason as the buy dialog: onRate runs with the dialog
            // already closing.
            onRate()
        }
        .setNegativeButton(R.string.later) { dialog, _ -> dialog.dismiss() }
        .show()
}
