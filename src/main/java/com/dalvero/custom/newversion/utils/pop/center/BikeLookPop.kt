/*
 * Shows a full-screen-width popup that pages through a list of images with a "current/total" index
 * label. The caller sets `lookData` and `position` before the popup is shown. `beforeShow` then
 * loads the pager and jumps to that position. A cancel from the adapter closes the popup and is
 * forwarded to `onCancelListener`.
 */
package com.dalvero.custom.newversion.utils.pop.center

import android.content.Context
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.ScreenUtils
import com.dalvero.custom.R
import com.dalvero.custom.databinding.PopBikeLookBinding
import com.dalvero.custom.newversion.adapter.common.BikeLookPopAdapter
import com.dalvero.custom.newversion.commonLog.LogUtils
import com.dalvero.custom.newversion.domain.data.common.PatentImageData
import com.dalvero.custom.newversion.utils.pop.base.BaseBindingCenterPop
import com.dalvero.custom.review.myInterface.OnCancelListener

class BikeLookPop(context: Context) : BaseBindingCenterPop<PopBikeLookBinding>(context) {
    /**
     * Items shown in the pager; `position` is the zero-based index to open at.
     */
    var lookData: List<PatentImageData>? = null
    var position = 0
    private val myAdapter: BikeLookPopAdapter by lazy {
        BikeLookPopAdapter()
    }

    override fun onCreate() {
        super.onCreate()
        // The adapter reports cancels through this listener, which dismisses first and then
        // notifies the popup's own cancel listener with a null view.
        myAdapter.listener = object : OnCancelListener {
            override fun onCancel(view: View?) {
                dismiss()
                onCancelListener?.onCancelClick(null)
            }

        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.pop_bike_look
    }

    /**
     * Returning the screen width lets the popup span the full screen horizontally.
     */
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth()
    }

    override fun beforeShow() {
        super.beforeShow()

        lookData?.let {
            // A null or empty list skips the whole setup, so the pager and label are left
            // untouched.
            if (it.isNotEmpty()) {
                binding?.run {
                    banner.setAdapter(myAdapter).create(lookData)
                    // The label is 1-based: for example, page 0 of 3 items shows "1/3".
                    banner.registerOnPageChangeCallback(object :
                        ViewPager2.OnPageChangeCallback() {
                        override fun onPageSelected(position: Int) {
                            super.onPageSelected(position)
                            tvIndex.text = "${position + 1}/${lookData?.size}"
                        }
                    })
                    //设置点击位置
                    banner.setCurrentItem(position, false)
                    // Set directly as well, so the label matches `position` without depending on a
                    // page-change callback.
                    tvIndex.text = "${position + 1}/${lookData?.size}"
                }
                // Logs the pager's current item, the label text and the requested position, to
                // compare them after the jump.
                LogUtils.sInstance.logE(
                    "showLookPop",
                    "beforeShow",
                    arrayOf("currentItem", "text", "position"),
                    arrayOf(
                        "${binding?.banner?.currentItem}",
                        "${binding?.tvIndex?.text}",
                        "$position"
                    )
                )
            }
        }
    }
}
