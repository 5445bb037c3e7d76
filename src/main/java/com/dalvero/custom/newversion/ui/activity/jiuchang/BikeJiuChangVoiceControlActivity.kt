/*
 * Shows a single voice-control on/off setting for the current bike, filled from a FunctionItemList
 * passed in the intent under "data". When the user toggles the switch, the new value (1 or 0) and
 * the item's name are sent through ModeSettingModel.functionSetting for BikeDatastore.bikeCode16,
 * with loading shown until the call finishes. On success the local item is updated and EventBusMsg
 * 100016 is posted; on failure updateUI restores the switch from the stored value.
 */
package com.dalvero.custom.newversion.ui.activity.jiuchang

import android.os.Bundle
import android.widget.CompoundButton
import androidx.activity.result.contract.ActivityResultContracts
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityBikeJiuchangVoiceControlBinding
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.domain.data.bike.FunctionItemList
import com.dalvero.custom.newversion.eventbus.EventBusMsg
import com.dalvero.custom.newversion.utils.common.StatusBarUtils
import com.dalvero.custom.review.net.normal.model.ModeSettingModel
import org.greenrobot.eventbus.EventBus

class BikeJiuChangVoiceControlActivity : BaseBindingActivity<ActivityBikeJiuchangVoiceControlBinding>() {
    private var funData: FunctionItemList? = null

    override fun initView(savedInstanceState: Bundle?) {
        registerEventBus()
        // A missing or differently typed extra leaves funData null, so the default texts show and
        // the switch starts off.
        funData = intent.getSerializableExtra("data") as? FunctionItemList

        binding?.apply {
            StatusBarUtils.defaultStatus(this@BikeJiuChangVoiceControlActivity, toolbar.root)
            fixNavUI(scrollView)
            toolbar.ivBack.setOnClickListener {
                finish()
            }
            toolbar.tvTitle.text = "语音控制"
            tvName.text = if (funData?.describe.isNullOrEmpty()) "语音控制" else funData?.describe
            tvDesc.text = if (funData?.remark.isNullOrEmpty()) "语音操控手机，释放双手更便捷。" else funData?.remark

            switchCompat.setOnCheckedChangeListener { _: CompoundButton, isChecked: Boolean ->
                if (!switchCompat.isPressed) {
                    return@setOnCheckedChangeListener
                }
                if (isChecked) {
                    updateModelSettingValue(1, funData?.name.toString())
                } else {
                    updateModelSettingValue(0, funData?.name.toString())
                }
            }

            updateUI()
        }
    }

    /**
     * Registered while the activity is being built, as the Activity Result API requires; the
     * callback only checks the results and takes no action either way.
     */
    val requestRecordAudioPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            if (permissions.entries.isEmpty()) {
                return@registerForActivityResult
            }
            // Stops at the first permission that was not granted
            for ((_, value) in permissions.entries) {
                if (!value) {
                    return@registerForActivityResult
                }
            }
        }

    private fun updateModelSettingValue(
        settingValue: Int,
        name: String,
        dayIndex: Int = 0
    ) {
        showLoading()
        ModeSettingModel.getInstance().functionSetting(
            BikeDatastore.bikeCode16,
            settingValue,
            name,
            dayIndex,
            object : BaseObserver<Any>() {
                override fun onSuccess(result: HttpResult<Any>?) {
                    // Keeps funData in step with the server, so a later updateUI shows the new
                    // state.
                    funData?.settingvalue = settingValue.toString()
                    EventBus.getDefault().post(EventBusMsg(100016))
                }

                override fun onFail(throwable: Throwable) {
                    // Reverts the switch to the last known value, e.g. a stored settingvalue of
                    // "0" turns it back off.
                    updateUI()
                }

                override fun onFinish() {
                    super.onFinish()
                    closeLoading()
                }
            })
    }

    private fun updateUI() {
        if (funData == null) {
            binding?.apply {
                switchCompat?.isChecked = false
            }
        } else {
            binding?.apply {
                // Any value other than "0", including null, shows as on.
                switchCompat?.isChecked = funData?.settingvalue != "0"
            }
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_bike_jiuchang_voice_control
    }
}
