/*
 * Checks the Play app-update service and starts a flexible in-app update when one is available.
 * doInBackground only requests the update info, registers a success listener and returns true at
 * once. The listener tests availability and, if the flexible type is allowed, shows a message and
 * starts the update flow for the held activity.
 */
package ads.update;

import android.app.Activity;
import android.content.IntentSender;
import android.os.AsyncTask;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

import app.zipsearch.R;
import utils.AppUtils;

public class UpdateCheckTask extends AsyncTask<Void, Void, Boolean> {

    private final Activity activity;

    public UpdateCheckTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Both conditions must hold. No update, or an update that does not allow the flexible type,
     * does nothing.
     */
    private void startUpdateIfAvailable(AppUpdateManager appUpdateManager, Task<AppUpdateInfo> appUpdateInfoTask, AppUpdateInfo appUpdateInfo) {
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
            // Request the update.
            AppUtils.showMessage(activity, activity.getString(R.string.update_check));
            startUpdateFlow(activity, appUpdateManager, appUpdateInfoTask);
        }
    }

    private void startUpdateFlow(Activity activity, AppUpdateManager appUpdateManager, Task<AppUpdateInfo> appUpdateInfoTask) {
        if (activity == null) return;
        if (appUpdateManager == null) return;
        if (appUpdateInfoTask == null) return;
        // The result is read back from the task. This path is reached only from the success
        // listener, so the task has completed by then.
        AppUpdateInfo appUpdateInfo = appUpdateInfoTask.getResult();
        if (appUpdateInfo == null) return;
        try {
            // 39314 is the request code that the update flow's result is delivered with to the
            // activity.
            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE, activity, 39314);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        // false is returned only when there is no usable activity; true does not mean an update
        // was found.
        if (activity == null) return false;
        if (activity.isFinishing()) return false;
        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(activity);
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> startUpdateIfAvailable(appUpdateManager, appUpdateInfoTask, appUpdateInfo));
        return true;
    }

}
