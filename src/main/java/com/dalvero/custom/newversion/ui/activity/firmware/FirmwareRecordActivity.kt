/*
 * Shows the bike's firmware upgrade history as a paged list with pull-to-refresh and a trailing
 * load-more footer. The isJiuChang extra, read once in initView, selects which of two record
 * endpoints both loaders call. A refresh requests from cursor "0" and replaces the list, while
 * load more passes the last shown record's id and appends. Each response sets the footer state
 * from hasNext and shows the empty image when no records remain.
 */
package com.dalvero.custom.newversion.ui.activity.firmware

import android.os.Bundle
import android.view.View

import com.chad.library.adapter.base.QuickAdapterHelper
import com.chad.library.adapter.base.loadState.LoadState
import com.chad.library.adapter.base.loadState.trailing.TrailingLoadStateAdapter
import net.sytaren.engine.map.R
import com.dalvero.custom.databinding.ActivityFirmwareRecordBinding
import com.dalvero.custom.newversion.adapter.firmware.FirmwareRecordAdapter
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.domain.data.common.PageData
import com.dalvero.custom.newversion.domain.data.firmware.FirmwareRecordData
import com.dalvero.custom.review.net.normal.model.UserBikeModel

/**
 * <pre>
 *     desc   : 固件升级历史记录
 * </pre>
 */
class FirmwareRecordActivity : BaseBindingActivity<ActivityFirmwareRecordBinding>() {

    /**
     * The helper wraps this adapter. Its items are read back as the paging cursor and for the
     * empty check.
     */
    val adapter by lazy { FirmwareRecordAdapter() }
    /**
     * Built in initView before autoRefresh starts the first load, so the request callbacks can
     * read and set its trailing state.
     */
    lateinit var helper: QuickAdapterHelper
    var isJiuChang: Boolean = false

    override fun getLayoutRes(): Int {
        return R.layout.activity_firmware_record
    }

    override fun initView(savedInstanceState: Bundle?) {
        // A missing extra selects the standard record endpoint.
        isJiuChang = intent.getBooleanExtra("isJiuChang", false)
        binding?.run {
            toolbar.ivBack.setOnClickListener {
                finish()
            }
            toolbar.tvTitle.text = "历史记录"
            // Both the footer's load trigger and its retry after an error call onLoadMoreData.
            helper = QuickAdapterHelper.Builder(adapter)
                .setTrailingLoadStateAdapter(object : TrailingLoadStateAdapter.OnTrailingListener {
                    override fun onFailRetry() {
                        onLoadMoreData()
                    }

                    override fun onLoad() {
                        onLoadMoreData()
                    }

                }).build()
            recycler.adapter = helper.adapter
            smartRefreshLayout.setOnRefreshListener {
                onRefreshData()
            }
            // Fires the refresh listener, so the first page loads through onRefreshData.
            smartRefreshLayout.autoRefresh()
        }
    }

    /**
     * Loads the first page from cursor "0" and replaces any current items. onFinish stops the
     * refresh spinner whether or not data arrived.
     */
    fun onRefreshData() {
        if(isJiuChang) {
            UserBikeModel.getInstance().queryFirmwareRecordJiuChang("0", object : BaseObserver<Any>() {
                override fun onSuccess(result: HttpResult<Any>?) {
                    result?.data?.let {
                        (it as? PageData<FirmwareRecordData>)?.let {
                            adapter.submitList(it.list)
                            // hasNext false gives NotLoading(true), which marks the end so the
                            // footer stops asking for more. hasNext true keeps the footer able to
                            // load the next page.
                            helper.trailingLoadState = LoadState.NotLoading(!it.hasNext)
                            binding?.run {
                                ivEmpty.visibility = if(adapter.items.isEmpty()) View.VISIBLE else View.GONE
                            }
                        }
                    }
                }

                override fun onFinish() {
                    super.onFinish()
                    binding?.smartRefreshLayout?.finishRefresh()
                }
            })
        }else {
            // Same handling as the Jiuchang branch, but against the standard record endpoint.
            UserBikeModel.getInstance().queryFirmwareRecord("0", object : BaseObserver<Any>() {
                override fun onSuccess(result: HttpResult<Any>?) {
                    result?.data?.let {
                        (it as? PageData<FirmwareRecordData>)?.let {
                            adapter.submitList(it.list)
                            helper.trailingLoadState = LoadState.NotLoading(!it.hasNext)
                            binding?.run {
                                ivEmpty.visibility = if(adapter.items.isEmpty()) View.VISIBLE else View.GONE
                            }
                        }
                    }
                }

                override fun onFinish() {
                    super.onFinish()
                    binding?.smartRefreshLayout?.finishRefresh()
                }
            })
        }
    }

    /**
     * A failed or not-ok request ends in onFinish, which turns a trailing state still loading into
     * an error, so the footer offers a retry.
     */
    fun onLoadMoreData() {
        // The cursor is the last shown record's id, so this relies on at least one record being
        // loaded; last() throws on an empty list.
        if(isJiuChang) {
            UserBikeModel.getInstance().queryFirmwareRecordJiuChang(adapter.items.last().id, object : BaseObserver<Any>() {
                override fun onSuccess(result: HttpResult<Any>?) {
                    result?.data?.let {
                        (it as? PageData<FirmwareRecordData>)?.let {
                            // Appends rather than replaces, so earlier pages stay in the list.
                            adapter.addAll(it.list)
                            helper.trailingLoadState = LoadState.NotLoading(!it.hasNext)
                            binding?.run {
                                ivEmpty.visibility = if(adapter.items.isEmpty()) View.VISIBLE else View.GONE
                            }
                        }
                    }
                }

                override fun onFinish() {
                    super.onFinish()
                    if (helper.trailingLoadState is LoadState.Loading) {
                        helper.trailingLoadState = LoadState.Error(IllegalStateException("load more failed"))
                    }
                }
            })
        }else {
            // Same flow as the Jiuchang branch, but against the standard record endpoint.
            UserBikeModel.getInstance().queryFirmwareRecord(adapter.items.last().id, object : BaseObserver<Any>() {
                override fun onSuccess(result: HttpResult<Any>?) {
                    result?.data?.let {
                        (it as? PageData<FirmwareRecordData>)?.let {
                            adapter.addAll(it.list)
                            helper.trailingLoadState = LoadState.NotLoading(!it.hasNext)
                            binding?.run {
                                ivEmpty.visibility = if(adapter.items.isEmpty()) View.VISIBLE else View.GONE
                            }
                        }
                    }
                }

                override fun onFinish() {
                    super.onFinish()
                    if (helper.trailingLoadState is LoadState.Loading) {
                        helper.trailingLoadState = LoadState.Error(IllegalStateException("load more failed"))
                    }
                }
            })
        }
    }
}
