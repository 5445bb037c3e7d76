/*
 * Shows cycling records as one flat list in which date header rows and trip rows are mixed. Each
 * element's isSection flag chooses its view type. Each type has its own listener, which inflates a
 * view binding in onCreate and fills it in onBind. Callers must therefore order the list
 * themselves, placing each header element before the trip elements it heads.
 */
package com.dalvero.custom.newversion.adapter.bike

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemAdapter
import com.dalvero.custom.databinding.RecyclerItemBikeChangeCyclingRecordChildBinding
import com.dalvero.custom.databinding.RecyclerItemBikeTripInfoTitleBinding
import com.dalvero.custom.newversion.domain.data.bike.BikeChangeCyclingChildData
import com.dalvero.custom.newversion.utils.common.DistanceUtils

class BikeChangeCyclingRecordParentAdapter :
    BaseMultiItemAdapter<BikeChangeCyclingChildData>() {

    companion object{
        /**
         * View type ids returned by onItemViewType and registered with addItemType; the two must
         * match.
         */
        const val TYPE_HEADER = 0
        const val TYPE_ITEM = 1
    }

    init {
        addItemType(TYPE_HEADER, object : BaseMultiItemAdapter.OnMultiItemAdapterListener<BikeChangeCyclingChildData, HeaderVH>{
            override fun onBind(
                holder: HeaderVH,
                position: Int,
                data: BikeChangeCyclingChildData?
            ) {
                // A header row shows only the element's date; the other fields are ignored.
                data?.run {
                    holder.viewBinding.tvDate.text = date
                }
            }

            override fun onCreate(
                context: Context,
                parent: ViewGroup,
                viewType: Int
            ): HeaderVH {
                val binding = RecyclerItemBikeTripInfoTitleBinding.inflate(LayoutInflater.from(context), parent, false)
                return HeaderVH(binding)
            }

        }).addItemType(TYPE_ITEM, object : BaseMultiItemAdapter.OnMultiItemAdapterListener<BikeChangeCyclingChildData, ItemVH>{
            override fun onBind(holder: ItemVH, position: Int, data: BikeChangeCyclingChildData?) {
                data?.run {
                    // Keeps the second space-separated token of each time, so a value shaped like
                    // "yyyy-MM-dd HH:mm:ss" shows only "HH:mm:ss". A null time prints "null". A
                    // non-null value with no space has no second token, so get(1) throws.
                    holder.viewBinding.tvStart.text = "行程开始时间：${createtime?.split(" ".toRegex())?.dropLastWhile { it.isEmpty() }?.toTypedArray()?.get(1)}"
                    holder.viewBinding.tvEnd.text = "行程结束时间：${endtime?.split(" ".toRegex())?.dropLastWhile { it.isEmpty() }?.toTypedArray()?.get(1)}"
                    // mileage is truncated to an Int before it is handed to m2km, so any
                    // fractional part is dropped.
                    holder.viewBinding.tvCyclingDistance.text = DistanceUtils.m2km(mileage.toInt())
                    holder.viewBinding.tvCyclingTime.text = runtimes
                    // avgspeed is printed as is, with "km/h" appended.
                    holder.viewBinding.tvSpeed.text = "${avgspeed}km/h"
                }
            }

            override fun onCreate(
                context: Context,
                parent: ViewGroup,
                viewType: Int
            ): ItemVH {
                val binding = RecyclerItemBikeChangeCyclingRecordChildBinding.inflate(LayoutInflater.from(context), parent, false)
                return ItemVH(binding)
            }

        }).onItemViewType(object : BaseMultiItemAdapter.OnItemViewTypeListener<BikeChangeCyclingChildData>{
            override fun onItemViewType(
                position: Int,
                list: List<BikeChangeCyclingChildData>
            ): Int {
                // isSection true gives a trip row and false gives a header, which is the reverse
                // of what the flag name suggests.
                return if (list[position].isSection){
                    TYPE_ITEM
                }else{
                    TYPE_HEADER
                }
            }
        })
    }

    /**
     * Each holder keeps its binding so onBind can reach views without findViewById.
     */
    class HeaderVH(val viewBinding : RecyclerItemBikeTripInfoTitleBinding) : RecyclerView.ViewHolder(viewBinding.root)
    class ItemVH(val viewBinding : RecyclerItemBikeChangeCyclingRecordChildBinding) : RecyclerView.ViewHolder(viewBinding.root)
}
