package androidx.viewpager2.adapter;

import androidx.viewpager2.widget.ViewPager2;

import education.fipnizon.numlgpacalculator.Fragments.GPAFragment;

/**
 * GPAFragment's page callback: once a page is selected, the tabs' tooltips are cleared again.
 */
public class c_2 extends ViewPager2.OnPageChangeCallback {
    public final GPAFragment fragment;
    public final int id;

    public c_2(GPAFragment fragment, int id) {
        this.fragment = fragment;
        this.id = id;
    }

    @Override
    public void onPageSelected(int position) {
        if (fragment.tabLayout != null) {
            fragment.configureTabs(fragment.tabLayout);
        }
    }
}
