/*
 * Shows the bike fence list in a pull-to-refresh list and opens a detail screen to view a fence or
 * add a new one. initView sets up the toolbar, adapter and click handlers, then starts a refresh
 * whose listener calls queryFence. The observer in queryFence fills the adapter, updates the count
 * header and shows or hides the add entry. An event of type 100020 reloads the list.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityBikeFenceBinding
import com.dalvero.custom.newversion.adapter.bike.BikeFenceAdapter
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.domain.models.BikeFenceModel
import com.dalvero.custom.newversion.eventbus.EventBusMsg
import com.dalvero.custom.newversion.utils.common.StatusBarUtils
import java.io.Serializable

class BikeFenceActivity : BaseBindingActivity<ActivityBikeFenceBinding>() {

    override fun getLayoutRes(): Int {
        return R.layout.activity_bike_fence
    }

    /**
     * Lazy, so initView and the network callback share the same adapter instance.
     */
    val adapter: BikeFenceAdapter by lazy { BikeFenceAdapter() }

    override fun initView(savedInstanceState: Bundle?) {
        registerEventBus()
        binding?.run {

            val view: View = toolbar.root
            StatusBarUtils.defaultStatus(this@BikeFenceActivity, view)

            fixNavUI(scrollView)
            toolbar.ivBack.setOnClickListener { finish() }
            toolbar.tvTitle.text = "电子围栏"

            recycler.adapter = adapter

            // Tapping a row opens the detail screen with that fence under the "data" extra, while
            // the add entry below opens it with no extra.
            adapter.setOnItemClickListener { _, _, position ->
                val intent = Intent(this@BikeFenceActivity, BikeFenceDetailActivity::class.java)
                intent.putExtra("data", adapter.items[position] as Serializable)
                ActivityUtils.startActivity(intent)
            }

            binding?.llAddOwner?.setOnClickListener {
                ActivityUtils.startActivity(BikeFenceDetailActivity::class.java)
            }

            binding?.run {
                smartRefreshLayout.setOnRefreshListener { queryFence() }
                // autoRefresh fires the refresh listener, so the first load also goes through
                // queryFence.
                smartRefreshLayout.autoRefresh()
            }
        }
    }

    fun queryFence() {
        BikeFenceModel.sInstance.queryBikeFenceList(
            object : BaseObserver<Any>() {
                override fun onSuccess(result: HttpResult<Any>?) {
                    result?.let {
                        // The whole list is replaced, and a null result leaves it unchanged. With
                        // 3 fences, the header reads 3/5 and the add entry stays visible.
                        adapter.submitList(result.data as List<Nothing>)
                        binding?.tvOwnerHint?.text = "围栏列表（${adapter.items.size}/5）"
                        // At most 5 fences; hide the add entry once the list is full
                        binding?.llAddOwner?.visibility =
                            if (adapter.items.size >= 5) View.GONE else View.VISIBLE
                    }
                }

                override fun onFinish() {
                    super.onFinish()
                    // Stops the refresh indicator once the request ends, apart from onSuccess.
                    binding?.smartRefreshLayout?.finishRefresh()
                }
            }
        )
    }

    override fun onMessageEvent(msg: EventBusMsg?) {
        // Any other event type is ignored.
        if (msg?.eventBusType == 100020){
            queryFence()
        }
    }
}
