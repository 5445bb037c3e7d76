package com.dalvero.custom.newversion.utils.common

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.database.Cursor
import java.io.InputStream
import android.net.Uri
import android.provider.MediaStore
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.dalvero.custom.BaseApplication

/**
 * 图片工具
 */
object MyImageUtils {

    /**
     * 相册返回的路径（content:// 或 file:// 或文件路径）转成文件的真实路径，查不到时返回 null
     */
    fun getRealPathFromURI(path: String?): String? {
        return queryDataColumn(path, MediaStore.Images.Media.DATA)
    }

    /**
     * 视频等媒体的路径转成文件的真实路径，查不到时返回 null
     */
    fun getRealPathFromMediaURI(path: String?): String? {
        return queryDataColumn(path, MediaStore.MediaColumns.DATA)
    }

    private fun queryDataColumn(path: String?, column: String): String? {
        if (path.isNullOrEmpty()) return null
        val uri = Uri.parse(path)
        return when (uri.scheme) {
            ContentResolver.SCHEME_CONTENT -> {
                try {
                    val cursor: Cursor? = BaseApplication.instance.contentResolver
                        .query(uri, arrayOf(column), null, null, null)
                    cursor?.use {
                        if (it.moveToFirst()) it.getString(it.getColumnIndexOrThrow(column)) else null
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
            ContentResolver.SCHEME_FILE -> uri.path
            else -> path
        }
    }

    /**
     * 读取图片，路径可以是 content:// 地址或文件路径；读取失败返回 null
     */
    fun getBitmap(path: String?): Bitmap? {
        if (path.isNullOrEmpty()) return null
        return try {
            val uri = Uri.parse(path)
            if (uri.scheme == ContentResolver.SCHEME_CONTENT || uri.scheme == ContentResolver.SCHEME_FILE) {
                val input: InputStream? = BaseApplication.instance.contentResolver.openInputStream(uri)
                input?.use { BitmapFactory.decodeStream(it) }
            } else {
                BitmapFactory.decodeFile(path)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * drawable 资源转 Bitmap（地图 Marker 图标等）
     */
    fun drawableToBitmap(context: Context, @DrawableRes resId: Int): Bitmap {
        val drawable = ContextCompat.getDrawable(context, resId)!!
        val width = if (drawable.intrinsicWidth > 0) drawable.intrinsicWidth else 1
        val height = if (drawable.intrinsicHeight > 0) drawable.intrinsicHeight else 1
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }
}
