/*
 * Confirms a phone-number change. Before showing, it writes the current number, passed through
 * MyPhoneUtils.processPhoneNumber, into tvPhone and renames the confirm button. Cancel only
 * dismisses, while confirm dismisses and then calls onSureListener.
 */
package com.dalvero.custom.newversion.utils.pop.center

import android.content.Context

import com.dalvero.custom.R
import com.dalvero.custom.databinding.PopChangePhoneBinding
import com.dalvero.custom.newversion.dataStore.UserDataStore
import com.dalvero.custom.newversion.utils.common.MyPhoneUtils
import com.dalvero.custom.newversion.utils.pop.base.BaseBindingCenterPop

/**
 * 更换绑定手机号弹窗，提示信息
 */
class ChangePhonePop(context: Context) : BaseBindingCenterPop<PopChangePhoneBinding>(context) {
    override fun onCreate() {
        super.onCreate()
        binding?.apply {
            viewButton.tvCancel.setOnClickListener {
                dismiss()
            }
            viewButton.tvSure.setOnClickListener {
                dismiss()
                onSureListener?.onClick()
            }
        }
    }

    /**
     * The number is filled in here rather than in onCreate, so the text is refreshed each time
     * beforeShow runs, not only once at creation.
     */
    override fun beforeShow() {
        super.beforeShow()
        binding?.tvPhone?.text = "当前绑定手机号：${MyPhoneUtils.processPhoneNumber(UserDataStore.cellphone.toString())}"
        binding?.viewButton?.tvSure?.text = "更换"
    }

    override fun getImplLayoutId(): Int {
        return R.layout.pop_change_phone
    }
}
