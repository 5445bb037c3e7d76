/*
 * Gives centered popups a data-binding object of type B over their content view, plus four
 * optional listener slots for subclasses and callers. The binding is set in onCreate and cleared
 * in onDestroy.
 */
package com.dalvero.custom.newversion.utils.pop.base

import android.content.Context
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnCancelListener
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnOtherListener
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnReasonListener
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnSureListener
import com.lxj.xpopup.core.CenterPopupView

abstract class BaseBindingCenterPop<B : ViewDataBinding>(context: Context) : CenterPopupView(context) {

    var binding: B? = null
    var onReasonListener: OnReasonListener? = null
    var onSureListener: OnSureListener? = null
    var onCancelListener: OnCancelListener? = null
    var onOtherListener: OnOtherListener? = null
    override fun onCreate() {
        super.onCreate()
        // Binds the existing content view instead of inflating a new one, and binding stays null
        // before this point.
        binding = DataBindingUtil.bind(popupImplView)
    }

    override fun onDestroy() {
        super.onDestroy()
        binding?.let {
            it.unbind()
        }
        // Set to null after unbinding, so code that runs after destruction sees null and never a
        // released binding.
        binding = null
    }
}
