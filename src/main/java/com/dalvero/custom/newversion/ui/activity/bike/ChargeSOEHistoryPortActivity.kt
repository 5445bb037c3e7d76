/*
 * Lists the charge history of one charger port, keyed by the code16 intent extra, with totals for
 * the whole history above the list. initView wires pull-to-refresh and a trailing load footer and
 * then starts a refresh at once. A refresh requests cursor "0" through
 * queryChargerBatteryHistoryPort and replaces every item. A load-more sends the last item's id and
 * appends the next page. Each response also rewrites the totals and sets the footer state from
 * isHasnext.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import android.os.Bundle
import com.chad.library.adapter.base.QuickAdapterHelper
import com.chad.library.adapter.base.loadState.LoadState
import com.chad.library.adapter.base.loadState.trailing.TrailingLoadStateAdapter
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityChargeSoeHistoryPortBinding
import com.dalvero.custom.newversion.adapter.bike.ChargerHistoryAdapter
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.review.bean.ChargerChargeHistoryBean
import com.dalvero.custom.review.bean.ChargerHistoryListBean
import com.dalvero.custom.review.net.normal.model.ChargerModel

class ChargeSOEHistoryPortActivity: BaseBindingActivity<ActivityChargeSoeHistoryPortBinding>() {

    override fun getLayoutRes(): Int = R.layout.activity_charge_soe_history_port

    /**
     * The adapter that holds the items. The RecyclerView is given helper.adapter, which wraps this
     * one and adds the load footer.
     */
    private val adapter: ChargerHistoryAdapter by lazy {
        ChargerHistoryAdapter()
    }

    /**
     * Built in initView before the first refresh; both request callbacks set its
     * trailingLoadState.
     */
    lateinit var helper:QuickAdapterHelper

    /**
     * Sent as the charger key with every page request; it becomes null if the intent lacks the
     * extra.
     */
    var code16: String? = ""

    override fun initView(savedInstanceState: Bundle?) {
        binding?.apply {
            code16 = intent.getStringExtra("code16")
            toolbar.ivBack.setOnClickListener {
                finish()
            }
            toolbar.tvTitle.text = "充电历史"
            // onLoad fires when the footer comes into view, and onFailRetry fires when its error
            // state is tapped; both fetch the page after the last shown item.
            helper = QuickAdapterHelper.Builder(adapter)
                .setTrailingLoadStateAdapter(object : TrailingLoadStateAdapter.OnTrailingListener{
                    override fun onFailRetry() {
                        onLoadMoreData()
                    }

                    override fun onLoad() {
                        onLoadMoreData()
                    }
                }).build()

            // The empty layout is shown only while the adapter holds no items, for example after a
            // first page with no entries.
            adapter.setEmptyViewLayout(this@ChargeSOEHistoryPortActivity, R.layout.layout_empty)
            adapter.isEmptyViewEnable = true

            recycler.adapter = helper.adapter
            smartRefreshLayout.setOnRefreshListener {
                onRefreshData()
            }
            // Triggers the refresh listener, so onRefreshData runs without a user pull.
            smartRefreshLayout.autoRefresh()
        }
    }

    private fun onRefreshData(){
        // "0" is the cursor for the first page.
        ChargerModel.getInstance().queryChargerBatteryHistoryPort(code16,"0",object : BaseObserver<Any>(){
            override fun onSuccess(t: HttpResult<Any>?) {
                if (t?.ok == true){
                    val bean = t.data as ChargerHistoryListBean?
                    bean?.apply {
                        binding?.tvDianliang?.text = chargesum
                        binding?.tvTime?.text = chargecount
                        binding?.tvIntegral?.text = integral

                        // Replacing the list rather than appending discards older pages, so paging
                        // restarts from this page's last id.
                        adapter.submitList(list)
                        binding?.recycler?.scrollToPosition(0)

                        // isHasnext false gives NotLoading(true), and the footer then stops
                        // requesting more pages.
                        helper.trailingLoadState = LoadState.NotLoading(!isHasnext)
                    }
                }
            }

            override fun onFinish() {
                super.onFinish()
                // Called for every outcome, so the refresh indicator never stays spinning.
                binding?.smartRefreshLayout?.finishRefresh()
            }
        })
    }

    /**
     * Each loaded item is a ChargerChargeHistoryBean, and the cursor comes from the last one; with
     * none loaded, or when the request fails, the footer shows its error state.
     */
    private fun onLoadMoreData() {
        // Load-more needs a last item to read its cursor from; with none, the footer goes to its
        // error state.
        if (adapter.items.isEmpty()) {
            helper.trailingLoadState = LoadState.Error(IllegalStateException("no items loaded"))
            return
        }
        // the id of the last loaded item is the paging cursor
        ChargerModel.getInstance().queryChargerBatteryHistoryPort(code16, (adapter.items[adapter.items.size - 1] as ChargerChargeHistoryBean).id.toString(),object : BaseObserver<Any>(){
            override fun onSuccess(t: HttpResult<Any>?) {
                if (t?.ok == true){
                    val bean = t.data as ChargerHistoryListBean?
                    bean?.apply {
                        binding?.tvDianliang?.text = chargesum
                        binding?.tvTime?.text = chargecount
                        binding?.tvIntegral?.text = integral
                        // A null or empty page adds nothing but still updates the totals and
                        // footer state.
                        if (!bean.list.isNullOrEmpty()){
                            adapter.addAll(bean.list)
                        }
                        helper.trailingLoadState = LoadState.NotLoading(!isHasnext)
                    }
                }
            }

            override fun onFinish() {
                super.onFinish()
                // Only a successful, ok response with data moves the state off Loading. Any other
                // outcome leaves Loading, which is turned into an error the user can tap to retry.
                if (helper.trailingLoadState is LoadState.Loading) {
                    helper.trailingLoadState = LoadState.Error(IllegalStateException("load more failed"))
                }
            }
        })
    }
}
