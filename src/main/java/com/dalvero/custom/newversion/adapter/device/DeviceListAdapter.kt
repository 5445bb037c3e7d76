/*
 * Builds each row of the device list: a cover image loaded with Glide, the device name, and three
 * label-value lines for device code, bound vehicle and bind time. Each line is built the same way
 * in a SpannableStringBuilder, with the label in the main text color and the value in a second
 * color. The result is copied into an immutable SpannedString before it is set. Only the bind-time
 * line can throw, and that failure is caught so the rest of the row still binds.
 */
package com.dalvero.custom.newversion.adapter.device

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.view.ViewGroup

import androidx.constraintlayout.utils.widget.ImageFilterView

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.TimeUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.dalvero.custom.newversion.domain.data.device.DeviceListData

import java.text.SimpleDateFormat
import java.util.Locale

import net.sytaren.engine.map.R

class DeviceListAdapter :
    BaseQuickAdapter<DeviceListData, QuickViewHolder>() {
    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ) : QuickViewHolder {
        return QuickViewHolder(R.layout.item_device_list, parent)
    }

    override fun onBindViewHolder(
        holder: QuickViewHolder,
        position: Int,
        item: DeviceListData?
    ) {
        item?.let {
            val imageFilterView = holder.getView<ImageFilterView>(R.id.iv_image)
            Glide.with(imageFilterView).load(it.coverImg).into(imageFilterView)

            holder.setText(R.id.tv_name, "${it.name}")
            //设备编码
            val spannableBuilder = SpannableStringBuilder()
            // Each span runs from the builder length before its append to the length after it, so
            // it colors exactly the text just appended; the value span below repeats this for the
            // value.
            val labelSpan = ForegroundColorSpan(ColorUtils.getColor(R.color.text_color_main))
            val labelStart = spannableBuilder.length
            spannableBuilder.append("设备编码：")
            // SPAN_INCLUSIVE_EXCLUSIVE would stretch the span over text inserted at its start but
            // not at its end; the builder is not edited after the spans are set, so only the
            // appended ranges are colored.
            spannableBuilder.setSpan(labelSpan, labelStart, spannableBuilder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            val valueSpan = ForegroundColorSpan(ColorUtils.getColor(R.color.text_color_4))
            val valueStart = spannableBuilder.length
            spannableBuilder.append("${it.equipmentId}")
            spannableBuilder.setSpan(valueSpan, valueStart, spannableBuilder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            holder.setText(R.id.tv_content, SpannedString(spannableBuilder))

            //绑定车辆
            val spannableBuilder1 = SpannableStringBuilder()
            val labelSpan1 = ForegroundColorSpan(ColorUtils.getColor(R.color.text_color_main))
            val labelStart1 = spannableBuilder1.length
            spannableBuilder1.append("绑定车辆：")
            spannableBuilder1.setSpan(labelSpan1, labelStart1, spannableBuilder1.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            val valueSpan1 = ForegroundColorSpan(ColorUtils.getColor(R.color.text_color_4))
            val valueStart1 = spannableBuilder1.length
            // For items named "4G模块" the bound vehicle comes from displayModel, and for all others
            // from model; a null value appends an empty string, so only the label shows.
            spannableBuilder1.append((if (it.name == "4G模块") it.displayModel else it.model).orEmpty())
            spannableBuilder1.setSpan(valueSpan1, valueStart1, spannableBuilder1.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            holder.setText(R.id.tv_device, SpannedString(spannableBuilder1))

            //绑定时间
            try {
                val spannableBuilder2 = SpannableStringBuilder()
                val labelSpan2 = ForegroundColorSpan(ColorUtils.getColor(R.color.text_color_main))
                val labelStart2 = spannableBuilder2.length
                spannableBuilder2.append("绑定时间：")
                spannableBuilder2.setSpan(labelSpan2, labelStart2, spannableBuilder2.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                val valueSpan2 = ForegroundColorSpan(ColorUtils.getColor(R.color.text_color_4))
                val valueStart2 = spannableBuilder2.length
                spannableBuilder2.append(TimeUtils.date2String(SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse("${it.bindTime}"),"yyyy年MM月dd日"))
                spannableBuilder2.setSpan(valueSpan2, valueStart2, spannableBuilder2.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                holder.setText(R.id.tv_time, SpannedString(spannableBuilder2))
            }catch (e:Exception){
                e.printStackTrace()
                holder.setText(R.id.tv_time, "")
            }

        }
    }

}
