package com.dalvero.custom.newversion.ui.fragment.bike

import android.annotation.SuppressLint
import android.bluetooth.BluetoothProfile
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.amap.api.location.AMapLocationListener
import com.blankj.utilcode.util.GsonUtils
import com.jiuchang.jcqxsdk.JcqxEngine
import com.dalvero.custom.BaseApplication
import com.dalvero.custom.R
import com.dalvero.custom.databinding.FragmentBikeHomeBinding
import com.dalvero.custom.newversion.commonBle.bleConstant.BleDeviceConstant
import com.dalvero.custom.newversion.commonBle.bleEnum.BleFunctionEnum
import com.dalvero.custom.newversion.commonBle.bleRsa.RSACoderUtil
import com.dalvero.custom.newversion.commonLog.LogUtils
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonUI.singleActivityMulFragmentUi.BaseMVVMBackStackFragment
import com.dalvero.custom.newversion.constant.BikePlatformConstant
import com.dalvero.custom.newversion.constant.BikePlatformEnum
import com.dalvero.custom.newversion.constant.UrlConstant
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.dataStore.UserDataStore
import com.dalvero.custom.newversion.domain.data.bike.BikeFunction
import com.dalvero.custom.newversion.domain.data.bike.BikeLayoutData
import com.dalvero.custom.newversion.domain.data.bike.BikeLiveData
import com.dalvero.custom.newversion.domain.data.bike.LocationData
import com.dalvero.custom.newversion.domain.data.bike.MapEncryptData
import com.dalvero.custom.newversion.domain.models.UserBikeNewModel
import com.dalvero.custom.newversion.room.RoomUtils
import com.dalvero.custom.newversion.sdk.JiuchangSdkManager
import com.dalvero.custom.newversion.sdk.YiLianSDKManager
import com.dalvero.custom.newversion.ui.viewModel.bike.BikeHomeVM
import com.dalvero.custom.newversion.utils.common.BikeUtils
import com.dalvero.custom.newversion.utils.common.MultiModalSDKManager
import com.dalvero.custom.newversion.utils.pop.PopAttachPopUtils
import com.dalvero.custom.newversion.utils.pop.attach.AiScrollTextPop
import com.dalvero.custom.review.utils.CommonUtils
import com.dalvero.custom.review.utils.sp.SPBikeUtils
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class BikeHomeFragment : BaseMVVMBackStackFragment<FragmentBikeHomeBinding, BikeHomeVM>(),
    AMapLocationListener, View.OnClickListener {
    var deviceId = ""

    companion object {
        fun newInstance(deviceId:String):BikeHomeFragment{
            val fragment = BikeHomeFragment()
            val args = Bundle()
            // The device id travels under the "other" argument key. Readers must use that key.
            args.putString("other", deviceId)
            fragment.arguments = args
            return fragment
        }

    }

    var aiScrollTextPop: AiScrollTextPop?=null
    var expiryDateStr:String?=null

    var locationData:LocationData?=null
    var silenceValue = 0
    var voiceValue = 0
    var beforeInstallTirePressure = false
    var tripBike = ""
    var tripType = ""
    var initYiLianSDK = false
    var ctrVersion = ""
    var bluetoothRssi = ""
    var bikeInternetPopFlag = false
    var isPlayBgAeFlag = false
    var charge = false
    var aiYuanGenie = 0
    var refreshAiFunction = false
    var bikeLiveData : BikeLiveData?=null
    var pocketSensorShow = false
    var isSupportSilence = false
    var isUploading = false
    var power = false
    var inductionItemPosition = -1
    var healthCheckItemPosition = -1
    var bikeRetrofitItemPosition = -1
    var batteryType = ""
    var isShowOtaPop = false
    var mileageShow = 0

    @SuppressLint("SetTextI18n")
    @Synchronized
    fun setBikeLayoutData(bikeLayoutData: BikeLayoutData) {
        // Every per-bike field is reset first. A bike without a feature must not inherit values
        // from the bike shown before it, because the code below only sets fields whose data is
        // present.
        locationData = null
        expiryDateStr = ""
        // Cleared so that a bike without a "bikeInternet" item has no link left from the previous
        // bike.
        UrlConstant.URL_VIP = ""
        isSupportSilence = false
        ctrVersion = ""
        bluetoothRssi = ""
        pocketSensorShow = false
        inductionItemPosition = -1
        healthCheckItemPosition = -1
        batteryType = ""
        charge = false
        mileageShow = 0
        isShowOtaPop = false
        beforeInstallTirePressure = false
        tripBike = ""
        tripType = ""
        viewModel?.isShowMoreFunction?.set(false)
        viewModel?.isShowSaddle?.set(false)
        viewModel?.isCarServiceOverdue?.set(false)
        viewModel?.isBindCharger?.set(false)
        viewModel?.batteryType?.set("")
        viewModel?.chargerId?.set("")
        viewModel?.isHasTwoShareUser?.set(false)
        viewModel?.bikeLocationBg?.set(false)
        viewModel?.bikeOwnerName?.set("")
        viewModel?.bikeModeName?.set("")
        viewModel?.isShowAiStatusPop?.set(false)
        //tpms
        viewModel?.isShowTpmsNormal?.set(false)
        viewModel?.isShowTpmsAbnormal?.set(false)
        viewModel?.isShowYiLianNavi?.set(false)
        viewModel?.isShowJiuChangeNavi?.set(false)
        viewModel?.isShowZuHePingNavi?.set(false)
        viewModel?.isShowUpdate4G?.set(false)

        Log.e(TAG, "setBikeLayoutData")
        BikeDatastore.apply {
            bikeMode = bikeLayoutData.model
            bikeCode16 = bikeLayoutData.code16
            bikeFrame = bikeLayoutData.chassisNumber
            bikeGps = bikeLayoutData.gpsId
            // The MAC is stored uppercased. The comparison with bikeDevice.mac below uppercases
            // btMac the same way.
            bikeMac = bikeLayoutData.btMac?.uppercase()
            bikeUrl = bikeLayoutData.bikeImg
            bikeShare = bikeLayoutData.share
            bikeTftWifiMac = bikeLayoutData.tftWifiMac
            bikeTftBtMac = bikeLayoutData.tftBtMac
            bikeNfc = bikeLayoutData.isnfc
            // True only when 4G install is offered and the bike has no GPS id yet.
            bikeInstall4G = bikeLayoutData.install4GShow && bikeLayoutData.gpsId.isNullOrEmpty()
            bikeZuHePingNaviType = ""
            bikeZuHePingMac10 = bikeLayoutData.bleMac10 ?: ""
        }

        BaseApplication.instance.sharedViewModel.bikeCode16.value = BikeDatastore.bikeCode16
        SPBikeUtils.setBikeMode(bikeLayoutData.model)
        SPBikeUtils.setBikeCode16(bikeLayoutData.code16)
        //设置仪表盘显示时的逻辑
        if (bikeLayoutData.socShow!=1){
            viewModel?.isShowBatteryElectric?.set(false)
        }else{
            viewModel?.isShowBatteryElectric?.set(true)
        }
        if (bikeLayoutData.location){
            viewModel?.isShowLocation?.set(true)
            viewModel?.bikeLocationBg?.set(bikeLayoutData.share)
        }else{
            viewModel?.isShowLocation?.set(false)
            // Without location but with 4G install offered, the location slot is reused for the
            // upgrade hint with no background.
            if (bikeLayoutData.install4GShow){
                viewModel?.isShowLocation?.set(true)
                viewModel?.bikeLocationBg?.set(false)
                viewModel?.isShowUpdate4G?.set(true)
                initUpgrade4GHints()
            }
        }

        // 0 hides both TPMS states, 1 is normal, and any other value is shown as abnormal.
        when (bikeLayoutData.tpms) {
            0 -> {
                viewModel?.isShowTpmsNormal?.set(false)
                viewModel?.isShowTpmsAbnormal?.set(false)
            }
            1 -> {//normal
                viewModel?.isShowTpmsNormal?.set(true)
                viewModel?.isShowTpmsAbnormal?.set(false)
            }
            else -> {//abnormal
                viewModel?.isShowTpmsNormal?.set(false)
                viewModel?.isShowTpmsAbnormal?.set(true)
            }
        }
        // Models containing "4G云盒" never show the GPS entry, even with a gpsId.
        if (bikeLayoutData.model?.contains("4G云盒") == true){
            viewModel?.isShowGps?.set(false)
        }else{
            viewModel?.isShowGps?.set(!TextUtils.isEmpty(bikeLayoutData.gpsId))
        }
        val baseControlList = bikeLayoutData.baseControlModules
        // Cleared before the loop, so it ends true only if the list contains a "findBike" entry.
        BikeDatastore.apply { bikeHasFind = false }
        if (baseControlList.isNullOrEmpty()) {
            viewModel?.isShowBikeControl?.set(false)
        } else {
            viewModel?.isShowBikeControl?.set(true)
            for (bikeFunction in baseControlList) {
                when (bikeFunction.name) {
                    "onPower" -> {
                        viewModel?.isShowPower?.set(true)
                    }
                    "saddle" -> {
                        viewModel?.isShowSaddle?.set(true)
                    }
                    "findBike" -> {
                        BikeDatastore.apply { bikeHasFind = true }
                        viewModel?.isShowFindBike?.set(true)
                    }
                    "screenCastNavigation" -> {
                        //切换到 初始化导航逻辑 和地图网络请求逻辑
                        JiuchangSdkManager.singleton.apply {
                            wifiMac = BikeDatastore.bikeTftWifiMac
                            bluetoothMacMac = BikeDatastore.bikeTftBtMac
                            LogUtils.sInstance.logE(this@BikeHomeFragment.TAG, "initJiuChang", "wifimac", "$wifiMac")
                            LogUtils.sInstance.logE(this@BikeHomeFragment.TAG, "initJiuChang", "mac", "$bluetoothMacMac")
                            // The SDK is initialised only once. The TFT MACs are still refreshed
                            // on every call.
                            if (!isInit) {
                                initSdk(activity)
                            }
                        }
                        //获取高德地图授权
                        UserBikeNewModel.sInstance.getAuthAmap(deviceId,object:BaseObserver(){
                            override fun onSuccess(baseEntity: HttpResult?) {
                                baseEntity?.run {
                                    // Any exception from decrypting or from the engine call is
                                    // caught and logged, so a bad response only leaves the license
                                    // unset.
                                    val baseEntityStr = baseEntity.data as MapEncryptData?
                                    baseEntityStr?.run {
                                        try {
                                            val rsaPrivate = RSACoderUtil.decryptByPublicKey(this.mapEncryptInfo)
                                            if (rsaPrivate.isNotEmpty()) {
                                                rsaPrivate.trim()
                                                    .split("#")
                                                    .takeIf {
                                                        it.size>=2
                                                    }?.let{
                                                        // For a decrypted value "A#B", it[0] is A and it[1]
                                                        // is B. The first field is passed twice. With fewer
                                                        // than two fields no license is set.
                                                        JcqxEngine.getInstance().m_NaviProvider.Set_AmapAuthLicense(it[1], it[0], it[0], amapAuthCallback(this@BikeHomeFragment))
                                                    }
                                            }

                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                            LogUtils.sInstance.logE(this@BikeHomeFragment.TAG, "decryptByPublicKey", "玖畅高德授权解密异常", "${e.message}")
                                        }
                                    }
                                }
                            }

                        })
                        viewModel?.isShowJiuChangeNavi?.set(true)
                    }
                    "protect" -> {
                        viewModel?.isShowFortify?.set(true)
                        bikeFunction.inside?.run {
                            if (isNotEmpty()){
                                isSupportSilence = contains("silence")
                            }
                        }
                    }
                    "vehicleConnect" -> {
                        // initYiLianSDK is not part of the reset above. The SDK is initialised at
                        // most once per fragment instance, however many times the layout is set.
                        if (!initYiLianSDK) {
                            initYiLianSDK = true
                            YiLianSDKManager.yiLianSDKInit()
                        }
                        viewModel?.isShowYiLianNavi?.set(true)
                    }
                    "beforeInstallTirePressure"->{
                        beforeInstallTirePressure = true
                    }
                    "easyNavigationDM"->{
                        viewModel?.isShowZuHePingNavi?.set(true)
                        BikeDatastore.apply { bikeZuHePingNaviType = "easyNavigationDM" }
                    }
                    "easyNavigationDZ"->{
                        viewModel?.isShowZuHePingNavi?.set(true)
                        BikeDatastore.apply { bikeZuHePingNaviType = "easyNavigationDZ" }
                    }
                    "moreFunction" -> viewModel?.isShowMoreFunction?.set(true)
                }
            }
        }
        // A null value skips this block and keeps the "" set at the top.
        bikeLayoutData.ctrVersion?.run {
            ctrVersion = if (isNotEmpty()) this else ""
        }
        bikeLayoutData.bluetoothRssi?.run {
            bluetoothRssi = if (isNotEmpty()) this else ""
        }
        pocketSensorShow = bikeLayoutData.pocketSensorShow ?: false
        mileageShow = bikeLayoutData.mileageShow ?: 0
        if (BikeUtils.isBle){
            lifecycleScope.launch {
                // The cached live state is read on the IO dispatcher. power, voiceValue and
                // silenceValue must be set before updatePower and setFortifyStatus, which run
                // after them here.
                val bikeHomeLiveJson = async(Dispatchers.IO) {
                        loadBikeLiveJson()
                }.await()
                if (!bikeHomeLiveJson.isNullOrEmpty()) {
                    bikeLiveData = GsonUtils.fromJson(bikeHomeLiveJson, BikeLiveData::class.java)
                    power = bikeLiveData?.acc == 1
                    voiceValue = if (bikeLiveData?.isDefend==true) 1 else 0
                    silenceValue = if (bikeLiveData?.silence==true) 1 else 0
                    updatePower()
                    setFortifyStatus()
                } else {
                    // With no cached state, an all-off default is used and written back, so the
                    // next load of this bike finds a cache entry.
                    bikeLiveData = BikeLiveData(0, false, 0, false, 0L, null, false, 0, "", null)
                    power = bikeLiveData?.acc == 1
                    updatePower()
                    voiceValue = if (bikeLiveData?.isDefend==true) 1 else 0
                    silenceValue = if (bikeLiveData?.silence==true) 1 else 0
                    setFortifyStatus()
                    // 保存到数据库
                    RoomUtils.insertOrUpdateBikeHomeLive(
                        bikeCode16 = BikeDatastore.bikeCode16,
                        cacheData = bikeLiveData!!
                    )
                }
            }
        }
        // The first matching name wins. If none matches, the platform keeps whatever value it held
        // before.
        if (bikeLayoutData.platform?.contains("绿动") == true) {
            BikePlatformConstant.platform = BikePlatformEnum.LY
        } else if (bikeLayoutData.platform?.contains("爱德邦") == true) {
            BikePlatformConstant.platform = BikePlatformEnum.ADB
        } else if (bikeLayoutData.platform?.contains("换电") == true) {
            BikePlatformConstant.platform = BikePlatformEnum.CAHNGE
        } else if (bikeLayoutData.platform?.contains("IOTV1") == true) {
            BikePlatformConstant.platform = BikePlatformEnum.IOTV1
        }
        initBleDevice()
        //车辆蓝牙状态操作
        if (BikeDatastore.bikeMac.isNullOrEmpty().not()) {
            LogUtils.sInstance.logE(TAG, "setBikeLayoutData", arrayOf("bleDeviceMac", "currentMac"), arrayOf<Any>("${BleDeviceConstant.bikeDevice?.connectStatus}", "${BikeDatastore.bikeMac}"))
            // Same device. If connected, the connect animation goes to its connected state, and
            // bike info is requested only while the activity is in the foreground.
            if (BleDeviceConstant.bikeDevice?.mac == bikeLayoutData.btMac?.uppercase()) {
                if (BleDeviceConstant.bleIsConnect()) {
                    startConnectAnim(2)
                    if (CommonUtils.isForeground(context,requireActivity().javaClass.name))BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.BIKE_INFO)
                }else{ //判断蓝牙是否连接成功
                    // Only a fully disconnected device gets its MAC, user and share reapplied. A
                    // device in a connecting state is left untouched.
                    if (BleDeviceConstant.bikeDevice?.connectStatus == BluetoothProfile.STATE_DISCONNECTED) {
                        isUploading = false
                        if (!countDown.isRunning()) {
                            startConnectAnim(0)
                        }
                        LogUtils.sInstance.logE(TAG, "bleDifferent", "bleDifferent", "connectStatus == 0")
                        BleDeviceConstant.bikeDevice?.apply {
                            setMac(bikeLayoutData.btMac?.uppercase())
                            setUserId(bikeLayoutData.userId)
                            setShare(bikeLayoutData.share)
                        }
                    }
                }
            } else {//蓝牙不同
                // Different bike: the old link is dropped and the MAC cleared before the new MAC
                // is set.
                isUploading = false
                startConnectAnim(0)
                LogUtils.sInstance.logE(TAG, "bleDifferent", "bleDifferent", "蓝牙不同，断开蓝牙")
                BleDeviceConstant.bikeDevice?.disConnect()
                BleDeviceConstant.bikeDevice?.apply {
                    setMac("")
                    setUserId(bikeLayoutData.userId)
                    setShare(bikeLayoutData.share)
                }
                BleDeviceConstant.bikeDevice?.setMac(bikeLayoutData.btMac?.uppercase())
                if (countDown.isRunning())stopScanAndAnimation()
            }
        } else {//蓝牙Mac为空
            // No MAC for this bike, so the shared device is disconnected and released. Later calls
            // see bikeDevice as null.
            isUploading = false
            BleDeviceConstant.bikeDevice?.disConnect()
            BleDeviceConstant.bikeDevice?.setMac("")
            BleDeviceConstant.bikeDevice = null
        }

        viewModel?.isShowBluetoothModule?.set(!bikeLayoutData.btMac.isNullOrEmpty())
        // Left unchanged while countDown runs. Only the module visibility above follows btMac
        // unconditionally.
        if (countDown.isRunning().not()){
            viewModel?.isShowBluetooth?.set(!bikeLayoutData.btMac.isNullOrEmpty())
        }

        // Reset so bikeOta stays -1 unless a "bikeOTA" item sets it.
        BikeDatastore.apply { bikeOta = -1 }
        adapter.submitList(bikeLayoutData.indexBaseFunctions.orEmpty())
        adapter.items.forEachIndexed { index, any ->
            any as BikeFunction

            if (any.name == "bikeInternet") {
                UrlConstant.URL_VIP = "${any.inside}"
                // Takes the text between "e=" and the next "&" in the item's inside value. For
                // "...?e=X&k=Y" that is X.
                expiryDateStr = any.inside?.substringAfter("e=")?.substringBefore("&")
                if (expiryDateStr.isNullOrEmpty().not()) {
                    //校验有效期
                    val today = LocalDate.now()
                    // LocalDate.parse reads ISO text such as yyyy-MM-dd. between is positive only
                    // when the expiry is after today, so an expiry equal to today (0) or earlier
                    // counts as overdue.
                    val targetDate = LocalDate.parse(expiryDateStr)
                    val between = ChronoUnit.DAYS.between(today, targetDate)
                    if (between > 0) {
                        viewModel?.isCarServiceOverdue?.set(false)
                    } else {
                        viewModel?.isCarServiceOverdue?.set(true)
                    }
                    // The expiry pop is shown once per fragment instance, even when the layout is
                    // set again.
                    if (!bikeInternetPopFlag){
                        //有效期弹窗只显示一次
                        showBikeInternetPop(expiryDateStr)
                        bikeInternetPopFlag = true
                    }
                }else{
                    viewModel?.isCarServiceOverdue?.set(false)
                }
            }

            if (any.name == "numericBattery") {
                viewModel?.batteryType?.set("numericBattery")
                // Bound whenever inside is non-empty. The id and mac are taken only from an
                // "id#mac" pair with exactly two parts. Otherwise chargerId keeps the "" set at
                // the top.
                viewModel?.isBindCharger?.set(any.inside.isNullOrEmpty().not())
                if (viewModel?.isBindCharger?.get() == true) {
                    val split1 = any.inside?.split("#")
                    if (split1?.size == 2) {
                        viewModel?.chargerId?.set(any.inside?.split("#")?.get(0))
                        viewModel?.chargerMac?.set(any.inside?.split("#")?.get(1))
                    }
                }
                // batteryType is overwritten on each match, so the last battery item in the list
                // decides it.
                batteryType = "numericBattery"
            }
            if (any.name == "numericBatterySoe") {
                viewModel?.batteryType?.set("numericBatterySoe")
                batteryType = "numericBatterySoe"
            }
            if (any.name == "numericBatterySoeSP") {
                viewModel?.batteryType?.set("numericBatterySoeSP")
                batteryType = "numericBatterySoeSP"
            }
            if (any.name == "numericBatterySoc") {
                batteryType = "numericBatterySoc"
            }
            if (any.name == "bikeBattery") {
                batteryType = "bikeBattery"
            }
            if (any.name == "bikeBatterySoc") {
                batteryType = "bikeBatterySoc"
            }
            if (any.name == "感应解锁") {
                // Positions are indexes into adapter.items. They stay -1 when the item is absent.
                inductionItemPosition = index
            }
            if (any.name == "healthCheck") {
                healthCheckItemPosition = index
            }
            if (any.name == "bikeRetrofit") {
                bikeRetrofitItemPosition = index
            }
            if (any.name == "bikeOTA") {
                // "蓝牙#true" gives bikeOta 0 and flags the OTA pop. "4G#..." gives 1. Any other
                // first field gives -1. Without "#", the whole value is matched the same way.
                if (any.inside?.contains("#") == true) {
                    val split = any.inside?.split("#")?.toTypedArray()
                    if (split?.get(0) == "蓝牙") {
                        BikeDatastore.apply { bikeOta = 0 }
                    } else if (split?.get(0) == "4G") {
                        BikeDatastore.apply { bikeOta = 1 }
                    } else {
                        BikeDatastore.apply { bikeOta = -1 }
                    }
                    if (split?.get(1) == "true") {
                        isShowOtaPop = true
                    }
                } else {
                    if (any.inside == "蓝牙") {
                        BikeDatastore.apply { bikeOta = 0 }
                    } else if (any.inside == "4G") {
                        BikeDatastore.apply { bikeOta = 1 }
                    } else {
                        BikeDatastore.apply { bikeOta = -1 }
                    }
                }
            }
        }

        // This reads isCarServiceOverdue as set by the item loop above, so it has to stay after
        // that loop. An overdue service always clears the AI entry and sets aiYuanGenie to 0.
        if (viewModel?.isCarServiceOverdue?.get() == false) {
            bikeLayoutData.aiYuanGenie?.let {
                aiYuanGenie = it
                // Only values 1 and 2 show the AI entry.
                viewModel?.isShowAiYuanGenie?.set((it == 1) || (it == 2))
            }
            if (bikeLayoutData.bailianEncryptKey.isNullOrEmpty().not()) {
                bikeLayoutData.bailianEncryptKey?.let {
                    it.trim().run {
                        MultiModalSDKManager.instance.setDashToken(this)
                        // Only the key length is logged.
                        LogUtils.sInstance.logE(TAG, "initBailian",
                            "百炼加密Key解密成功并完成注入",
                            "length=${it.length}"
                        )
                    }
                }
            }
        } else {
            aiYuanGenie = 0
            viewModel?.isShowAiYuanGenie?.set(false)
        }
        if (refreshAiFunction) {
            if (viewModel?.isCarServiceOverdue?.get() == false) {
                // refreshAiFunction is consumed only when the service is not overdue. Otherwise it
                // stays set for a later call.
                refreshAiFunction = false
                // The guide pop appears once per user. Showing it stores "源精灵引导" in the
                // comma-separated closed-banner ids checked here.
                if ((bikeLayoutData.aiYuanGenie == 1) || (bikeLayoutData.aiYuanGenie == 2)) {
                    lifecycleScope.launch {
                        val readIdTotal = async(Dispatchers.IO) {
                            loadIdTotal()
                        }.await()
                        if (readIdTotal.isNullOrEmpty() || !readIdTotal.split(",").contains("源精灵引导")) {
                            binding?.run {
                                aiScrollTextPop = PopAttachPopUtils.showAiScrollTextPop(context, ivYuanAi)
                                RoomUtils.insertCloseBannerId(UserDataStore.userCode,"源精灵引导")
                            }
                        }
                    }
                }
            }
        }
        // smart values other than 0 and 1 load neither live data variant.
        if (bikeLayoutData.smart==1){
            if (!bikeLayoutData.gpsId.isNullOrEmpty()){
                setBikeLiveData()
            }
        }else if (bikeLayoutData.smart==0){
            if (!bikeLayoutData.gpsId.isNullOrEmpty()){
                setNoIntelligentBikeLiveData()
            }
        }
        BaseApplication.instance.sharedViewModel.isBikeNetOverdue.value = viewModel?.isCarServiceOverdue?.get()

        if (BikeDatastore.bikeShare || bikeLayoutData.install4GShow){
            queryValidity()
        }

        if (bikeLayoutData.bikeImg.isNullOrEmpty().not()) {
            viewModel?.bikeUrl?.set(bikeLayoutData.bikeImg)
        } else {
            viewModel?.bikeUrl?.set("")
        }

        if (!bikeLayoutData.trip.isNullOrEmpty()) {
            tripBike = bikeLayoutData.trip
            tripType = "${bikeLayoutData.tripType}"
            viewModel?.isShowTripLast?.set(true)
        } else {
            viewModel?.isShowTripLast?.set(false)
            // With no trip data but 4G install offered, the trip card is shown in its upgrade
            // placeholder state.
            if (bikeLayoutData.install4GShow){
                viewModel?.run {
                    isShowTripLast.set(true)
                    isbikeTripEmpty.set(false)
                    isbikeTripDefault.set(false)
                    isbikeTripMore.set(true)
                    isbikeTripData.set(false)
                    isShowTripBg.set(true)
                    isShowUpdate4G.set(true)
                }
                initUpgrade4GHints()
            }
        }
        adapter.setUpdate4G(bikeLayoutData.install4GShow)

        updateItemStyle()
        when (bikeLayoutData.tripType) {
            "trip" -> handleTripOrNoImgState(bikeLayoutData.tripLast)
            "empty" -> handleEmptyState()
            "noImg" -> {
                handleTripOrNoImgState(bikeLayoutData.tripLast)
            }

            "default" -> handleDefaultState()
        }
        viewModel?.isShowShare?.set(BikeDatastore.bikeShare)
        // Non-smart bikes always show the share entry, whatever the share flag.
        if (bikeLayoutData.smart != 1) {
            viewModel?.isShowShare?.set(true)
        }
        if (bikeLayoutData.shareUser.isNullOrEmpty()) {
            viewModel?.shareText?.set("车辆分享（0/6）")
            viewModel?.isHasShareUser?.set(false)
        } else {
            // shareUserCount is taken as the list size. A count of 2 to 6 reads shareUser[1]. A
            // count of 6 switches the add icon to the list icon, e.g. "车辆分享（6/6）".
            val shareCount = bikeLayoutData.shareUserCount
            viewModel?.shareText?.set("车辆分享（${bikeLayoutData.shareUserCount}/6）")
            viewModel?.isAddOrMore?.set(if (shareCount == 6) R.mipmap.bike_more_share_user_list else R.mipmap.zxx_bike_icon_add_share_user)
            viewModel?.isHasShareUser?.set(true)
            viewModel?.shareHeaderUrl1?.set(bikeLayoutData.shareUser[0].avatarUrl)

            if (shareCount in 2..6) {
                viewModel?.isHasTwoShareUser?.set(true)
                viewModel?.shareHeaderUrl2?.set(bikeLayoutData.shareUser[1].avatarUrl)
            }
        }

        if (bikeLayoutData.share) {
            var ownerName = bikeLayoutData.ownerName ?: ""
            // Names longer than 6 characters keep the first 6 plus "...". An 8-character name
            // becomes 6 characters and "...".
            if (ownerName.length > 6) ownerName =
                ownerName.substring(0, 6) + "..."
            viewModel?.bikeOwnerName?.set(ownerName)
            viewModel?.bikeModeName?.set("分享给您的${bikeLayoutData.model}")
        } else {
            var nickName = UserDataStore.nickname ?: ""
            if (nickName.length > 6) nickName =
                nickName.substring(0, 6) + "..."
            viewModel?.bikeOwnerName?.set(nickName)
            viewModel?.bikeModeName?.set("的${bikeLayoutData.model}")
        }

        // Sensor listening is started once per fragment instance, 500 ms after the first layout is
        // applied.
        if (!isPlayBgAeFlag) {
            isPlayBgAeFlag = true
            binding?.run {
                lvPowerBg?.postDelayed({
                    enableSensorListening()
                },500)
            }
        }
        updateUserPermissionsMsg()
    }

}
