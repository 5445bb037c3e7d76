/*
 * Gives part-shadow popups a data-binding object of type B over their content view, plus four
 * optional listener slots for subclasses and callers. The binding is only valid between onCreate
 * and onDestroy.
 */
package com.dalvero.custom.newversion.utils.pop.base

import android.content.Context
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnCancelListener
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnOtherListener
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnReasonListener
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnSureListener
import com.lxj.xpopup.impl.PartShadowPopupView

abstract class BaseBindingPartShadowPop<B : ViewDataBinding>(context: Context) :
    PartShadowPopupView(context) {

    var binding: B? = null
    var onReasonListener: OnReasonListener? = null
    var onSureListener: OnSureListener? = null
    var onCancelListener: OnCancelListener? = null
    var onOtherListener: OnOtherListener? = null
    override fun onCreate() {
        super.onCreate()
        // Binds the content view that already exists instead of inflating a new one, and binding
        // is null until this runs.
        binding = DataBindingUtil.bind(popupImplView)
    }

    override fun onDestroy() {
        super.onDestroy()
        binding?.let {
            it.unbind()
        }
        // Nulled after unbinding so a destroyed popup holds no binding, and any later access has
        // to handle null.
        binding = null
    }
}
