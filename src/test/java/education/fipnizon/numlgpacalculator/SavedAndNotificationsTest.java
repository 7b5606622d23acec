/*
 * Robolectric tests of the saved-SGPA screen and the notifications screen. The saved list is read
 * from and written back to the saved-SGPA preference file, whose entries are
 * title,SGPA,credits,null, strings under keys 1 up to resultKey. The tests check that adding,
 * deleting, undoing and deleting all keep the list and the file matching, and that the CGPA import
 * sees the result. Notifications arrive as title, message, date and time extras on the intent that
 * starts their screen; they are counted by notiKey and listed newest first.
 */
package education.fipnizon.numlgpacalculator;

import static education.fipnizon.numlgpacalculator.Ui.click;
import static education.fipnizon.numlgpacalculator.Ui.delete;
import static education.fipnizon.numlgpacalculator.Ui.dialog;
import static education.fipnizon.numlgpacalculator.Ui.error;
import static education.fipnizon.numlgpacalculator.Ui.menu;
import static education.fipnizon.numlgpacalculator.Ui.menuItem;
import static education.fipnizon.numlgpacalculator.Ui.next;
import static education.fipnizon.numlgpacalculator.Ui.page;
import static education.fipnizon.numlgpacalculator.Ui.rows;
import static education.fipnizon.numlgpacalculator.Ui.snackbar;
import static education.fipnizon.numlgpacalculator.Ui.text;
import static education.fipnizon.numlgpacalculator.Ui.type;
import static education.fipnizon.numlgpacalculator.Ui.undo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import education.fipnizon.numlgpacalculator.Activities.MainActivity;
import education.fipnizon.numlgpacalculator.Activities.NotificationsActivity;
import education.fipnizon.numlgpacalculator.Activities.SavedGPAActivity;
import education.fipnizon.numlgpacalculator.Classes.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SavedAndNotificationsTest {

    /**
     * Opens a preference file of the test application by name, so tests can seed and read the
     * screens' stores directly.
     */
    private static SharedPreferences preferences(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static SavedGPAActivity openSaved(MainActivity main) {
        menuItem(main, R.id.saved_sgpas);
        return next(SavedGPAActivity.class);
    }

    /**
     * Opens the add dialog, fills in title, SGPA and credits and presses save, then returns the
     * form so a test can read field errors when the save is refused.
     */
    private static View add(SavedGPAActivity saved, String title, String sgpa, String credits) {
        click(saved.getWindow().getDecorView(), R.id.add);
        View form = dialog().getWindow().getDecorView();
        type(form, R.id.save, title);
        type(form, R.id.save1, sgpa);
        type(form, R.id.save2, credits);
        click(form, R.id.saveButton);
        return form;
    }

    /**
     * Extras come as name, value pairs, so an even count is needed or the loop reads past the
     * array's end. The activity is taken through setup, then idle runs its posted work before the
     * checks.
     */
    private static ActivityController<NotificationsActivity> notified(String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotificationsActivity.class);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        ActivityController<NotificationsActivity> controller = Robolectric.buildActivity(NotificationsActivity.class, intent).setup();
        Ui.idle();
        return controller;
    }

    /**
     * Returns the list row at the given child position of the RecyclerView.
     */
    private static View item(NotificationsActivity activity, int position) {
        return ((RecyclerView) activity.findViewById(R.id.recyclerView)).getChildAt(position);
    }

    @Test
    public void savedSgpasListAddDeleteAndUndoKeepTheStoreInStep() {
        // The first title contains a comma, and the list still shows it whole, so the stored entry
        // is not cut at its first comma.
        preferences(Common.SAVED_SGPA_PREFERENCE).edit().putString("1", "Fall, 2025,3.59,5,null,")
                .putString("2", "Winter,3.0,16,null,").putInt("resultKey", 2).apply();
        MainActivity main = Ui.start();
        SavedGPAActivity saved = openSaved(main);
        View screen = saved.getWindow().getDecorView();
        assertEquals("Fall, 2025|3.59|5;Winter|3.0|16;", rows(screen, 1));
        assertEquals(View.GONE, screen.findViewById(R.id.no).getVisibility());
        // Delete all is enabled and the no view is hidden while there are entries.
        assertTrue(menu(saved).findItem(R.id.delete_all).isEnabled());

        add(saved, "Spring", "3.456", "17");
        // The SGPA is cut to two decimals, and the new entry is written under the next key, 3.
        assertEquals("Fall, 2025|3.59|5;Winter|3.0|16;Spring|3.45|17;", rows(screen, 1));
        assertEquals("Spring,3.45,17,null,", preferences(Common.SAVED_SGPA_PREFERENCE).getString("3", null));

        delete(screen, 1);
        assertEquals("SGPA deleted!", snackbar(saved));
        // Deleting the first entry renumbers the store: Winter moves to key 1 and resultKey drops
        // to 2.
        assertEquals("Winter|3.0|16;Spring|3.45|17;", rows(screen, 1));
        assertEquals("Winter,3.0,16,null,", preferences(Common.SAVED_SGPA_PREFERENCE).getString("1", null));
        assertEquals(2, preferences(Common.SAVED_SGPA_PREFERENCE).getInt("resultKey", 0));
        undo(saved);
        // Undo appends the entry to the end of both the list and the store, under key 3.
        assertEquals("Winter|3.0|16;Spring|3.45|17;Fall, 2025|3.59|5;", rows(screen, 1));
        assertEquals("Fall, 2025,3.59,5,null,", preferences(Common.SAVED_SGPA_PREFERENCE).getString("3", null));

        View cgpa = page(main, 1);
        // The CGPA import reads the same store, so it shows the entries in their new order.
        menuItem(main, R.id.import_sgpa);
        assertEquals("Winter|3.0|16;Spring|3.45|17;Fall, 2025|3.59|5;", rows(cgpa, 1));
    }

    @Test
    public void deleteAllEmptiesTheListAndTheStoreAndDisablesItself() {
        SavedGPAActivity saved = openSaved(Ui.start());
        View screen = saved.getWindow().getDecorView();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no).getVisibility());
        // With an empty store the no view is shown and delete all is disabled.
        assertFalse(menu(saved).findItem(R.id.delete_all).isEnabled());

        add(saved, "Spring", "3.5", "17");
        assertEquals(View.GONE, screen.findViewById(R.id.no).getVisibility());
        assertTrue(menu(saved).findItem(R.id.delete_all).isEnabled());
        // Delete all asks first; confirming clears the list, sets resultKey to 0, removes key 1,
        // shows the no view and disables the item again.
        menuItem(saved, R.id.delete_all);
        AlertDialog ask = (AlertDialog) dialog();
        assertEquals("Delete", text(ask.getWindow().getDecorView(), androidx.appcompat.R.id.alertTitle));
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Ui.idle();
        assertEquals("", rows(screen, 1));
        assertEquals(0, preferences(Common.SAVED_SGPA_PREFERENCE).getInt("resultKey", -1));
        assertNull(preferences(Common.SAVED_SGPA_PREFERENCE).getString("1", null));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no).getVisibility());
        assertFalse(menu(saved).findItem(R.id.delete_all).isEnabled());
    }

    @Test
    public void addDialogRefusesEmptyAndOutOfRangeFields() {
        SavedGPAActivity saved = openSaved(Ui.start());
        // Each refused save leaves an error: an empty title, SGPA or credits field gets one on its
        // own layout, then an out-of-range SGPA or credits value gets a Range error. The dialog
        // stays open and nothing is stored.
        View form = add(saved, "", "3.5", "17");
        assertEquals("Title cannot be empty.", ((TextInputLayout) form.findViewById(R.id.layoutsave)).getError());
        form = add(saved, "Spring", "", "17");
        assertEquals("SGPA cannot be empty.", ((TextInputLayout) form.findViewById(R.id.layoutsave1)).getError());
        form = add(saved, "Spring", "3.5", "");
        assertEquals("Credit hours cannot be empty.", ((TextInputLayout) form.findViewById(R.id.layoutsave2)).getError());
        form = add(saved, "Spring", "4.5", "17");
        assertEquals("Range(0.00-4.00)", error(form, R.id.save1));
        form = add(saved, "Spring", "3.5", "25");
        assertEquals("Range(1-24)", error(form, R.id.save2));
        assertTrue(dialog().isShowing());
        assertEquals("", rows(saved.getWindow().getDecorView(), 1));
        assertEquals(0, preferences(Common.SAVED_SGPA_PREFERENCE).getInt("resultKey", 0));
    }

    @Test
    public void notificationsStoreTheIntentsNotificationAndListNewestFirst() {
        // Opened from the menu with no extras and an empty store, the screen shows its no view.
        menuItem(Ui.start(), R.id.notifications);
        NotificationsActivity empty = next(NotificationsActivity.class);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.no).getVisibility());

        // Each complete set of four extras stores one notification and raises notiKey by one.
        notified("title", "Exam", "message", "The timetable for the final exams is out now", "date", "1/2", "time", "10:00");
        assertEquals(1, preferences(Common.NOTIFICATION_PREFERENCE).getInt("notiKey", 0));
        NotificationsActivity activity = notified("title", "Fees", "message", "Due Friday", "date", "3/2", "time", "9:00").recreate().get();
        assertEquals(2, preferences(Common.NOTIFICATION_PREFERENCE).getInt("notiKey", 0));
        assertEquals(View.GONE, activity.findViewById(R.id.no).getVisibility());
        // The newest is first, titled as [date at time] followed by the title. A long body is
        // shortened with an ellipsis, while a short one shows in full.
        assertEquals("[3/2 at 9:00]\nFees", text(item(activity, 0), R.id.title));
        assertEquals("Due Friday", text(item(activity, 0), R.id.body));
        assertEquals("[1/2 at 10:00]\nExam", text(item(activity, 1), R.id.title));
        assertEquals("The timetable for the fin...", text(item(activity, 1), R.id.body));

        // The older item's view button opens a dialog with the full body, and the positive button
        // closes it.
        click(item(activity, 1), R.id.view_button);
        AlertDialog details = (AlertDialog) dialog();
        assertEquals("Notifications details", text(details.getWindow().getDecorView(), androidx.appcompat.R.id.alertTitle));
        assertEquals("The timetable for the final exams is out now", text(details.getWindow().getDecorView(), android.R.id.message));
        details.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Ui.idle();
        assertFalse(details.isShowing());
    }

    @Test
    public void notificationWithoutAllFourExtrasIsNotStored() {
        // Without the time extra nothing is stored, notiKey stays 0 and the empty view stays
        // visible.
        NotificationsActivity activity = notified("title", "Exam", "message", "Soon", "date", "1/2").get();
        assertEquals(0, preferences(Common.NOTIFICATION_PREFERENCE).getInt("notiKey", 0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no).getVisibility());
    }
}
