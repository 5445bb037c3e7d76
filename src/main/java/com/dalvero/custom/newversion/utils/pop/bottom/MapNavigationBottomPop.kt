/*
 * Offers up to three navigation apps and, after dismissing, reports a fixed key string for the
 * tapped one through onReasonListener. Click handlers are wired once in onCreate, while each row's
 * visibility is set in beforeShow from NavigationUtils' install checks.
 */
package com.dalvero.custom.newversion.utils.pop.bottom

import android.content.Context
import androidx.core.view.isVisible
import com.dalvero.custom.R
import com.dalvero.custom.databinding.PopMapNavigationBottomBinding
import com.dalvero.custom.newversion.utils.common.NavigationUtils
import com.dalvero.custom.newversion.utils.pop.base.BaseBindingBottomPop

class MapNavigationBottomPop(context: Context) : BaseBindingBottomPop<PopMapNavigationBottomBinding>(context) {
    override fun getImplLayoutId(): Int = R.layout.pop_map_navigation_bottom
    override fun onCreate() {
        super.onCreate()
        binding?.run {
            tvCancel.setOnClickListener {
                dismiss()
            }

            // The listener receives the fixed lowercase keys below and must compare against
            // exactly these strings.
            tvGaode.setOnClickListener {
                dismiss()
                onReasonListener?.onReasonClick("gaode")
            }
            tvBaidu.setOnClickListener {
                dismiss()
                onReasonListener?.onReasonClick("baidu")
            }
            tvTencent.setOnClickListener {
                dismiss()
                onReasonListener?.onReasonClick("tencent")
            }
        }
    }

    /**
     * Each row is visible only when NavigationUtils reports the matching app as installed; if none
     * is, no app row is visible and only cancel remains.
     */
    override fun beforeShow() {
        super.beforeShow()
        binding?.run {
            tvGaode.isVisible = NavigationUtils.isGdMapInstalled()
            tvBaidu.isVisible = NavigationUtils.isBaiduMapInstalled()
            tvTencent.isVisible = NavigationUtils.isTencentMapInstalled()
        }
    }
}
