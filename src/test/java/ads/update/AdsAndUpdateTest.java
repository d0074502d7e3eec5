/*
 * Robolectric tests of the ad slot and the update check that ZipActivity runs at launch. The
 * banner test checks that AdBanner.showBanner hides the slot in two cases: while an alert from
 * AppUtils.showAlert is showing, and when no network is active. The update tests drive the
 * AppUpdateManager stub through its static offerUpdate. That value outlives a test, so it is
 * cleared in a finally block.
 */
package ads.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import utils.AppUtils;
import xyz.obviren.india_pin_postal_code.R;
import xyz.obviren.india_pin_postal_code.zip.StartApp;
import xyz.obviren.india_pin_postal_code.zip.ZipActivity;

@RunWith(RobolectricTestRunner.class)
public class AdsAndUpdateTest {

    @Test
    public void bannerShowsOnlineAndHidesOfflineOrBehindAnAlert() throws Exception {
        ZipActivity activity = StartApp.launch();
        FrameLayout slot = activity.findViewById(R.id.ad_banner);
        assertEquals(1, slot.getChildCount());
        assertTrue(slot.getChildAt(0) instanceof AdView);
        assertEquals(View.VISIBLE, slot.getVisibility());

        // Called on the test's main thread, runOnUiThread runs the lambda at once, so the alert is
        // already showing when showBanner checks it.
        AppUtils.showAlert(activity, true, false, "busy");
        AdBanner.showBanner(activity, slot, true);
        assertEquals(View.GONE, slot.getVisibility());

        // The slot is made visible again, so the next GONE can only come from the network check.
        slot.setVisibility(View.VISIBLE);
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes AppUtils.canShowAds answer false.
        shadowOf(cm).setActiveNetworkInfo(null);
        AdBanner.showBanner(activity, slot, false);
        assertEquals(View.GONE, slot.getVisibility());
    }

    @Test
    public void offeredUpdateShowsMessageAndStartsTheFlow() throws Exception {
        // The offer is stored in a static field of the stub, so it is in place for the launch
        // below.
        AppUpdateManager.offerUpdate(new AppUpdateInfo(UpdateAvailability.UPDATE_AVAILABLE, AppUpdateType.FLEXIBLE));
        try {
            ZipActivity activity = StartApp.launch();
            assertEquals(activity.getString(R.string.update_check), ShadowToast.getTextOfLatestToast());
            // This is the request code that the activity passes to startUpdateFlowForResult; the
            // stub forwards it unchanged to startActivityForResult.
            assertEquals(39314, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        } finally {
            // The offer is reset even when an assertion fails, so later tests launch with no
            // update.
            AppUpdateManager.offerUpdate(null);
        }
    }

    @Test
    public void noUpdateStartsNothing() throws Exception {
        ZipActivity activity = StartApp.launch();
        // With no offer, the stub reports UPDATE_NOT_AVAILABLE, so neither the toast nor the
        // update activity appears.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
