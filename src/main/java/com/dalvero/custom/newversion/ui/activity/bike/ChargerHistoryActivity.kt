/*
 * Shows a charger's totals and a paged list of its charge records, loaded by the charger id passed
 * in the intent. The refresh layout's auto-refresh triggers onRefreshData, which asks for the
 * first page, fills the summary views and replaces the list. Scrolling to the end makes the
 * trailing load-state footer call onLoadMoreData. That method uses the last shown item's id as the
 * cursor and appends the next page. The footer state holds the paging rule: NotLoading(true) stops
 * further loads and Error offers a retry.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import android.os.Bundle
import android.text.TextUtils
import com.chad.library.adapter.base.QuickAdapterHelper
import com.chad.library.adapter.base.loadState.LoadState
import com.chad.library.adapter.base.loadState.trailing.TrailingLoadStateAdapter
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityChargerHistoryBinding
import com.dalvero.custom.newversion.adapter.bike.ChargerHistoryAdapter
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.review.bean.ChargerChargeHistoryBean
import com.dalvero.custom.review.bean.ChargerHistoryListBean
import com.dalvero.custom.review.net.normal.model.ChargerModel

class ChargerHistoryActivity : BaseBindingActivity<ActivityChargerHistoryBinding>() {

    private val adapter by lazy { ChargerHistoryAdapter() }
    /**
     * Assigned in initView. The load-more and refresh callbacks read it, so they must not run
     * before initView.
     */
    private lateinit var helper: QuickAdapterHelper

    override fun getLayoutRes(): Int {
        return R.layout.activity_charger_history
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding?.let {
            it.toolbar.ivBack.setOnClickListener {
                finish()
            }
            it.toolbar.tvTitle.text = "充电历史"
            helper = QuickAdapterHelper.Builder(adapter)
                .setTrailingLoadStateAdapter(object : TrailingLoadStateAdapter.OnTrailingListener {
                    override fun onFailRetry() {
                        onLoadMoreData()
                    }

                    override fun onLoad() {
                        onLoadMoreData()
                    }
                })
                .build()

            adapter.setEmptyViewLayout(this, R.layout.view_normal_empty)
            adapter.isEmptyViewEnable = true
            // The recycler gets the helper's adapter rather than the list adapter, so that the
            // load-more footer is shown under the records.
            it.recycler.adapter = helper.adapter
            it.smartRefreshLayout.setOnRefreshListener {
                onRefreshData()
            }
            // This is the only call that starts the first page load. It goes through the refresh
            // listener into onRefreshData.
            it.smartRefreshLayout.autoRefresh()

            if (!TextUtils.isEmpty(intent.getStringExtra("chargerid"))) {
                binding?.tvChargerid?.text = "充电器编码:" + intent.getStringExtra("chargerid")
            }
        }
    }

    private fun onRefreshData() {
        // With no charger id nothing is requested, but the spinner must still be stopped.
        if (TextUtils.isEmpty(intent.getStringExtra("chargerid"))) {
            binding?.smartRefreshLayout?.finishRefresh()
            return
        }
        ChargerModel.getInstance()
            .queryChargerHistoryList(
                intent.getStringExtra("chargerid"),
                0.toString(),
                object : BaseObserver<Any>() {
                    override fun onSuccess(result: HttpResult<Any>?) {
                        result?.run {
                            // A response that is not ok, or that lacks a ChargerHistoryListBean,
                            // leaves both the list and the footer untouched.
                            if (ok) {
                                (data as? ChargerHistoryListBean)?.let { historyList ->
                                    binding?.let { viewBinding ->
                                        viewBinding.tvDianliang?.text = historyList.chargesum
                                        viewBinding.tvTime?.text = historyList.chargecount
                                        viewBinding.tvIntegral?.text = historyList.integral
                                        if (TextUtils.isEmpty(historyList.date))
                                            viewBinding.tvUpdateTime?.text = "更新时间: --"
                                        else viewBinding.tvUpdateTime?.text =
                                            "更新时间: ${historyList.date}"
                                    }
                                    // submitList replaces all items, so a refresh discards pages
                                    // appended earlier.
                                    adapter.submitList(historyList.list)
                                    binding?.recycler?.scrollToPosition(0)
                                    // The argument marks the end of paging. For example, isHasnext
                                    // false gives NotLoading(true) and the footer stops calling
                                    // onLoad.
                                    helper.trailingLoadState = LoadState.NotLoading(!historyList.isHasnext)
                                }
                            }
                        }
                    }

                    override fun onFinish() {
                        super.onFinish()
                        // The spinner is ended here rather than inside the ok branch, so a failed
                        // or empty response also stops it.
                        binding?.smartRefreshLayout?.finishRefresh()
                    }
                })
    }

    private fun onLoadMoreData() {
        if (TextUtils.isEmpty(intent.getStringExtra("chargerid"))) {
            return
        }
        // With no items there is no last id to use as a cursor, so the footer goes straight to
        // Error and offers a retry.
        if (adapter.items.isEmpty()) {
            helper.trailingLoadState = LoadState.Error(IllegalStateException("no items loaded"))
            return
        }
        ChargerModel.getInstance()
            .queryChargerHistoryList(
                intent.getStringExtra("chargerid"),
                (adapter.items[adapter.items.size - 1] as ChargerChargeHistoryBean)?.id.toString(),
                object : BaseObserver<Any>() {
                    override fun onSuccess(result: HttpResult<Any>?) {
                        result?.run {
                            if (ok) {
                                val historyList = this.data as ChargerHistoryListBean?
                                historyList?.apply {
                                    binding?.let { viewBinding ->
                                        viewBinding?.tvDianliang?.text = historyList?.chargesum
                                        viewBinding?.tvTime?.text = historyList?.chargecount
                                        viewBinding?.tvIntegral?.text = historyList?.integral
                                        if (TextUtils.isEmpty(historyList?.date))
                                            viewBinding?.tvUpdateTime?.text = "更新时间: --"
                                        else viewBinding?.tvUpdateTime?.text =
                                            "更新时间: ${historyList?.date}"
                                    }
                                    // An empty page appends nothing, but its isHasnext still
                                    // updates the footer below.
                                    if (!list.isNullOrEmpty()) {
                                        adapter.addAll(this.list)
                                    }
                                    helper.trailingLoadState = LoadState.NotLoading(!isHasnext)
                                }
                            }
                        }
                    }

                    override fun onFinish() {
                        super.onFinish()
                        // The footer is still Loading only if onSuccess did not set a state. In
                        // that case it is switched to Error so the user gets a retry instead of an
                        // endless spinner.
                        if (helper.trailingLoadState is LoadState.Loading) {
                            helper.trailingLoadState = LoadState.Error(IllegalStateException("load more failed"))
                        }
                    }
                })
    }

}
