// Stand-in for the Google Mobile Ads SDK's LoadAdError (SDK not served here; see the README's "Stand-ins" section).
package com.google.android.gms.ads;

/** The error handed to a load callback when an ad could not be loaded. */
public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
