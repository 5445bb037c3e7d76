/*
 * Inflates a data-binding layout once and wires a view model to it on each onCreateView. The order
 * there is fixed: the binding exists, then getInitViewModel assigns viewModel, then bindViewModel
 * runs so subclasses can link the two. Next the view model is added as an observer of the
 * fragment's lifecycle, and initView runs last with the root.
 */
package com.dalvero.custom.newversion.commonUI.singleActivityMulFragmentUi

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import cn.dalvero.lyva.base.baseViewModel.BaseLifecycleViewModel
import com.dalvero.custom.newversion.commonUI.baseUi.BaseFragment

abstract class BaseMVVMBackStackFragment<B : ViewDataBinding?, VM : BaseLifecycleViewModel?> :
    BaseFragment() {
    @JvmField
    var binding: B? = null
    @JvmField
    var viewModel: VM? = null

    fun getBinding(): B? = binding

    fun getViewModel(): VM? = viewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        Log.e("create", "onCreateView")
        if (binding == null) {
            binding = DataBindingUtil.inflate(inflater,
                getLayoutRes(),
                container,
                false) as B?
        }
        // Replaced on every onCreateView, while the binding is kept.
        viewModel = getInitViewModel()
        bindViewModel()
        // Uses the fragment's lifecycle, not the view's; a null view model throws here.
        lifecycle.addObserver(viewModel!!)
        initView(savedInstanceState, binding!!.root)
        Log.e("binding", binding.toString())
        return binding!!.root
    }

    abstract fun bindViewModel()
    abstract fun getInitViewModel(): VM
}
