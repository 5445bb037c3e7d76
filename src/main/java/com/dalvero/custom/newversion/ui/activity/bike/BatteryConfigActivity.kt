/*
 * Runs a battery setup screen for a bike that collects the battery type, voltage, capacity, up to
 * three uploaded photos and a super-mode flag, then saves them to a server or first sends a BLE
 * order. Default chip labels come from the BatterySettingDefaultData intent extra, and any earlier
 * saved setting is then loaded and filled back into the same widgets. Selections live in shared
 * fields: the two index fields, uploadedImagesUrlString, isSuperModeChecked and
 * batteryContentData. The confirm button reads these fields. onMessageEvent maps event codes 1086,
 * 1087 and 1088 to the three setPowerMode methods, and each of these saves on a successful BLE
 * reply. renderBatteryDefaultSpecs must label the chips before renderHistoryData runs, because
 * history values are matched against the chip text.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ToastUtils
import com.luck.picture.lib.entity.LocalMedia
import com.dalvero.custom.databinding.ActivityBatteryConfigBinding
import com.dalvero.custom.newversion.adapter.common.BatteryConfigImageAdapter
import com.dalvero.custom.newversion.commonBle.bleConstant.BleDeviceConstant
import com.dalvero.custom.newversion.commonBle.bleData.BleData
import com.dalvero.custom.newversion.commonBle.bleEnum.BleFunctionEnum
import com.dalvero.custom.newversion.commonBle.bleEnum.BleOrderStatusEnum
import com.dalvero.custom.newversion.commonBle.bleListener.BleOrderListener
import com.dalvero.custom.newversion.commonNet.UploadBodyUtils
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.domain.CommonNetUtils
import com.dalvero.custom.newversion.domain.data.bike.BatteryContentData
import com.dalvero.custom.newversion.domain.data.bike.BatterySettingDefaultData
import com.dalvero.custom.newversion.domain.data.bike.BatterySettingGetData
import com.dalvero.custom.newversion.eventbus.EventBusMsg
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnCancelListener
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnSureListener
import com.dalvero.custom.newversion.interfaces.common.AlbumListener
import com.dalvero.custom.newversion.utils.common.LyvaPermissionsUtils
import com.dalvero.custom.newversion.utils.common.MyImageUtils
import com.dalvero.custom.newversion.utils.pop.PermissionDescPopUtils
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.review.net.normal.model.UserBikeModel
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.ImageViewerPopupView
import com.lxj.xpopup.util.SmartGlideImageLoader
import net.sytaren.engine.map.R
import org.greenrobot.eventbus.EventBus
import java.io.File

class BatteryConfigActivity : BaseBindingActivity<ActivityBatteryConfigBinding>() {

    /**
     * Filled once from the intent extra. lithiumvlist and lithiumahlist give the chip labels,
     * settingValue picks the confirm path, and atModeVersionList gives the BLE mode parameters.
     * When it is null, renderBatteryDefaultSpecs returns early, so no history is loaded, and
     * confirm reaches the else branch that only closes loading.
     */
    var batterySettingDefaultData : BatterySettingDefaultData? = null

    /**
     * The back handler dismisses this viewer when it is showing, instead of finishing the screen.
     */
    var imageViewerPopupView : ImageViewerPopupView? = null

    /**
     * Positions match selectVoltage indexes 0..3. The fourth layout holds the free-text etDianya
     * field.
     */
    val voltageLayouts by lazy {
        listOf(
            binding?.clCheck1, binding?.clCheck2, binding?.clCheck3, binding?.clCheck4
        )
    }
    /**
     * Has only three icons because the free-text fourth option has none, which is why
     * selectVoltage guards icon access with i < 3.
     */
    val voltageIcons by lazy {
        listOf(binding?.ivCheck1, binding?.ivCheck2, binding?.ivCheck3)
    }

    /**
     * Positions match selectCapacity indexes 0..3. The fourth layout holds the free-text etAh
     * field.
     */
    val capacityLayouts by lazy {
        listOf(
            binding?.clCheck5,
            binding?.clCheck6,
            binding?.clCheck7,
            binding?.clCheck8
        )
    }
    /**
     * Has three icons, one per preset capacity chip. Index 3 has no icon, so selectCapacity checks
     * i < 3 before indexing.
     */
    val capacityIcons by lazy {
        listOf(
            binding?.ivCheck5,
            binding?.ivCheck6,
            binding?.ivCheck7
        )
    }

    // 当前选中的索引 (-1 表示未选)
    var currentVoltageIndex = -1
    /**
     * Same encoding as currentVoltageIndex: -1 means nothing is chosen, 0..2 are preset chips and
     * 3 is custom text in etAh. batterySettingSave turns each value into the string it sends.
     */
    var currentCapacityIndex = -1

    // 存储已上传图片的URL字符串 (用逗号分隔)
    var uploadedImagesUrlString: String = ""

    /**
     * renderHistoryData overwrites this with the saved boosted value, and a null boosted keeps it
     * true. It picks the confirm branch and is sent as-is by batterySettingSave.
     */
    var isSuperModeChecked = true // 默认开启

    /**
     * Items are uploaded image URL strings. requestAlbumPermission and the ivAddImage visibility
     * checks cap the list at three.
     */
    val imageAdapter: BatteryConfigImageAdapter by lazy { BatteryConfigImageAdapter() }

    /**
     * Set asynchronously by getBatteryContent. The super-mode confirm path refuses to continue
     * while it is still null, because its title and content fill the confirmation pop.
     */
    var batteryContentData : BatteryContentData? = null

    /**
     * Builds each of the four required-field headers from two spans: a red asterisk, then black
     * text. For "*电池类型", the red span covers [0,1) and the black span covers [1,5).
     * SPAN_EXCLUSIVE_EXCLUSIVE keeps each colour from spreading onto text added later.
     */
    fun initHeaderLabels() {
        binding?.let { binding ->
            // 1. 电池类型
            val tvType = binding.tvBatteryType
            val builderType = SpannableStringBuilder()
            // 添加红色 *
            var start = builderType.length
            builderType.append("*")
            builderType.setSpan(ForegroundColorSpan(ColorUtils.getColor(R.color.red_KF53B3E)), start, builderType.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // 添加黑色文字
            start = builderType.length
            builderType.append("电池类型")
            builderType.setSpan(ForegroundColorSpan(ColorUtils.getColor(R.color.black_0E0E71)), start, builderType.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // Wraps the builder in an immutable SpannedString, so later changes to the builder
            // cannot reach the TextView.
            tvType.text = SpannedString(builderType)

            // 2. 电压规格
            val tvSize = binding.tvBatterySize
            val builderSize = SpannableStringBuilder()
            start = builderSize.length
            builderSize.append("*")
            builderSize.setSpan(ForegroundColorSpan(ColorUtils.getColor(R.color.red_KF53B3E)), start, builderSize.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            start = builderSize.length
            builderSize.append("电压规格")
            builderSize.setSpan(ForegroundColorSpan(ColorUtils.getColor(R.color.black_0E0E71)), start, builderSize.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            tvSize.text = SpannedString(builderSize)

            // 3. 容量规格
            val tvAh = binding.tvAhSize
            val builderAh = SpannableStringBuilder()
            start = builderAh.length
            builderAh.append("*")
            builderAh.setSpan(ForegroundColorSpan(ColorUtils.getColor(R.color.red_KF53B3E)), start, builderAh.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            start = builderAh.length
            builderAh.append("容量规格")
            builderAh.setSpan(ForegroundColorSpan(ColorUtils.getColor(R.color.black_0E0E71)), start, builderAh.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            tvAh.text = SpannedString(builderAh)

            // 4. 电池图
            val tvImg = binding.tvUploadImage
            val builderImg = SpannableStringBuilder()
            start = builderImg.length
            builderImg.append("*")
            builderImg.setSpan(ForegroundColorSpan(ColorUtils.getColor(R.color.red_KF53B3E)), start, builderImg.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            start = builderImg.length
            builderImg.append("上传电池图")
            builderImg.setSpan(ForegroundColorSpan(ColorUtils.getColor(R.color.black_0E0E71)), start, builderImg.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            tvImg.text = SpannedString(builderImg)
        }
    }

    /**
     * Wires every listener first, then starts the two loads: battery content, and default specs
     * followed by history. registerEventBus runs before any listener exists, so event handling is
     * set up before the user can trigger an order.
     */
    override fun initView(savedInstanceState: Bundle?) {
        registerEventBus()
        // Enabled from the start, so every back press comes here. An open image viewer is closed
        // first, and only otherwise does the screen finish.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (imageViewerPopupView?.isShow == true) {
                        imageViewerPopupView?.dismiss()
                    } else {
                        finish()
                    }
                }
            }
        )
        // The safe cast gives null when the extra is missing or has another type. Later code
        // treats that case as having no defaults.
        batterySettingDefaultData = intent.getSerializableExtra("batteryDefaultData") as? BatterySettingDefaultData

        binding?.let { binding ->

            binding.toolbar!!.tvTitle.text = "电池配置"
            binding.toolbar!!.ivBack.setOnClickListener { finish() }

            // 初始化标签
            initHeaderLabels()

            // 初始化图片列表
            binding.recycler.adapter = imageAdapter

            // The two tabs are mutually exclusive. Each swaps the highlight and shows only its own
            // panel. The visibility of llQiansuanView is what the confirm button later checks to
            // pick its path.
            binding.tvQiansuan.setOnClickListener {
                binding.tvQiansuan.setTextColor(ColorUtils.getColor(com.jiuchang.jcqxsdk.R.color.white))
                binding.tvQiansuan.setBackgroundResource(R.drawable.bg_F53B3E_r8)
                binding.tvLidian.setTextColor(ColorUtils.getColor(R.color.black_0E0E71))
                binding.tvLidian.setBackgroundResource(R.drawable.bg_FFFFFF_r8)
                binding.llLidianView.isVisible = false
                binding.llQiansuanView.isVisible = true
            }
            // Mirror of the tvQiansuan listener. It shows llLidianView, the panel whose selections
            // batterySettingSave reads.
            binding.tvLidian.setOnClickListener {
                binding.tvLidian.setTextColor(ColorUtils.getColor(com.jiuchang.jcqxsdk.R.color.white))
                binding.tvLidian.setBackgroundResource(R.drawable.bg_F53B3E_r8)
                binding.tvQiansuan.setTextColor(ColorUtils.getColor(R.color.black_0E0E71))
                binding.tvQiansuan.setBackgroundResource(R.drawable.bg_FFFFFF_r8)
                binding.llQiansuanView.isVisible = false
                binding.llLidianView.isVisible = true
            }

            // Opens a full-screen preview of ivImage1 using a fixed mipmap resource, with saving
            // turned off.
            binding.ivImage1.setOnClickListener {
                XPopup.Builder(this@BatteryConfigActivity)
                    .asImageViewer(
                        binding.ivImage1,
                        R.mipmap.bike_item_bicycle_cm,
                        SmartGlideImageLoader()
                    )
                    .isShowSaveButton(false)
                    .show()
            }

            // Voltage 选择点击事件
            binding.clCheck1.setOnClickListener { selectVoltage(0) }
            binding.clCheck2.setOnClickListener { selectVoltage(1) }
            binding.clCheck3.setOnClickListener { selectVoltage(2) }
            // 第4项
            binding.etDianya.setOnFocusChangeListener { _, hasFocus -> if (hasFocus) selectVoltage(3) }
            // Selecting index 3 on click as well covers taps after the field already holds focus.
            binding.etDianya.setOnClickListener { selectVoltage(3) }

            // Capacity 选择点击事件
            binding.clCheck5.setOnClickListener { selectCapacity(0) }
            binding.clCheck6.setOnClickListener { selectCapacity(1) }
            binding.clCheck7.setOnClickListener { selectCapacity(2) }
            // 第4项
            binding.etAh.setOnFocusChangeListener { _, hasFocus -> if (hasFocus) selectCapacity(3) }
            // Same pairing for the custom capacity field: the focus listener above covers focus
            // gained, and this click listener covers taps while already focused.
            binding.etAh.setOnClickListener { selectCapacity(3) }

            // 上传图片点击
            binding.ivAddImage.setOnClickListener {
                requestAlbumPermission()
            }

            // Removing an image re-checks the position against a snapshot, then rebuilds the URL
            // string from the remaining items. For items [a,b,c], removing position 1 leaves "a,c"
            // and shows the add button again because 2 < 3.
            imageAdapter.addOnItemChildClickListener(R.id.iv_close) { _, _, position ->
                val itemsSnapshot = imageAdapter.items
                if (position >= 0 && position < itemsSnapshot.size) {
                    imageAdapter.removeAt(position)
                    uploadedImagesUrlString = imageAdapter.items.joinToString(",")
                    if (imageAdapter.items.size < 3) {
                        binding.ivAddImage.isVisible = true
                    }
                }
            }

            // Flips the flag and swaps the check icon to match. Nothing is sent until confirm is
            // pressed.
            binding.llOpenSuperMode.setOnClickListener {
                isSuperModeChecked = !isSuperModeChecked
                // 更新 UI
                if (isSuperModeChecked) {
                    binding.ivCheckSelected.setImageResource(R.mipmap.select)
                } else {
                    binding.ivCheckSelected.setImageResource(R.mipmap.un_select)
                }
            }

            // sure button
            binding.btnSure.setOnClickListener {
                // When the llQiansuanView panel is visible, all field checks are skipped and only
                // a BLE order is queued. Loading is shown before the connection check, so the
                // disconnected branch has to close it again.
                if (binding.llQiansuanView?.isVisible == true) {
                    showLoading()
                    if (BleDeviceConstant.bleIsConnect()) {
                        BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.POWER_MODE_NORMAL_BATTERY_QIANSUAN)
                    } else {
                        closeLoading()
                        // 提示未连接
                        PopCenterUtils.showToastPop(this@BatteryConfigActivity,"请先连接蓝牙,连接成功后重试")
                    }
                    return@setOnClickListener
                }

                // Checks run in a fixed order, and the first failure shows a toast and stops:
                // voltage chosen, custom voltage text, capacity chosen, custom capacity text, then
                // at least one image.
                if (currentVoltageIndex == -1) {
                    ToastUtils.showShort("请选择电压规格")
                    return@setOnClickListener
                }

                if (currentVoltageIndex == 3 && binding.etDianya.text?.toString()?.trim().isNullOrEmpty()) {
                    ToastUtils.showShort("请输入电压规格")
                    return@setOnClickListener
                }
                if (currentCapacityIndex == -1) { ToastUtils.showShort("请选择容量规格"); return@setOnClickListener }

                if (currentCapacityIndex == 3 && binding.etAh.text?.toString()?.trim().isNullOrEmpty()) { ToastUtils.showShort("请输入容量规格"); return@setOnClickListener }

                // 校验图片
                if (imageAdapter.items.isEmpty()) {
                    ToastUtils.showShort("请至少上传一张电池图")
                    return@setOnClickListener
                }

                // The two flags pick the path: a BLE order is sent only for super mode with
                // settingValue 1, 2 or 3, or for normal mode with settingValue 4. The other two
                // pairs save directly, and any other settingValue, including null, only closes the
                // loading.
                if (isSuperModeChecked) {
                    if (batteryContentData == null) {
                        ToastUtils.showShort("电池说明数据获取失败")
                        return@setOnClickListener
                    }
                    // Confirming runs the settingValue switch. Cancel does nothing, and since
                    // loading has not yet been shown, nothing needs to be closed.
                    PopCenterUtils.showBatteryContentPop(batteryContentData?.title, batteryContentData?.content, this@BatteryConfigActivity, object : OnSureListener {
                        override fun onClick() {
                            showLoading()
                            // Read only at confirm time, so a null default data object falls to
                            // the else branch and just closes the loading shown above.
                            val status = batterySettingDefaultData?.settingValue
                            when (status) {
                                1,2,3 -> {
                                    if (BleDeviceConstant.bleIsConnect()) {
                                        BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.POWER_MODE_SUPER_BATTERY)
                                    } else {
                                        closeLoading()
                                        // 提示未连接
                                        PopCenterUtils.showToastPop(this@BatteryConfigActivity,"请先连接蓝牙,连接成功后重试")
                                    }
                                }

                                4 -> {
                                    batterySettingSave()
                                }
                                else -> closeLoading()
                            }
                        }
                    }, object : OnCancelListener {
                        override fun onCancelClick(o: Any?) {

                        }
                    })
                } else {
                    // Normal mode mirrors the super-mode switch: values 1, 2 and 3 save directly,
                    // and 4 needs a BLE order first.
                    showLoading()
                    val orderType = batterySettingDefaultData?.settingValue
                    when (orderType) {
                        1,2,3 -> {
                            batterySettingSave()
                        }
                        4 -> {
                            if (BleDeviceConstant.bleIsConnect()) {
                                BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.POWER_MODE_NORMAL_BATTERY)
                            } else {
                                closeLoading()
                                // 提示未连接
                                PopCenterUtils.showToastPop(this@BatteryConfigActivity,"请先连接蓝牙,连接成功后重试")
                            }
                        }
                        else -> closeLoading()
                    }
                }

            }

            // getBatteryContent runs on its own. renderBatteryDefaultSpecs labels the chips and
            // then starts the history request.
            getBatteryContent()
            renderBatteryDefaultSpecs()
        }
    }

    /**
     * Skips the request when no bike code is stored. On success the response data is cast to
     * BatterySettingGetData, and a null payload changes nothing.
     */
    fun getHistoryBatterySetting() {
        val saveCode16 = BikeDatastore.bikeCode16
        if (saveCode16.isNullOrEmpty()) return
        UserBikeModel.getInstance().batterySettingGet(saveCode16, object : BaseObserver<Any>() {
            override fun onSuccess(result: HttpResult<Any>?) {
                if (result != null) {
                    val historyData = result.data as BatterySettingGetData?
                    historyData?.let {
                        renderHistoryData(it)
                    }
                }
            }
        })
    }

    /**
     * Restores an earlier setting by reusing the same tab listeners and selection methods that
     * user taps go through. After a "铅酸" match it returns right after switching tabs, so voltage,
     * capacity, images and super mode are left as they are.
     */
    fun renderHistoryData(data: BatterySettingGetData) {
        data.let { historyData ->
            binding?.let { binding ->
                if (historyData.batterytype == "铅酸") {
                    binding.tvQiansuan.performClick()
                    return
                }
                if (historyData.batterytype == "锂电") {
                    binding.tvLidian.performClick()
                }
                // 2. 回填电压和容量
                val savedV = historyData.voltage?.trim() ?: ""
                // Chip text "72V" becomes "72", so a saved "72" selects index 0. A value that
                // matches no chip, such as "52", is written into etDianya and selects index 3.
                // When two chips share a label, the first match wins.
                if (savedV.isNotEmpty()) {
                    // 尝试匹配列表中的 V
                    val v1 = binding.tvCheck1.text.toString().replace("V", "").trim()
                    val v2 = binding.tvCheck2.text.toString().replace("V", "").trim()
                    val v3 = binding.tvCheck3.text.toString().replace("V", "").trim()

                    when (savedV) {
                        v1 -> selectVoltage(0)
                        v2 -> selectVoltage(1)
                        v3 -> selectVoltage(2)
                        else -> {
                            binding.etDianya.setText(savedV)
                            selectVoltage(3)
                        }
                    }
                }

                val savedAh = historyData.capacityah?.trim() ?: ""
                // Same matching for capacity with the "Ah" suffix: a saved "26" matches chip
                // "26Ah", and anything else goes into etAh with index 3.
                if (savedAh.isNotEmpty()) {
                    val a1 = binding.tvCheck5.text.toString().replace("Ah", "").trim()
                    val a2 = binding.tvCheck6.text.toString().replace("Ah", "").trim()
                    val a3 = binding.tvCheck7.text.toString().replace("Ah", "").trim()
                    when (savedAh) {
                        a1 -> selectCapacity(0)
                        a2 -> selectCapacity(1)
                        a3 -> selectCapacity(2)
                        else -> {
                            binding.etAh.setText(savedAh)
                            selectCapacity(3)
                        }
                    }
                }

                // 3. 回填图片
                // image 字段为逗号分隔的字符串: "url1,url2"
                val savedImagesStr = historyData.image ?: ""
                // The raw string is kept as the URL record, while the list drops empty pieces. For
                // "a,,b" the adapter gets [a,b]. The add button is hidden once three or more
                // images are restored.
                if (savedImagesStr.isNotEmpty()) {
                    uploadedImagesUrlString = savedImagesStr // 更新记录
                    val list = ArrayList(savedImagesStr.split(",").filter { it.isNotEmpty() })
                    imageAdapter.submitList(list)
                    // 控制加号显示
                    if (list.size >= 3) binding.ivAddImage.isVisible = false
                    else binding.ivAddImage.isVisible = true
                }

                // 4. 回填超级模式状态
                isSuperModeChecked = historyData.boosted ?: true
                // Syncs the check icon with the restored flag, the same way the toggle listener
                // does.
                if (isSuperModeChecked) {
                    binding.ivCheckSelected.setImageResource(R.mipmap.select)
                } else {
                    binding.ivCheckSelected.setImageResource(R.mipmap.un_select)
                }
            }
        }
    }

    /**
     * Labels the preset chips from the defaults, then triggers the history load. A null or empty
     * list leaves the layout's own text. The fallback literals fill only the missing positions, so
     * ["72","60"] gives "72V", "60V" and "48V".
     */
    fun renderBatteryDefaultSpecs() {
        val specs = batterySettingDefaultData ?: return
        binding?.let { binding ->

            val voltageList = specs.lithiumvlist
            if (!voltageList.isNullOrEmpty()) {
                binding.tvCheck1.text = "${voltageList.getOrNull(0) ?: "72"}V"
                binding.tvCheck2.text = "${voltageList.getOrNull(1) ?: "60"}V"
                binding.tvCheck3.text = "${voltageList.getOrNull(2) ?: "48"}V"
            }

            // 2. 渲染容量 (Ah)
            val ahList = specs.lithiumahlist
            if (!ahList.isNullOrEmpty()) {
                binding.tvCheck5.text = "${ahList.getOrNull(0) ?: "35"}Ah"
                binding.tvCheck6.text = "${ahList.getOrNull(1) ?: "26"}Ah"
                binding.tvCheck7.text = "${ahList.getOrNull(2) ?: "23"}Ah"
            }
            // Called here so history matching sees the final chip labels. When
            // batterySettingDefaultData is null this line is never reached, and no history is
            // loaded.
            getHistoryBatterySetting()
        }
    }

    /**
     * 选择电压规格
     */
    fun selectVoltage(index: Int) {
        // Stores the index, then repaints all four layouts, giving only the chosen one the
        // selected background and icon. Leaving the custom option clears focus from etDianya, so
        // its focus listener can fire again on the next tap.
        currentVoltageIndex = index

        voltageLayouts.forEachIndexed { i, view ->
            if (i == index) {
                view?.setBackgroundResource(R.drawable.bg_FFF7F8_r4_F53B3E_1) // 选中背景
                // 更新图标为选中
                if (i < 3) voltageIcons[i]?.setImageResource(R.mipmap.select)
            } else {
                view?.setBackgroundResource(R.drawable.bg_F6F6F6_r4_848799_1) // 未选背景
                // 更新图标为未选
                if (i < 3) voltageIcons[i]?.setImageResource(R.mipmap.un_select)
            }
        }

        // 未选中第4项时，输入框失去焦点
        if (index != 3) binding?.etDianya?.clearFocus()
    }

    /**
     * 选择容量规格
     */
    fun selectCapacity(index: Int) {
        // Same repaint-and-focus logic as selectVoltage, applied to the capacity layouts and etAh.
        currentCapacityIndex = index

        capacityLayouts.forEachIndexed { i, view ->
            if (i == index) {
                view?.setBackgroundResource(R.drawable.bg_FFF7F8_r4_F53B3E_1) // 选中背景
                if (i < 3) capacityIcons[i]?.setImageResource(R.mipmap.select)
            } else {
                view?.setBackgroundResource(R.drawable.bg_F6F6F6_r4_848799_1) // 未选背景
                if (i < 3) capacityIcons[i]?.setImageResource(R.mipmap.un_select)
            }
        }

        // 未选中第4项时，输入框失去焦点
        if (index != 3) {
            binding?.etAh?.clearFocus()
        }
    }

    /**
     * Registered in a property initializer, so registration happens while the activity is being
     * created, as registerForActivityResult requires. If every permission is granted,
     * requestAlbumPermission runs again and now takes the picker branch. A denial just closes the
     * description pop.
     */
    val requestAlbumPermissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { isGrantedMap ->
            // 取消权限说明弹窗
            PermissionDescPopUtils.sInstance.cancelPermissionDescPop()
            if (isGrantedMap != null && isGrantedMap.isNotEmpty()) {
                val isAllGranted = isGrantedMap.all { true == it.value }
                if (isAllGranted) {
                    requestAlbumPermission()
                }
            }
        }

    /**
     * Checks in order: the three-image cap, then photo permission. Only when both pass does it
     * open the picker and upload the picked file.
     */
    private fun requestAlbumPermission() {

        // 限制最大图片数量
        if (imageAdapter.items.size >= 3) {
            ToastUtils.showShort("最多只能上传3张电池图")
            binding?.ivAddImage?.isVisible = false
            return
        }

        // 是否已经授权
        if (!LyvaPermissionsUtils.isHasPhotoPermission()) {
            // Shows the explanation pop next to the system request. The launcher callback
            // dismisses it whatever the result.
            PermissionDescPopUtils.sInstance.showAlbumPermissionDescPop(this)
            requestAlbumPermissionLauncher.launch(LyvaPermissionsUtils.getPhotoPermission())
        } else {
            LyvaPermissionsUtils.openPhoto(this, object : AlbumListener {
                override fun onSelectAlbum(result: ArrayList<LocalMedia>) {
                    if (!result.isNullOrEmpty()) {
                        // Only the first picked item is used, even when the picker returns
                        // several.
                        val localMedia = result[0] as LocalMedia
                        val absPath = localMedia.availablePath

                        // When the real path is null or empty, nothing is uploaded and no message
                        // is shown.
                        MyImageUtils.getRealPathFromURI(absPath)?.let { realPath ->
                            if (realPath.isNotEmpty()) {
                                val multipartBody = UploadBodyUtils.image2MultipartBody(File(realPath), "file")
                                UserBikeModel.getInstance().userCommonUpload(multipartBody, object: BaseObserver<Any>() {
                                    override fun onSuccess(result: HttpResult<Any>?) {
                                        // A successful upload appends the URL both to the
                                        // comma-separated record and to a copied adapter list.
                                        // submitList gets a new list rather than the adapter's own
                                        // one.
                                        val uploadUrl = result?.data as String?
                                        if (!uploadUrl.isNullOrEmpty()) {
                                            // 更新本地记录的 URL 字符串
                                            if (uploadedImagesUrlString.isEmpty()) {
                                                uploadedImagesUrlString = uploadUrl
                                            } else {
                                                uploadedImagesUrlString += ",$uploadUrl"
                                            }
                                            val newList = ArrayList(imageAdapter.items)
                                            newList.add(uploadUrl)
                                            imageAdapter.submitList(newList)
                                            if (newList.size >= 3) binding?.ivAddImage?.isVisible = false
                                        } else {
                                            ToastUtils.showShort("图片上传失败，未获取到有效链接")
                                        }
                                    }
                                })
                            }
                        }
                    }
                }
            })
        }
    }

    /**
     * Only a non-null success payload replaces batteryContentData. Failures keep any earlier
     * value, which may leave it null.
     */
    fun getBatteryContent() {
        UserBikeModel.getInstance().getBatteryContent(object : BaseObserver<Any>() {
            override fun onSuccess(result: HttpResult<Any>?) {
                if (result != null) {
                    val content = result.data as BatteryContentData?
                    if (content != null) {
                        batteryContentData = content
                    }
                }
            }
        })
    }

    /**
     * Sends the lithium setting with the "锂电" type fixed. bateryStr comes from the voltage
     * selection and dianyaStr from the capacity selection, with the unit stripped: chip "60V"
     * gives "60". Loading closes in onFinish, and also right away when no bike code is stored.
     */
    fun batterySettingSave() {
        if (TextUtils.isEmpty(BikeDatastore.bikeCode16)) { closeLoading(); return; }
        binding?.let { binding ->
            val bateryStr = when (currentVoltageIndex) { // 选中的是电压
                0 -> binding.tvCheck1.text.toString().replace("V","").trim()
                1 -> binding.tvCheck2.text.toString().replace("V","").trim()
                2 -> binding.tvCheck3.text.toString().replace("V","").trim()
                3 -> binding.etDianya.text.toString().trim()
                else -> ""
            }
            val dianyaStr = when (currentCapacityIndex) { // 选中的是容量
                0 -> binding.tvCheck5.text.toString().replace("Ah","").trim()
                1 -> binding.tvCheck6.text.toString().replace("Ah","").trim()
                2 -> binding.tvCheck7.text.toString().replace("Ah","").trim()
                3 -> binding.etAh.text.toString().trim()
                else -> ""
            }
            UserBikeModel.getInstance().batterySettingSave(BikeDatastore.bikeCode16, "锂电", bateryStr, dianyaStr, uploadedImagesUrlString, isSuperModeChecked, object : BaseObserver<Any>(){
                override fun onSuccess(result: HttpResult<Any>?) {
                    // On success, two event codes are posted to other subscribers, then the
                    // success screen opens and this one finishes.
                    EventBus.getDefault().post(EventBusMsg(100056))
                    EventBus.getDefault().post(EventBusMsg(100016))
                    ActivityUtils.startActivity(BatteryConfigSuccessActivity::class.java)
                    finish()
                }
                override fun onFinish() {
                    super.onFinish()
                    closeLoading()
                }
            })
        }
    }

    fun setPowerModeSuperWithIndexForBattery() {
        // Takes the mode parameter from the atModeVersionList entry named "极致性能". A missing entry
        // or an empty parameter closes loading and shows a toast instead of sending.
        val modelType = batterySettingDefaultData?.atModeVersionList?.find { it.modeName == "极致性能" }?.modeParam
        if (modelType.isNullOrEmpty()) { closeLoading(); PopCenterUtils.showToastPop(this, "蓝牙指令参数获取失败"); return }
        BleDeviceConstant.bikeDevice?.setPowerModeSuperWithIndexForBattery(modelType, object : BleOrderListener{
            override fun bleOrder(
                status: BleOrderStatusEnum,
                bleData: BleData
            ) {
                // On success the setting is saved, and loading then closes through
                // batterySettingSave. Both outcomes report the BLE data through
                // instructionBrushNew.
                if (status == BleOrderStatusEnum.SUCCESS) {
                    batterySettingSave()
                    CommonNetUtils.instructionBrushNew("设置极致性能模式", false, bleData)
                } else {
                    closeLoading()
                    PopCenterUtils.showToastPop(this@BatteryConfigActivity, "设置极致性能模式失败,请重试")
                    CommonNetUtils.instructionBrushNew("设置极致性能模式", false, bleData)
                }
            }
        })
    }

    fun setPowerModeNormalWithIndexForBattery() {
        // Takes the parameter from the entry named "均衡舒适", with the same fallback as the
        // super-mode method.
        val modelType = batterySettingDefaultData?.atModeVersionList?.find { it.modeName == "均衡舒适" }?.modeParam
        if (modelType.isNullOrEmpty()) { closeLoading(); PopCenterUtils.showToastPop(this, "蓝牙指令参数获取失败"); return }
        BleDeviceConstant.bikeDevice?.setPowerModeNormalWithIndexForBattery(modelType, object : BleOrderListener{
            override fun bleOrder(
                status: BleOrderStatusEnum,
                bleData: BleData
            ) {
                // Success saves through batterySettingSave. Failure closes loading and asks the
                // user to retry. Both outcomes report the BLE data.
                if (status == BleOrderStatusEnum.SUCCESS) {
                    batterySettingSave()
                    CommonNetUtils.instructionBrushNew("设置标准模式", false, bleData)
                } else {
                    closeLoading()
                    PopCenterUtils.showToastPop(this@BatteryConfigActivity, "设置标准模式失败,请重试")
                    CommonNetUtils.instructionBrushNew("设置标准模式", false, bleData)
                }
            }

        })
    }

    fun setPowerModeNormalWithIndexForBatteryChangeQianSuan() {
        // Uses the same "均衡舒适" lookup, but on success saves a fixed "铅酸" record with "0", "0", no
        // images and super mode off. It skips batterySettingSave and the screen selections, and
        // finishes without opening the success screen.
        val modelType = batterySettingDefaultData?.atModeVersionList?.find { it.modeName == "均衡舒适" }?.modeParam
        if (modelType.isNullOrEmpty()) { closeLoading(); PopCenterUtils.showToastPop(this, "蓝牙指令参数获取失败"); return }
        BleDeviceConstant.bikeDevice?.setPowerModeNormalWithIndexForBatteryChangeQianSuan(modelType, object : BleOrderListener{
            override fun bleOrder(
                status: BleOrderStatusEnum,
                bleData: BleData
            ) {
                if (status == BleOrderStatusEnum.SUCCESS) {
                    UserBikeModel.getInstance().batterySettingSave(BikeDatastore.bikeCode16, "铅酸", "0", "0", "", false, object : BaseObserver<Any>(){
                        override fun onSuccess(result: HttpResult<Any>?) {
                            EventBus.getDefault().post(EventBusMsg(100056))
                            EventBus.getDefault().post(EventBusMsg(100016))
                            finish()
                        }
                        override fun onFinish() {
                            super.onFinish()
                            closeLoading()
                        }
                    })
                    CommonNetUtils.instructionBrushNew("设置标准模式", false, bleData)
                } else {
                    closeLoading()
                    PopCenterUtils.showToastPop(this@BatteryConfigActivity, "设置标准模式失败,请重试")
                    CommonNetUtils.instructionBrushNew("设置标准模式", false, bleData)
                }
            }

        })
    }

    /**
     * Only codes 1086, 1087 and 1088 are handled, each by its matching setPowerMode method. Any
     * other code or a null message is ignored.
     */
    override fun onMessageEvent(msg: EventBusMsg?) {
       when (msg?.eventBusType) {
           1086 -> {
               setPowerModeSuperWithIndexForBattery()
           }
           1087 -> {
               setPowerModeNormalWithIndexForBattery()
           }
           1088 -> {
               setPowerModeNormalWithIndexForBatteryChangeQianSuan()
           }
       }
    }

    /**
     * Supplies the layout resource for this screen.
     */
    override fun getLayoutRes(): Int {
        return R.layout.activity_battery_config
    }
}
