/*
 * Lets the user pick a dashboard skin theme and a wallpaper for the bike's meter, and upload or
 * delete custom wallpapers. Skin entries come from the server via queryBikeSkinList. They are
 * split into themes and wallpapers by label, and the themes are then checked against the
 * JcqxEngine skin manager to find the one in use. Applying a theme or wallpaper goes through the
 * engine first. Only when the engine reports success does the code move the "1" settingvalue
 * highlight between rows, update oldThemePosition or oldWallpaperPosition, and report the choice
 * to the server with updateModelSettingValue. Engine callbacks hop onto lifecycleScope, so adapter
 * and toast work happens on the main thread.
 */
package com.dalvero.custom.newversion.ui.activity.jiuchang

import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ToastUtils
import com.jiuchang.jcqxsdk.Common_DownloadImport_Callback
import com.jiuchang.jcqxsdk.Common_Op_Callback
import com.jiuchang.jcqxsdk.JcqxEngine
import com.jiuchang.jcqxsdk.SkinItem
import com.luck.picture.lib.entity.LocalMedia
import com.dalvero.custom.databinding.ActivityBikeJiuchangThemeBinding
import com.dalvero.custom.newversion.adapter.jiuchang.JiuchangThemeAdapter
import com.dalvero.custom.newversion.adapter.jiuchang.JiuchangWallpaperAdapter
import com.dalvero.custom.newversion.commonLog.LogUtils
import com.dalvero.custom.newversion.commonNet.UploadBodyUtils
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.domain.data.bike.BikeSkinData
import com.dalvero.custom.newversion.domain.data.bike.BikeTripInfoDetailData
import com.dalvero.custom.newversion.domain.data.bike.FunctionItem
import com.dalvero.custom.newversion.domain.data.bike.WeatherData
import com.dalvero.custom.newversion.domain.models.UserBikeNewModel
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnSureListener
import com.dalvero.custom.newversion.interfaces.common.AlbumListener
import com.dalvero.custom.newversion.utils.common.LyvaPermissionsUtils
import com.dalvero.custom.newversion.utils.common.MyImageUtils
import com.dalvero.custom.newversion.utils.pop.PermissionDescPopUtils
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.review.net.normal.model.ModeSettingModel
import com.dalvero.custom.review.net.normal.model.UserBikeModel
import java.io.File
import kotlinx.coroutines.launch
import net.fennora.sytaren.ec.R

class BikeJiuChangThemeActivity : BaseBindingActivity<ActivityBikeJiuchangThemeBinding>() {

    override fun getLayoutRes(): Int {
        return R.layout.activity_bike_jiuchang_theme
    }

    /**
     * Wires the toolbar, both lists and the add-wallpaper button, then starts the skin-list and
     * weather requests; the skin list must arrive before any row click or restore can act.
     */
    override fun initView(instanceState: Bundle?) {
        binding?.apply {
            toolbar.apply {
                ivBack.setOnClickListener {
                    finish()
                }

                tvTitle.text = "仪表皮肤设置"
                tvHint.text = "恢复默认"
                ivIcon.visibility = View.GONE

                // "Restore default" acts only when the current theme is known and is not already
                // the default, or when a custom wallpaper is applied. A describe like "A-12-0"
                // (third dash part "0") counts as non-default.
                tvHint.setOnClickListener {
                    // Guards against an unknown current theme (-1) and against a stale index after
                    // the list was resubmitted smaller.
                    if(oldThemePosition == -1 || oldThemePosition >= (adapterTheme.items.size)) return@setOnClickListener
                    val scenario = adapterTheme.items[oldThemePosition].describe
                    if (scenario != null && scenario.isNotEmpty()) {
                        val parts = scenario.split("-")
                        val hasCustomWallpaper = oldWallpaperPosition != -1
                        // Default state is a theme whose describe has "1" in its third part with
                        // no wallpaper selected; in that state only a toast is shown.
                        if ((parts.size >= 3 && parts[2] == "0") || hasCustomWallpaper) {
                            showLoading()
                            lifecycleScope.launch {
                                val skinMgr = JcqxEngine.getInstance().m_SkinMgr
                                // The meter background is disabled before switching themes, so a
                                // custom wallpaper does not stay on top of the default skin.
                                skinMgr.DisableMeterBgImage()
                                if(hasCustomWallpaper && oldWallpaperPosition < adapterWallpaper.items.size) {
                                    adapterWallpaper.items[oldWallpaperPosition].settingvalue = "0"
                                    adapterWallpaper.notifyItemChanged(oldWallpaperPosition,"refresh")
                                    oldWallpaperPosition = -1
                                }

                                // The first theme whose third describe part is "1" is taken as the
                                // default. If none exists, loading is closed and nothing else
                                // changes.
                                val defaultPosition = adapterTheme.items.indexOfFirst {
                                    val parts = it.describe?.split("-")
                                    parts != null&& parts.size >= 3 && parts[2] == "1"
                                }
                                if( defaultPosition != -1){
                                    // isClear makes changeSkin send "clear" to the server along
                                    // with the new theme.
                                    changeSkin(defaultPosition, isClear = true)
                                }else{
                                    closeLoading()
                                }
                            }
                        }else{
                            ToastUtils.showShort("当前已是默认状态")
                        }
                    }
                }
            }

            recycler.adapter = adapterWallpaper
            recyclerTheme.adapter = adapterTheme

            // Tapping the theme that is already active is ignored, so the skin is not downloaded
            // again.
            adapterTheme.addOnItemChildClickListener(R.id.tv_use) { _, _, position ->
                if (oldThemePosition != position && position < adapterTheme.items.size) {
                    changeSkin(position)
                }
            }

            //删除指定壁纸
            adapterWallpaper.addOnItemChildClickListener(net.sytaren.engine.map.R.id.ll_delete) { _, _, position ->
                PopCenterUtils.showContentPop(
                    this@BikeJiuChangThemeActivity,
                    "确定删除？",
                    object : OnSureListener {
                        // Deletion runs only after the user confirms in the popup.
                        override fun onClick() {
                            deleteWallpaper(position)
                        }
                    })
            }

            // The wallpaper already applied is not applied again.
            adapterWallpaper.addOnItemChildClickListener(R.id.tv_use ) { _, _, position ->
                if( oldWallpaperPosition != position && position <= adapterWallpaper.items.size){
                    changeWallpaper(position)
                }
            }

            //选择壁纸
            clAddWallpaper.setOnClickListener {
                requestAlbumPermission()
            }

            queryBikeSkinList()
            updateJiuChangWeather()

        }
    }

    /**
     * 获取天气
     */
    private fun updateJiuChangWeather() {
        // No location or weather is requested without a bike code.
        if (!BikeDatastore.bikeCode16.isNullOrEmpty()) {
            UserBikeModel.getInstance().getBikeLocation(BikeDatastore.bikeCode16,
                object : BaseObserver<Any>() {
                    override fun onSuccess(result: HttpResult<Any>?) {
                        if (result != null) {
                            // The location payload is cast to trip detail data; its latitude and
                            // longitude feed the weather lookup.
                            val data = result.data as BikeTripInfoDetailData?
                            if (data != null) {
                                getWeather(data.latitude, data.longitude)
                            }
                        }
                    }
                })
        }
    }

    /**
     * Sends weather to the engine for the meter display. The longitude is passed first, as a
     * string, to the weather request.
     */
    private fun getWeather(lat: Double, lon: Double) {
        when {
            // A coordinate of exactly 0.0 is treated as no location, and no weather call is made.
            lon == 0.0 -> return
            lat == 0.0 -> return
        }
        UserBikeNewModel.sInstance.getWeather(lon.toString(),lat.toString(), object : BaseObserver<Any>() {
            override fun onSuccess(result: HttpResult<Any>?) {
                if (result != null && result.ok) {
                    val data = result.data as WeatherData?
                    if (data != null) {
                        // A temperature that is missing or not an integer, such as "23.5", is sent
                        // as 0.
                        JcqxEngine.getInstance().SetWeather(data.weather, data.temperature?.toIntOrNull()?:0)
                    }
                }
            }
        })
    }

    /**
     * Index of the applied wallpaper in adapterWallpaper, or -1 when none. Kept in step with row
     * removals in deleteWallpaper.
     */
    var oldWallpaperPosition: Int = -1
    val adapterWallpaper: JiuchangWallpaperAdapter by lazy {
        JiuchangWallpaperAdapter()
    }
    /**
     * Index of the theme the engine reports as in use, or -1 until querySkinStatus or changeSkin
     * sets it.
     */
    var oldThemePosition: Int = -1
    val adapterTheme: JiuchangThemeAdapter by lazy {
        JiuchangThemeAdapter()
    }

    /**
     * Asks the engine which imported skins exist and which is active, then marks that theme row
     * and reports it to the server.
     */
    fun querySkinStatus() {
        showLoading()
        val userSkinList = ArrayList<SkinItem>()
        for (bean in adapterTheme.items) {
            // describe holds dash-separated parts: part 0 is used as the skin type and part 1 as
            // the skin name or id that matches engine skins.
            val parts = bean.describe?.split("-")
            val skinId = parts?.get(1)
            val skinType = parts?.get(0)
            val skinItem = SkinItem(skinId, skinType,"","","","")
            userSkinList.add(skinItem)
        }
        // The same SkinItem objects are passed to the engine and read back in the callback, where
        // each item's strSkinStatus is checked.
        JcqxEngine.getInstance().m_SkinMgr.GetImportedSkinList(userSkinList, true,0,object :
            Common_Op_Callback {
            override fun onSuccess(errorCode: Int, status: Int, total: Int, code: String?, id: String?) {
                lifecycleScope.launch {
                    closeLoading()
                    for ((index, skinBean) in adapterTheme.items.withIndex()) {
                        // findLast means that if two entries share a skin name, the later one's
                        // status wins.
                        val foundItem = userSkinList.findLast { item ->
                            item.skinName == skinBean.describe?.split("-")?.get(1)
                        }

                        LogUtils.sInstance.logE(
                            TAG,
                            "querySkinStatus",
                            arrayOf("describe", "skinName", "strSkinStatus"),
                            arrayOf<Any>(
                                skinBean.describe.toString(),
                                foundItem?.skinName.toString(),
                                foundItem?.strSkinStatus.toString()
                            )
                        )

                        // Only the status "使用中" (in use) marks a row. queryBikeSkinList resets all
                        // theme rows to "0" beforehand, so at most the matching rows end up
                        // highlighted.
                        if (foundItem?.strSkinStatus == "使用中") {
                            oldThemePosition = index
                            adapterTheme.items[index].settingvalue = "1"
                            adapterTheme.notifyItemChanged(index,"refresh")
                            updateModelSettingValue(
                                settingFunction = adapterTheme.items[oldThemePosition].sort,
                                settingValue = adapterTheme.items[index].name
                            )
                        }
                    }
                }
            }

            override fun onFailure(errorCode: Int) {
                lifecycleScope.launch {
                    closeLoading()
                    LogUtils.sInstance.logE(TAG, "onFailure", "errCode", errorCode.toString())
                }
            }
        })
    }

    /**
     * Downloads and imports the theme at position through the engine. Highlight, recorded index
     * and server report change only on success; on failure the old selection stays.
     */
    fun changeSkin(position: Int, isClear: Boolean = false) {
        showLoading()
        JcqxEngine.getInstance().m_SkinMgr.DownloadImportSkin(
            adapterTheme.items[position].describe?.split("-")?.get(1),
            adapterTheme.items[position].remark,
            object : Common_DownloadImport_Callback {
                override fun onSuccess() {
                    lifecycleScope.launch {
                        closeLoading()
                        // The previous row is cleared first, so only one theme shows "1" at a
                        // time.
                        if(oldThemePosition != -1){
                            adapterTheme.items[oldThemePosition].settingvalue = "0"
                            adapterTheme.notifyItemChanged(oldThemePosition,"refresh")
                        }
                        adapterTheme.items[position].settingvalue = "1"
                        adapterTheme.notifyItemChanged(position,"refresh")
                        oldThemePosition = position

                        // "clear" is sent only when the change comes from the restore-default
                        // action.
                        val clearString = if (isClear) { "clear" } else { "" }
                        updateModelSettingValue(
                            settingFunction = adapterTheme.items[oldThemePosition].sort,
                            settingValue = adapterTheme.items[oldThemePosition].name,
                            result = 0,
                            clearString = clearString
                        )

                        ToastUtils.showShort("主题设置成功")
                    }
                }

                // On failure the loading dialog is closed and an error popup is shown, leaving
                // state untouched.
                override fun onFailure(errorCode: Int) {
                    lifecycleScope.launch {
                        LogUtils.sInstance.logE(TAG,"changeSkin[onFailure]","errorCode",errorCode.toString())
                        closeLoading()
                        PopCenterUtils.showErrorPop(this@BikeJiuChangThemeActivity,"主题设置失败，请稍后重试")
                    }
                }

                override fun onDownloadDone(progress: Int) {
                }

            })
    }

    /**
     * Sets the wallpaper row's remark as the meter background through the engine, then moves the
     * highlight and reports the wallpaper's sort and name to the server.
     */
    fun changeWallpaper(position: Int) {
        showLoading()
        JcqxEngine.getInstance().m_SkinMgr.SetMeterBgImage(adapterWallpaper.items[position].remark,
            object : Common_DownloadImport_Callback {
                override fun onSuccess() {
                    lifecycleScope.launch {
                        closeLoading()
                        // Un-highlights the previously applied wallpaper before the new one is
                        // marked.
                        if (oldWallpaperPosition != -1) {
                            adapterWallpaper.items[oldWallpaperPosition].settingvalue = "0"
                            adapterWallpaper.notifyItemChanged(oldWallpaperPosition,"refresh")
                        }
                        adapterWallpaper.items[position].settingvalue = "1"
                        adapterWallpaper.notifyItemChanged(position,"refresh")
                        oldWallpaperPosition = position

                        updateModelSettingValue(
                            settingFunction = adapterWallpaper.items[oldWallpaperPosition].sort,
                            settingValue = adapterWallpaper.items[position].name
                        )

                        ToastUtils.showShort("壁纸设置成功")
                    }
                }

                override fun onFailure(errorCode: Int,) {
                    lifecycleScope.launch {
                        closeLoading()
                        PopCenterUtils.showErrorPop(this@BikeJiuChangThemeActivity,"壁纸设置失败，请稍后重试")
                    }
                }

                override fun onDownloadDone(progress: Int) {}

            })
    }

    /**
     * Reloads all skins for the bike. Both adapters are replaced, so earlier positions are only
     * valid again after this returns. It is also called after each upload to show the new
     * wallpaper.
     */
    fun queryBikeSkinList() {
        UserBikeNewModel.sInstance.queryBikeSkinList(
            BikeDatastore.bikeCode16,
            object : BaseObserver<Any>() {
                override fun onSuccess(result: HttpResult<Any>?) {
                    if (result != null) {
                        val bikeSkinData = result.data as BikeSkinData?
                        if (bikeSkinData != null) {
                            bikeSkinData.dashboardSkin?.let { skin ->
                                val theme = skin.filter { it.label == "默认主题" }
                                    .onEach { item -> item.settingvalue = "0" }
                                // Theme rows are submitted with settingvalue "0"; the real active
                                // theme is filled in afterwards by querySkinStatus.
                                adapterTheme.submitList(theme)
                                querySkinStatus()

                                val wallpaper = skin.filter { it.label != "默认主题" }
                                // For wallpapers the server's own settingvalue is trusted; if
                                // several rows say "1", the last one is taken.
                                oldWallpaperPosition = wallpaper.indexOfLast { it.settingvalue == "1" }
                                adapterWallpaper.submitList(wallpaper)

                                // At most three personal wallpapers are allowed: with 3 the add
                                // button is hidden, with 2 the text reads "(2/3)" and the button
                                // shows.
                                val personal = adapterWallpaper.items.count { it.label == "个性壁纸" }
                                binding?.tvWallpaperAmount?.text = "自定义壁纸（$personal/3）"
                                binding?.clAddWallpaper?.visibility = if (personal >= 3) View.GONE else View.VISIBLE
                            }
                        }
                    }
                }
            }
        )
    }


    /**
     * Deletes the wallpaper on the server by its sort value. The row is removed locally only after
     * the server accepts the deletion.
     */
    fun deleteWallpaper(position: Int) {
        showLoading()
        UserBikeNewModel.sInstance.deleteSkin(
            BikeDatastore.bikeCode16,
            adapterWallpaper.items[position].sort,
            object : BaseObserver<Any>() {
                override fun onSuccess(result: HttpResult<Any>?) {
                    adapterWallpaper.removeAt(position)

                    // Keeps the applied-wallpaper index pointing at the same row after removal. If
                    // the applied row sat at 3 and row 1 is deleted, it becomes 2. Deleting the
                    // applied row itself resets the index to -1.
                    if (oldWallpaperPosition == position) {
                        oldWallpaperPosition = -1
                    } else if (oldWallpaperPosition > position) {
                        oldWallpaperPosition--
                    }

                    // Recounts personal wallpapers after removal, so the add button can reappear
                    // when the count drops below 3.
                    binding?.tvWallpaperAmount?.text = "自定义壁纸（" +
                            adapterWallpaper.items.filter { it.label == "个性壁纸" }.size + "/3）"
                    binding?.clAddWallpaper?.visibility = if (adapterWallpaper.items.filter { it.label == "个性壁纸" }.size >= 3) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                }

                // Loading is closed in onFinish, so it ends on failure as well as on success.
                override fun onFinish() {
                    closeLoading()
                }
            }
        )
    }

    /**
     * Uploads the chosen image file as multipart part "file", then reloads the skin list. Null or
     * empty paths stop with a popup.
     */
    fun uploadWallpaper(path: String?) {
        LogUtils.sInstance.logE(TAG,"changeWallpaper","result",path.toString())
        if(path.isNullOrEmpty()){
            PopCenterUtils.showToastPop(this@BikeJiuChangThemeActivity,"上传文件无效，请重新上传")
            return
        }
        UserBikeNewModel.sInstance.uploadSkin(
            BikeDatastore.bikeCode16,
            UploadBodyUtils.image2MultipartBody(File(path), "file"),
            object : BaseObserver<Any>() {
                override fun onSuccess(result: HttpResult<Any>?) {
                    queryBikeSkinList()
                }
            }
        )
    }

    /**
     * After the permission dialog, the description popup is dismissed. Only when every requested
     * permission is granted is the album flow started again; an empty result or any denial just
     * ends.
     */
    private val requestAlbumPermissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { result ->
            PermissionDescPopUtils.sInstance.cancelPermissionDescPop()
            if (result.entries.isNullOrEmpty()) return@registerForActivityResult
            for (entry in result.entries) {
                if (!entry.value) {
                    return@registerForActivityResult
                }
            }
            requestAlbumPermission()
        }

    /**
     * If photo permission is already held, the crop picker opens and the first selected image is
     * uploaded. Otherwise an explanation popup is shown and permissions are requested, and the
     * launcher callback re-enters this method.
     */
    private fun requestAlbumPermission() {
        if (LyvaPermissionsUtils.isHasPhotoPermission()) {
            LyvaPermissionsUtils.openPhotoCrop(this@BikeJiuChangThemeActivity,
                object : AlbumListener {
                    override fun onSelectAlbum(result: ArrayList<LocalMedia>) {
                        if (result.isNotEmpty()) {
                            // availablePath is turned into a file path before upload; a null
                            // result is rejected by uploadWallpaper.
                            uploadWallpaper(MyImageUtils.getRealPathFromURI(result[0].availablePath))
                        }
                    }
                })
            return
        }
        PermissionDescPopUtils.sInstance.showAlbumPermissionDescPop(this@BikeJiuChangThemeActivity)
        requestAlbumPermissionLauncher.launch(LyvaPermissionsUtils.getPhotoPermission())
    }

    /**
     * Reports a function setting to the server. settingFunction is a skin's sort value parsed as
     * an Int function number, and the server response is not used.
     */
    fun updateModelSettingValue(settingFunction: String?, settingValue: String?, result: Int = 0, clearString: String = "") {
        if (!settingFunction.isNullOrEmpty() && settingFunction.isNotEmpty()) {
            // A sort that is not numeric makes toInt throw; it is caught and printed, so no
            // request is sent and the caller is not told.
            try {
                ModeSettingModel.getInstance().functionSetting(
                    BikeDatastore.bikeCode16,
                    settingFunction.toInt(), settingValue, result, clearString,
                    object : BaseObserver<Any>() {
                        override fun onSuccess(result: HttpResult<Any>?) {

                        }
                    })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}
