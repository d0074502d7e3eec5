/*
 * Loads the bundled pin code text in the background, turns each comma-separated line into a list
 * of fields and hands the kept records to PinCodeData. doInBackground reads and parses the text,
 * skipping the header and rows without a Pin or State, and folds a row that repeats the latest
 * kept record for its Pin into that record's Village field. It sends message codes to the optional
 * handler before the work starts and as progress. onPostExecute then clears PinCodeData.loadTask,
 * stores the records on success, and sends a success or failure code followed by a final code.
 */
package app.zipsearch.task;

import pincode.PinCodeData;

import utils.AppUtils;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import xyz.obviren.india_pin_postal_code.R;
import xyz.obviren.india_pin_postal_code.zip.define.define_zip;

/**
 * The result is true only when at least one record was kept.
 */
public class PinLoadTask extends AsyncTask<Void, Void, Boolean> {

    private Activity activity;
    private final Handler handler;
    /**
     * Raw list of rows, each an ArrayList of String fields in the file's column order;
     * doInBackground fills it and onPostExecute reads it.
     */
    private ArrayList pins;

    public PinLoadTask(final Activity activity, final Handler handler) {
        super();
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        // The handler is optional, and every message send checks it for null first.
        if (this.handler != null) {
            Message msg = new Message();
            msg.what = 152043541;
            this.handler.sendMessage(msg);
        }

        try {
            // read the pin data and parse it line by line
            String content = AppUtils.readTextFile(this.activity, "india_pin_9006267");
            if (content == null || content.trim().isEmpty()) {
                AppUtils.showAlert(this.activity, true, false, "error! no data.");
                return false;
            }
            // Copied into a resizable list so that entries can be cleared with set further down.
            final ArrayList lst = new ArrayList(Arrays.asList(content.split("\n")));
            if (lst.isEmpty()) {
                return false;
            }

            final HashMap<String, Integer> pinIndex = new HashMap<>();
            // Number of lines per percent step; for example, 1000 lines give 10.
            final int pctIndex = lst.size() / 100;
            this.pins = new ArrayList();
            for (int i = 0; i < lst.size(); i++) {

                if (i == 0) {
                    // ignore header
                    continue;
                }
                String dataStr = (String) lst.get(i);
                ArrayList details = new ArrayList(Arrays.asList(dataStr.split(",")));
                // Drops the list's reference to the raw line once it is split, so the line need
                // not stay alive alongside its parsed fields.
                lst.set(i, null);

                // discard items without a Pin.
                if (details.size() <= 5) {
                    Log.e("IndiaPin", "bypass " +i +" || no Pin.");
                    continue;
                }
                if (details.get(define_zip.Pin) == null || ((String)details.get(define_zip.Pin)).trim().isEmpty()) {
                    Log.e("IndiaPin", "bypass " +i +" || no Pin.");
                    continue;
                }
                // if no State, ignore.
                if (details.get(define_zip.State) == null || ((String)details.get(define_zip.State)).trim().isEmpty()) {
                    Log.e("IndiaPin", "bypass " +i +" no State.");
                    continue;
                }
                // pinIndex keeps only the latest record index for each Pin, so a row merges only
                // into the most recently kept record with that Pin, and only when State, District,
                // Sub_dist and Office also match; otherwise the row becomes a new record and takes
                // over the index.
                if (pinIndex.get(details.get(define_zip.Pin)) != null) {
                    int p = pinIndex.get(details.get(define_zip.Pin));
                    ArrayList tmpArr = (ArrayList)pins.get(p);
                    if (details.get(define_zip.Pin).equals(tmpArr.get(define_zip.Pin)) &&
                            details.get(define_zip.State).equals(tmpArr.get(define_zip.State)) &&
                            details.get(define_zip.District).equals(tmpArr.get(define_zip.District)) &&
                            details.get(define_zip.Sub_dist).equals(tmpArr.get(define_zip.Sub_dist)) &&
                            details.get(define_zip.Office).equals(tmpArr.get(define_zip.Office))) {
                        // The merged row's Village is trimmed and appended after a comma; for
                        // example, "A" followed by " B" gives "A, B".
                        tmpArr.set(define_zip.Village, tmpArr.get(define_zip.Village) + ", " +((String)details.get(define_zip.Village)).trim());
                        continue;
                    }
                }
                this.pins.add(details);
                pinIndex.put((String)details.get(define_zip.Pin), this.pins.size() - 1);

                // report loading progress in percent
                if (i > pctIndex && i % pctIndex == 0 && this.handler != null) {
                    // Progress is sent only for rows actually kept, at multiples of pctIndex past
                    // the first step; with 1000 lines and i = 20, arg1 is 20 * 100 / 1000 = 2.
                    Message msg = new Message();
                    msg.what = 152043543;
                    msg.arg1 = i * 100 / lst.size();
                    this.handler.sendMessage(msg);
                }
            }
        } catch (OutOfMemoryError e) {
            // Running out of memory while reading or parsing ends the load with false after
            // showing the low-memory string.
            e.printStackTrace();
            AppUtils.showMessage(this.activity, "error! " + this.activity.getString(R.string.AppMemTooLow)
                    +"("+e.getLocalizedMessage()+")");
            return false;
        }

        // Also fails when every row was skipped.
        if (pins == null || pins.isEmpty()) {
            return false;
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // The load has ended: screens that start before the handler's messages arrive may use the
        // records at once.
        PinCodeData.loadTask = null;
        // Success needs both a true result and a non-empty list.
        if (!result || this.pins == null || this.pins.isEmpty()) {
            Log.e("IndiaPin", "error! can't read data.");
            if (this.handler != null) {
                Message msg = new Message();
                msg.what = 7340545;
                this.handler.sendMessage(msg);
            }
        } else {
            // The records are handed over before the success message, so handlers that react to it
            // already find them.
            PinCodeData.setZipRecords(this.pins);
            if (this.handler != null) {
                Message msg = new Message();
                msg.what = 7340544;
                this.handler.sendMessage(msg);
            }
        }
        // This code is sent after either outcome.
        if (this.handler != null) {
            Message msg = new Message();
            msg.what = 152043542;
            this.handler.sendMessage(msg);
        }
    }
}
