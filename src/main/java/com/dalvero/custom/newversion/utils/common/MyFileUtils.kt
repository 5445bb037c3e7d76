/*
 * Reads a UTF-8 text asset into a string, and finds or creates a crop_pics folder under the cache;
 * failures return an empty string or null instead of throwing.
 */
package com.dalvero.custom.newversion.utils.common

import android.content.Context
import java.io.File
import java.nio.charset.StandardCharsets

object MyFileUtils {

    /**
     * 读取assets下的Json文件
     */
    fun loadJsonFromAsset(context: Context, fileName: String): String {
        val inputStream = try {
            context.assets.open(fileName)
        } catch (e: Exception) {
            e.printStackTrace()
            // A missing or unreadable asset returns an empty string, the same result as an empty
            // file.
            return ""
        }

        return try {
            inputStream.use { stream ->
                val bytes = ByteArray(stream.available())
                stream.read(bytes)
                String(bytes, StandardCharsets.UTF_8)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }


    /**
     * 获取裁剪目录路径
     * @param context 上下文对象
     * @return 裁剪目录路径，如果目录不存在且创建失败则返回null
     */
    fun getCropDirPath(context: Context): String? {
        // Uses the internal cache when external cache storage is unavailable.
        val cacheDir = context.externalCacheDir ?: context.cacheDir
        val cropDir = File(cacheDir, "crop_pics")
        if (!cropDir.exists()) {
            // Returns null only when the folder is absent and cannot be created.
            if (!cropDir.mkdirs()) return null
        }
        return cropDir.absolutePath
    }


}
