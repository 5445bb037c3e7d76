/*
 * Shows the induction-unlock setting screen in a virtual-experience mode where nothing can be
 * changed. initView sets inductionStatus to 0 before calling updateDistanceUI, so the page opens
 * with the switch off and the sensitivity panel hidden. updateDistanceUI maps that status onto the
 * switch, the llSwitch panel and the middle and keen selection indicators. A finger press on the
 * switch is reverted and a toast says the function is unavailable in virtual experience. The
 * toolbar turns from transparent to white once the scroll view passes 90 pixels.
 */
package com.dalvero.custom.newversion.ui.experience.ui.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityExperienceInsensibilitySettingBinding
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.domain.data.bike.BikeFunction
import com.dalvero.custom.newversion.utils.common.StatusBarUtils
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.review.net.normal.model.ModeSettingModel

class ExperienceInsensibilitySettingActivity :
    BaseBindingActivity<ActivityExperienceInsensibilitySettingBinding>(), View.OnClickListener {

    private var modeItem: BikeFunction? = null
    /**
     * Sensitivity state read by updateDistanceUI: 0 is off, 2 is high (keen), and any other value
     * is standard (middle).
     */
    private var inductionStatus: Int? = 0

    override fun getLayoutRes(): Int = R.layout.activity_experience_insensibility_setting

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        // The intent must carry a BikeFunction under "modeBean", because the non-null cast fails
        // otherwise.
        modeItem = intent.getSerializableExtra("modeBean") as BikeFunction
        inductionStatus = 0

        updateDistanceUI()

        binding?.apply {
            StatusBarUtils.defaultStatus(this@ExperienceInsensibilitySettingActivity, toolbar.root)
            toolbar.ivBack.setOnClickListener { finish() }
            toolbar.tvTitle.text = "感应解锁"

            // pScrollY is the new vertical offset in pixels; for example, 89 keeps the toolbar
            // transparent over the content, while 90 or more turns it white.
            scrollView.setOnScrollChangeListener { _, _, pScrollY, _, _ ->
                if (pScrollY < 90) {
                    toolbar.root.setBackgroundResource(R.color.color_transparent)

                } else {
                    toolbar.root.setBackgroundResource(com.jiuchang.jcqxsdk.R.color.white)
                }
            }

            // 虚拟体验下不允许切换，按下后恢复为关闭并提示
            switchCompat.setOnCheckedChangeListener { _, isChecked ->
                if (switchCompat.isPressed) {
                    binding?.switchCompat?.isChecked = false
                    PopCenterUtils.showToastPop(
                        this@ExperienceInsensibilitySettingActivity, "虚拟体验下，该功能无法使用"
                    )
                }
            }

            clMiddle.setOnClickListener(this@ExperienceInsensibilitySettingActivity)
            clKeen.setOnClickListener(this@ExperienceInsensibilitySettingActivity)
            clInsensibilityVerify.setOnClickListener(this@ExperienceInsensibilitySettingActivity)
        }
    }

    override fun onClick(v: View?) {
        v?.apply {
            when (id) {
                else -> {}
            }
        }
    }

    /**
     * 更新距离的红点和选中状态
     */
    private fun updateDistanceUI() {
        // Status 0 unchecks the switch and clears both indicators, and 2 checks it and highlights
        // the keen row. Every other value, including 1 and null, checks it and highlights the
        // middle row.
        when (inductionStatus) {

            //关闭
            0 -> {
                binding?.apply {
                    switchCompat.isChecked = false
                    // GONE takes the sensitivity panel out of the layout while the feature is off.
                    llSwitch.visibility = View.GONE
                    // The indicator backgrounds use INVISIBLE, so they keep their space and the
                    // rows do not shift when the selection changes.
                    ivBgKeen.visibility = View.INVISIBLE
                    btnKeen.setImageResource(R.drawable.select_no)
                    ivBgMiddle.visibility = View.INVISIBLE
                    btnMiddle.setImageResource(R.drawable.select_no)
                }
            }

            //高
            2 -> {
                binding?.apply {
                    switchCompat.isChecked = true
                    llSwitch.visibility = View.VISIBLE
                    ivBgKeen.visibility = View.VISIBLE
                    btnKeen.setImageResource(R.drawable.selected)
                    ivBgMiddle.visibility = View.INVISIBLE
                    btnMiddle.setImageResource(R.drawable.select_no)
                }
            }

            //标准
            else -> {
                binding?.apply {
                    switchCompat.isChecked = true
                    llSwitch.visibility = View.VISIBLE
                    ivBgKeen.visibility = View.INVISIBLE
                    btnKeen.setImageResource(R.drawable.select_no)
                    ivBgMiddle.visibility = View.VISIBLE
                    btnMiddle.setImageResource(R.drawable.selected)
                }
            }
        }
    }

    //更新感应控制设置
    private fun updateModelSettingValue(value: Int?) {
        value?.apply {
            val syncValue = if (value == 1) {
                2
            } else if (value == 2) {
                3
            } else {
                value
            }

            modeItem?.apply {
                ModeSettingModel.getInstance().functionSetting(
                    BikeDatastore.bikeCode16, syncValue, modeItem!!.name, 0,
                    object : BaseObserver<Any>() {
                        override fun onSuccess(result: HttpResult<Any>?) {}

                        override fun onFinish() {
                            super.onFinish()
                            closeLoading()
                        }
                    }
                )
            }
        }
    }
}
