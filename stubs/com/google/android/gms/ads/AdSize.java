// Stand-in for the Google Mobile Ads SDK's AdSize (SDK not served here; see the README's "Stand-ins" section).
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

/** A banner size in density-independent pixels. */
public final class AdSize {
    /** The 300x250 dp "medium rectangle" banner. */
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    final int widthDp;
    final int heightDp;

    public AdSize(int width, int height) {
        this.widthDp = width;
        this.heightDp = height;
    }

    /**
     * An anchored adaptive banner for the given width (dp) in the current orientation: the height
     * is 15% of the screen height, kept between 50 and 90 dp.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float density = metrics.density > 0 ? metrics.density : 1f;
        int screenHeightDp = Math.round(metrics.heightPixels / density);
        int height = Math.round(screenHeightDp * 0.15f);
        height = Math.max(50, Math.min(90, height));
        return new AdSize(width, height);
    }
}
