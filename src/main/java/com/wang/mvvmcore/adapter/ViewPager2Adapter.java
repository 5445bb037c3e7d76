/*
 * A ViewPager2 adapter over a caller-supplied fragment list. It can be built from an activity or
 * from a fragment manager with a lifecycle. Item count and created fragments come straight from
 * that list.
 */
package com.wang.mvvmcore.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

public class ViewPager2Adapter extends FragmentStateAdapter {

    private List<Fragment> fragments;


    public ViewPager2Adapter(@NonNull FragmentActivity fragmentActivity, List<Fragment> f) {
        super(fragmentActivity);
        // The caller's list is stored as given. Later changes to that list change what the adapter
        // reports.
        this.fragments = f;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Returns the existing instance at that index rather than building a new fragment.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }


    public ViewPager2Adapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle, List<Fragment> f) {
        super(fragmentManager, lifecycle);

        this.fragments = f;
    }
}
