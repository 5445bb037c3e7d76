/*
 * Shows a two-button popup: `tvSave` dismisses and calls `onSureListener`, and `tvDelete`
 * dismisses and calls `onCancelListener` with a null view.
 */
package com.dalvero.custom.newversion.utils.pop.center

import android.content.Context
import com.dalvero.custom.R
import com.dalvero.custom.databinding.PopBikeSoundChangeAccountBinding
import com.dalvero.custom.newversion.utils.pop.base.BaseBindingCenterPop

class BikeSoundChangeAccountPop(context: Context) :
    BaseBindingCenterPop<PopBikeSoundChangeAccountBinding>(context) {

    override fun onCreate() {
        super.onCreate()

        binding?.run {
            tvSave.setOnClickListener {
                dismiss()
                // The popup is dismissed before the listener runs on both buttons, so listeners
                // act after it has closed.
                onSureListener?.onClick()
            }

            tvDelete.setOnClickListener {
                dismiss()
                onCancelListener?.onCancelClick(null)
            }
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.pop_bike_sound_change_account
    }
}
