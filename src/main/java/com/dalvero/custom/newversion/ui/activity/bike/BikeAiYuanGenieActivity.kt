/*
 * Shows one bike mode setting with an on/off switch and two voice buttons, and sends each change
 * to the server for the current bike. The intent supplies the mode key, a description, an image
 * url and the current value. Here "0" means off, "1" means on with the open button lit, and "2"
 * means on with the close button lit. Turning the switch on first passes a record-audio permission
 * check. Changes then go through updateModelSettingValue, whose success handler updates the
 * switch, the buttons and settingvalue and posts two EventBus messages, while non-voice failures
 * roll the switch back.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import android.os.Bundle
import android.text.TextUtils
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.blankj.utilcode.util.ColorUtils
import com.bumptech.glide.Glide
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityBikeAiYuanGenieBinding
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonNet.baseNet.MyResultException
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.eventbus.EventBusMsg
import com.dalvero.custom.newversion.utils.common.LyvaPermissionsUtils
import com.dalvero.custom.newversion.utils.common.StatusBarUtils
import com.dalvero.custom.newversion.utils.pop.PermissionDescPopUtils
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.review.net.normal.model.ModeSettingModel
import org.greenrobot.eventbus.EventBus

class BikeAiYuanGenieActivity : BaseBindingActivity<ActivityBikeAiYuanGenieBinding>() {

    /**
     * Last confirmed value for this mode as a string: initView reads it from the intent, onSuccess
     * overwrites it, and the open/close buttons test it.
     */
    var settingvalue: String? = ""
    var bikemode: String? = ""
    var describe: String? = ""

    override fun getLayoutRes(): Int = R.layout.activity_bike_ai_yuan_genie

    override fun initView(savedInstanceState: Bundle?) {
        settingvalue = intent.getStringExtra("settingvalue")
        bikemode = intent.getStringExtra("bikemode")
        describe = intent.getStringExtra("describe")
        binding?.apply {
            StatusBarUtils.defaultStatus(this@BikeAiYuanGenieActivity, toolbar.root)
            fixNavUI(this.root)
            toolbar.ivBack.setOnClickListener { finish() }
            toolbar.tvTitle.text = describe
            tvDescribe.text = describe
            Glide.with(ivImageContent).load(intent.getStringExtra("url")).into(ivImageContent)
            // Only "1" and "2" show as enabled; null or "0" leave the switch off.
            scStatus.isChecked = settingvalue == "1" || settingvalue == "2"
            scStatus.setOnCheckedChangeListener { _, isChecked ->
                if (!scStatus.isPressed) {
                    // Setting isChecked in code, as onSuccess and the rollbacks do, also fires
                    // this listener; isPressed is false then, so only a touch reaches the server
                    // call.
                    return@setOnCheckedChangeListener
                }
                if (isChecked) {
                    requestRecordAudioPermission()
                } else {
                    // Turning off needs no permission and sends 0 directly.
                    updateModelSettingValue(0, bikemode.toString(), 0)
                }
            }
            //语音交互/语音播报
            updateVoiceState(settingvalue)
            tvOpen.setOnClickListener {
                // Both voice buttons only show a toast while the mode is off.
                if (settingvalue == "0") {
                    PopCenterUtils.showToastPop(this@BikeAiYuanGenieActivity, "请先开启AI源精灵")
                    return@setOnClickListener
                }
                if (settingvalue == "1") {
                } else {
                    // Sends 1 only when the value is not already "1"; isVoice keeps the switch
                    // untouched if the request fails.
                    updateModelSettingValue(1, bikemode.toString(), 0, isVoice = true)
                }
            }
            tvClose.setOnClickListener {
                if (settingvalue == "0") {
                    PopCenterUtils.showToastPop(this@BikeAiYuanGenieActivity, "请先开启AI源精灵")
                    return@setOnClickListener
                }
                if (settingvalue == "1") {
                    // Sends 2 only from "1", so pressing close while the value is already "2"
                    // sends nothing.
                    updateModelSettingValue(2, bikemode.toString(), 0, isVoice = true)
                } else {
                }
            }
        }
    }

     /**
      * Highlights tvOpen only for "1"; any other value, including "2", "0" or null, highlights
      * tvClose instead.
      */
     fun updateVoiceState(value: String?) {
         if (value == "1") {
             this.binding?.apply {
                 tvOpen.setTextColor(ColorUtils.getColor(R.color.bg_primary))
                 tvOpen.setBackgroundResource(R.drawable.bg_circle_6_white)
                 tvClose.setTextColor(ColorUtils.getColor(R.color.color_797878))
                 tvClose.setBackgroundResource(R.drawable.bg_circle_6_text_secondary)
             }
         } else {
             this.binding?.apply {
                 tvOpen.setTextColor(ColorUtils.getColor(R.color.color_797878))
                 tvOpen.setBackgroundResource(R.drawable.bg_circle_6_text_secondary)
                 tvClose.setTextColor(ColorUtils.getColor(R.color.bg_primary))
                 tvClose.setBackgroundResource(R.drawable.bg_circle_6_white)
             }
         }
     }

    /**
     * Registered as a field initializer, so it exists before the activity starts, as
     * registerForActivityResult requires. The callback dismisses the permission explanation pop,
     * then sends 1 only when every requested permission was granted. An empty result or any denial
     * puts the switch back off; for example, two permissions with one denied leave isSuccess
     * false.
     */
    val requestRecordAudioPermissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            PermissionDescPopUtils.sInstance.cancelPermissionDescPop()
            if (result.entries.isEmpty()) {
                binding?.scStatus?.isChecked = false
                return@registerForActivityResult
            }
            var isSuccess = true
            result.entries.forEach {
                if (!it.value) {
                    isSuccess = false
                }
            }
            if (isSuccess) {
                updateModelSettingValue(1, bikemode.toString(), 0)//更新状态
            } else {
                binding?.scStatus?.isChecked = false
                //暂无权限
            }
        }

    private fun requestRecordAudioPermission() {
        if (binding == null) {
            return
        }
        // With the permission already held, the launcher is skipped and 1 is sent at once.
        if (LyvaPermissionsUtils.isHasRecordAudioPermission()) {
            updateModelSettingValue(1, bikemode.toString(), 0)//更新状态
        } else {
            requestRecordAudioPermissionLauncher.launch(LyvaPermissionsUtils.getRecordAudioPermission())

        }
    }


    /**
     * settingValue is the new value (0 off, 1 or 2 on), bikeMode is the key from the intent, and
     * isVoice marks calls from the voice buttons, whose failures leave the switch alone.
     */
    fun updateModelSettingValue(settingValue: Int, bikeMode: String, setting: Int, isVoice: Boolean = false) {
        // Without a bike code16 nothing is sent and no callback runs, so the switch keeps whatever
        // state the user gave it.
        if (TextUtils.isEmpty(BikeDatastore.bikeCode16))
            return
        ModeSettingModel.getInstance()
            .functionSetting(BikeDatastore.bikeCode16, settingValue, bikeMode, setting, object : BaseObserver<Any>() {
                override fun onSuccess(result: HttpResult<Any>?) {
                    binding?.apply {
                        // Both 1 and 2 check the switch; 0 clears it.
                        scStatus.isChecked = settingValue == 1 || settingValue == 2
                    }
                    updateVoiceState(settingValue.toString())
                    // Stored as a string so the button checks in initView compare against the
                    // confirmed value; a successful 2, for example, makes settingvalue "2" and
                    // lights the close button.
                    settingvalue = settingValue.toString()
                    EventBus.getDefault().post(EventBusMsg(100016))
                    EventBus.getDefault().post(EventBusMsg(100053))
                }

                override fun onFalse(e: MyResultException?) {
                    super.onFalse(e)
                    if (!isVoice) {
                        binding?.apply {
                            // Rolls the switch back: a failed 1 unchecks it, and a failed 0 checks
                            // it again.
                            scStatus.isChecked = settingValue != 1
                        }
                    }
                }

                override fun onResponseError(e: MyResultException?) {
                    super.onResponseError(e)
                    if (!isVoice) {
                        binding?.apply {
                            scStatus.isChecked = settingValue != 1
                        }
                    }
                }

                override fun onTimeout(e: Throwable?) {
                    super.onTimeout(e)
                    if (!isVoice) {
                        binding?.apply {
                            scStatus.isChecked = settingValue != 1
                        }
                    }
                }

            })
    }

}
