/*
 * View state of a Bluetooth bike search screen, kept as observable flags and texts. Every
 * visibility flag starts false, and the search button starts enabled with its search-again label.
 * searchAnimationShow and searchAnimationStatus are separate, so showing the animation and running
 * it must be set independently.
 */
package com.dalvero.custom.newversion.ui.viewModel.bike

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField

import com.dalvero.custom.newversion.commonUI.baseUi.BaseActivity
import com.dalvero.custom.newversion.commonUI.baseViewModel.BaseActivityLifecycleViewModel

class BikeBleSearchViewModel(mActivity: BaseActivity) : BaseActivityLifecycleViewModel(mActivity) {

    /**
     * 搜索中的文字
     */
    val searchText = ObservableField("")

    //想要的效果 显示
    val wantShow = ObservableBoolean(false)

    //其他个性化的内容 显示
    val otherShow = ObservableBoolean(false)

    //其他个性化的提示文字 显示
    val otherTextShow = ObservableBoolean(false)

    //中间大的搜索动画显示
    val searchAnimationShow = ObservableBoolean(false)

    //中间大的搜索动画 状态(开始动画 停止动画)
    val searchAnimationStatus = ObservableBoolean(false)

    //搜索按钮 是否可以点击
    val btnSearchEnable = ObservableBoolean(true)

    //搜索按钮 显示的文字
    val btnSearchText = ObservableField("重新搜索")

    //搜索不到任何东西的提示显示隐藏
    val noSearchShow = ObservableBoolean(false)
}
