package com.dalvero.custom.newversion.utils.pop.center

import android.content.Context
import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.TimeUtils
import com.dalvero.custom.R
import com.dalvero.custom.databinding.PopBikeInternetRemindBinding
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.constant.UrlConstant
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.dataStore.UserDataStore
import com.dalvero.custom.newversion.domain.data.user.UserInfoData
import com.dalvero.custom.newversion.ui.activity.common.WebViewActivity
import com.dalvero.custom.newversion.utils.common.MyTimeUtils
import com.dalvero.custom.newversion.utils.pop.base.BaseBindingCenterPop
import com.dalvero.custom.review.net.normal.model.UserModel
import java.util.Date

/** 车辆内置数据卡欠费注销提醒  */
class BikeInternetRemindPop(context: Context) :
    BaseBindingCenterPop<PopBikeInternetRemindBinding>(context) {
    /**
     * Expected in "yyyy-MM-dd" form. beforeShow reformats it as "M月d日" for the title, so month and
     * day appear without leading zeros.
     */
    var date = ""

    override fun onCreate() {
        super.onCreate()

        binding?.run {
            tvMore.setOnClickListener {
                if (UserDataStore.isLogin) {
                    // When logged in, user info is refreshed first, and the page opens from that
                    // callback. This click does not dismiss the dialog or record the date.
                    getUserInfo()
                } else {
                    val currentTimeMillis = System.currentTimeMillis()
                    val currentTime = currentTimeMillis.toString()
                    // The key interleaves the user code with the current millis string: code chars
                    // 0-7, time digits 0-5, code chars 8-11, the remaining time digits, then the
                    // rest of the code. The user code must be at least 12 characters long, or
                    // substring throws.
                    val key = UserDataStore.userCode?.substring(0, 8) +
                            currentTime.substring(0, 6) +
                            UserDataStore.userCode?.substring(8, 12) +
                            currentTime.substring(6) +
                            UserDataStore.userCode?.substring(12)

                    val intent = Intent(context, WebViewActivity::class.java)
                    intent.putExtra(
                        "URL",
                        "${UrlConstant.URL_VIP}&key=$key&p=android&v=${AppUtils.getAppVersionCode()}"
                    )
                    ActivityUtils.startActivity(intent)
                    // Records today's date, as "yyyy-MM-dd", as the day this reminder was handled.
                    // The close button does the same.
                    BikeDatastore.bikeInternetTime = TimeUtils.date2String(Date(), "yyyy-MM-dd")
                    dismiss()
                }
            }
            ivClose.setOnClickListener {
                BikeDatastore.bikeInternetTime = TimeUtils.date2String(Date(), "yyyy-MM-dd")
                dismiss()
            }
        }
    }

    override fun beforeShow() {
        super.beforeShow()
        val text = "由于运营商政策，车辆内置数据卡欠费90天后将被注销，无法再续费网络服务。"
        val spannable = SpannableString(text)
        // The span end adds 10 because "欠费90天后将被注销" is exactly 10 characters. If the sentence no
        // longer contains that phrase, indexOf returns -1 and setSpan throws.
        val indexOf = text.indexOf(string = "欠费90天后将被注销", 0)
        spannable.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, R.color.custom_red_6)),
            indexOf,
            indexOf + 10,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        binding?.run {
            tvContent?.text = spannable

            tvTitle?.text = MyTimeUtils.formatDate(
                date,
                "yyyy-MM-dd",
                "M月d日"
            )
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.pop_bike_internet_remind
    }

    //获取userCode，头像和昵称
    fun getUserInfo() {
        UserModel.getInstance().fetchUserInfo(object : BaseObserver() {
            override fun onSuccess(result: HttpResult?) {
                // The return exits onSuccess, so no page opens when data is null.
                result?.data.let {
                    if (it == null) {
                        return
                    }
                    // Throws if the payload is not UserInfoData.
                    it as UserInfoData

                    // The code is saved before the key is built, because the key reads the user
                    // code back from UserDataStore.
                    UserDataStore.userCode = it.userCode
                    UserDataStore.headerUrl = it.avatarUrl
                    UserDataStore.nickname = it.nickName
                    UserDataStore.sex = it.sex
                    val currentTimeMillis = System.currentTimeMillis()
                    val currentTime = currentTimeMillis.toString()
                    val key = UserDataStore.userCode?.substring(0, 8) +
                            currentTime.substring(0, 6) +
                            UserDataStore.userCode?.substring(8, 12) +
                            currentTime.substring(6) +
                            UserDataStore.userCode?.substring(12)

                    val url =
                        "${UrlConstant.URL_VIP}&key=$key&p=android&v=${AppUtils.getAppVersionCode()}"
                    val intent = Intent(context, WebViewActivity::class.java)
                    intent.putExtra("URL", url)
                    ActivityUtils.startActivity(intent)
                    dismiss()
                }

            }
        })
    }
}
