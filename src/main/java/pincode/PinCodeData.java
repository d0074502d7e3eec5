/*
 * Holds the loaded pin-code records in static fields and derives from them sorted, de-duplicated
 * choice lists for each selection level. loadZipData starts a single PinLoadTask. setZipRecords
 * stores the records, sets noData, empties the selection and lists, and rebuilds states.
 * loadDistricts, loadCities, loadAreas and loadVillages must then be called in that order, since
 * each refuses to run unless the lists before it are non-empty. findByPincode and findRecords
 * search the records directly and return null rather than an empty list when nothing matches.
 */
package pincode;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.Nullable;

import app.zipsearch.R;
import app.zipsearch.task.PinLoadTask;
import xyz.obviren.india_pin_postal_code.zip.define.define_zip;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Shared static pin-code state. Each record is a list of strings: 0 village, 1 area, 2
 * numeric pin code, 3 city, 4 district, 5 state. Lists narrow in order: states, districts, cities,
 * areas, villages.
 */
public abstract class PinCodeData {

    // current selection.
    public static String selectedState = "";
    public static String selectedDistrict = "";
    public static String selectedCity = "";
    public static String selectedArea = "";
    public static String selectedVillage = "";
    // zip records.
    private static ArrayList zipRecords;
    /**
     * noData becomes true once setZipRecords receives a null or empty list, and it makes
     * findByPincode return null.
     */
    public static boolean noData = false; // default
    public static ArrayList states;
    public static ArrayList districts;
    public static ArrayList cities;
    public static ArrayList areas;
    public static ArrayList villages;
    /**
     * While this is non-null, loadZipData starts no other task and findByPincode makes no search.
     */
    public static PinLoadTask loadTask;
    // number format.
    public static DecimalFormat pinFormat = new DecimalFormat("000000");

    /**
     * The lists are emptied in place, not replaced, so any code holding a reference to them sees
     * the empty contents; null lists stay null.
     */
    private static void clearSelection() {
        selectedState = "";
        selectedDistrict = "";
        selectedCity = "";
        selectedArea = "";
        selectedVillage = "";
        if (states != null) states.clear();
        if (districts != null) districts.clear();
        if (cities != null) cities.clear();
        if (areas != null) areas.clear();
        if (villages != null) villages.clear();
    }

    /**
     * Finds the records whose numeric pin code (column 2) equals the given value.
     *
     * @param i_pincode
     * pin code.
     *
     * @return
     * matching records, or null if none.
     */
    @Nullable
    public static ArrayList findByPincode(int i_pincode) {
        // A non-null loadTask means records are still loading, and null records mean no load has
        // run yet, so no search is made.
        if (noData || loadTask != null || zipRecords == null) {
            // hide, no data.
            Log.e("IndiaPin", "bypass! no data now.");
            return null;
        } else if (i_pincode > 100000 && i_pincode <= 999999) {
            // Only 100001 to 999999 is searched; values up to 100000 or above 999999 are logged
            // and give null. Each record's pin string is trimmed before parsing, so a stored "
            // 110001" matches 110001, and every matching record is kept.
            ArrayList records = new ArrayList();
            Object o;
            for (Object record: zipRecords) {
                o = ((ArrayList) record).get(define_zip.Pin);
                if (Integer.parseInt(((String) o).trim()) == i_pincode) {
                    // got an item.
                    records.add(record);
                }
            }
            if (records.isEmpty()) return null;
            else return records;
        } else {
            Log.e("IndiaPin", "error: i_zip_input=" + i_pincode);
            return null;
        }
    }

    @Nullable
    public static ArrayList findRecords(String state, String district, String city, String area, String village) {
        // trim and check.
        if (state == null || state.trim().isEmpty()
                || district == null || district.trim().isEmpty()
                || city == null || city.trim().isEmpty()
                || area == null || area.trim().isEmpty()
                || village == null || village.trim().isEmpty()
                || zipRecords == null
        ) return null;

        // A record is returned only when all five trimmed columns equal the arguments exactly. The
        // arguments are checked trimmed but compared untrimmed, so a value with a leading space
        // never matches.
        ArrayList records = new ArrayList();
        for (Object record: zipRecords) {
            if (state.equals(((ArrayList<String>) record).get(define_zip.State).trim())
                    && district.equals(((ArrayList<String>) record).get(define_zip.District).trim())
                    && city.equals(((ArrayList<String>) record).get(define_zip.Sub_dist).trim())
                    && area.equals(((ArrayList<String>) record).get(define_zip.Office).trim())
                    && village.equals(((ArrayList<String>) record).get(define_zip.Village).trim())
            ) {
                records.add(record);
            }
        }
        if (records.isEmpty()) return null;
        else return records;
    }

    /**
     * synchronized makes the check of loadTask and its assignment one step for concurrent callers.
     * Nothing is started when records are already present or a task is set.
     */
    public static synchronized void loadZipData(Activity activity, Handler handler) {
        if (activity == null || handler == null) return;
        if (zipRecords != null && !zipRecords.isEmpty()
        ) {
            Log.e("IndiaPin", "bypass! zip array save != null.");
            return;
        }
        if (loadTask != null) {
            Log.d("IndiaPin", "busy!" + "\n" + activity.getString(R.string.msg_already_busy));
            return;
        }
        // The task is stored in loadTask before it runs, which is what turns away later calls.
        loadTask = new PinLoadTask(activity, handler);
        // run now. must be executed at UI thread.
        loadTask.execute();
    }

    public static boolean loadDistricts(String state) {
        if (zipRecords == null || zipRecords.size() == 0
                || states == null || states.size() == 0
                || state == null || state.trim().isEmpty()
        ) return false;
        else {
            // The existing list object is reused when there is one, so its identity survives
            // reloads. Only the states list is checked for being non-empty. The given state need
            // not be in it, and an unknown state leaves districts empty yet returns true.
            final boolean recreate = districts == null;
            String myDivision;
            if (recreate) districts = new ArrayList<>();
            else districts.clear();
            for (Object record: zipRecords) {
                myDivision = ((String) ((ArrayList) record).get(define_zip.State)).trim();
                if (myDivision.equals(state)) {
                    myDivision = ((String) ((ArrayList) record).get(define_zip.District)).trim();
                    // contains makes each add a linear scan of the list built so far.
                    if (!districts.contains(myDivision)) districts.add(myDivision);
                }
            }
            // String::compareTo orders by UTF-16 code unit, so uppercase names sort before
            // lowercase ones, e.g. "Zeta" before "alpha".
            Collections.sort(districts, String::compareTo);
            return true;
        }
    }

    /**
     * Requires non-empty states, districts and cities lists and non-blank arguments. It then
     * collects each distinct office value of the records matching state, district and city.
     */
    public static boolean loadAreas(String state, String district, String city) {
        if (zipRecords == null || zipRecords.isEmpty()
                || states == null || states.isEmpty()
                || districts == null || districts.isEmpty()
                || cities == null || cities.isEmpty()
                || state == null || state.trim().isEmpty()
                || district == null || district.trim().isEmpty()
                || city == null || city.trim().isEmpty()
        ) return false;
        else {
            final boolean recreate = areas == null;
            String s;
            if (recreate) areas = new ArrayList<>();
            else areas.clear();
            for (Object record: zipRecords) {
                if (((String) ((ArrayList) record).get(define_zip.State)).trim().equals(state)) {
                    if (((String) ((ArrayList) record).get(define_zip.District)).trim().equals(district)) {
                        if (((String) ((ArrayList) record).get(define_zip.Sub_dist)).trim().equals(city)) {
                            s = ((String) ((ArrayList) record).get(define_zip.Office)).trim();
                            if (!areas.contains(s)) areas.add(s);
                        }
                    }
                }
            }
            Collections.sort(areas, String::compareTo);
            return true;
        }
    }

    /**
     * Needs no earlier list. With null or empty records it returns false and leaves states as it
     * was, which after setZipRecords is empty or null.
     */
    public static boolean loadStates() {
        if (zipRecords == null || zipRecords.isEmpty()) {
            return false;
        } else {
            final boolean recreate = states == null;
            String s;
            if (recreate) states = new ArrayList<>();
            else states.clear();
            for (Object record: zipRecords) {
                s = ((String) ((ArrayList) record).get(define_zip.State)).trim();
                if (!states.contains(s)) states.add(s);
            }
            Collections.sort(states, String::compareTo);
            return true;
        }
    }

    /**
     * Rebuilds cities from the sub-district column of records whose state and district match. It
     * returns false without touching cities when an earlier list is empty or an argument is blank.
     */
    public static boolean loadCities(String state, String district) {
        if (zipRecords == null || zipRecords.isEmpty()
                || states == null || states.isEmpty()
                || districts == null || districts.isEmpty()
                || state == null || state.trim().isEmpty()
                || district == null || district.trim().isEmpty()
        ) return false;
        else {
            final boolean recreate = cities == null;
            String s;
            if (recreate) cities = new ArrayList<>();
            else cities.clear();
            for (Object record: zipRecords) {
                if (((String) ((ArrayList) record).get(define_zip.State)).trim().equals(state)) {
                    if (((String) ((ArrayList) record).get(define_zip.District)).trim().equals(district)) {
                        s = ((String) ((ArrayList) record).get(define_zip.Sub_dist)).trim();
                        if (!cities.contains(s)) cities.add(s);
                    }
                }
            }
            Collections.sort(cities, String::compareTo);
            return true;
        }
    }

    /**
     * Deepest level: all four earlier lists must be non-empty and all four arguments non-blank
     * before villages is rebuilt from the records matching every one of them.
     */
    public static boolean loadVillages(String state, String district, String city, String area) {
        if (zipRecords == null || zipRecords.isEmpty()
                || states == null || states.isEmpty()
                || districts == null || districts.isEmpty()
                || cities == null || cities.isEmpty()
                || areas == null || areas.isEmpty()
                || state == null || state.trim().isEmpty()
                || district == null || district.trim().isEmpty()
                || city == null || city.trim().isEmpty()
                || area == null || area.trim().isEmpty()
        ) return false;
        else {
            final boolean recreate = villages == null;
            String s;
            if (recreate) villages = new ArrayList<>();
            else villages.clear();
            for (Object record: zipRecords) {
                if (((String) ((ArrayList) record).get(define_zip.State)).trim().equals(state)) {
                    if (((String) ((ArrayList) record).get(define_zip.District)).trim().equals(district)) {
                        if (((String) ((ArrayList) record).get(define_zip.Sub_dist)).trim().equals(city)) {
                            if (((String) ((ArrayList) record).get(define_zip.Office)).trim().equals(area)) {
                                s = ((String) ((ArrayList) record).get(define_zip.Village)).trim();
                                if (!villages.contains(s)) villages.add(s);
                            }
                        }
                    }
                }
            }
            Collections.sort(villages, String::compareTo);
            return true;
        }
    }

    /**
     * An empty list is stored as given but marks noData, so findByPincode returns null while the
     * level lists stay empty. The order matters: records must be stored before clearSelection and
     * loadStates, because loadStates reads them.
     */
    public static void setZipRecords(ArrayList zipRecords) {
        if (zipRecords != null && !zipRecords.isEmpty()) {
            PinCodeData.noData = false;
        } else PinCodeData.noData = true;
        PinCodeData.zipRecords = zipRecords;
        // clear others.
        PinCodeData.clearSelection();
        PinCodeData.loadStates();
    }
}
