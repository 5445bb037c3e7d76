/*
 * Confirms binding a device to a bike after the user ticks an agreement checkbox.
 * afterViewModelCreate copies the bike and device from the intent into the view model's observable
 * fields for display. initView builds the agreement text and the confirm button. bindDevice sends
 * the device id, the bike's details, the brand and the smart flag to the server. On success it
 * stores the returned value as the current bike code16, posts five EventBus messages and closes
 * the screen.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityBikeBindBeiDouBinding
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonNet.baseNet.MyResultException
import com.dalvero.custom.newversion.commonUI.baseUi.BaseMvvmActivity
import com.dalvero.custom.newversion.constant.UrlConstant
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.domain.data.bike.ScanBikeInfoData
import com.dalvero.custom.newversion.domain.data.device.DeviceInfoData
import com.dalvero.custom.newversion.eventbus.EventBusMsg
import com.dalvero.custom.newversion.ui.activity.common.NewWebViewActivity
import com.dalvero.custom.newversion.ui.viewModel.bike.BikeBindBeiDouViewModel
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.review.net.normal.model.DeviceModel
import org.greenrobot.eventbus.EventBus

class BikeBindBeiDouActivity : BaseMvvmActivity<ActivityBikeBindBeiDouBinding, BikeBindBeiDouViewModel>() {

    override fun getLayoutRes(): Int = R.layout.activity_bike_bind_bei_dou

    override fun getInitViewModelId(): Int = 4

    override fun getInitViewModel(): BikeBindBeiDouViewModel = BikeBindBeiDouViewModel(this)

    /**
     * Both are filled from intent extras in afterViewModelCreate and read again by bindDevice;
     * either stays null when its extra is missing or of another type.
     */
    var bikeData: ScanBikeInfoData? = null
    var deviceInfoData: DeviceInfoData? = null
    /**
     * Passed unchanged to bindDevice; it is false unless the intent sets it.
     */
    var smart = false
    /**
     * Fallback brand, sent when the intent has no brand extra.
     */
    var brandName = "示例品牌"


    override fun initView(savedInstanceState: Bundle?) {
        binding?.apply {
            toolbar.ivBack.setOnClickListener { finish() }
            toolbar.tvTitle.text = "绑定智能周边"
            tvAgreement.apply {
                // Builds "我已阅读并同意" (7 chars) followed by the 12-char agreement title, 19 chars in
                // all, with separate colour and click spans for each part.
                val spannableStringBuilder = SpannableStringBuilder()
                val secondaryColor: Int = ColorUtils.getColor(R.color.text_secondary)
                val foregroundColorSpan1 = ForegroundColorSpan(secondaryColor)
                var start = spannableStringBuilder.length
                spannableStringBuilder.append("我已阅读并同意")
                spannableStringBuilder.setSpan(
                    foregroundColorSpan1, start, spannableStringBuilder.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                //设置部分文字点击事件
                val clickableSpan: ClickableSpan = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        cb.isChecked = (!cb.isChecked)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.isUnderlineText = false
                    }
                }
                // Spans 0 to 7, the lead phrase only, because it is set before the title is
                // appended; tapping it toggles the checkbox just like tapping the box itself.
                spannableStringBuilder.setSpan(
                    clickableSpan,
                    0,
                    spannableStringBuilder.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                val primaryColor: Int = ColorUtils.getColor(R.color.bg_primary)
                val foregroundColorSpan2 = ForegroundColorSpan(primaryColor)
                start = spannableStringBuilder.length
                spannableStringBuilder.append("《北斗定位服务用户协议》")
                spannableStringBuilder.setSpan(
                    foregroundColorSpan2, start, spannableStringBuilder.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                //设置部分文字点击事件
                val clickableSpan2: ClickableSpan = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        // Opens the agreement page in the in-app web view, passing its title and
                        // url as extras.
                        ActivityUtils.startActivity(Intent(this@BikeBindBeiDouActivity, NewWebViewActivity::class.java)
                            .apply {
                                putExtra("name", "北斗定位服务用户协议")
                                putExtra("url", UrlConstant.URL_SUB_BEI_DOU_USER_AGREEMENT)
                            }
                        )

                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = ds.linkColor
                        ds.isUnderlineText = false
                    }
                }
                // Here length - 12 is 7, so this span covers exactly the title; the 12 has to
                // match the title's length if the text changes.
                spannableStringBuilder.setSpan(
                    clickableSpan2, spannableStringBuilder.length - 12,
                    spannableStringBuilder.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                text = SpannedString.valueOf(spannableStringBuilder)
                // A ClickableSpan only receives taps when LinkMovementMethod is set; the
                // transparent highlight hides the tint shown on tap.
                movementMethod = LinkMovementMethod.getInstance()
                highlightColor = Color.TRANSPARENT
            }
            tvSure.setOnClickListener {
                // The agreement must be ticked before any request is sent.
                if (!cb.isChecked) {
                    PopCenterUtils.showToastPop(this@BikeBindBeiDouActivity, "请您阅读协议，同意后勾选确认")
                    return@setOnClickListener
                }
                bindDevice()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun afterViewModelCreate() {
        // The as? cast leaves the field null instead of throwing, and then none of the bike fields
        // below are set.
        bikeData = intent.getSerializableExtra("BikeData") as? ScanBikeInfoData
        brandName = intent.getStringExtra("brand") ?: "示例品牌"
        smart = intent.getBooleanExtra("smart", false)
        bikeData?.apply {
            // Missing bike values become empty strings, while the device values below are set
            // without fallbacks.
            viewModel?.bikeUrl?.set(this.bikeUrl ?: "")
            viewModel?.bikeModel?.set(this.model ?: "")
            viewModel?.bikeFrameNumStr?.set("车架号：${this.chassisNumber ?: ""}")
        }

        deviceInfoData = intent.getSerializableExtra("deviceInfoData") as? DeviceInfoData
        deviceInfoData?.apply {
            viewModel?.deviceImgUrl?.set(this.coverImg)
            viewModel?.deviceName?.set(this.name)
            viewModel?.deviceCodeStr?.set("设备编码：${this.equipmentId}")
        }
    }

    fun bindDevice() {
        // closeLoading in onFinish pairs with this call.
        showLoading("正在绑定")
        // An empty or missing code16 is sent as null rather than as an empty string.
        DeviceModel.getInstance().bindDevice(
            deviceInfoData?.equipmentId,
            "bikeGpsExt",
            smart,
            if (bikeData?.code16.isNullOrEmpty()) null else bikeData?.code16,
            bikeData?.chassisNumber,
            brandName,
            bikeData?.model,
            bikeData?.color,
            object : BaseObserver<Any>() {
                override fun onSuccess(result: HttpResult<Any>?) {
                    PopCenterUtils.showSuccessPop(this@BikeBindBeiDouActivity, "绑定成功")
                    // The server's data becomes the current bike code16, which
                    // updateModelSettingValue in BikeAiYuanGenieActivity requires before it sends
                    // anything.
                    BikeDatastore.bikeCode16 = result?.data as String?
                    EventBus.getDefault().post(EventBusMsg(10003))
                    EventBus.getDefault().post(EventBusMsg(10002))
                    EventBus.getDefault().post(EventBusMsg(10010))
                    EventBus.getDefault().post(EventBusMsg(30002))
                    EventBus.getDefault().post(EventBusMsg(30003))
                    // The screen closes only on success; after an error it stays open with the
                    // checkbox still ticked.
                    this@BikeBindBeiDouActivity.finish()
                }

                override fun onFinish() {
                    super.onFinish()
                    closeLoading()
                }

                override fun onResponseError(e: MyResultException?) {
                    super.onResponseError(e)
                    // The base handling in super runs first, then the failure pop is shown.
                    PopCenterUtils.showErrorPop(this@BikeBindBeiDouActivity, "绑定失败")
                }
            })
    }
}
