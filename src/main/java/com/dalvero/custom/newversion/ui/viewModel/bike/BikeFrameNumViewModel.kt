/*
 * A frame number entry, an error flag starting false, and code16, kept as observable fields. Each
 * is var, so callers should update them through set() rather than replace the objects, or bound
 * views miss the change.
 */
package com.dalvero.custom.newversion.ui.viewModel.bike

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField

import com.dalvero.custom.newversion.commonUI.baseUi.BaseActivity
import com.dalvero.custom.newversion.commonUI.baseViewModel.BaseActivityLifecycleViewModel

class BikeFrameNumViewModel(mActivity: BaseActivity) : BaseActivityLifecycleViewModel(mActivity) {
    var frameNum = ObservableField("")
    var isError = ObservableBoolean(false)

    //xxx型车架号字符串 如果没有 就给空
    var code16 = ObservableField("")
}
