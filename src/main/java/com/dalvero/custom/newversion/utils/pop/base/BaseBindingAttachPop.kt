/*
 * Gives popups that attach to another view a data-binding object of type B over their content
 * view, plus four optional listener slots for subclasses and callers. The binding exists only
 * between onCreate and onDestroy.
 */
package com.dalvero.custom.newversion.utils.pop.base

import android.content.Context
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnCancelListener
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnOtherListener
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnReasonListener
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnSureListener
import com.lxj.xpopup.core.AttachPopupView

abstract class BaseBindingAttachPop<B : ViewDataBinding>(context: Context) : AttachPopupView(context) {

    var binding: B? = null
    var onReasonListener: OnReasonListener? = null
    var onSureListener: OnSureListener? = null
    var onCancelListener: OnCancelListener? = null
    var onOtherListener: OnOtherListener? = null
    override fun onCreate() {
        super.onCreate()
        // Binds the already-existing content view instead of inflating a new one, so subclasses
        // can read views through binding only after this call.
        binding = DataBindingUtil.bind(popupImplView)
    }

    override fun onDestroy() {
        super.onDestroy()
        binding?.let {
            it.unbind()
        }
        // Cleared after unbinding so a destroyed popup keeps no stale binding, and users must
        // null-check it.
        binding = null
    }
}
