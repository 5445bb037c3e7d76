/*
 * Shows a city-scoped trip ranking list and the current user's own entry for the period named by
 * type. newInstance stores the address and type, and initView reads them back, attaches the
 * adapter and starts an automatic refresh. Each refresh runs queryRankList, which fills the list
 * and calls updateMyRank when the request succeeds. The address field is shared state: it starts
 * from the arguments and is replaced by event-bus messages, each of which triggers a new query.
 */
package com.dalvero.custom.newversion.ui.fragment.bike

import android.os.Bundle
import android.view.View

import com.bumptech.glide.Glide
import com.dalvero.custom.R
import com.dalvero.custom.databinding.FragmentBikeTripRankItemCityBinding
import com.dalvero.custom.newversion.adapter.bike.BikeTripRankAdapter
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonUI.singleActivityMulFragmentUi.BaseBindingBackStackFragment
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.domain.CommonNetUtils
import com.dalvero.custom.newversion.domain.data.bike.RefreshTripRankData
import com.dalvero.custom.newversion.domain.data.bike.TripRankItemData
import com.dalvero.custom.newversion.domain.data.bike.TripRankListData
import com.dalvero.custom.newversion.domain.models.TripRankModel
import com.dalvero.custom.newversion.eventbus.EventBusMsg
import com.dalvero.custom.newversion.utils.common.toTripKmText

//city-周
//city-月
class BikeTripRankItemCityFragment :
    BaseBindingBackStackFragment<FragmentBikeTripRankItemCityBinding>() {

    /**
     * Supplies province and city for the query. If it is null, or its province or city is empty,
     * queryRankList skips the request.
     */
    private var address: RefreshTripRankData? = null
    private var type: String? = ""  //周和月共用此fragment
    val adapter by lazy {
        BikeTripRankAdapter()
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_bike_trip_rank_item_city
    }

    companion object {
        /**
         * Stores both values under the keys initView reads back, so the key strings must match in
         * both places. A null data is stored as is, and later queries then stop early.
         */
        fun newInstance(data: RefreshTripRankData?, type: String): BikeTripRankItemCityFragment {
            val bundle = Bundle()
            bundle.putSerializable("address", data)
            bundle.putString("type", type)

            val fragment = BikeTripRankItemCityFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initView(savedInstanceState: Bundle?, view: View) {
        registerEventBus()

        address = arguments?.getSerializable("address") as? RefreshTripRankData
        type = arguments?.getString("type", "")

        binding?.let {
            it.recycler.adapter = adapter
            it.smartRefreshLayout.setOnRefreshListener {
                queryRankList()
            }
            // Called after the listener is set, so this automatic refresh runs the first
            // queryRankList.
            it.smartRefreshLayout.autoRefresh()
        }
    }

    fun queryRankList() {
        // Every request field must be present. If one is missing, the spinner is stopped here,
        // because with no request sent no onFinish callback arrives to stop it.
        if (address?.province.isNullOrEmpty() || address?.city.isNullOrEmpty()
            || type.isNullOrEmpty() || BikeDatastore.bikeCode16.isNullOrEmpty()
        ) {
            binding?.smartRefreshLayout?.finishRefresh()
            return
        }
        TripRankModel.singleton
            .queryRankList(
                address?.province.toString(),
                address?.city.toString(),
                type.toString(),
                BikeDatastore.bikeCode16.toString(),
                object : BaseObserver<Any>() {
                    override fun onSuccess(result: HttpResult<Any>?) {
                        result?.data?.let {
                            // The payload carries both the ranked list and the caller's own entry.
                            val listData = it as TripRankListData
                            adapter.submitList(listData.list)
                            updateMyRank(listData.myRank)
                        }
                    }

                    override fun onFinish() {
                        binding?.smartRefreshLayout?.finishRefresh()
                    }
                })
    }

    /**
     * Ranks 1 to 3 show a medal image with the text hidden, and 4 to 99 show the number, so 57
     * shows "57". Any other value shows "99+". With a null entry the rank views keep their earlier
     * state, but avatar, name, model and mileage are still reset.
     */
    fun updateMyRank(myRank: TripRankItemData?) {
        binding?.let {
            if (myRank != null) {
                when {
                    myRank.ranking == 1 -> {
                        it.tvRank.text = ""
                        it.ivRank.visibility = View.VISIBLE
                        it.tvRank.visibility = View.INVISIBLE
                        Glide.with(it.ivRank).load(R.drawable.bike_ic_rank_num1).into(it.ivRank)
                    }
                    myRank.ranking == 2 -> {
                        it.tvRank.text = ""
                        it.ivRank.visibility = View.VISIBLE
                        it.tvRank.visibility = View.INVISIBLE
                        Glide.with(it.ivRank).load(R.drawable.bike_ic_rank_num2).into(it.ivRank)
                    }
                    myRank.ranking == 3 -> {
                        it.tvRank.text = ""
                        it.ivRank.visibility = View.VISIBLE
                        it.tvRank.visibility = View.INVISIBLE
                        Glide.with(it.ivRank).load(R.drawable.bike_ic_rank_num3).into(it.ivRank)
                    }
                    myRank.ranking in 4..99 -> {
                        it.ivRank.visibility = View.INVISIBLE
                        it.tvRank.visibility = View.VISIBLE
                        it.tvRank.text = myRank.ranking.toString()
                    }
                    else -> {
                        it.ivRank.visibility = View.INVISIBLE
                        it.tvRank.visibility = View.VISIBLE
                        it.tvRank.text = "99+"
                    }
                }
                // The description is shown only for ranks above 99: 150 reveals it, while 99 hides
                // it.
                it.tvRankDesc.visibility = if (myRank.ranking <= 99) View.INVISIBLE else View.VISIBLE
            }
            Glide.with(it.ivHead)
                .load(myRank?.avatarurl)
                .placeholder(R.drawable.account_ic_default_head)
                .into(it.ivHead)
            // The nickname falls back to a fixed default when the entry or its nickname is null or
            // empty, and the model falls back to "--" the same way.
            it.tvName.text = if (myRank?.nickname.isNullOrEmpty()) "星途用户" else myRank?.nickname
            it.tvModel.text = if (myRank?.model.isNullOrEmpty()) "--" else myRank?.model
            it.tvTrip.text = myRank?.mileage?.toTripKmText()
        }
    }

    override fun onMessageEvent(msg: EventBusMsg?) {
        if (msg?.eventBusType == 100043) {
            //取值 address 比较重新请求列表
            val value = msg.other as? RefreshTripRankData
            // Only a change in isLocationSuccess counts, so a payload with the same flag is
            // ignored even if its province or city differ. On a change, address takes the payload,
            // which may be null, and the query stops early if fields are missing.
            if (address?.isLocationSuccess == value?.isLocationSuccess) return
            address = value
            queryRankList()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reports a tracking code for the period each time the page resumes. Types other than
        // "WEEK" and "MONTH" report nothing.
        when (type) {
            "WEEK" -> {
                CommonNetUtils.eventTrackingCommon("17")
            }
            "MONTH" -> {
                CommonNetUtils.eventTrackingCommon("18")
            }
            else -> {
            }
        }
    }


}
