/*
 * Shows a charger's charge history as a paged list beneath summary totals. The refresh listener,
 * fired automatically on start, asks for the page with cursor "0" and replaces the list. The
 * helper's trailing load-state footer calls onLoadMoreData, which sends the last item's id as the
 * cursor and appends the results. Both handlers rewrite the summary texts from each response and
 * set the footer state from isHasnext. The helper is built in initView before any request starts,
 * because both callbacks read and write its trailingLoadState.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import android.os.Bundle
import android.text.TextUtils

import com.chad.library.adapter.base.QuickAdapterHelper
import com.chad.library.adapter.base.loadState.LoadState
import com.chad.library.adapter.base.loadState.trailing.TrailingLoadStateAdapter
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityChargerSoeHistoryBinding
import com.dalvero.custom.newversion.adapter.bike.ChargerHistoryAdapter
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.review.bean.ChargerChargeHistoryBean
import com.dalvero.custom.review.bean.ChargerHistoryListBean
import com.dalvero.custom.review.net.normal.model.ChargerModel

/**
 * 充电器电量历史页面
 */
class ChargerSOEHistoryActivity : BaseBindingActivity<ActivityChargerSoeHistoryBinding>() {
    /**
     * One lazy instance is wrapped by helper and also receives submitList and addAll, so the
     * footer and the rows stay in step.
     */
    private val adapter by lazy { ChargerHistoryAdapter() }
    /**
     * Assigned only inside binding?.let in initView; the refresh and load-more callbacks both
     * update its trailingLoadState.
     */
    lateinit var helper: QuickAdapterHelper

    /**
     * Read from the "code16" extra and passed as the first argument of every history request.
     */
    var code16: String? = ""
    override fun getLayoutRes(): Int {
        return R.layout.activity_charger_soe_history
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding?.let {
            code16 = intent.getStringExtra("code16")

            it.toolbar.ivBack.setOnClickListener { finish() }
            it.toolbar.tvTitle.text = "充电历史"

            // Both the footer's retry-after-failure and its load-at-end trigger go through
            // onLoadMoreData.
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
            adapter.setEmptyViewLayout(this, R.layout.activity_charger_soe_history)
            adapter.isEmptyViewEnable = true

            // The recycler gets helper.adapter rather than adapter so that the trailing footer is
            // shown below the rows.
            it.recycler.adapter = helper.adapter

            it.smartRefreshLayout.setOnRefreshListener { onRefreshData() }
            // autoRefresh fires the listener set just above, which makes the first load run
            // through onRefreshData.
            it.smartRefreshLayout.autoRefresh()
        }
    }

    private fun onRefreshData() {
        // The cursor "0" asks for the first page.
        ChargerModel.getInstance().querySoeChargerHistoryList(code16, "0", object : BaseObserver<Any>() {
            override fun onSuccess(baseModel: HttpResult<Any>?) {
                if (baseModel != null && baseModel.ok) {
                    val bean = baseModel.data as ChargerHistoryListBean?
                    if (bean != null) {
                        binding?.tvDianliang?.text = bean.chargesum
                        binding?.tvTime?.text = bean.chargecount
                        binding?.tvIntegral?.text = bean.integral

                        if (TextUtils.isEmpty(bean.date)) {
                            binding?.tvUpdateTime?.text = "更新时间: --"
                        } else {
                            binding?.tvUpdateTime?.text = "更新时间: ${bean.date}"
                        }
                        // submitList replaces all rows, and the scroll to position 0 brings the
                        // new first page into view.
                        adapter.submitList(bean.list)
                        binding?.recycler?.scrollToPosition(0)

                        // NotLoading(true) is set when isHasnext is false and marks the end of the
                        // list. While the argument is false, the footer can trigger onLoad again.
                        helper.trailingLoadState = LoadState.NotLoading(!bean.isHasnext)
                    }
                }
            }

            override fun onFinish() {
                super.onFinish()
                // finishRefresh sits in onFinish, so the refresh spinner stops whether or not
                // onSuccess updated anything.
                binding?.smartRefreshLayout?.finishRefresh()
            }
        })
    }

    private fun onLoadMoreData() {
        // With no rows there is no last id to page from, so the footer is put into Error and no
        // request is sent.
        if (adapter.items.isEmpty()) {
            helper.trailingLoadState = LoadState.Error(IllegalStateException("no items loaded"))
            return
        }
        // The cursor is the id of the last loaded item. For example, if the last row has id 57,
        // the string "57" is sent.
        ChargerModel.getInstance().querySoeChargerHistoryList(
            code16,
            (adapter.items[adapter.items.size - 1] as ChargerChargeHistoryBean).id.toString(),
            object : BaseObserver<Any>() {
                override fun onSuccess(baseModel: HttpResult<Any>?) {
                    if (baseModel != null && baseModel.ok) {
                        val bean = baseModel.data as ChargerHistoryListBean?
                        if (bean != null) {
                            binding?.tvDianliang?.text = bean.chargesum
                            binding?.tvTime?.text = bean.chargecount
                            binding?.tvIntegral?.text = bean.integral

                            if (TextUtils.isEmpty(bean.date)) {
                                binding?.tvUpdateTime?.text = "更新时间: --"
                            } else {
                                binding?.tvUpdateTime?.text = "更新时间: ${bean.date}"
                            }
                            // A null or empty page appends nothing, but the summary and the footer
                            // state are still updated.
                            if (bean.list != null && bean.list.isNotEmpty()) {
                                adapter.addAll(bean.list)
                            }
                            helper.trailingLoadState = LoadState.NotLoading(!bean.isHasnext)
                        }
                    }
                }

                override fun onFinish() {
                    super.onFinish()
                    // If the state is still Loading here, onSuccess did not set it (non-ok
                    // response, null data or failed call). Switching it to Error lets the footer
                    // offer a retry instead of spinning.
                    if (helper.trailingLoadState is LoadState.Loading) {
                        helper.trailingLoadState = LoadState.Error(IllegalStateException("load more failed"))
                    }
                }
            }
        )
    }
}
