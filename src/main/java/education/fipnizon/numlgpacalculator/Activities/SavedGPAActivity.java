/*
 * Shows saved semester GPA records in a table and keeps them in a private SharedPreferences file,
 * where each record is a comma-joined string under a numeric key from "1" up to the stored
 * "resultKey". onCreate rebuilds one row per stored record through SaveDelUndo, which takes its
 * values from the title, gpa and semesterCredirHours fields, so callers set those fields before
 * calling it. The add dialog validates input, appends a record under the next key and adds its
 * row. Deleting a row, undoing a delete or deleting everything clears the file and rewrites it
 * from the rows still in the table through sync_table_with_savedGPA. checkTable keeps the
 * empty-state text and the delete-all menu item in step with the row count.
 */
package education.fipnizon.numlgpacalculator.Activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import education.fipnizon.numlgpacalculator.Classes.Common;
import education.fipnizon.numlgpacalculator.R;

import java.util.Arrays;

public class SavedGPAActivity extends AppCompatActivity {
    TableLayout tableLayout;
    TableRow tableRow;
    FloatingActionButton floatingActionButton;
    AdView adView;
    AdRequest adRequest;
    SharedPreferences sharedPreferences;
    String title, semesterCredirHours, gpa;
    /**
     * Mirrors the stored "resultKey", the last record key written; a new record goes under this
     * value plus one.
     */
    int getResultKey = 0;
    /**
     * Key counter used only while sync_table_with_savedGPA rewrites the records.
     */
    int newResultkey = 0;
    TextView textView;
    int count = 0;
    MenuItem menuItem;
    /**
     * Next view id, given to both a row and its delete icon so the icon's click can find its row;
     * it only grows during the activity's life, even when rows are removed.
     */
    int id = 1;
    /**
     * Set by SaveDelUndo from the layout's header row, which the table keeps as child 0;
     * delete-all re-adds it after emptying the table.
     */
    TableRow headerRow = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_savedgpa);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The completion listener does nothing, and the banner load below starts right away rather
        // than waiting for initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        load_banner_ad();

        textView = findViewById(R.id.no);
        tableLayout = findViewById(R.id.myTable);
        floatingActionButton = findViewById(R.id.add);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                add_SGPA();
            }
        });

        // MODE_PRIVATE keeps the file to this app, and every read and write in this activity goes
        // through this one instance.
        sharedPreferences = getApplicationContext().getSharedPreferences(Common.SAVED_SGPA_PREFERENCE, Context.MODE_PRIVATE);
        // Falls back to 0 when nothing has been saved, in which case the loop below does not run.
        getResultKey = sharedPreferences.getInt("resultKey", getResultKey);
        // Keys are read in ascending order, so rows appear in the same order as the stored
        // records.
        for (int i = 1; i <= getResultKey; i++){
            String save = sharedPreferences.getString(Integer.toString(i), null);
            if (save != null) {
                // A record looks like "title,gpa,hours,null," because the null array slot is
                // appended as the text "null". Splitting on commas drops the trailing empty piece
                // and the last piece, "null", is ignored. gpa and hours are the two pieces before
                // it, and the pieces ahead of them make up the title, which may hold commas.
                String[] loadArray = save.split(",");
                int last = loadArray.length - 1;
                title = TextUtils.join(",", Arrays.copyOfRange(loadArray, 0, last - 2));
                gpa = loadArray[last - 2];
                semesterCredirHours = loadArray[last - 1];
                SaveDelUndo();
            }
        }
    }
    /**
     * Builds a request and loads the banner; the view is made visible only in onAdLoaded, so a
     * failed load leaves it as the layout declares it.
     */
    private void load_banner_ad() {
        // Create an ad request
        adRequest = new AdRequest.Builder().build();
        // Set Ad data from your AdView in the XML.
        adView = findViewById(R.id.adView);
        adView.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded(){
                adView.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });
        // Start loading the Ad in the background.
        adView.loadAd(adRequest);
    }

    @Override
    protected void onDestroy() {
        // Releases the banner's resources before the activity is torn down.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_delete_all, menu);
        // checkTable calls setEnabled on this item, so it can run only once the menu exists, which
        // is why it is first called here and not in onCreate.
        menuItem = menu.findItem(R.id.delete_all);
        checkTable();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.delete_all) {
            // Deletion happens only in the positive button's handler; the negative button just
            // dismisses.
            final AlertDialog dialog = new AlertDialog.Builder(this).create();
            dialog.setTitle("Delete");
            dialog.setIcon(R.drawable.ic_baseline_delete_24);
            dialog.setMessage("This will delete all the saved GPA and cannot be undone.\nSure to delete.");
            dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                    switch (i) {
                        case AlertDialog.BUTTON_NEGATIVE:
                            dialogInterface.dismiss();
                            break;
                    }
                }
            });
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, "delete", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                    switch (i) {
                        case AlertDialog.BUTTON_POSITIVE:
                            // clear removes every key in this preference file, including
                            // resultKey, which is then written back as 0.
                            sharedPreferences.edit().clear().apply();
                            getResultKey = 0;
                            sharedPreferences.edit().putInt("resultKey", getResultKey).apply();
                            // removeAllViews also removes the header row, so the sync that follows
                            // finds no children and writes nothing; the header is then re-added
                            // hidden so it is child 0 again and checkTable sees a count of 1 and
                            // shows the empty text.
                            tableLayout.removeAllViews();
                            sync_table_with_savedGPA();
                            headerRow.setVisibility(View.GONE);
                            tableLayout.addView(headerRow);
                            checkTable();
                            // setDuration replaces the LENGTH_SHORT value with 3000 ms.
                            Snackbar.make(floatingActionButton,"Operation successful!",Snackbar.LENGTH_SHORT).setDuration(3000).show();
                            break;
                    }
                }
            });
            dialog.show();
        }
        else if (item.getItemId() == android.R.id.home){
          // Up navigation closes this screen.
          finish();
        }
        return super.onOptionsItemSelected(item);
    }
    public void add_SGPA ()
    {


        // Field errors are set only when Save is pressed; the watchers below clear them once text
        // is typed and record range violations in the flags that Save checks.
        final AlertDialog.Builder myDialog = new AlertDialog.Builder(this);
        View myView = getLayoutInflater().inflate(R.layout.save_add_dialog, null);
        final TextInputEditText SCREENNAME = myView.findViewById(R.id.save);
        final TextInputEditText SGPA = myView.findViewById(R.id.save1);
        final TextInputEditText CREDITHOURS = myView.findViewById(R.id.save2);
        final TextInputLayout layoutSname = myView.findViewById(R.id.layoutsave);
        final TextInputLayout layoutSgpa = myView.findViewById(R.id.layoutsave1);
        final TextInputLayout layoutCCH = myView.findViewById(R.id.layoutsave2);
        SGPA.setEnabled(true);
        CREDITHOURS.setEnabled(true);
        Button Save = myView.findViewById(R.id.saveButton);
        Button cancel = myView.findViewById(R.id.cancelButton);
        // One-element arrays let the anonymous watchers and the Save listener share mutable flags,
        // since captured locals must be effectively final. A true flag means the field's last
        // parsed value was out of range.
        final Boolean[] flagSGPA = {false};
        final Boolean[] flagCREDITHOURS = {false};
        SCREENNAME.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Typing into the title clears the empty-title error that Save sets.
                if (SCREENNAME.length() > 0) {
                    layoutSname.setErrorEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        SGPA.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                try {
                    if (SGPA.length() > 0) {
                        layoutSgpa.setErrorEnabled(false);
                    }
                    // Empty text or a lone "." fails to parse and lands in the catch, which clears
                    // the flag: Save refuses empty text itself and takes "." as 0.00.
                    if (Float.parseFloat(charSequence.toString()) > 4) {
                        SGPA.setError("Range(0.00-4.00)");
                        flagSGPA[0] = true;
                    } else {
                        flagSGPA[0] = false;
                    }
                }
                catch (Exception e) {
                    flagSGPA[0] = false;
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        CREDITHOURS.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                try {
                    if (CREDITHOURS.length() > 0) {
                        layoutCCH.setErrorEnabled(false);
                    }
                    // Hours must be a whole number from 1 to 24, so 0 or 25 sets the error and the
                    // flag. Text that fails to parse, such as empty text, lands in the catch and
                    // leaves the flag as it was; Save's own empty check comes before the flag
                    // check.
                    if ((Integer.parseInt(charSequence.toString()) > 24) || (Integer.parseInt(charSequence.toString()) < 1)) {
                        CREDITHOURS.setError("Range(1-24)");
                        flagCREDITHOURS[0] = true;
                    } else {
                        flagCREDITHOURS[0] = false;
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        myDialog.setTitle("Save SGPA as");
        myDialog.setIcon(R.drawable.ic_baseline_save_24);
        myDialog.setView(myView);
        final AlertDialog dialog = myDialog.create();
        dialog.setCanceledOnTouchOutside(false);
        Save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checks run in order and stop at the first failure, so only one error shows per
                // press; out-of-range values keep the dialog open with the watcher's error already
                // shown.
                if (SCREENNAME.length() == 0) {
                  layoutSname.setError("Title cannot be empty.");
                } else if (SGPA.length() == 0) {
                    layoutSgpa.setError("SGPA cannot be empty.");
                } else if (CREDITHOURS.length() == 0) {
                    layoutCCH.setError("Credit hours cannot be empty.");
                } else if ((flagSGPA[0] || flagCREDITHOURS[0])) {
                    //do nothing
                } else {
                    // a lone "." counts as 0.00; the stored value is cut to 4 characters
                    String sgpaText = SGPA.getText().toString();
                    // Parsing normalizes the number before the cut: "4" becomes "4.0", while
                    // "3.456" stays "3.456" and is then cut to "3.45".
                    String sgpaValue = "" + Float.parseFloat(sgpaText.equals(".") ? "0.00" : sgpaText);
                    if (sgpaValue.length() > 4) {
                        sgpaValue = sgpaValue.substring(0, 4);
                    }
                    // The trailing null is appended as the text "null", giving a record such as
                    // "Fall,3.45,18,null,", the shape onCreate's parser expects.
                    String[] saveArray = {
                            SCREENNAME.getText().toString(),
                            sgpaValue,
                            CREDITHOURS.getText().toString(),
                            null,
                    };
                    StringBuilder savedItem = new StringBuilder();

                    for (String str : saveArray) {
                        savedItem.append(str).append(",");
                    }
                    // Re-read from storage before incrementing so the new key follows the last one
                    // written, even after a sync renumbered the records.
                    getResultKey = sharedPreferences.getInt("resultKey", getResultKey);
                    getResultKey++;
                    // apply writes to disk asynchronously, but the in-memory values update at
                    // once, so later getInt calls in this activity see the new key.
                    sharedPreferences.edit().putString(Integer.toString(getResultKey), savedItem.toString()).apply();
                    sharedPreferences.edit().putInt("resultKey", getResultKey).apply();
                    dialog.dismiss();
                    title = saveArray[0];
                    gpa = saveArray[1];
                    semesterCredirHours = saveArray[2];
                    // The fields are set first because SaveDelUndo reads them to build the row.
                    SaveDelUndo();
                    checkTable();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }
    /**
     * Appends one table row built from the title, gpa and semesterCredirHours fields and wires its
     * delete icon; it writes nothing to storage, so callers either loaded the record from storage
     * or save it themselves.
     */
    public void SaveDelUndo() {

        count++;
        headerRow = findViewById(R.id.zero);
        headerRow.setVisibility(View.VISIBLE);
        // create tablerow
        tableRow = new TableRow(this);
        // create textview
        TextView titleView = new TextView(this);
        TextView hoursView = new TextView(this);
        TextView gpaView = new TextView(this);
        //ImageView
        ImageView imageView = new ImageView(this);
        imageView.setPadding(5, 15, 5, 5);
        imageView.setImageResource(R.drawable.ic_baseline_delete_24);
        // The icon and its row share this id, so the click handler can find the row by matching
        // the icon's id against each child.
        imageView.setId(id);
        tableRow.setId(id);
        id++;
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Searches the data rows from index 1, skipping the header at 0, for the row whose
                // id matches this icon; the row's texts are captured before removal so Undo can
                // rebuild it.
                for (int j = 1; j <= id; j++) {
                    if (view.getId() == tableLayout.getChildAt(j).getId()) {
                        TableRow row = (TableRow) tableLayout.getChildAt(j);
                        final String getTitle = ((TextView)row.getVirtualChildAt(0)).getText().toString();
                        final String getGPA = ((TextView)row.getVirtualChildAt(1)).getText().toString();
                        final String getsemesterCR = ((TextView)row.getVirtualChildAt(2)).getText().toString();
                        tableLayout.removeViewAt(j);
                        // Storage is wiped and rewritten from the remaining rows, renumbering keys
                        // from 1; for example, deleting the second of three rows leaves keys "1"
                        // and "2" with resultKey 2.
                        sharedPreferences.edit().clear().apply();
                        getResultKey = 0;
                        sharedPreferences.edit().putInt("resultKey", getResultKey).apply();
                        sync_table_with_savedGPA();
                        // A count of 1 means only the header remains.
                        if (tableLayout.getChildCount() == 1) {
                            headerRow.setVisibility(View.GONE);
                        }
                        checkTable();
                        // Undo is offered only while the snackbar shows, 3000 ms; after that the
                        // deleted record cannot be restored.
                        Snackbar.make(floatingActionButton,"SGPA deleted!",Snackbar.LENGTH_SHORT).setAction("Undo", new View.OnClickListener(){
                            @Override
                            public void onClick(View v){
                                String[] saveArray = {
                                        getTitle,
                                        getGPA,
                                        getsemesterCR,
                                        null,
                                };
                                StringBuilder savedItem = new StringBuilder();

                                for(String str: saveArray){
                                    savedItem.append(str).append(",");
                                }

                                // Undo appends the restored row at the end of the table with a
                                // fresh id rather than at its old position, then rewrites storage
                                // so the stored order matches the table.
                                title = getTitle;
                                gpa = getGPA;
                                semesterCredirHours = getsemesterCR;
                                SaveDelUndo();
                                sharedPreferences.edit().clear().apply();
                                getResultKey = 0;
                                sharedPreferences.edit().putInt("resultKey", getResultKey).apply();
                                sync_table_with_savedGPA();
                                checkTable();

                            }
                        }).setActionTextColor(getResources().getColor(R.color.hologreen)).setDuration(3000).show();
                        break;
                    }
                }
            }
        });
        //set text
        titleView.setText(title);
        titleView.setPadding(5, 15, 5, 5);
        gpaView.setText(gpa);
        gpaView.setPadding(5, 15, 5, 5);
        hoursView.setText(semesterCredirHours);
        hoursView.setPadding(5, 15, 5, 5);
        //allign middle
        titleView.setGravity(Gravity.CENTER);
        //set text size
        titleView.setTextSize(18);
        hoursView.setGravity(Gravity.CENTER);
        hoursView.setTextSize(18);
        gpaView.setGravity(Gravity.CENTER);
        gpaView.setTextSize(18);
        //text color
        titleView.setTextColor(getResources().getColor(android.R.color.black));
        hoursView.setTextColor(getResources().getColor(android.R.color.black));
        gpaView.setTextColor(getResources().getColor(android.R.color.black));

        // Column order is title, GPA, credit hours. sync_table_with_savedGPA and the delete
        // handler read the virtual children 0, 1 and 2 in that order.
        tableRow.addView(titleView);
        tableRow.addView(gpaView);
        tableRow.addView(hoursView);
        tableRow.addView(imageView);
        tableRow.setPadding(0, 0, 0, 3);

        // add to table
        tableLayout.addView(tableRow);
    }
    private void checkTable() {

        // Child 0 is the header row, so a count of 1 means no records: show the empty text and
        // disable delete-all. A count of 0 matches neither branch and changes nothing.
        if (tableLayout.getChildCount() == 1) {
            textView.setVisibility(View.VISIBLE);
            menuItem.setEnabled(false);
        }
        if (tableLayout.getChildCount() > 1) {
            textView.setVisibility(View.GONE);
            menuItem.setEnabled(true);
        }
    }

    public void sync_table_with_savedGPA () {
        newResultkey = 0;
        // Walks the data rows from index 1 in table order; every caller resets resultKey to 0
        // beforehand, so the records land under keys "1" to n.
        for (int j = 1; j <= (tableLayout.getChildCount()-1); j++){
            TableRow row = (TableRow) tableLayout.getChildAt(j);
            final String getTitle = ((TextView)row.getVirtualChildAt(0)).getText().toString();
            final String getGPA = ((TextView)row.getVirtualChildAt(1)).getText().toString();
            final String getsemesterCR = ((TextView)row.getVirtualChildAt(2)).getText().toString();

            String[] saveArray = {
                    getTitle,
                    getGPA,
                    getsemesterCR,
                    null,
            };
            StringBuilder savedItem = new StringBuilder();

            for(String str: saveArray){
                savedItem.append(str).append(",");
            }
            // The stored value drives the numbering; the local counter is only the fallback when
            // the key is absent.
            newResultkey = sharedPreferences.getInt("resultKey", newResultkey);
            newResultkey++;
            sharedPreferences.edit().putString(Integer.toString(newResultkey), savedItem.toString()).apply();
            sharedPreferences.edit().putInt("resultKey", newResultkey).apply();
        }
    }

}
