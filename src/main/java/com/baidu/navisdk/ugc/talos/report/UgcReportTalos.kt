/*
 * Collects the parts of a road report: a screenshot of the screen or of given views, the current
 * position as Mercator coordinates with an optional point search for a place name, and the upload
 * of the report JSON with the screenshot attached. The screenshot path is shared state. Each
 * capture deletes the previous file, and a successful upload, a failed upload or destroy deletes
 * it as well. The screenshot is attached only if its capture callback has already set the path
 * when postToServer runs.
 */
package com.baidu.navisdk.ugc.talos.report

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import com.baidu.navisdk.framework.AppContextHolder
import com.baidu.navisdk.model.modelfactory.ModelFactory
import com.baidu.navisdk.model.modelfactory.PoiSearchModel
import com.baidu.navisdk.poisearch.PoiSearchManager
import com.baidu.navisdk.ugc.https.UgcHttpClient
import com.baidu.navisdk.ugc.replenishdetails.ReplenishDetailsManager
import com.baidu.navisdk.ugc.report.ui.innavi.ReportUploadCallback
import com.baidu.navisdk.ugc.utils.ReportHelper
import com.baidu.navisdk.ugc.utils.UgcComponentHolder
import com.baidu.navisdk.ugc.utils.UgcReportHelper
import com.baidu.navisdk.util.common.BundleUtils
import com.baidu.navisdk.util.common.ContextUtils
import com.baidu.navisdk.util.common.FileUtils2
import com.baidu.navisdk.util.common.NavLogger
import org.json.JSONObject
import java.io.File

class UgcReportTalos {

    fun interface LocationListener {
        fun onAddressResolved(address: String?)
    }

    /**
     * Created on first use. destroy calls release, which creates the helper even if no capture
     * ran.
     */
    private val helperLazy = lazy { ReportHelper() }
    private val helper: ReportHelper by helperLazy

    /**
     * Set later by the capture callbacks. Null when no screenshot file is held.
     */
    private var screenshotPath: String? = null

    /**
     * Replaced by each fetchLocationString call and cleared by clearPending.
     */
    private var listener: LocationListener? = null

    private var handler: Handler? = null

    /**
     * A null token removes every queued message, so a search result still waiting cannot reach a
     * later listener.
     */
    private fun clearPending() {
        listener = null
        handler?.removeCallbacksAndMessages(null)
    }

    /**
     * Created once on the main looper, so search results are handled on the UI thread; later
     * searches reuse it.
     */
    private fun ensureHandler() {
        if (handler != null) return
        handler = object : Handler(Looper.getMainLooper()) {
            // result of the point search started in fetchLocationString
            override fun handleMessage(msg: Message) {
                if (msg.what != 1003 || msg.arg1 != 0) return
                // The name is read from the shared PoiSearchModel, not from the message.
                val poiSearchModel =
                    ModelFactory.getInstance().getModel("PoiSearchModel") as PoiSearchModel
                val poiDetailInfo = poiSearchModel.getPoiDetailInfo()
                val name = poiDetailInfo?.name
                // An empty or missing name is not passed on, so the listener may never be called.
                if (!TextUtils.isEmpty(name)) {
                    listener?.onAddressResolved(name)
                }
            }
        }
    }

    /**
     * Without views, the whole screen is captured through the helper; otherwise only the given
     * views are captured. In both cases the path arrives later in a callback.
     */
    fun captureScreenshot(mode: Int, views: ArrayList<View>?) {
        if (NavLogger.UGC.isEnabled()) NavLogger.UGC.log("BNUgcReportTalos", "getScreenShot: $mode")
        // Removes the previous file so repeated captures do not leave old screenshots behind.
        deleteScreenshot()
        if (views == null || views.isEmpty()) {
            helper.captureScreen(mode, { path ->
                if (NavLogger.PRO_NAV.isEnabled()) NavLogger.PRO_NAV.log(
                    "BNUgcReportTalos",
                    "getScreenShot filePath:  $path"
                )
                screenshotPath = path
            }, 2000)
            return
        }
        UgcComponentHolder.captureViews(views, 1) { bitmapPath, bitmap ->
            if (NavLogger.PRO_NAV.isEnabled()) NavLogger.PRO_NAV.log(
                "BNUgcReportTalos",
                "getScreenShot bitmapPath:  $bitmapPath"
            )
            screenshotPath = bitmapPath
            // Only the path is kept, so the bitmap is recycled here to free its memory.
            if (bitmap != null && !bitmap.isRecycled) bitmap.recycle()
        }
    }

    fun destroy() {
        helper.release()
        deleteScreenshot()
        clearPending()
    }

    /**
     * Delete errors are only printed. The path is cleared either way, so a later upload will not
     * attach a stale file.
     */
    fun deleteScreenshot() {
        screenshotPath?.let {
            try {
                FileUtils2.deleteFile(it)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        screenshotPath = null
    }

    /**
     * mode reaches the callback as the source type for replenish handling. hasProgress goes to the
     * upload and also decides whether replenish handling runs.
     */
    fun postToServer(
        mode: Int,
        reportContent: String,
        reportType: String,
        hasProgress: Boolean,
        uploadType: Int
    ) {
        if (NavLogger.UGC.isEnabled()) NavLogger.UGC.log(
            "BNUgcReportTalos",
            "postToServer: $mode, $reportContent, $reportType, $hasProgress, $reportContent, $screenshotPath"
        )
        // files is null when no non-empty path is set; the upload then carries only the fields.
        val files: HashMap<String, File>? = screenshotPath?.takeIf { it.isNotEmpty() }?.let {
            HashMap<String, File>().apply { try { put("screenshot_pic", File(it)) } catch (e: Throwable) { e.printStackTrace() } }
        }
        // toMap runs first, so a malformed JSON string throws here before any upload starts.
        UgcHttpClient.uploadReport(
            toMap(reportContent),
            files,
            true,
            hasProgress,
            uploadType,
            UploadCallback(uploadType, this, hasProgress, mode, reportContent)
        )
    }

    /**
     * Keeps the report arguments so the result handler can do replenish handling and clean up the
     * outer instance.
     */
    private class UploadCallback(
        uploadType: Int,
        private val outer: UgcReportTalos,
        private val withReplenish: Boolean,
        private val sourceType: Int,
        private val reportContent: String,
    ) : ReportUploadCallback(uploadType) {

        override fun onUploadSuccess(res: JSONObject?) {
            super.onUploadSuccess(res)
            // The success broadcast needs a response body, so it is skipped when res is null.
            if (res != null) {
                UgcReportHelper.playAddProgressSuccessBroadcast(res)
            }
            if (withReplenish) {
                ReplenishDetailsManager.getInstance().handleReportResult(sourceType, res, reportContent, 2)
            }
            outer.deleteScreenshot()
            outer.clearPending()
            if (NavLogger.UGC.isEnabled()) NavLogger.UGC.log("BNUgcReportTalos", "onUgcInfoReportUpLoadSuccess: $res")
        }

        /**
         * Cleans up the same way as success, so a retry needs a new capture.
         */
        override fun onUploadFail(error: String?) {
            super.onUploadFail(error)
            if (NavLogger.UGC.isEnabled()) NavLogger.UGC.log("BNUgcReportTalos", "onUgcInfoReportUpLoadFail: $error")
            outer.deleteScreenshot()
            outer.clearPending()
        }
    }

    /**
     * Flattens only the top-level keys. Each value becomes its string form, e.g. {"a":1,"b":true}
     * gives a="1" and b="true".
     */
    private fun toMap(json: String): HashMap<String, String> {
        return HashMap<String, String>().apply {
            val jsonObject = JSONObject(json)
            jsonObject.keys().forEach { key ->
                put(key, jsonObject.optString(key, ""))
            }
        }
    }


    /**
     * Returns the position at once as "x,y" Mercator integers. It returns an empty string when
     * there is no last location or no Mercator bundle. If a search is asked for, the place name
     * arrives later through the listener.
     */
    fun fetchLocationString(shouldQuery: Boolean, listener: LocationListener?): String {
        if (NavLogger.PRO_NAV.isEnabled()) NavLogger.PRO_NAV.log(
            "BNUgcReportTalos",
            "getCurrentLocationPoint: $shouldQuery, $listener"
        )
        // Set even when no search starts, replacing any earlier listener.
        this.listener = listener
        var latLng: String? = ""
        val lastLoc = UgcComponentHolder.getLastLocation()
        if (lastLoc != null) {
            val geoPoint = lastLoc.getGeoPoint()
            val geoBundle = BundleUtils.toMercatorBundle(lastLoc.latitude, lastLoc.longitude)
            if (geoBundle != null) {
                latLng = geoBundle.getInt("MCx").toString() + "," + geoBundle.getInt("MCy")
            }
            if (shouldQuery && geoPoint != null) {
                ensureHandler()
                // A missing app context counts as online. The second search argument is 1 when
                // online and 0 otherwise.
                val isOnline = AppContextHolder.getInstance().getContext() == null ||
                    ContextUtils.isNetworkAvailable(AppContextHolder.getInstance().getContext())
                PoiSearchManager.searchByPoint(geoPoint, if (isOnline) 1 else 0, 3000, handler)
            }
        }
        return latLng ?: ""
    }

    companion object
}
