/*
 * Inflates the data-binding layout for a bottom sheet fragment once and reuses it, handing its
 * root to initView on every onCreateView call.
 */
package com.dalvero.custom.newversion.commonUI.singleActivityMulFragmentUi

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBottomSheetFragment

abstract class BaseBindingBottomSheetFragment<B : ViewDataBinding?> : BaseBottomSheetFragment() {
    @JvmField
    var binding: B? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Later calls skip inflation and return the same root view.
        if (binding == null) {
            binding = DataBindingUtil.inflate(inflater, getLayoutRes(), container, false)
        }
        initView(savedInstanceState, binding!!.root)
        return binding!!.root
    }
}
