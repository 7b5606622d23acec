package androidx.viewpager2.adapter;

import androidx.viewpager2.widget.ViewPager2;

import education.fipnizon.numlgpacalculator.Fragments.GPAFragment;

/**
 * GPAFragment's page callback: once a page is selected, the tabs' tooltips are cleared again.
 * The int that GPAFragment passes is not used.
 */
public class c_2 extends ViewPager2.OnPageChangeCallback {
    public final GPAFragment fragment;

    public c_2(GPAFragment fragment, int id) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        fragment.configureTabs(fragment.tabLayout);
    }
}
