/*
 * Robolectric tests of ZipActivity after a full launch: its two tabs, the progress dialog shown
 * during loading and closed afterwards, the list of states, and the about menu item closing the
 * screen.
 */
package xyz.obviren.india_pin_postal_code.zip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.widget.Spinner;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import xyz.obviren.india_pin_postal_code.R;

@RunWith(RobolectricTestRunner.class)
public class ZipActivityTest {

    @Test
    public void startsWithTwoTabs() throws Exception {
        ZipActivity activity = StartApp.launch();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals(activity.getString(R.string.tab_text_1), tabs.getTabAt(0).getText().toString());
        assertEquals(activity.getString(R.string.tab_text_2), tabs.getTabAt(1).getText().toString());
    }

    @Test
    public void loadingEndsWithDialogDismissedAndStatesListed() throws Exception {
        ZipActivity activity = StartApp.launch();
        // The latest dialog is the progress dialog shown during the load; after launch it must
        // exist but no longer be showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProgressDialog);
        assertFalse(dialog.isShowing());

        Spinner states = activity.findViewById(R.id.state_spiner);
        String[] listed = new String[states.getCount()];
        for (int i = 0; i < listed.length; i++) listed[i] = (String) states.getItemAtPosition(i);
        // The states are distinct and in alphabetical order.
        assertEquals(Arrays.asList("Delhi", "Karnataka", "Kerala", "Maharashtra", "Tamil Nadu"), Arrays.asList(listed));
        // The first choice runs down to its one record, shown without a count line.
        assertEquals("Darya Ganj, Ajmeri Gate", ((Spinner) activity.findViewById(R.id.village_spiner)).getSelectedItem());
        assertEquals(1, ((android.view.ViewGroup) activity.findViewById(R.id.pin_result_container)).getChildCount());
    }

    @Test
    public void aboutClosesTheScreen() throws Exception {
        ZipActivity activity = StartApp.launch();
        // Choosing about finishes the activity.
        shadowOf(activity).clickMenuItem(R.id.menu_action_about);
        assertTrue(activity.isFinishing());
    }
}
