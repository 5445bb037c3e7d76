/*
 * Crop engine for the picture selector. When the source list is not empty, it opens UCrop from the
 * given fragment with a fixed 1.71:1 ratio, a 1024x600 output cap and options from getOptions().
 * Those options point output at the app's crop directory when a path is known, use quality 80 and
 * turn off free-style cropping.
 */
package com.dalvero.custom.newversion.utils.album

import android.net.Uri
import androidx.fragment.app.Fragment
import com.luck.picture.lib.engine.CropFileEngine
import com.dalvero.custom.BaseApplication
import com.dalvero.custom.newversion.utils.common.MyFileUtils
import com.yalantis.ucrop.UCrop

/**
 * 图片裁剪
 */
class CustomUCropFileEngine : CropFileEngine {

    override fun onStartCrop(
        fragment: Fragment,
        srcUri: Uri,
        destinationUri: Uri,
        dataSource: ArrayList<String>,
        requestCode: Int
    ) {
        // With no source paths, no crop screen is opened at all.
        if (dataSource.isEmpty()) return
        // The cap follows the ratio closely: 1024 / 600 is about 1.707 against the 1.71 set below.
        UCrop.of(srcUri, destinationUri, dataSource)
            .withAspectRatio(1.71f, 1f) //宽高比例 1.71f, 1
            .withMaxResultSize(1024, 600)
            .withOptions(getOptions()) // 设置高级的裁剪属性
            .start(fragment.requireContext(), fragment, requestCode)
    }

    private fun getOptions(): UCrop.Options {
        val cropOutputPathDir = MyFileUtils.getCropDirPath(BaseApplication.instance)
        val options = UCrop.Options()
        // 告诉调用者在哪里可以找到最终裁剪后的文件。 UCrop将为提供的目录创建如果它不存在
        if (!cropOutputPathDir.isNullOrEmpty()) {
            // This is applied only for a non-empty path; otherwise UCrop keeps its own default
            // output location.
            options.setCropOutputPathDir(cropOutputPathDir)
        }
        // 压缩质量
        options.setCompressionQuality(80)
        // 是否启动用户修改功能
        options.setFreeStyleCropEnabled(false)
        return options
    }

}
