/*
 * Shows brandList on a wheel starting at myPosition and, on confirm, reports the chosen brand
 * string through onReasonListener; with no brands it shows a toast and stays open. myPosition
 * serves both as the caller's preset and as the live selection, since the wheel listener
 * overwrites it.
 */
package com.dalvero.custom.newversion.utils.pop.bottom

import android.content.Context
import com.blankj.utilcode.util.ToastUtils
import com.github.gzuliyujiang.wheelview.contract.OnWheelChangedListener
import com.github.gzuliyujiang.wheelview.widget.WheelView
import com.dalvero.custom.R
import com.dalvero.custom.databinding.PopSelectBrandBinding
import com.dalvero.custom.newversion.utils.pop.base.BaseBindingBottomPop

class SelectBrandPop(context: Context) : BaseBindingBottomPop<PopSelectBrandBinding>(context) {
    /**
     * Must be set before onCreate; null or empty leaves the wheel without data.
     */
    var brandList: List<String>?=null
    var myPosition = 0
    override fun getImplLayoutId(): Int = R.layout.pop_select_brand

    override fun onCreate() {
        super.onCreate()
        binding?.run {
            if (brandList.isNullOrEmpty().not()){
                wheelView.setData(brandList)
                // The caller's myPosition is applied only when brands exist, so it should index
                // into brandList.
                wheelView.setDefaultPosition(myPosition)
            }
            wheelView.setOnWheelChangedListener(object : OnWheelChangedListener{
                override fun onWheelScrolled(view: WheelView?, offset: Int) {
                }

                override fun onWheelSelected(view: WheelView?, position: Int) {
                    myPosition = position
                }

                override fun onWheelScrollStateChanged(view: WheelView?, state: Int) {
                }

                override fun onWheelLoopFinished(view: WheelView?) {
                }

            })

            tvSure.setOnClickListener {
                // Confirm needs a non-empty list and a position other than -1; otherwise it only
                // shows the prompt toast.
                if (brandList.isNullOrEmpty().not() && myPosition != -1) {
                    dismiss()
                    // With brands A, B and C and the wheel on row 1, "B" is sent.
                    onReasonListener?.onReasonClick(brandList!![myPosition])
                }else{
                    ToastUtils.showShort("请选择车辆品牌")
                }
            }

            tvCancel.setOnClickListener {
                dismiss()
            }
        }

    }


}
