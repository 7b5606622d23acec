/*
 * Builds a tabbed screen: a ViewPager2 fed by GPAPagerAdapter, linked by a TabLayoutMediator to a
 * TabLayout whose position 0 is labelled with the sgpa string and every other position with cgpa.
 * The fragment passes itself to a PageCallback and a TabListener, registered on the pager and the
 * tabs, and the public tabLayout field is set before either is registered. configureTabs clears
 * the tooltip on every tab present when it runs.
 */
package education.fipnizon.numlgpacalculator.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import adapters.GPAPagerAdapter;

import androidx.appcompat.widget.TooltipCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import education.fipnizon.numlgpacalculator.R;

import java.util.Objects;

import tabs.PageCallback;
import tabs.TabListener;

public class GPAFragment extends Fragment {
    public TabLayout tabLayout;
    public final PageCallback pageChangeCallback = new PageCallback(this);
    public final TabListener tabSelectedListener = new TabListener(this);

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View examView = inflater.inflate(R.layout.fragment_gpa, container, false);
        GPAPagerAdapter adapter = new GPAPagerAdapter(getActivity());
        ViewPager2 viewPager = examView.findViewById(R.id.view_pager);
        viewPager.setAdapter(adapter);
        tabLayout = examView.findViewById(R.id.tabs);
        viewPager.registerOnPageChangeCallback(pageChangeCallback);

        configureTabs(tabLayout);
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
        // attaching tab mediator
        new TabLayoutMediator(tabLayout, viewPager,
                (tab, position) -> tab.setText(position == 0 ? R.string.sgpa : R.string.cgpa)
        ).attach();
        // attach() rebuilds the tabs from the adapter, so tabs configured by the earlier call can
        // be replaced; only this second pass reaches the tabs the mediator adds.
        configureTabs(tabLayout);
        return examView;
    }

    public final void configureTabs(TabLayout tabLayout) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // The loop bound keeps the index in range, so getTabAt should not return null here;
            // requireNonNull would throw if it did.
            Objects.requireNonNull(tab);
            // A null text removes any tooltip on the tab's view, so a long press shows no popup.
            TooltipCompat.setTooltipText(
                    tab.view,
                    null
            );
        }
    }


}
