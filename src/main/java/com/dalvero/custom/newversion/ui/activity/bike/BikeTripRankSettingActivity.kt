/*
 * Shows a list of ride-rank settings and lets each row's switch flip one setting on the server.
 * Opening the screen starts a pull-to-refresh that loads the list from TripRankModel into the
 * adapter. Tapping a switch sends the opposite of the row's stored value through UserModel, and
 * the stored value changes only once that request succeeds. The adapter's items are the state both
 * paths share, and the position passed to updateSetting indexes into them.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import android.os.Bundle
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityBikeTripRankSettingBinding
import com.dalvero.custom.newversion.adapter.bike.BikeTripRankSettingAdapter
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.domain.data.bike.BikeTripRankSettingData
import com.dalvero.custom.newversion.domain.models.TripRankModel
import com.dalvero.custom.review.net.normal.model.UserModel

class BikeTripRankSettingActivity : BaseBindingActivity<ActivityBikeTripRankSettingBinding>() {
    override fun getLayoutRes(): Int {
        return R.layout.activity_bike_trip_rank_setting
    }

    /**
     * Lazy, so one adapter instance is attached to the recycler and used by the click and network
     * callbacks.
     */
    val adapter by lazy {
        BikeTripRankSettingAdapter()
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding?.run {
            toolbar.ivBack.setOnClickListener { finish() }
            toolbar.tvTitle.text = "设置"
            recycler.adapter = adapter
            adapter.addOnItemChildClickListener(R.id.sw_setting) { _, _, position ->
                updateSetting(
                    position
                )
            }
            smartRefreshLayout.setOnRefreshListener {
                queryRankSetting()
            }
            // autoRefresh fires the refresh listener, so the first load also goes through
            // queryRankSetting.
            smartRefreshLayout.autoRefresh()
        }
    }

    fun queryRankSetting() {
        TripRankModel.singleton
            .queryRankSetting(object : BaseObserver<List<BikeTripRankSettingData>>() {
                override fun onFinish() {
                    // Stops the refresh indicator started by autoRefresh or by a manual pull.
                    binding?.smartRefreshLayout?.finishRefresh()
                }

                override fun onSuccess(bean: HttpResult<List<BikeTripRankSettingData>>?) {
                    bean?.apply {
                        data?.run {
                            // A null body or null data leaves the current list as it is.
                            adapter.submitList(this)
                        }
                    }
                }
            })
    }

    fun updateSetting(position: Int) {
        showLoading("正在保存设置...")
        UserModel.getInstance().updateSettingList(
            adapter.items[position]?.settingtype,
            if (adapter.items[position]?.settingvalue == 0) {
                1
            } else {
                0
            },
            object : BaseObserver<String>() {
                override fun onFinish() {
                    super.onFinish()
                    closeLoading()
                }

                override fun onFail(throwable: Throwable) {
                    super.onFail(throwable)
                    // Rebinds the row from its item, whose value was not changed, so the switch
                    // goes back to the stored value.
                    adapter.notifyItemChanged(position)
                }

                override fun onSuccess(bean: HttpResult<String>?) {
                    // Recomputed from the item rather than taken from the value sent; with no
                    // change in between, 0 becomes 1 and 1 becomes 0, matching the request.
                    adapter.items[position]?.settingvalue =
                        if (adapter.items[position]?.settingvalue == 0) 1 else 0
                    adapter.notifyItemChanged(position)
                }
            })
    }
}
