/*
 * Shows the nationwide trip ranking and the user's own entry for the period named by type.
 * initView reads type, attaches the adapter and starts an automatic refresh whose listener calls
 * queryRankList. A successful response fills the list and passes the user's entry to updateMyRank,
 * and onFinish stops the spinner. No address is kept and no event-bus messages are handled, so
 * data reloads only through the refresh listener.
 */
package com.dalvero.custom.newversion.ui.fragment.bike

import android.os.Bundle
import android.view.View

import com.bumptech.glide.Glide
import com.dalvero.custom.R
import com.dalvero.custom.databinding.FragmentBikeTripRankItemCountryBinding
import com.dalvero.custom.newversion.adapter.bike.BikeTripRankAdapter
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonUI.singleActivityMulFragmentUi.BaseBindingBackStackFragment
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.domain.CommonNetUtils
import com.dalvero.custom.newversion.domain.data.bike.TripRankItemData
import com.dalvero.custom.newversion.domain.data.bike.TripRankListData
import com.dalvero.custom.newversion.domain.models.TripRankModel
import com.dalvero.custom.newversion.utils.common.toTripKmText

/**
 * 国家 总榜
 */
class BikeTripRankItemCountryFragment :
    BaseBindingBackStackFragment<FragmentBikeTripRankItemCountryBinding>() {

    /**
     * The period sent with the request. If it is null or empty, queryRankList skips the request,
     * and onResume reacts only to "WEEK" and "MONTH".
     */
    private var type: String? = ""
    private val adapter by lazy {
        BikeTripRankAdapter()
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_bike_trip_rank_item_country
    }

    companion object {
        /**
         * Only the type is stored, under the key initView reads back.
         */
        fun newInstance(type: String): BikeTripRankItemCountryFragment {
            val bundle = Bundle()
            bundle.putString("type", type)

            val fragment = BikeTripRankItemCountryFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initView(savedInstanceState: Bundle?, view: View) {

        type = arguments?.getString("type", "")

        binding?.let {
            it.recycler.adapter = adapter
            it.smartRefreshLayout.setOnRefreshListener {
                queryRankList()
            }
            // Set after the listener, so this automatic refresh performs the first query.
            it.smartRefreshLayout.autoRefresh()
        }
    }

    private fun queryRankList() {
        // Without a type or a stored bike code no request is sent, so the spinner is stopped here,
        // since no onFinish would follow.
        if (type.isNullOrEmpty() || BikeDatastore.bikeCode16.isNullOrEmpty()) {
            binding?.smartRefreshLayout?.finishRefresh()
            return
        }
        TripRankModel.singleton
            .queryRankList(
                "",
                "",
                type.toString(),
                BikeDatastore.bikeCode16.toString(),
                object : BaseObserver<Any>() {
                    override fun onSuccess(result: HttpResult<Any>?) {
                        result?.data?.let {
                            // The payload holds both the ranked list and the caller's own entry,
                            // which goes to updateMyRank.
                            val listData = it as TripRankListData
                            adapter.submitList(listData.list)
                            updateMyRank(listData.myRank)
                        }
                    }

                    // Stops the spinner started by autoRefresh or by a pull.
                    override fun onFinish() {
                        binding?.smartRefreshLayout?.finishRefresh()
                    }
                })
    }

    /**
     * Ranks 1 to 3 get a medal image, 4 to 99 get their number as text (42 shows "42"), and any
     * other value shows "99+". Avatar, name, model and mileage update even when the entry is null.
     */
    private fun updateMyRank(myRank: TripRankItemData?) {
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
                // The description shows only above 99: 150 reveals it, while 99 hides it.
                it.tvRankDesc.visibility = if (myRank.ranking <= 99) View.INVISIBLE else View.VISIBLE
            }
            Glide.with(it.ivHead)
                .load(myRank?.avatarurl)
                .placeholder(R.drawable.account_ic_default_head)
                .into(it.ivHead)
            // A null or empty nickname or model falls back to fixed text, and a null mileage sets
            // null text, leaving the trip field empty.
            it.tvName.text = if (myRank?.nickname.isNullOrEmpty()) "星途用户" else myRank?.nickname
            it.tvModel.text = if (myRank?.model.isNullOrEmpty()) "--" else myRank?.model
            it.tvTrip.text = myRank?.mileage?.toTripKmText()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the tracking code is reported again each time the page comes
        // back into view.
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
