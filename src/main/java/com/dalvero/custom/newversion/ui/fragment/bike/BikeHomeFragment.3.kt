package com.dalvero.custom.newversion.ui.fragment.bike

import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.StyleSpan
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.dalvero.custom.R
import com.dalvero.custom.databinding.FragmentBikeHomeBinding
import com.dalvero.custom.newversion.adapter.bike.BikeHomeBaseFunctionAdapter
import com.dalvero.custom.newversion.adapter.common.AdHomeBannerAdapter
import com.dalvero.custom.newversion.adapter.common.LoveBikeServiceAdapter
import com.dalvero.custom.newversion.adapter.common.SafeTravelShopAdapter
import com.dalvero.custom.newversion.commonLog.LogUtils
import com.dalvero.custom.newversion.commonUI.singleActivityMulFragmentUi.BaseMVVMBackStackFragment
import com.dalvero.custom.newversion.ui.viewModel.bike.BikeHomeVM
import com.dalvero.custom.newversion.utils.common.MultiModalSDKManager
import com.dalvero.custom.newversion.utils.pop.PermissionDescPopUtils
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.newversion.utils.pop.bottom.YuanElfPop
import com.velriria.multimodal_dialog.Constant.DialogMode
import com.velriria.multimodal_dialog.MultiModalDialog
import com.velriria.multimodal_dialog.record.IRecorderCallback
import com.velriria.multimodal_dialog.record.TYAudioRecorder

class BikeHomeFragment : BaseMVVMBackStackFragment<FragmentBikeHomeBinding, BikeHomeVM>(),
    AMapLocationListener, View.OnClickListener {

    companion object {

        /**
         * The value is stored in the arguments under the key "other", so it survives fragment
         * recreation.
         */
        fun newInstance(other: String): BikeHomeFragment {
            val fragment = BikeHomeFragment()
            val bundle = Bundle()
            bundle.putString("other", other)
            fragment.arguments = bundle
            return fragment
        }
    }

    // 看板广告适配器
    val adHomeBannerAdapter: AdHomeBannerAdapter by lazy {
        AdHomeBannerAdapter()
    }
    val countDown by lazy {
        CountDown(this@BikeHomeFragment)
    }
    private val mLocationOption: AMapLocationClientOption by lazy {
        AMapLocationClientOption()
    }
    private val boundReceiver by lazy {
        BoundStatusReceiver()
    }

    var loadMode = "DUPLEX"
    var multiModalDialog: MultiModalDialog? = null
    private var aiSaddleOn = false
    val loveBikeServiceAdapter: LoveBikeServiceAdapter by lazy {
        LoveBikeServiceAdapter()
    }
    // 安全出行适配器
    val safeTravelAdapter: SafeTravelShopAdapter by lazy {
        SafeTravelShopAdapter()
    }

    val adapter: BikeHomeBaseFunctionAdapter by lazy {
        BikeHomeBaseFunctionAdapter()
    }

    private var yuanElfPop: YuanElfPop? = null

    /**
     * 蓝牙权限
     */
    var requestBlePermissionLauncher = registerForActivityResult<Array<String>, Map<String, Boolean>>(
        ActivityResultContracts.RequestMultiplePermissions()
    ) {
        PermissionDescPopUtils.sInstance?.cancelPermissionDescPop()
        // An empty result map means the request was interrupted. It returns with nothing started,
        // though the description pop has already been dismissed above.
        if (it.entries.isEmpty()) return@registerForActivityResult
        // The name reads backwards: the flag turns true as soon as any entry was denied, so the
        // !allGranted branch runs only when every requested permission came back granted.
        var allGranted = false
        if (it.entries.isNotEmpty()) {
            for (element in it.entries) {
                if (!element.value) {
                    allGranted = true
                    break
                }
            }
        }
        if (!allGranted) {
            // The timer is started before the scan, so it already runs when the first scan result
            // can arrive.
            countDown.startTimer()
            startScan()
        } else {
            // From Android 12, BLE scanning falls under the nearby-devices permission. Before that
            // it required location, so the explanation names whichever the user just refused.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PopCenterUtils.showOpenLocationPermissionsPop(context,"开启附近设备","允许“绿源智能”查找附近设备，用于连接并配对车辆，实现互联解锁和车机指令、数据传输等功能。")
            } else {
                PopCenterUtils.showOpenLocationPermissionsPop(context,"开启定位","为了您的正常使用，需要您授权定位权限，来辅助搜索附近低功耗蓝牙设备。")
            }
        }
    }

    /**
     * 定位权限
     */
    var requestLocationPermissionLauncher = registerForActivityResult<Array<String>, Map<String, Boolean>>(
        ActivityResultContracts.RequestMultiplePermissions()
    ) {
        PermissionDescPopUtils.sInstance?.cancelPermissionDescPop()
        if (it.entries.isEmpty()) {
            return@registerForActivityResult
        }
        var allGranted = false
        if (it.entries.isNotEmpty()) {
            for (element in it.entries) {
                if (!element.value) {
                    allGranted = true
                    break
                }
            }
        }
        if (!allGranted) {
            binding?.lvSaddle?.playAnimation()
            startLocation()
        } else {
            // The flag is cleared first so this denial answers the pending AI saddle request only
            // once.
            if (aiSaddleOn) {
                aiSaddleOn = false
                commandReplyAI(6)
            }

            // The elf pop is told about the denial only while it is on screen.
            if (yuanElfPop?.isShow == true) {
                yuanElfPop?.setStatusByGps(6)
            }
        }
    }

    /**
     * 录音权限
     */
    var requestRecordAudioPermissionLauncher = registerForActivityResult<Array<String>, Map<String, Boolean>>(
        ActivityResultContracts.RequestMultiplePermissions()
    ) {
        PermissionDescPopUtils.sInstance?.cancelPermissionDescPop()
        if (it.entries.isEmpty()) {
            return@registerForActivityResult
        }
        var allGranted = false
        if (it.entries.isNotEmpty()) {
            for (element in it.entries) {
                if (!element.value) {
                    allGranted = true
                    break
                }
            }
        }
        if (!allGranted) {
            // Only these two modes do anything. Any other loadMode value leaves the SDK
            // uninitialised after a grant.
            when (loadMode) {
                "DUPLEX" -> {
                    MultiModalSDKManager.instance.init(requireContext(), DialogMode.DUPLEX)

                }
                "PUSH2TALK" -> {
                    // Push-to-talk first closes the running conversation, while duplex initialises
                    // without closing one.
                    closeYuanConversation()
                    MultiModalSDKManager.instance.init(requireContext(), DialogMode.PUSH2TALK)
                }
            }

        }
    }

    /**
     * Unlike the others, this launcher does not dismiss the permission description pop.
     */
    val requestJiuChangNaviPermissionLauncher =
        registerForActivityResult<Array<String>, Map<String, Boolean>>(ActivityResultContracts.RequestMultiplePermissions()) { map ->
            if (map.entries.isEmpty()) {
                return@registerForActivityResult
            }
            var allGranted = false
            if (map.entries.isNotEmpty()) {
                for (element in map.entries) {
                    if (!element.value) {
                        allGranted = true
                        break
                    }
                }
            }
            if (!allGranted) {
                startJiuChangNavi()

            }
        }


    // 语音服务回调
    val audioRecorderCallback = object : IRecorderCallback {

        override fun onRecorderStart() {
            LogUtils.sInstance?.logE(TAG, "Recorder", "录音开始", "")
        }

        override fun onRecorderStop() {
            LogUtils.sInstance?.logE(TAG, "Recorder", "录音停止", "")
        }

        override fun onRecorderData(data: ByteArray, len: Int, isSilence: Boolean): Int {
            // The whole buffer is forwarded; len and isSilence are not consulted.
            multiModalDialog?.sendAudioData(data)
            return 0
        }

        override fun onRecordStateChanged(state: TYAudioRecorder.RecordState) {
            LogUtils.sInstance?.logE(TAG, "Recorder", "状态变化", state.name)
        }
    }

    fun initUpgrade4GHints() {
        binding?.tvLocationHint?.let {
            val spanStringBuilder = SpannableStringBuilder()
            var colorSpan = ForegroundColorSpan(ColorUtils.getColor(R.color.color_FF367AFF))
            // Start is taken before the append, so each span covers exactly the text just added.
            var start = spanStringBuilder.length
            spanStringBuilder.append("加装4G模块后，可实时查看定位 ").setSpan(
                colorSpan,
                start,
                spanStringBuilder.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            start = spanStringBuilder.length
            colorSpan = ForegroundColorSpan(ColorUtils.getColor(R.color.color_FFFF7300))
            spanStringBuilder.append("立即升级").setSpan(
                colorSpan,
                start,
                spanStringBuilder.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            // Bold covers the same range as the orange colour, which is only the upgrade link
            // text.
            spanStringBuilder.setSpan(
                StyleSpan(Typeface.BOLD),
                start,
                spanStringBuilder.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spanStringBuilder.append("  ")
            val drawable: Drawable? = ContextCompat.getDrawable(requireContext(), R.drawable.ic_tips)
            drawable?.let {
                val width = SizeUtils.dp2px(5f)
                val height = SizeUtils.dp2px(9f)
                val offsetDp = SizeUtils.dp2px(2f)
                // The icon is 5dp by 9dp, lifted 2dp above the baseline. At density 3 that gives
                // bounds (0, -6, 15, 21) in pixels.
                drawable.setBounds(0, -offsetDp, width, height - offsetDp)
                // The span covers only the last of the two appended spaces. The first space stays
                // as a gap between the orange text and the icon.
                spanStringBuilder.setSpan(
                    ImageSpan(drawable, ImageSpan.ALIGN_BASELINE),
                    spanStringBuilder.length - 1,
                    spanStringBuilder.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            // Wrapping in SpannedString sets a fixed copy, so later edits to the builder do not
            // reach the view.
            it.text = SpannedString(spanStringBuilder)
        }
        // Built the same way as the location hint, with only the leading text changed.
        binding?.tvHistoryHint?.let {
            val spanStringBuilder = SpannableStringBuilder()
            var colorSpan = ForegroundColorSpan(ColorUtils.getColor(R.color.color_FF367AFF))
            var start = spanStringBuilder.length
            spanStringBuilder.append("加装4G模块后，自动记录骑行轨迹 ").setSpan(
                colorSpan,
                start,
                spanStringBuilder.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            start = spanStringBuilder.length
            colorSpan = ForegroundColorSpan(ColorUtils.getColor(R.color.color_FFFF7300))
            spanStringBuilder.append("立即升级").setSpan(
                colorSpan,
                start,
                spanStringBuilder.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            spanStringBuilder.setSpan(
                StyleSpan(Typeface.BOLD),
                start,
                spanStringBuilder.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spanStringBuilder.append("  ")
            val drawable: Drawable? = ContextCompat.getDrawable(requireContext(), R.drawable.ic_tips)
            drawable?.let {
                val width = SizeUtils.dp2px(5f)
                val height = SizeUtils.dp2px(9f)
                val offsetDp = SizeUtils.dp2px(2f)
                drawable.setBounds(0, -offsetDp, width, height - offsetDp)
                spanStringBuilder.setSpan(
                    ImageSpan(drawable, ImageSpan.ALIGN_BASELINE),
                    spanStringBuilder.length - 1,
                    spanStringBuilder.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            it.text = SpannedString(spanStringBuilder)
        }
    }

    override fun getInitViewModel(): BikeHomeVM? {
        return BikeHomeVM()
    }

    override fun bindViewModel() {
        binding?.vm = viewModel
    }
}
