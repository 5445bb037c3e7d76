/*
 * Declares which bucket items the lane-line layout adds at each of three tiers (first, second,
 * third), for portrait, landscape and both orientations, by appending BucketItemConfig entries to
 * the list each override receives. Only the first tier has orientation-specific entries. The
 * second- and third-tier orientation overrides add nothing, so those tiers depend on their common
 * lists alone. Entries refer to one another through excludes and excludedBy, and these links are
 * written on both sides: for example, 38 excludes 2 while 2 lists 38 in excludedBy.
 */
package com.baidu.navisdk.pronavi.ui.bucket.config

import com.baidu.navisdk.pronavi.ui.base.UiContext
import com.baidu.navisdk.pronavi.ui.base.bucket.BaseBucketConfig
import com.baidu.navisdk.ui.widget.bucket.BNViewPriorityBucket

/**
 * 车道线相关配置
 */
open class LaneLineBucketConfig(uiContext: UiContext) : BaseBucketConfig(uiContext) {
    /**
     * Portrait adds entries 40 and 41 at END. The landscape version differs only in the extra
     * trailing argument 1 on entry 40.
     */
    override fun addFirstPortraitBuckets(list: ArrayList<BucketItemConfig>) {
        list.add(
            BucketItemConfig(
                40,
                100,
                3,
                BNViewPriorityBucket.ItemLocation.END
            )
        )
        list.add(
            BucketItemConfig(
                41,
                100,
                4,
                BNViewPriorityBucket.ItemLocation.END
            )
        )
    }

    override fun addFirstLandscapeBuckets(list: ArrayList<BucketItemConfig>) {
        list.add(
            BucketItemConfig(
                40,
                100,
                3,
                BNViewPriorityBucket.ItemLocation.END,
                1
            )
        )
        list.add(
            BucketItemConfig(
                41,
                100,
                4,
                BNViewPriorityBucket.ItemLocation.END
            )
        )
    }

    /**
     * Adds nothing, so the list keeps only what other code placed in it.
     */
    override fun addSecondPortraitBuckets(list: ArrayList<BucketItemConfig>) {

    }

    override fun addSecondLandscapeBuckets(list: ArrayList<BucketItemConfig>) {

    }

    override fun addThirdPortraitBuckets(list: ArrayList<BucketItemConfig>) {

    }

    override fun addThirdLandscapeBuckets(list: ArrayList<BucketItemConfig>) {

    }

    /**
     * Entries 2, 38 and 3 form a linked group. Entry 3 excludes 38 and 2, entry 38 excludes 2, and
     * entry 2 is excluded by 3, 38 and 48. Each link therefore shows up on both of its entries.
     */
    override fun addFirstCommonBuckets(list: ArrayList<BucketItemConfig>) {
        list.add(
            BucketItemConfig(
                2,
                3,
                5,
                BNViewPriorityBucket.ItemLocation.START
            )
                .excludedBy(3, 38, 48)
        )
        list.add(
            BucketItemConfig(
                38,
                3,
                7,
                BNViewPriorityBucket.ItemLocation.START
            )
                .excludedBy(3, 48)
                .excludes(2)
        )
        list.add(
            BucketItemConfig(
                3,
                4,
                10,
                BNViewPriorityBucket.ItemLocation.START
            )
                .excludes(38, 2)
        )
        // In this tier only 48 and 49 carry the trailing argument 1. The same two entries return
        // in the second common tier with 2 in that position.
        list.add(
            BucketItemConfig(
                48,
                4,
                14,
                BNViewPriorityBucket.ItemLocation.START,
                1
            )
                .excludes(38, 2, 49)
        )
        list.add(
            BucketItemConfig(
                49,
                3,
                11,
                BNViewPriorityBucket.ItemLocation.START,
                1
            )
                .excludedBy(48)
        )
        // Entry 28 has no exclusion links. The third tier adds a matching entry 29 with the same
        // 10 and 0 arguments.
        list.add(
            BucketItemConfig(
                28,
                10,
                0,
                BNViewPriorityBucket.ItemLocation.END
            )
        )
    }

    /**
     * Entry 111 has no exclusion links. Entries 48 and 49 keep the same pairing as in the first
     * tier, with 48 excluding 49.
     */
    override fun addSecondCommonBuckets(list: ArrayList<BucketItemConfig>) {
        list.add(
            BucketItemConfig(
                111,
                111,
                0,
                BNViewPriorityBucket.ItemLocation.START,
                2
            )
        )
        list.add(
            BucketItemConfig(
                48,
                4,
                1,
                BNViewPriorityBucket.ItemLocation.START,
                2,
            )
                .excludes(49)
        )
        list.add(
            BucketItemConfig(
                49,
                3,
                2,
                BNViewPriorityBucket.ItemLocation.START,
                2,
            )
                .excludedBy(48)
        )
    }

    /**
     * The first three entries use the six-argument constructor. Among them, 19 excludes 47, 46 and
     * 50, and 46 excludes 50. Each link is mirrored in the excluded entry's excludedBy list, so 50
     * names all of 19, 47 and 46.
     */
    override fun addThirdCommonBuckets(list: ArrayList<BucketItemConfig>) {
        list.add(
            BucketItemConfig(
                46,
                15,
                5,
                2,
                BNViewPriorityBucket.ItemLocation.END,
                0
            )
                .excludedBy(19, 47)
                .excludes(50)
        )
        list.add(
            BucketItemConfig(
                50,
                15,
                4,
                2,
                BNViewPriorityBucket.ItemLocation.END,
                0
            )
                .excludedBy(19, 47, 46)
        )
        list.add(
            BucketItemConfig(
                19,
                6,
                3,
                2,
                BNViewPriorityBucket.ItemLocation.END,
                0
            )
                .excludes(47, 46, 50)
        )
        list.add(
            BucketItemConfig(
                29,
                10,
                0,
                BNViewPriorityBucket.ItemLocation.END
            )
        )
        list.add(
            BucketItemConfig(
                24,
                1,
                2,
                BNViewPriorityBucket.ItemLocation.END
            )
        )
        list.add(
            BucketItemConfig(
                23,
                1,
                15,
                BNViewPriorityBucket.ItemLocation.END
            )
        )
    }
}
