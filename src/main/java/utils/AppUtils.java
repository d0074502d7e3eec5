/*
 * Reads an asset as UTF-8 text, shows toasts and OK alerts from any thread, and reports whether a
 * network is connected and whether the last alert opened here is closed. showAlert and
 * canShowWithAlert share the static alert field, so the check knows only about alerts opened
 * through showAlert. The UI helpers hand their work to the activity's UI thread and return at
 * once.
 */
package utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Small helpers shared by the tasks and screens. The message and alert helpers may be called from
 * a worker thread: their UI work is run on the activity's UI thread.
 */
public abstract class AppUtils {

    // The alert that showAlert opened last, so canShowWithAlert can tell whether it is showing.
    private static AlertDialog alert;

    /**
     * Returns the whole text of the asset of the given name, or null when it can't be read.
     */
    public static String readTextFile(Activity activity, String name) {
        // The try-with-resources closes the asset stream on success and on failure. An IOException
        // from open or read is logged and turned into null, so callers must handle null.
        try (InputStream in = activity.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // read gives -1 at the end of the stream. All bytes are gathered before decoding, so a
            // UTF-8 character split across two reads stays whole.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        } catch (IOException e) {
            Log.e("IndiaPin", "can't read " + name + ": " + e.getMessage());
            return null;
        }
    }

    public static void showMessage(final Activity activity, final String text) {
        // A null activity shows nothing and raises no error.
        if (activity == null) return;
        activity.runOnUiThread(() -> Toast.makeText(activity, text, Toast.LENGTH_LONG).show());
    }

    /**
     * Shows the text with an OK button; with finishOnClose, closing the alert finishes the activity.
     */
    public static void showAlert(final Activity activity, final boolean cancelable, final boolean finishOnClose, final String text) {
        if (activity == null) return;
        activity.runOnUiThread(() -> {
            // A finishing activity gets no alert, and alert keeps the dialog it held before.
            if (activity.isFinishing()) return;
            // The field is overwritten on every call, so an older alert that is still showing is
            // no longer seen by canShowWithAlert.
            alert = new AlertDialog.Builder(activity)
                    .setMessage(text)
                    .setCancelable(cancelable)
                    .setPositiveButton(android.R.string.ok, null)
                    .setOnDismissListener(dialog -> {
                        // The dismiss listener runs for the OK button and also for back or an
                        // outside touch when the alert is cancelable, so any of these closes the
                        // activity when finishOnClose is set.
                        if (finishOnClose) activity.finish();
                    })
                    .show();
        });
    }

    /**
     * True while the device has a connected network.
     */
    public static boolean canShowAds(Activity activity) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, getActiveNetworkInfo gives null and the method answers false.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True unless an alert opened by showAlert is still showing.
     */
    public static boolean canShowWithAlert(Activity activity) {
        // Before any alert has been shown, alert is null and the answer is true.
        return alert == null || !alert.isShowing();
    }
}
