/*
 * Shows an adaptive anchored banner ad inside a given FrameLayout, or hides the layout when
 * AppUtils rules out ads. showBanner checks those conditions and posts the work to the layout.
 * loadBanner builds the AdView, sizes it through getAdSize and loads a request. Any exception
 * during loading hides the layout again.
 */
package ads.update;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import java.util.ArrayList;
import java.util.List;

import app.zipsearch.R;
import utils.AppUtils;

public abstract class AdBanner {

    static void showBannerNow(final Activity activity, final FrameLayout layout) {
        loadBanner(activity, layout);
    }

    /**
     * When handle_alert is true, canShowWithAlert must also pass; otherwise canShowAds alone
     * decides. Every path past the null and finishing guard that does not load sets the layout to
     * GONE.
     */
    public static void showBanner(final Activity activity, final FrameLayout layout, boolean handle_alert) {
        if (activity == null || activity.isFinishing() || layout == null) return;
        if (AppUtils.canShowAds(activity)) {
            // allow to show.
            if (handle_alert) {
                if (AppUtils.canShowWithAlert(activity)) {
                    // Posting defers the load until the layout's message queue runs, after pending
                    // layout work, so getAdSize is more likely to read a measured width.
                    layout.post(() -> showBannerNow(activity, layout));
                } else {
                    // hide
                    layout.setVisibility(View.GONE);
                }
            } else {
                // show now.
                layout.post(() -> showBannerNow(activity, layout));
            }
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    private static AdSize getAdSize(Activity activity, FrameLayout container) {
        // Initiate a Google Mobile Ads SDK AdSize object with the width of the AdView.
        if (container == null) return null;
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        // Before the container is laid out its width is 0, so the full screen width is used
        // instead. For example, 1080 px at density 2.75 gives (int) 392.7 = 392 dp.
        float adWidthPixels = container.getWidth();
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    //
    // BANNER.
    // ************************************************

    private static void loadBanner(Activity activity, FrameLayout layout) {
        if (activity == null || activity.isFinishing() || layout == null) return;
        try {
            final AdView adView = new AdView(activity);
            adView.setAdUnitId(activity.getString(R.string.real_banner_id));
            // Any earlier child is removed, so repeated calls leave only one banner in the
            // container.
            layout.removeAllViews();
            layout.addView(adView);
            if (! layout.isShown()) layout.setVisibility(View.VISIBLE);

            // handle size.
            final AdSize adSize = getAdSize(activity, layout);
            if (adSize == null) return;
            adView.setAdSize(adSize);
            final AdRequest adRequest = new AdRequest.Builder().build();

            final List<String> testDeviceIds = new ArrayList<>();
            testDeviceIds.add(activity.getResources().getString(R.string.testdevice));
            testDeviceIds.add("D53B4C80DB1BB44B1B4058B5CFE8CA28");
            // The configuration is set globally before loadAd, so the request uses these test
            // device ids: one from resources and one fixed string.
            RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
            MobileAds.setRequestConfiguration(configuration);

            adView.loadAd(adRequest);

        } catch (Exception e) {
            e.printStackTrace();
            layout.setVisibility(View.GONE);
        }
    }
}
