/*
 * FragmentStateAdapter that hands ViewPager2 the fragments from a list given at construction, with
 * the page count taken from that list.
 */
package com.dalvero.custom.review.baseAdapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

public class ViewPager2Adapter extends FragmentStateAdapter {

    public List<Fragment> baseFragments;

    public ViewPager2Adapter(@NonNull FragmentActivity fragmentActivity,List<Fragment> baseFragments) {
        super(fragmentActivity);
        this.baseFragments = baseFragments;
    }

    /**
     * Takes an explicit manager and lifecycle, such as a parent fragment's child manager and
     * lifecycle, instead of the activity's.
     */
    public ViewPager2Adapter(@NonNull FragmentManager fragmentManager,
                             @NonNull Lifecycle lifecycle,List<Fragment> baseFragments) {
        super(fragmentManager, lifecycle);
        this.baseFragments = baseFragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Returns the stored instance for that position rather than constructing a new one.
        return baseFragments.get(position);
    }

    @Override
    public int getItemCount() {
        return baseFragments.size();
    }
}
