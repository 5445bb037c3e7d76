/*
 * Builds the notification settings screen, a list of per-type switches loaded through
 * UserModel.querySettingList and shown by PushMessageSettingAdapter. autoRefresh starts the first
 * load, and each later pull-to-refresh reloads the list. Flipping a switch calls updateSetting
 * with the row position. updateSetting sends that row's inverted value to the server and changes
 * the local item only after the call succeeds. The adapter's items list holds the state used both
 * to build requests and to redraw rows.
 */
package com.dalvero.custom.newversion.ui.activity.common

import android.os.Bundle
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityPushMessageSettingBinding
import com.dalvero.custom.newversion.adapter.common.PushMessageSettingAdapter
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.domain.data.common.PushMessageSettingData
import com.dalvero.custom.newversion.interfaces.common.OnSwitchChangeListener
import com.dalvero.custom.review.net.normal.model.UserModel

/**
 * * @Description:通知管理
 */
class PushMessageSettingActivity : BaseBindingActivity<ActivityPushMessageSettingBinding>() {
    /**
     * Created on first access. The listener set-up and the RecyclerView hookup in initView both
     * use this one instance.
     */
    val pushMessageSettingAdapter:PushMessageSettingAdapter by lazy {
        PushMessageSettingAdapter()
    }
    override fun getLayoutRes(): Int {
        return R.layout.activity_push_message_setting
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding?.run {
            toolbar.ivBack.setOnClickListener { finish() }
            toolbar.tvTitle.text = "通知管理"
            pushMessageSettingAdapter.setListener(object : OnSwitchChangeListener {
                // isCheck is not used. The value sent is derived from the stored item, not from
                // the switch's new state.
                override fun onSwitchChanged(position: Int, isCheck: Boolean) {
                    updateSetting(position)
                }
            })
            recyclerView.adapter = pushMessageSettingAdapter
            smartRefreshLayout.setOnRefreshListener { getData() }
            smartRefreshLayout.autoRefresh()
        }
    }

    private fun getData() {
        UserModel.getInstance().querySettingList(object : BaseObserver<Any>() {
            override fun onSuccess(bean: HttpResult<Any>?) {
                bean?.run {
                    // The response data is cast to a list without a type check. A null list leaves
                    // the current items as they are.
                    val list = this.data as List<PushMessageSettingData>?
                    list?.run {
                        pushMessageSettingAdapter.submitList(this)
                    }
                }
            }

            override fun onFinish() {
                super.onFinish()
                binding?.run {
                    // Stops the refresh indicator started by autoRefresh or by a pull.
                    smartRefreshLayout.finishRefresh()
                }
            }
        })
    }

    private fun updateSetting(position:Int){
        showLoading("正在保存设置...")
        UserModel.getInstance().updateSettingList(
            pushMessageSettingAdapter.items[position].settingtype,
            if (pushMessageSettingAdapter.items[position].settingvalue==0) 1 else 0,object:BaseObserver<Any>(){
                override fun onSuccess(bean: HttpResult<Any>?) {
                    // The local item is flipped by the same rule only after the server accepts the
                    // change, so items keep matching what was saved.
                    pushMessageSettingAdapter.items[position].settingvalue= if(
                        pushMessageSettingAdapter.items[position].settingvalue==0) 1 else 0
                    pushMessageSettingAdapter.notifyItemChanged(position)
                }

                override fun onFail(throwable: Throwable) {
                    super.onFail(throwable)
                    // Rebinding the unchanged item shows the stored value again, undoing the
                    // switch the user just moved.
                    pushMessageSettingAdapter.notifyItemChanged(position)
                }

                override fun onFinish() {
                    super.onFinish()
                    // Closes the loading dialog opened by showLoading at the start of
                    // updateSetting.
                    closeLoading()
                }
            })
    }
}
