/*
 * Collects a bike brand and a chassis number, then opens BikeBindBeiDouActivity with them to
 * continue binding a smart peripheral. The brand list is fetched from UserBikeModel on the first
 * tap and cached for later taps. Picking a brand or editing the chassis number re-runs
 * checkButtonEnableStatus. Pressing the confirm button checks the input again and shows a toast
 * for the first rule that fails. This screen stays open after it starts the next one and closes
 * only when it receives event 30002.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityBikeChooseBrandBindBeidouBinding
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonNet.baseNet.MyResultException
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.domain.data.bike.ScanBikeInfoData
import com.dalvero.custom.newversion.domain.data.device.DeviceInfoData
import com.dalvero.custom.newversion.eventbus.EventBusMsg
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnReasonListener
import com.dalvero.custom.newversion.utils.common.inputFilters
import com.dalvero.custom.newversion.utils.pop.PopBottomUtils
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.review.net.normal.model.UserBikeModel

/**
 * 北斗-选择品牌，绑定智能周边
 */
class BikeChooseBrandBindBeidouActivity : BaseBindingActivity<ActivityBikeChooseBrandBindBeidouBinding>() {

    /**
     * Read once from the launching intent and forwarded unchanged to the next screen. It stays
     * null if the extra is missing.
     */
    var deviceInfoData: DeviceInfoData? = null
    /**
     * Set only after a fetch returns a non-empty list, so later taps reuse it without a network
     * call.
     */
    var cachedBrandList: List<String>? = null
    /**
     * An empty string means no brand has been chosen yet. Both the button-enable check and the
     * submit validation test this.
     */
    var selectedBrand: String = ""
    override fun getLayoutRes(): Int {
        return R.layout.activity_bike_choose_brand_bind_beidou
    }

    override fun initView(bundle: Bundle?) {
        registerEventBus()
        // The safe cast yields null instead of throwing when the extra is absent or has another
        // type.
        deviceInfoData = intent.getSerializableExtra("deviceInfoData") as? DeviceInfoData
        binding?.let {
            it.toolbar.ivBack.setOnClickListener {
                finish()
            }
            it.toolbar.tvTitle.text = "绑定智能周边"
            it.etChassisNumber.inputFilters()
            it.llBrand.setOnClickListener {
                fetchBrandListAndShowPop()
            }
            it.etChassisNumber.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    // No operation needed
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // No operation needed
                }

                override fun afterTextChanged(s: Editable?) {
                    checkButtonEnableStatus()
                }
            })
            it.btnSure.setOnClickListener {
                // The value is trimmed here, but checkButtonEnableStatus tests the raw text. Input
                // made only of spaces can therefore enable the button, and the empty check below
                // then rejects it.
                val str = binding?.etChassisNumber?.text.toString().trim()
                when {
                    selectedBrand.isEmpty() -> PopCenterUtils.showToastPop(this, "请选择车辆品牌")
                    str.isEmpty() -> PopCenterUtils.showToastPop(this, "请输入车架号")
                    // The range is inclusive: a 9-character number is rejected, while 10 or 20
                    // characters pass.
                    str.length !in 10..20 -> PopCenterUtils.showToastPop(this, "车架号长度要在10-20位之间")
                    else -> {
                        bindBikeInfo(selectedBrand, str)
                    }
                }
            }
        }
    }

    /**
     * A non-empty cache shows the popup at once and returns early. A null or empty cache falls
     * through to a fresh request.
     */
    fun fetchBrandListAndShowPop() {
        cachedBrandList?.let {
            if (it.isNotEmpty()) {
                showBrandSelectPop(it)
                return
            }
        }

        val userBikeModel = UserBikeModel.getInstance()
        userBikeModel.getBikeConfigBrand(object : BaseObserver<Any>() {
            override fun onSuccess(result: HttpResult<Any>?) {
                // Null data, or data that is not a List, ends here with no popup and no message.
                result?.data?.let {
                    (it as? List<String>)?.let { list ->
                        if (list.isNotEmpty()) {
                            cachedBrandList = list
                            showBrandSelectPop(list)
                        } else {
                            PopCenterUtils.showToastPop(
                                this@BikeChooseBrandBindBeidouActivity,
                                "暂无品牌数据"
                            )
                        }
                    }
                }
            }

            // Uses the server's error text when present, otherwise a fixed fallback message.
            override fun onFalse(e: MyResultException?) {
                PopCenterUtils.showErrorPop(
                    this@BikeChooseBrandBindBeidouActivity,
                    e?.info ?: "获取品牌失败"
                )
            }

            override fun onFinish() {
                super.onFinish()
                closeLoading()
            }
        })
    }

    fun showBrandSelectPop(list: List<String>) {
        PopBottomUtils.showSelectBrandPop(this, list, object : OnReasonListener {
            // reason is the brand text the user picked. It is stored, shown in the darker color,
            // and then the button state is re-evaluated.
            override fun onReasonClick(reason: String) {
                selectedBrand = reason
                binding?.tvBrand?.text = selectedBrand
                binding?.tvBrand?.setTextColor(ColorUtils.getColor(R.color.color_262626))
                checkButtonEnableStatus()
            }
        })
    }

    fun checkButtonEnableStatus() {
        val isBrandSelected = selectedBrand.isNotEmpty()
        // Reads the untrimmed text, so any character, including a space, counts as filled.
        val isChassisNumberFilled = binding?.etChassisNumber?.text?.isNotEmpty() == true
        binding?.btnSure?.isEnabled = isBrandSelected && isChassisNumberFilled
    }


    /**
     * The brand is sent twice: inside the ScanBikeInfoData extra and as its own "brand" extra. The
     * "smart" flag is always false from this screen.
     */
    fun bindBikeInfo(brand: String, carNum: String) {
        val intent = Intent(this, BikeBindBeiDouActivity::class.java)
        val data = ScanBikeInfoData().apply {
            this.brand = brand
            this.chassisNumber = carNum
        }
        intent.putExtra("BikeData", data)
        intent.putExtra("deviceInfoData", deviceInfoData)
        intent.putExtra("brand", brand)
        intent.putExtra("smart", false)
        ActivityUtils.startActivity(intent)
    }

    override fun onMessageEvent(msg: EventBusMsg?) {
        when (msg?.eventBusType) {
            // 30002 is the only event handled. Any other type, or a null message, is ignored.
            30002 -> {
                finish()
            }
        }
    }
}
