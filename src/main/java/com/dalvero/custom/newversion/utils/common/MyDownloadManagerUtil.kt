/*
 * Downloads an APK update through the system DownloadManager, tracks its progress, and hands the
 * finished file to installation. updateApk deletes any older file with the same version-based
 * name, enqueues the request on the main scope, and stores the returned id in the shared
 * downloadId field. It then polls every 500 ms on an IO coroutine and reports a percentage to the
 * listener. When polling stops, it returns to the main scope to either find the completed file
 * through queryDownloadedApk and install it, or delete the file and task and report failure.
 * checkDownloadProgress runs the same loop but writes progress into a ProgressBar and text view,
 * and returns the outcome to its suspended caller.
 */
package com.dalvero.custom.newversion.utils.common

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalvero.custom.newversion.interfaces.common.DownloadListener
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MyDownloadManagerUtil {

    companion object {
        /**
         * One shared instance, built on first access; the synchronized lazy mode makes concurrent
         * first callers receive the same object.
         */
        val sInstance: MyDownloadManagerUtil by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            MyDownloadManagerUtil()
        }
    }

    /**
     * Id of the most recently enqueued download, with -1 meaning none; each updateApk call
     * overwrites it, and that call's polling loop and final lookup read it back.
     */
    @JvmField
    var downloadId: Long = -1

    // 根据系统返回的 downloadId 查已下载文件
    //正确找到本次 DownloadManager 真正下载完成的 APK 文件，而不是手动拼出来的固定路径
    fun queryDownloadedApk(
        context: Context,
        downloadId: Long
    ): File? {
        val dm = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // -1 is the no-download sentinel, so no query is made and null is returned.
        if (downloadId == -1L) return null

        val query = DownloadManager.Query().apply {
            setFilterById(downloadId)
            // Only a row that finished successfully matches, so a pending, failed or removed
            // download yields null.
            setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL)
        }
        val cursor = dm.query(query)
        var file: File? = null
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                val uriStr = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI))
                if (!TextUtils.isEmpty(uriStr)) {
                    // The local URI column holds a file URI string, and only its path part is used
                    // to build the File.
                    val path = Uri.parse(uriStr).path
                    if (path != null) {
                        file = File(path)
                    }
                }
            }
            cursor.close()
        }
        return file
    }


    /**
     * 下载新版本APK，成功后安装
     */
    fun updateApk(
        context: Context, name: String, version: String, url: String, listener: DownloadListener
    ) {

        Log.e("url", url)
        val downloadPath = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
        // Dots are stripped from the version, so "1.2.3" becomes vendorapp123.apk inside the app's
        // external downloads directory.
        val apkFile =
            File(downloadPath, "vendorapp${version.replace(".", "")}.apk")
        /*开初始化协程*/
        MainScope().launch {
            val dm = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            // Removes a leftover file of the same name so the request writes a fresh copy at that
            // destination.
            if (apkFile.exists()) {
                apkFile.delete()
            }

            val request = DownloadManager.Request(Uri.parse(url)).apply {
                setDestinationUri(Uri.fromFile(apkFile))
                setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
                setMimeType("application/vnd.android.package-archive")
                addRequestHeader("referer", "downloads.example")
            }

            // The returned id keys every later status query, removal and file lookup for this
            // download.
            downloadId = dm.enqueue(request)

            /*在IO线程轮询下载状态*/
            MainScope().launch(Dispatchers.IO) {
                var isSuccess = false
                while (true) {

                    val query = DownloadManager.Query().apply { setFilterById(downloadId) }
                    val cursor = dm.query(query)

                    if (cursor.moveToFirst()) {
                        val downloadBytes =
                            cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
                        val totalBytes =
                            cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
                        // 避免除以0
                        val progress = if (totalBytes > 0) {
                            (downloadBytes * 100 / totalBytes).coerceIn(0L, 100L)
                        } else 0L
                        // 注意：回调从 IO 线程进度
                        listener.progress(progress.toInt())

                        val status =
                            cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS))
                        cursor.close()

                        // A successful status ends the loop as success, running or pending waits
                        // 500 ms and queries again, and any other status deletes the file, removes
                        // the task and ends as failure.
                        when (status) {
                            DownloadManager.STATUS_SUCCESSFUL -> {  // 下载成功
                                isSuccess = true
                                break
                            }
                            // 进行中，轮询
                            DownloadManager.STATUS_RUNNING, DownloadManager.STATUS_PENDING -> {
                                delay(500L)
                            }
                            else -> {
                                // 下载失败/暂停
                                if (apkFile.exists()) {
                                    apkFile.delete()
                                }
                                dm.remove(downloadId)
                                isSuccess = false
                                break
                            }
                        }
                    } else {
                        // 直接取消/系统删除任务场景
                        cursor.close()
                        // A missing row is handled exactly like a failed status.
                        if (apkFile.exists()) {
                            apkFile.delete()
                        }
                        dm.remove(downloadId)
                        isSuccess = false
                        break
                    }
                }

                /*切换回主线程*/
                MainScope().launch {
                    if (isSuccess) {
                        // 根据downloadId查真实文件。不依赖之前创建的file（更可靠）
                        val realFile = queryDownloadedApk(context, downloadId)
                        // Success is reported to the listener before installation is started.
                        listener.success()
                        AppUtils.installApp(realFile)
                    } else {
                        ToastUtils.showShort("下载失败")
                        if (apkFile.exists()) {
                            apkFile.delete()
                        }
                        // The task was already removed inside the loop on every failure path, so
                        // this is a second removal of the same id.
                        dm.remove(downloadId)
                        listener.fail()
                    }
                    // Inside launch, cancel() targets this coroutine's own scope, ending it once
                    // its work is done.
                    cancel()
                }
                cancel()
            }
            /*接收完成后释放协程*/
            cancel()
        }
    }

    /**
     * Suspends until the download with this id ends, querying every 500 ms; returns true on
     * success, otherwise deletes the file, removes the task and returns false. Progress reaches
     * the views through post, so the loop can run off the main thread.
     */
    suspend fun checkDownloadProgress(
        manager: DownloadManager,
        id: Long,
        bar: ProgressBar,
        view: AppCompatTextView,
        file: File
    ): Boolean {

        while (true) {

            val cursor = manager.query(DownloadManager.Query().apply { setFilterById(id) })

            if (cursor.moveToFirst()) {

                val downloaded =
                    cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
                val total =
                    cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))

                // Unlike updateApk the value is not clamped; example: 300 of 1000 bytes gives 30.
                val p = if (total > 0) ((downloaded * 100) / total).toInt() else 0

                bar.post {
                    bar.progress = p
                    view.text = "$p%"
                }

                val status =
                    cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS))
                cursor.close()

                when (status) {
                    DownloadManager.STATUS_SUCCESSFUL -> {
                        return true
                    }

                    DownloadManager.STATUS_RUNNING, DownloadManager.STATUS_PENDING -> {
                        delay(500L)
                    }

                    else -> {
                        if (file.exists()) {
                            file.delete()
                        }
                        manager.remove(id)
                        return false
                    }

                }
            } else {
                // No row means the task no longer exists, which is treated as failure with the
                // same cleanup.
                cursor.close()
                if (file.exists()) {
                    file.delete()
                }
                manager.remove(id)
                return false
            }

        }

    }

}
