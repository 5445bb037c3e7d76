/*
 * Four string ObservableFields for a bike-sharing screen, each starting empty; a bound layout
 * reads them, and callers update them with set() so the view refreshes.
 */
package com.dalvero.custom.newversion.ui.viewModel

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.ObservableField

import com.dalvero.custom.newversion.commonUI.baseViewModel.BaseActivityLifecycleViewModel

class ShareBikeManagerViewModel(mActivity: AppCompatActivity) : BaseActivityLifecycleViewModel(mActivity) {
    /**
     * 分享获得多少个用户
     */
    val memberCount = ObservableField("")

    /**
     * 自行车图片
     */
    val bikeUrl = ObservableField("")

    /**
     * 自行车名称
     */
    val bikeName = ObservableField("")

    /**
     * 分享者昵称
     */
    val userName = ObservableField("")
}
