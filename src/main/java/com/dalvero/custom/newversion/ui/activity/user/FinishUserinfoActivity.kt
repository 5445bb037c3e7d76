/*
 * Screen where the user completes their profile: nickname, avatar, sex, birthday and city, with
 * the city prefilled from a one-shot AMap location fix. initView wires the click handlers and ends
 * by checking location permission. The two permission launchers call back into startLocation or
 * requestAlbumPermission once every requested permission is granted. selectedSex, selectedBirthday
 * and selectedCity are shared state: each setter updates its view and calls checkSureBtnState,
 * which enables the confirm button only when all three are filled. Confirm sends updateUserInfo,
 * whose success handler updates UserDataStore, routes to the main page and closes this screen,
 * while avatar upload runs separately through changeHead.
 */
package com.dalvero.custom.newversion.ui.activity.user

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.blankj.utilcode.util.ActivityUtils
import com.bumptech.glide.Glide
import com.luck.picture.lib.entity.LocalMedia
import com.dalvero.custom.BaseApplication
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityFinishUserInfoBinding
import com.dalvero.custom.newversion.commonLog.LogUtils
import com.dalvero.custom.newversion.commonNet.UploadBodyUtils
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.dataStore.UserDataStore
import com.dalvero.custom.newversion.eventbus.EventBusMsg
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnReasonListener
import com.dalvero.custom.newversion.interfaces.common.AlbumListener
import com.dalvero.custom.newversion.ui.activity.common.MainActivity
import com.dalvero.custom.newversion.utils.common.LyvaPermissionsUtils
import com.dalvero.custom.newversion.utils.common.MyImageUtils
import com.dalvero.custom.newversion.utils.common.StatusBarUtils
import com.dalvero.custom.newversion.utils.common.inputFilters
import com.dalvero.custom.newversion.utils.pop.PermissionDescPopUtils
import com.dalvero.custom.newversion.utils.pop.PopBottomUtils
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.review.net.normal.model.UserModel
import com.dalvero.custom.review.utils.ActivityManagerUtils

import java.io.File

import org.greenrobot.eventbus.EventBus

/**
 * 完善个人资料页面（带定位功能）
 */
class FinishUserinfoActivity : BaseBindingActivity<ActivityFinishUserInfoBinding>(), AMapLocationListener {

    // 定位相关
    var mLocationClient: AMapLocationClient? = null
    /**
     * Created lazily with default values, then filled in and applied by initLocation before any
     * location request is started.
     */
    private val mLocationOption: AMapLocationClientOption by lazy { AMapLocationClientOption() }

    // 用户输入的数据
    var selectedSex = ""
    /**
     * An empty string means "not chosen yet"; checkSureBtnState and the location callback both
     * rely on this.
     */
    var selectedBirthday = ""
    var selectedCity = ""

    // 定位权限请求
    val requestLocationPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            PermissionDescPopUtils.sInstance.cancelPermissionDescPop()
            // An empty result is ignored, so nothing happens and the city must be chosen by hand.
            if (result.isNotEmpty()) {
                // Location starts only if every requested permission was granted; one denial
                // leaves the city empty.
                val isPermissionGranted = result.values.all { it }
                if (isPermissionGranted) {
                    startLocation()
                }
            }
        }

    // 相册权限请求
    val requestAlbumPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            PermissionDescPopUtils.sInstance.cancelPermissionDescPop()
            if (permissions.isNotEmpty()) {
                val allGranted = permissions.values.all { it }
                if (allGranted) {
                    // Calls requestAlbumPermission again; the permission check now passes, so the
                    // album opens.
                    requestAlbumPermission()
                }
            }
        }

    /**
     * initLocation must run before checkLocationPermissionAndLocate at the end, because
     * startLocation calls through mLocationClient and does nothing while it is null.
     */
    override fun initView(savedInstanceState: Bundle?) {
        // 初始化定位
        initLocation()
        
        binding?.apply {
            // 默认状态
            StatusBarUtils.defaultStatus(this@FinishUserinfoActivity, clTitleBar)

            ivBack.setOnClickListener {
                finish()
            }
            // Skipping closes the screen without saving, just like the back button.
            tvJump.setOnClickListener {
                finish()
            }

            // The 30-character limit matches the counter text updated below.
            etNickname.inputFilters(30)
            etNickname.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
                override fun afterTextChanged(s: Editable?) {
                    tvNicknameLength.text = "${s?.length}/30"
                }
            })
            // The stored nickname is shown as a hint; confirm sends it when the field is left
            // empty.
            etNickname.setHint(UserDataStore.nickname)
            
            // 头像选择
            clHead.setOnClickListener {
                requestAlbumPermission()
            }
            Glide.with(ivHead).load(R.mipmap.user_header).into(ivHead)
            
            // 性别选择
            llSexMale.setOnClickListener {
                updateSexSelection("男")
            }
            llSexFemale.setOnClickListener {
                updateSexSelection("女")
            }
            
            // 生日选择
            clBirthday.setOnClickListener {
                PopBottomUtils.showSelectBirthdayPop(this@FinishUserinfoActivity, object :
                    OnReasonListener {
                    override fun onReasonClick(str: String) {
                        onBirthdaySelected(str)
                    }

                })
            }
            
            // 城市选择
            clCity.setOnClickListener {
                PopBottomUtils.showSelectLocationPop(this@FinishUserinfoActivity, object :
                    OnReasonListener {
                    override fun onReasonClick(str: String) {

                        onCitySelected(str)
                    }
                })
            }
            
            // 确认按钮
            btnSure.setOnClickListener {
                // Input is trimmed first, so "   " becomes "" and the stored nickname is sent
                // instead.
                val nicknameStr = etNickname.text?.toString()?.trim()
                updateUserInfo(
                    if (nicknameStr.isNullOrEmpty()) UserDataStore.nickname else nicknameStr,
                    selectedSex,
                    selectedCity,
                    selectedBirthday
                )
            }

            // 检查并申请位置权限
            checkLocationPermissionAndLocate()
        }
    }

    /**
     * 检查位置权限并开始定位
     */
    fun checkLocationPermissionAndLocate() {
        // With permission already granted, location starts at once; otherwise the explanation pop
        // is shown and the launcher callback dismisses it.
        if (LyvaPermissionsUtils.isHasLocationPermission()) {
            startLocation()
        } else {
            PermissionDescPopUtils.sInstance.showLocationPermissionDescPop(this, "用于获取您所在的城市")
            requestLocationPermissionLauncher.launch(LyvaPermissionsUtils.getLocationPermission())
        }
    }

    /**
     * 初始化定位
     */
    private fun initLocation() {
        // Registering this activity as the listener routes every result to onLocationChanged.
        mLocationClient = AMapLocationClient(this)
        mLocationClient?.setLocationListener(this)
        //设置定位模式为Hight_Accuracy高精度模式，
        mLocationOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        //设置是否返回地址信息
        mLocationOption.isNeedAddress = true
        //关闭缓存机制
        mLocationOption.isLocationCacheEnable = false
        // 设置定位间隔,单位毫秒
        mLocationOption.interval = 1000L
        // 设置是否单次定位
        mLocationOption.isOnceLocation = true
        // Applies high accuracy, address lookup, no cache and single-shot mode before
        // startLocation is called.
        mLocationClient?.setLocationOption(mLocationOption)
    }

    /**
     * 开始定位
     */
    private fun startLocation() {
        mLocationClient?.startLocation()
    }

    /**
     * 停止定位
     */
    private fun stopLocation() {
        mLocationClient?.stopLocation()
    }

    /**
     * 定位回调
     */
    override fun onLocationChanged(location: AMapLocation?) {
        // Stops the client after the first result, whether it succeeded or not.
        stopLocation()
        if (location != null) {
            if (location.errorCode == 0) { // 定位成功回调信息，设置相关消息
                val province = location.province ?: ""
                val city = location.city ?: ""
                // Province "P" with city "C" gives "PC"; when both are "X", only "X" is used so
                // the name is not doubled.
                val addressStr = if(province != city) "$province$city" else city

                // A city the user already picked is never overwritten by the location result.
                if(addressStr.isNotEmpty() && selectedCity.isEmpty()){
                    onCitySelected(addressStr)
                }

            } else {
                PopCenterUtils.showToastPop(this, "定位失败")
            }
        } else {
            PopCenterUtils.showToastPop(this, "定位失败")
        }
    }
    /**
     * 申请相册权限
     */
    fun requestAlbumPermission() {
        // Without permission, the explanation pop is shown, the request is launched and the method
        // returns; the launcher callback calls it again once access is granted.
        if (!LyvaPermissionsUtils.isHasAlbumPermission()) {
            PermissionDescPopUtils.sInstance.showAlbumPermissionDescPop(this)
            requestAlbumPermissionLauncher.launch(LyvaPermissionsUtils.getAlbumPermission())
            return
        }
        LyvaPermissionsUtils.openPhoto(this, object : AlbumListener {
            override fun onSelectAlbum(resultList: ArrayList<LocalMedia>) {
                // Only the first picked item is used; an empty pick does nothing.
                if (resultList.isNotEmpty()) {
                    val selectList = resultList[0] as LocalMedia
                    changeHead(MyImageUtils.getRealPathFromURI(selectList.availablePath))
                }
            }
        })
    }
    /**
     * 更新性别选择UI
     */
    fun updateSexSelection(sex: String) {
        selectedSex = sex
        
        binding?.apply {
            val defaultTextColor = ContextCompat.getColor(this@FinishUserinfoActivity, R.color.color_33333)
            
            // Any other value only sets selectedSex and leaves both buttons unchanged.
            if (sex == "男") {
                // 男性被选择
                llSexMale.setBackgroundResource( R.drawable.shape_gender_male_select_bg)
                tvSexMale.setTextColor(ContextCompat.getColor(this@FinishUserinfoActivity, R.color.color_0779AE))
                ivSexMale.setImageResource(  R.mipmap.icon_male_select)
                
                // 女性未选择
                llSexFemale.setBackgroundResource(R.drawable.shape_gender_bg)
                tvSexFemale.setTextColor(defaultTextColor)
                ivSexFemale.setImageResource( R.mipmap.icon_female_unselect)
            } else if (sex == "女") {
                // 女性被选择
                llSexFemale.setBackgroundResource(R.drawable.shape_gender_female_select_bg)
                tvSexFemale.setTextColor(ContextCompat.getColor(this@FinishUserinfoActivity, R.color.color_702E34))
                ivSexFemale.setImageResource(R.mipmap.icon_female_select)
                
                // 男性未选择
                llSexMale.setBackgroundResource(R.drawable.shape_gender_bg)
                tvSexMale.setTextColor(defaultTextColor)
                ivSexMale.setImageResource(R.mipmap.icon_male_unselect)
            }
        }
        checkSureBtnState()
    }

    /**
     * 生日选择回调
     */
    fun onBirthdaySelected(date: String) {
        selectedBirthday = date
        binding?.tvBirthday?.text = date
        checkSureBtnState()
    }

    /**
     * 城市选择回调
     */
    fun onCitySelected(city: String) {
        selectedCity = city
        binding?.tvCity?.text = city
        checkSureBtnState()
    }

    /**
     * 检查确认按钮状态
     */
    fun checkSureBtnState() {
        // Nickname is not required here because confirm falls back to the stored one.
        binding?.btnSure?.isEnabled = selectedSex.isNotEmpty() && selectedBirthday.isNotEmpty() && selectedCity.isNotEmpty()
    }

    /**
     * 跳转到首页
     */
    fun jumpActivity(){
        // If the main page is already open, event 10008 is posted; otherwise every activity is
        // finished and MainActivity is started fresh.
        if(BaseApplication.instance.sharedViewModel.isMainPageOpen.value == true){
            EventBus.getDefault().post(EventBusMsg(10008))
        }else{
            ActivityManagerUtils.getAppManager().finishAllActivity()
            //启动新的Activity
            ActivityUtils.startActivity(MainActivity::class.java)
        }
    }

    /**
     * 更新用户信息
     */
    fun updateUserInfo(nickname: String?, sex: String?, location: String?, birthday: String?) {
        LogUtils.sInstance.logE(TAG, "updateUserInfo", arrayOf("nickname", "sex", "location", "birthday"), arrayOf(nickname.toString(), sex.toString(), location.toString(), birthday.toString()))
        UserModel.getInstance().updateUserInfo(nickname, sex, location, birthday, object :
            BaseObserver<Any>() {
            override fun onSuccess(response: HttpResult<Any>?) {
                // 更新本地数据
                if(!nickname.isNullOrEmpty()){
                    UserDataStore.nickname = nickname
                    EventBus.getDefault().post(EventBusMsg(10008))
                }
                if(!sex.isNullOrEmpty()){
                    UserDataStore.sex = sex
                }
                if(!location.isNullOrEmpty()){
                    UserDataStore.location = location
                }
                if(!birthday.isNullOrEmpty()){
                    UserDataStore.birthday = birthday
                }
                // The route to the main page is chosen before this screen finishes.
                jumpActivity()
                finish()
            }
        })
    }

    /**
     * 更换头像
     */
    fun changeHead(url:String?) {
        // A path that cannot be resolved shows a toast and nothing is uploaded.
        if(url.isNullOrEmpty()){
            PopCenterUtils.showToastPop(this, "上传文件无效，请重新上传")
            return
        }
        showLoading("正在更换头像...")
        // The image file is sent as a multipart part named "avatar".
        val body = UploadBodyUtils.image2MultipartBody(File(url), "avatar")
        UserModel.getInstance().uploadHead(body,object :
            BaseObserver<Any>() {
            override fun onSuccess(response: HttpResult<Any>?) {
                // The response data is taken as the new avatar URL, saved, then loaded into ivHead
                // with the default avatar as placeholder.
                UserDataStore.headerUrl = response?.data as String?
                Glide.with(binding?.ivHead!!).load(UserDataStore.headerUrl).placeholder(R.mipmap.user_header).into(binding?.ivHead!!)
            }

            // Closes the loading dialog opened before the upload.
            override fun onFinish() {
                super.onFinish()
                closeLoading()
            }
        })
    }

    /**
     * 销毁定位
     */
    override fun onDestroy() {
        // Releases the location client before the activity itself is torn down.
        mLocationClient?.onDestroy()
        super.onDestroy()
    }

    override fun getLayoutRes(): Int = R.layout.activity_finish_user_info
}
