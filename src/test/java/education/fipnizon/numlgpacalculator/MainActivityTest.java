/*
 * Checks the app start and the main screen's tabs. Before any activity runs, the application
 * object is a GPACalculator and the exam_rules preference is 1. The SGPA and CGPA tabs stay in
 * step with the pager in both directions.
 */
package education.fipnizon.numlgpacalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import education.fipnizon.numlgpacalculator.Activities.MainActivity;
import education.fipnizon.numlgpacalculator.Classes.GPACalculator;

import helpers.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsSgpaAndCgpaTabsInStepWithThePager() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GPACalculator);
        assertEquals(1, Preferences.mainPreferences.getInt("exam_rules", -1));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs pending main-thread work before the tabs and pager are read.
        ShadowLooper.idleMainLooper();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        ViewPager2 pager = activity.findViewById(R.id.view_pager);
        assertEquals(2, tabs.getTabCount());
        assertEquals("SGPA", tabs.getTabAt(0).getText().toString());
        assertEquals("CGPA", tabs.getTabAt(1).getText().toString());
        // A tab has no tooltip either before or after it is selected.
        assertNull(tabs.getTabAt(1).view.getTooltipText());
        tabs.getTabAt(1).select();
        ShadowLooper.idleMainLooper();
        assertEquals(1, pager.getCurrentItem());
        assertNull(tabs.getTabAt(1).view.getTooltipText());
        pager.setCurrentItem(0, false);
        ShadowLooper.idleMainLooper();
        assertEquals(0, tabs.getSelectedTabPosition());
        // Back on page 0, the SGPA page's obtained field is on screen.
        assertTrue(activity.findViewById(R.id.obtained).isShown());
    }
}
