/*
 * ViewPager2 page-change callback whose onPageSelected is empty, so selecting a page triggers no
 * action in this fragment.
 */
package com.dalvero.custom.newversion.ui.fragment.bike

import androidx.viewpager2.widget.ViewPager2

class BikeHomePageChangeCallback : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            // 页面切换时无需处理
        }
    }
