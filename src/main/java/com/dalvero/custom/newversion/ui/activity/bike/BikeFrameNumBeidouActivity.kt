/*
 * Adds a Beidou module to a non-smart bike. The user enters or scans a frame number, and the
 * server is asked for the bike's binding info. A bike that passes every check is handed to
 * BikeBindBeiDouActivity together with the DeviceInfoData this screen received. The scan result
 * comes back through scanLauncher into the view model's frameNum, and the bind button is enabled
 * only while the input field has text. A separate button skips the lookup and goes to
 * BikeChooseBrandBindBeidouActivity. The screen listens on EventBus and finishes on event type
 * 30002.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.activity.result.contract.ActivityResultContracts
import com.blankj.utilcode.util.ActivityUtils
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityBikeFrameNumBeidouBinding
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonNet.baseNet.MyResultException
import com.dalvero.custom.newversion.commonUI.baseUi.BaseMvvmActivity
import com.dalvero.custom.newversion.domain.data.bike.ScanBikeInfoData
import com.dalvero.custom.newversion.domain.data.device.DeviceInfoData
import com.dalvero.custom.newversion.eventbus.EventBusMsg
import com.dalvero.custom.newversion.ui.viewModel.bike.BikeFrameNumBeidouViewModel
import com.dalvero.custom.newversion.utils.common.inputFilters
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.review.net.normal.model.UserBikeModel

class BikeFrameNumBeidouActivity :
    BaseMvvmActivity<ActivityBikeFrameNumBeidouBinding, BikeFrameNumBeidouViewModel>() {

    /**
     * Read from the launching intent in initView and only forwarded to the next screens; null when
     * the extra is missing or not a DeviceInfoData.
     */
    var deviceInfoData: DeviceInfoData? = null
    /**
     * Registered as a property initializer because registerForActivityResult must be called before
     * the activity reaches STARTED; registering it inside the click listener would throw.
     */
    val scanLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                val data = result.data
                // Only a RESULT_OK result with a non-empty scan_result string replaces frameNum; a
                // cancelled scan or an empty string leaves the current value.
                val scanResult = data?.getStringExtra("scan_result")
                if (!scanResult.isNullOrEmpty()) {
                    viewModel?.frameNum?.set(scanResult)
                }
            }
        }

    override fun getLayoutRes(): Int {
        return R.layout.activity_bike_frame_num_beidou
    }

    override fun getInitViewModelId() = 9

    override fun getInitViewModel(): BikeFrameNumBeidouViewModel {
        return BikeFrameNumBeidouViewModel(this)
    }

    override fun afterViewModelCreate() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        registerEventBus()
        // The as? cast yields null instead of throwing when the extra is absent or of another
        // type.
        deviceInfoData = intent.getSerializableExtra("deviceInfoData") as? DeviceInfoData
        binding?.let {
            it.toolbar.ivBack.setOnClickListener {
                finish()
            }
            it.toolbar.tvTitle.text = "添加车辆"
            it.etInput.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    // 不需要处理
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // 不需要处理
                }

                override fun afterTextChanged(s: Editable?) {
                    // 根据输入框是否为空来设置按钮的可用状态
                    it.btnBind.isEnabled = !s.isNullOrEmpty()
                }
            })
            it.ivScan.setOnClickListener {
                val intent = Intent(this, BikeScanCode16BeidouActivity::class.java)
                scanLauncher.launch(intent)
            }
            it.btnBind.setOnClickListener {
                queryBikeInfo()
            }
            it.btnNoLy.setOnClickListener {
                // Bypasses the frame-number lookup and passes deviceInfoData on unchanged.
                ActivityUtils.startActivity(Intent(this,BikeChooseBrandBindBeidouActivity::class.java).apply {
                    putExtra("deviceInfoData", deviceInfoData)
                })
            }
            it.etInput.inputFilters()
        }
    }


    private fun queryBikeInfo() {
        UserBikeModel.getInstance()
            .getBikeBindingInfoV2(viewModel?.frameNum?.get(), object : BaseObserver<Any>() {
                override fun onSuccess(hr: HttpResult<Any>?) {
                    hr?.let {
                        // A null result or a null payload after the cast ends the callback with no
                        // message shown.
                        val data = it.data as ScanBikeInfoData?
                        data?.let {
                            // The checks run in a fixed order and the first match returns. A bike
                            // with both a gpsId and a bindUser shows only the 4G toast, and smart
                            // bikes are rejected only after the ownership check passes.
                            if (data.code16.isNullOrEmpty()) {
                                PopCenterUtils.showToastPop(this@BikeFrameNumBeidouActivity, "获取数据失败")
                                return
                            }
                            // 有4g模块的车
                            if (!data.gpsId.isNullOrEmpty()) {
                                PopCenterUtils.showToastPop(
                                    this@BikeFrameNumBeidouActivity,
                                    "该车辆已加装4G模块"
                                )
                                return
                            }
                            // 被别人绑定 弹窗提示
                            if (!data.bindUser.isNullOrEmpty()) {
                                PopCenterUtils.showBikeHasBeenBoundPop(
                                    this@BikeFrameNumBeidouActivity,
                                    data.bindUser!!
                                )
                                return
                            }
                            // Only smart == 1 is rejected; any other value counts as non-smart and
                            // continues to the bind screen.
                            if (data.smart == 1) {
                                PopCenterUtils.showToastPop(
                                    this@BikeFrameNumBeidouActivity,
                                    "该车辆为智能车，本页面仅支持非智能车加装"
                                )
                                return
                            }
                            ActivityUtils.startActivity(
                                Intent(
                                    this@BikeFrameNumBeidouActivity,
                                    BikeBindBeiDouActivity::class.java
                                ).apply {
                                    putExtra("BikeData", data)
                                    putExtra("deviceInfoData", deviceInfoData)
                                    // Always false here, since every bike with smart == 1 returned
                                    // above.
                                    putExtra("smart", false)
                                })
                        }
                    }
                }

                override fun onResponseError(e: MyResultException?) {
                    super.onResponseError(e)
                }

                override fun onFalse(e: MyResultException?) {
                    // When e is null, e?.info.toString() shows the string "null".
                    PopCenterUtils.showErrorPop(
                        this@BikeFrameNumBeidouActivity,
                        e?.info.toString()
                    )
                }

                override fun onFinish() {
                    super.onFinish()
                    closeLoading()
                }
            })
    }


    /**
     * EventBus接收
     */
    override fun onMessageEvent(msg: EventBusMsg?) {
        when (msg?.eventBusType) {
            30002 -> finish()
        }
    }
}
