/*
 * Builds a CGPA from semester GPAs (0.00–4.00) and credit hours (1–24). Each entry is added as a
 * row to a table built in code, and a credit-weighted sum is kept as entries come and go. Entries
 * come from the Save button or are imported from SGPA results stored in shared preferences. On
 * Calculate, the fragment divides the sum by the total credits and opens ResultCGPAActivity, after
 * showing an interstitial ad if one has loaded. The shared fields gp, creditsum and count must
 * stay in step with the rows of tableLayout, whose child 0 is always the header row. Text watchers
 * set the next1 and next2 flags, and Save checks them before accepting input.
 */
package education.fipnizon.numlgpacalculator.Fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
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
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;

import education.fipnizon.numlgpacalculator.Activities.ResultCGPAActivity;
import education.fipnizon.numlgpacalculator.Classes.Common;
import education.fipnizon.numlgpacalculator.R;

import java.util.Arrays;

public class CGPAFragment extends Fragment implements View.OnClickListener {

    View view;
    Button save,calculate,reset;
    SharedPreferences sharedPreferences;
    String emptymarks,cgpaTitle,emptycredits;
    /**
     * obtainedmarks, credithours and cgpaTitle hold the entry that SaveDelUndo adds next. Each
     * caller sets them before the call.
     */
    float obtainedmarks=0,percentage;
    /**
     * gp is the sum of sgpa × credits over the current rows, and gpa is gp divided by creditsum at
     * Calculate time.
     */
    double totalmarks,gp,gpa,totalobtainedmarks;
    /**
     * id is the next id given to a row and its delete icon. It starts at 1, and
     * reset_cgpa_calculation does not reset it, so ids stay unique for the life of the fragment.
     * The field i is reused as the loop counter in the delete handler.
     */
    int count,i,id,j,credithours,creditsum,getResultKey;
    TableRow tableRow, headerRow;
    /**
     * next1 and next2 are true while the SGPA field or the credits field holds an out-of-range
     * number. Save refuses input while either flag is true.
     */
    Boolean next1,next2;
    TextInputEditText title,obtained,credits;
    public TableLayout tableLayout;
    AdRequest adRequest;
    InterstitialAd interstitialAdAdmob;

    /**
     * Counters start at 1 where they count rows, because child 0 of the table is the header.
     */
    public CGPAFragment() {
        count=0;
        id=1;
        i=1;
        j=1;
        getResultKey=0;
        percentage=0;
        totalmarks=0;
        totalobtainedmarks=0;
        gp=0;
        gpa=0;
        next1=false;
        next2=false;
        credithours=0;
        creditsum=0;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_cgpa, container, false);
        // The completion listener is empty, so nothing waits for ads initialisation to finish.
        MobileAds.initialize(getActivity(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // Needed so onPrepareOptionsMenu and onOptionsItemSelected are called for this fragment.
        setHasOptionsMenu(true);
        // Loading starts as soon as the view is created, so an ad may be ready by the time
        // Calculate is pressed.
        load_interstitial();
        title = view.findViewById(R.id.title);
        obtained = view.findViewById(R.id.obtained);
        save = view.findViewById(R.id.save);
        save.setOnClickListener(this);
        calculate = view.findViewById(R.id.calculate);
        calculate.setOnClickListener(this);
        reset = view.findViewById(R.id.reset);
        reset.setOnClickListener(this);
        credits = view.findViewById(R.id.credits);
        tableLayout = view.findViewById(R.id.myTable);
        headerRow=view.findViewById(R.id.zero);

        obtained.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Text that does not parse, such as "" or ".", throws and clears next1: Save
                // refuses "" itself and takes "." as 0.00.
                try{
                    // This watcher checks only the upper bound of 4.
                    if(Float.parseFloat(charSequence.toString())>4){
                        obtained.setError("Range(0.00-4.00)");
                        next1=true;
                    }else
                        next1=false;

                }catch (Exception e){
                    next1=false;
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        credits.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                try{
                    // A number outside 1–24 marks the field and sets next2. Unlike the SGPA
                    // watcher, a parse failure (for example an empty field) leaves next2
                    // unchanged.
                    if(Integer.parseInt(charSequence.toString())>24 || Integer.parseInt(charSequence.toString())<1){
                        credits.setError("Range(1-24)");
                        next2=true;
                    }else
                        next2=false;


                } catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // import_sgpa reads from this preference file.
        sharedPreferences = getActivity().getSharedPreferences(Common.SAVED_SGPA_PREFERENCE,
                Context.MODE_PRIVATE);
        return view;

    }

    /**
     * Stores the loaded ad in interstitialAdAdmob, or null if loading fails. A null ad makes
     * Calculate open the result screen directly. Nothing in this class calls this method again
     * after onCreateView.
     */
    private void load_interstitial() {
        adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(getActivity(),getString(R.string.interstitial_adunit_id), adRequest,
                new InterstitialAdLoadCallback() {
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
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        // Makes the import item visible while this fragment is shown.
        menu.findItem(R.id.import_sgpa).setVisible(true);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId()==R.id.import_sgpa)
            import_sgpa();

        return super.onOptionsItemSelected(item);
    }

    public void import_sgpa(){
        // resultKey is the highest saved index. Entries sit under keys "1" to resultKey as
        // "title,sgpa,credits,null,", for example "Semester,3.5,18,null,", and missing keys are
        // skipped.
        getResultKey = sharedPreferences.getInt("resultKey", getResultKey);
        // A child count above 1 means rows exist besides the header. They are cleared only when
        // there is something to import, so imported entries replace the current table.
        if (tableLayout.getChildCount()>1 && getResultKey>0)
            reset_cgpa_calculation();

        // Keys are tried from 1 to resultKey inclusive.
        for (int i=1;i<=getResultKey;i++){
            String data = sharedPreferences.getString(i + "", null);

            if(data != null){
                String[] array = data.split(",");
                // The title may hold commas, so sgpa and credits are counted from the end.
                int last = array.length - 1;

                // For "Sem 1, Fall,3.5,18,null," the split gives ["Sem 1", " Fall", "3.5", "18",
                // "null"], because split drops the trailing empty string. That makes last equal 4.
                // The title becomes "Sem 1, Fall", the SGPA is taken from index 2 and the credits
                // from index 3.
                cgpaTitle =TextUtils.join(",", Arrays.copyOfRange(array, 0, last - 2));
                obtainedmarks = Float.parseFloat(array[last - 2]);
                credithours = Integer.parseInt( array[last - 1]);
                // Credits are added here because SaveDelUndo adds only to gp and count, not to
                // creditsum.
                creditsum = creditsum+credithours;
                SaveDelUndo();
            }
        }

        // The message appears only when no result key is stored. Saved keys whose entries are all
        // missing give no message.
        if (getResultKey==0)
            Toast.makeText(getContext(), "No SGPA found", Toast.LENGTH_SHORT).show();
    }

    /**
     * Appends one row built from cgpaTitle, obtainedmarks and credithours, adds obtainedmarks ×
     * credithours to gp and increments count. Save, import and Undo all call it after setting
     * those fields and adding the credits to creditsum themselves.
     */
    public void SaveDelUndo(){
        gp+=obtainedmarks * credithours;
        count++;
        headerRow.setVisibility(View.VISIBLE);

        //Row creating
        tableRow = new TableRow(getActivity());
        // The row starts fully transparent and fades in over 1000 ms once it is added.
        tableRow.animate()
                .alpha(0f)
                .setDuration(0)
                .start();

        final TextView titleView = new TextView(getActivity());
        final TextView sgpaView = new TextView(getActivity());
        final TextView creditsView = new TextView(getActivity());
        ImageView imageView = new ImageView(getActivity());
        imageView.setPadding(5,15,5,5);
        imageView.setImageResource(R.drawable.ic_baseline_delete_24);
        // The icon and its row get the same id, so the click handler can find the row even after
        // earlier deletions have shifted positions.
        imageView.setId(id);
        tableRow.setId(id);
        id++;
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Scans from child 1, skipping the header, and compares each row's id with the
                // clicked icon's id. It stops at the first match.
                for(i=1; i<=id; i++)
                    if(view.getId()==tableLayout.getChildAt(i).getId()){
                        TableRow tableRow = (TableRow)tableLayout.getChildAt(i);

                        final String gettitle;
                        final float getmarks;
                        final int getcredits;
                        // The row's title, SGPA and credits are read back from its TextViews
                        // before the row is removed, so Undo can rebuild the entry.
                        gettitle = ((TextView)tableRow.getVirtualChildAt(0)).getText().toString();
                        getmarks = Float.parseFloat(((TextView)tableRow.getVirtualChildAt(1)).getText().toString());
                        getcredits = Integer.parseInt(((TextView)tableRow.getVirtualChildAt(2)).getText().toString());

                        tableLayout.removeViewAt(i);
                        Snackbar.make(tableLayout, "SGPA deleted!", BaseTransientBottomBar.LENGTH_SHORT)
                                .setAction("Undo", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Undo adds the credits back here, and SaveDelUndo adds
                                        // the gp share back and increments count. The restored row
                                        // goes to the end of the table with a new id.
                                        totalobtainedmarks+=getmarks;
                                        creditsum+=getcredits;
                                        obtainedmarks=getmarks;
                                        credithours=getcredits;
                                        cgpaTitle=gettitle;

                                        SaveDelUndo();
                                    }
                                })
                                .setActionTextColor(getResources().getColor(R.color.hologreen))
                                .setDuration(3000)
                                .show();
                        // A child count of 1 means only the header remains. count is only ever
                        // compared with zero, so it is zeroed here instead of being decremented on
                        // every delete.
                        if (tableLayout.getChildCount()==1) {
                            headerRow.setVisibility(View.GONE);
                            count = 0;
                        }
                        // Removes the row's share of the totals. For example, deleting a 3.5 × 18
                        // row lowers gp by 63 and creditsum by 18.
                        gp-=getmarks*getcredits;
                        totalobtainedmarks-=getmarks;
                        creditsum-=getcredits;
                        // Subtracting the header gives the number of rows left.
                        int c = tableLayout.getChildCount();
                        c--;
                        if (c==0)
                            save.setText(getString(R.string.save));
                        else{
                            String d =String.valueOf(c);
                            save.setText(getString(R.string.save)+"ED("+d+")");
                        }
                        break;
                    }
            }
        });

        // The count is read before the new row is added, so with a header and 2 rows it reads 3,
        // which is the row count after this add.
        String d =String.valueOf(tableLayout.getChildCount());
        save.setText("Added("+d+")");
        titleView.setText(""+cgpaTitle);
        titleView.setPadding(5,15,5,5);
        // The SGPA is shown in Float.toString form, which the delete handler parses back with
        // Float.parseFloat.
        sgpaView.setText(""+obtainedmarks);
        sgpaView.setPadding(5,15,5,5);
        creditsView.setText(""+credithours);
        creditsView.setPadding(5,15,5,5);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(18);
        sgpaView.setGravity(Gravity.CENTER);
        sgpaView.setTextSize(18);
        creditsView.setGravity(Gravity.CENTER);
        creditsView.setTextSize(18);
        titleView.setTextColor(getResources().getColor(android.R.color.black));
        sgpaView.setTextColor(getResources().getColor(android.R.color.black));
        creditsView.setTextColor(getResources().getColor(android.R.color.black));
        tableRow.addView(titleView);
        tableRow.addView(sgpaView);
        tableRow.addView(creditsView);
        tableRow.addView(imageView);
        tableRow.setPadding(0,0,0,3);
        tableRow.animate()
                .alpha(1f)
                .setDuration(1000)
                .start();
        tableLayout.addView(tableRow);
    }

    /**
     * Clears the table and zeroes all totals and inputs. removeAllViews also removes the header,
     * so it is added back at index 0, hidden. id is left as it is.
     */
    public void reset_cgpa_calculation(){
        tableLayout.removeAllViews();
        headerRow.setVisibility(View.GONE);
        tableLayout.addView(headerRow);
        obtained.setText("");
        credits.setText("");
        obtained.requestFocus();
        totalobtainedmarks=0;
        creditsum=0;
        title.setText("");
        gp=0;
        gpa=0;
        save.setText(R.string.save);
        percentage=0;
        count=0;
        totalmarks=0;
        // Title gets focus last, so the cursor ends up in the title field.
        title.requestFocus();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId())
        {
            case R.id.reset:   //if reset is clicked

                // count is zero when no rows are present, so there is nothing to reset.
                if(count==0){
                    Toast.makeText(getActivity(),"No need to reset.", Toast.LENGTH_LONG).show();
                }else {
                    AlertDialog resetdialog = new AlertDialog.Builder(getActivity()).create();
                    resetdialog.setTitle("Reset");
                    resetdialog.setIcon(R.drawable.ic_baseline_restore_24);
                    resetdialog.setMessage("This will delete all the added semester GPA and cannot be undone.\nSure to reset.");
                    // Cancel and Reset share this one listener, which tells them apart by
                    // buttonId.
                    DialogInterface.OnClickListener resetButtonListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int buttonId) {
                            if (buttonId == DialogInterface.BUTTON_NEGATIVE) {
                                dialog.dismiss();
                            }
                            if (buttonId == DialogInterface.BUTTON_POSITIVE) {
                                reset_cgpa_calculation();
                                Snackbar.make(tableLayout, "Operation successful!", BaseTransientBottomBar.LENGTH_LONG)
                                        .setDuration(3000)
                                        .show();
                            }
                        }
                    };
                    resetdialog.setButton(DialogInterface.BUTTON_NEGATIVE,"Cancel",resetButtonListener);
                    resetdialog.setButton(DialogInterface.BUTTON_POSITIVE,"Reset",resetButtonListener);
                    resetdialog.show();
                }
                break;
            //reset active button end

                //if save is clicked
            case R.id.save:

                emptymarks = obtained.getText().toString();
                emptycredits = credits.getText().toString();

                // matches("") is true only for an empty string.
                if(emptymarks.matches("") || emptycredits.matches("")){//if required fields are empty
                    Toast.makeText(getActivity(), "Error: Required fields are empty.", Toast.LENGTH_LONG).show();
                }else if(!(next1 || next2)){
                    // creditsum is updated here because SaveDelUndo does not add credits.
                    creditsum+=Integer.parseInt(credits.getText().toString());
                    cgpaTitle = title.getText().toString();
                    String g = obtained.getText().toString();
                    // Float.parseFloat(".") throws, so a lone dot is saved as 0.00.
                    if(g.equals("."))
                        g="0.00";
                    String f = ""+(Float.parseFloat(g));

                    // Cuts the float's string form to four characters, which truncates rather than
                    // rounds. For example, 3.456 becomes "3.45", while 3.5 stays "3.5".
                    if(f.length()>4){
                        String h = f.substring(0,4);
                        obtainedmarks=Float.parseFloat(h);
                    }else
                        obtainedmarks=Float.parseFloat(f);

                    credithours=Integer.parseInt(credits.getText().toString());
                    // An empty title is stored as "Semester".
                    if (cgpaTitle.equals(""))
                        cgpaTitle="Semester";

                    SaveDelUndo();
                    obtained.setText("");
                    credits.setText("");
                    title.requestFocus();
                }else {
                    Toast.makeText(getActivity(), "Error: SGPA or Credit hour is out of range.", Toast.LENGTH_LONG).show();
                }
                break;
            //save active button end

            //if calculate is clicked
            case R.id.calculate:

                if(count==0)//if no semester GPA is added
                    Toast.makeText(getActivity(),"Add at least one semester GPA.", Toast.LENGTH_LONG).show();
                else{
                    // Example: rows 3.5 × 18 and 3.0 × 15 give gp = 63 + 45 = 108 and creditsum =
                    // 33, so gpa is about 3.27.
                    gpa=gp/creditsum;
                    Intent intent = new Intent(getActivity(), ResultCGPAActivity.class);
                    // The double is turned into a float by going through its string form.
                    intent.putExtra("calculator", Float.parseFloat(""+gpa));
                    intent.putExtra("totalcredithours", creditsum);
                    // With a loaded ad, the result screen opens only after the ad is dismissed or
                    // fails to show. The reference is cleared once the ad shows, so the same ad is
                    // not shown twice.
                    if (interstitialAdAdmob != null){
                        interstitialAdAdmob.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdShowedFullScreenContent() {
                                interstitialAdAdmob = null;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // The table is shared through Common just before the result screen
                                // opens. The same step appears in each of the three launch paths.
                                Common.CGPA_TABLE = tableLayout;
                                startActivity(intent);
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                Common.CGPA_TABLE = tableLayout;
                                startActivity(intent);
                            }
                        });
                        interstitialAdAdmob.show(getActivity());

                    } else {
                        Common.CGPA_TABLE = tableLayout;
                        startActivity(intent);
                    }

                }
                break;
            //calculate active button end



        }
    }
}
