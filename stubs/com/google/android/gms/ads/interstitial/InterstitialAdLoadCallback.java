// Stand-in for the Google Mobile Ads SDK's InterstitialAdLoadCallback (SDK not served here; see the README's "Stand-ins" section).
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.AdLoadCallback;

/** Told the outcome of InterstitialAd.load. */
public abstract class InterstitialAdLoadCallback extends AdLoadCallback<InterstitialAd> {
}
