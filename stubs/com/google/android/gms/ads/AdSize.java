// Stand-in for Google Mobile Ads' banner size (an ad service, not rebuilt): an anchored banner as
// wide as asked, 50, 60 or 90 dp high as the width reaches the common 468 and 728 dp banner widths.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * The context is ignored here; the library's version uses it to fit the height to the device.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, width >= 728 ? 90 : width >= 468 ? 60 : 50);
    }
}
