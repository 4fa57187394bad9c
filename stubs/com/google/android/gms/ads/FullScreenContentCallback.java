// Stand-in for the Google Mobile Ads SDK's FullScreenContentCallback (SDK not served here; see the README's "Stand-ins" section).
package com.google.android.gms.ads;

/** Events of a full-screen (interstitial or app-open) ad being shown; all no-ops by default. */
public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
