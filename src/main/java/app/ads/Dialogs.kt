/*
 * Extension functions on Context each inflate a view binding into a new Dialog, size most of them
 * to a fraction of the screen, wire the buttons and show the dialog. Results leave only through
 * the listener objects passed in: a picked index with its title, a picked color, or one of the
 * consent choices; the other dialogs just close or open the store listing. Values that change
 * before OK is tapped are kept in one-element arrays that the click lambdas read later. Each call
 * builds its own Dialog, so no state is shared between calls. The consent dialog also needs the
 * receiver to be an Activity.
 */
package app.ads

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import colorpicker.ColorPickerBuilder
import com.common.module.model.Consent
import com.common.module.utils.SCREEN_WIDTH
import com.evmerel.notificationedge.R
import ui.binding.AppUpdateDialogBinding
import ui.binding.BuyAdfreeDialogBinding
import ui.binding.ColorPickerDialogBinding
import ui.binding.InternetConnectionDialogBinding
import ui.binding.SpinnerDataDialogBinding
import ui.binding.UserConsentDialogBinding
import c3.PrivacyCallback
import interfaces.ColorSelectListener
import c3.ConsentClickListener
import callbacks.DataSelectListener
import app.logging.Logger

/**
 * Used by the update dialog's update button: opens the store listing, then cancels the dialog; the
 * clicked view is not used.
 */
private fun onCheckUpdateClick(context: Context, dialog: Dialog, it: View) {
    context.openStoreListing()
    dialog.cancel()
}

private fun onCancelClick(dialog: Dialog, it: View) {
    dialog.cancel()
}


/**
 * Shows a dialog whose only control is a close icon; it stays cancelable, so back press and
 * outside touch close it too.
 */
fun Context.showSimpleDialog() {
    val dialog = Dialog(this)
    val dialogLayout: InternetConnectionDialogBinding =
        InternetConnectionDialogBinding.inflate(LayoutInflater.from(this))
    dialog.setContentView(dialogLayout.getRoot())
    // Gives the window a zero-alpha background so only the layout's own shape shows. Width ends up
    // as 90% of SCREEN_WIDTH by integer division, e.g. 1080 px gives 1080 - 108 = 972, and height
    // wraps the content. The same block recurs in the other sized dialogs.
    if (dialog.window != null) {
        val lp: WindowManager.LayoutParams = WindowManager.LayoutParams()
        lp.copyFrom(dialog.window!!.attributes)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(0))
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.width = SCREEN_WIDTH - SCREEN_WIDTH / 10
        dialog.window!!.attributes = lp
    }
    dialogLayout.ivClose.setOnClickListener {
        onDismissClick(dialog, it)
    }
    dialog.show()
}

private fun onDismissClick(dialog: Dialog, it: View) {
    dialog.dismiss()
}


/**
 * Shows a wheel picker over lstData and, on OK, reports the chosen index with the title to the
 * listener; Cancel reports nothing. selectedIndex must lie in 0..lstData.size - 1, e.g. three
 * entries allow 0 to 2.
 */
fun Context.showSingleChoiceDialog(
    title: String, lstData: Array<String>,
    selectedIndex: Int, interfaceSelectedDataDialogClick: DataSelectListener
) {
    val dialog = Dialog(this)
    val dialogBinding: SpinnerDataDialogBinding =
        SpinnerDataDialogBinding.inflate(LayoutInflater.from(this))
    dialog.setContentView(dialogBinding.getRoot())
    val lp: WindowManager.LayoutParams = WindowManager.LayoutParams()
    if (dialog.window != null) {
        lp.copyFrom(dialog.window!!.attributes)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(0))
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.width = SCREEN_WIDTH - SCREEN_WIDTH / 10
        dialog.window!!.attributes = lp
    }
    // The one-element array lets the value-change lambda update the index that the OK lambda reads
    // later. It starts at selectedIndex, so tapping OK without scrolling reports the initial
    // choice.
    val selectIndex = IntArray(1)
    selectIndex[0] = selectedIndex

    dialogBinding.tvDialogTitle.text = title
    dialogBinding.numberPickerThreshold.minValue = 0
    dialogBinding.numberPickerThreshold.maxValue = lstData.size - 1
    dialogBinding.numberPickerThreshold.value = selectIndex[0]
    // displayedValues shows the strings in place of the numbers 0..n-1, so the picker's value
    // stays an index into lstData.
    dialogBinding.numberPickerThreshold.displayedValues = lstData
    dialogBinding.numberPickerThreshold.setOnValueChangedListener { picker, oldval, newval ->
        selectIndex[0] = newval
        Logger.log("TAG", "newval : $newval $oldval")
    }
    dialogBinding.cvOkColor.setOnClickListener {
        interfaceSelectedDataDialogClick.onOptionSelected(
            selectIndex[0],
            title
        )
        dialog.dismiss()
    }
    dialogBinding.cvCancelColor.setOnClickListener { dialog.dismiss() }
    dialog.show()
}


/**
 * Shows the consent prompt filled from consent.data.account and routes each button to
 * consentClick. The receiver is cast to Activity before showing, and nothing is shown while that
 * Activity is finishing. When account is null, no text is set and no button is hidden.
 */
fun Context.showConsentDialog(
    cancelable: Boolean, completion: PrivacyCallback?,
    consent: Consent, consentClick: ConsentClickListener
) {
    val euConsentDialog = Dialog(this, R.style.TransparentBackground)
    euConsentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
    euConsentDialog.setCancelable(cancelable)
    val dialogBinding: UserConsentDialogBinding =
        UserConsentDialogBinding.inflate(LayoutInflater.from(this))
    euConsentDialog.setContentView(dialogBinding.getRoot())
    // An empty or null button2 or button3 hides its card, so only the offered choices appear; the
    // continue button is never hidden.
    if (consent.data?.account != null) {
        dialogBinding.tvLearnMore.setPaintFlags(dialogBinding.tvLearnMore.getPaintFlags() or Paint.UNDERLINE_TEXT_FLAG)

        if (TextUtils.isEmpty(consent.data?.account?.button3)) {
            dialogBinding.cvInApp.visibility = View.GONE
        }

        if (TextUtils.isEmpty(consent.data?.account?.button2)) {
            dialogBinding.cvNonPersonalize.visibility = View.GONE
        }

        if (!TextUtils.isEmpty(consent.data?.account?.button3)) {
            dialogBinding.tvInApp.text = consent.data?.account?.button3
        }
        dialogBinding.tvTitle.text = consent.data?.account?.title
        dialogBinding.tvCare.text = consent.data?.account?.careData
        dialogBinding.tvAskToContinue.text = consent.data?.account?.askContinueData
        dialogBinding.tvDesc.text = consent.data?.account?.description
        if (!TextUtils.isEmpty(consent.data?.account?.button2)) {
            dialogBinding.tvNonPersonalize.text = consent.data?.account?.button2
        }

        // For example, "Privacy#Read more" sets the title to "Privacy" and the link to "Read
        // more", while "Privacy" alone leaves the link empty.
        val learnMore = consent.data?.account?.learnMore
        if (!TextUtils.isEmpty(learnMore)) {
            // learnMore holds the privacy title and the link text separated by '#'; without the
            // separator there is no link text
            val split = learnMore?.let { Regex("#").split(it, 0) }?.toTypedArray()
            dialogBinding.tvPrivacyTitle.setText(split?.get(0) ?: "")
            dialogBinding.tvLearnMore.setText(split?.getOrNull(1) ?: "")
        }
        dialogBinding.tvContinue.text = consent.data?.account?.button1
    }

    // The dialog closes first; the accept callback runs only when a completion callback was given.
    dialogBinding.tvContinue.setOnClickListener {
        euConsentDialog.cancel()
        if (completion != null) {
            consentClick.onPersonalizedAdsClick(completion)
        }
    }
    // Unlike Continue, this callback runs before the dialog is cancelled.
    dialogBinding.tvNonPersonalize.setOnClickListener {
        if (completion != null) {
            consentClick.onNonPersonalizedAdsClick(completion)
        }
        euConsentDialog.cancel()
    }
    // The in-app callback runs without a completion callback.
    dialogBinding.tvInApp.setOnClickListener {
        euConsentDialog.cancel()
        consentClick.onRemoveAdsClick()
    }
    // Learn more leaves the dialog open.
    dialogBinding.tvLearnMore.setOnClickListener {
        consentClick.onPrivacyPolicyClick(consent)
    }

    if (!(this as Activity).isFinishing()) euConsentDialog.show()
    // The dismiss listener is attached after show(). cancel() ends in a dismissal, so
    // onConsentDialogDismissed also follows each button that cancels the dialog.
    euConsentDialog.setOnDismissListener {
        consentClick.onConsentDialogDismissed()
    }
}


/**
 * Shows a color picker that starts at red and passes the color to the listener on OK; Cancel
 * passes nothing.
 */
fun Context.showColorPicker(interfaceSelectColorPicker: ColorSelectListener) {

    val dialog = Dialog(this)
    val dialogBinding: ColorPickerDialogBinding =
        ColorPickerDialogBinding.inflate(LayoutInflater.from(this))
    dialog.setContentView(dialogBinding.getRoot())
    val lp: WindowManager.LayoutParams = WindowManager.LayoutParams()
    if (dialog.window != null) {
        lp.copyFrom(dialog.window!!.attributes)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(0))
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.width = SCREEN_WIDTH - SCREEN_WIDTH / 10
        dialog.window!!.attributes = lp
    }
    // Holds the latest color the picker reported through onColorChanged; OK sends whatever it
    // holds at that moment.
    val colorSelect = IntArray(1)
    ColorPickerBuilder(
        this,
        dialogBinding, true
    )
        .setInitialColor(Color.RED)
        .setColorListener(object : ColorPickerBuilder.ColorPickerListener {
            override fun onColorChanged(color: Int) {
                colorSelect[0] = color
            }
        }).build()
    dialogBinding.cvOkColor.setOnClickListener {
        interfaceSelectColorPicker.onColorSelected(colorSelect[0])
        dialog.dismiss()
    }
    dialogBinding.cvCancelColor.setOnClickListener { dialog.dismiss() }
    dialog.show()
}


/**
 * Shows a dialog that back press and outside touch cannot close; only tapping tvBuy dismisses it,
 * and no other action follows.
 */
fun Context.showNonCancelableDialog() {
    val dialog = Dialog(this)
    val dialogLayout = BuyAdfreeDialogBinding.inflate(LayoutInflater.from(this))
    dialog.setContentView(dialogLayout.getRoot())
    if (dialog.window != null) {
        val lp: WindowManager.LayoutParams = WindowManager.LayoutParams()
        lp.copyFrom(dialog.window!!.attributes)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(0))
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.width = SCREEN_WIDTH - SCREEN_WIDTH / 10
        dialog.window!!.attributes = lp
    }
    dialog.setCancelable(false)
    dialogLayout.tvBuy.setOnClickListener {
        onCloseClick(dialog, it)
    }
    dialog.show()
}

private fun onCloseClick(dialog: Dialog, it: View) {
    dialog.dismiss()
}


/**
 * Shows the update prompt: the update button opens the store listing and closes the dialog, and
 * the close icon only cancels it.
 */
fun Context.showDialogForCheckUpdate() {
    val dialog = Dialog(this)
    val dialogBinding: AppUpdateDialogBinding =
        AppUpdateDialogBinding.inflate(LayoutInflater.from(this))
    dialog.setContentView(dialogBinding.getRoot())

    if (dialog.window != null) {
        val lp: WindowManager.LayoutParams = WindowManager.LayoutParams()
        lp.copyFrom(dialog.window!!.attributes)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(0))
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.width = SCREEN_WIDTH - SCREEN_WIDTH / 10
        dialog.window!!.attributes = lp
    }
    dialogBinding.tvUpdateNow.setOnClickListener {
       onCheckUpdateClick(this, dialog, it)
    }
    dialogBinding.ivClose.setOnClickListener {
        onCancelClick(dialog, it)
    }
    // Outside touches are ignored, but the dialog stays cancelable, so back press still cancels
    // it.
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
}
