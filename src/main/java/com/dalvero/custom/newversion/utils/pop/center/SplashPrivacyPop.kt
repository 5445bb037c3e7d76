/*
 * Splash-screen privacy popup that delays its callbacks until dismissal. Each button dismisses the
 * popup and sets type. onDismiss then calls onSureListener or onCancelListener depending on type.
 */
package com.dalvero.custom.newversion.utils.pop.center

import android.content.Context
import com.dalvero.custom.R
import com.dalvero.custom.databinding.PopSplashPrivacyBinding
import com.dalvero.custom.newversion.utils.common.readSplashAgree
import com.dalvero.custom.newversion.utils.pop.base.BaseBindingCenterPop

/**
 * 闪屏页隐私政策弹窗
 */
class SplashPrivacyPop(context: Context) : BaseBindingCenterPop<PopSplashPrivacyBinding>(context){
    /**
     * 0 selects the sure callback and 1 the cancel callback. The value is written in the click
     * handlers and read only in onDismiss.
     */
    private var type = 0
    override fun onCreate() {
        super.onCreate()
        binding?.apply {
            tvContent.readSplashAgree()
            //确认按钮
            btnSure.setOnClickListener {
                dismiss()
                type = 0
            }
            //取消
            tvCancel.setOnClickListener {
                dismiss()
                type = 1
            }
        }

    }

    override fun onDismiss() {
        super.onDismiss()
        when(type){
            0 ->{
                onSureListener?.onClick()
            }
            1 ->{
                onCancelListener?.onCancelClick(null)
            }
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.pop_splash_privacy
    }
}
