/*
 * Builds the three tiers of bucket configuration that a BucketConfigProvider hands out, each as a
 * new list. For each tier, the common entries are added first, then either the landscape or the
 * portrait entries. The choice comes from asking UiContext for its orientation at call time, so a
 * call made after a rotation yields the other set. Subclasses supply all nine add hooks; each hook
 * only appends to the list it is given, and the order of appending is the order returned.
 */
package com.baidu.navisdk.pronavi.ui.base.bucket

import com.baidu.navisdk.pronavi.ui.base.UiContext
import com.baidu.navisdk.pronavi.ui.bucket.config.BucketConfigProvider
import com.baidu.navisdk.pronavi.ui.bucket.config.BucketItemConfig

abstract class BaseBucketConfig(
    private val uiContext: UiContext
) : BucketConfigProvider {

    /**
     * Example: in portrait, the result holds addFirstCommonBuckets' entries followed by
     * addFirstPortraitBuckets' entries, and addFirstLandscapeBuckets is never called.
     */
    override fun createFirstBuckets(): ArrayList<BucketItemConfig> {
        val configList: ArrayList<BucketItemConfig> = ArrayList()
        addFirstCommonBuckets(configList)
        if (uiContext.isLandscape()) {
            addFirstLandscapeBuckets(configList)
        } else {
            addFirstPortraitBuckets(configList)
        }
        return configList
    }

    /**
     * Same two-pass build as the first tier, using the second-tier hooks.
     */
    override fun createSecondBuckets(): ArrayList<BucketItemConfig> {
        val configList: ArrayList<BucketItemConfig> = ArrayList()
        addSecondCommonBuckets(configList)
        if (uiContext.isLandscape()) {
            addSecondLandscapeBuckets(configList)
        } else {
            addSecondPortraitBuckets(configList)
        }
        return configList
    }

    override fun createThirdBuckets(): ArrayList<BucketItemConfig> {
        val configList: ArrayList<BucketItemConfig> = ArrayList()
        addThirdCommonBuckets(configList)
        if (uiContext.isLandscape()) {
            addThirdLandscapeBuckets(configList)
        } else {
            addThirdPortraitBuckets(configList)
        }
        return configList
    }

    /**
     * Runs before the orientation hook, so in every returned list the common entries come first.
     */
    abstract fun addFirstCommonBuckets(configList: ArrayList<BucketItemConfig>)

    abstract fun addSecondCommonBuckets(configList: ArrayList<BucketItemConfig>)

    abstract fun addThirdCommonBuckets(configList: ArrayList<BucketItemConfig>)

    abstract fun addFirstLandscapeBuckets(configList: ArrayList<BucketItemConfig>)

    abstract fun addFirstPortraitBuckets(configList: ArrayList<BucketItemConfig>)

    abstract fun addSecondLandscapeBuckets(configList: ArrayList<BucketItemConfig>)

    abstract fun addSecondPortraitBuckets(configList: ArrayList<BucketItemConfig>)

    abstract fun addThirdLandscapeBuckets(configList: ArrayList<BucketItemConfig>)

    abstract fun addThirdPortraitBuckets(configList: ArrayList<BucketItemConfig>)

}
