/*
 * Inflates activity_main and builds the options menu. Each known menu id either starts another
 * screen with an explicit Intent or shows a dialog fragment on the support fragment manager.
 * Events posted on the default EventBus reach onMessageEvent only while the activity is between
 * onStart and onStop, and codes other than those it checks are ignored.
 */
package education.fipnizon.numlgpacalculator.Activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import education.fipnizon.numlgpacalculator.Fragments.ExitDialogFragment;
import education.fipnizon.numlgpacalculator.Fragments.PrivacyIntent;
import education.fipnizon.numlgpacalculator.Fragments.SignOutDialog;
import education.fipnizon.numlgpacalculator.Models.MessageEvent;
import education.fipnizon.numlgpacalculator.R;

/**
 * The launcher: shows GPAFragment (activity_main), opens the other screens and dialogs from its
 * menu, and handles the dialogs' events while it runs.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop keeps the two calls paired. EventBus
        // throws if the same subscriber is registered twice, and a stopped activity receives no
        // events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true is what makes the inflated menu appear.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.saved_sgpas) {
            startActivity(new Intent(this, SavedGPAActivity.class));
        } else if (id == R.id.notifications) {
            startActivity(new Intent(this, NotificationsActivity.class));
        } else if (id == R.id.change_password) {
            startActivity(new Intent(this, PasswordActivity.class));
        } else if (id == R.id.privacy_policy) {
            // The three dialog items show a fragment under a tag instead of starting an activity.
            new PrivacyIntent().show(getSupportFragmentManager(), "privacy");
        } else if (id == R.id.sign_out) {
            new SignOutDialog().show(getSupportFragmentManager(), "sign_out");
        } else if (id == R.id.exit) {
            new ExitDialogFragment().show(getSupportFragmentManager(), "exit");
        } else {
            // Ids not matched here, such as the home item, go to the superclass; every matched id
            // falls through to return true as consumed.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /** 2 closes the app, 3 signs the user out, 4 opens the privacy policy page. */
    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        if (event.code == 2) {
            // With no thread mode on @Subscribe, EventBus calls this on the thread that posted the
            // event.
            finish();
        } else if (event.code == 3) {
            FirebaseAuth.getInstance().signOut();
        } else if (event.code == 4) {
            // The page address comes from a string resource and is opened with ACTION_VIEW, so
            // whichever installed app handles the link shows it.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_policy_url))));
        }
    }
}
