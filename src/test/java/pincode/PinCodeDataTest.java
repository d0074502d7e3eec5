/*
 * Tests of PinCodeData, a static store of PIN records. Each record is a list of village, office,
 * pin, taluk, district and state at indexes 0 to 5. setZipRecords replaces the data and recomputes
 * states and noData. The load methods fill static lists from the choices above them and report
 * whether anything matched. The state is static and shared between tests, so each test sets its
 * own records first.
 */
package pincode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import app.zipsearch.task.PinLoadTask;
import xyz.obviren.india_pin_postal_code.zip.StartApp;

@RunWith(RobolectricTestRunner.class)
public class PinCodeDataTest {

    /**
     * The argument order fixes the index of each field; for example, findRecords results are read
     * at index 2 for the PIN.
     */
    private static ArrayList record(String village, String office, String pin, String taluk, String district, String state) {
        return new ArrayList(Arrays.asList(village, office, pin, taluk, district, state));
    }

    /**
     * In this sample, 560001 appears twice under different offices, taluks and districts. Office
     * O1 holds villages V1 to V3, and S0 has a single record. The sample tests distinct, sorted
     * and filtered lists.
     */
    private static ArrayList sample() {
        ArrayList records = new ArrayList();
        records.add(record("V1", "O2", "560001", "T1", "D2", "S1"));
        records.add(record("V2", "O1", "560002", "T1", "D2", "S1"));
        records.add(record("V3", "O1", "560003", "T1", "D2", "S1"));
        records.add(record("V1", "O1", "560004", "T1", "D2", "S1"));
        records.add(record("V4", "O3", "560001", "T2", "D1", "S1"));
        records.add(record("V5", "O4", "110001", "T3", "D3", "S0"));
        return records;
    }

    @Test
    public void loaderMergesRowsOfOneOfficeAndSkipsRowsWithoutPin() throws Exception {
        // The launch loads the real asset data.
        StartApp.launch();
        ArrayList found = PinCodeData.findByPincode(571301);
        assertEquals(2, found.size());
        // Two offices share 571301. For the first one, the village field holds the places of its
        // rows joined with ", ".
        assertEquals("Nanjangud, Devirammanahalli, Hejjige", ((ArrayList) found.get(0)).get(0));
        assertEquals("Kalale", ((ArrayList) found.get(1)).get(0));
        assertTrue(PinCodeData.loadAreas("Karnataka", "Mysuru", "Mysuru"));
        // The areas come out in alphabetical order.
        assertEquals(Arrays.asList("Chamundi Hill S.O", "Jayalakshmipuram S.O", "Kuvempunagar S.O", "Mysore H.O"), PinCodeData.areas);
    }

    @Test
    public void findByPincodeWaitsForDataAndChecksRange() {
        // Null records with noData false mean the data is not loaded yet, so lookups give null.
        PinCodeData.setZipRecords(null);
        PinCodeData.noData = false;
        assertNull(PinCodeData.findByPincode(560001));

        // An empty list sets noData.
        PinCodeData.setZipRecords(new ArrayList());
        assertTrue(PinCodeData.noData);
        assertNull(PinCodeData.findByPincode(560001));

        PinCodeData.setZipRecords(sample());
        assertFalse(PinCodeData.noData);
        assertEquals(2, PinCodeData.findByPincode(560001).size());
        // The absent 560099 gives null, and so do 100000 and the seven-digit 1000000.
        assertNull(PinCodeData.findByPincode(560099));
        assertNull(PinCodeData.findByPincode(100000));
        assertNull(PinCodeData.findByPincode(1000000));
        // A pending loadTask makes findByPincode give null even when records are present. The
        // field is static, so it is reset in finally.
        PinCodeData.loadTask = new PinLoadTask(null, null);
        try {
            assertNull(PinCodeData.findByPincode(560001));
        } finally {
            PinCodeData.loadTask = null;
        }
    }

    @Test
    public void listsAreDistinctSortedAndFilteredByTheUpperChoices() {
        PinCodeData.setZipRecords(sample());
        assertEquals(Arrays.asList("S0", "S1"), PinCodeData.states);
        // Right after setZipRecords, loadCities gives false; it succeeds only after loadDistricts
        // has run for S1, so the levels are loaded in order.
        assertFalse(PinCodeData.loadCities("S1", "D2"));
        // A blank state matches nothing.
        assertFalse(PinCodeData.loadDistricts(" "));
        assertTrue(PinCodeData.loadDistricts("S1"));
        assertEquals(Arrays.asList("D1", "D2"), PinCodeData.districts);
        assertTrue(PinCodeData.loadCities("S1", "D2"));
        assertEquals(Arrays.asList("T1"), PinCodeData.cities);
        assertTrue(PinCodeData.loadAreas("S1", "D2", "T1"));
        // O3 is left out because its record is in T2 and D1.
        assertEquals(Arrays.asList("O1", "O2"), PinCodeData.areas);
        // A null office gives false.
        assertFalse(PinCodeData.loadVillages("S1", "D2", "T1", null));
        assertTrue(PinCodeData.loadVillages("S1", "D2", "T1", "O1"));
        // V1 appears once, although it occurs under two offices in the sample.
        assertEquals(Arrays.asList("V1", "V2", "V3"), PinCodeData.villages);
    }

    @Test
    public void findRecordsNeedsTheFullChoice() {
        PinCodeData.setZipRecords(sample());
        // Only the V1 record under O1 matches all five choices, so index 2 gives 560004.
        assertEquals("560004", ((ArrayList) PinCodeData.findRecords("S1", "D2", "T1", "O1", "V1").get(0)).get(2));
        assertEquals(1, PinCodeData.findRecords("S1", "D2", "T1", "O1", "V1").size());
        // An empty village, an office that matches no record, or null records all give null.
        assertNull(PinCodeData.findRecords("S1", "D2", "T1", "O1", ""));
        assertNull(PinCodeData.findRecords("S1", "D2", "T1", "O3", "V1"));
        PinCodeData.setZipRecords(null);
        assertNull(PinCodeData.findRecords("S1", "D2", "T1", "O1", "V1"));
    }
}
