package tabs;

import androidx.viewpager2.widget.ViewPager2;

import education.fipnizon.numlgpacalculator.Fragments.GPAFragment;

/**
 * GPAFragment's page callback: once a page is selected, the tabs' tooltips are cleared again.
 */
public class PageCallback extends ViewPager2.OnPageChangeCallback {
    public final GPAFragment fragment;

    public PageCallback(GPAFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        fragment.configureTabs(fragment.tabLayout);
    }
}
