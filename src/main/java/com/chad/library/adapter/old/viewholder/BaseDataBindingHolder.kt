/*
 * View holder that runs data binding on its item view once, when the holder is constructed, and
 * exposes the result as dataBinding.
 */
package com.chad.library.adapter.old.viewholder

import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

open class BaseDataBindingHolder<BD : ViewDataBinding>(view: View) : BaseViewHolder(view) {
    val dataBinding: BD? = DataBindingUtil.bind(view)
}
