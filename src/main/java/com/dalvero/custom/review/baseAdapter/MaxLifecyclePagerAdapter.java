/*
 * FragmentPagerAdapter that serves pages and tab titles from two public lists, which callers fill
 * after construction; the page count comes from fragments alone.
 */
package com.dalvero.custom.review.baseAdapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class MaxLifecyclePagerAdapter extends FragmentPagerAdapter {

    public List<Fragment> fragments;
    public List<String> titles;

    @Override
    public CharSequence getPageTitle(int position) {
        // titles needs at least as many entries as fragments, or this index throws.
        return titles.get(position);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
       return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    protected MaxLifecyclePagerAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }
}
