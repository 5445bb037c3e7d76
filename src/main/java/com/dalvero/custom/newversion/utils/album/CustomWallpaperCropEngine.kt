/*
 * Wallpaper variant of the crop engine. It opens UCrop from the fragment with an 8:3 ratio and a
 * 1600x600 cap, and only when sources are given. Its options differ from the general crop engine:
 * JPEG at full quality 100, bottom controls hidden, and free-style cropping off. Output goes to
 * the app's crop directory when that path is non-empty.
 */
package com.dalvero.custom.newversion.utils.album

import android.graphics.Bitmap
import android.net.Uri
import androidx.fragment.app.Fragment
import com.luck.picture.lib.engine.CropFileEngine
import com.dalvero.custom.BaseApplication
import com.dalvero.custom.newversion.utils.common.MyFileUtils
import com.yalantis.ucrop.UCrop

/**
 * 壁纸图片裁剪
 */
class CustomWallpaperCropEngine : CropFileEngine {

    override fun onStartCrop(
        fragment: Fragment,
        srcUri: Uri,
        destinationUri: Uri,
        dataSource: ArrayList<String>,
        requestCode: Int
    ) {
        if (dataSource.isEmpty()) return
        // The cap matches the ratio exactly, because 1600 / 600 equals 8 / 3, so a full-size
        // result needs no letterboxing against the limit.
        UCrop.of(srcUri, destinationUri, dataSource)
            .withAspectRatio(8f, 3f) //宽高比例
            .withMaxResultSize(1600, 600)
            .withOptions(getOptions()) // 设置高级的裁剪属性
            .start(fragment.requireContext(), fragment, requestCode)
    }

    private fun getOptions(): UCrop.Options {
        val cropOutputPathDir = MyFileUtils.getCropDirPath(BaseApplication.instance)
        val options = UCrop.Options()
        // 告诉调用者在哪里可以找到最终裁剪后的文件。 UCrop将为提供的目录创建如果它不存在
        if (!cropOutputPathDir.isNullOrEmpty()) {
            // This is skipped for a null or empty path, which leaves UCrop's default output
            // directory in effect.
            options.setCropOutputPathDir(cropOutputPathDir)
        }
        // 压缩图片格式
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG)
        // 压缩质量
        options.setCompressionQuality(100)
        // 是否启动用户修改功能
        options.setFreeStyleCropEnabled(false)
        options.setHideBottomControls(true)
        return options
    }

}
