// Stand-in for the Google Mobile Ads SDK's AdView (SDK not served here; see the README's "Stand-ins" section).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * A banner view. No ad server is reachable in this build, so every load ends in the listener's
 * onAdFailedToLoad with a "no fill" error, posted on the main thread; the view stays empty.
 */
public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Requests an ad; the outcome (always no fill here) reaches the listener set when it arrives. */
    public void loadAd(AdRequest adRequest) {
        if (adRequest == null) {
            throw new NullPointerException("adRequest");
        }
        if (adSize == null || adUnitId == null) {
            throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd is called.");
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            AdListener listener = adListener;
            if (listener != null) {
                listener.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL,
                        "No fill: no ad server is reachable from this build.", "com.google.android.gms.ads"));
            }
        });
    }
}
