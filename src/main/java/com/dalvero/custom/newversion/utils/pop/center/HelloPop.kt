/*
 * Shows a daily greeting image and reports which of three actions was taken as reason codes: "0"
 * close, "1" don't remind again, "2" go and view. onCreate stamps the current day into
 * BikeDatastore as year-month-day text, whichever button is later pressed.
 */
package com.dalvero.custom.newversion.utils.pop.center

import android.content.Context
import com.blankj.utilcode.util.TimeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.dalvero.custom.R
import com.dalvero.custom.databinding.PopHelloBinding
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.utils.pop.base.BaseBindingCenterPop
import java.text.SimpleDateFormat
import java.util.Locale

/**
 *  日子问候
 */
class HelloPop(context: Context) : BaseBindingCenterPop<PopHelloBinding>(context) {

    // 图片地址
    var url: String? = ""

    override fun getImplLayoutId(): Int = R.layout.pop_hello

    override fun onCreate() {
        super.onCreate()

        // 今天已弹出
        BikeDatastore.bikeHelloTime =
            TimeUtils.getNowString(SimpleDateFormat("yyyy-MM-dd", Locale.CHINA))
        binding?.apply {
            // 取消
            ivClose.setOnClickListener {
                dismiss()
                onReasonListener?.onReasonClick("0")
            }
            // 不再提示
            tvCancel.setOnClickListener {
                dismiss()
                onReasonListener?.onReasonClick("1")
            }
            // 去查看
            tvSure.setOnClickListener {
                dismiss()
                onReasonListener?.onReasonClick("2")
            }
        }
    }

    override fun beforeShow() {
        // The image is loaded from url with both memory and disk caching turned off, so each
        // showing fetches it again. binding must be non-null here, or the !! throws.
        super.beforeShow()
        // 显示图片
        Glide.with(binding?.ivImage!!).load(url)
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .into(binding?.ivImage!!)
    }
}
