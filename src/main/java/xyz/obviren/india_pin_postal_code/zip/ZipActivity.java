/*
 * Screen that hosts the PIN code pages. onCreate starts an update check, binds a PinPagerAdapter
 * to the ViewPager and optional TabLayout, sets up the action bar and ad banner, and finally
 * passes its handler to PinCodeData.loadZipData. Loading progress comes back as Messages to
 * ZipHandler, which drives one shared progressDialog through showProgress, updateProgress and
 * dismissProgress and passes completion to the UpdateListener. onStop also dismisses the dialog,
 * so the handler and the lifecycle share that field.
 */
package xyz.obviren.india_pin_postal_code.zip;

import pincode.PinCodeData;
import pincode.PinPagerAdapter;

import ads.update.AdBanner;
import ads.update.UpdateCheckTask;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import xyz.obviren.india_pin_postal_code.R;

public class ZipActivity extends AppCompatActivity {
    /**
     * Read only when the completion message arrives; it can be set directly or through
     * setUpdateListener.
     */
    public UpdateListener listener ;
    /**
     * Null while no dialog exists; showProgress creates it and dismissProgress sets it back to
     * null.
     */
    private ProgressDialog         progressDialog ;
    /**
     * Made with the no-argument Handler constructor, so its messages run on the looper of the
     * thread that builds the activity.
     */
    private final ZipHandler      handler          = new ZipHandler() ;

    /**
     * Does nothing when getSupportActionBar returns null.
     */
    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar() ;
        if (actionBar == null) {
            return;
        }
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setIcon(R.drawable.actionbar_main);
        actionBar.setDisplayUseLogoEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
    }

    /**
     * Values are dropped when no dialog is showing, so progress that arrives before a show message
     * or after dismissal has no effect.
     */
    public void updateProgress(int value){
        if(progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setProgress(value);
        }
    }

    /**
     * The field is cleared even when the dialog is already hidden, so the next showProgress builds
     * a new one; a second call finds null and does nothing.
     */
    public void dismissProgress() {
        if (progressDialog != null) {
            if(progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    /**
     * When nothing has focus, a new View stands in so there is still a view to take a window token
     * from.
     */
    public void hideKeyboard(){
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View v = getCurrentFocus();
        if (v == null) {
            v = new View(this);
        }
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * The handler calls this with update type 7340546 and RESULT_OK when loading completes.
     */
    public interface UpdateListener {
        void onUpdate(int updateType, int resultCode);
    }

    public void setUpdateListener(UpdateListener val){
        listener = val ;
    }

    private class ZipHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after finish() are logged and dropped, so no dialog is opened
            // or updated on a finishing activity.
            if (isFinishing()) {
                Log.e("IndiaPin", "bypass because this activity was finished.");
                return;
            }
            // Codes are matched as raw what values, so the sender must use these same numbers; any
            // other code goes to Handler's default handling.
            switch (msg.what) {
                case 152043541:
                    showProgress();
                    break;
                case 152043543:
                    // arg1 carries the current progress value
                    updateProgress(msg.arg1);
                    break;
                case 7340544:
                    // loading finished
                    // listener is not null-checked, so setUpdateListener must run before this
                    // message arrives.
                    listener.onUpdate(7340546, RESULT_OK);
                    // Completion moves the bar to 100 but leaves it open; only the 152043542
                    // message or onStop closes it.
                    updateProgress(100);
                    break;
                case 7340545:
                    // loading failed
                    break;
                case 152043542:
                    dismissProgress();
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zip_activity);

        new UpdateCheckTask(this).execute();


        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the visible page's fragment in the
        // resumed state.
        PinPagerAdapter adapter = new PinPagerAdapter (getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, this) ;
        final ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(adapter);

        final TabLayout tabLayout = findViewById(R.id.tabs);
        // The tabs view may be missing from the layout; the pager is set up either way.
        if(tabLayout != null) {
            tabLayout.setupWithViewPager(viewPager);
            // Selecting a tab moves the pager to that tab's position; unselect and reselect do
            // nothing.
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    viewPager.setCurrentItem(tab.getPosition());
                }
                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        }

        setupActionBar();
        FrameLayout adContainer = findViewById(R.id.ad_banner) ;
        AdBanner.showBanner(this, adContainer, false);
        // Loading starts last, after the views exist, because its results come back through the
        // handler's progress messages.
        PinCodeData.loadZipData(this, handler) ;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.zip_activity_actions, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The home button and the about item both close the activity, and the event still goes
            // on to super.
            case android.R.id.home:
            case R.id.menu_action_about:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onStart() {
        super.onStart() ;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismissing here keeps the dialog off a stopped activity; later progress updates are
        // ignored until a new show message arrives.
        dismissProgress();
    }

    public void showProgress(){
        // A dialog already on screen is kept, so a repeated show message neither stacks dialogs
        // nor resets progress.
        if(progressDialog != null && progressDialog.isShowing()) {
            Log.d("IndiaPin", "bypass show progess.");
            return;
        }

        progressDialog = new ProgressDialog(this);
        // Not cancelable, so back does not close it; it stays until dismissProgress runs.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.dlg_progress_update_message)+"\n"+getString(R.string.dlg_progress_update_title));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setIndeterminate(false);
        // A max of 100 matches the 100 set on completion, so the arg1 values are read on a 0 to
        // 100 scale.
        progressDialog.setMax(100);
        progressDialog.setProgress(0);
        progressDialog.show();
    }
}
