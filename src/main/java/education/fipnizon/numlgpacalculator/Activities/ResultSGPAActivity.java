/*
 * Shows an SGPA, percentage and obtained marks passed in through the launching intent. It copies
 * the rows of the shared SGPA table from Common into an animated five-column list and lets the
 * user save the result from the action bar. onCreate reads the extras, fills the header views,
 * copies the rows through get_mainActivity_details and opens the preference file the save dialog
 * writes to. The save menu builds a dialog prefilled with the truncated SGPA and the credit total,
 * and a successful save stores the entry under an increasing numeric key. A button toggles the
 * copied list, and the banner ad is destroyed with the activity.
 */
package education.fipnizon.numlgpacalculator.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import education.fipnizon.numlgpacalculator.Classes.Common;
import education.fipnizon.numlgpacalculator.R;

public class ResultSGPAActivity extends AppCompatActivity implements View.OnClickListener {

    //variables
    int creditsum = 0;
    /**
     * calculator and creditsum stay 0 when their extras are missing, and both are reused to
     * prefill the save dialog.
     */
    float calculator = 0;

    TextView result, marks, percentage;
    Button button;
    ScrollView scrollView;
    String getpercentage, gettotalobtainedmarks;
    TableLayout tableLayout;
    Intent intent;
    AdView adView;
    AdRequest adRequest;
    SharedPreferences sharedPreferences;
    /**
     * Last key used for a saved entry. It is reloaded from preferences before each save, so this
     * value only serves as the fallback when no counter is stored yet.
     */
    int resultKey = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_sgpa_result );

        MobileAds.initialize( this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        } );
        load_banner_ad();

        intent = getIntent();
        getSupportActionBar().setDisplayHomeAsUpEnabled( true );

        result = findViewById( R.id.result );

        // Starts the title invisible and 150 pixels higher. It fades in and slides back down over
        // 1300 ms after the rows are copied, so its net offset is zero.
        result.animate().alpha( 0 ).setDuration( 0 ).start();
        result.animate().translationYBy( -150 ).setDuration( 0 ).start();

        button = findViewById( R.id.button1 );
        scrollView = findViewById( R.id.scrollView );

        button.setText( R.string.hide_details );
        button.setOnClickListener( this );

        tableLayout = findViewById( R.id.myTable );
        marks = findViewById( R.id.totalobtainedmarks );
        percentage = findViewById( R.id.percentage );

        calculator = intent.getFloatExtra( "calculator", calculator );
        gettotalobtainedmarks = intent.getStringExtra( "totalobtainedmarks" );
        getpercentage = intent.getStringExtra( "percentage" );
        creditsum = intent.getIntExtra( "totalcredithours", creditsum );

        // Truncates rather than rounds: 3.456789 shows as "3.45", while 3.0 stays "3.0".
        String gpa = calculator + "";
        if (gpa.length() > 4) {
            String gpa_short = gpa.substring( 0, 4 );
            result.setText( "SGPA = " + gpa_short );
        } else {
            result.setText( "SGPA = " + gpa );
        }
        // Concatenating with "" turns a missing percentage extra into the text "null". Longer
        // strings are cut to five characters, so "87.53191" shows as "87.53%".
        String percentage_short = getpercentage + "";
        if (percentage_short.length() > 5) {
            String percentage_short1 = percentage_short.substring( 0, 5 );
            percentage.setText( "Percentage = " + percentage_short1 + "%" );
        } else {
            percentage.setText( "Percentage = " + percentage_short + "%" );
        }
        marks.setText( gettotalobtainedmarks );
        // Any exception while copying rows, such as a null Common.SGPA_TABLE or a failed cast, is
        // printed, and the header still animates in.
        try {
            get_mainActivity_details();

        } catch (Exception e) {
            e.printStackTrace();
        }
        result.animate().alpha( 1 ).setDuration( 0 ).start();
        result.animate().translationYBy( 150 ).setDuration( 1300 ).start();
        // Set before any save can run, because the save menu is only usable after onCreate
        // returns.
        sharedPreferences = getApplicationContext().getSharedPreferences( Common.SAVED_SGPA_PREFERENCE, Context.MODE_PRIVATE );
    }

    private void load_banner_ad() {

        adRequest = new AdRequest.Builder().build();
        adView = findViewById( R.id.adView );

        // The banner keeps its layout visibility until an ad has loaded. Loading starts without
        // waiting for MobileAds initialization to finish.
        adView.setAdListener( new AdListener() {

            @Override
            public void onAdLoaded() {
                adView.setVisibility( View.VISIBLE );
                super.onAdLoaded();
            }
        } );
        adView.loadAd( adRequest );
    }

    @Override
    public void onClick(View view) {
        // The button's label holds the toggle state. "Hide details" hides the list and flips the
        // label, and "Show details" does the reverse.
        if (view.getId() == R.id.button1)
            if (button.getText().toString().equals( "Hide details" )) {
                button.setText( R.string.show_details );
                scrollView.setVisibility( View.GONE );
            } else if (button.getText().toString().equals( "Show details" )) {
                button.setText( R.string.hide_details );
                scrollView.setVisibility( View.VISIBLE );
            }
    }

    /**
     * Works like the CGPA copy but reads four cells per source row. After the index it adds them
     * as subjects, creditHrs, gradePoint and marks, in the source cell order.
     */
    public void get_mainActivity_details() {
        scrollView.setVisibility( View.VISIBLE );
        TableLayout sourceTable = Common.SGPA_TABLE;
        int count = sourceTable.getChildCount();
        int delay = 1000; //set delay of animation
        // The first child of the source table is skipped. Source row i is shown as "i.", so
        // numbering starts at 1.
        for (int i = 1; i <= count - 1; i++) {
            TableRow tr = (TableRow) sourceTable.getChildAt( i );
            TextView c1 = (TextView) tr.getVirtualChildAt( 0 );
            TextView c2 = (TextView) tr.getVirtualChildAt( 1 );
            TextView c3 = (TextView) tr.getVirtualChildAt( 2 );
            TextView c4 = (TextView) tr.getVirtualChildAt( 3 );

            TableRow tableRow = new TableRow( this );
            // Each row starts hidden and 3000 pixels to the right, then slides back over 1000 ms,
            // 1100 ms, 1200 ms and so on, so rows arrive one after another.
            tableRow.animate().alpha( 0 ).setDuration( 0 ).start();
            tableRow.animate().translationXBy( 3000 ).setDuration( 0 ).start();
            TextView index = new TextView( this );
            TextView subjects = new TextView( this );
            TextView marks = new TextView( this );
            TextView creditHrs = new TextView( this );
            TextView gradePoint = new TextView( this );
            index.setPadding( 5, 5, 5, 5 );
            subjects.setPadding( 5, 5, 5, 5 );
            gradePoint.setPadding( 5, 5, 5, 5 );
            marks.setPadding( 5, 5, 5, 5 );
            creditHrs.setPadding( 5, 5, 5, 5 );
            index.setGravity( Gravity.CENTER );
            index.setTextSize( 18 );
            subjects.setGravity( Gravity.CENTER );
            subjects.setTextSize( 18 );
            creditHrs.setGravity( Gravity.CENTER );
            creditHrs.setTextSize( 18 );
            gradePoint.setGravity( Gravity.CENTER );
            gradePoint.setTextSize( 18 );
            marks.setGravity( Gravity.CENTER );
            marks.setTextSize( 18 );
            index.setTextColor( getResources().getColor( android.R.color.black ) );
            subjects.setTextColor( getResources().getColor( android.R.color.black ) );
            creditHrs.setTextColor( getResources().getColor( android.R.color.black ) );
            gradePoint.setTextColor( getResources().getColor( android.R.color.black ) );
            marks.setTextColor( getResources().getColor( android.R.color.black ) );
            index.setText( (i) + "." );
            subjects.setText( c1.getText().toString() );
            creditHrs.setText( c2.getText().toString() );
            gradePoint.setText( c3.getText().toString() );
            marks.setText( c4.getText().toString() );
            tableRow.addView( index );
            tableRow.addView( subjects );
            tableRow.addView( creditHrs );
            tableRow.addView( gradePoint );
            tableRow.addView( marks );
            tableRow.setPadding( 0, 0, 0, 2 );

            tableRow.animate().alpha( 1 ).setDuration( 0 ).start();
            tableRow.animate().translationXBy( -3000 ).setDuration( delay ).start();
            delay += 100;
            tableLayout.addView( tableRow );

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //inflate the menu; this adds items to the action bar
        getMenuInflater().inflate( R.menu.menu_save, menu );
        // Returning true makes the inflated save menu appear.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        //handles save menu button click
        if (item.getItemId() == R.id.saveMenu) {

            //create custom layout for Save menu
            View view = getLayoutInflater().inflate( R.layout.save_dialog, null );
            // These views are looked up on the inflated dialog layout, because they are not part
            // of the activity's own view tree.
            TextInputEditText save = view.findViewById( R.id.save );
            TextInputEditText gpa = view.findViewById( R.id.save1 );
            TextInputEditText creditHrs = view.findViewById( R.id.save2 );
            TextInputLayout smallTextInputLayout = view.findViewById( R.id.layoutsave );
            Button saveButton = view.findViewById( R.id.saveButton );
            Button cancelButton = view.findViewById( R.id.cancelButton );

            //this will remove save error when there is some text in save EditText
            save.addTextChangedListener( new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    // Clears the empty-title error as soon as any text is typed.
                    if (save.length() > 0) {
                        smallTextInputLayout.setErrorEnabled( false );
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            } );

            // Prefills the SGPA with the same four-character truncation as the title, and the
            // credit field with creditsum. Both fields stay editable, and the saved values are
            // read from them at save time.
            String gpa_text = calculator + "";
            if (gpa_text.length() > 4) {
                String gpa_short = gpa_text.substring( 0, 4 );
                gpa.setText( gpa_short );
            } else {
                gpa.setText( gpa_text );
            }
            creditHrs.setText( creditsum + "" );

            //show alert dialog
            AlertDialog alertDialog = new AlertDialog.Builder( this ).create();
            alertDialog.setTitle( "Save SGPA as" );
            alertDialog.setIcon( R.drawable.ic_baseline_save_24 );
            alertDialog.setView( view );
            // Touching outside doesn't close the dialog. It closes on cancel or after a successful
            // save, and stays open while the title is empty.
            alertDialog.setCanceledOnTouchOutside( false );

            saveButton.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // An empty title shows an error on the layout and leaves the dialog open.
                    if (save.length() == 0) {
                        smallTextInputLayout.setError( "Title cannot be empty." );
                    }
                    else if (save.length() > 0) {

                        //save data; the fourth field is left unset
                        String[] forSaving = {save.getText().toString(), gpa.getText().toString(), creditHrs.getText().toString(), null};
                        // Each element is followed by a comma, and the null element appends the
                        // text "null". So title "Sem1", SGPA "3.45" and credits "18" give
                        // "Sem1,3.45,18,null,".
                        StringBuilder stringBuilder_data = new StringBuilder();
                        for (String s : forSaving) {
                            stringBuilder_data.append( s ).append( "," );
                        }
                        // Example: with no stored counter and resultKey 0, the key becomes 1, the
                        // entry is stored under "1" and the counter is saved as 1. The next save
                        // then uses "2".
                        resultKey = sharedPreferences.getInt( "resultKey", resultKey );
                        resultKey++;

                        // The entry is written before the counter, in two separate applies.
                        sharedPreferences.edit().putString( resultKey + "", stringBuilder_data.toString() ).apply();
                        sharedPreferences.edit().putInt( "resultKey", resultKey ).apply();

                        Toast.makeText( getApplicationContext(), "SGPA saved.", Toast.LENGTH_SHORT ).show();
                        alertDialog.dismiss();
                    }
                }
            } );
            cancelButton.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            } );
            alertDialog.show();

        }
        else if (item.getItemId() == android.R.id.home) {
            // The up arrow closes this screen, and the call still falls through to super.
            finish();

        }
        return super.onOptionsItemSelected( item );
    }

    @Override
    protected void onDestroy() {
        // Releases the banner before the activity is torn down.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
