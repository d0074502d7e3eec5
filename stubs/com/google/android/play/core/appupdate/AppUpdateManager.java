// Stand-in for Play Core's in-app update manager (an app-store service, not rebuilt): no store is
// asked. It answers through a real Task that no update is available, unless a test's own call to
// offerUpdate makes it offer one; the update flow starts an activity for result, but only for an
// offered update of a type that the store allows.
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import com.google.android.play.core.install.model.UpdateAvailability;

public class AppUpdateManager {
    private static AppUpdateInfo offered;

    /** For tests only: the update to offer, or null to offer none again. */
    public static void offerUpdate(AppUpdateInfo info) {
        offered = info;
    }

    public Task<AppUpdateInfo> getAppUpdateInfo() {
        return Tasks.forResult(offered != null ? offered : new AppUpdateInfo(UpdateAvailability.UPDATE_NOT_AVAILABLE));
    }

    public boolean startUpdateFlowForResult(AppUpdateInfo info, int updateType, Activity activity, int requestCode)
            throws IntentSender.SendIntentException {
        if (info.updateAvailability() != UpdateAvailability.UPDATE_AVAILABLE || !info.isUpdateTypeAllowed(updateType)) return false;
        activity.startActivityForResult(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + activity.getPackageName())), requestCode);
        return true;
    }
}
