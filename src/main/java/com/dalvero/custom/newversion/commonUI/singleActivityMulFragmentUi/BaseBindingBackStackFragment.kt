/*
 * Inflates the data-binding layout from getLayoutRes only on the first onCreateView, then reuses
 * that binding, passing its root to initView and returning it as the fragment's view.
 */
package com.dalvero.custom.newversion.commonUI.singleActivityMulFragmentUi

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.dalvero.custom.newversion.commonUI.baseUi.BaseFragment

abstract class BaseBindingBackStackFragment<B : ViewDataBinding?> : BaseFragment() {
    @JvmField
    var binding: B? = null

    fun getBinding(): B? = binding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding outlives the view, so when the fragment comes back from the back stack the
        // same root is returned instead of a new inflation.
        if (binding == null) {
            binding = DataBindingUtil.inflate(inflater, getLayoutRes(), container, false)
        }
        initView(savedInstanceState, binding!!.root)
        return binding!!.root
    }
}
