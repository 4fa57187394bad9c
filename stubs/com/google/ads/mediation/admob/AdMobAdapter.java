// Stand-in for the Google Mobile Ads SDK's AdMobAdapter (SDK not served here; see the README's "Stand-ins" section).
package com.google.ads.mediation.admob;

/** The AdMob network adapter; the app only names its class as the key of AdRequest network extras. */
public final class AdMobAdapter {
}
