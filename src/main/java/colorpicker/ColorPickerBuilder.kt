package colorpicker

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import ui.binding.ColorPickerDialogBinding

/**
 * Turns the colour picker dialog's views into an HSV colour picker: the hue strip
 * ([ColorPickerDialogBinding.hueImageView]) picks the hue, the saturation/value square
 * ([ColorPickerDialogBinding.colorPickerView]) picks saturation (left to right) and value (top to
 * bottom, bright to dark). Each touch moves the matching cursor, colours the preview card
 * ([ColorPickerDialogBinding.cvCardForPickColor]) and reports the colour.
 *
 * [horizontalHue] tells which way the hue strip runs: true for left to right, false for top to
 * bottom; hue 0 (red) is at the start and 360 at the end.
 */
class ColorPickerBuilder(
    private val context: Context,
    private val binding: ColorPickerDialogBinding,
    private val horizontalHue: Boolean
) {

    /** Told the picked colour (opaque ARGB) on build and on every change after. */
    fun interface ColorPickerListener {
        fun onColorChanged(color: Int)
    }

    /**
     * The picker starts at red with full saturation and value, and stays there unless
     * setInitialColor is called. This array alone holds the picked colour.
     */
    private val hsv = floatArrayOf(0f, 1f, 1f)
    private var listener: ColorPickerListener? = null

    fun setInitialColor(color: Int): ColorPickerBuilder {
        // Alpha is dropped, and HSVToColor always gives back an opaque colour.
        Color.colorToHSV(color, hsv)
        return this
    }

    fun setColorListener(listener: ColorPickerListener): ColorPickerBuilder {
        this.listener = listener
        return this
    }

    @SuppressLint("ClickableViewAccessibility")
    fun build() {
        val hueView = binding.hueImageView
        // Without an image of its own the strip gets the hue spectrum in code, laid out the way
        // touches are read.
        if (hueView.drawable == null) hueView.setImageDrawable(hueSpectrum())

        // The square is drawn for the current hue, so the hue is set before the first draw and
        // again on every hue change.
        binding.colorPickerView.setHue(hsv[0])
        binding.colorPickerView.setOnTouchListener { view, event -> onSquareTouch(view, event) }
        hueView.setOnTouchListener { view, event -> onHueTouch(view, event) }

        // The views have no size until the dialog is laid out; the cursors follow every layout.
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(
            ViewTreeObserver.OnGlobalLayoutListener { placeCursors() }
        )
        // This placement covers a layout that already happened; while the sizes are still zero,
        // placeCursors skips both cursors.
        placeCursors()
        // The starting colour is reported on build, before any touch.
        report()
    }

    private fun hueSpectrum(): GradientDrawable {
        // There are seven stops at 0, 60, …, 360 degrees, ending on red again, so that the colour
        // at any fraction of the strip matches the hue a touch there gives.
        val colors = IntArray(7) { Color.HSVToColor(floatArrayOf(it * 60f, 1f, 1f)) }
        val orientation = if (horizontalHue) GradientDrawable.Orientation.LEFT_RIGHT
        else GradientDrawable.Orientation.TOP_BOTTOM
        return GradientDrawable(orientation, colors)
    }

    private fun onSquareTouch(view: View, event: MotionEvent): Boolean {
        // Returning false for an unmeasured view avoids dividing by a zero size.
        if (view.width <= 0 || view.height <= 0) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                // This keeps a scrolling parent from taking over the drag.
                view.parent?.requestDisallowInterceptTouchEvent(true)
                hsv[1] = (event.x / view.width).coerceIn(0f, 1f)
                // The top edge is value 1 and the bottom edge is value 0. For example, y = 75 on a
                // 300 px square gives 1 - 0.25 = 0.75.
                hsv[2] = 1f - (event.y / view.height).coerceIn(0f, 1f)
                placeCursors()
                report()
            }
        }
        // The whole gesture is consumed, so the move and up events keep arriving.
        return true
    }

    private fun onHueTouch(view: View, event: MotionEvent): Boolean {
        if (view.width <= 0 || view.height <= 0) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                view.parent?.requestDisallowInterceptTouchEvent(true)
                // The finger can leave the strip, so the fraction may fall outside 0..1 until it
                // is coerced.
                val fraction = if (horizontalHue) event.x / view.width else event.y / view.height
                // 360 is red again; stopping just short keeps the cursor at the strip's end.
                hsv[0] = (fraction.coerceIn(0f, 1f) * 360f).coerceAtMost(MAX_HUE)
                binding.colorPickerView.setHue(hsv[0])
                placeCursors()
                report()
            }
        }
        return true
    }

    /** Centres each cursor on the point its part of the colour stands for. */
    private fun placeCursors() {
        val square = binding.colorPickerView
        if (square.width > 0 && square.height > 0) {
            // Window coordinates are used here because the cursors are positioned in window
            // coordinates by centreOn.
            val origin = windowLocation(square)
            centreOn(
                binding.ivCursorColorPicker,
                origin[0] + hsv[1] * square.width,
                origin[1] + (1f - hsv[2]) * square.height,
                moveX = true, moveY = true
            )
        }
        val strip = binding.hueImageView
        if (strip.width > 0 && strip.height > 0) {
            val origin = windowLocation(strip)
            val fraction = hsv[0] / 360f
            // The hue cursor slides only along the strip; its other position stays as laid out.
            centreOn(
                binding.ivCursorColorPickerHorizontal,
                origin[0] + if (horizontalHue) fraction * strip.width else strip.width / 2f,
                origin[1] + if (horizontalHue) strip.height / 2f else fraction * strip.height,
                moveX = horizontalHue, moveY = !horizontalHue
            )
        }
    }

    /**
     * Translates [cursor] so that its centre lands on the window point ([x], [y]). The cursor may
     * sit in another parent than the view it marks, so positions are compared in window
     * coordinates.
     */
    private fun centreOn(cursor: View, x: Float, y: Float, moveX: Boolean, moveY: Boolean) {
        val parent = cursor.parent as? View ?: return
        val parentOrigin = windowLocation(parent)
        // Translation is an offset from the laid-out left edge. For example, target 500, parent at
        // 100, cursor left 20 and width 40 give 500 - 100 - 20 - 20 = 360.
        if (moveX) cursor.translationX = x - parentOrigin[0] - cursor.left - cursor.width / 2f
        if (moveY) cursor.translationY = y - parentOrigin[1] - cursor.top - cursor.height / 2f
    }

    private fun windowLocation(view: View): IntArray {
        val location = IntArray(2)
        view.getLocationInWindow(location)
        return location
    }

    /** Shows the picked colour on the preview card and tells the listener. */
    private fun report() {
        val color = Color.HSVToColor(hsv)
        binding.cvCardForPickColor.setCardBackgroundColor(color)
        listener?.onColorChanged(color)
    }

    private companion object {
        const val MAX_HUE = 359.9f
    }
}
