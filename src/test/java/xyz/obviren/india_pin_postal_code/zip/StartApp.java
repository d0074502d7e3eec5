/*
 * Gives every UI test the same start: a freshly created ZipActivity whose PIN data load has run to
 * its end, with its posted UI work done. The start test reuses launch and draws the settled decor
 * view into a PNG.
 */
package xyz.obviren.india_pin_postal_code.zip;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import pincode.PinCodeData;

/**
 * The host's part: launches ZipActivity as the launcher would, runs its loopers until the pin data
 * has loaded (or failed), and saves the screen to target/screen.png. Run it with
 * mvn -q test -Dtest=StartApp; plain mvn test skips it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /** Launches ZipActivity with no data loaded yet and waits for the load to end. */
    public static ZipActivity launch() throws InterruptedException {
        // Clearing the static records makes each launch load the data again instead of seeing data
        // left by an earlier test.
        PinCodeData.setZipRecords(null);
        ZipActivity activity = Robolectric.buildActivity(ZipActivity.class).setup().get();
        // This loop runs at most 1000 rounds of 10 ms, about 10 s. Each round runs the queued UI
        // tasks, so work that the load posts back to the main looper, including the step that ends
        // with loadTask null, can run. When time runs out, the activity is returned anyway.
        for (int i = 0; i < 1000 && PinCodeData.loadTask != null; i++) {
            Thread.sleep(10);
            ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        }
        // A final run handles tasks posted as the load finished.
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        return activity;
    }

    @Test
    public void start() throws Exception {
        View screen = launch().getWindow().getDecorView();
        // The decor view already has its size from setup's layout pass. NATIVE graphics mode makes
        // the draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target folder must already exist, or the FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream(new File("target", "screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
