/*
 * Confirms ending a vehicle share with a named user. Cancel dismisses, confirm dismisses and then
 * calls onSureListener, and beforeShow puts nickname into the hint sentence.
 */
package com.dalvero.custom.newversion.utils.pop.center

import android.content.Context
import android.text.TextUtils

import com.dalvero.custom.R
import com.dalvero.custom.databinding.PopDeleteShareBinding
import com.dalvero.custom.newversion.utils.pop.base.BaseBindingCenterPop

class DeleteSharePop(context: Context) : BaseBindingCenterPop<PopDeleteShareBinding>(context) {
    //用户昵称
    var nickname: String? = ""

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

    override fun beforeShow() {
        super.beforeShow()
        // A null or empty nickname leaves tvDeleteHint with the text it already has, such as the
        // layout's default.
        if (!TextUtils.isEmpty(nickname)) {
            binding?.tvDeleteHint!!.text = "确定将${nickname}从车辆分享中结束"
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.pop_delete_share
    }
}
