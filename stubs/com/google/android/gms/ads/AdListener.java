// Stand-in for the Google Mobile Ads SDK's AdListener (SDK not served here; see stubs/README-section.md).
package com.google.android.gms.ads;

/** Banner (AdView) events; every method does nothing unless overridden. */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }
}
