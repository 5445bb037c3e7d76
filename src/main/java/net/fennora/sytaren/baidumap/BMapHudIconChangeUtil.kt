/*
 * Turns a navigation icon name into the numeric icon code sent to a HUD. The name can be a
 * drawable file name such as "bsdk_drawable_rg_ic_turn_left.png" or a bare name such as
 * "turn_left". One name-to-code table supplies the raw code, and getBaiduHudIconCode chooses how
 * far to fold that code down from HUDManager.maxNaviIcon: above 80 it keeps the raw code, from 21
 * to 80 it uses get80HudIcon, and otherwise it uses an inline twenty-icon folding. Every path
 * gives 0 for an empty or unknown name, and a final cap turns any code above the HUD's limit into
 * 0. The only data is the fixed table, so calls need no order.
 */
package net.fennora.sytaren.baidumap

import android.text.TextUtils
import net.fennora.sytaren.navi.hud.HUDManager
import net.fennora.sytaren.utils.L

/**
 * Has no instance members; all entry points live in the companion object and are called through
 * the class name.
 */
class BMapHudIconChangeUtil {

    companion object {
        /**
         * Tag attached to the log lines written by the methods below.
         */
        const val TAG: String = "BMapHudIconChangeUtil"
        /**
         * Raw lookup table shared by all three converters. Several names share one code:
         * "turn_via_1" to "turn_via_4" all give 10, and the start, square and destination
         * drawables all give 15. Because of this, a code cannot be turned back into a single name.
         * Codes above 80 cover the multi-branch and passroad variants, which the reduced foldings
         * below either collapse onto a basic direction or drop to 0.
         */
        private val hudIconCodes: HashMap<String ,Int> = hashMapOf(
            "bsdk_drawable_rg_ic_square.png" to 15,//广场
            "bsdk_drawable_rg_ic_start.png" to 15,//起点
            "turn_left" to 2,
            "turn_right" to 3,
            "turn_right_3branch_middle" to 127,
            "turn_left_front" to 4,
            "turn_branch_left" to 81,
            "turn_left_3branch_left" to 82,
            "turn_lf_3branch_left" to 83,
            "turn_right_3branch_left" to 84,
            "turn_rf_3branch_left" to 85,

            "turn_right_front" to 5,
            "turn_left_2branch_right" to 86,
            "turn_left_3branch_right" to 87,
            "turn_branch_right" to 88,
            "turn_right_3branch_right" to 89,
            "turn_lf_3branch_right" to 90,
            "turn_rf_3branch_right" to 91,
            "turn_left_back" to 6,
            "turn_lb_2branch_left" to 92,
            "turn_lb_2branch_right" to 93,
            "turn_lb_3branch_left" to 94,
            "turn_lb_3branch_right" to 95,
            "turn_lb_3branch_middle" to 96,
            "turn_lb_not_back" to 97,
            "turn_right_back" to 7,
            "turn_rb_2branch_left" to 98,
            "turn_rb_2branch_right" to 99,
            "turn_rb_3branch_left" to 100,
            "turn_rb_3branch_right" to 101,
            "turn_rb_3branch_middle" to 102,
            "turn_rb_not_back" to 103,

            "turn_back" to 8,
            "turn_back_2branch_left" to 104,
            "turn_back_3branch_left" to 105,
            "turn_back_3branch_right" to 106,
            "turn_back_3branch_middle" to 107,
            "turn_back_2branch_right" to 108,

            "turn_front" to 9,
            "turn_left_side_main" to 109,
            "turn_branch_left_straight" to 110,
            "turn_right_side_main" to 111,
            "turn_branch_right_straight" to 112,
            "turn_branch_center" to 113,

            "turn_via_1" to 10,
            "turn_via_2" to 10,
            "turn_via_3" to 10,
            "turn_via_4" to 10,
            "turn_ring" to 11,
            "turn_ring_out" to 12,
            "turn_tollgate" to 14,
            "turn_dest" to 15,

            "turn_left_side" to 51,
            "turn_left_side_ic" to 114,
            "turn_lf_2branch_left" to 115,
            "turn_left_2branch_left" to 116,
            "turn_right_2branch_left" to 117,
            "turn_rf_2branch_left" to 118,
            "turn_left_straight" to 51,
            "turn_rf_not_right" to 119,

            "turn_right_side" to 52,
            "turn_right_side_ic" to 120,
            "turn_lf_2branch_right" to 121,
            "turn_lf_not_left" to 122,
            "turn_right_2branch_right" to 123,
            "turn_rf_2branch_right" to 124,
            "turn_right_straight" to 52 ,

            "turn_ring_left" to 54,
            "turn_ring_right" to 55,
            "turn_ring_front" to 56,
            "turn_ring_back" to 57,

            "turn_back_right" to 60,
            "turn_along" to 61,
            "turn_inferry" to 68,
            "turn_ring_leftback" to 77,
            "turn_ring_rightback" to 78,
            "turn_ring_leftfront" to 79,
            "turn_ring_rightfront" to 80,

            "turn_near_right_front" to 125 ,
            "turn_rf_3branch_middle" to 128,
            "turn_lf_3branch_middle" to 129,
            //hud导航线
            "bsdk_drawable_rg_ic_dest.png" to 15,//目的点
            "bsdk_drawable_rg_ic_faraway_route.png" to 148,//远距离线路-提示显示
            "bsdk_drawable_rg_ic_gps.png" to 149,//gps
            "bsdk_drawable_rg_ic_ladder.png" to 31,//梯子
            "bsdk_drawable_rg_ic_overline_bridge.png" to 18,  //天桥
            "bsdk_drawable_rg_ic_park.png" to 21,//停车
            "bsdk_drawable_rg_ic_reroute.png" to 150 , //重新规划路线
            "bsdk_drawable_rg_ic_ring.png" to 11,      //环岛
            "bsdk_drawable_rg_ic_turn_front.png" to 9,//直行
            "bsdk_drawable_rg_ic_turn_goto_leftroad_front.png" to 144,//进入左侧道路前进图标
            "bsdk_drawable_rg_ic_turn_goto_leftroad_uturn.png" to 146,//进入左侧道路掉头图标
            "bsdk_drawable_rg_ic_turn_goto_rightroad_front.png" to 145,//进入右侧道路前进图标
            "bsdk_drawable_rg_ic_turn_goto_rightroad_uturn.png" to 147,//进入右侧道路掉头图标
            "bsdk_drawable_rg_ic_turn_left.png" to 2,//左转
            "bsdk_drawable_rg_ic_turn_left_back.png" to 6,//左转掉头
            "bsdk_drawable_rg_ic_turn_left_diagonal_passroad_front.png" to 151, //建筑物左前斜对出口
            "bsdk_drawable_rg_ic_turn_left_diagonal_passroad_left.png" to 137,//建筑物左侧斜对出口导航图标
            "bsdk_drawable_rg_ic_turn_left_diagonal_passroad_left_back.png" to 138,//建筑物左侧后斜对出口导航图标
            "bsdk_drawable_rg_ic_turn_left_diagonal_passroad_left_front.png" to 136,//建筑物左侧前斜对出口导航图标
            "bsdk_drawable_rg_ic_turn_left_diagonal_passroad_right.png" to 134,//建筑物右侧斜对出口导航图标
            "bsdk_drawable_rg_ic_turn_left_diagonal_passroad_right_front.png" to 135,//建筑物右侧前斜对出口导航图标
            "bsdk_drawable_rg_ic_turn_left_front.png" to 4,//左前方
            "bsdk_drawable_rg_ic_turn_left_front_straight.png" to 4,//左前往左
            "bsdk_drawable_rg_ic_turn_left_passroad_front.png" to 130,//建筑物左侧前进导航图标
            "bsdk_drawable_rg_ic_turn_left_passroad_uturn.png" to 132,//建筑物左侧掉头导航图标
            "bsdk_drawable_rg_ic_turn_passroad_left.png" to 142,//穿左即右
            "bsdk_drawable_rg_ic_turn_passroad_right.png" to 143,//穿右即左
            "bsdk_drawable_rg_ic_turn_right.png" to 3,//右转
            "bsdk_drawable_rg_ic_turn_right_back.png" to 7,//右转掉头
            "bsdk_drawable_rg_ic_turn_right_diagonal_passroad_front.png" to 152,//右出口，建筑物前方斜对出口
            "bsdk_drawable_rg_ic_turn_right_diagonal_passroad_left.png" to 139,//建筑物左侧斜对出口导航图标
            "bsdk_drawable_rg_ic_turn_right_diagonal_passroad_left_front.png" to 136,//建筑物左前方斜对出口导航图标
            "bsdk_drawable_rg_ic_turn_right_diagonal_passroad_right.png" to 140,//建筑物右侧斜对出口导航图标
            "bsdk_drawable_rg_ic_turn_right_diagonal_passroad_right_back.png" to 141,//建筑物右后方斜对出口导航图标
            "bsdk_drawable_rg_ic_turn_right_diagonal_passroad_right_front.png" to 135,//建筑物右前方斜对出口导航图标
            "bsdk_drawable_rg_ic_turn_right_front.png" to 5,//右前方
            "bsdk_drawable_rg_ic_turn_right_front_straight.png" to 5,//右前往右
            "bsdk_drawable_rg_ic_turn_right_passroad_front.png" to 131,//建筑物右侧前进导航图标
            "bsdk_drawable_rg_ic_turn_right_passroad_uturn.png" to 133,//建筑物右侧掉头导航图标
            "bsdk_drawable_rg_ic_underground_passage.png" to 19,//地下通道
            "bsdk_drawable_rg_ic_uturn.png" to 8,//掉头
            "bsdk_drawable_rg_ic_waypoint.png" to 10,//途径点-提示显示
            //左转三岔路口
            "bsdk_drawable_rg_ic_turn_left_3branch_left.png" to 83,//最左侧分叉
            "bsdk_drawable_rg_ic_turn_left_3branch_mid.png" to 129,//中间分叉
            "bsdk_drawable_rg_ic_turn_left_3branch_right.png" to 87,//右起第二分叉
            "bsdk_drawable_rg_ic_turn_left_2branch_left.png" to 115,//左侧分叉
            "bsdk_drawable_rg_ic_turn_left_2branch_right.png" to 86,//右侧分叉
            //右转三岔路口
            "bsdk_drawable_rg_ic_turn_right_3branch_left.png" to 84,//左起第二分叉
            "bsdk_drawable_rg_ic_turn_right_3branch_mid.png" to 128, //中间分叉
            "bsdk_drawable_rg_ic_turn_right_3branch_right.png" to 89,                   //最右侧分叉
            "bsdk_drawable_rg_ic_turn_right_2branch_left.png" to 117,                   //左侧分叉
            "bsdk_drawable_rg_ic_turn_right_2branch_right.png" to 123,       //右侧分叉
            //正直行三岔路口
            "bsdk_drawable_rg_ic_turn_front_3branch_left.png" to 81,     //最左侧分叉
            "bsdk_drawable_rg_ic_turn_front_3branch_center.png" to 113,  //中间分叉
            "bsdk_drawable_rg_ic_turn_front_3branch_right.png" to 88,    //最右侧分叉
            "bsdk_drawable_rg_ic_turn_front_2branch_left.png" to 51,     //左侧分叉
            "bsdk_drawable_rg_ic_turn_front_2branch_right.png" to 52     //右侧分叉

        )

        /**
         * 80种导航标识
         */
        private fun get80HudIcon(iconName: String): Int{
            // Reduces the raw code so the result is 80 or less. Branch and passroad variants
            // collapse to their basic direction, while the codes from 1 to 80 listed below pass
            // through unchanged. For example, "turn_lf_3branch_left" looks up 83 and comes back as
            // 4. "bsdk_drawable_rg_ic_gps.png" looks up 149, matches no case and comes back as 0.
            var iconCode: Int?
            if (TextUtils.isEmpty(iconName)) {
                // An empty name is logged and answered with 0 before the table is touched.
                iconCode = 0
                StringLogger.log("get80HudIcon: iconName is null ", iconName, TAG)
                return iconCode
            }
            // A name missing from the table gives null here; null matches none of the cases, so it
            // falls to the else branch and yields 0.
            iconCode = hudIconCodes[iconName]
            when(iconCode){
                //左转
                2,126,142 ->{
                    // Besides plain left, this also takes 142, the pass-left-then-right drawable,
                    // so that drawable shows as a left turn.
                    return 2
                }
                //右转
                3,127,143 ->{
                    return 3
                }
                //左前
                4,81,82,83,84,85,136 ->{
                    // Left-front also absorbs 136, which both the left and right diagonal passroad
                    // left-front drawables map to, so they show as a plain left-front arrow.
                    return 4
                }
                //右前
                5,86,87,88,89,90,91,135 ->{
                    return 5
                }
                //左转掉头
                6,92,93,94,95,96,97,138 ->{
                    return 6
                }
                //右转掉头
                7,98,99,100,101,102,103,141 ->{
                    return 7
                }
                //掉头
                8,104,105,106,107,108,132,146 ->{
                    // Of the passroad u-turn codes only 132 and 146 fold here; 133 and 147 are not
                    // listed, so they reach the else branch and give 0.
                    return 8
                }
                //正前方
                9,109,110,111,112,113 ->{
                    // Straight absorbs the side-main, branch-straight and centre-branch codes 109
                    // to 113.
                    return 9
                }
                //途径点
                10 ->{
                    return 10
                }
                //环岛
                11 ->{
                    return 11
                }
                //出环岛
                12 ->{
                    return 12
                }
                //卡点
                14 ->{
                    return 14
                }
                //终点
                15 ->{
                    return 15
                }
                //天桥
                18 ->{
                    return 18
                }
                //地下通道
                19 ->{
                    return 19
                }
                //停车
                21 ->{
                    return 21
                }
                //梯子
                31 ->{
                    return 31
                }
                //高速出口左侧
                51,114,115,116,117,118,119 ->{
                    // Side-exit variants keep 51 here because 51 fits under the 80 limit; the
                    // twenty-icon folding in getBaiduHudIconCode maps this same group to 4
                    // instead.
                    return 51
                }
                //高速出口右侧
                52,120,121,122,123,124 ->{
                    return 52
                }
                //环岛左
                54 ->{
                    return 54
                }
                //环岛右
                55 ->{
                    return 55
                }
                //环岛前
                56 ->{
                    return 56
                }
                //环岛后
                57 ->{
                    return 57
                }
                //退拉右
                60 ->{
                    return 60
                }
                //沿途
                61 ->{
                    return 61
                }
                //轮渡
                68 ->{
                    return 68
                }
                //环岛左后
                77 ->{
                    return 77
                }
                //环岛又后
                78 ->{
                    return 78
                }
                //环岛左前
                79 ->{
                    return 79
                }
                //环岛又前
                80 ->{
                    return 80
                }
                else ->{
                    // Everything else becomes 0, the same value used for an empty name. This
                    // includes null from an unknown name and codes such as 130, 131, 144 and 148
                    // to 152.
                    return 0
                }
            }
        }

        /**
         * 全部导航标识
         */
        fun getAllHudIcon(iconName: String): Int {
            // Returns the raw table code with no folding, so results can go up to 152; an empty or
            // unknown name gives 0.
            var iconCode:Int? = 0
            if (TextUtils.isEmpty(iconName)) {
                return 0
            } else {
                iconCode = hudIconCodes[iconName]
                if (iconCode!=null){
                    return iconCode
                }else{
                    return 0
                }
            }
        }

        /**
         * 百度导航标识转换
         */
        fun getBaiduHudIconCode(iconName: String): Int {
            // Branch choice by HUDManager.maxNaviIcon: -1 gives 0 at once, 81 and above uses
            // getAllHudIcon, and 21 to 80 uses get80HudIcon. Anything else, that is 0 to 20 or a
            // negative other than -1, uses the inline twenty-icon folding below.
            var iconCode:Int? = 0
            // 按HUD支持的最大图标数选择对应的转换
            if (HUDManager.maxNaviIcon == -1) {
                // With -1 there is no lookup and no empty-name logging. The cap check below still
                // runs, and since 0 > -1 the result is 0.
                iconCode = 0
            } else if (HUDManager.maxNaviIcon > 20) {
                if (HUDManager.maxNaviIcon > 80) {
                    // Example: with a limit of 100, "bsdk_drawable_rg_ic_reroute.png" returns 150
                    // here, and the cap check then turns it into 0 because 150 > 100.
                    iconCode = getAllHudIcon(iconName)
                } else {
                    // Example: with a limit of 60, "turn_ring_leftback" comes back as 77, which is
                    // above 60, so the cap check drops it to 0.
                    iconCode = get80HudIcon(iconName)
                }
            } else {
                // Unlike get80HudIcon, this folding also merges the side-exit groups 51 and 52
                // into left-front 4 and right-front 5, the along-road code 61 into straight 9, and
                // ladder 31 into underground passage 19. As a result, no code it produces is above
                // 19.
                if (!TextUtils.isEmpty(iconName)) {
                    // A missing name gives null, which falls to the else branch and becomes 0, so
                    // iconCode is never null once this when finishes.
                    iconCode = hudIconCodes[iconName]
                    when(iconCode){
                        //左转
                        2,126,142 ->{
                            iconCode = 2
                        }
                        //右转
                        3,127,143 ->{
                            iconCode = 3
                        }
                        //左前
                        4,81,82,83,84,85,51,114,115,116,117,118,
                        119,136 ->{
                            // Example: "turn_left_side_ic" looks up 114 and becomes 4, and
                            // "turn_left_side" (51) becomes 4 as well.
                            iconCode = 4
                        }
                        //右前
                        5,86,87,88,89,90,91,52,120,121,122,
                        123,124,135 ->{
                            iconCode = 5
                        }
                        //左转掉头
                        6,92,93,94,95,96,97,138 ->{
                            iconCode =  6
                        }
                        //右转掉头
                        7,98,99,100,101,102,103,141 ->{
                            iconCode = 7
                        }
                        //掉头
                        8,104,105,106,107,108,132,146 ->{
                            iconCode =  8
                        }
                        //正前方
                        9,109,110,111,112,113,61 ->{
                            // The along-road code 61 joins straight here, while get80HudIcon keeps
                            // it as 61.
                            iconCode =  9
                        }
                        //途径点
                        10 ->{
                            iconCode =   10
                        }
                        //环岛
                        11 ->{
                            iconCode =   11
                        }
                        //出环岛
                        12 ->{
                            iconCode =   12
                        }
                        //卡点
                        14 ->{
                            iconCode =   14
                        }
                        //终点
                        15 ->{
                            iconCode =   15
                        }
                        //天桥
                        18 ->{
                            iconCode =   18
                        }
                        //地下通道、梯子
                        19,31 ->{
                            // Example: "bsdk_drawable_rg_ic_ladder.png" looks up 31 and ends as
                            // 19.
                            iconCode =   19
                        }
                        else ->{
                            // On small HUDs this branch turns the following into 0: the roundabout
                            // direction codes 54 to 57 and 77 to 80, ferry 68, and every other
                            // code above 19 not listed above.
                            iconCode = 0
                        }
                    }

                } else {
                    // An empty name is logged under the twenty-icon label and then given 0 on the
                    // next line.
                    StringLogger.log(
                        "get20HudIcon: iconName is null ",
                        iconName,
                        TAG
                    )
                    iconCode = 0
                }
            }
            // The message assembled here holds the limit, the incoming name and the code chosen
            // before the cap check. When the cap later returns 0, the code shown next to the limit
            // explains why.
            L.d(
                TAG,
                "HUDManager.maxNaviIcon:" + HUDManager.maxNaviIcon + " crossName:" + iconName + "  ->  code:" + iconCode+" "
            )
            // This cap applies to every branch above: any code larger than the HUD's limit becomes
            // 0. Example: with a limit of 15, "bsdk_drawable_rg_ic_overline_bridge.png" gives 18
            // from the twenty-icon folding, and 18 > 15 returns 0. The !! cannot fail, since each
            // branch leaves an Int in iconCode.
            if (iconCode!! > HUDManager.maxNaviIcon) {
                //空图标不加载
                return 0
            }
            // Reached only when the code is within the limit, so the HUD receives either 0 or a
            // code it reports it can show.
            return iconCode
        }

    }



}
