// Stand-in for the Google Mobile Ads SDK's AdLoadCallback (SDK not served here; see the README's "Stand-ins" section).
package com.google.android.gms.ads;

/** Told the outcome of loading a full-screen ad of type AdT. */
public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }
}
