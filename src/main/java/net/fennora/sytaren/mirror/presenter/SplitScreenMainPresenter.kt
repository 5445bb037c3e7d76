/*
 * Relays navigation events from NaviDataManager to the split-screen UI, and turns distance and
 * time strings into styled text for that UI. The constructor registers one NavigationDataCallback
 * with the manager, but only when NaviBridge reports that navigation is enabled. Each callback
 * method passes its data on to mUi and drops any arguments the UI does not take. destroy
 * unregisters that same callback under the same check, so callbacks stop reaching mUi. The two
 * builder methods split "value/unit" strings at "/" and style the value and unit parts separately.
 */
package net.fennora.sytaren.mirror.presenter

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.TextAppearanceSpan

import com.amap.api.navi.model.AMapLaneInfo
import com.amap.api.navi.model.AMapNaviCameraInfo
import com.amap.api.navi.model.AMapNaviLocation

import net.fennora.sytaren.bridge.NaviBridge
import net.fennora.sytaren.mirror.ISplitScreenMain
import net.fennora.sytaren.navi.presenter.NaviDataManager
import net.fennora.sytaren.navi.presenter.NavigationInfo
import net.fennora.sytaren.navi.presenter.NavigationPathData
import net.fennora.sytaren.navi.presenter.bean.AgainNavigationData
import net.fennora.sytaren.navi.presenter.inter.callback.NavigationDataCallback

open class SplitScreenMainPresenter(context: Context, private val mUi: ISplitScreenMain) {

    companion object {
        /**
         * Wraps the whole string in one TextAppearanceSpan with normal style, the given size and a
         * single color. A null family leaves the font family as it is.
         */
        private fun createColorSpan(content: String, textSize: Int, textColor: Int): CharSequence {
            val colorStateList = ColorStateList.valueOf(textColor)
            val textSpan = TextAppearanceSpan(null, Typeface.NORMAL, textSize, colorStateList, null)
            val ssp = SpannableString(content)
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of this span. Each
            // piece appended to a builder therefore keeps only its own size and color.
            ssp.setSpan(textSpan, 0, ssp.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            return ssp
        }
    }

    /**
     * Held as a single instance so that destroy unregisters the exact object that init registered.
     */
    private val naviCallback: NavigationDataCallback = object : NavigationDataCallback() {
        override fun onNavigationStart(naviPathData: NavigationPathData?) {
            mUi.onNavigationStart()
        }

        override fun onShowLaneInfo(laneInfo: AMapLaneInfo?) {
            // Null lane info is dropped here, so mUi.onShowLaneInfo only ever receives a non-null
            // value.
            laneInfo?.let {
                mUi.onShowLaneInfo(it)
            }
        }

        // Only info reaches the UI; the path data and location are ignored here.
        override fun onNaviInfoUpdate(pathData: NavigationPathData?, naviLocation: AMapNaviLocation?, info: NavigationInfo) {
            mUi.onNaviInfoUpdate(info)
        }

        override fun onHideLaneInfo() {
            mUi.onHideLaneInfo()
        }

        // againData is not passed on; the UI only learns that navigation ended.
        override fun onNavigationFinish(againData: AgainNavigationData?) {
            mUi.onNavigationFinish()
        }

        override fun onUpdateCamera(cameraInfos: Array<AMapNaviCameraInfo>?) {
            mUi.onUpdateSpeedCamera(cameraInfos)
        }

        override fun onUpdateSatellites(satellites: Int) {
            mUi.onUpdateSatellites(satellites)
        }

        override fun onUpdateSpeed(speed: Float) {
            mUi.onUpdateSpeed(speed)
        }

        override fun onUpdateIntervalCameraInfo(aMapNaviCameraInfo: AMapNaviCameraInfo?, aMapNaviCameraInfo1: AMapNaviCameraInfo?, curSpeed: Int) {
            mUi.onUpdateIntervalCameraInfo(aMapNaviCameraInfo, aMapNaviCameraInfo1, curSpeed)
        }

        // The UI gets the same onNavigationFinish call when there is no navigation at all as when
        // navigation ends.
        override fun noNavigation() {
            mUi.onNavigationFinish()
        }
    }

    init {
        // Registration is gated on this flag, so with navigation disabled none of the callbacks
        // above ever reach mUi.
        if (NaviBridge.getImpl().enableNavi()) {
            NaviDataManager.get().registerDataCallback(naviCallback)
        }
    }

    /**
     * Returns null when formatDistance has no "/". For "120/m", the builder gets "120" in
     * valSize/valColor, then "m" in unitSize/unitColor. Only the first two parts are used, so
     * "1/2/3" drops "3". surplusVal is appended with its own style only when it is non-empty.
     */
    fun buildCrossDistance(formatDistance: String, valSize: Int, valColor: Int, unitSize: Int,
                           unitColor: Int, surplusVal: String? = null, surplusSize: Int = 0, surplusColor: Int = 0): SpannableStringBuilder? {
        var spannableStringBuilder: SpannableStringBuilder? = null
        if (formatDistance.contains("/")) {
            val split = formatDistance.split("/")
            spannableStringBuilder = SpannableStringBuilder()
            spannableStringBuilder.append(createColorSpan(split[0], valSize, valColor))
            spannableStringBuilder.append(createColorSpan(split[1], unitSize, unitColor))
            if (surplusVal != null && surplusVal.isNotEmpty()) {
                spannableStringBuilder.append(createColorSpan(surplusVal, surplusSize, surplusColor))
            }
        }
        return spannableStringBuilder
    }

    /**
     * Returns null unless formatDistance has "/". Example: distance "3.2/km" and time "1/h-20/min"
     * give "3.2" "km" "  1" "h" "20" "min". The time parts follow after two spaces, each value and
     * unit styled like the distance.
     */
    fun buildSurplusDistanceTime(formatDistance: String, formatTimeRemaining: String, valSize: Int, valColor: Int,
                                 unitSize: Int, unitColor: Int): SpannableStringBuilder? {
        val spannableStringBuilder: SpannableStringBuilder
        var timeText: String
        if (formatDistance.contains("/")) {
            val split = formatDistance.split("/")
            spannableStringBuilder = SpannableStringBuilder()
            spannableStringBuilder.append(createColorSpan(split[0], valSize, valColor))
            spannableStringBuilder.append(createColorSpan(split[1], unitSize, unitColor))
        } else {
            return null
        }
        // "-" separates two time parts. Only allSplit[0] and allSplit[1] are read, and a "-"
        // guarantees at least two.
        if (formatTimeRemaining.contains("-")) {
            val allSplit = formatTimeRemaining.split("-")
            run {
                // A first part without "/" is skipped, and the second part then follows the
                // distance with no separating spaces.
                if (allSplit[0].contains("/")) {
                    val splitDistance = allSplit[0].split("/")
                    spannableStringBuilder.append(createColorSpan("  " + splitDistance[0], valSize, valColor))
                    spannableStringBuilder.append(createColorSpan(splitDistance[1], unitSize, unitColor))
                }
            }
            run {
                // The return inside this inline run exits the whole function. When the second part
                // has no "/", the text built so far is returned.
                if (!allSplit[1].contains("/")) return spannableStringBuilder
                timeText = allSplit[1]
                val splitTime = timeText.split("/")
                spannableStringBuilder.append(createColorSpan(splitTime[0], valSize, valColor))
                return spannableStringBuilder.append(createColorSpan(splitTime[1], unitSize, unitColor))
            }
        } else if (formatTimeRemaining.contains("/")) {
            timeText = formatTimeRemaining
            val splitTime = timeText.split("/")
            spannableStringBuilder.append(createColorSpan("  " + splitTime[0], valSize, valColor))
            return spannableStringBuilder.append(createColorSpan(splitTime[1], unitSize, unitColor))
        }
        // Reached only when the time string has neither "-" nor "/", so the result holds just the
        // distance.
        return spannableStringBuilder
    }

    open fun refreshNavigation() {
        // Uses the same enable check as registration, so no refresh is requested when navigation
        // is disabled.
        if (NaviBridge.getImpl().enableNavi()) {
            NaviDataManager.get().refreshNavigationData()
        }
    }

    /**
     * Unregisters under the same flag check that gated registration in init.
     */
    open fun destroy() {
        if (NaviBridge.getImpl().enableNavi()) {
            NaviDataManager.get().unRegisterDataCallback(naviCallback)
        }
    }
}
