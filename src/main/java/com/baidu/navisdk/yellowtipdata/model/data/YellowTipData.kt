package com.baidu.navisdk.yellowtipdata.model.data

import com.baidu.entity.pb.yellow_tips_t
import com.baidu.navisdk.util.common.NavLogger

/**
 * Holds one route's yellow tip groups merged from an on-route source and an out-of-route source,
 * along with their type, display name and preview flag.
 */
class YellowTipData {
    // 路线MD5值
    var routeMd5: String? = null

    // 分组提示数据，有顺序
    val groups: ArrayList<GroupTip> = ArrayList()

    // 提示类型
    var dataType: Int = 0

    // 提示数据对应的名字
    var name: String? = null

    // 标识路线预览时，不展示该路的黄条数据
    var routePreviewOff: Boolean = false

    companion object Parser {

        private fun compareIndex(f1: GroupTip, f2: GroupTip): Int {
            return f1.index - f2.index
        }

        /**
         * Either source may be null; if both are null, the result holds only routeMd5 and an empty
         * group list. The on-route source is read first, so the out-of-route source can overwrite
         * or extend what it set.
         */
        fun parse(routeMd5: String?,
                  onRoute: yellow_tips_t?,
                  outRoute: yellow_tips_t?): YellowTipData {

            val data = YellowTipData()
            data.routeMd5 = routeMd5
            if(null != onRoute){
                // 路线上的提示数据
                data.dataType = onRoute.getTipsType()
                try {
                    // The name arrives as bytes decoded with the GBK charset. If decoding fails,
                    // the error is logged and the name stays null.
                    data.name = onRoute.getName().toString("GBK")
                } catch (e: Exception) {
                    if (NavLogger.ROUTE_RESULT.isEnabled()) {
                        NavLogger.ROUTE_RESULT.printException("parse yellow tip on route tab data name error!", e)
                    }
                }
                data.routePreviewOff = onRoute.getRoutePreviewOff()
                if (NavLogger.ROUTE_RESULT.isEnabled()) {
                    NavLogger.ROUTE_RESULT.log("YellowTipDataParse", "parseYellowTabData --> routeMd5 = "
                            + data.routeMd5 + ", dataType = " + data.dataType + ", onRoute = true" +
                            ", name = " + data.name + ", routePreviewOff = " + onRoute.getRoutePreviewOff())
                }
                val onRouteCount = onRoute.getGroupTipsCount()
                for(i in 0..(onRouteCount - 1)){
                    // Groups that come back null or with no items are dropped, so the final list
                    // can be shorter than the count reported by the source.
                    val groupTips = GroupTip.create(data.routeMd5, true, i, data.dataType, onRoute.getGroupTips(i))
                    if(null != groupTips && groupTips.items.size > 0){
                        data.groups.add(groupTips)
                    }
                }
            }

            if(null != outRoute){
                // 路线外的提示数据
                data.dataType = outRoute.getTipsType()
                try {
                    // The out-of-route name is used only when the on-route side gave no name, or
                    // gave an empty one.
                    if(data.name.isNullOrEmpty()){
                        data.name = outRoute.getName().toString("GBK")
                    }
                } catch (e: Exception) {
                    if (NavLogger.ROUTE_RESULT.isEnabled()) {
                        NavLogger.ROUTE_RESULT.printException("parse yellow tip out route tab data name error!", e)
                    }
                }
                // Preview display is switched off if either source asks for it.
                data.routePreviewOff = data.routePreviewOff || outRoute.getRoutePreviewOff()
                if (NavLogger.ROUTE_RESULT.isEnabled()) {
                    NavLogger.ROUTE_RESULT.log("YellowTipDataParse", "parseYellowTabData --> routeMd5 = "
                            + data.routeMd5 + ", dataType = " + data.dataType + ", onRoute = false" +
                            ", name = " + data.name + ", routePreviewOff = " + outRoute.getRoutePreviewOff())
                }
                val outRouteCount = outRoute.getGroupTipsCount()
                // The range 0..-1 is empty, so a zero count adds nothing.
                for(i in 0..(outRouteCount - 1)){
                    val groupTips = GroupTip.create(data.routeMd5, false, i, data.dataType, outRoute.getGroupTips(i))
                    if(null != groupTips && groupTips.items.size > 0){
                        data.groups.add(groupTips)
                    }
                }
            }

            // The sort is stable, so when indexes tie, on-route groups stay ahead of out-of-route
            // groups.
            data.groups.sortWith(Comparator<GroupTip> { f1, f2 -> compareIndex(f1, f2) })
            // Renumbers the sorted groups 0..n-1, closing gaps left by dropped groups. For
            // example, indexes 0, 2 and 5 become 0, 1 and 2.
            data.groups.forEachIndexed(){ index, groupTip ->
                groupTip.index = index
            }

            return data
        }
    }
}
