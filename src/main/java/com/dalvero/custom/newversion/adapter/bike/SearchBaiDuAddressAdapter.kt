/*
 * Lists Baidu map POI results in item_search_address rows with name, address and, if chosen, the
 * straight-line distance from centerLatLng. showDistance is fixed at construction, but
 * centerLatLng can be set later. Rows bound before it is set show no distance until they are bound
 * again.
 */
package com.dalvero.custom.newversion.adapter.bike

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.PoiInfo
import com.baidu.mapapi.utils.DistanceUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import java.util.Locale
import net.sytaren.engine.map.R

class SearchBaiDuAddressAdapter @JvmOverloads constructor(val showDistance: Boolean = true) : BaseQuickAdapter<PoiInfo, QuickViewHolder>() {
    var centerLatLng: LatLng? = null
    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, v: PoiInfo?) {
        v?.let {
            holder.setText(R.id.tv_name, v.name)
            holder.setText(R.id.tv_desc, v.address)
            val tv_distance = holder.getView<TextView>(R.id.tv_distance)
            if (showDistance) {
                tv_distance.isVisible = true
                // distanceInt stays 0 when the center or the POI location is missing. A measured 0
                // also gives empty text, so unknown and zero distances look the same. toInt drops
                // the fraction of the metres.
                var distanceInt = 0
                if (centerLatLng != null && v.location != null) {
                    distanceInt = DistanceUtil.getDistance(centerLatLng, v.location).toInt()
                }
                var distanceStr = ""
                // For example, 1530 gives "1.5km" and 999 gives "999m". The decimal separator
                // follows the default locale.
                if (distanceInt >= 1000) {
                    distanceStr = String.format(
                        Locale.getDefault(),
                        "%.1fkm",
                        (distanceInt / 1000.0f)
                    )
                } else if (distanceInt > 0) {
                    distanceStr = "${distanceInt}m"
                }
                tv_distance.text = distanceStr
            } else {
                tv_distance.isVisible = false
            }


        }


    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.item_search_address, parent)
    }
}
