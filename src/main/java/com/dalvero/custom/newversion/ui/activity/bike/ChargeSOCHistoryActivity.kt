/*
 * Shows a paged charge history for the charger named by the code16 intent extra, with three totals
 * above the list. Pull-to-refresh starts on its own once the views are set up and runs
 * onRefreshData, which requests cursor "0" and replaces the list. When the list footer is reached,
 * onLoadMoreData sends the last item's id and appends the page that comes back. Both paths rewrite
 * the totals and store in helper's trailing load state whether more pages exist, which decides
 * whether the footer keeps asking.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import android.os.Bundle
import com.chad.library.adapter.base.QuickAdapterHelper
import com.chad.library.adapter.base.loadState.LoadState
import com.chad.library.adapter.base.loadState.trailing.TrailingLoadStateAdapter
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityChargeSocHistoryBinding
import com.dalvero.custom.newversion.adapter.bike.ChargerHistoryAdapter
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.review.bean.ChargerChargeHistoryBean
import com.dalvero.custom.review.bean.ChargerHistoryListBean
import com.dalvero.custom.review.net.normal.model.ChargerModel

class ChargeSOCHistoryActivity: BaseBindingActivity<ActivityChargeSocHistoryBinding>() {
    override fun getLayoutRes(): Int = R.layout.activity_charge_soc_history

    /**
     * Created on first use; items are read and changed through this adapter, while the
     * RecyclerView gets the wrapping helper.adapter.
     */
    val adapter by lazy {
        ChargerHistoryAdapter()
    }

    /**
     * Assigned in initView before autoRefresh, so both loaders can read it once a request has been
     * sent.
     */
    lateinit var helper: QuickAdapterHelper

    /**
     * Charger code passed to every request; it is null when the launching intent carries no such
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
            // A footer reaching the end and a tap on the footer's error state both run the same
            // load, using the current last item as the cursor.
            helper = QuickAdapterHelper.Builder(adapter)
                .setTrailingLoadStateAdapter(object : TrailingLoadStateAdapter.OnTrailingListener{
                    override fun onFailRetry() {
                        onLoadMoreData()
                    }

                    override fun onLoad() {
                        onLoadMoreData()
                    }
                }).build()
            adapter.setEmptyViewLayout(this@ChargeSOCHistoryActivity, R.layout.layout_empty)
            adapter.isEmptyViewEnable = true
            // helper.adapter goes to the RecyclerView because it appends the trailing load footer
            // after the list items.
            recycler.adapter = helper.adapter
            smartRefreshLayout.setOnRefreshListener {
                onRefreshData()
            }
            // Shows the refresh indicator and fires the listener above, so the first page loads
            // without a pull.
            smartRefreshLayout.autoRefresh()
        }
    }

    private fun onRefreshData() {
        // Cursor "0" asks for the first page.
        ChargerModel.getInstance().querySocChargerBatteryHistory(code16,"0", object : BaseObserver<Any>(){
            override fun onSuccess(t: HttpResult<Any>?) {
                if (t?.ok == true){
                    val bean = t.data as ChargerHistoryListBean?
                    bean?.apply {
                        binding?.tvDianliang?.text = chargesum
                        binding?.tvTime?.text = chargecount
                        binding?.tvIntegral?.text = integral

                        // submitList replaces all items, so earlier pages are dropped and the next
                        // load-more starts after this page's last id.
                        adapter.submitList(list)
                        binding?.recycler?.scrollToPosition(0)

                        // The NotLoading argument says whether paging has ended: isHasnext true
                        // gives NotLoading(false), so the footer may load more, and false marks
                        // the end.
                        helper.trailingLoadState = LoadState.NotLoading(!isHasnext)
                    }
                }
            }

            override fun onFinish() {
                super.onFinish()
                // Stops the pull-to-refresh indicator whatever the response was.
                binding?.smartRefreshLayout?.finishRefresh()
            }
        })
    }

    /**
     * Each loaded item is a ChargerChargeHistoryBean, and the cursor is read from the last one; with
     * none loaded, or when the request fails, the footer shows its error state.
     */
    private fun onLoadMoreData() {
        // With no items there is no cursor, so the footer shows an error instead of sending a
        // request.
        if (adapter.items.isEmpty()) {
            helper.trailingLoadState = LoadState.Error(IllegalStateException("no items loaded"))
            return
        }
        // the id of the last loaded item is the paging cursor
        ChargerModel.getInstance().querySocChargerBatteryHistory(code16, (adapter.items[adapter.items.size - 1] as ChargerChargeHistoryBean).id.toString(),object : BaseObserver<Any>(){
            override fun onSuccess(t: HttpResult<Any>?) {
                if (t?.ok == true){
                    val bean = t.data as ChargerHistoryListBean?
                    bean?.apply {
                        binding?.tvDianliang?.text = chargesum
                        binding?.tvTime?.text = chargecount
                        binding?.tvIntegral?.text = integral

                        // An empty page leaves the list unchanged, and the footer state below
                        // still follows isHasnext.
                        if (!bean.list.isNullOrEmpty()){
                            adapter.addAll(bean.list)
                        }
                        helper.trailingLoadState = LoadState.NotLoading(!isHasnext)
                    }
                }
            }

            override fun onFinish() {
                super.onFinish()
                // On an ok response with data, onSuccess replaces Loading with NotLoading. A state
                // still Loading here means that did not happen, because the response was not ok,
                // had null data or never arrived. The footer then shows an error, and tapping it
                // retries through onFailRetry.
                if (helper.trailingLoadState is LoadState.Loading) {
                    helper.trailingLoadState = LoadState.Error(IllegalStateException("load more failed"))
                }
            }
        })
    }
}
