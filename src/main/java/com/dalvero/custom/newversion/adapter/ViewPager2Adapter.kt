/*
 * Serves a fixed set of fragments to a ViewPager2, one page per fragment, in list order. The
 * constructor copies the caller's list into a private list, so adding to or removing from the
 * original later changes neither the page count nor the pages.
 */
package com.dalvero.custom.newversion.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class ViewPager2Adapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    baseFragments: List<Fragment>,
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    private val baseFragments = arrayListOf<Fragment>()

    init {
        this.baseFragments.clear()
        this.baseFragments.addAll(baseFragments)
    }

    override fun getItemCount(): Int {
        return baseFragments.size
    }

    /**
     * Hands back the stored instance for the position rather than building a new fragment.
     */
    override fun createFragment(position: Int): Fragment {
        return baseFragments[position]
    }
}
