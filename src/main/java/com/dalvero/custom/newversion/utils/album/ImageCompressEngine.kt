/*
 * Compresses the selected images with Luban for the picture selector. Each outcome is passed back
 * through the key-value callback, keyed by the source path, with the compressed file path as the
 * value, or null when compression fails.
 */
package com.dalvero.custom.newversion.utils.album

import android.content.Context
import android.net.Uri
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.engine.CompressFileEngine
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener
import java.io.File
import top.zibin.luban.Luban
import top.zibin.luban.OnNewCompressListener

/**
 * 图片压缩（鲁班压缩算法）
 */
class ImageCompressEngine : CompressFileEngine {

    override fun onStartCompress(context: Context, list: ArrayList<Uri>, listener: OnKeyValueResultCallbackListener) {
        // Files under 100 KB are left uncompressed. The filter admits only paths that look like
        // images and are not http URLs, so remote images are never fed to Luban.
        Luban.with(context)
            .load(list)
            .ignoreBy(100) // 小于100kb的图片不压缩
            .filter { path: String? -> PictureMimeType.isUrlHasImage(path) && !PictureMimeType.isHasHttp(path) }
            .setCompressListener(object : OnNewCompressListener {

                override fun onStart() {

                }

                override fun onSuccess(source: String?, compressFile: File?) {
                    // On success the source maps to the new file's absolute path; a null file
                    // gives a null value.
                    listener?.onCallback(source, compressFile?.absolutePath)
                }

                override fun onError(source: String?, e: Throwable?) {
                    // On failure the source still gets a callback, with null in place of a
                    // compressed path.
                    listener?.onCallback(source, null)
                }

            }).launch()
    }

}
