/*
 * Gives a ViewPager2 two pages, each built new when requested: position 0 makes an SGPAFragment
 * and any other position makes a CGPAFragment. The fixed count of 2 means only positions 0 and 1
 * are ever asked for.
 */
package adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import education.fipnizon.numlgpacalculator.Fragments.CGPAFragment;
import education.fipnizon.numlgpacalculator.Fragments.SGPAFragment;

/**
 * GPAFragment's pages: the SGPA calculator, then the CGPA calculator.
 */
public class GPAPagerAdapter extends FragmentStateAdapter {

    public GPAPagerAdapter(FragmentActivity activity) {
        super(activity);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return position == 0 ? new SGPAFragment() : new CGPAFragment();
    }

    @Override
    public int getItemCount() {
        return 2;
    }
}
