/*
 * Holds the turn-guidance values shown in the normal guide panel, filled from Bundles sent by the
 * guidance engine. Each of the three update methods returns early on a null bundle and otherwise
 * marks firstDataOk true. updateFirstGuideInfo and updateNextRoadFromFuzzyGuide overwrite icon,
 * road and distance, using defaults for missing keys. updateNormalGuideData keeps the old road and
 * icon when the bundle has none, or when the icon cannot be resolved. Icon names are turned into
 * drawable ids by the caller's getTurnIconRes lambda, where 0 or -1 means no drawable.
 */
package com.baidu.navisdk.pronavi.data.guide

import android.os.Bundle
import androidx.annotation.DrawableRes
import com.baidu.navisdk.comapi.routeguide.RouteGuideParams
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.ui.util.ViewUtils2
import com.baidu.navisdk.util.common.NavLogger

/**
 * 普通诱导面板顶部的诱导数据,如:[nextRoad]为下一道路名称,[remainDist]为下个诱导点的距离,[isStraight]是否直行,[isRemainDistHidden]是否隐藏剩余距离等。
 *
 */
class NormalGuideData {

    /**
     * A value of 0 means no turn icon is available; clear and applyNextRoadAndIcon both fall back
     * to 0.
     */
    @DrawableRes
    var turnIconRes: Int = 0 // 转向图标
        private set
    var remainDist: Int = 0 // 下一诱导点的距离
        private set
    var nextRoad: String = "" // 下一道路名称
        private set
    var isStraight: Boolean = false // 是否直行
        private set
    /**
     * This default is the same one that clear restores.
     */
    var iconName: String = RouteGuideParams.gTurnIconName[1]
        private set
    var isRemainDistHidden: Boolean = false // true表示隐藏remainDist
        private set
    /**
     * Set to true by each update method that receives a non-null bundle, and set back to false by
     * clear.
     */
    private var firstDataOk: Boolean = false        // 第一次是否有数据
    var turnKind: Int = 0               // 转向类型
        private set
    var indoorParkFloor: String = ""    // 	停车楼层号
        private set
    var gpAddDist: Int = 0              // 	水平或斜坡GP的额外距离
        private set
    var gpLength: Int = 0          // 	水平或斜坡GP的距离
        private set

    /**
     * Falls back to a localized string resource, which is read when the object is constructed.
     */
    var curRoadName: String =
        ViewUtils2.getString(R.string.nsdk_string_rg_sg_cur_road_word) // 当前道路名称
        private set

    override fun toString(): String {
        return "RGNormalGuideData(turnToResId=$turnIconRes, remainDist=$remainDist, nextRoad='$nextRoad', isStraight=$isStraight, iconName=$iconName)"
    }

    /**
     * 处理初始导航信息数据
     * @param bundle 诱导数据
     */
    fun updateFirstGuideInfo(bundle: Bundle?, getTurnIconRes: (String) -> Int) {
        if (NavLogger.PRO_NAV.isEnabled()) {
            NavLogger.PRO_NAV.e(TAG, "updateFirstGuideInfo: $bundle")
        }
        if (bundle == null) return
        updateIsFirstDataOk(true)
        // Bundle.getString returns the default only when the key is missing or maps to null, so an
        // empty string from the engine is kept as it is.
        iconName = bundle.getString("icon_name", "turn_back.png")
        nextRoad = bundle.getString("road_name", "")
        remainDist = bundle.getInt("remain_dist", 0)
        // This call writes nextRoad again with commas replaced by spaces, and resolves iconName
        // into turnIconRes.
        applyNextRoadAndIcon(nextRoad, iconName, getTurnIconRes)
    }

    /**
     * 处理模糊匹配时候的提示数据
     * @param bundle 诱导数据
     */
    fun updateNextRoadFromFuzzyGuide(bundle: Bundle?, getTurnIconRes: (String) -> Int) {
        if (NavLogger.PRO_NAV.isEnabled()) {
            NavLogger.PRO_NAV.e(TAG, "updateNextRoadFromFuzzyGuide: $bundle")
        }
        if (bundle == null) return
        // The bundle is read the same way as in updateFirstGuideInfo.
        updateIsFirstDataOk(true)
        iconName = bundle.getString("icon_name", "turn_back.png")
        nextRoad = bundle.getString("road_name", "")
        remainDist = bundle.getInt("remain_dist", 0)
        applyNextRoadAndIcon(nextRoad, iconName, getTurnIconRes)
    }

    /**
     * 处理普通诱导数据
     * @param bundle 诱导数据
     */
    fun updateNormalGuideData(bundle: Bundle?, getTurnIconRes: (String) -> Int) {
        if (NavLogger.PRO_NAV.isEnabled()) {
            NavLogger.PRO_NAV.e(TAG, "updateNormalGuideData: $bundle")
        }
        if (bundle == null) return
        updateIsFirstDataOk(true)
        // A null default lets missing keys leave the previous road and icon in place.
        val name = bundle.getString("road_name", null)
        val iconRes = bundle.getString("icon_name", null)
        isRemainDistHidden = bundle.getBoolean("remain_dist_hide", false)
        // Any positive value of "straight" means straight ahead; 0 or a missing key means not
        // straight.
        isStraight = bundle.getInt("straight", 0) > 0
        if (!iconRes.isNullOrEmpty()) {
            val turnIconRes = getTurnIconRes(iconRes)
            // A result of 0 or -1 means no drawable was found; iconName and turnIconRes change only
            // together, so they never point at different icons.
            if (turnIconRes != 0 && turnIconRes != -1) {
                iconName = iconRes
                this.turnIconRes = turnIconRes
            }
        }
        if (!name.isNullOrEmpty()) {
            // Commas become spaces, so "A,B" is shown as "A B".
            nextRoad = if (name.contains(",")) {
                name.replace(",", " ")
            } else {
                name
            }
        }
        // Unlike the road name, the distance is always overwritten; a missing key reads as 0.
        remainDist = bundle.getInt("remain_dist")
        // 未使用的参数
        bundle.getInt("start_dist")
        bundle.getInt("remain_time", 0)
        turnKind = bundle.getInt("TurnKind", 0)

        if (bundle.containsKey("isRightRudder")) {
            bundle.getInt("isRightRudder")
        }

        // The floor is replaced only by a non-empty value, and clear does not reset it.
        val indoorParkingFloorId = bundle.getString("parking_floor", null)
        if (!indoorParkingFloorId.isNullOrEmpty()) {
            indoorParkFloor = indoorParkingFloorId
        }

        // Missing GP keys read as 0.
        gpAddDist = bundle.getInt(KEY_GP_ADD_DIST, 0)
        gpLength = bundle.getInt(KEY_GP_LENGTH, 0)

        // The name is updated only when the key is present. A present but null or empty value
        // restores the localized default through updateCurRoadName.
        if (bundle.containsKey("cur_road_name")) {
            updateCurRoadName(bundle.getString("cur_road_name"))
        }

    }


    /**
     * 更新下一道路名称与转向图标
     */
    private fun applyNextRoadAndIcon(nextRoadName: String?, icon: String, getTurnIconRes: (String) -> Int) {
        // A null or empty name becomes "", and commas are replaced by spaces.
        nextRoad = if (nextRoadName.isNullOrEmpty()) "" else {
            if (nextRoadName.contains(",")) nextRoadName.replace(",", " ") else nextRoadName
        }
        val turnKindDrawable = getTurnIconRes(icon)
        this.turnIconRes = turnKindDrawable
        // Both "not found" results are stored as 0. iconName has already been set by the caller,
        // so here it keeps the requested name even when no drawable exists.
        if (turnKindDrawable == 0 || turnKindDrawable == -1) {
            this.turnIconRes = 0
        }
    }

    /**
     * 重置数据
     */
    fun clear() {
        // curRoadName and indoorParkFloor are not reset here, so they survive a clear.
        if (NavLogger.PRO_NAV.isEnabled()) {
            NavLogger.PRO_NAV.e(TAG, "clear: ")
        }
        turnIconRes = 0
        remainDist = 0
        nextRoad = ""
        isStraight = false
        iconName = RouteGuideParams.gTurnIconName[1]
        isRemainDistHidden = false
        firstDataOk = false
        turnKind = 0
        gpLength = 0
        gpAddDist = 0
    }

    fun updateIsFirstDataOk(isFirst: Boolean) {
        if (NavLogger.PRO_NAV.isEnabled()) {
            NavLogger.PRO_NAV.e(TAG, "updateIsFirstDataOk: $firstDataOk -> $isFirst")
        }
        if (firstDataOk != isFirst) {
            firstDataOk = isFirst
        }
    }

    /**
     * 设置当前行驶道路名
     *
     * @param curRoadName 当前行驶道路名
     */
    fun updateCurRoadName(curRoadName: String?) {
        if (NavLogger.PRO_NAV.isEnabled()) {
            NavLogger.PRO_NAV.e("RGRouteGuideM", "updateCurRoadName:$curRoadName")
        }
        // Both null and "" fall back to the localized current-road string.
        this.curRoadName = if (curRoadName.isNullOrEmpty()) {
            ViewUtils2.getString(R.string.nsdk_string_rg_sg_cur_road_word)
        } else {
            curRoadName
        }
    }

    private companion object {
        private const val TAG = "RGNormalGuideData"

        /**
         * 水平/斜坡gp点GP路段的额外距离 int
         */
        private const val KEY_GP_ADD_DIST = "nGPAddDist"

        /**
         * gp点GP路段距离 int
         */
        private const val KEY_GP_LENGTH = "nGPLength"
    }
}
