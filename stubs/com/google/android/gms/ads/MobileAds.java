// Stand-in for Google Mobile Ads' entry point (an ad service, not rebuilt): it keeps the request
// configuration it is given.
package com.google.android.gms.ads;

public final class MobileAds {
    private static RequestConfiguration requestConfiguration;

    private MobileAds() {
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }
}
