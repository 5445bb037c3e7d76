/*
 * Base ViewModel that can hold a BaseFragment and its Context; both constructors end by calling
 * initData.
 */
package com.dalvero.custom.newversion.commonUI.baseViewModel

import android.content.Context
import cn.dalvero.lyva.base.baseViewModel.BaseLifecycleViewModel
import com.dalvero.custom.newversion.commonUI.baseUi.BaseFragment

abstract class BaseFragmentLifecycleViewModel : BaseLifecycleViewModel {

    /**
     * The fragment must be non-null and attached, or the non-null assertion or requireContext
     * throws. With the no-argument constructor, mContext is never set.
     */
    constructor(fragment: BaseFragment?) : super() {
        mFragment = fragment
        mContext = mFragment!!.requireContext()
        initData()
    }

    constructor() : super() {
        initData()
    }

    open fun initData() {}
    var mFragment: BaseFragment? = null

    lateinit var mContext: Context
}
