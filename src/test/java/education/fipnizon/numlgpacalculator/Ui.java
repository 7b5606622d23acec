package education.fipnizon.numlgpacalculator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.tabs.TabLayout;

import education.fipnizon.numlgpacalculator.Activities.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** What the tests do as a user does: start, tap, type, and read what shows. */
final class Ui {

    static void idle() {
        ShadowLooper.idleMainLooper();
    }

    static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Selects the main screen's tab and returns its page. */
    static View page(MainActivity activity, int tab) {
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(tab).select();
        idle();
        return activity.getSupportFragmentManager().findFragmentByTag("f" + tab).requireView();
    }

    /** The action bar's menu. */
    static android.view.Menu menu(Activity activity) {
        return ((Toolbar) activity.findViewById(androidx.appcompat.R.id.action_bar)).getMenu();
    }

    static void menuItem(Activity activity, int id) {
        menu(activity).performIdentifierAction(id, 0);
        idle();
    }

    static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The error that a text field shows. */
    static String error(View root, int id) {
        return ((TextView) root.findViewById(id)).getError().toString();
    }

    /** The table's rows from row first on, each as its cells' texts joined by "|", then ";". */
    static String rows(View root, int first) {
        TableLayout table = root.findViewById(R.id.myTable);
        StringBuilder rows = new StringBuilder();
        for (int i = first; i < table.getChildCount(); i++) {
            List<String> cells = new ArrayList<>();
            ViewGroup row = (ViewGroup) table.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                if (row.getChildAt(j) instanceof TextView) {
                    cells.add(((TextView) row.getChildAt(j)).getText().toString());
                }
            }
            rows.append(String.join("|", cells)).append(';');
        }
        return rows.toString();
    }

    /** Taps the delete icon of the table's row i (1 is the first after the header). */
    static void delete(View root, int i) {
        ViewGroup row = (ViewGroup) ((TableLayout) root.findViewById(R.id.myTable)).getChildAt(i);
        row.getChildAt(row.getChildCount() - 1).performClick();
        idle();
    }

    /** The Snackbar shown now; one left from an earlier test is first let go (its hide animation). */
    static String snackbar(Activity activity) {
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        return text(activity.getWindow().getDecorView(), com.google.android.material.R.id.snackbar_text);
    }

    static void undo(Activity activity) {
        click(activity.getWindow().getDecorView(), com.google.android.material.R.id.snackbar_action);
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Creates the activity that the app started last, from its intent. */
    static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }
}
