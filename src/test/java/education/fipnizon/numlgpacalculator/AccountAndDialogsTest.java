/*
 * Robolectric tests of the password screen and of the main menu's exit, sign-out and
 * privacy-policy items. The password tests follow an update through success, a too-short entry, no
 * network, and a failed request. Each test starts signed in with the old password, and a password
 * is checked by reauthenticating the current user, so a change shows as the new credential passing
 * and the old one failing. The last test checks that MainActivity reacts to MessageEvent only
 * while started.
 */
package education.fipnizon.numlgpacalculator;

import static education.fipnizon.numlgpacalculator.Ui.click;
import static education.fipnizon.numlgpacalculator.Ui.menuItem;
import static education.fipnizon.numlgpacalculator.Ui.next;
import static education.fipnizon.numlgpacalculator.Ui.text;
import static education.fipnizon.numlgpacalculator.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.EmailAuthProvider;
import com.google.firebase.auth.FirebaseAuth;

import education.fipnizon.numlgpacalculator.Activities.MainActivity;
import education.fipnizon.numlgpacalculator.Activities.PasswordActivity;
import education.fipnizon.numlgpacalculator.Models.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountAndDialogsTest {
    private static final String EMAIL = "user@example.com";

    /**
     * Runs before each test so there is a current user; passwordIs and the sign-out test both rely
     * on it.
     */
    @Before
    public void signIn() {
        FirebaseAuth.getInstance().signInWithEmailAndPassword(EMAIL, "oldpass1");
    }

    /**
     * True when reauthenticating with this password gives a successful task, read at once without
     * waiting; with no signed-in user getCurrentUser is null and this throws a
     * NullPointerException.
     */
    private static boolean passwordIs(String password) {
        return FirebaseAuth.getInstance().getCurrentUser().reauthenticate(EmailAuthProvider.getCredential(EMAIL, password)).isSuccessful();
    }

    /**
     * Reaches the password screen the way a user does, through the main menu's change_password
     * item.
     */
    private static PasswordActivity openPassword() {
        menuItem(Ui.start(), R.id.change_password);
        return next(PasswordActivity.class);
    }

    @Test
    public void changePasswordUpdatesTheSignedInUsersPassword() {
        PasswordActivity activity = openPassword();
        View screen = activity.getWindow().getDecorView();
        type(screen, R.id.passwordEditText, "newpass1");
        screen.findViewById(R.id.updatePasswordButton).performClick();
        // Checked before Ui.idle: while the update is pending the button is disabled and the
        // progress bar is visible.
        assertFalse(screen.findViewById(R.id.updatePasswordButton).isEnabled());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.progressBar).getVisibility());
        Ui.idle();
        assertEquals("Password updated.", ShadowToast.getTextOfLatestToast());
        assertTrue(passwordIs("newpass1"));
        assertFalse(passwordIs("oldpass1"));
        assertTrue(screen.findViewById(R.id.updatePasswordButton).isEnabled());
        assertEquals(View.GONE, screen.findViewById(R.id.progressBar).getVisibility());
        // After success the field is emptied and the button and progress bar are back to their
        // idle state.
        assertEquals("", text(screen, R.id.passwordEditText));

        // Selecting the home item finishes the password screen.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shortPasswordOfflineAndAFailedUpdateLeaveThePasswordAsItWas() {
        PasswordActivity activity = openPassword();
        View screen = activity.getWindow().getDecorView();
        TextInputLayout layout = screen.findViewById(R.id.layoutPasswordEditText);
        type(screen, R.id.passwordEditText, "abc");
        click(screen, R.id.updatePasswordButton);
        // Three letters fail the strength check and set this message on the layout; typing six
        // characters then turns the error off.
        assertEquals("Password is not strong enough. Use at least 6 characters and a mix of letters and numbers.", layout.getError());
        type(screen, R.id.passwordEditText, "abcdef");
        assertFalse(layout.isErrorEnabled());

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the click must leave the button enabled, the progress bar hidden
        // and the password unchanged.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        click(screen, R.id.updatePasswordButton);
        assertTrue(screen.findViewById(R.id.updatePasswordButton).isEnabled());
        assertEquals(View.GONE, screen.findViewById(R.id.progressBar).getVisibility());
        assertTrue(passwordIs("oldpass1"));

        // Calling updatePassword directly skips the screen's length check, which lets the test
        // reach the update's failure path and its error toast.
        activity.updatePassword("abc");
        Ui.idle();
        assertEquals("Error updating password. Try again later!", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.findViewById(R.id.updatePasswordButton).isEnabled());
        assertTrue(passwordIs("oldpass1"));
    }

    @Test
    public void exitClosesTheMainScreen() {
        MainActivity main = Ui.start();
        menuItem(main, R.id.exit);
        assertTrue(main.isFinishing());
    }

    @Test
    public void signOutSignsTheUserOut() {
        menuItem(Ui.start(), R.id.sign_out);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void privacyPolicyOpensItsPage() {
        MainActivity main = Ui.start();
        menuItem(main, R.id.privacy_policy);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse(main.getString(R.string.privacy_policy_url)), intent.getData());
    }

    /**
     * A code 2 event posted while the activity is stopped is not received; after restart the same
     * event finishes the activity.
     */
    @Test
    public void mainScreenHearsEventsOnlyWhileItRuns() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.pause().stop();
        EventBus.getDefault().post(new MessageEvent(2));
        assertFalse(controller.get().isFinishing());
        controller.start();
        EventBus.getDefault().post(new MessageEvent(2));
        assertTrue(controller.get().isFinishing());
    }
}
