/*
 * Shows a saved report image and lets the user share it to WeChat or WeChat Moments, or save it to
 * the album. The path arrives as the imagePath intent extra. initView decodes it once into the
 * bitmap field, which every button handler reads, and onDestroy recycles that bitmap. If the path
 * is missing or empty, bitmap stays null and the three action buttons do nothing.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle

import com.blankj.utilcode.util.ImageUtils
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityBikeCyclingReportShareBinding
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.utils.common.StatusBarUtils
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.review.utils.ShareUtils

class BikeCyclingReportShareActivity :
    BaseBindingActivity<ActivityBikeCyclingReportShareBinding>() {
    override fun getLayoutRes(): Int = R.layout.activity_bike_cycling_report_share

    private var imagePath: String? = ""
    private var bitmap: Bitmap? = null
    override fun initView(savedInstanceState: Bundle?) {
        imagePath = intent.getStringExtra("imagePath")
        binding?.run {
            StatusBarUtils.defaultStatus(this@BikeCyclingReportShareActivity, toolbar.root)
            toolbar.ivBack.setOnClickListener {
                finish()
            }
            toolbar.tvTitle.text = "分享骑行报告"
            fixNavUI(llBottom)
            tvCancel.setOnClickListener {
                finish()
            }
        }
        if (!imagePath.isNullOrEmpty()) {
            // decodeFile returns null for an unreadable file, so the image stays blank and the
            // handlers skip their work.
            bitmap = BitmapFactory.decodeFile(imagePath)
            binding?.ivShare?.setImageBitmap(bitmap)
        }
        binding?.llWechat?.setOnClickListener {
            bitmap?.let {
                ShareUtils.shareImageWeChat(this, it)
            }
        }
        binding?.llWechatCircle?.setOnClickListener {
            bitmap?.let {
                ShareUtils.shareImageWeChatCircle(this, it)
            }
        }
        binding?.llSave?.setOnClickListener {
            bitmap?.let {
                // save2Album returns null on failure, and in that case no message is shown.
                val savedUri = ImageUtils.save2Album(it, Bitmap.CompressFormat.PNG)
                if (savedUri != null) {
                    PopCenterUtils.showSuccessPop(this, "保存成功")
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Checking isRecycled first keeps recycle from running twice. Clearing the field means no
        // reference to the recycled bitmap is kept.
        if (bitmap?.isRecycled == false) {
            bitmap?.recycle()
            bitmap = null
        }
    }
}
