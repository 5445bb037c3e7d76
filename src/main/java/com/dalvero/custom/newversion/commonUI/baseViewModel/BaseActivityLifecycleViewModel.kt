/*
 * Base ViewModel that keeps the AppCompatActivity passed to its constructor.
 */
package com.dalvero.custom.newversion.commonUI.baseViewModel

import androidx.appcompat.app.AppCompatActivity
import cn.dalvero.lyva.base.baseViewModel.BaseLifecycleViewModel

abstract class BaseActivityLifecycleViewModel(var mActivity: AppCompatActivity) :
    BaseLifecycleViewModel() {
}
