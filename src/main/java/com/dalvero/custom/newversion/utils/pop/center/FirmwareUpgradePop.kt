/*
 * Asks the user to confirm a firmware upgrade. onCreate builds a two-colour hint, cancel only
 * dismisses, and confirm dismisses and then notifies onSureListener.
 */
package com.dalvero.custom.newversion.utils.pop.center

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import com.dalvero.custom.R
import com.dalvero.custom.databinding.PopFirmwareUpgradeBinding
import com.dalvero.custom.newversion.utils.pop.base.BaseBindingCenterPop
import com.dalvero.custom.utils.common.ColorUtils

class FirmwareUpgradePop(context: Context) : BaseBindingCenterPop<PopFirmwareUpgradeBinding>(context) {
    override fun getImplLayoutId(): Int = R.layout.pop_firmware_upgrade

    override fun onCreate() {
        super.onCreate()
        binding?.apply {
            // 提示内容
            val mSpannable = SpannableStringBuilder()
            // 首
            var colorString = ForegroundColorSpan(ColorUtils.getColor(R.color.color_999999))
            // start records the text length before each append, so each span covers exactly the
            // piece just added. The first span runs from 0 to the end of the first piece, and the
            // second runs from there to the end of the whole text.
            var start = mSpannable.length
            mSpannable.append("升级过程需要大约5分钟")
            mSpannable.setSpan(colorString, start, mSpannable.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            // 尾
            colorString = ForegroundColorSpan(ColorUtils.getColor(R.color.color_333333))
            start = mSpannable.length
            mSpannable.append("（根据车辆所处的网络信号优良会有所差异）")
            mSpannable.setSpan(colorString, start, mSpannable.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            // The built text is handed to the view as an immutable SpannedString, not the mutable
            // builder.
            tvContent.text = SpannedString(mSpannable)

            // 取消
            viewButton.tvCancel.setOnClickListener {
                dismiss()
            }

            // 确定
            viewButton.tvSure.setOnClickListener {
                dismiss()
                onSureListener?.onClick()
            }
        }
    }
}
