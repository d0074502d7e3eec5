/*
 * Drives a cascading lookup screen: five spinners list values from PinCodeData. Picking a value
 * stores it in the matching PinCodeData selection, asks PinCodeData to load the next level's list
 * and then builds the next spinner. onStart starts the chain with setupStateSpinner. Each setup
 * method calls the one below it after that level's load call returns true, so one call can build
 * several levels in a single pass. When all five selections are non-blank, showZipResult asks
 * PinCodeData.findRecords for matching records and inflates one row per record into the result
 * container. onUpdate lets the host ZipActivity, which the fragment registers with in onResume,
 * run the state setup again.
 */
package app.zipsearch.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pincode.PinCodeData;
import xyz.obviren.india_pin_postal_code.R;
import xyz.obviren.india_pin_postal_code.zip.ZipActivity;
import xyz.obviren.india_pin_postal_code.zip.define.define_zip;

/**
 * Five cascading spinners (state, district, sub-district, office, village) are backed by the
 * static lists and selections in PinCodeData. Sub-district uses cities and selectedCity, office
 * uses areas and selectedArea. A non-null adapter
 * field means that level is already built, and its setup method then returns early. So a level is
 * rebuilt only after its field has been cleared and set to null. Picking a value at one level
 * resets every level below it.
 */
public class ZipFragment extends Fragment implements ZipActivity.UpdateListener {
    /**
     * Set in onCreateView and read by showZipResult and the state listener. It stays null until
     * the view is inflated, and every setup method returns at once when handed null.
     */
    private View rootView;

    /**
     * One adapter per level, built over that level's PinCodeData list. Placeholder adapters are
     * never stored here, so a level that shows the placeholder still counts as not built.
     */
    private ArrayAdapter adapter_state, adapter_district, adapter_sub_district, adapter_office, adapter_village;

    /**
     * Stores sectionNumber in the arguments under "section_number". The framework keeps arguments
     * when it recreates the fragment.
     */
    public static ZipFragment newInstance(int sectionNumber) {
        ZipFragment fragment = new ZipFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("section_number", sectionNumber);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Returns false and leaves the screen as it was when any of the five values is null or blank,
     * or when the root view, result container or count label is missing. Otherwise it always
     * redraws the result area and returns true, even when no record matches.
     */
    private boolean showZipResult(String state, String district, String subDistrict, String office, String village) {
        int index = 0;
        if (state == null || state.trim().isEmpty() || district == null || district.trim().isEmpty() || subDistrict == null || subDistrict.trim().isEmpty() || office == null || office.trim().isEmpty() || village == null || village.trim().isEmpty()) {
            return false;
        }
        if (this.rootView == null) {
            return false;
        }
        ViewGroup resultContainer = this.rootView.findViewById(R.id.pin_result_container);
        if (resultContainer == null) {
            return false;
        }
        TextView resultCount = this.rootView.findViewById(R.id.result_count);
        if (resultCount == null) {
            return false;
        }
        // Each element is cast to an ArrayList, and its define_zip.Pin entry supplies the text of
        // one row.
        ArrayList records = PinCodeData.findRecords(state, district, subDistrict, office, village);
        String countText;
        // The count label follows the result size: no records gives "Unknown." and shows the
        // label; one record hides the label and sets empty text; three records give "Total: 3
        // item." and show the label.
        if (records == null || records.isEmpty()) {
            resultCount.setVisibility(View.VISIBLE);
            countText = "Unknown.";
        } else {
            if (records.size() > 1) {
                countText = "Total: " + records.size() + " item.";
                resultCount.setVisibility(View.VISIBLE);
            } else {
                resultCount.setVisibility(View.GONE);
                countText = "";
            }
        }
        resultCount.setText(countText);
        // Old rows are removed first, so a new search replaces the previous result instead of
        // adding to it. This happens even when the new search found nothing.
        resultContainer.removeAllViews();
        if (records != null && !records.isEmpty()) {
            for (Object item : records) {
                ArrayList record = (ArrayList) item;
                // Incremented before use, so numbering starts at 1.
                index++;
                // Inflated without a parent and then added to the container below. The host
                // activity must still be attached, because getActivity() supplies the inflater.
                View itemView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_pin_detail, null);
                TextView description = itemView.findViewById(R.id.pin_description);
                if (description != null) {
                    String prefix = "";
                    // Rows are numbered only when more than one record matched. With three records
                    // the rows read "(1) ...", "(2) ...", "(3) ...", while a single record shows
                    // its pin text alone.
                    if (records.size() > 1) {
                        prefix = "(" + index + ") ";
                    }
                    description.setText(prefix + record.get(define_zip.Pin));
                }
                Button shareButton = itemView.findViewById(R.id.share_button);
                resultContainer.addView(itemView);
            }
        }
        return true;
    }

    /**
     * Builds the district level once a state is selected and the district list is loaded, then
     * tries to continue down to sub-districts.
     */
    private void setupDistrictSpinner(final View root) {
        if (root == null) {
            return;
        }
        Spinner spinner = root.findViewById(R.id.district_spiner);
        if (spinner == null) {
            return;
        }
        // Without a selected state or a non-empty district list, the spinner gets the placeholder
        // items from R.array.default_items. adapter_district stays null, so a later call can still
        // build the real list.
        if (PinCodeData.selectedState == null || PinCodeData.selectedState.isEmpty() || PinCodeData.states == null || PinCodeData.districts == null || PinCodeData.districts.isEmpty()) {
            List items = Arrays.asList(getResources().getStringArray(R.array.default_items));
            ArrayAdapter defaultAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, items);
            defaultAdapter.setDropDownViewResource(R.layout.item_spinner_drop_down);
            spinner.setAdapter(defaultAdapter);
            return;
        }
        // While PinCodeData reports noData or has a loadTask pending, the spinner is left exactly
        // as it is, whether it shows the placeholder or an earlier list.
        if (PinCodeData.noData || PinCodeData.loadTask != null) {
            Log.d("IndiaPin", "bypass no data now.");
            return;
        }
        if (adapter_district != null) {
            Log.d("IndiaPin", "bypass! adapter_district !=null. ");
            return;
        }
        // The listener is set before the adapter. Its position indexes PinCodeData.districts
        // directly, which is the same list the adapter shows, so the two must stay in step.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (PinCodeData.districts == null || PinCodeData.districts.size() <= 0) {
                    Log.d("IndiaPin", "bypass, no district.");
                    return;
                }
                String district = (String) PinCodeData.districts.get(position);
                // A pick equal to the stored district is ignored, compared after trimming and with
                // case counting. This keeps the levels below from being reset when the same entry
                // is reported again.
                if (district == null || district.trim().equals(PinCodeData.selectedDistrict.trim())) {
                    Log.d("IndiaPin", "bypass, same district.");
                    return;
                }
                PinCodeData.selectedDistrict = district;
                PinCodeData.selectedCity = "";
                PinCodeData.selectedArea = "";
                PinCodeData.selectedVillage = "";
                // ArrayAdapter keeps the list it was built on, so clear() here also empties the
                // PinCodeData list behind that level. Setting the field to null then lets that
                // level's setup method build it again.
                if (ZipFragment.this.adapter_sub_district != null) {
                    ZipFragment.this.adapter_sub_district.clear();
                    ZipFragment.this.adapter_sub_district = null;
                }
                if (ZipFragment.this.adapter_office != null) {
                    ZipFragment.this.adapter_office.clear();
                    ZipFragment.this.adapter_office = null;
                }
                if (ZipFragment.this.adapter_village != null) {
                    ZipFragment.this.adapter_village.clear();
                    ZipFragment.this.adapter_village = null;
                }
                // The sub-district level is built only when loadCities reports true; otherwise it
                // keeps its current content.
                if (PinCodeData.loadCities(PinCodeData.selectedState, PinCodeData.selectedDistrict)) {
                    ZipFragment.this.setupSubDistrictSpinner(root);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Stored here so later calls take the early return above.
        adapter_district = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, PinCodeData.districts);
        adapter_district.setDropDownViewResource(R.layout.item_spinner_drop_down);
        spinner.setAdapter(adapter_district);
        // Lower adapters left from an earlier district are dropped, so the levels below are
        // rebuilt for the current selection.
        if (adapter_sub_district != null) {
            adapter_sub_district.clear();
            adapter_sub_district = null;
        }
        if (adapter_office != null) {
            adapter_office.clear();
            adapter_office = null;
        }
        if (adapter_village != null) {
            adapter_village.clear();
            adapter_village = null;
        }
        // After a state change selectedDistrict is "". In that case, if loadCities still returns
        // true, setupSubDistrictSpinner shows only the placeholder until a district is picked.
        if (PinCodeData.loadCities(PinCodeData.selectedState, PinCodeData.selectedDistrict)) {
            setupSubDistrictSpinner(root);
        }
    }

    /**
     * Builds the office level from PinCodeData.areas, which needs a selected state, district and
     * sub-district, then moves on to villages.
     */
    private void setupOfficeSpinner(final View root) {
        if (root == null) {
            return;
        }
        Spinner spinner = root.findViewById(R.id.office_spiner);
        if (spinner == null) {
            return;
        }
        // Shows the placeholder when any higher selection is empty or any higher list is null. The
        // higher lists are not checked for emptiness here; only areas is checked further down.
        if (PinCodeData.selectedState == null || PinCodeData.selectedState.isEmpty() || PinCodeData.states == null || PinCodeData.selectedDistrict == null || PinCodeData.selectedDistrict.isEmpty() || PinCodeData.districts == null || PinCodeData.selectedCity == null || PinCodeData.selectedCity.isEmpty() || PinCodeData.cities == null) {
            List items = Arrays.asList(getResources().getStringArray(R.array.default_items));
            ArrayAdapter defaultAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, items);
            defaultAdapter.setDropDownViewResource(R.layout.item_spinner_drop_down);
            spinner.setAdapter(defaultAdapter);
            return;
        }
        if (PinCodeData.noData || PinCodeData.loadTask != null) {
            Log.d("IndiaPin", "bypass no data now.");
            return;
        }
        // Checked only when no load is pending. An empty or missing areas list gets the
        // placeholder instead of an empty spinner.
        if (PinCodeData.areas == null || PinCodeData.areas.size() <= 0) {
            List items = Arrays.asList(getResources().getStringArray(R.array.default_items));
            ArrayAdapter defaultAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, items);
            defaultAdapter.setDropDownViewResource(R.layout.item_spinner_drop_down);
            spinner.setAdapter(defaultAdapter);
            return;
        }
        if (adapter_office != null) {
            Log.d("IndiaPin", "bypass! adapter_office != null. ");
            return;
        }
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (PinCodeData.selectedState == null || PinCodeData.selectedState.trim().isEmpty() || PinCodeData.selectedDistrict == null || PinCodeData.selectedDistrict.trim().isEmpty() || PinCodeData.selectedCity == null || PinCodeData.selectedCity.trim().isEmpty() || PinCodeData.areas == null) {
                    Log.e("IndiaPin", "bypass, no state, district, sub-district.");
                    return;
                }
                // Stored trimmed, so later comparisons and the search see the value without
                // surrounding spaces.
                String area = ((String) PinCodeData.areas.get(position)).trim();
                // "-" may be picked again; any other repeated pick is ignored
                if (!area.equals("-") && area.trim().equals(PinCodeData.selectedArea.trim())) {
                    Log.e("IndiaPin", "bypass! same office.");
                    return;
                }
                // Only the village selection below is reset. Result rows already shown stay until
                // the next search.
                PinCodeData.selectedArea = area;
                PinCodeData.selectedVillage = "";
                if (ZipFragment.this.adapter_village != null) {
                    ZipFragment.this.adapter_village.clear();
                    ZipFragment.this.adapter_village = null;
                }
                // Villages are loaded for all four current selections, and the village spinner is
                // rebuilt only when loadVillages returns true.
                if (PinCodeData.loadVillages(PinCodeData.selectedState, PinCodeData.selectedDistrict, PinCodeData.selectedCity, PinCodeData.selectedArea)) {
                    ZipFragment.this.setupVillageSpinner(root);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        adapter_office = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, PinCodeData.areas);
        adapter_office.setDropDownViewResource(R.layout.item_spinner_drop_down);
        spinner.setAdapter(adapter_office);
        if (adapter_village != null) {
            adapter_village.clear();
            adapter_village = null;
        }
        // On a first build selectedArea may still be "". If loadVillages returns true in that
        // case, setupVillageSpinner falls back to its placeholder.
        if (PinCodeData.loadVillages(PinCodeData.selectedState, PinCodeData.selectedDistrict, PinCodeData.selectedCity, PinCodeData.selectedArea)) {
            setupVillageSpinner(root);
        }
    }

    /**
     * Root of the chain, called from onStart and onUpdate. It is synchronized on the fragment, so
     * two calls cannot run it at once. Unlike the lower levels, it does not check noData or
     * loadTask.
     */
    private synchronized void setupStateSpinner(final View root) {
        if (root == null) {
            return;
        }
        Spinner spinner = root.findViewById(R.id.state_spiner);
        if (spinner == null) {
            return;
        }
        // An empty or missing state list gives the placeholder and leaves adapter_state null,
        // which lets a later onUpdate build the real list.
        if (PinCodeData.states == null || PinCodeData.states.size() <= 0) {
            List items = Arrays.asList(getResources().getStringArray(R.array.default_items));
            ArrayAdapter defaultAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, items);
            defaultAdapter.setDropDownViewResource(R.layout.item_spinner_drop_down);
            spinner.setAdapter(defaultAdapter);
            return;
        }
        if (adapter_state != null) {
            Log.d("IndiaPin", "bypass! adapter_state !=null. ");
            return;
        }
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Case is ignored when comparing with the stored state, unlike at the lower
                // levels.
                String state = (String) PinCodeData.states.get(position);
                if (state == null || state.trim().equalsIgnoreCase(PinCodeData.selectedState.trim())) {
                    Log.d("IndiaPin", "bypass, same state.");
                    return;
                }
                // All four lower adapters are dropped before the new state is stored, so none of
                // their setup methods takes its early return when the chain is rebuilt.
                if (ZipFragment.this.adapter_district != null) {
                    ZipFragment.this.adapter_district.clear();
                    ZipFragment.this.adapter_district = null;
                }
                if (ZipFragment.this.adapter_sub_district != null) {
                    ZipFragment.this.adapter_sub_district.clear();
                    ZipFragment.this.adapter_sub_district = null;
                }
                if (ZipFragment.this.adapter_office != null) {
                    ZipFragment.this.adapter_office.clear();
                    ZipFragment.this.adapter_office = null;
                }
                if (ZipFragment.this.adapter_village != null) {
                    ZipFragment.this.adapter_village.clear();
                    ZipFragment.this.adapter_village = null;
                }
                PinCodeData.selectedState = state;
                PinCodeData.selectedDistrict = "";
                PinCodeData.selectedCity = "";
                PinCodeData.selectedArea = "";
                PinCodeData.selectedVillage = "";
                // Only a state change clears the result rows. It uses rootView, the same view that
                // onStart and onUpdate pass in as root.
                ViewGroup resultContainer = ZipFragment.this.rootView.findViewById(R.id.pin_result_container);
                if (resultContainer != null) {
                    resultContainer.removeAllViews();
                }
                // Districts load for the new state, and building the district spinner then sets
                // off the rest of the chain.
                if (PinCodeData.loadDistricts(state)) {
                    ZipFragment.this.setupDistrictSpinner(root);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Stored before the lower levels are built, so a nested or repeated call returns early
        // instead of building the state list twice.
        this.adapter_state = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, PinCodeData.states);
        this.adapter_state.setDropDownViewResource(R.layout.item_spinner_drop_down);
        spinner.setAdapter(this.adapter_state);
        if (this.adapter_district != null) {
            this.adapter_district.clear();
            this.adapter_district = null;
        }
        if (this.adapter_sub_district != null) {
            this.adapter_sub_district.clear();
            this.adapter_sub_district = null;
        }
        if (this.adapter_office != null) {
            this.adapter_office.clear();
            this.adapter_office = null;
        }
        if (this.adapter_village != null) {
            this.adapter_village.clear();
            this.adapter_village = null;
        }
        // With no earlier choice, the first state becomes the selection: states ["A", "B"] with
        // selectedState "" selects "A" and loads its districts. An earlier choice is kept, and its
        // districts are loaded again.
        if (PinCodeData.selectedState == null || PinCodeData.selectedState.isEmpty()) {
            PinCodeData.selectedState = (String) PinCodeData.states.get(0);
        }
        if (PinCodeData.loadDistricts(PinCodeData.selectedState)) {
            setupDistrictSpinner(root);
        }
    }

    /**
     * Builds the sub-district level from PinCodeData.cities, which needs a selected state and
     * district, then continues to offices.
     */
    private void setupSubDistrictSpinner(final View root) {
        if (root == null) {
            return;
        }
        Spinner spinner = root.findViewById(R.id.sub_district_spiner);
        if (spinner == null) {
            return;
        }
        if (PinCodeData.selectedState == null || PinCodeData.selectedState.isEmpty() || PinCodeData.states == null || PinCodeData.selectedDistrict == null || PinCodeData.selectedDistrict.isEmpty() || PinCodeData.districts == null) {
            List items = Arrays.asList(getResources().getStringArray(R.array.default_items));
            ArrayAdapter defaultAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, items);
            defaultAdapter.setDropDownViewResource(R.layout.item_spinner_drop_down);
            spinner.setAdapter(defaultAdapter);
            return;
        }
        if (PinCodeData.noData || PinCodeData.loadTask != null) {
            Log.d("IndiaPin", "bypass no data now.");
            return;
        }
        // An empty or missing cities list also gets the placeholder. This is checked only when no
        // load is pending.
        if (PinCodeData.cities == null || PinCodeData.cities.size() <= 0) {
            List items = Arrays.asList(getResources().getStringArray(R.array.default_items));
            ArrayAdapter defaultAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, items);
            defaultAdapter.setDropDownViewResource(R.layout.item_spinner_drop_down);
            spinner.setAdapter(defaultAdapter);
            return;
        }
        if (adapter_sub_district != null) {
            Log.d("IndiaPin", "bypass! adapter_sub_district != null. ");
            return;
        }
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (PinCodeData.selectedState == null || PinCodeData.selectedState.trim().isEmpty() || PinCodeData.selectedDistrict == null || PinCodeData.selectedDistrict.trim().isEmpty() || PinCodeData.cities == null) {
                    Log.e("IndiaPin", "bypass, no state, district.");
                    return;
                }
                String city = ((String) PinCodeData.cities.get(position)).trim();
                // "-" may be picked again; any other repeated pick is ignored
                if (!city.equals("-") && city.trim().equals(PinCodeData.selectedCity.trim())) {
                    Log.e("IndiaPin", "bypass! same sub_district.");
                    return;
                }
                // A new sub-district clears the office and village choices, so the next office
                // pick is always treated as new.
                PinCodeData.selectedCity = city;
                PinCodeData.selectedArea = "";
                PinCodeData.selectedVillage = "";
                if (ZipFragment.this.adapter_office != null) {
                    ZipFragment.this.adapter_office.clear();
                    ZipFragment.this.adapter_office = null;
                }
                if (ZipFragment.this.adapter_village != null) {
                    ZipFragment.this.adapter_village.clear();
                    ZipFragment.this.adapter_village = null;
                }
                // Offices load for the three selections, and setupOfficeSpinner runs only when
                // loadAreas returns true.
                if (PinCodeData.loadAreas(PinCodeData.selectedState, PinCodeData.selectedDistrict, PinCodeData.selectedCity)) {
                    ZipFragment.this.setupOfficeSpinner(root);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        adapter_sub_district = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, PinCodeData.cities);
        adapter_sub_district.setDropDownViewResource(R.layout.item_spinner_drop_down);
        spinner.setAdapter(adapter_sub_district);
        if (adapter_office != null) {
            adapter_office.clear();
            adapter_office = null;
        }
        if (adapter_village != null) {
            adapter_village.clear();
            adapter_village = null;
        }
        // On a first build selectedCity may be "" after a district change. If loadAreas returns
        // true in that case, setupOfficeSpinner shows its placeholder.
        if (PinCodeData.loadAreas(PinCodeData.selectedState, PinCodeData.selectedDistrict, PinCodeData.selectedCity)) {
            setupOfficeSpinner(root);
        }
    }

    /**
     * Builds the last level. Unlike the others it calls no loader, and it ends the chain by
     * showing results.
     */
    private void setupVillageSpinner(View root) {
        if (root == null) {
            return;
        }
        Spinner spinner = root.findViewById(R.id.village_spiner);
        if (spinner == null) {
            return;
        }
        // All four higher selections must be non-empty and their lists non-null; otherwise the
        // placeholder is shown.
        if (PinCodeData.selectedState == null || PinCodeData.selectedState.isEmpty() || PinCodeData.states == null || PinCodeData.selectedDistrict == null || PinCodeData.selectedDistrict.isEmpty() || PinCodeData.districts == null || PinCodeData.selectedCity == null || PinCodeData.selectedCity.isEmpty() || PinCodeData.cities == null || PinCodeData.selectedArea == null || PinCodeData.selectedArea.isEmpty() || PinCodeData.areas == null) {
            List items = Arrays.asList(getResources().getStringArray(R.array.default_items));
            ArrayAdapter defaultAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, items);
            defaultAdapter.setDropDownViewResource(R.layout.item_spinner_drop_down);
            spinner.setAdapter(defaultAdapter);
            return;
        }
        if (PinCodeData.noData || PinCodeData.loadTask != null) {
            Log.d("IndiaPin", "bypass no data now.");
            return;
        }
        // An empty or missing villages list gets the placeholder and leaves adapter_village null.
        if (PinCodeData.villages == null || PinCodeData.villages.size() <= 0) {
            List items = Arrays.asList(getResources().getStringArray(R.array.default_items));
            ArrayAdapter defaultAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, items);
            defaultAdapter.setDropDownViewResource(R.layout.item_spinner_drop_down);
            spinner.setAdapter(defaultAdapter);
            return;
        }
        if (adapter_village != null) {
            Log.d("IndiaPin", "bypass! adapter_village != null. ");
            return;
        }
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (PinCodeData.selectedState == null || PinCodeData.selectedState.trim().isEmpty() || PinCodeData.selectedDistrict == null || PinCodeData.selectedDistrict.trim().isEmpty() || PinCodeData.selectedCity == null || PinCodeData.selectedCity.trim().isEmpty() || PinCodeData.selectedArea == null || PinCodeData.selectedArea.trim().isEmpty() || PinCodeData.villages == null) {
                    Log.e("IndiaPin", "bypass, no state, district, sub-district, office.");
                    return;
                }
                String village = ((String) PinCodeData.villages.get(position)).trim();
                // "-" may be picked again; any other repeated pick is ignored
                if (!village.equals("-") && village.trim().equals(PinCodeData.selectedVillage.trim())) {
                    Log.e("IndiaPin", "bypass! same village.");
                    return;
                }
                // The new village is stored before the search, so the five PinCodeData selections
                // match the rows shown.
                PinCodeData.selectedVillage = village;
                // Values are trimmed here. A false return only writes an error log and leaves the
                // result area unchanged.
                if (!ZipFragment.this.showZipResult(PinCodeData.selectedState.trim(), PinCodeData.selectedDistrict.trim(), PinCodeData.selectedCity.trim(), PinCodeData.selectedArea.trim(), PinCodeData.selectedVillage.trim())) {
                    Log.e("IndiaPin", "error at show show_zip_result().");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        adapter_village = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, PinCodeData.villages);
        adapter_village.setDropDownViewResource(R.layout.item_spinner_drop_down);
        spinner.setAdapter(adapter_village);
        // If a village is already chosen when the list is built, results are shown at once without
        // waiting for a pick, and the values are passed as stored, without trimming. After a
        // state, district, sub-district or office change selectedVillage is "", so this step is
        // skipped.
        if (PinCodeData.selectedState != null && !PinCodeData.selectedState.trim().isEmpty() && PinCodeData.selectedDistrict != null && !PinCodeData.selectedDistrict.trim().isEmpty() && PinCodeData.selectedCity != null && !PinCodeData.selectedCity.trim().isEmpty() && PinCodeData.selectedArea != null && !PinCodeData.selectedArea.trim().isEmpty() && PinCodeData.selectedVillage != null && !PinCodeData.selectedVillage.trim().isEmpty()) {
            if (!showZipResult(PinCodeData.selectedState, PinCodeData.selectedDistrict, PinCodeData.selectedCity, PinCodeData.selectedArea, PinCodeData.selectedVillage)) {
                Log.e("IndiaPin", "error at show show_zip_result().");
            }
        }
    }

    @Override
    public void onUpdate(int updateType, int resultCode) {
        // The state spinner is set up again only for this update type with RESULT_OK. If
        // adapter_state already exists, setupStateSpinner returns without change.
        if (updateType == 7340546) {
            Log.d("IndiaPin", "updateFragmentList()....");
            if (resultCode == Activity.RESULT_OK) {
                Log.d("IndiaPin", "updateFragmentList..");
                // rootView is null before onCreateView; in that case setupStateSpinner returns
                // without doing anything.
                setupStateSpinner(this.rootView);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getInt("section_number");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        this.rootView = inflater.inflate(R.layout.fragment_zip, container, false);
        return this.rootView;
    }

    /**
     * Registers with the host so ZipActivity can call onUpdate. The host must be a ZipActivity, or
     * the cast throws ClassCastException. onResume comes after onStart, so the first state setup
     * runs before registration.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((ZipActivity) getActivity()).setUpdateListener(this);
    }

    /**
     * Runs on every start. After the first full build, adapter_state makes the call return early,
     * so the spinners are left as they are.
     */
    @Override
    public void onStart() {
        super.onStart();
        setupStateSpinner(this.rootView);
    }
}
