/*
 * Creates the ViewModel in onCreate and binds it into the layout binding under the variable id the
 * subclass supplies, then runs afterViewModelCreate.
 */
package com.dalvero.custom.newversion.commonUI.baseUi

import android.os.Bundle
import androidx.databinding.ViewDataBinding
import cn.dalvero.lyva.base.baseViewModel.BaseLifecycleViewModel

abstract class BaseMvvmActivity<B : ViewDataBinding, VM : BaseLifecycleViewModel> :
    BaseBindingActivity<B>() {
    /**
     * ViewModel
     */
    var viewModel: VM? = null
        private set

    /**
     * ViewModelId
     */
    private var viewModelId = 0

    /**
     * When binding is null, the ViewModel is still created and afterViewModelCreate still runs,
     * but nothing is bound.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = getInitViewModel()
        viewModelId = getInitViewModelId()
        //关联ViewModel
        if (binding != null) {
            binding!!.setVariable(viewModelId, viewModel)
        }
        afterViewModelCreate()
    }


    abstract fun getInitViewModel(): VM

    abstract fun getInitViewModelId(): Int

    abstract fun afterViewModelCreate()

    /**
     * Clearing viewModel after super.onDestroy makes later reads return null.
     */
    override fun onDestroy() {
        super.onDestroy()
        viewModel = null
    }

}
