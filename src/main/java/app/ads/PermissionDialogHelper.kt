package app.ads

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.common.module.utils.SCREEN_WIDTH
import com.evmerel.notificationedge.R

/**
 * Runtime permission checks and requests, and the app's own dialog that explains why a
 * permission is needed. At most one such dialog is shown at a time.
 */
object PermissionDialogHelper {

    /**
     * The dialog now on screen, or null. Keeping it lets a new show close the old one first.
     */
    private var dialog: Dialog? = null

    fun isPermissionGranted(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    /** True when every one of [permissions] is granted (also when there are none). */
    fun hasAllPermissions(context: Context, permissions: Array<out String>): Boolean =
        permissions.all { isPermissionGranted(context, it) }

    /**
     * True when the system would still show its own prompt with a rationale for at least one of
     * [permissions]; false after a "don't ask again" denial, when only the app's settings page can
     * grant it.
     */
    fun shouldShowRationale(activity: Activity, permissions: Array<out String>): Boolean =
        permissions.any { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }

    /** Asks the system for [permissions]; the answer arrives in onRequestPermissionsResult. */
    fun requestPermissions(activity: Activity, permissions: Array<out String>, requestCode: Int) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode)
    }

    /**
     * Shows the permission dialog, dismissing any earlier one first. An empty [title] or [message]
     * keeps the text the layout gives. Either button closes the dialog and then runs its callback
     * with the tapped view; back and outside taps do nothing, so one of the two always runs.
     */
    fun showPermissionDialog(
        context: Context,
        title: String,
        message: String,
        onPositiveClick: (View) -> Unit,
        onNegativeClick: (View) -> Unit
    ) {
        // This keeps at most one permission dialog on screen.
        dismissDialog()

        val newDialog = Dialog(context)
        newDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The view is inflated with no parent, so its layout params come from setContentView.
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_permission, null, false)
        newDialog.setContentView(view)
        newDialog.setCancelable(false)
        newDialog.setCanceledOnTouchOutside(false)

        // requireViewById throws when the layout lacks the id, instead of returning null.
        val tvTitle = ViewCompat.requireViewById<TextView>(view, R.id.tvTitle)
        val tvMessage = ViewCompat.requireViewById<TextView>(view, R.id.tvMessage)
        val tvPositive = ViewCompat.requireViewById<TextView>(view, R.id.tvPositive)
        val tvNegative = ViewCompat.requireViewById<TextView>(view, R.id.tvNegative)
        if (title.isNotEmpty()) tvTitle.text = title
        if (message.isNotEmpty()) tvMessage.text = message

        tvPositive.setOnClickListener {
            // Dismissing before the callback runs lets the callback open the next dialog without
            // this one closing it.
            newDialog.dismiss()
            onPositiveClick(it)
        }
        tvNegative.setOnClickListener {
            newDialog.dismiss()
            onNegativeClick(it)
        }
        newDialog.setOnDismissListener {
            // The field is cleared only if it still holds this dialog, so a newer dialog shown
            // meanwhile stays tracked.
            if (dialog === newDialog) dialog = null
        }

        newDialog.window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(0))
            val lp = WindowManager.LayoutParams()
            lp.copyFrom(window.attributes)
            // The width is nine tenths of the screen, e.g. 1080 - 108 = 972 px. When SCREEN_WIDTH
            // is not above 0, the width is MATCH_PARENT instead.
            lp.width = if (SCREEN_WIDTH > 0) SCREEN_WIDTH - SCREEN_WIDTH / 10
            else WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = lp
        }
        // The field is set before show so that dismissDialog can reach the dialog from then on.
        dialog = newDialog
        newDialog.show()
    }

    /** Closes the dialog if one is showing. */
    fun dismissDialog() {
        val current = dialog ?: return
        // The field is cleared first, so the dismiss listener's identity check finds nothing left
        // to clear.
        dialog = null
        if (current.isShowing) current.dismiss()
    }
}
