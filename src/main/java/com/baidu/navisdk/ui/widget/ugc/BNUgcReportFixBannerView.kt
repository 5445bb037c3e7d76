/*
 * A banner layout that inflates its own content and offers a click listener for the whole banner
 * plus visibility control of its right arrow.
 */
package com.baidu.navisdk.ui.widget.ugc

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.baidu.navisdk.embed.R
import com.baidu.navisdk.util.jar.JarUtils

/**
 *  UGC上报修复 banner
 */
class BNUgcReportFixBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    var rightArrow: View

    init {
        // Inflates the banner layout with this view passed as the root.
        val view = JarUtils.inflate(context, R.layout.nsdk_ugc_report_fix_banner_layout, this)
        // The layout must contain right_arrow, because the property is non-null and a missing view
        // would fail construction.
        rightArrow = view.findViewById(R.id.right_arrow)
    }

    fun setBannerClickListener(listener: OnClickListener) {
        // The listener is set on the whole banner, not only on the arrow.
        setOnClickListener(listener)
    }


    fun setRightArrowVisibility(visibility: Int) {
        rightArrow.visibility = visibility
    }
}
