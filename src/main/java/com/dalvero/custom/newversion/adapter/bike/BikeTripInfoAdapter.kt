/*
 * Shows a list that mixes date heading rows and trip rows, each built with view binding in its own
 * holder class. The init block registers view type 0 as a HeaderVH that prints the date. It
 * registers view type 1 as an ItemVH that prints start and end time with address, distance, ride
 * time, carbon emission and average speed. onItemViewType then picks the type for each item from
 * isSection(). The registration runs in init, so both listeners exist before the adapter creates
 * any holder.
 */
package com.dalvero.custom.newversion.adapter.bike

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseMultiItemAdapter
import com.dalvero.custom.databinding.RecyclerItemBikeTripInfoBinding
import com.dalvero.custom.databinding.RecyclerItemBikeTripInfoTitleBinding
import com.dalvero.custom.newversion.domain.data.bike.BikeTripInfoData
import com.dalvero.custom.newversion.utils.common.DistanceUtils

class BikeTripInfoAdapter :
    BaseMultiItemAdapter<BikeTripInfoData>() {

    companion object {}

    init {
        addItemType(
            0,
            object : OnMultiItemAdapterListener<BikeTripInfoData, HeaderVH> {
                override fun onCreate(
                    context: Context,
                    parent: ViewGroup,
                    viewType: Int
                ): HeaderVH {
                    return HeaderVH(
                        RecyclerItemBikeTripInfoTitleBinding.inflate(
                            LayoutInflater.from(context),
                            parent,
                            false
                        )
                    )
                }

                override fun onBind(
                    holder: HeaderVH,
                    position: Int,
                    item: BikeTripInfoData?
                ) {
                    // A null item leaves the header's date text unchanged.
                    item?.let {
                        holder.viewBinding.tvDate.text = it.date
                    }

                }

            })
            .addItemType(
                1,
                object : OnMultiItemAdapterListener<BikeTripInfoData, ItemVH> {
                    override fun onCreate(
                        context: Context,
                        parent: ViewGroup,
                        viewType: Int
                    ): ItemVH {
                        return ItemVH(
                            RecyclerItemBikeTripInfoBinding.inflate(
                                LayoutInflater.from(context),
                                parent,
                                false
                            )
                        )
                    }

                    override fun onBind(
                        holder: ItemVH,
                        position: Int,
                        item: BikeTripInfoData?
                    ) {
                        item?.let {
                            // second space-separated part of the timestamp, followed by the address
                            if (!item.starttime.isNullOrEmpty()) {
                                // For this to work, the time must contain a space, because get(1)
                                // needs a second part. For example, "x 08:30" becomes "08:30"
                                // followed by a space and startaddress. When starttime is null or
                                // empty, tvStart is not touched.
                                holder.viewBinding.tvStart.text = String.format("%s %s",item.starttime?.split(Regex(" "))?.dropLastWhile { it.isEmpty() }?.toTypedArray()?.get(1),item.startaddress)
                            }
                            if (!item.endtime.isNullOrEmpty()) {
                                // The end time follows the same rule as the start: its text after
                                // the first space is joined with endaddress, and a null or empty
                                // endtime leaves tvEnd unchanged.
                                holder.viewBinding.tvEnd.text = String.format("%s %s",item.endtime?.split(Regex(" "))?.dropLastWhile { it.isEmpty() }?.toTypedArray()?.get(1),item.endaddress)
                            }
                            // All spaces are stripped from the m2km result so the distance is
                            // shown without spaces.
                            holder.viewBinding.tvCyclingDistance.text = DistanceUtils.m2km(item.mileage).replace(" ","")
                            holder.viewBinding.tvCyclingTime.text = item.runtimes
                            // Carbon emission and average speed are shown as given, with the
                            // suffixes g and km/h added and no rounding here.
                            holder.viewBinding.tvCarbonemission.text = "${item.carbonemission}g"
                            holder.viewBinding.tvSpeed.text = "${item.avgspeed}km/h"

                        }
                    }

                })
            .onItemViewType(object : OnItemViewTypeListener<BikeTripInfoData> {
                override fun onItemViewType(
                    position: Int,
                    list: List<BikeTripInfoData>
                ): Int {
                    // Items whose isSection() is true get type 1 and the trip-row layout; all
                    // other items get type 0 and the date heading.
                    return if (list[position].isSection())
                        1 else 0
                }

            })

    }

    /**
     * Each holder keeps its binding so onBind can reach the row's views directly through
     * viewBinding.
     */
    class ItemVH(val viewBinding: RecyclerItemBikeTripInfoBinding) :
        RecyclerView.ViewHolder(viewBinding.root)
    class HeaderVH(val viewBinding: RecyclerItemBikeTripInfoTitleBinding) :
        RecyclerView.ViewHolder(viewBinding.root)

}
