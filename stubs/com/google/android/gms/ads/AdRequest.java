// Stand-in for the Google Mobile Ads SDK's AdRequest (SDK not served here; see stubs/README-section.md).
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** An ad request: the network extras (e.g. AdMobAdapter's "npa") to send with it. */
public class AdRequest {
    /** Error code given when the ad server had no ad to return. */
    public static final int ERROR_CODE_NO_FILL = 3;

    final Map<Class<?>, Bundle> networkExtras;

    private AdRequest(Builder builder) {
        this.networkExtras = Collections.unmodifiableMap(new LinkedHashMap<>(builder.networkExtras));
    }

    public static class Builder {
        private final Map<Class<?>, Bundle> networkExtras = new LinkedHashMap<>();

        public Builder() {
        }

        /** Extras for the given mediation adapter class; a later call for the same class replaces them. */
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            if (adapterClass == null) {
                throw new NullPointerException("adapterClass");
            }
            this.networkExtras.put(adapterClass, networkExtras == null ? new Bundle() : new Bundle(networkExtras));
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
