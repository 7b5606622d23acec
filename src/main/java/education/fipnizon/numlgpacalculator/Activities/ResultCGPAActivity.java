/*
 * Shows a CGPA passed in through the launching intent, and rebuilds the rows of the shared CGPA
 * table held in Common as an animated list. onCreate reads the extras and writes a title cut to
 * four characters. It then copies the rows through get_mainActivity_details and starts the title
 * animation. A button toggles the copied list's visibility, a banner ad is requested during
 * creation and destroyed in onDestroy, and the up arrow finishes the activity.
 */
package education.fipnizon.numlgpacalculator.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import education.fipnizon.numlgpacalculator.Classes.Common;
import education.fipnizon.numlgpacalculator.R;

public class ResultCGPAActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * Fallbacks for the intent extras: when an extra is missing, the value stays 0.
     */
    int creditsum = 0;
    float calculator = 0;

    TextView result;
    Button button;
    ScrollView scrollView;
    TableLayout tableLayout;
    Intent intent;
    AdView adView;
    AdRequest adRequest;
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cgpa_result);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        load_banner_ad();

        intent = getIntent();

        result = findViewById(R.id.result);

        // Starts the title invisible and 150 pixels higher. The calls after the rows are added
        // fade it in and slide it back down over 1300 ms, so its net offset is zero.
        result.animate().alpha(0).setDuration(0).start();
        result.animate().translationYBy(-150).setDuration(0).start();

        button = findViewById(R.id.button1);
        scrollView = findViewById(R.id.scrollView);


        button.setText(R.string.hide_details);
        button.setOnClickListener(this);

        tableLayout = findViewById(R.id.myTable);

        calculator = intent.getFloatExtra("calculator", calculator);
        creditsum = intent.getIntExtra("totalcredithours", creditsum);

        // Truncates rather than rounds: 3.456789 shows as "3.45", while a short value such as 3.0
        // keeps its text "3.0".
        String cgpa = calculator+"";
        if(cgpa.length() > 4 ){
            String cgpa_short = cgpa.substring(0, 4);
            result.setText("CGPA = " + cgpa_short);
        }else{
            result.setText("CGPA = " + cgpa);
        }

        // Any exception while copying rows is printed and the title is still shown. Examples are a
        // null Common.CGPA_TABLE, or a child that isn't a TableRow holding TextViews.
        try{
            get_mainActivity_details();
        }catch (Exception e){
            e.printStackTrace();
        }

        result.animate().alpha(1).setDuration(0).start();
        result.animate().translationYBy(150).setDuration(1300).start();

        // Opens the same preference file that the SGPA screen saves its entries to.
        sharedPreferences = getApplicationContext().getSharedPreferences(Common.SAVED_SGPA_PREFERENCE, Context.MODE_PRIVATE);


    }

    private void load_banner_ad() {
        adRequest = new AdRequest.Builder().build();
        adView = findViewById(R.id.adView);

        // The banner keeps its layout visibility until an ad has loaded. Loading starts at once,
        // without waiting for MobileAds initialization to report completion.
        adView.setAdListener(new AdListener(){

            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });
        adView.loadAd(adRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen; the call still falls through to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Copies each row of the source table after its first child into a new four-column row. The
     * row holds a 1-based number, then the text of the source row's first three cells.
     */
    public void get_mainActivity_details() {
        scrollView.setVisibility(View.VISIBLE);
        TableLayout sourceTable = Common.CGPA_TABLE;
        int count = sourceTable.getChildCount();

        //set delay of animation
        int delay = 1000;

        // Source row i becomes entry "i.": with 4 children, rows 1 to 3 are copied and numbered 1.
        // to 3.
        for( int i = 1 ; i <= count-1 ; i++ ) {
            TableRow tr = (TableRow) sourceTable.getChildAt( i );
            TextView c1 = (TextView) tr.getVirtualChildAt( 0 );
            TextView c2 = (TextView) tr.getVirtualChildAt( 1 );
            TextView c3 = (TextView) tr.getVirtualChildAt( 2 );

            TableRow tableRow = new TableRow(this);
            // Each row starts hidden and 3000 pixels to the right, then slides back. Its slide
            // time grows by 100 ms per row (1000 ms, 1100 ms, 1200 ms), so later rows arrive
            // later.
            tableRow.animate().alpha(0).setDuration(0).start();
            tableRow.animate().translationXBy(3000).setDuration(0).start();
            TextView index = new TextView(this);
            TextView subjects = new TextView(this);
            TextView creditHrs = new TextView(this);
            TextView gradePoint = new TextView(this);
            index.setPadding(5,5,5,5);
            subjects.setPadding(5,5,5,5);
            creditHrs.setPadding(5,5,5,5);
            gradePoint.setPadding(5,5,5,5);
            index.setGravity(Gravity.CENTER);
            index.setTextSize(18);
            subjects.setGravity(Gravity.CENTER);
            subjects.setTextSize(18);
            creditHrs.setGravity(Gravity.CENTER);
            creditHrs.setTextSize(18);
            gradePoint.setGravity(Gravity.CENTER);
            gradePoint.setTextSize(18);
            index.setTextColor(getResources().getColor(android.R.color.black));
            subjects.setTextColor(getResources().getColor(android.R.color.black));
            creditHrs.setTextColor(getResources().getColor(android.R.color.black));
            gradePoint.setTextColor(getResources().getColor(android.R.color.black));
            index.setText((i)+".");
            subjects.setText(c1.getText().toString());
            creditHrs.setText(c2.getText().toString());
            gradePoint.setText(c3.getText().toString());
            tableRow.addView(index);
            tableRow.addView(subjects);
            tableRow.addView(creditHrs);
            tableRow.addView(gradePoint);
            tableRow.setPadding(0,0,0,2);

            tableRow.animate().alpha(1).setDuration(0).start();
            tableRow.animate().translationXBy(-3000).setDuration(delay).start();
            delay+=100;
            tableLayout.addView(tableRow);

        }
    }

    @Override
    public void onClick(View view) {
        // The button's own label holds the toggle state. "Hide details" hides the list and
        // switches the label, and "Show details" does the reverse.
        if (view.getId() == R.id.button1){
            if (button.getText().toString().equals("Hide details")){
                button.setText(R.string.show_details);
                scrollView.setVisibility(View.GONE);
            }
            else if (button.getText().toString().equals("Show details")){
                button.setText(R.string.hide_details);
                scrollView.setVisibility(View.VISIBLE);
            }
        }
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
