package com.dalvero.custom.newversion.ui.activity.bike

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.bumptech.glide.Glide
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityBikeBindSuccessNoCustomCardBinding
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.constant.UrlConstant
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.dataStore.UserDataStore
import com.dalvero.custom.newversion.domain.data.bike.BindingCardDetailData
import com.dalvero.custom.newversion.eventbus.EventBusMsg
import com.dalvero.custom.newversion.ui.activity.common.WebViewActivity
import com.dalvero.custom.newversion.utils.common.inputFilters
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.review.net.normal.model.UserBikeModel
import org.greenrobot.eventbus.EventBus

/**
 * 车辆绑定成功页（无定制卡）
 */
class BikeBindSuccessNoCustomCardActivity :
    BaseBindingActivity<ActivityBikeBindSuccessNoCustomCardBinding>() {

    override fun getLayoutRes(): Int {
        return R.layout.activity_bike_bind_success_no_custom_card
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding?.let { binding ->
            val showNickname = intent.getBooleanExtra("show_nickname", true)
            binding.toolbar.ivBack.setOnClickListener { finish() }
            binding.toolbar.tvTitle.text = "绑定车辆"

            // Defaults to true, so callers that omit the extra get the nickname section.
            binding.clNicknameHint.visibility = if (showNickname) View.VISIBLE else View.GONE
            Glide.with(binding.ivBike).load(intent.getStringExtra("url")).into(binding.ivBike)
            binding.etNickname.inputFilters(10)
            binding.etNickname.hint = BikeDatastore.bikeMode

            binding.etNickname.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    binding.tvNicknameLength.text = "${s?.length}/10"
                }
            })
            binding.ivClear.setOnClickListener { binding.etNickname.setText("") }

            binding.btnUse.setOnClickListener {
                if (!showNickname) {
                    bindCard()
                } else {
                    // An empty field skips the nickname request; the hint shows the bike mode but
                    // is never sent.
                    if (binding.etNickname.text.isNullOrEmpty()) {
                        bindCard()
                    } else {
                        updateSmartNickname(binding.etNickname.text.toString())
                    }
                }
            }

            queryBindingCardDetail()
        }
    }

    fun queryBindingCardDetail() {
        UserBikeModel.getInstance().getBindingCardDetail(object : BaseObserver() {
            override fun onSuccess(t: HttpResult?) {
                val data = t?.data as BindingCardDetailData?
                if (data?.buyDate.isNullOrEmpty()) {
                    binding?.llServiceCard?.visibility = View.GONE
                } else {
                    binding?.llServiceCard?.visibility = View.VISIBLE
                    binding?.tvChassisnumber?.text = "车架号：${data?.chassisnumber ?: ""}"
                    binding?.tvBuyCarTime?.text = "购车时间：${data?.buyDate}"
                }
            }
        })
    }

    /**
     * 修改昵称
     */
    private fun updateSmartNickname(nickname: String) {
        showLoading()
        UserBikeModel.getInstance()
            .updateBikeNickname(nickname, object : BaseObserver() {
                override fun onSuccess(t: HttpResult?) {
                    PopCenterUtils.showToastPop(this@BikeBindSuccessNoCustomCardActivity, "修改成功")

                    // The nickname is stored locally and event 10011 posted only after the server
                    // accepts it.
                    BikeDatastore.bikeNickname = nickname
                    EventBus.getDefault().post(EventBusMsg(10011))

                    closeLoading()

                    bindCard()
                }

                // On failure bindCard is not called, so the user stays on this page and can retry.
                override fun onError(e: Throwable) {
                    closeLoading()
                }
            })
    }

    /**
     * 打开新手教程页并关闭当前页
     */
    fun bindCard() {
        val time = System.currentTimeMillis().toString() + ""
        // Throws if no user code is stored; there is no null fallback here.
        val userCode = UserDataStore.userCode!!
        // key由用户编码与时间戳交错拼接而成
        val key = userCode.substring(0, 8) + time.substring(0, 6) + userCode.substring(8, 12) + time.substring(6) + userCode.substring(12)
        var url =  "${UrlConstant.URL_BEGINNER_TUTORIAL}?c=${BikeDatastore.bikeCode16}&o=custom&p=android&key=$key&h=1"
        url += "&skip=1"

        val intent = Intent(this, WebViewActivity::class.java).apply {
            putExtra("URL", url)
            putExtra("hide", true)
        }
        ActivityUtils.startActivity(intent)
        // Finishing here keeps back navigation from the web view from returning to this page.
        finish()
    }
}
