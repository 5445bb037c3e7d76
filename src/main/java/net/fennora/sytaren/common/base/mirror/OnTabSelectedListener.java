package net.fennora.sytaren.common.base.mirror;

import com.google.android.material.tabs.TabLayout;

/**
 * A tab of a layer's tab title was selected.
 */
public interface OnTabSelectedListener {
    void onTabSelected(TabLayout tabLayout, TabLayout.Tab tab);
}
