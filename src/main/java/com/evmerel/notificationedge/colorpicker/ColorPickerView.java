/*
 * Paints a saturation/value square for the current hue. Each onDraw multiplies a left-to-right
 * white-to-hue gradient by a top-to-bottom white-to-black gradient, so the top-right corner shows
 * the pure hue and the bottom edge is black.
 */
package com.evmerel.notificationedge.colorpicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class ColorPickerView extends View {
    Shader verticalShader, horizontalShader;
    /**
     * Only hsv[0] changes, through setHue, and it is in degrees. Saturation and value stay at 1,
     * so HSVToColor gives the brightest, fully saturated color for that hue.
     */
    float[] hsv = {1, 1, 1};
    Paint paint;

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (paint == null)
            paint = new Paint();
        int color = Color.HSVToColor(hsv);

        {
            // The shaders are rebuilt on every draw so that a new size or hue takes effect.
            verticalShader = new LinearGradient(0, 0, 0, getMeasuredHeight(), Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP);
            horizontalShader = new LinearGradient(0, 0, getMeasuredWidth(), 0, Color.WHITE, color, Shader.TileMode.CLAMP);
            ComposeShader shader = new ComposeShader(verticalShader, horizontalShader, PorterDuff.Mode.MULTIPLY);
            paint.setShader(shader);
            canvas.drawRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), paint);
            setLayerType(View.LAYER_TYPE_SOFTWARE, paint);
        }
    }

    public void setHue(float hue) {
        hsv[0] = hue;
        invalidate();
    }
}
