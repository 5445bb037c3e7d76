/*
 * Binds each NearBikeData item to a recycler_item_bike_ble_search row. The row background comes
 * from the isWant flag given at construction. The bike image loads through Glide. Model and colour
 * are set as plain text. The Bluetooth code and the frame number each become one spanned line: an
 * orange label followed by a light value.
 */
package com.dalvero.custom.newversion.adapter.bike

import android.content.Context
import android.view.ViewGroup
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.core.text.buildSpannedString
import androidx.core.text.color
import com.blankj.utilcode.util.ColorUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.dalvero.custom.newversion.domain.data.bike.NearBikeData
import net.fennora.sytaren.ec.R

class BikeBleSearchAdapter(private var isWant: Boolean) : BaseQuickAdapter<NearBikeData, QuickViewHolder>() {
    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, data: NearBikeData?) {
        // A null item leaves the holder untouched, so a recycled row keeps whatever it showed
        // before.
        if (data != null){
            // isWant is only set in the constructor, so every row of one adapter gets the same
            // background.
            val bg = if (isWant) R.drawable.tpms_bg_conversion_remind else R.drawable.tpms_bg_gudingpinshuo_tips
            holder.setBackgroundResource(R.id.cl_item, bg)
            val img = holder.getView<ImageFilterView>(R.id.iv_icon)
            // The placeholder drawable shows until bikeImg loads, and stays if it does not load.
            Glide.with(img).load(data.bikeImg).placeholder(R.drawable.img_bike_new).into(img)
            holder.setText(R.id.tv_name, data.model)
            holder.setText(R.id.tv_color, data.color)
            // The label and the value go in separate color spans so they take different colours
            // within a single TextView. The string template writes the text "null" when desMac is
            // null.
            val blueTooth = buildSpannedString {
                color(ColorUtils.getColor(R.color.color_fffa8f2c)){
                    append("蓝牙编码：")
                }
                color(ColorUtils.getColor(R.color.white_f5f5f5)){
                    append("${data.desMac}")
                }
            }
            holder.setText(R.id.tv_blueTooth, blueTooth)

            // Same two-colour layout as the Bluetooth line, using desCode as the value.
            val bikeCode = buildSpannedString {
                color(ColorUtils.getColor(R.color.color_fffa8f2c)){
                    append("车  架  号：")
                }
                color(ColorUtils.getColor(R.color.white_f5f5f5)){
                    append("${data.desCode}")
                }
            }
            holder.setText(R.id.tv_bikeCode, bikeCode)
        }
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        return QuickViewHolder(R.layout.recycler_item_bike_ble_search, parent)
    }
}
