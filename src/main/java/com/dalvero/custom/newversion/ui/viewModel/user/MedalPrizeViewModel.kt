/*
 * Holds no state of its own and only passes its activity to the lifecycle base.
 */
package com.dalvero.custom.newversion.ui.viewModel.user

import com.dalvero.custom.newversion.commonUI.baseUi.BaseActivity
import com.dalvero.custom.newversion.commonUI.baseViewModel.BaseActivityLifecycleViewModel

class MedalPrizeViewModel(mActivity: BaseActivity) :
    BaseActivityLifecycleViewModel(mActivity) {
}
