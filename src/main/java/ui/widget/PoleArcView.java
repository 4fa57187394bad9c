/*
 * Draws a blurred red shape at each side edge of the view: a pole rectangle plus a pie-shaped arc
 * whose spread follows arcProgress. The constructor builds the paints and most animators. onLayout
 * then sizes the rects from the view's width and height, rebuilds the width-dependent right
 * collapse animator, and starts the pole and arc-progress animators. onDraw reads the shared rects
 * and arcProgress on every frame, and the getters and setters hand out or replace those same live
 * objects. This class attaches no update listeners, so its animators change nothing drawn unless
 * other code applies their values to the exposed fields.
 */
package ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.view.View;

import com.module.R;

import app.logging.Logger;

public final class PoleArcView extends View {
    private ValueAnimator poleRightAnimator;
    private ValueAnimator poleRightCollapseAnimator;
    private ValueAnimator poleLeftAnimator;
    private ValueAnimator poleLeftCollapseAnimator;
    private ValueAnimator arcLeftCollapseAnimator;
    private ValueAnimator arcRightCollapseAnimator;

    private ValueAnimator arcProgressAnimator;
    private Paint arcPaint;
    private Paint backgroundPaint;
    /**
     * Starts at 1.0, so until something changes it both arcs draw as full half discs.
     */
    private float arcProgress = 1.0f;

    /**
     * Its right edge stays 0 from construction, and onLayout sets only left, top and bottom, so
     * this pole has zero width unless other code widens it.
     */
    private Rect poleLeftRect = new Rect();
    private RectF leftArcRect = new RectF();

    private Rect poleRightRect = new Rect();
    private RectF rightArcRect = new RectF();

    public final ValueAnimator getArcLeftCollapseAnimator() {
        return this.arcLeftCollapseAnimator;
    }

    public final float getArcProgress() {
        return arcProgress;
    }

    public final ValueAnimator getArcProgressAnimator() {
        return this.arcProgressAnimator;
    }

    public final ValueAnimator getArcRightCollapseAnimator() {
        return this.arcRightCollapseAnimator;
    }

    public final RectF getLeftArcRect() {
        return this.leftArcRect;
    }

    public final ValueAnimator getPoleLeftAnimator() {
        return this.poleLeftAnimator;
    }

    public final ValueAnimator getPoleLeftCollapseAnimator() {
        return this.poleLeftCollapseAnimator;
    }

    public final Rect getPoleRight() {
        return this.poleRightRect;
    }

    public final ValueAnimator getPoleRightAnimator() {
        return this.poleRightAnimator;
    }

    public final ValueAnimator getPoleRightCollapseAnimator() {
        return this.poleRightCollapseAnimator;
    }

    public final RectF getRightArcRect() {
        return this.rightArcRect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.e("TAG", "onDraw: " + this.getWidth() + "  " + this.arcProgress);
        // The background is filled first so that the poles and arcs painted after it sit on top.
        canvas.drawRect(0.0F, 0.0F, this.getWidth(), this.getHeight(), this.backgroundPaint);
        canvas.drawRect(this.poleLeftRect, this.arcPaint);
        canvas.drawRect(this.poleRightRect, this.arcPaint);
        // Each arc is drawn as two pie wedges mirrored about the start angle, so the full
        // opening is 180 * arcProgress degrees. For example, 0.5 gives ±45°, a 90° wedge; 1.0
        // gives a half disc.
        // useCenter = true closes each wedge through the oval's center, so the shape is a
        // filled slice rather than an open curve.
        canvas.drawArc(this.leftArcRect, 0.0F, 90 * this.arcProgress, true, this.arcPaint);
        canvas.drawArc(this.leftArcRect, 0.0F, -90 * this.arcProgress, true, this.arcPaint);
        canvas.drawArc(this.rightArcRect, 180.0F, 90.0F * this.arcProgress, true, this.arcPaint);
        canvas.drawArc(this.rightArcRect, 180.0F, -90.0F * this.arcProgress, true, this.arcPaint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Logger.log("TAG", "view : " + this.getWidth() + " : " + this.getHeight());
        this.poleLeftRect.left = 0;
        // Each arc oval is 100px wide and as tall as the view.
        this.leftArcRect.right = 100.0F;
        this.leftArcRect.left = 0.0F;
        this.leftArcRect.bottom = this.getHeight();
        this.leftArcRect.top = 0.0F;

        // Only the right 30px of the left arc stay inside the view.
        // The rect spans -70..30, so its center sits at x = -20 and the wedges drawn in onDraw
        // point right, into the view.
        this.leftArcRect.offsetTo(-70.0F, 0.0F);

        // Left and right are both set to the width, so the right pole starts with zero width at
        // the right edge.
        this.poleRightRect.right = this.getWidth();
        this.poleRightRect.left = this.getWidth();
        // The pole is 100px tall and centered on the view's own height. For example, a height
        // of 400 gives 150..250.
        this.poleRightRect.top = this.getHeight() / 2 - 50;
        this.poleRightRect.bottom = this.getHeight() / 2 + 50;
        this.poleLeftRect.top = this.getHeight() / 2 - 50;
        this.poleLeftRect.bottom = this.getHeight() / 2 + 50;

        this.rightArcRect.right = this.getWidth();
        this.rightArcRect.left = this.getWidth() - 100.0F;
        this.rightArcRect.bottom = this.getHeight();
        this.rightArcRect.top = 0.0F;

        // Only the left 30px of the right arc stay inside the view.
        // The rect spans width-30..width+70; its center lies 20px past the right edge, so the
        // wedges starting at 180° face left, into the view.
        this.rightArcRect.offsetTo(this.getWidth() - 30.0F, 0.0F);

        // This is rebuilt on each layout because its range depends on the width. For a width of
        // 500 it runs 470 to 570, a 100px shift equal to the rect's width, which would leave the
        // rect's left edge 70px past the right edge and fully outside the view.
        this.arcRightCollapseAnimator = ValueAnimator.ofFloat(this.getWidth() - 30.0F, this.getWidth() + 70);
        this.arcRightCollapseAnimator.setDuration(1500L);

        // All three must be non-null here: setting any of them to null through its setter makes
        // the next layout pass throw a NullPointerException. They are started again on every
        // layout pass.
        this.poleLeftAnimator.start();
        this.poleRightAnimator.start();
        this.arcProgressAnimator.start();
    }


    public PoleArcView(Context context) {
        super(context, null);
        this.poleRightAnimator = ValueAnimator.ofInt(0, 20);
        this.poleRightAnimator.setDuration(1000L);

        this.poleLeftAnimator = ValueAnimator.ofInt(0, 20);
        this.poleLeftAnimator.setDuration(1000L);

        // The range starts at the left arc's layout offset of -70. At -140 the rect would span
        // -140..-40, wholly left of the view.
        this.arcLeftCollapseAnimator = ValueAnimator.ofFloat(-70.0F, -140.0F);
        this.arcLeftCollapseAnimator.setDuration(1500L);

        // Counts from -20, the negative of the left collapse's 20, mirroring it.
        this.poleRightCollapseAnimator = ValueAnimator.ofInt(-20, 0);
        this.poleRightCollapseAnimator.setDuration(1500L);

        this.poleLeftCollapseAnimator = ValueAnimator.ofInt(20, 0);
        this.poleLeftCollapseAnimator.setDuration(1500L);

        this.arcProgressAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
        this.arcProgressAnimator.setDuration(1000L);

        this.arcPaint = new Paint();
        this.arcPaint.setColor(Color.RED);
        this.arcPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // The 40px blur softens every edge, so the poles and arcs glow past their geometric
        // bounds.
        this.arcPaint.setMaskFilter(new BlurMaskFilter(40.0F, BlurMaskFilter.Blur.NORMAL));

        this.backgroundPaint = new Paint();
        this.backgroundPaint.setColor(context.getColor(R.color.transparent));
        this.backgroundPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    public final void setArcLeftCollapseAnimator(ValueAnimator arcLeftCollapseAnimator) {
        this.arcLeftCollapseAnimator = arcLeftCollapseAnimator;
    }

    public final void setArcProgress(float arcProgress) {
        // No redraw is requested here, so the new value shows only on the next onDraw.
        this.arcProgress = arcProgress;
    }

    public final void setArcProgressAnimator(ValueAnimator arcProgressAnimator) {
        this.arcProgressAnimator = arcProgressAnimator;
    }

    public final void setArcRightCollapseAnimator(ValueAnimator arcRightCollapseAnimator) {
        this.arcRightCollapseAnimator = arcRightCollapseAnimator;
    }

    public final void setColor(int color) {
        // The poles and arcs share this paint, so all of them change color together.
        this.arcPaint.setColor(color);
    }

    public final void setLeftArcRect(RectF leftArcRect) {
        // This replaces the object itself. Later layout passes write into the new rect, and the
        // old one is no longer drawn.
        this.leftArcRect = leftArcRect;
    }

    public final void setPoleLeftAnimator(ValueAnimator poleLeftAnimator) {
        this.poleLeftAnimator = poleLeftAnimator;
    }

    public final void setPoleLeftCollapseAnimator(ValueAnimator poleLeftCollapseAnimator) {
        this.poleLeftCollapseAnimator = poleLeftCollapseAnimator;
    }

    public final void setPoleRight(Rect poleRight) {
        // The old rect is no longer drawn. The new one keeps whatever bounds it had until the next
        // onLayout overwrites its left, right, top and bottom.
        this.poleRightRect = poleRight;
    }

    public final void setPoleRightAnimator(ValueAnimator poleRightAnimator) {
        this.poleRightAnimator = poleRightAnimator;
    }

    public final void setPoleRightCollapseAnimator(ValueAnimator poleRightCollapseAnimator) {
        this.poleRightCollapseAnimator = poleRightCollapseAnimator;
    }

    public final void setRightArcRect(RectF rightArcRect) {
        // Like setLeftArcRect, this swaps the reference that onLayout positions and onDraw reads.
        this.rightArcRect = rightArcRect;
    }
}
