/*
 * Builds a per-semester grade table from subject marks (0–100) and credit hours (1–4), and turns
 * it into a GPA and a percentage. Save reads the two inputs and updates the running totals, then
 * SaveDelUndo maps the marks to a grade and grade point, adds the weighted points to gp and
 * appends a table row with a delete button. Deleting a row subtracts the same amounts and offers
 * an undo, which re-adds them through SaveDelUndo. Calculate divides gp by creditsum, shares the
 * table through Common.SGPA_TABLE and opens ResultSGPAActivity, showing a preloaded interstitial
 * ad first when one is ready.
 */
package education.fipnizon.numlgpacalculator.Fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;

import education.fipnizon.numlgpacalculator.Activities.ResultSGPAActivity;
import education.fipnizon.numlgpacalculator.Classes.Common;
import education.fipnizon.numlgpacalculator.R;

/**
 * Handles the save, calculate and reset buttons through the single onClick switch below; the
 * fragment registers itself as their listener in onCreateView.
 */
public class SGPAFragment extends Fragment implements View.OnClickListener {

    String emptymarks, emptycredits, grade;
    TextInputEditText obtained, credits;
    Button calculate, save, reset;
    View view;
    /**
     * obtainedmarks and credithours hold the subject being added and must be set before
     * SaveDelUndo runs. creditsum and gp are running totals over all rows. id is the next view id
     * to hand out; it only grows, so deleted ids are not reused.
     */
    int obtainedmarks = 0, credithours = 0, creditsum = 0, count = 0, id = 1, i = 1, j = 1;
    float percentage = 0;
    double totalmarks = 0, totalobtainedmarks = 0, gp = 0, gpa = 0, subjectGP = 0;
    /**
     * Grade point for each marks band, from F up to A3; criteria9 serves both the A2 and A1 bands.
     */
    double criteria1 = 0.00, criteria2 = 1.50, criteria3 = 2.00, criteria4 = 2.33, criteria5 = 2.66, criteria6 = 3.00, criteria7 = 3.33, criteria8 = 3.66, criteria9 = 4.00;

    public TableLayout tableLayout;
    TableRow tableRow, headerRow;
    /**
     * Set by the text watchers while a field holds an out-of-range number; Save refuses to add a
     * subject while either is true.
     */
    Boolean next1 = false, next2 = false;

    /////////*ADMOB CODE*//////////
    InterstitialAd interstitialAdAdmob;
    AdRequest adRequest;
    /////////*ADMOB CODE*//////////

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // The layout holds the inputs, the three buttons and myTable, whose first child is the
        // header row "zero".
        view= inflater.inflate(R.layout.fragment_sgpa, viewGroup, false);

        // The completion listener is empty, so nothing waits for initialization; the ad load below
        // proceeds on its own.
        MobileAds.initialize(getActivity(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });

        // Needed for onPrepareOptionsMenu below to be called for this fragment.
        setHasOptionsMenu(true);

        // The ad is requested once per view creation, so it can be ready by the time Calculate is
        // pressed.
        load_interstitial();

        obtained =  view.findViewById(R.id.obtained);
        save =  view.findViewById(R.id.save); save.setOnClickListener(this);
        calculate =  view.findViewById(R.id.calculate); calculate.setOnClickListener(this);
        reset =  view.findViewById(R.id.reset); reset.setOnClickListener(this);
        credits =  view.findViewById(R.id.credits);
        tableLayout =  view.findViewById(R.id.myTable);
        headerRow =  view.findViewById(R.id.zero);

        obtained.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try{
                    // For input "120" the error is shown and next1 becomes true. Empty or
                    // non-numeric text makes parseInt throw, so the catch runs and next1 keeps its
                    // previous value.
                    if (Integer.parseInt(s.toString())> 100) {
                        obtained.setError("Range(0-100)");
                        next1 = true;
                    }
                    else {
                        next1 = false;
                    }
                }

                catch (Exception e){
                    e.printStackTrace();
                }
            }
            @Override
            public void afterTextChanged(Editable s) {}
        });

        credits.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // The text is parsed twice; any value outside 1–4 (for example 0 or 5) sets
                    // the error and next2.
                    if (Integer.parseInt(s.toString())> 4 || Integer.parseInt(s.toString())< 1) {
                        credits.setError("Range(1-4)");
                        next2 = true;
                    }
                    else {
                        next2 = false;
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        return view;
    }

    private void load_interstitial() {

        adRequest = new AdRequest.Builder().build();

        // On success the ad is kept in interstitialAdAdmob; on failure the field is cleared, which
        // makes Calculate skip the ad and go straight to the result.
        InterstitialAd.load(getActivity(), getString(R.string.interstitial_adunit_id), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                interstitialAdAdmob = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                interstitialAdAdmob = null;
            }
        });
    }

    @Override
    public void onAttach(@NonNull Context context) {

        super.onAttach(context);
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Hides the import_sgpa menu item while this fragment is showing.
        menu.findItem(R.id.import_sgpa).setVisible(false);
        super.onPrepareOptionsMenu(menu);
    }


    /**
     * Grades the subject in obtainedmarks and credithours, adds its weighted points to gp, and
     * builds its table row. It does not touch totalobtainedmarks or creditsum, so each caller
     * updates those first. Example: 72 marks with 3 credits falls in 70–73, giving B2, 3.00, and
     * gp grows by 9.0.
     */
    public void SaveDelUndo() {

        // Every band is checked against both bounds. Save rejects marks above 100 through next1,
        // so the branches cover what it can pass in.
        if (obtainedmarks <= 49) {

            grade = "F";
            subjectGP = criteria1;
            gp += criteria1 * credithours;
        }

        else if (obtainedmarks >= 50 && obtainedmarks <= 59) {
            grade="D";
            subjectGP = criteria2;
            gp += criteria2 * credithours;
        }

        else if (obtainedmarks >= 60 && obtainedmarks <= 63) {
            grade="C2";
            subjectGP = criteria3;
            gp += criteria3 * credithours;
        }

        else if (obtainedmarks >= 64 && obtainedmarks <= 66) {
            grade="C1";
            subjectGP = criteria4;
            gp += criteria4 * credithours;
        }

        else if (obtainedmarks >= 67 && obtainedmarks <= 69) {
            grade="B3";
            subjectGP = criteria5;
            gp += criteria5 * credithours;
        }

        else if (obtainedmarks >= 70 && obtainedmarks <= 73) {
            grade="B2";
            subjectGP = criteria6;
            gp += criteria6 * credithours;
        }

        else if (obtainedmarks >= 74 && obtainedmarks <= 76) {
            grade="B1";
            subjectGP = criteria7;
            gp += criteria7 * credithours;
        }

        else if (obtainedmarks >= 77 && obtainedmarks <= 79) {
            grade="A3";
            subjectGP = criteria8;
            gp += criteria8 * credithours;
        }

        else if (obtainedmarks >= 80 && obtainedmarks <= 89) {
            grade="A2";
            subjectGP = criteria9;
            gp += criteria9 * credithours;
        }

        else if (obtainedmarks >= 90 && obtainedmarks <= 100) {
            grade="A1";
            subjectGP = criteria9;
            gp += criteria9 * credithours;
        }




        // count only serves as an empty test for Calculate and Reset; deletions don't lower it
        // until the last row goes.
        count++;
        headerRow.setVisibility(View.VISIBLE);

        tableRow = new TableRow(getActivity());
        // Starts the row fully transparent so the alpha animation at the end of this method fades
        // it in over one second.
        tableRow.animate().alpha(0).setDuration(0).start();
        TextView mark = new TextView(getActivity());
        TextView hours = new TextView(getActivity());
        TextView gradecriteria = new TextView(getActivity());
        TextView gradpoint = new TextView(getActivity());
        ImageView delete = new ImageView(getActivity());
        delete.setPadding(5, 15, 5, 5);

        delete.setImageResource(R.drawable.ic_baseline_delete_24);

        // The button and its row share the same id, which is how the delete handler finds the row
        // to remove.
        delete.setId(id);
        tableRow.setId(id);
        id++;

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View delete) {

                // Child 0 is the header row, so the search starts at 1 and stops at the first row
                // whose id matches the pressed button. The loop uses the field i.
                for (i = 1; i <= id; i++) {

                    if (delete.getId() == (tableLayout.getChildAt(i).getId())) {
                        TableRow tableRow = (TableRow) tableLayout.getChildAt(i);

                        // The values are read back from the row's text, so this relies on the
                        // column order set below: marks, hours, grade, grade point, delete.
                        TextView obtainedmarksDeleted = (TextView) tableRow.getVirtualChildAt(0);
                        int marks = Integer.parseInt(obtainedmarksDeleted.getText().toString());
                        TextView totalcredithoursDeleted = (TextView) tableRow.getVirtualChildAt(1);
                        int credits = Integer.parseInt(totalcredithoursDeleted.getText().toString());

                        // The row is removed before the undo offer and the empty check. A child
                        // count of 1 then means only the header remains.
                        tableLayout.removeViewAt(i);

                        Snackbar.make(tableLayout, "Subject deleted!", Snackbar.LENGTH_SHORT)
                                .setAction("Undo"
                                        , new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {

                                                // Undo restores the totals here, because SaveDelUndo
                                                // only restores gp. It then rebuilds the row under a
                                                // new id and appends it at the end of the table.
                                                totalobtainedmarks += marks;
                                                creditsum += credits;
                                                obtainedmarks = marks;
                                                credithours = credits;
                                                SaveDelUndo();

                                            }
                                        })
                                .setActionTextColor(getResources().getColor(R.color.hologreen))
                                .setDuration(3000).show();

                        if (tableLayout.getChildCount() == 1) {
                            headerRow.setVisibility(View.GONE);
                            count =  0;
                        }

                        // Uses the same bands as SaveDelUndo, so exactly the points that were
                        // added for these marks and credits are taken back out of gp.
                        if (marks <= 49) {

                            gp -= criteria1 * credits;
                        }

                        else if (marks >= 50 && marks <= 59) {
                            gp -= criteria2 * credits;
                        }

                        else if (marks >= 60 && marks <= 63) {
                            gp -= criteria3 * credits;
                        }

                        else if (marks >= 64 && marks <= 66) {
                            gp -= criteria4 * credits;
                        }

                        else if (marks >= 67 && marks <= 69) {
                            gp -= criteria5 * credits;
                        }

                        else if (marks >= 70 && marks <= 73) {
                            gp -= criteria6 * credits;
                        }

                        else if (marks >= 74 && marks <= 76) {
                            gp -= criteria7 * credits;
                        }

                        else if (marks >= 77 && marks <= 79) {
                            gp -= criteria8 * credits;
                        }

                        else if (marks >= 80 && marks <= 89) {
                            gp -= criteria9 * credits;
                        }

                        else if (marks >= 90 && marks <= 100) {
                            gp -= criteria9 * credits;
                        }

                        totalobtainedmarks -= marks;
                        creditsum -= credits;

                        // Number of remaining subjects, not counting the header. When none remain
                        // the label goes back to the plain save string; otherwise the label is the
                        // save string followed by "ED(" and the count.
                        int C = tableLayout.getChildCount() - 1;
                        if (C == 0) {
                            save.setText(getString(R.string.save));
                        } else {
                            String Count = String.valueOf(C);
                            save.setText(getString(R.string.save) + "ED(" + Count + ")");
                        }
                        break;
                    }
                }
            }
        });


        // The count is read before the new row is added, so the header offsets it. With two
        // subjects already listed, the count is 3 and the label reads "Added(3)".
        String Count = String.valueOf(tableLayout.getChildCount());
        save.setText("Added(" + Count + ")");


        mark.setText(obtainedmarks + "");
        mark.setPadding(5, 15, 5, 5);

        hours.setText(credithours + "");
        hours.setPadding(5, 15, 5, 5);

        gradecriteria.setText(grade + "");
        gradecriteria.setPadding(5, 15, 5, 5);

        gradpoint.setText(subjectGP + "");
        gradpoint.setPadding(5, 15, 5, 5);

        mark.setGravity(Gravity.CENTER);
        mark.setTextSize(18f);

        hours.setGravity(Gravity.CENTER);
        hours.setTextSize(18f);

        gradpoint.setGravity(Gravity.CENTER);
        gradpoint.setTextSize(18f);

        gradecriteria.setGravity(Gravity.CENTER);
        gradecriteria.setTextSize(18f);

        mark.setTextColor(getResources().getColor(android.R.color.black));
        hours.setTextColor(getResources().getColor(android.R.color.black));
        gradpoint.setTextColor(getResources().getColor(android.R.color.black));
        gradecriteria.setTextColor(getResources().getColor(android.R.color.black));

        tableRow.addView(mark);
        tableRow.addView(hours);
        tableRow.addView(gradecriteria);
        tableRow.addView(gradpoint);
        // The delete icon sits in the last column, after the four text columns that the delete
        // handler reads by position.
        tableRow.addView(delete);

        tableRow.setPadding(0, 0, 0, 3);
        tableRow.animate().alpha(1).setDuration(1000).start();

        tableLayout.addView(tableRow);

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.save:

                // Both fields are read as raw text; matches("") is true only for an empty string.
                emptymarks = obtained.getText().toString();
                emptycredits = credits.getText().toString();

                if (emptymarks.matches("") || emptycredits.matches("")) {
                    Toast.makeText(getActivity(), "Error: Required fields are empty.", Toast.LENGTH_LONG).show();
                }

                else if (next1 || next2) {
                    Toast.makeText(getActivity(), "Error: Obtained marks or Credit hour is out of range.", Toast.LENGTH_LONG).show();
                }

                else {
                    // The totals are updated here before SaveDelUndo, which expects obtainedmarks
                    // and credithours to be set as well.
                    totalobtainedmarks += Integer.parseInt(obtained.getText().toString());
                    creditsum += Integer.parseInt(credits.getText().toString());

                    obtainedmarks = Integer.parseInt(obtained.getText().toString());
                    credithours = Integer.parseInt(credits.getText().toString());

                    SaveDelUndo();

                    // Clearing the fields afterwards also fires the watchers with empty text,
                    // which leaves next1 and next2 as they were.
                    obtained.setText("");
                    credits.setText("");
                    obtained.requestFocus();

                }
                break;

            case R.id.calculate:
                if (count == 0)
                {
                    Toast.makeText(getActivity(), "Add at least one subject.", Toast.LENGTH_LONG).show();
                }

                else {
                    // Credit-weighted mean. For subjects (72 marks, 3 credits) and (85 marks, 4
                    // credits): gp = 9.0 + 16.0 = 25.0 and creditsum = 7, so gpa ≈ 3.571.
                    gpa = gp / creditsum;

                    // Each subject counts as out of 100, with the header excluded. For the example
                    // above: 2 × 100 = 200, so the percentage is 157 / 200 × 100 = 78.5.
                    totalmarks = (tableLayout.getChildCount() - 1) * 100;

                    percentage = (float) (totalobtainedmarks / totalmarks) * 100;

                    final Intent intent = new Intent(getActivity(), ResultSGPAActivity.class);
                    // The GPA is sent as a float, the marks as a ready-made sentence, the credits
                    // as an int and the percentage as a string.
                    intent.putExtra("calculator", Float.parseFloat(gpa+""));
                    intent.putExtra("totalobtainedmarks", "Obtained marks = " + (int)(totalobtainedmarks));
                    intent.putExtra("totalcredithours", creditsum);
                    intent.putExtra("percentage", percentage+"");

                    // The result screen opens only after the ad is dismissed or fails to show. The
                    // reference is cleared once the ad appears so it is not shown a second time.
                    if (interstitialAdAdmob != null) {
                        interstitialAdAdmob.setFullScreenContentCallback(new FullScreenContentCallback() {

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // The live table is handed over through a static field rather than
                                // the intent, and the same assignment is repeated on each path
                                // that starts the result screen.
                                Common.SGPA_TABLE = tableLayout;
                                startActivity(intent);
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                interstitialAdAdmob = null;
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                Common.SGPA_TABLE = tableLayout;
                                startActivity(intent);
                            }
                        });

                        interstitialAdAdmob.show(getActivity());
                    }

                    else {
                        Common.SGPA_TABLE = tableLayout;
                        startActivity(intent);
                    }
                }

                break;

            case R.id.reset:

                // count is zero when no subjects have been added since the last reset or after the
                // last row was deleted.
                if (count == 0) { Toast.makeText(getActivity(), "No need to reset.", Toast.LENGTH_LONG).show(); }
                else {

                    AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                    alertDialog.setTitle("Reset");
                    alertDialog.setIcon(R.drawable.ic_baseline_restore_24);
                    alertDialog.setMessage("This will delete all the added subjects and cannot be undone.\nSure to reset.");

                    alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_NEGATIVE) {
                                dialog.dismiss();
                            }
                        }
                    });

                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Reset", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            if (which == DialogInterface.BUTTON_POSITIVE) {

                                // Removing all views also drops the header, so it is added back as
                                // child 0. The row indexing from 1 and the "- 1" counts depend on
                                // that position.
                                tableLayout.removeAllViews();
                                headerRow.setVisibility(View.GONE);
                                tableLayout.addView(headerRow);

                                obtained.setText("");
                                credits.setText("");
                                obtained.requestFocus();

                                // Clears every running total, but id keeps counting, so rows added
                                // after a reset get fresh ids.
                                totalobtainedmarks = 0;
                                creditsum = 0;
                                gp = 0;
                                gpa = 0;
                                save.setText(R.string.save);
                                percentage = 0;
                                count = 0;
                                totalmarks = 0;
                                obtained.requestFocus();
                                Snackbar.make(tableLayout, "Operation successful!", Snackbar.LENGTH_LONG)
                                        .setDuration(3000).show();
                            }
                        }
                    });

                    alertDialog.show();

                }

                break;
        }
    }
}
