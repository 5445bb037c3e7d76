/*
 * Drives the bucket shown below the guide panel in landscape; the item handled here by name is the
 * lane-line item under key 111. The component attaches to the container found in module view 2,
 * answers API commands through execute, and while shown keeps layoutChangeListener, when one is
 * set, on the bucket container. On rotation it rebuilds its items for landscape and tears itself
 * down otherwise. isNonLandscape marks every module key except 2 as non-landscape.
 */
package com.baidu.navisdk.pronavi.ui.bucket

import android.content.res.Configuration
import android.view.View
import com.baidu.navisdk.apicenter.ApiRequest2
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.framework.interfaces.pronavi.hd.ProNaviHdCallback
import com.baidu.navisdk.pronavi.ui.base.UiContext
import com.baidu.navisdk.pronavi.ui.bucket.item.concrete.LaneLineItem
import com.baidu.navisdk.ui.routeguide.mapmode.subview.LaneLineView
import com.baidu.navisdk.ui.routeguide.utils.RouteGuideUtils
import com.baidu.navisdk.ui.widget.bucket.BNBucketItem
import com.baidu.navisdk.ui.widget.bucket.BNViewPriorityBucket
import com.baidu.navisdk.util.common.NavLogger

open class RGLandGuideBelowBucketComponent(context: UiContext) :
    RGBaseBucketComponent(context, 2, false), ProNaviHdCallback {

    /**
     * Looked up on every read rather than stored, so it follows the current item under key 111 and
     * is null when that item is absent.
     */
    private val mapModeSubview: LaneLineView?
        get() {
            val bucketItem = getBucketItem<LaneLineItem>(
                111,
                LaneLineItem::class.java
            )
            return bucketItem?.laneLineView
        }

    private var layoutChangeListener: View.OnLayoutChangeListener? = null

    override fun getComponentName(): String {
        return "RGLandGuideBelowBucketComponent"
    }

    /**
     * Removing first keeps the same listener from being attached twice when onShow runs again;
     * nothing is attached while the container or the listener is null.
     */
    private fun addBucketLayoutListener() {
        removeBucketLayoutListener()

        val listener = layoutChangeListener
        if (mBucketContainer != null && listener != null) {
            if (NavLogger.PRO_NAV.isEnable) {
                NavLogger.PRO_NAV.log(mTag, "addBucketLayoutListener: ")
            }
            mBucketContainer!!.addOnLayoutChangeListener(listener)
        }
    }

    private fun removeBucketLayoutListener() {
        if (NavLogger.PRO_NAV.isEnable) {
            NavLogger.PRO_NAV.log(mTag, "removeBucketLayoutListener: ")
        }
        if (mBucketContainer != null) {
            val listener = layoutChangeListener
            if (listener != null) {
                mBucketContainer!!.removeOnLayoutChangeListener(listener)
            }
        }
    }

    override fun onShow() {
        super.onShow()
        addBucketLayoutListener()
    }

    override fun onHide() {
        super.onHide()
    }

    /**
     * Skips the base refresh while the item array is null or empty.
     */
    override fun refreshAllVisible() {
        if (mItemArray == null || mItemArray!!.size() == 0) {
            if (NavLogger.PRO_NAV.isEnable) {
                NavLogger.PRO_NAV.log(mTag, "refreshAllVisible: item is null")
            }
            return
        }
        super.refreshAllVisible()
    }

    override fun execute(api: ApiRequest2): ApiResult? {
        if (NavLogger.PRO_NAV.isEnable) {
            NavLogger.PRO_NAV.log(mTag, "execute: $api")
        }
        // Commands are ignored until onContentViewCreate has stored the parent bucket view.
        if (mParentBucketContainerView == null) {
            return null
        }
        val cmd = api.getCmd()
        // 1017 refreshes the one item named by paramA, 1005 refreshes every item, and 122661
        // returns the lane-line view inside an ApiResult; every other case returns null.
        when (cmd) {
            1017 -> refreshButtonVisible(api)
            1005 -> refreshAllVisible()
            122661 -> return ApiResult.obtain()
                .setResult(mapModeSubview)
        }
        return null

    }

    /**
     * Only module key 2 yields a view: the nsdk_rg_land_guide_below_bucket child is stored as the
     * parent bucket view and returned. A null view or any other key falls through to the log and
     * returns null.
     */
    override fun onContentViewCreate(moduleKey: Int, view: View?): View? {
        if (view != null) {
            when (moduleKey) {
                2 -> {
                    mParentBucketContainerView =
                        view.findViewById<View>(com.baidu.navisdk.embed.R.id.nsdk_rg_land_guide_below_bucket) as BNViewPriorityBucket?
                    return mParentBucketContainerView
                }
            }
        }

        if (NavLogger.PRO_NAV.isLoggable) {
            NavLogger.PRO_NAV.print(mTag, "onContentViewCreate: parentModuleContentView is null ")
        }
        return null
    }

    /**
     * Detaches the listener before the base teardown runs.
     */
    override fun onDestroy() {
        removeBucketLayoutListener()
        super.onDestroy()
    }

    private fun refreshButtonVisible(api: ApiRequest2) {
        // paramA carries the layer key; only 111, the lane-line item, is handled, and other values
        // do nothing.
        val cmd = api.getIntParam("paramA")
        if (NavLogger.PRO_NAV.isEnable) {
            NavLogger.PRO_NAV.log(mTag, "refreshBtnVisible: " + RouteGuideUtils
                .getLayerName(cmd))
        }
        when (cmd) {
            // 车道线
            111 -> {
                val item: BNBucketItem? =
                    getBucketItem<LaneLineItem>(111, LaneLineItem::class.java)
                item?.refreshVisible()
            }
            else -> {
            }
        }
    }

    /**
     * The listener is removed on every path here; only a later onShow attaches it again.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        mNewConfigOrientation = newConfig.orientation
        removeBucketLayoutListener()
        // still the same container in landscape: nothing to rebuild
        if (mContainerView != null && mBucketContainer != null && mContainerView!!.hashCode() == mBucketContainer!!.hashCode() && mNewConfigOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (NavLogger.PRO_NAV.isEnable) {
                NavLogger.PRO_NAV.log(mTag, "onConfigurationChanged if:" + mBucketContainer)
            }
            return
        }
        if (NavLogger.PRO_NAV.isEnable) {
            NavLogger.PRO_NAV.log(mTag, "onConfigurationChanged else:" + mBucketContainer)
        }

        if (NavLogger.PRO_NAV.isEnable) {
            NavLogger.PRO_NAV.log(mTag, "onConfigurationChanged: $mNewConfigOrientation")
        }
        // Landscape reloads and refreshes the items. Any other orientation runs onDestroy and
        // clears the parent view, so execute returns null until onContentViewCreate sets it again.
        if (mNewConfigOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            loadBucketItems()
            refreshBucketItems()
        } else {
            onDestroy()
            mParentBucketContainerView = null
        }
    }

    /**
     * Example: key 2 gives false and key 1 gives true.
     */
    override fun isNonLandscape(moduleKey: Int): Boolean {
        return moduleKey != 2
    }
}
