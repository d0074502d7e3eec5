/*
 * Provides a screen where the user types a pin code and reads every matching record from
 * PinCodeData as formatted text. onCreateView inflates the layout and wires the search button
 * through setupSearch. onResume registers the fragment with the hosting ZipActivity, whose
 * onUpdate call wires the search again after a successful update. Clicks are ignored while
 * PinCodeData.noData is set or a load task is still pending, and showZipResults checks the
 * number's range before the lookup.
 */
package app.zipsearch.ui;

import pincode.PinCodeData;

import utils.AppUtils;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Iterator;

import xyz.obviren.india_pin_postal_code.R;
import xyz.obviren.india_pin_postal_code.zip.ZipActivity;
import xyz.obviren.india_pin_postal_code.zip.define.define_zip;

/**
 * Fragment that searches the pin code data by zip code.
 */
public class ZipFragment2 extends Fragment implements ZipActivity.UpdateListener {

    /**
     * The fragment argument representing the section number for a fragment.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";

    /**
     * Inflated layout, kept so that the click listener and onUpdate can find views after
     * onCreateView.
     */
    private View rootView;

    /**
     * Returns a new instance of this fragment for the given section
     * number.
     */
    public static ZipFragment2 newInstance(int sectionNumber) {
        ZipFragment2 fragment = new ZipFragment2();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    public ZipFragment2() {
    }

    /**
     * Returns false only for numbers outside 100..999999, after showing an error; a lookup with no
     * matches still returns true, so the caller hides the keyboard either way. The clear button is
     * hidden when nothing matches and left unchanged otherwise.
     */
    private boolean showZipResults(int zipcode, TextView txtvwResu, Button btnSearchClear) {
        if (zipcode >= 100 && zipcode <= 999999) {
            ArrayList lst = PinCodeData.findByPincode(zipcode);
            if (lst != null && lst.size() > 0) {
                String insertString;
                // The header counts the records, e.g. "Total 2 item." for two matches.
                insertString = "Total " +lst.size() +" item.\n";
                int cnt = 1;
                for (Iterator it = lst.iterator(); it.hasNext();) {
                    ArrayList lstItem = (ArrayList)it.next();
                    String itemString = getString(R.string.Pincode) + ": ";
                    // The Pin field is parsed back to an int for pinFormat, so it must hold only
                    // digits.
                    itemString += PinCodeData.pinFormat.format(Integer.parseInt((String)lstItem.get(define_zip.Pin)))+"\n";
                    itemString += getString(R.string.State) + ": ";
                    itemString += lstItem.get(define_zip.State) + "\n";
                    // State is always printed; the other fields appear only when the row has a
                    // non-null entry for them.
                    if (lstItem.get(define_zip.District) != null) {
                        itemString += getString(R.string.District) + ": ";
                        itemString += lstItem.get(define_zip.District) + "\n";
                    }
                    if (lstItem.get(define_zip.Sub_dist) != null) {
                        itemString += getString(R.string.Taluk) + ": ";
                        itemString += lstItem.get(define_zip.Sub_dist) + "\n";
                    }
                    if (lstItem.get(define_zip.Office) != null) {
                        itemString += getString(R.string.Post) + ": ";
                        itemString += lstItem.get(define_zip.Office) + "\n";
                    }
                    if (lstItem.get(define_zip.Village) != null) {
                        itemString += getString(R.string.Places) + ": ";
                        itemString += lstItem.get(define_zip.Village) + "\n";
                    }
                    // Each record is numbered from 1 and followed by a blank line.
                    insertString = insertString + "(" + cnt + ").\n" + itemString + "\n";
                    cnt++;
                }
                if (txtvwResu != null) {
                    txtvwResu.setText(insertString);
                }
            } else {
                if (txtvwResu != null) {
                    txtvwResu.setText(getString(R.string.zip_code_not_found));
                }
                if (btnSearchClear != null) {
                    btnSearchClear.setVisibility(View.GONE);
                }
            }
            return true;
        } else {
            AppUtils.showMessage(getActivity(), "error: wrong zip code: " + zipcode);
            return false;
        }
    }

    /**
     * Synchronized because both onCreateView and onUpdate call it; each call sets a new click
     * listener that replaces the previous one on the button.
     */
    private synchronized void setupSearch(final View rootView) {
        if (rootView == null) {
            return;
        }

        // collect all ui elements
        Button btnSearchSubmit = rootView.findViewById(R.id.btn_search_submit);
        // If the submit button or text field is missing, the screen gets no search handler.
        if (btnSearchSubmit == null) {
            return;
        }
        final EditText edtxtSearchTxt = rootView.findViewById(R.id.edtxt_search_txt);
        if (edtxtSearchTxt == null) {
            return;
        }

        // When more than one character is already entered, focusing the field selects it all so a
        // new pin replaces it.
        if (edtxtSearchTxt.getText() != null && edtxtSearchTxt.getText().length() > 1) {
            edtxtSearchTxt.setSelectAllOnFocus(true);
            edtxtSearchTxt.requestFocus();
        }
        Button btnSearchClear = rootView.findViewById(R.id.btn_search_clear);
        if (btnSearchClear != null) {
            btnSearchClear.setVisibility(View.GONE);
        }

        btnSearchSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // loadTask is cleared in the load task's post-execute step, so clicks during
                // loading only log a message.
                if (!PinCodeData.noData && PinCodeData.loadTask == null) {
                    // Length is checked before trimming: "12 " passes here, parses to 12 and is
                    // then rejected by the range check in showZipResults.
                    if (edtxtSearchTxt.getText() == null || edtxtSearchTxt.getText().toString().isEmpty() ||
                            edtxtSearchTxt.getText().length() < 3) {
                        AppUtils.showMessage(getActivity(), "please input zip!");
                        return;
                    }
                    String inputString = edtxtSearchTxt.getText().toString().trim();
                    int zipcode;
                    try {
                        // Non-numeric input such as "12a" throws, and the exception's message is
                        // shown instead.
                        zipcode = Integer.parseInt(inputString);
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppUtils.showMessage(getActivity(), e.getLocalizedMessage());
                        return;
                    }
                    // Views are looked up through the rootView field rather than the parameter
                    // captured by setupSearch.
                    TextView txtvwResu = (TextView) ZipFragment2.this.rootView.findViewById(R.id.txtvw_resu);
                    if (txtvwResu == null) {
                        return;
                    }
                    Button btnSearchClear = (Button) ZipFragment2.this.rootView.findViewById(R.id.btn_search_clear);
                    if (showZipResults(zipcode, txtvwResu, btnSearchClear)) {
                        ((ZipActivity)getActivity()).hideKeyboard();
                    }
                } else {
                    Log.d("IndiaPin", "bypass! no data now.");
                }
            }
        });
    }

    @Override
    public void onUpdate(int updateType, int resultCode) {
        // update request from the activity
        if (updateType == 7340546) {
            Log.d("IndiaPin", "updateFragmentList()....");
            // Only update type 7340546 together with RESULT_OK wires the search again; all other
            // values are ignored.
            if (resultCode == Activity.RESULT_OK) {
                Log.d("IndiaPin", "updateFragmentList..");
                setupSearch(rootView);
            }
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_zip2, container, false);
        setupSearch(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        // Registering here means the activity's updates reach this fragment only after it resumes;
        // the cast assumes a ZipActivity hosts it.
        super.onResume();
        ((ZipActivity)getActivity()).setUpdateListener(this);
    }
}
