package education.fipnizon.numlgpacalculator.Activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import education.fipnizon.numlgpacalculator.Adapters.NotificationsAdapter;
import education.fipnizon.numlgpacalculator.Classes.Common;
import education.fipnizon.numlgpacalculator.Interfaces.NotificationItemInterface;
import education.fipnizon.numlgpacalculator.Models.FirebaseNotificationModel;
import education.fipnizon.numlgpacalculator.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Lists saved notifications, newest first, after saving the one carried by the launch intent. Each
 * is stored under the string key "1", "2", ... and "notiKey" holds the highest key used.
 */
public class NotificationsActivity extends AppCompatActivity
            implements NotificationItemInterface {

    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    NotificationsAdapter adapter;
    SharedPreferences sharedPreferences;
    String title = null;    //Reset title variable
    String body = null;     //Reset body variable
    String date = null;     //Reset date variable
    String time = null;     //Reset time variable
    List<FirebaseNotificationModel> firebaseNotificationList = new ArrayList<>();

    /**
     * notiKey is the counter used when saving and getNotiKey is the one used when reading. Both
     * default to 0, so with nothing stored the first save uses key 1 and an empty store lists
     * nothing.
     */
    int notiKey = 0; int getNotiKey = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);

        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);

        TextView no = findViewById(R.id.no);

        //Initialise sharedPreference object
        sharedPreferences = getApplicationContext().getSharedPreferences(Common.NOTIFICATION_PREFERENCE, Context.MODE_PRIVATE);

        //Check for data, on first creation only: a recreated activity saved it already
        if(savedInstanceState == null && getIntent().getExtras() != null){
            //Then log data with firebase data keys
            for(String key : getIntent().getExtras().keySet()){
                // Only these four extra keys are read and any other extras are ignored. The
                // notification is saved only if all four are present.
                switch (key) {
                    case "title":   //use case of title
                        title = getIntent().getExtras().getString(key);
                        break;
                    case "message":   //use case of message body
                        body = getIntent().getExtras().getString(key);
                        break;
                    case "date":    //use case of date
                        date = getIntent().getExtras().getString(key);
                        break;
                    case "time":    //use case of time
                        time = getIntent().getExtras().getString(key);
                        break;
                }//switch end
            }//loop end

            //If all of the data is present
            if(title != null && body != null && date != null && time != null){
                //Then put all datas in an array
                String array[] = new String[]{title, body, time, date};

                //Now create an object to strorage each data with a divider of 3 comas
                StringBuilder builder = new StringBuilder();
                // The order here is title, body, time, date. For example "Hi", "Exam", "10:00",
                // "1/2" gives "Hi,,,Exam,,,10:00,,,1/2,,,". The reader below uses indexes 0 to 3
                // in this same order, so both places must change together.
                for(int i = 0; i < array.length; ++i){
                    builder.append(array[i]);   //append each data found at position i
                    builder.append(",,,");  //append a divider to differentate each data
                }//Loop end

                //Find value of notikey in prefference
                notiKey = sharedPreferences.getInt("notiKey", notiKey);
                //increment the value of notikey
                notiKey++;

                //Save notification data in prefference under the notikey value
                sharedPreferences.edit().putString(String.valueOf(notiKey), builder.toString()).apply();

                //Save notikey value in prefference
                sharedPreferences.edit().putInt("notiKey", notiKey).apply();
            }
        }//if statement end

        //Now get the previous value of notikey from prefference
        getNotiKey = sharedPreferences.getInt("notiKey", getNotiKey);

        //Then at this point, get all data and set them to list from notiley value being the key identifier till 1
        for(int i = getNotiKey; i >= 1; --i) {
            //Initialise key above and use it to get it's related data
            String keyValue = sharedPreferences.getString(String.valueOf(i), null);

            //Now is the time to add these data to firebase model and push them to list
            if(keyValue != null) {
                // Keys that have no stored value are skipped, so gaps in the numbering are fine.
                FirebaseNotificationModel model = new FirebaseNotificationModel();
                // split drops the trailing empty piece left by the final divider, leaving four
                // fields.
                String keys[] = keyValue.split(",,,");

                //Now set the values to the model
                model.setTitle(keys[0]);
                model.setBody(keys[1]);
                model.setTime(keys[2]);
                model.setDate(keys[3]);

                //Now that all's set, push model to list
                firebaseNotificationList.add(model);
            }
        }

        //Set layout view
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        //Initialise adapter object
        adapter = new NotificationsAdapter(firebaseNotificationList, this, this);
        recyclerView.setAdapter(adapter);

        //Only when list is empty, show a message no item was found
        if(firebaseNotificationList.size() > 0){
            // The "no" text is shown only when nothing was loaded.
            no.setVisibility(View.GONE);
        }else{
            no.setVisibility(View.VISIBLE);
        }
    }//end of onCreate here.

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            //Remove this activity
            finish();
        }
        return super.onOptionsItemSelected(item);
    }//end of fxn here.

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }//end of fxn here.

    @Override
    public void onNotificationItemClickListener(String body) {
        //Open the message in an alert dialog
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();

        alertDialog.setTitle("Notifications details");
        alertDialog.setIcon(R.drawable.ic_baseline_info_24);
        alertDialog.setMessage(body);
        alertDialog.setCanceledOnTouchOutside(false);
        // With both flags off, neither the back key nor a tap outside closes the dialog. Only the
        // Close button does.
        alertDialog.setCancelable(false);

        //Now set buttons
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInt, int pos) {
                //If user clicked on close button
                if(pos == DialogInterface.BUTTON_POSITIVE){
                    dialogInt.dismiss();
                }
            }
        });
        alertDialog.show();
    }//fxn end here
}//Class end here.
