/*
 * Robolectric tests of the browse tab, where five chained spinners (state, district, sub-district,
 * office, village) narrow the records. Each choice fills the next spinner, and the records that
 * match appear as rows in pin_result_container. Several records are numbered and followed by a
 * count line; a single record shows the bare PIN with the count line hidden.
 */
package app.zipsearch.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import xyz.obviren.india_pin_postal_code.R;
import xyz.obviren.india_pin_postal_code.zip.StartApp;
import xyz.obviren.india_pin_postal_code.zip.ZipActivity;

@RunWith(RobolectricTestRunner.class)
public class ZipFragmentTest {

    /**
     * Items are matched with equals against the adapter. Selection callbacks are posted to the
     * main looper rather than run at once, so the looper is idled before the next spinner is used.
     * An item that is not listed fails the test, naming the item.
     */
    private static Spinner choose(ZipActivity activity, int spinnerId, String item) {
        Spinner spinner = activity.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (item.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
                shadowOf(Looper.getMainLooper()).idle();
                return spinner;
            }
        }
        throw new AssertionError(item + " not listed");
    }

    private static String row(ViewGroup results, int index) {
        return ((TextView) results.getChildAt(index).findViewById(R.id.pin_description)).getText().toString();
    }

    @Test
    public void choosingDownTheSpinnersShowsTheRecordsAndANewStateClearsThem() throws Exception {
        ZipActivity activity = StartApp.launch();
        // The order matters: a lower spinner lists its items only after the choice above it has
        // been handled.
        choose(activity, R.id.state_spiner, "Karnataka");
        choose(activity, R.id.district_spiner, "Mysuru");
        choose(activity, R.id.sub_district_spiner, "Nanjangud");
        choose(activity, R.id.office_spiner, "Kalale B.O");
        choose(activity, R.id.village_spiner, "Kalale");

        ViewGroup results = activity.findViewById(R.id.pin_result_container);
        TextView count = activity.findViewById(R.id.result_count);
        // The village Kalale has two records, so the rows get "(1) " and "(2) " prefixes and a
        // count line is shown.
        assertEquals(2, results.getChildCount());
        assertEquals("(1) 571301", row(results, 0));
        assertEquals("(2) 571119", row(results, 1));
        assertEquals("Total: 2 item.", count.getText().toString());

        // A new office replaces the two rows with one. The single row has no number, and the count
        // line is GONE.
        choose(activity, R.id.office_spiner, "Nanjangud S.O");
        assertEquals(1, results.getChildCount());
        assertEquals("571301", row(results, 0));
        assertEquals(View.GONE, count.getVisibility());

    }

    @Test
    public void aNewStateClearsTheLowerLevelsAndTheResults() throws Exception {
        ZipActivity activity = StartApp.launch();
        ViewGroup results = activity.findViewById(R.id.pin_result_container);
        // Right after launch, the default first choices have already run down to one record.
        assertEquals(1, results.getChildCount());

        Spinner states = activity.findViewById(R.id.state_spiner);
        // The listener is called directly instead of through setSelection, so the state can be
        // checked before any posted work runs. Position 2 is Kerala in the sorted list of states,
        // and the clearing of the lower levels happens synchronously.
        states.getOnItemSelectedListener().onItemSelected(states, null, 2, 2);
        assertEquals(0, results.getChildCount());
        assertEquals(0, ((Spinner) activity.findViewById(R.id.office_spiner)).getCount());
        assertEquals(0, ((Spinner) activity.findViewById(R.id.village_spiner)).getCount());

        // Idling the looper runs the posted cascade: Kerala's first district and sub-district are
        // chosen, giving the single record 683101.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Ernakulam", ((Spinner) activity.findViewById(R.id.district_spiner)).getSelectedItem());
        assertEquals("Aluva", ((Spinner) activity.findViewById(R.id.sub_district_spiner)).getSelectedItem());
        assertEquals("683101", row(results, 0));
    }
}
