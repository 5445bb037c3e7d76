package com.dalvero.custom.newversion.ui.activity.bike

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.blankj.utilcode.util.ActivityUtils
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityLaboratoryBinding
import com.dalvero.custom.newversion.adapter.bike.LaboratoryAdapter
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonNet.baseNet.MyResultException
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.domain.data.bike.FunctionItem
import com.dalvero.custom.newversion.eventbus.EventBusMsg
import com.dalvero.custom.newversion.utils.common.ItemDecorationUtils
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.review.net.normal.model.ModeSettingModel
import com.dalvero.custom.review.net.normal.model.UserBikeModel
import com.dalvero.custom.review.ui.activity.BikeVolumeActivity
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnSureListener
import com.dalvero.custom.newversion.ui.activity.firmware.FirmwareListActivity

/**
 * 实验室页面
 */
class LaboratoryActivity : BaseBindingActivity<ActivityLaboratoryBinding>() {

    private val laboratoryAdapter: LaboratoryAdapter by lazy {
        LaboratoryAdapter()
    }

    override fun getLayoutRes() = R.layout.activity_laboratory

    override fun initView(savedInstanceState: Bundle?) {
        // Needed so onMessageEvent receives the reload event.
        registerEventBus()
        binding?.apply {
            toolbar.ivBack.setOnClickListener {
                finish()
            }
            toolbar.tvTitle.text = "实验室"

            recyclerView.adapter = laboratoryAdapter
            ItemDecorationUtils.createHorDividerItemDecoration(
                this@LaboratoryActivity,
                recyclerView,
                colorRes = R.color.cl_EEEEEE
            )

            laboratoryAdapter.addOnItemChildClickListener(R.id.ibn_open) { _, _, position ->
                this@LaboratoryActivity.position = position
                // Only "0" and "1" are handled; any other value ignores the tap. The first
                // argument is the target state (the opposite of the current one), and type is
                // always 1 here.
                if (laboratoryAdapter.items[position].settingvalue == "0") {
                    //关闭的时候 点击 开启 type为1
                    showLoading("正在开启${laboratoryAdapter.items[position].describe}")
                    //开启
                    updateModelSettingValue(1, laboratoryAdapter.items[position].name, 1)
                } else if (laboratoryAdapter.items[position].settingvalue == "1") {
                    showLoading("正在关闭${laboratoryAdapter.items[position].describe}")
                    //关闭
                    updateModelSettingValue(0, laboratoryAdapter.items[position].name, 1)
                }
            }

            laboratoryAdapter.setOnItemClickListener { _, _, position ->
                //音量调节
                if (laboratoryAdapter.items[position].name == "volume") {
                    // inside is a string, so only the exact text "true" opens the volume page;
                    // anything else, null included, shows the upgrade prompt.
                    if (laboratoryAdapter.items[position].inside == "true") {
                        val intent = Intent(
                            this@LaboratoryActivity,
                            BikeVolumeActivity::class.java
                        )
                        intent.putExtra(
                            "volume",
                            laboratoryAdapter.items[position].settingvalue?.toInt()
                        )
                        intent.putExtra(
                            "mode",
                            laboratoryAdapter.items[position].name
                        )
                        intent.putExtra("code16", BikeDatastore.bikeCode16)
                        ActivityUtils.startActivity(intent)
                    } else {
                        //做小版本升级
                        PopCenterUtils.showTitleContentPop(
                            this@LaboratoryActivity,
                            "提醒",
                            "该功能需要升级至体验版才能使用，请前往车辆信息-固件升级内进行升级",
                            "我已知晓",
                            "前往升级",
                            object : OnSureListener {
                                override fun onClick() {
                                    ActivityUtils.startActivity(FirmwareListActivity::class.java)
                                }
                            })
                    }

                }
            }


            //下拉刷新
            smartRefreshLayout.setOnRefreshListener {
                queryData()
            }
            // Goes through the refresh listener, so the first load also runs queryData.
            smartRefreshLayout.autoRefresh()
        }
    }


    /**
     * 查询实验室数据
     */
    private fun queryData() {
        UserBikeModel.getInstance().queryBikeLaboratory(object : BaseObserver() {
            override fun onSuccess(result: HttpResult?) {
                laboratoryAdapter.submitList(result?.data as MutableList<FunctionItem>?)
            }

            override fun onFinish() {
                // Ends the pull-to-refresh animation here rather than in onSuccess.
                binding!!.smartRefreshLayout.finishRefresh()
            }
        })
    }

    /**
     * Holds the last tapped row. The request callbacks read this field when they fire, not when
     * the request was sent, so they act on whichever row was tapped most recently.
     */
    private var position = 0
    private fun updateModelSettingValue(settingValue: Int, name: String, type: Int) {
        ModeSettingModel.getInstance().functionSetting(BikeDatastore.bikeCode16, settingValue, name, type, object : BaseObserver() {
            override fun onSuccess(result: HttpResult?) {
                // Stored back as "0" or "1", the same strings the tap handler compares, so the
                // next tap sends the opposite value.
                laboratoryAdapter.items[position].settingvalue = settingValue.toString()
                laboratoryAdapter.notifyItemChanged(position)
            }

            // On failure settingvalue is left unchanged; rebinding the row redraws the toggle in
            // its previous state.
            override fun onFalse(e: MyResultException?) {
                super.onFalse(e)
                lifecycleScope.launch(Dispatchers.Main) {
                    laboratoryAdapter.notifyItemChanged(position)
                }
            }

            override fun onResponseError(e: MyResultException?) {
                super.onResponseError(e)
                lifecycleScope.launch(Dispatchers.Main) {
                    laboratoryAdapter.notifyItemChanged(position)
                }
            }

            // The toast names the action that failed, e.g. settingValue 1 gives "开启…失败,请重试".
            override fun onTimeout(e: Throwable?) {
                super.onTimeout(e)
                PopCenterUtils.showToastPop(
                    this@LaboratoryActivity,
                    (if (settingValue == 1) "开启" else "关闭") + laboratoryAdapter.items[position].describe + "失败,请重试"
                )
                lifecycleScope.launch(Dispatchers.Main) {
                    laboratoryAdapter.notifyItemChanged(position)
                }
            }

            override fun onFinish() {
                super.onFinish()
                // Pairs with the showLoading call made before each request in the tap handler.
                closeLoading()
            }
        })
    }


    override fun onMessageEvent(msg: EventBusMsg?) {
        when (msg?.eventBusType) {
            // Event 100023 reloads the whole list from the server.
            100023 -> {
                queryData()
            }
        }
    }
}
