/*
 * Robolectric tests of the search-by-PIN tab. Each search types text into the input, presses
 * submit and reads the result text view. Messages for bad input are checked through the latest
 * toast rather than the result text.
 */
package app.zipsearch.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import xyz.obviren.india_pin_postal_code.R;
import xyz.obviren.india_pin_postal_code.zip.StartApp;
import xyz.obviren.india_pin_postal_code.zip.ZipActivity;

@RunWith(RobolectricTestRunner.class)
public class ZipFragment2Test {

    private ZipActivity activity;

    /**
     * JUnit makes a new instance for each test, so each test launches the activity once, on its
     * first search, and reuses it for later searches. The text it returns is whatever the result
     * view holds, which after a search that only toasts is the earlier text.
     */
    private String search(String input) throws Exception {
        if (activity == null) {
            activity = StartApp.launch();
            ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).select();
            // Running the main looper lets the tab switch finish, so the second tab's views are in
            // place before they are looked up.
            shadowOf(Looper.getMainLooper()).idle();
        }
        ((EditText) activity.findViewById(R.id.edtxt_search_txt)).setText(input);
        activity.findViewById(R.id.btn_search_submit).performClick();
        return ((TextView) activity.findViewById(R.id.txtvw_resu)).getText().toString();
    }

    @Test
    public void aPinSharedByTwoOfficesShowsBothAndHidesTheKeyboard() throws Exception {
        // An empty search only launches the activity and opens the tab; its result is ignored.
        search("");
        EditText input = activity.findViewById(R.id.edtxt_search_txt);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        input.requestFocus();
        // The keyboard is shown first, so its absence after the search proves that the search hid
        // it.
        imm.showSoftInput(input, 0);
        assertTrue(shadowOf(imm).isSoftInputVisible());

        // Both offices share 110001. Each record is numbered "(n).", lists its fields one per line
        // and ends with a blank line, under a "Total n item." header.
        assertEquals("Total 2 item.\n"
                + "(1).\nPIN code: 110001\nState: Delhi\nDistrict: New Delhi\nTaluk: New Delhi\n"
                + "Post office: Connaught Place S.O\nPlaces: Connaught Place, Janpath, Barakhamba Road\n\n"
                + "(2).\nPIN code: 110001\nState: Delhi\nDistrict: New Delhi\nTaluk: New Delhi\n"
                + "Post office: Parliament House S.O\nPlaces: Parliament House, Sansad Marg\n\n", search("110001"));
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void wrongInputShowsItsMessage() throws Exception {
        // "12" is too short, so the input is refused with a fixed message.
        search("12");
        assertEquals("please input zip!", ShadowToast.getTextOfLatestToast());
        search("11a001");
        // "11a001" is not a number, so the toast shows the parse exception's own message.
        assertEquals("For input string: \"11a001\"", ShadowToast.getTextOfLatestToast());
        search("099");
        // "099" parses to 99, so the message names 99 rather than the text that was typed.
        assertEquals("error: wrong zip code: 99", ShadowToast.getTextOfLatestToast());

        // A well-formed PIN that is not in the data puts the not-found string into the result
        // view.
        assertEquals(activity.getString(R.string.zip_code_not_found), search("999999"));
        assertEquals(View.GONE, activity.findViewById(R.id.btn_search_clear).getVisibility());
    }
}
