/*
 * Collects the app's runtime-permission checks and the permission arrays to request, branching on
 * Build.VERSION.SDK_INT so one call covers different permissions on older and newer Android
 * releases. It also wraps PictureSelector to open single-item image, video or mixed galleries. The
 * is-prefixed methods ask PermissionUtils whether permissions are already granted, while the
 * get-prefixed methods only return permission names and leave the actual request to the caller.
 * The gallery launchers share one builder chain, differ in media type, camera tile, crop engine
 * and compress engine, and pass each result or cancellation straight to the caller's
 * AlbumListener.
 */
package com.dalvero.custom.newversion.utils.common

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.PermissionUtils
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.style.PictureSelectorStyle
import com.dalvero.custom.newversion.interfaces.common.AlbumListener
import com.dalvero.custom.newversion.utils.album.CustomUCropFileEngine
import com.dalvero.custom.newversion.utils.album.CustomWallpaperCropEngine
import com.dalvero.custom.newversion.utils.album.GlideEngine
import com.dalvero.custom.newversion.utils.album.ImageCompressEngine

/**
 * 权限工具
 */
object LyvaPermissionsUtils {

    /**
     * 是否有存储空间权限
     */
    fun isHasStoragePermission(): Boolean {
        // Below API 30 both legacy storage permissions must be granted; on API 30 and above the
        // method returns true without asking PermissionUtils anything.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            //写入
            PermissionUtils.isGranted(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                //读取
                Manifest.permission.READ_EXTERNAL_STORAGE,
            )
        } else {
            true
        }
    }

    /**
     * 获取存储空间权限
     */
    fun getStoragePermission(): Array<String> {
        // Returns both legacy storage permissions on every API level, while isHasStoragePermission
        // only checks them below API 30.
        return arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
        )
    }

    /**
     * 是否有蓝牙权限
     */
    fun isHasBlePermission(): Boolean {
        // From API 31 all three Bluetooth runtime permissions must be granted; below that the
        // check goes to isHasLocationPermission, so on an API 30 device Bluetooth counts as
        // allowed once both location permissions are granted.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            //android 12
            PermissionUtils.isGranted(
                Manifest.permission.BLUETOOTH_CONNECT,
                //android 12
                Manifest.permission.BLUETOOTH_SCAN,
                //android 12
                Manifest.permission.BLUETOOTH_ADVERTISE,
            )
        } else {
            isHasLocationPermission()
        }
    }

    /**
     * 获取蓝牙权限
     */
    fun getBlePermission(): Array<String> {
        // Mirrors isHasBlePermission: the three Bluetooth permissions from API 31, otherwise the
        // two location permissions from getLocationPermission.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            //android 12
            arrayOf(
                Manifest.permission.BLUETOOTH_CONNECT,
                //android 12
                Manifest.permission.BLUETOOTH_SCAN,
                //android 12
                Manifest.permission.BLUETOOTH_ADVERTISE,
            )
        } else {
            getLocationPermission()
        }
    }

    /**
     * 是否有通知栏权限
     */
    fun isHasNotifyPermission(): Boolean {
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so older devices report
        // true with no check.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            //13
            PermissionUtils.isGranted(Manifest.permission.POST_NOTIFICATIONS)
        } else {
            true
        }
    }

    /**
     * 获取通知栏权限
     */
    fun getNotifyPermission(): Array<String> {
        // Returns POST_NOTIFICATIONS on every API level; callers pair it with
        // isHasNotifyPermission, which already reports true below API 33.
        return arrayOf(
            Manifest.permission.POST_NOTIFICATIONS
        )
    }

    /**
     * 是否有相册权限
     */
    fun isHasAlbumAllPermission(): Boolean {
        // On API 33 and above both image and video read permissions are required; earlier releases
        // check only READ_EXTERNAL_STORAGE, which covers both media types there.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PermissionUtils.isGranted(
                Manifest.permission.READ_MEDIA_IMAGES,
                //android 13
                Manifest.permission.READ_MEDIA_VIDEO
            )
        } else {
            PermissionUtils.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
    }

    /**
     * 获取相册权限
     */
    fun getAlbumAllPermission(): Array<String> {
        // Uses the same API split as isHasAlbumAllPermission, so the returned array matches what
        // that method checks.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(
                Manifest.permission.READ_MEDIA_IMAGES,
                //android 13
                Manifest.permission.READ_MEDIA_VIDEO
            )
        } else {
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
    }

    /**
     * 是否有悬浮窗权限
     *
     */
    fun isHasSystemAlertWindowPermission(mContext: Context): Boolean {
        // Overlay drawing is granted in system settings rather than by a runtime request, so there
        // is no get-method for it and openSystemAlertWindowPermission sends the user to settings
        // instead.
        return Settings.canDrawOverlays(mContext)
    }

    /**
     * 打开系统设置悬浮窗权限
     */
    fun openSystemAlertWindowPermission() {
        val intent = Intent(
            Settings.ACTION_MANAGE_OVERLAY_PERMISSION
        )
        // FLAG_ACTIVITY_NEW_TASK lets the settings screen start from a non-activity context; no
        // result comes back, so callers re-check with isHasSystemAlertWindowPermission after the
        // user returns.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ActivityUtils.startActivity(intent)
    }

    /**
     * 是否有位置权限
     */
    fun isHasLocationPermission(): Boolean {
        // Both coarse and fine location must be granted; a user who allows only approximate
        // location gets false here.
        return PermissionUtils.isGranted(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
    }

    /**
     * 获取位置权限
     */
    fun getLocationPermission(): Array<String> {
        return arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
    }

    /**
     * 是否有久久导航的权限
     */
    fun isHasJiuChangNaviPermission(): Boolean {
        // Checks exactly the same two location permissions as isHasLocationPermission.
        return PermissionUtils.isGranted(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
    }

    /**
     * 获取久久导航的权限
     */
    fun getJiuChangNaviPermission(): Array<String> {
        return arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
    }

    /**
     * 相册权限
     * android 13
     */
    fun isHasAlbumPermission(): Boolean {
        // Combines photo read access with CAMERA: READ_MEDIA_IMAGES from API 33,
        // READ_EXTERNAL_STORAGE before it, and both listed permissions must be granted.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PermissionUtils.isGranted(
                Manifest.permission.READ_MEDIA_IMAGES,
                //相机权限
                Manifest.permission.CAMERA
            )
        } else {
            PermissionUtils.isGranted(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                //相机权限
                Manifest.permission.CAMERA
            )
        }
    }

    /**
     * 获取相册权限
     * android 13
     */
    fun getAlbumPermission(): Array<String> {
        // The array matches what isHasAlbumPermission checks on the same API level.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(
                Manifest.permission.READ_MEDIA_IMAGES,
                //相机权限
                Manifest.permission.CAMERA
            )
        } else {
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                //相机权限
                Manifest.permission.CAMERA
            )
        }
    }

    /**
     * 相机权限
     */
    fun isHasCameraPermission(): Boolean {
        return PermissionUtils.isGranted(
            Manifest.permission.CAMERA,
        )
    }

    /**
     * 获取相机权限
     */
    fun getCameraPermission(): Array<String> {
        return arrayOf(
            Manifest.permission.CAMERA,
        )
    }

    /**
     * 久久链接的权限
     */
    fun isHasJiuChangeConnectPermission(): Boolean {
        // From API 33 NEARBY_WIFI_DEVICES is required on top of both location permissions; earlier
        // releases check location only. A device on API 32 passes with two grants, while one on
        // API 33 needs three.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            //android 13
            PermissionUtils.isGranted(
                Manifest.permission.NEARBY_WIFI_DEVICES,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
            )
        } else {
            //小于android 13
            PermissionUtils.isGranted(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
            )
        }
    }

    /**
     * 获取久久链接的权限
     */
    fun getJiuChangeConnectPermission(): Array<String> {
        // Returns the same permission set per API level as isHasJiuChangeConnectPermission checks.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            //android 13
            arrayOf(
                Manifest.permission.NEARBY_WIFI_DEVICES,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
            )
        } else {
            //小于android 13
            arrayOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
            )
        }
    }

    /**
     * 相册权限
     * android 13
     */
    fun isHasPhotoPermission(): Boolean {
        // Images only: unlike isHasAlbumPermission it leaves out CAMERA, and unlike
        // isHasAlbumAllPermission it leaves out video.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PermissionUtils.isGranted(
                Manifest.permission.READ_MEDIA_IMAGES,
            )
        } else {
            PermissionUtils.isGranted(
                Manifest.permission.READ_EXTERNAL_STORAGE,
            )
        }
    }

    /**
     * 获取相册权限
     * android 13
     */
    fun getPhotoPermission(): Array<String> {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(
                Manifest.permission.READ_MEDIA_IMAGES,
            )
        } else {
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
            )
        }
    }

    /**
     * 图片选择
     */
    fun openPhoto(activity: AppCompatActivity, albumListener: AlbumListener) {
        // The callback is the only way the caller learns the outcome. This launcher lists images
        // only, hides the camera tile and returns as soon as one picture is tapped, because single
        // selection and isDirectReturnSingle are both on.
        PictureSelector.create(activity)
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(GlideEngine.createGlideEngine())
            .setRecyclerAnimationMode(1)
            .isDisplayCamera(false)
            .setSelectionMode(SelectModeConfig.SINGLE)
            .isPageStrategy(true, 20)
            .isDirectReturnSingle(true)
            .setSelectorUIStyle(PictureSelectorStyle())
            .isPreviewZoomEffect(true)
            .setImageSpanCount(4)
            .setCompressEngine(ImageCompressEngine())
            .isPreviewFullScreenMode(true)
            .isPreviewImage(true)
            .isEmptyResultReturn(true)
            .isGif(false)
            .isBmp(false)
            .isWebp(false)
            .isCameraAroundState(false)
            .isMaxSelectEnabledMask(true)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                // isEmptyResultReturn(true) lets the picker finish with nothing chosen, so
                // onSelectAlbum can receive an empty list and listeners must not assume result[0]
                // exists.
                override fun onResult(result: ArrayList<LocalMedia>) {
                    albumListener.onSelectAlbum(result)
                }

                // Backing out of the picker reports cancel rather than an empty result.
                override fun onCancel() {
                    albumListener.cancel()
                }
            })
    }

    /**
     * 图片选择
     */
    fun openPhoto(fragment: Fragment, albumListener: AlbumListener) {
        // Same configuration as the activity overload, with only the host passed to
        // PictureSelector.create differing; a change to one chain has to be copied to the other to
        // keep them in step.
        PictureSelector.create(fragment)
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(GlideEngine.createGlideEngine())
            .setRecyclerAnimationMode(1)
            .isDisplayCamera(false)
            .setSelectionMode(SelectModeConfig.SINGLE)
            .isPageStrategy(true, 20)
            .isDirectReturnSingle(true)
            .setSelectorUIStyle(PictureSelectorStyle())
            .isPreviewZoomEffect(true)
            .setImageSpanCount(4)
            .setCompressEngine(ImageCompressEngine())
            .isPreviewFullScreenMode(true)
            .isPreviewImage(true)
            .isEmptyResultReturn(true)
            .isGif(false)
            .isBmp(false)
            .isWebp(false)
            .isCameraAroundState(false)
            .isMaxSelectEnabledMask(true)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>) {
                    albumListener.onSelectAlbum(result)
                }

                override fun onCancel() {
                    albumListener.cancel()
                }
            })
    }

    /**
     * 全部类型选择
     */
    fun openAlbumAll(activity: AppCompatActivity, albumListener: AlbumListener) {
        // Shows images and videos together, with the camera tile on. It uses the GlideEngine and
        // ImageCompressEngine from the review.utils.photo package rather than the imported ones,
        // and caps the pick at one item with setMaxSelectNum(1) on top of single mode. WebP is not
        // excluded here, unlike in the image-only launchers.
        PictureSelector.create(activity)
            .openGallery(SelectMimeType.ofAll())
            .setImageEngine(com.dalvero.custom.review.utils.photo.GlideEngine.createGlideEngine())
            .setRecyclerAnimationMode(1)
            .isDisplayCamera(true)
            //单选或多选
            .setSelectionMode(SelectModeConfig.SINGLE)
            //最多选择
            .setMaxSelectNum(1)
            .isPageStrategy(true, 20, true)
            .isDirectReturnSingle(true)
            .setSelectorUIStyle(PictureSelectorStyle())
            .isPreviewZoomEffect(true)
            .setImageSpanCount(4)
            .setCompressEngine(com.dalvero.custom.review.utils.photo.ImageCompressEngine())
            .isPreviewFullScreenMode(true)
            .isPreviewImage(true)
            //预览视频
            .isPreviewVideo(true)
            .isEmptyResultReturn(true)
            .isGif(false)
            .isBmp(false)
            .isCameraAroundState(false)
            .isMaxSelectEnabledMask(true)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                // As in openPhoto, the list may be empty and holds at most one item.
                override fun onResult(result: ArrayList<LocalMedia>) {
                    albumListener.onSelectAlbum(result)
                }

                override fun onCancel() {
                    albumListener.cancel()
                }
            })
    }

    /**
     * 图片选择
     *裁剪
     */
    fun openPhotoCrop(activity: AppCompatActivity, albumListener: AlbumListener) {
        // Same chain as openPhoto plus CustomUCropFileEngine, so the picked image passes through
        // that crop engine before onResult is called.
        PictureSelector.create(activity)
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(GlideEngine.createGlideEngine())
            .setRecyclerAnimationMode(1)
            .isDisplayCamera(false)
            .setSelectionMode(SelectModeConfig.SINGLE)
            .isPageStrategy(true, 20)
            .isDirectReturnSingle(true)
            .setSelectorUIStyle(PictureSelectorStyle())
            .isPreviewZoomEffect(true)
            .setImageSpanCount(4)
            .setCompressEngine(ImageCompressEngine())
            .isPreviewFullScreenMode(true)
            .isPreviewImage(true)
            .isEmptyResultReturn(true)
            .isGif(false)
            .isBmp(false)
            .isWebp(false)
            .isCameraAroundState(false)
            .isMaxSelectEnabledMask(true)
            //裁剪
            .setCropEngine(CustomUCropFileEngine())
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>) {
                    albumListener.onSelectAlbum(result)
                }

                override fun onCancel() {
                    albumListener.cancel()
                }
            })
    }

    /**
     * 壁纸裁剪
     */
    fun openWallpaperCrop(activity: AppCompatActivity, albumListener: AlbumListener) {
        // Like openPhotoCrop but with CustomWallpaperCropEngine and no compress engine set, so
        // ImageCompressEngine is not applied to the picked image.
        PictureSelector.create(activity)
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(GlideEngine.createGlideEngine())
            .setRecyclerAnimationMode(1)
            .isDisplayCamera(false)
            .setSelectionMode(SelectModeConfig.SINGLE)
            .isPageStrategy(true, 20)
            .isDirectReturnSingle(true)
            .setSelectorUIStyle(PictureSelectorStyle())
            .isPreviewZoomEffect(true)
            .setImageSpanCount(4)
            .isPreviewFullScreenMode(true)
            .isPreviewImage(true)
            .isEmptyResultReturn(true)
            .isGif(false)
            .isBmp(false)
            .isWebp(false)
            .isCameraAroundState(false)
            .isMaxSelectEnabledMask(true)
            //裁剪
            .setCropEngine(CustomWallpaperCropEngine())
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>) {
                    albumListener.onSelectAlbum(result)
                }

                override fun onCancel() {
                    albumListener.cancel()
                }
            })
    }

    /**
     * 视频选择
     */
    fun openVideoAlbum(activity: AppCompatActivity, albumListener: AlbumListener) {
        // Lists videos only, uses the review.utils.photo GlideEngine for thumbnails and sets no
        // compress engine; isPreviewVideo turns on video preview.
        PictureSelector.create(activity)
            .openGallery(SelectMimeType.ofVideo())
            .setImageEngine(com.dalvero.custom.review.utils.photo.GlideEngine.createGlideEngine())
            .setRecyclerAnimationMode(1)
            .isDisplayCamera(false)
            .setSelectionMode(SelectModeConfig.SINGLE)
            .isPageStrategy(true, 20)
            .isDirectReturnSingle(true)
            .setSelectorUIStyle(PictureSelectorStyle())
            .isPreviewZoomEffect(true)
            .setImageSpanCount(4)
            .isPreviewVideo(true)
            .isEmptyResultReturn(true)
            .isGif(false)
            .isBmp(false)
            .isWebp(false)
            .isCameraAroundState(false)
            .isMaxSelectEnabledMask(true)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>) {
                    albumListener.onSelectAlbum(result)
                }

                override fun onCancel() {
                    albumListener.cancel()
                }
            })
    }

    /**
     * 是否有录音权限
     */
    fun isHasRecordAudioPermission(): Boolean {
        // A single runtime permission that is the same on every API level, so no version branch is
        // needed.
        return PermissionUtils.isGranted(
            Manifest.permission.RECORD_AUDIO,
        )
    }

    /**
     * 获取录音权限
     */
    fun getRecordAudioPermission(): Array<String> {
        return arrayOf(
            Manifest.permission.RECORD_AUDIO,
        )
    }
}
