/*
 * Robolectric tests of the two calculator pages and their result screens. Subjects are entered as
 * marks out of 100 with credit hours and are graded into a letter and points; SGPA is the
 * credit-weighted mean of those points. Semesters are entered as an SGPA with credits, and CGPA is
 * their credit-weighted mean. The expected values show both results cut to two decimals, not
 * rounded. The tests also cover field checks, deleting with undo, reset, saving an SGPA to the
 * preference file, and importing saved SGPAs into the CGPA page.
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
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;

import education.fipnizon.numlgpacalculator.Activities.MainActivity;
import education.fipnizon.numlgpacalculator.Activities.ResultCGPAActivity;
import education.fipnizon.numlgpacalculator.Activities.ResultSGPAActivity;
import education.fipnizon.numlgpacalculator.Classes.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {

    /**
     * The preference file that the save dialog writes and the CGPA import reads; entries sit under
     * keys 1, 2 and so on, and resultKey holds their count.
     */
    private static SharedPreferences saved() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(Common.SAVED_SGPA_PREFERENCE, Context.MODE_PRIVATE);
    }

    /**
     * Fills the marks and credit fields and presses save, so each call adds one row when both
     * fields pass the checks.
     */
    private static void addSubject(View page, String marks, String credits) {
        type(page, R.id.obtained, marks);
        type(page, R.id.credits, credits);
        click(page, R.id.save);
    }

    /**
     * On the CGPA page the obtained field takes the SGPA, so a semester is a title plus an
     * addSubject call.
     */
    private static void addSemester(View page, String title, String gpa, String credits) {
        type(page, R.id.title, title);
        addSubject(page, gpa, credits);
    }

    /**
     * Shared fixture: subjects of 75 marks with 3 credits and 85 with 2, then Calculate, returning
     * the result screen.
     */
    private static ResultSGPAActivity sgpaResult() {
        View page = page(Ui.start(), 0);
        addSubject(page, "75", "3");
        addSubject(page, "85", "2");
        click(page, R.id.calculate);
        return next(ResultSGPAActivity.class);
    }

    /**
     * Ends with the details shown, as they started: the first click hides the scroll view and the
     * second shows it again.
     */
    private static void toggleDetails(View result) {
        click(result, R.id.button1);
        assertEquals("Show details", text(result, R.id.button1));
        assertEquals(View.GONE, result.findViewById(R.id.scrollView).getVisibility());
        click(result, R.id.button1);
        assertEquals("Hide details", text(result, R.id.button1));
        assertEquals(View.VISIBLE, result.findViewById(R.id.scrollView).getVisibility());
    }

    @Test
    public void sgpaSavesGradedSubjectRowsAndCalculateOpensTheResult() {
        View page = page(Ui.start(), 0);
        addSubject(page, "75", "3");
        assertEquals("Added(1)", text(page, R.id.save));
        addSubject(page, "85", "2");
        // Each row reads marks|credits|grade|points: 75 grades B1 at 3.33, 85 grades A2 at 4.0,
        // and the marks field is cleared after a save.
        assertEquals("75|3|B1|3.33;85|2|A2|4.0;", rows(page, 1));
        assertEquals("", text(page, R.id.obtained));
        click(page, R.id.calculate);
        View result = next(ResultSGPAActivity.class).getWindow().getDecorView();
        // (3.33*3 + 4.0*2)/5 = 17.99/5 = 3.598, which shows as 3.59, so the SGPA is truncated
        // rather than rounded.
        assertEquals("SGPA = 3.59", text(result, R.id.result));
    }

    @Test
    public void sgpaResultShowsTotalsTogglesDetailsAndSavesTheEntry() {
        ResultSGPAActivity activity = sgpaResult();
        View result = activity.getWindow().getDecorView();
        assertEquals("SGPA = 3.59", text(result, R.id.result));
        // The percentage is obtained marks over the maximum: 160 out of 2*100 gives 80.0%.
        assertEquals("Percentage = 80.0%", text(result, R.id.percentage));
        assertEquals("Obtained marks = 160", text(result, R.id.totalobtainedmarks));
        assertEquals("1.|75|3|B1|3.33;2.|85|2|A2|4.0;", rows(result, 0));
        toggleDetails(result);

        menuItem(activity, R.id.saveMenu);
        Dialog save = dialog();
        // The save dialog comes prefilled with the SGPA and the total credits, 3+2=5.
        assertEquals("3.59", text(save.getWindow().getDecorView(), R.id.save1));
        assertEquals("5", text(save.getWindow().getDecorView(), R.id.save2));
        click(save.getWindow().getDecorView(), R.id.saveButton);
        assertEquals("Title cannot be empty.", ((TextInputLayout) save.findViewById(R.id.layoutsave)).getError());
        type(save.getWindow().getDecorView(), R.id.save, "Fall");
        click(save.getWindow().getDecorView(), R.id.saveButton);
        assertFalse(save.isShowing());
        assertEquals("SGPA saved.", ShadowToast.getTextOfLatestToast());
        // Stored as title,SGPA,credits,null, under the next key, with resultKey counting the
        // entries.
        assertEquals("Fall,3.59,5,null,", saved().getString("1", null));
        assertEquals(1, saved().getInt("resultKey", 0));

        menuItem(activity, R.id.saveMenu);
        type(dialog().getWindow().getDecorView(), R.id.save, "Spring");
        click(dialog().getWindow().getDecorView(), R.id.saveButton);
        // A second save takes the next key, 2.
        assertEquals("Spring,3.59,5,null,", saved().getString("2", null));

        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cgpaSavesSemesterRowsAndImportsSavedSgpasFromTheMenu() {
        MainActivity main = Ui.start();
        page(main, 0);
        // The import item is visible only while the CGPA page is showing.
        assertFalse(menu(main).findItem(R.id.import_sgpa).isVisible());
        View page = page(main, 1);
        assertTrue(menu(main).findItem(R.id.import_sgpa).isVisible());

        addSemester(page, "Sem1", "3.456", "18");
        addSemester(page, "", "3.0", "16");
        // The SGPA is cut to two decimals (3.456 becomes 3.45), and an empty title becomes
        // Semester.
        assertEquals("Sem1|3.45|18;Semester|3.0|16;", rows(page, 1));
        menuItem(main, R.id.import_sgpa);
        // With nothing saved, import only shows a toast and leaves the rows as they were.
        assertEquals("No SGPA found", ShadowToast.getTextOfLatestToast());
        assertEquals("Sem1|3.45|18;Semester|3.0|16;", rows(page, 1));

        saved().edit().putString("1", "Fall,3.59,5,null,").putString("2", "Spring,2.5,17,null,").putInt("resultKey", 2).apply();
        menuItem(main, R.id.import_sgpa);
        // A non-empty import replaces the page's rows with the saved entries in key order.
        assertEquals("Fall|3.59|5;Spring|2.5|17;", rows(page, 1));
        click(page, R.id.calculate);
        // (3.59*5 + 2.5*17)/22 = 60.45/22 = 2.747, which shows as 2.74.
        assertEquals("CGPA = 2.74", text(next(ResultCGPAActivity.class).getWindow().getDecorView(), R.id.result));
    }

    @Test
    public void cgpaResultShowsTheCgpaAndTheCopiedRows() {
        View page = page(Ui.start(), 1);
        addSemester(page, "Sem1", "3.5", "18");
        addSemester(page, "Sem2", "3.0", "16");
        click(page, R.id.calculate);
        ResultCGPAActivity activity = next(ResultCGPAActivity.class);
        View result = activity.getWindow().getDecorView();
        // (3.5*18 + 3.0*16)/34 = 111/34 = 3.264, which shows as 3.26; the result rows are numbered
        // copies of the page's rows.
        assertEquals("CGPA = 3.26", text(result, R.id.result));
        assertEquals("1.|Sem1|3.5|18;2.|Sem2|3.0|16;", rows(result, 0));
        toggleDetails(result);
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sgpaGradesEachMarkBand() {
        View page = page(Ui.start(), 0);
        // Eleven marks from 49 to 100, one credit each, fix the grade and points expected for each
        // mark.
        for (String marks : new String[]{"49", "50", "60", "64", "67", "70", "74", "77", "80", "90", "100"}) {
            addSubject(page, marks, "1");
        }
        assertEquals("49|1|F|0.0;50|1|D|1.5;60|1|C2|2.0;64|1|C1|2.33;67|1|B3|2.66;70|1|B2|3.0;"
                + "74|1|B1|3.33;77|1|A3|3.66;80|1|A2|4.0;90|1|A1|4.0;100|1|A1|4.0;", rows(page, 1));
    }

    @Test
    public void sgpaRefusesEmptyAndOutOfRangeFields() {
        View page = page(Ui.start(), 0);
        click(page, R.id.calculate);
        // On an empty list, Calculate and Reset only show toasts.
        assertEquals("Add at least one subject.", ShadowToast.getTextOfLatestToast());
        click(page, R.id.reset);
        assertEquals("No need to reset.", ShadowToast.getTextOfLatestToast());
        addSubject(page, "", "3");
        assertEquals("Error: Required fields are empty.", ShadowToast.getTextOfLatestToast());
        addSubject(page, "101", "3");
        // Marks above 100 set a Range error on the marks field and credits of 5 set one on the
        // credit field; neither adds a row.
        assertEquals("Range(0-100)", error(page, R.id.obtained));
        assertEquals("Error: Obtained marks or Credit hour is out of range.", ShadowToast.getTextOfLatestToast());
        addSubject(page, "75", "5");
        assertEquals("Range(1-4)", error(page, R.id.credits));
        assertEquals("Error: Obtained marks or Credit hour is out of range.", ShadowToast.getTextOfLatestToast());
        assertEquals("", rows(page, 1));
    }

    @Test
    public void sgpaDeleteUndoAndResetKeepTheTotals() {
        MainActivity main = Ui.start();
        View page = page(main, 0);
        addSubject(page, "75", "3");
        addSubject(page, "85", "2");
        // Deleting the first row shows a snackbar and the save label's count drops to 1. Undo puts
        // the row back at the end rather than in its old place, and the SGPA is still 3.59.
        delete(page, 1);
        assertEquals("Subject deleted!", snackbar(main));
        assertEquals("85|2|A2|4.0;", rows(page, 1));
        assertEquals("AddED(1)", text(page, R.id.save));
        undo(main);
        assertEquals("85|2|A2|4.0;75|3|B1|3.33;", rows(page, 1));
        click(page, R.id.calculate);
        assertEquals("SGPA = 3.59", text(next(ResultSGPAActivity.class).getWindow().getDecorView(), R.id.result));

        // Reset asks first; after the positive button and idle the list is empty, the save label
        // is back to Add, and Calculate refuses again.
        click(page, R.id.reset);
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Ui.idle();
        assertEquals("Operation successful!", snackbar(main));
        assertEquals("", rows(page, 1));
        assertEquals("Add", text(page, R.id.save));
        click(page, R.id.calculate);
        assertEquals("Add at least one subject.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cgpaRefusesOutOfRangeFieldsAndDeletesUndoesAndResets() {
        MainActivity main = Ui.start();
        View page = page(main, 1);
        click(page, R.id.calculate);
        assertEquals("Add at least one semester GPA.", ShadowToast.getTextOfLatestToast());
        // CGPA page limits: SGPA from 0.00 to 4.00 and credits from 1 to 24; refused semesters add
        // no rows.
        addSemester(page, "Sem1", "4.5", "18");
        assertEquals("Range(0.00-4.00)", error(page, R.id.obtained));
        assertEquals("Error: SGPA or Credit hour is out of range.", ShadowToast.getTextOfLatestToast());
        addSemester(page, "Sem1", "3.5", "25");
        assertEquals("Range(1-24)", error(page, R.id.credits));
        assertEquals("", rows(page, 1));

        addSemester(page, "Sem1", "3.5", "18");
        addSemester(page, "Sem2", "3.0", "16");
        // Same delete and undo behaviour as the SGPA page with its own snackbar text; the restored
        // row goes to the end and the CGPA stays 3.26.
        delete(page, 1);
        assertEquals("SGPA deleted!", snackbar(main));
        assertEquals("Sem2|3.0|16;", rows(page, 1));
        undo(main);
        assertEquals("Sem2|3.0|16;Sem1|3.5|18;", rows(page, 1));
        click(page, R.id.calculate);
        assertEquals("CGPA = 3.26", text(next(ResultCGPAActivity.class).getWindow().getDecorView(), R.id.result));

        // After a confirmed reset the list is empty, so a second reset only reports that there is
        // nothing to reset.
        click(page, R.id.reset);
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Ui.idle();
        assertEquals("", rows(page, 1));
        click(page, R.id.reset);
        assertEquals("No need to reset.", ShadowToast.getTextOfLatestToast());
    }
}
