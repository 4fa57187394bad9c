// Stand-in for the Google Mobile Ads SDK's AdRequest (SDK not served here; see the README's "Stand-ins" section).
package com.google.android.gms.ads;

import android.os.Bundle;

/** An ad request. No ad server is reachable here, so the network extras it is given go nowhere. */
public class AdRequest {
    /** Error code given when the ad server had no ad to return. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public Builder() {
        }

        /** Extras for the given mediation adapter class (e.g. AdMobAdapter's "npa"). */
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
