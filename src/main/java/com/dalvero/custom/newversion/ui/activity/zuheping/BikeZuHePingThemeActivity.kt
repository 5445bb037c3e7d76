package com.dalvero.custom.newversion.ui.activity.zuheping

import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import com.blankj.utilcode.util.ToastUtils
import com.luck.picture.lib.entity.LocalMedia
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityBikeJiuchangThemeBinding
import com.dalvero.custom.newversion.adapter.zuheping.ZuhepingThemeAdapter
import com.dalvero.custom.newversion.adapter.zuheping.ZuhepingWallpaperAdapter
import com.dalvero.custom.newversion.commonNet.UploadBodyUtils
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.domain.data.bike.BikeSkinData
import com.dalvero.custom.newversion.domain.data.bike.FunctionItem
import com.dalvero.custom.newversion.domain.models.UserBikeNewModel
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnSureListener
import com.dalvero.custom.newversion.interfaces.common.AlbumListener
import com.dalvero.custom.newversion.utils.common.LyvaPermissionsUtils
import com.dalvero.custom.newversion.utils.common.MyImageUtils
import com.dalvero.custom.newversion.utils.pop.PermissionDescPopUtils
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.review.net.normal.model.ModeSettingModel
import java.io.File

/**
 * 组合屏仪表皮肤设置：主题与壁纸列表来自服务器的仪表皮肤列表（label 为"默认主题"的是主题，其余是壁纸），
 * 选用结果通过功能设置接口保存到服务器。settingvalue "1" 表示使用中，oldThemePosition /
 * oldWallpaperPosition 为 -1 时表示没有使用中的项。
 */
class BikeZuHePingThemeActivity : BaseBindingActivity<ActivityBikeJiuchangThemeBinding>() {

    var oldThemePosition: Int = -1
    val adapterTheme: ZuhepingThemeAdapter by lazy {
        ZuhepingThemeAdapter()
    }
    var oldWallpaperPosition: Int = -1
    val adapterWallpaper: ZuhepingWallpaperAdapter by lazy {
        ZuhepingWallpaperAdapter()
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_bike_jiuchang_theme
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding?.apply {
            toolbar.apply {
                ivBack.setOnClickListener {
                    finish()
                }
                tvTitle.text = "仪表皮肤设置"
            }

            recycler.adapter = adapterWallpaper
            recyclerTheme.adapter = adapterTheme

            // 点击使用中的主题不做处理
            adapterTheme.addOnItemChildClickListener(R.id.tv_use) { _, _, position ->
                if (oldThemePosition != position && position < adapterTheme.items.size) {
                    selectItem(adapterTheme.items[position], "主题设置成功")
                }
            }

            adapterWallpaper.addOnItemChildClickListener(R.id.tv_use) { _, _, position ->
                if (oldWallpaperPosition != position && position < adapterWallpaper.items.size) {
                    selectItem(adapterWallpaper.items[position], "壁纸设置成功")
                }
            }

            //删除指定壁纸
            adapterWallpaper.addOnItemChildClickListener(R.id.ll_delete) { _, _, position ->
                PopCenterUtils.showContentPop(
                    this@BikeZuHePingThemeActivity,
                    "确定删除？",
                    object : OnSureListener {
                        override fun onClick() {
                            deleteWallpaper(position)
                        }
                    })
            }

            //选择壁纸
            clAddWallpaper.setOnClickListener {
                requestAlbumPermission()
            }

            queryBikeSkinList()
        }
    }

    /**
     * 把 item 保存为使用中（channel 1：只经服务器设置）。服务器确认后重新加载列表，使用中的项以服务器
     * 返回的 settingvalue 为准；失败时列表不变。
     */
    private fun selectItem(item: FunctionItem, successText: String) {
        // sort 是功能设置的编号，不是数字时无法设置
        val settingFunction = item.sort.toIntOrNull() ?: return
        showLoading()
        ModeSettingModel.getInstance().functionSetting(
            BikeDatastore.bikeCode16,
            settingFunction, item.name, 1,
            object : BaseObserver<Any>() {
                override fun onSuccess(result: HttpResult<Any>?) {
                    ToastUtils.showShort(successText)
                    queryBikeSkinList()
                }

                override fun onFinish() {
                    closeLoading()
                }
            })
    }

    fun queryBikeSkinList() {
        UserBikeNewModel.sInstance.queryBikeSkinList(
            BikeDatastore.bikeCode16,
            object : BaseObserver<Any>() {
                override fun onSuccess(result: HttpResult<Any>?) {
                    val bikeSkinData = result?.data as BikeSkinData? ?: return
                    bikeSkinData.dashboardSkin?.let { skin ->
                        val theme = skin.filter { it.label == "默认主题" }
                        oldThemePosition = theme.indexOfLast { it.settingvalue == "1" }
                        adapterTheme.submitList(theme)

                        val wallpaper = skin.filter { it.label != "默认主题" }
                        oldWallpaperPosition = wallpaper.indexOfLast { it.settingvalue == "1" }
                        adapterWallpaper.submitList(wallpaper)

                        updateWallpaperAmount()
                    }
                }
            }
        )
    }

    /**
     * 只有"个性壁纸"计入 3 张的上限，满 3 张时隐藏添加按钮。
     */
    private fun updateWallpaperAmount() {
        val personal = adapterWallpaper.items.count { it.label == "个性壁纸" }
        binding?.tvWallpaperAmount?.text = "自定义壁纸（$personal/3）"
        binding?.clAddWallpaper?.visibility = if (personal >= 3) View.GONE else View.VISIBLE
    }

    fun deleteWallpaper(position: Int) {
        showLoading()
        UserBikeNewModel.sInstance.deleteSkin(
            BikeDatastore.bikeCode16,
            adapterWallpaper.items[position].sort,
            object : BaseObserver<Any>() {
                override fun onSuccess(result: HttpResult<Any>?) {
                    adapterWallpaper.removeAt(position)
                    if (oldWallpaperPosition == position) {
                        oldWallpaperPosition = -1
                    } else if (oldWallpaperPosition > position) {
                        oldWallpaperPosition--
                    }
                    updateWallpaperAmount()
                }

                override fun onFinish() {
                    closeLoading()
                }
            }
        )
    }

    fun uploadWallpaper(path: String?) {
        if (path.isNullOrEmpty()) {
            PopCenterUtils.showToastPop(this@BikeZuHePingThemeActivity, "上传文件无效，请重新上传")
            return
        }
        UserBikeNewModel.sInstance.uploadSkin(
            BikeDatastore.bikeCode16,
            UploadBodyUtils.image2MultipartBody(File(path), "file"),
            object : BaseObserver<Any>() {
                override fun onSuccess(result: HttpResult<Any>?) {
                    // 上传后重新加载整个列表，新壁纸、使用中的下标和计数一起更新
                    queryBikeSkinList()
                }
            }
        )
    }

    private val requestAlbumPermissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { result ->
            PermissionDescPopUtils.sInstance.cancelPermissionDescPop()
            // 全部授权后再走一次 requestAlbumPermission 打开相册，有任何一项被拒绝则结束
            if (result.entries.isEmpty()) return@registerForActivityResult
            if (result.values.all { it }) {
                requestAlbumPermission()
            }
        }

    private fun requestAlbumPermission() {
        if (LyvaPermissionsUtils.isHasPhotoPermission()) {
            LyvaPermissionsUtils.openPhotoCrop(this@BikeZuHePingThemeActivity,
                object : AlbumListener {
                    override fun onSelectAlbum(result: ArrayList<LocalMedia>) {
                        if (result.isNotEmpty()) {
                            // 只上传选中的第一张
                            uploadWallpaper(MyImageUtils.getRealPathFromURI(result[0].availablePath))
                        }
                    }
                })
            return
        }
        PermissionDescPopUtils.sInstance.showAlbumPermissionDescPop(this@BikeZuHePingThemeActivity)
        requestAlbumPermissionLauncher.launch(LyvaPermissionsUtils.getPhotoPermission())
    }
}
