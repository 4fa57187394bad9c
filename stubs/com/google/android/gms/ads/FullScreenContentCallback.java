// Stand-in for the Google Mobile Ads SDK's FullScreenContentCallback (SDK not served here; see stubs/README-section.md).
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
