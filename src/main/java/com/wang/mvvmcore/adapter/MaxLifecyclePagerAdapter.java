/*
 * A ViewPager adapter backed by a fragment list and a parallel title list. Count and page content
 * come from the fragments, and each title is read at the same index.
 */
package com.wang.mvvmcore.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MaxLifecyclePagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();
    private List<? extends CharSequence> titles;


    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title is taken at the same position as the fragment, so titles need at least as many
        // entries as fragments.
        return titles.get(position);
    }

    /**
     * The constructor is protected, so instances come only from subclasses or this package.
     */
    protected MaxLifecyclePagerAdapter(FragmentManager fm) {
        super(fm);
    }

}
