// Stand-in for the Google Mobile Ads SDK's AdListener (SDK not served here; see the README's "Stand-ins" section).
package com.google.android.gms.ads;

/** Banner (AdView) events; every method does nothing unless overridden. */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }
}
