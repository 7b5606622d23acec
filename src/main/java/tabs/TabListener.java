package tabs;

import com.google.android.material.tabs.TabLayout;

import education.fipnizon.numlgpacalculator.Fragments.GPAFragment;

/**
 * GPAFragment's tab listener: a selected tab gets its tooltip cleared again, as configureTabs
 * does for every tab.
 */
public class TabListener implements TabLayout.OnTabSelectedListener {
    public final GPAFragment fragment;

    public TabListener(GPAFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        fragment.configureTabs(fragment.tabLayout);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
