/*
 * Merges a map screenshot into an image of the whole report layout and saves it as a PNG in the
 * cache directory. On success it opens the share screen with the file path; on failure it shows a
 * toast.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import android.content.Intent
import android.graphics.Bitmap

import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalvero.custom.newversion.utils.common.toBitmapWithBackground

import java.io.File

fun BikeCyclingReportActivity.saveMapScreenShot(bitmap: Bitmap) {
    val bitmapTest = binding?.clAll?.toBitmapWithBackground(
        binding?.mapView,
        bitmap,
        emptyList(),
    )

    // The timestamp in the name gives each share its own file instead of overwriting an earlier
    // one.
    val tmpFile =
        File(cacheDir, "share_report_${System.currentTimeMillis()}.png")
    val success = ImageUtils.save(bitmapTest, tmpFile, Bitmap.CompressFormat.PNG)
    if (success) {
        // The share screen reads this file back through the imagePath extra.
        startActivity(
            Intent(this, BikeCyclingReportShareActivity::class.java).apply {
                putExtra("imagePath", tmpFile.absolutePath)
            }
        )
    } else {
        ToastUtils.showShort("图片保存失败")
    }
}
