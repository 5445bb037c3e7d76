/*
 * Turns in-navigation route edits into a new route calculation: adding, changing or deleting via
 * points, changing the destination, and refreshing. Each edit starts from getSearchParam, which
 * builds a SearchParam once, re-syncs its destination and via points from the engine's node list,
 * and returns a clone. The edit changes that clone and passes it to searchRoute. searchRoute
 * enforces the via-point limit, stores the old and new params, and records destination-change
 * state for RouteCallback listeners. It then packs the param into a V2Protocol with extra bundle
 * keys, lets RoutePlanChecker interceptors veto it, and asks BNRoutePlaner to calculate.
 */
package com.baidu.navisdk.pronavi.logic.func.routeplan

import android.os.Bundle
import com.baidu.navisdk.NavSettingsUtil
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner
import com.baidu.navisdk.comapi.routeplan.v2.V2Protocol
import com.baidu.navisdk.comapi.setting.BNSettingManager
import com.baidu.navisdk.model.datastruct.RoutePlanNode
import com.baidu.navisdk.model.datastruct.SearchParam
import com.baidu.navisdk.model.modelfactory.ModelFactory
import com.baidu.navisdk.model.modelfactory.RoutePlanModel
import com.baidu.navisdk.module.nearbysearch.model.ViaNodeCache
import com.baidu.navisdk.module.vehiclemanager.VehicleManager
import com.baidu.navisdk.pronavi.logic.base.LogicContext
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicFunc
import com.baidu.navisdk.ui.routeguide.RouteGuideManager
import com.baidu.navisdk.ui.routeguide.utils.RouteGuideUtils
import com.baidu.navisdk.ui.util.TipTool
import com.baidu.navisdk.util.common.LogUtil
import com.baidu.navisdk.util.common.NavLogger
import com.baidu.navisdk.util.logic.LocationHelper
import com.baidu.nplatform.comapi.basestruct.GeoPoint

class RGRoutePlanFunc<C : LogicContext>(context: C) : RGBaseLogicFunc<C>(context) {
    /**
     * Listener whose onSearchStart runs inside searchRoute when the change type is not -1 and a
     * previous param exists. It runs before the protocol is built and before any interceptor can
     * cancel the calculation.
     */
    interface RouteCallback {
        fun onSearchStart()
    }

    /**
     * The list behind callbacks is created on first access with capacity 4, so it is only
     * allocated once a RouteCallback is added, removed or notified.
     */
    private val interceptorListLazy = lazy { ArrayList<RouteCallback>(4) }
    private val callbacks: ArrayList<RouteCallback> by interceptorListLazy

    override val funcName: String
        get() = "RGRoutePlanFunc"

    /**
     * Current search state, read and written under lock. getSearchParam builds it on first use,
     * and searchRoute replaces it with each param that passes the via-point limit check.
     */
    private var searchParam: SearchParam? = null
    /**
     * Param that was current just before the latest searchRoute call; copyLastSearchParam hands
     * out clones of it.
     */
    private var lastSearchParam: SearchParam? = null
    /**
     * Destination of the previous param, stored by searchRoute only for change types 1 and 2.
     */
    var prevDestNode: RoutePlanNode? = null
        private set
    /**
     * Set by searchRoute to the new destination for any recorded change type other than 1 and 2.
     */
    var lastDestNode: RoutePlanNode? = null
        private set
    /**
     * Last change type other than -1 passed to searchRoute; starts at 0.
     */
    var destChangeType: Int = 0
        private set
    /**
     * Read from the "park_uid" extra only for change type 2, and reset to null on every other
     * recorded change.
     */
    var parkUid: String? = null
        private set
    /**
     * Route id taken from the engine at the moment a change type is recorded.
     */
    var routeId: String? = null
        private set
    /**
     * Destination of the param whose calculation began the latest recorded change, whatever its
     * type.
     */
    var pendingDestNode: RoutePlanNode? = null
        private set
    private val lock = Any()
    /**
     * Checkers consulted at the end of searchRoute; any whose matches returns true stops the
     * calculation. The list itself is the monitor for every access.
     */
    private val interceptors = ArrayList<RoutePlanChecker>()

    /**
     * 设置SearchParam
     */
    fun setSearchParam(param: SearchParam?) {
        synchronized(lock) {
            // Stores a clone, so later changes to the caller's object do not alter the stored
            // state.
            searchParam = param?.clone()
        }
    }

    fun setLastSearchParam(param: SearchParam?) {
        lastSearchParam = param?.clone()
    }

    /**
     * 获取SearchParam
     *
     * @return SearchParam
     */
    fun getSearchParam(): SearchParam? {
        // Works under lock so building, engine sync and cloning happen as one step with respect to
        // setSearchParam.
        synchronized(lock) {
            // The initial param is built only once; later calls reuse it and only redo the engine
            // sync below.
            if (searchParam == null) {
                val param = SearchParam()
                val routePlanModel =
                    ModelFactory.getInstance().getModel("RoutePlanModel") as RoutePlanModel
                // 处理起点
                val start = LocationHelper.getCurrentPoint()
                // Without a valid current position, indoor mode returns null, which makes every
                // editing method here return false; otherwise the model's start node is tried.
                if (start == null || !start.isValid) {
                    // 室内模式下，没有起点直接返回
                    if (NavSettingsUtil.isIndoorMode()) {
                        return null
                    }
                    param.startNode = routePlanModel.startNode
                }
                // 如果没有起点，则取我的位置
                if (param.startNode == null) {
                    // This is reached when the position was valid, so startNode was never
                    // assigned, or when the model had no start. The node wraps the current point,
                    // which can itself be invalid in the second case.
                    param.startNode =
                        RoutePlanNode(start, 3, "\u6211\u7684\u4f4d\u7f6e", null)
                }
                // nodeType is forced to 3 even when the start came from the model.
                param.startNode!!.nodeType = 3
                // 处理途经点
                val tempList = ArrayList<RoutePlanNode>()
                // Cached via nodes win, and the model's list is used only when the cache is empty.
                // Either way, the list is replaced at the end of this method by the one rebuilt
                // from the engine.
                tempList.addAll(ViaNodeCache.getViaNodes())
                param.approachNodes = tempList
                if (tempList.isEmpty()) {
                    param.approachNodes = routePlanModel.approachNodes
                }
                this.searchParam = param
            }
            if (NavLogger.PRO_NAV.isEnabled()) {
                NavLogger.PRO_NAV.debug(TAG, "getSearchParam --> searchParam before sync searchParam =  $searchParam")
            }
            // 同步引擎中的终点、途经点
            val bundleCurrentList = ArrayList<Bundle>()
            val approachList = ArrayList<RoutePlanNode>()
            // The engine fills its current nodes as bundles. Index 0 is never read, the last index
            // becomes the destination, and the ones between become via points. With 4 bundles,
            // indices 1 and 2 are vias in that order and 3 is the destination. With fewer than 2
            // bundles, the destination is kept and the vias end up empty.
            BNRoutePlaner.getInstance().fillEngineNodeList(bundleCurrentList)
            if (NavLogger.PRO_NAV.isEnabled()) {
                NavLogger.PRO_NAV.dump(TAG, "getSearchParam", "engineNodeList-1", bundleCurrentList)
            }
            if (bundleCurrentList.size >= 2) {
                for (index in 1 until bundleCurrentList.size) {
                    if (index == (bundleCurrentList.size - 1)) {
                        searchParam?.let {
                            val destBundle = bundleCurrentList[index]
                            // Passes the current param's nodeList so an existing node can be
                            // reused. If that list is null or empty, buildNodeFromBundle returns
                            // null and destNode becomes null.
                            val destNode = buildNodeFromBundle(destBundle, searchParam?.nodeList, isMyLocation = false, isLast = true)
                            it.destNode = destNode
                        }
                    } else {
                        val viaBundle = bundleCurrentList[index]
                        // Vias already passed come back as null and are dropped.
                        val viaNode = buildNodeFromBundle(viaBundle, searchParam?.nodeList, isMyLocation = false, isLast = false)
                        viaNode?.let {
                            approachList.add(it)
                        }
                    }
                }
            }
            // On every call the via list is replaced, entry is reset to 2 and extraData to a new
            // empty Bundle. An earlier entry or extras on the stored state therefore never carry
            // into the next edit.
            searchParam?.approachNodes = approachList
            searchParam?.entry = 2
            val extraData = Bundle()
            searchParam?.extraData = extraData
            if (NavLogger.PRO_NAV.isEnabled()) {
                NavLogger.PRO_NAV.debug(TAG, "getSearchParam --> searchParam after sync engineNodeList $searchParam")
            }
            // Callers get a clone they can change freely; only searchRoute commits a param back
            // into searchParam.
            return searchParam?.clone()
        }
    }

    /**
     * 复制上一次的SearchParam
     *
     * @return SearchParam
     */
    fun copyLastSearchParam(): SearchParam? {
        // Null until a last param has been stored, for example by a first searchRoute call.
        return lastSearchParam?.clone()
    }

    fun addCallback(interceptor: RoutePlanChecker) {
        // Duplicates, as decided by contains, are ignored.
        synchronized(interceptors) {
            if (!interceptors.contains(interceptor)) {
                interceptors.add(interceptor)
            }
        }
    }

    fun removeCallback(interceptor: RoutePlanChecker) {
        synchronized(interceptors) {
            interceptors.remove(interceptor)
        }
    }

    fun addCallback(callback: RouteCallback?) {
        // Null is ignored and duplicates are skipped.
        if (callback != null) {
            if (!callbacks.contains(callback)) {
                callbacks.add(callback)
            }
        }
    }

    fun removeCallback(callback: RouteCallback?) {
        if (callback != null) {
            callbacks.remove(callback)
        }
    }

    /**
     * 处理途经点，分类
     */
    private fun classifyNode(node: RoutePlanNode?) {
        // Checked in order. The fixed name literal (the same one getSearchParam gives a start node
        // built from the current location) gets from and nodeType 3; otherwise a valid geoPoint
        // gets 1, and anything else gets 2. A null node is left alone.
        node?.let {
            if (it.name == "\u6211\u7684\u4f4d\u7f6e") {
                it.from = 3
                it.nodeType = 3
            } else if (it.geoPoint != null && it.geoPoint!!.isValid) {
                it.from = 1
                it.nodeType = 1
            } else {
                it.from = 2
                it.nodeType = 2
            }
        }
    }

    /**
     * 根据引擎返回的节点信息构建node，优先复用nodeList中匹配到的node
     */
    private fun buildNodeFromBundle(
        bundle: Bundle,
        nodeList: ArrayList<RoutePlanNode>?,
        isMyLocation: Boolean,
        isLast: Boolean,
    ): RoutePlanNode? {
        // Without candidate nodes to reuse it returns null, even for the destination.
        if (nodeList.isNullOrEmpty()) {
            return null
        }
        val isPassed = bundle.getBoolean("isPassed", false)
        // 已经过的途经点不再返回
        if (!isMyLocation && !isLast && isPassed) {
            return null
        }
        // Name falls back from keyword to roadNodeName to another fixed literal. isMyLocation
        // would replace it with the location literal, but every call here passes false.
        var name: String = bundle.getString("keyword", "")
        val roadNodeName: String = bundle.getString("roadNodeName", "")
        if (isMyLocation) {
            name = "\u6211\u7684\u4f4d\u7f6e"
        } else {
            if (name.isEmpty()) {
                name = roadNodeName
            }
            if (name.isEmpty()) {
                name = "\u5730\u56fe\u4e0a\u7684\u70b9"
            }
        }
        val point = GeoPoint()
        // Engine coordinates are scaled by 100000 and truncated: x = 116.40439 becomes 11640439.
        // Missing keys give 0.
        point.longitudeE6 = (bundle.getDouble("x", 0.0) * 100000.0).toInt()
        point.latitudeE6 = (bundle.getDouble("y", 0.0) * 100000.0).toInt()
        val uid: String = bundle.getString("uid", "")
        val cityId = bundle.getInt("cityId", -1)
        val floor: String = bundle.getString("floor", "")
        val cityName: String = bundle.getString("cityName", "")
        val parkType = bundle.getInt("nodeParkType", 0)
        val iconType = bundle.getInt("iconType", 0)
        // A matched node is an element of nodeList and is updated in place below, so the list
        // passed in changes as well.
        val matchedNode = matchNode(name, uid, point, nodeList)
        val node = matchedNode ?: RoutePlanNode()
        // Only reached when the bundle's own name equals the location literal. A matched node
        // keeps its own point if that point is valid, and a missing cityId (-1) becomes 0.
        if (name == "\u6211\u7684\u4f4d\u7f6e") {
            if (matchedNode != null) {
                node.geoPoint = if (node.geoPoint.isValid) node.geoPoint else point
            } else {
                node.name = name
                node.geoPoint = point
            }
            node.districtID = if (cityId == -1) 0 else cityId
            node.from = 3
            node.nodeType = 3
            node.isUserPokingPoint = false
            return node
        }
        // A matched node keeps its own name; only a newly created node takes the bundle name.
        if (matchedNode == null) {
            node.name = if (name.isEmpty()) node.name else name
        }
        // For each field, a non-empty or positive bundle value wins; otherwise the node's value is
        // kept, with a non-positive one set to 0. For example, cityId 0 with an existing
        // districtID of 5 keeps 5, and both 0 gives 0.
        node.uid = if (uid.isEmpty()) node.uid else uid
        // The coordinate, unlike the other fields, is always overwritten by the bundle's point.
        node.geoPoint = point
        node.districtID = if (cityId > 0) cityId else if (node.districtID > 0) node.districtID else 0
        node.floorId = if (floor.isEmpty()) node.floorId else floor
        node.cityName = if (cityName.isEmpty()) node.cityName else cityName
        node.parkType = if (parkType > 0) parkType else if (node.parkType > 0) node.parkType else 0
        node.iconType = if (iconType > 0) iconType else if (node.iconType > 0) node.iconType else 0
        // With a valid point, the node is marked as user-poked only when the bundle had no uid; an
        // invalid point falls through to from and nodeType 2.
        if (node.geoPoint.isValid) {
            node.from = 1
            node.nodeType = 1
            node.isUserPokingPoint = uid.isEmpty()
            return node
        }
        node.from = 2
        node.nodeType = 2
        return node
    }

    /**
     * 添加途经点列表
     */
    fun addViaNodes(viaNodeList: ArrayList<RoutePlanNode>): Boolean {
        if (NavLogger.PRO_NAV.isEnabled()) {
            NavLogger.PRO_NAV.debug(TAG, "addViaNode --> viaNodeList = $viaNodeList")
        }
        // 遍历处理添加途经点
        viaNodeList.forEach {
            // Each input node is classified in place, so the caller's objects change too.
            classifyNode(it)
        }
        val param = getSearchParam()
        if (param != null) {
            // New vias go ahead of the existing ones in the given order: existing [C] plus input
            // [A, B] gives [A, B, C].
            val tmpList = param.approachNodes ?: ArrayList()
            tmpList.addAll(0, viaNodeList)
            param.approachNodes = tmpList
            // Node change type 1 is shared with the single-node add path and both refresh methods.
            BNRoutePlaner.getInstance().setNodeChangeType(1)
            return searchRoute(param)
        }
        return false
    }

    fun addViaNode(point: GeoPoint?, name: String?, uid: String?): Boolean {
        if (NavLogger.PRO_NAV.isEnabled()) {
            NavLogger.PRO_NAV.debug(TAG, "addViaNode --> name = $name, uid = $uid, geoPoint = $point")
        }
        // Entry -1 means the entry 2 set by getSearchParam is kept.
        return addViaNodeWithEntry(point, name, -1, uid)
    }

    fun addViaNodeWithIcon(point: GeoPoint?, name: String?, uid: String?, iconType: Int): Boolean {
        if (NavLogger.PRO_NAV.isEnabled()) {
            NavLogger.PRO_NAV.debug(TAG, "addViaNode --> name = $name, uid = $uid, geoPoint = $point, iconType = $iconType")
        }
        // Uses the caller's iconType, with nodeType and from both 1 and the default entry.
        return addViaNodeFull(point, name, -1, uid, iconType, 1, 1, null)
    }

    fun addViaNodeWithExtra(point: GeoPoint?, name: String?, uid: String?, iconType: Int, extra: Bundle?): Boolean {
        if (NavLogger.PRO_NAV.isEnabled()) {
            NavLogger.PRO_NAV.debug(TAG, "addViaNode --> name = $name, uid = $uid, geoPoint = $point, iconType = $iconType, bundle = $extra")
        }
        return addViaNodeFull(point, name, -1, uid, iconType, 1, 1, extra)
    }

    fun addViaNodeWithType(point: GeoPoint?, name: String?, uid: String?, iconType: Int, nodeType: Int, from: Int): Boolean {
        if (NavLogger.PRO_NAV.isEnabled()) {
            NavLogger.PRO_NAV.debug(TAG, "addViaNode --> name = $name, uid = $uid, geoPoint = $point, iconType = $iconType, nodeType = $nodeType, from = $from")
        }
        // The only overload that passes the caller's nodeType and from straight through.
        return addViaNodeFull(point, name, -1, uid, iconType, nodeType, from, null)
    }

    fun addViaNodeWithEntry(point: GeoPoint?, name: String?, entry: Int, uid: String?): Boolean {
        if (NavLogger.PRO_NAV.isEnabled()) {
            NavLogger.PRO_NAV.debug(TAG, "addViaNode --> name = $name, uid = $uid, geoPoint = $point, entry = $entry")
        }
        // Fixes iconType 0 and nodeType and from 1, and only the entry varies.
        return addViaNodeFull(point, name, entry, uid, 0, 1, 1, null)
    }

    fun addViaNodeFull(
        point: GeoPoint?,
        name: String?,
        entry: Int,
        uid: String?,
        iconType: Int,
        nodeType: Int,
        from: Int,
        extra: Bundle?,
    ): Boolean {
        if (NavLogger.PRO_NAV.isEnabled()) {
            NavLogger.PRO_NAV.debug(TAG, "addViaNode --> name = $name, uid = $uid, geoPoint = $point, iconType = $iconType, nodeType = $nodeType, from = $from, entry = $entry, bundle = $extra")
        }
        val param = getSearchParam()
        if (param != null) {
            // Unlike addViaNodes, the node is not classified; from and nodeType come from the
            // arguments.
            val viaNode = RoutePlanNode(point, from, name, null)
            viaNode.nodeType = nodeType
            viaNode.iconType = iconType
            viaNode.uid = uid
            // Passes index 0 to insertNode on the cloned param.
            param.insertNode(0, viaNode)
            // A non-positive entry keeps the 2 set by getSearchParam.
            if (entry > 0) {
                param.entry = entry
            }
            // extraData is replaced by extra, which may be null; searchRoute reads it with null
            // checks.
            param.extraData = extra
            BNRoutePlaner.getInstance().setNodeChangeType(1)
            return searchRoute(param)
        }
        return false
    }

    /**
     * 删除途经点
     *
     * @param nodeList 需要删除的indexList
     */
    fun deleteViaNodesByIndex(nodeList: List<String?>?): Boolean {
        if (NavLogger.PRO_NAV.isEnabled()) {
            NavLogger.PRO_NAV.debug(TAG, "deleteViaNodeByIndex --> nodeList = $nodeList")
        }
        if (nodeList == null) {
            // A null list returns false without touching any state.
            return false
        }
        val param = getSearchParam()
        if (param != null) {
            val viaNodeList = param.approachNodes
            if (viaNodeList != null) {
                // When the count equals the number of vias, every via is removed regardless of
                // which indices were listed.
                if (nodeList.size == viaNodeList.size) {
                    viaNodeList.clear()
                } else {
                    // Indices are 1-based strings, processed from last to first, so an ascending
                    // list removes higher positions first and leaves earlier positions valid. For
                    // example, ["1","3"] on [A,B,C,D] removes C, then A, giving [B,D]. A null
                    // entry becomes 0, then -1, and is skipped like any out-of-range index;
                    // non-numeric text makes toInt throw.
                    for (index in nodeList.size - 1 downTo 0) {
                        val i = nodeList[index]?.toInt() ?: 0
                        val arrayIndex = i - 1
                        if (arrayIndex in 0 until viaNodeList.size) {
                            viaNodeList.removeAt(arrayIndex)
                        }
                    }
                }
                // The route is recalculated even if no index matched.
                BNRoutePlaner.getInstance().setNodeChangeType(3)
                return searchRoute(param)
            }
        }
        return false
    }

    fun deleteViaNode(viaNode: RoutePlanNode): Boolean {
        if (NavLogger.PRO_NAV.isEnabled()) {
            NavLogger.PRO_NAV.debug(TAG, "deleteViaNode --> viaNode = $viaNode")
        }
        // Uses entry 2.
        return deleteViaNodeWithEntry(viaNode, 2)
    }

    fun deleteViaNodeWithEntry(viaNode: RoutePlanNode, entry: Int): Boolean {
        if (NavLogger.PRO_NAV.isEnabled()) {
            NavLogger.PRO_NAV.debug(TAG, "deleteViaNode --> viaNode = $viaNode, entry = $entry")
        }
        val param = getSearchParam()
        if (param != null) {
            // Matched with matchNode rather than equals, so a caller's copy with the same uid or a
            // nearby point finds the node in the fresh clone. Recalculation happens only when a
            // node was actually removed.
            val node = matchNode(viaNode.name, viaNode.uid, viaNode.geoPoint, param.approachNodes)
            if (node != null && param.approachNodes?.remove(node) == true) {
                if (entry > 0) {
                    param.entry = entry
                }
                BNRoutePlaner.getInstance().setNodeChangeType(3)
                return searchRoute(param)
            }
        }
        return false
    }

    /**
     * 修改途经点
     *
     * @param oldVia 修改之前的途经点
     * @param newVia 修改之后的途经点
     */
    fun modifyViaNode(oldVia: RoutePlanNode, newVia: RoutePlanNode, entry: Int): Boolean {
        if (NavLogger.PRO_NAV.isEnabled()) {
            NavLogger.PRO_NAV.debug(TAG, "modifyViaNode --> oldVia = $oldVia, newVia = $newVia, entry = $entry")
        }
        // newVia is classified in place before the param is fetched.
        classifyNode(newVia)
        val param = getSearchParam()
        if (param != null) {
            if (entry > 0) {
                param.entry = entry
            }
            val viaNodeList = param.approachNodes
            if (viaNodeList != null) {
                // indexOf relies on RoutePlanNode equality. If oldVia is not found, the list stays
                // as it was but the route is still recalculated with change type 2.
                val index = viaNodeList.indexOf(oldVia)
                if (index >= 0) {
                    // Inserting first shifts oldVia one place right; remove then drops its first
                    // equal occurrence, leaving newVia in the old position.
                    viaNodeList.add(index, newVia)
                    viaNodeList.remove(oldVia)
                }
                BNRoutePlaner.getInstance().setNodeChangeType(2)
                return searchRoute(param)
            }
        }
        return false
    }

    fun changeDestNode(name: String?, point: GeoPoint?, uid: String?): Boolean {
        if (NavLogger.PRO_NAV.isEnabled()) {
            NavLogger.PRO_NAV.debug(TAG, "changeDestNode --> name = $name, uid = $uid, point = $point")
        }
        // Uses entry 2.
        return changeDestNodeWithEntry(name, point, uid, 2)
    }

    fun changeDestNodeWithDelete(name: String?, point: GeoPoint?, uid: String?, isDeleteViaNodes: Boolean): Boolean {
        if (NavLogger.PRO_NAV.isEnabled()) {
            NavLogger.PRO_NAV.debug(TAG, "changeDestNode --> name = $name, uid = $uid, point = $point, isDeleteViaNodes = $isDeleteViaNodes")
        }
        val destNode = RoutePlanNode()
        destNode.name = name
        destNode.geoPoint = point
        destNode.uid = uid
        // Uses entry 2, no net mode and change type 0, and may also clear the vias.
        return changeDestNodeFull(destNode, 2, -1, 0, isDeleteViaNodes, null)
    }

    fun changeDestNodeWithEntry(name: String?, point: GeoPoint?, uid: String?, entry: Int): Boolean {
        if (NavLogger.PRO_NAV.isEnabled()) {
            NavLogger.PRO_NAV.debug(TAG, "changeDestNode --> name = $name, uid = $uid, point = $point, entry = $entry")
        }
        val destNode = RoutePlanNode()
        destNode.name = name
        destNode.geoPoint = point
        destNode.uid = uid
        // Uses no net mode and change type 0.
        return changeDestNodeWithNetMode(destNode, entry, -1)
    }

    fun changeDestNodeTo(destNode: RoutePlanNode): Boolean {
        if (NavLogger.PRO_NAV.isEnabled()) {
            NavLogger.PRO_NAV.debug(TAG, "changeDestNode --> destNode = $destNode")
        }
        return changeDestNodeWithNetMode(destNode, 2, -1)
    }

    fun changeDestNodeWithExtra(destNode: RoutePlanNode, changeType: Int, extra: Bundle?): Boolean {
        if (NavLogger.PRO_NAV.isEnabled()) {
            NavLogger.PRO_NAV.debug(TAG, "changeDestNode --> destNode = $destNode, destChangeType = $changeType, extraData = $extra")
        }
        // Keeps the vias and forwards the caller's change type and extras.
        return changeDestNodeFull(destNode, 2, -1, changeType, false, extra)
    }

    fun changeDestNodeWithNetMode(destNode: RoutePlanNode, entry: Int, netMode: Int): Boolean {
        if (NavLogger.PRO_NAV.isEnabled()) {
            NavLogger.PRO_NAV.debug(TAG, "changeDestNode --> destNode = $destNode, entry = $entry, networkMode = $netMode")
        }
        return changeDestNodeWithChangeType(destNode, entry, netMode, 0)
    }

    fun changeDestNodeWithChangeType(destNode: RoutePlanNode, entry: Int, netMode: Int, changeType: Int): Boolean {
        if (NavLogger.PRO_NAV.isEnabled()) {
            NavLogger.PRO_NAV.debug(TAG, "changeDestNode --> destNode = $destNode, entry = $entry, networkMode = $netMode, destChangeType = $changeType")
        }
        return changeDestNodeFull(destNode, entry, netMode, changeType, false, null)
    }

    fun changeDestNodeFull(destNode: RoutePlanNode, entry: Int, netMode: Int, changeType: Int, isDeleteViaNodes: Boolean, extra: Bundle?): Boolean {
        if (NavLogger.PRO_NAV.isEnabled()) {
            NavLogger.PRO_NAV.debug(TAG, "changeDestNode --> destNode = $destNode, entry = $entry, networkMode = $netMode, destChangeType = $changeType, isDeleteViaNodes = $isDeleteViaNodes, extraData = $extra")
        }
        // The caller's destNode object is classified in place.
        classifyNode(destNode)
        val param = getSearchParam()
        if (param != null) {
            if (entry > 0) {
                param.entry = entry
            }
            if (isDeleteViaNodes) {
                // A fresh empty list drops every via for this calculation.
                param.approachNodes = ArrayList()
            }
            param.destNode = destNode
            // The caller's bundle is used directly, so the keys written below also land in it.
            param.extraData = extra ?: Bundle()
            // 记录此次路线计算是否强制清空引擎最近一次的线路规划算路的起终点信息，默认不清除
            param.extraData.putBoolean("force_clear_last_route_plan_node", false)
            // -1 means no net_mode key, and getNetMode in searchRoute then yields -1.
            if (netMode != -1) {
                param.extraData.putInt("net_mode", netMode)
            }

            // 全局保存最新的终点
            BNRoutePlaner.getInstance().endNode = param.destNode
            BNSettingManager.setEndNode(param.destNode)
            LogUtil.e(TAG, "setEndNodeToCalcRoute endNode ${BNRoutePlaner.getInstance().endNode}")

            // Plan mode 4 is kept with node change type 2; any other mode is replaced by 1 with
            // node change type 0.
            if (BNRoutePlaner.getInstance().getPlanMode() != 4) {
                BNRoutePlaner.getInstance().setPlanMode(1)
                BNRoutePlaner.getInstance().setNodeChangeType(0)
            } else {
                BNRoutePlaner.getInstance().setPlanMode(4)
                BNRoutePlaner.getInstance().setNodeChangeType(2)
            }
            // Change type 0, passed by most overloads, is not -1, so it still triggers the
            // destination-change bookkeeping and takes the else branch there.
            return searchRoute(param, changeType)
        }
        return false
    }

    fun refreshRoute(): Boolean {
        if (NavLogger.PRO_NAV.isEnabled()) {
            NavLogger.PRO_NAV.debug(TAG, "refreshRoute")
        }
        // Uses entry 2.
        return refreshRouteWithEntry(2)
    }

    fun refreshRouteWithEntry(entry: Int): Boolean {
        if (NavLogger.PRO_NAV.isEnabled()) {
            NavLogger.PRO_NAV.debug(TAG, "refreshRoute --> entry = $entry")
        }
        val param = getSearchParam()
        if (param != null) {
            // The entry is always overwritten, including with non-positive values.
            param.entry = entry
            RouteGuideManager.getInstance().resetView()
            BNRoutePlaner.getInstance().setNodeChangeType(1)
            // The result of searchRoute is ignored; the method returns true whenever a param was
            // available.
            searchRoute(param)
            RouteGuideManager.getInstance().routeState.currentIndex = RouteGuideManager.getInstance().routeState.currentIndex
            return true
        }
        return false
    }

    fun refreshRouteWhenFail(isIndoorPark: Boolean): Boolean {
        if (NavLogger.PRO_NAV.isEnabled()) {
            NavLogger.PRO_NAV.debug(TAG, "refreshRouteWhenFail --> isIndoorPark = $isIndoorPark")
        }
        val param = getSearchParam()
        if (param != null) {
            if (isIndoorPark) {
                param.entry = 57
                // net_mode goes into the fresh bundle from getSearchParam, and getNetMode reads it
                // when building the protocol.
                param.extraData.putInt("net_mode", 1)
            }
            RouteGuideManager.getInstance().resetView()
            BNRoutePlaner.getInstance().setNodeChangeType(1)
            searchRoute(param)
            return true
        }
        return false
    }

    /**
     * 删除所有的经过点，并算原路线
     */
    fun deleteAllViaNodes(): Boolean {
        if (NavLogger.PRO_NAV.isEnabled()) {
            NavLogger.PRO_NAV.debug(TAG, "deleteAllViaNode")
        }
        val param = getSearchParam()
        if (param != null) {
            // Unlike deleteViaNodesByIndex, this needs no existing via list and always
            // recalculates.
            param.approachNodes = ArrayList()
            BNRoutePlaner.getInstance().setNodeChangeType(3)
            return searchRoute(param)
        }
        return false
    }

    private fun getRpIntent(bundle: Bundle?): Int {
        // Returns -1 when the bundle is null or lacks the key.
        if (bundle != null && bundle.containsKey("rp_intent")) {
            return bundle.getInt("rp_intent", -1)
        }
        return -1
    }

    private fun getNetMode(bundle: Bundle?): Int {
        if (bundle != null && bundle.containsKey("net_mode")) {
            return bundle.getInt("net_mode", -1)
        }
        return -1
    }

    /**
     * 通过经纬度、名称、uid匹配node算法
     */
    private fun matchNode(name: String?, uid: String?, point: GeoPoint?, nodeList: ArrayList<RoutePlanNode>?): RoutePlanNode? {
        // A null or empty list gives null.
        if (nodeList.isNullOrEmpty()) {
            return null
        }
        var shortestDistance: Long = Long.MAX_VALUE
        val nearestNodes = ArrayList<RoutePlanNode>()

        for (node in nodeList) {
            // uid能匹配，直接返回
            if (!uid.isNullOrEmpty() && uid == node.uid) {
                return node
            }

            // Null points are replaced by a default GeoPoint so that isValid and approximate can
            // run.
            val otherPoint = node.geoPoint ?: GeoPoint()
            val desPoint = point ?: GeoPoint()
            val isInValidDist = !otherPoint.isValid && !desPoint.isValid // 都是无效点，认为是一样的，可以继续判断
            val isNameEquals = !name.isNullOrEmpty() && name == node.name
            // 能匹配经纬度或者都是无效距离，进一步过滤排序
            if (isInValidDist || desPoint.approximate(otherPoint)) {
                // Ranking works like this: an equal name gives Long.MIN_VALUE; both points invalid
                // with different names gives Long.MAX_VALUE, which ties the start value, so such a
                // node is kept but loses to any real candidate; otherwise the squared distance is
                // used. With candidates at 9 and 25 the one at 9 wins, and a same-name candidate
                // beats both.
                var distance = if (isInValidDist) 0L else distanceSquared(otherPoint, desPoint)

                // 名称相同的点距离最小；都是无效点且名称不同时距离最大
                if (isNameEquals) {
                    distance = Long.MIN_VALUE
                } else if(isInValidDist){
                    distance = Long.MAX_VALUE
                }

                // Ties keep every node, and the first one in list order is returned.
                if (distance < shortestDistance) {
                    nearestNodes.clear()
                    shortestDistance = distance
                    nearestNodes.add(node)
                } else if (distance == shortestDistance) {
                    nearestNodes.add(node)
                }
            }
        }

        // 返回距离最近的节点
        return if (nearestNodes.isEmpty()) null else nearestNodes[0]
    }

    private fun distanceSquared(point: GeoPoint, point1: GeoPoint): Long {
        // Works on the scaled coordinates and multiplies in Long, so large deltas do not overflow
        // Int; deltas 3 and 4 give 25.
        val deltaX = point.longitudeE6 - point1.longitudeE6
        val deltaY = point.latitudeE6 - point1.latitudeE6
        return deltaX.toLong() * deltaX + deltaY.toLong() * deltaY
    }

    /**
     * 换起终点方法
     *
     * @param param 算路前需要发起算路的Param
     */
    fun searchRoute(param: SearchParam, destChangeType: Int = -1): Boolean {
        if (NavLogger.PRO_NAV.isEnabled()) {
            NavLogger.PRO_NAV.debug(TAG, "searchRoute --> destChangeType = $destChangeType")
            NavLogger.PRO_NAV.debug(TAG, "searchRoute --> param = $param")
            NavLogger.PRO_NAV.mark("pro nav searchRoute")
        }

        // 统一处理最大的途经点限制
        // 室内模式也有途经点限制，单独区分
        if (NavSettingsUtil.isIndoorMode()) {
            // Indoors, the param is rejected only when the via count exceeds getViaLimit;
            // otherwise it is rejected as soon as the count reaches getViaPointCount. With a limit
            // of 5, five vias pass indoors but fail outdoors. Either rejection shows a toast and
            // returns false before any state changes.
            val maxViaCount: Int = RouteGuideUtils.getViaLimit()
            if ((param.approachNodes?.size ?: 0) > maxViaCount) {
                TipTool.onCreateToastDialog(logicContext.getActivity(), "\u9014\u7ecf\u70b9\u6700\u591a\u53ef\u6dfb\u52a0${maxViaCount}\u4e2a")
                return false
            }
        } else {
            if ((param.approachNodes?.size ?: 0) >= BNSettingManager.getViaPointCount()) {
                if (NavLogger.LOG_ENABLED) {
                    NavLogger.OPEN_SDK.info(TAG, "searchRoute --> ${BNSettingManager.getViaPointCount()}")
                }
                TipTool.onCreateToastDialog(logicContext.getActivity(), "\u9014\u7ecf\u70b9\u6dfb\u52a0\u8d85\u8fc7\u6700\u5927\u9650\u5236")
                return false
            }
        }

        // The last param is the current state, freshly synced from the engine and cloned, captured
        // before the new param is stored.
        setLastSearchParam(getSearchParam())
        // The new param becomes the current state even if an interceptor stops the calculation
        // further down.
        setSearchParam(param)
        // Bookkeeping happens only for an explicit change type and only when a last param exists.
        if (destChangeType != -1) {
            copyLastSearchParam()?.let {
                this.destChangeType = destChangeType
                this.routeId = BNRoutePlaner.getInstance().getRouteId()
                parkUid = null
                when (destChangeType) {
                    2 -> {
                        // 停车场操作
                        prevDestNode = it.destNode
                        param.extraData?.let { extra ->
                            parkUid = extra.getString("park_uid", null)
                        }
                    }
                    1 -> {
                        // 正常修改
                        prevDestNode = it.destNode
                    }
                    else -> {
                        // Any type other than 1 and 2 also clears the naviDetail start and end
                        // points.
                        RouteGuideManager.getInstance().naviDetail.setStartPoint(null)
                        RouteGuideManager.getInstance().naviDetail.setEndPoint(null)
                        lastDestNode = param.destNode
                    }
                }
                // Set for every recorded type.
                pendingDestNode = param.destNode
                if (param.extraData == null) {
                    param.extraData = Bundle()
                }
                // The change type is copied into the extras, which are merged into the protocol's
                // bundle below. Callbacks run synchronously at this point.
                param.extraData.putInt("dest_change_type", destChangeType)
                callbacks.forEach { callback ->
                    callback.onSearchStart()
                }
            }
        }

        val routePlanModel = ModelFactory.getInstance().getModel("RoutePlanModel") as RoutePlanModel
        // 终点发生变化时重置模型中的终点相关信息
        val newDestNode = param.destNode
        // Refers to the param stored just above. The model's destination extra info is cleared
        // when uid, coordinates or name differ, and left alone when either destination is null.
        val oldDestNode = copyLastSearchParam()?.destNode
        if (oldDestNode != null && newDestNode != null && (oldDestNode.uid != newDestNode.uid
                    || oldDestNode.latitudeE6 != newDestNode.latitudeE6 || oldDestNode.longitudeE6 != newDestNode.longitudeE6
                    || oldDestNode.mName != newDestNode.mName)
        ) {
            routePlanModel.setDestExtraInfo(null)
        }
        // Preference 0 and a null uid are fixed. netMode and rpIntent come from the extras and are
        // -1 when absent.
        val p = V2Protocol()
        p.start = param.startNode
        p.dest = param.destNode
        p.normalApproach = param.approachNodes
        p.planMode = param.travelMode
        p.routeplanStyle = param.routeMode
        p.entry = param.entry
        p.netMode = getNetMode(param.extraData)
        p.preference = 0
        p.rpIntent = getRpIntent(param.extraData)
        p.uid = null
        // The new bundle copies the param's extras and then overrides the force-clear flag with
        // false. It adds the vehicle type, sub type and in-navigation flag, and adds permit ids
        // only when the model has them.
        val extra = Bundle()
        param.extraData?.let {
            extra.putAll(it)
        }
        extra.putBoolean("force_clear_last_route_plan_node", false)
        extra.putInt("calc_route_vehicle_type", VehicleManager.getInstance().getVehicleType())
        extra.putInt("calc_route_sub_vehicle_type", VehicleManager.getInstance().getSubVehicleType())
        extra.putBoolean("calc_route_in_navi", true)

        // 增加统一的限行属性ID传递
        val permitInfoIds = routePlanModel.getPermitInfoIds()
        if (permitInfoIds != null) {
            extra.putString("permit_info_id", permitInfoIds)
        }

        p.extraData = extra
        // routeExtra may prepare the extras and adjust the entry. Without a routeExtra, the entry
        // becomes 2 whatever param.entry was, so param.entry 57 is sent as 2.
        val routeCalcExtra = RouteGuideManager.getInstance().naviCenter?.routeExtra
        routeCalcExtra?.onPrepareRoute(p.extraData, p.entry)
        p.entry = routeCalcExtra?.adjustRouteType(p.entry) ?: 2
        // Checked under the list's monitor, and the first match stops the calculation, with
        // searchParam already replaced.
        synchronized(interceptors) {
            for (interceptor in interceptors) {
                if (interceptor.matches(p)) {
                    return false
                }
            }
        }

        // The result is whatever calcRoute returns for the built protocol.
        return BNRoutePlaner.getInstance().calcRoute(p, true)
    }
}
