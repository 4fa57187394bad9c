// Stand-in for the Google Mobile Ads SDK's AdError (SDK not served here; see the README's "Stand-ins" section).
package com.google.android.gms.ads;

/** An ad error: a code, a readable message and the domain that raised it. */
public class AdError {
    /**
     * Unlike the library, this stub has no getters for these.
     */
    private final int code;
    private final String message;
    private final String domain;

    public AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }
}
