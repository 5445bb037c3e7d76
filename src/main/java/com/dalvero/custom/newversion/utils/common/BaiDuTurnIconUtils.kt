/*
 * Maps the image file names of turn and guidance icons to integer indexes, and looks up an index
 * by file name. Keys are exact file names, including the ".png" extension and the
 * "bsdk_drawable_rg_ic_" prefix where present. The values are not contiguous. No entry uses 0, 22,
 * 32–49 or 109–160. The lookup returns 0 for a null, empty or unlisted name. Since no entry maps
 * to 0, a 0 result always means that nothing matched.
 */
package com.dalvero.custom.newversion.utils.common

object BaiDuTurnIconUtils {

    @JvmField
    val imageToNumberMap = mapOf<String, Int>(
        "turn_front.png" to 1,
        "turn_right_front.png" to 2,
        "turn_right.png" to 3,
        "turn_right_back.png" to 4,
        "turn_back.png" to 5,
        "turn_left_back.png" to 6,
        "turn_left.png" to 7,
        "turn_left_front.png" to 8,

        "turn_ring.png" to 9,
        "turn_ring_out.png" to 10,
        "turn_left_side.png" to 11,
        "turn_right_side.png" to 12,
        "turn_left_side_main.png" to 13,
        "turn_branch_left_straight.png" to 14,
        "turn_right_side_main.png" to 15,
        "turn_branch_right_straight.png" to 16,

        "turn_branch_center.png" to 17,
        "turn_left_side_ic.png" to 18,
        "turn_right_side_ic.png" to 19,
        "turn_branch_left.png" to 20,
        "turn_branch_right.png" to 21,
        "turn_start.png" to 23,
        "turn_dest.png" to 24,

        "turn_via_1.png" to 25,
        "turn_via_2.png" to 26,
        "turn_via_3.png" to 27,
        "turn_via_4.png" to 28,
        "turn_inferry.png" to 29,
        "turn_outferry.png" to 30,
        "turn_tollgate.png" to 31,

        "turn_left_2branch_left.png" to 50,
        "turn_left_2branch_right.png" to 51,
        "turn_left_3branch_left.png" to 52,
        "turn_left_3branch_middle.png" to 53,
        "turn_left_3branch_right.png" to 54,
        "turn_right_2branch_left.png" to 55,
        "turn_right_2branch_right.png" to 56,
        "turn_right_3branch_left.png" to 57,
        "turn_right_3branch_middle.png" to 58,
        "turn_right_3branch_right.png" to 59,
        "turn_lf_2branch_left.png" to 60,
        "turn_lf_2branch_right.png" to 61,
        "turn_rf_2branch_left.png" to 62,
        "turn_rf_2branch_right.png" to 63,
        "turn_back_2branch_left.png" to 64,
        "turn_back_2branch_right.png" to 65,
        "turn_back_3branch_left.png" to 66,
        "turn_back_3branch_middle.png" to 67,
        "turn_back_3branch_right.png" to 68,


        "turn_ring_front.png" to 69,
        "turn_ring_left.png" to 70,
        "turn_ring_leftback.png" to 71,
        "turn_ring_leftfront.png" to 72,
        "turn_ring_right.png" to 73,
        "turn_ring_rightback.png" to 74,
        "turn_ring_rightfront.png" to 75,
        "turn_ring_back.png" to 76,

        "turn_lb_2branch_left.png" to 77,
        "turn_lb_2branch_right.png" to 78,
        "turn_lb_3branch_middle.png" to 79,
        "turn_lb_3branch_left.png" to 80,
        "turn_lb_3branch_right.png" to 81,
        "turn_back_right.png" to 82,
        "turn_left_straight.png" to 83,
        "turn_right_straight.png" to 84,
        "turn_lb_not_back.png" to 85,

        "turn_lf_3branch_middle.png" to 86,
        "turn_lf_3branch_left.png" to 87,
        "turn_lf_3branch_right.png" to 88,
        "turn_lf_not_left.png" to 89,


        "turn_rb_2branch_left.png" to 90,
        "turn_rb_2branch_right.png" to 91,
        "turn_rb_3branch_middle.png" to 92,
        "turn_rb_3branch_left.png" to 93,
        "turn_rb_3branch_right.png" to 94,
        "turn_rb_not_back.png" to 95,

        "turn_rf_3branch_middle.png" to 96,
        "turn_rf_3branch_left.png" to 97,
        "turn_rf_3branch_right.png" to 98,
        "turn_rf_not_right.png" to 99,

        "turn_near_right_front.png" to 100,

        "gps_loading.png" to 101,

        "turn_along.png" to 102,

        "navi_indoor_yaw.png" to 103,

        "turn_front_2branch_left.png" to 104,
        "turn_front_2branch_right.png" to 105,
        "turn_front_3branch_left.png" to 106,
        "turn_front_3branch_middle.png" to 107,
        "turn_front_3branch_right.png" to 108,

        "bsdk_drawable_rg_ic_dest.png" to 161,
        "bsdk_drawable_rg_ic_faraway_route.png" to 162,
        "bsdk_drawable_rg_ic_gps.png" to 163,
        "bsdk_drawable_rg_ic_ladder.png" to 164,
        "bsdk_drawable_rg_ic_overline_bridge.png" to 165,
        "bsdk_drawable_rg_ic_park.png" to 166,
        "bsdk_drawable_rg_ic_reroute.png" to 167,
        "bsdk_drawable_rg_ic_ring.png" to 168,
        "bsdk_drawable_rg_ic_square.png" to 169,
        "bsdk_drawable_rg_ic_start.png" to 170,

        "bsdk_drawable_rg_ic_turn_front.png" to 171,
        "bsdk_drawable_rg_ic_turn_goto_leftroad_front.png" to 172,
        "bsdk_drawable_rg_ic_turn_goto_leftroad_uturn.png" to 173,
        "bsdk_drawable_rg_ic_turn_goto_rightroad_front.png" to 174,
        "bsdk_drawable_rg_ic_turn_goto_rightroad_uturn.png" to 175,
        "bsdk_drawable_rg_ic_turn_left.png" to 176,
        "bsdk_drawable_rg_ic_turn_left_back.png" to 177,
        "bsdk_drawable_rg_ic_turn_left_diagonal_passroad_front.png" to 178,
        "bsdk_drawable_rg_ic_turn_left_diagonal_passroad_left.png" to 179,
        "bsdk_drawable_rg_ic_turn_left_diagonal_passroad_left_back.png" to 180,
        "bsdk_drawable_rg_ic_turn_left_diagonal_passroad_left_front.png" to 181,
        "bsdk_drawable_rg_ic_turn_left_diagonal_passroad_right.png" to 182,
        "bsdk_drawable_rg_ic_turn_left_diagonal_passroad_right_front.png" to 183,
        "bsdk_drawable_rg_ic_turn_left_front.png" to 184,
        "bsdk_drawable_rg_ic_turn_left_front_straight.png" to 185,
        "bsdk_drawable_rg_ic_turn_left_passroad_front.png" to 186,
        "bsdk_drawable_rg_ic_turn_left_passroad_uturn.png" to 187,
        "bsdk_drawable_rg_ic_turn_passroad_left.png" to 188,
        "bsdk_drawable_rg_ic_turn_passroad_right.png" to 189,
        "bsdk_drawable_rg_ic_turn_right.png" to 190,
        "bsdk_drawable_rg_ic_turn_right_back.png" to 191,
        "bsdk_drawable_rg_ic_turn_right_diagonal_passroad_front.png" to 192,
        "bsdk_drawable_rg_ic_turn_right_diagonal_passroad_left.png" to 193,
        "bsdk_drawable_rg_ic_turn_right_diagonal_passroad_left_front.png" to 194,
        "bsdk_drawable_rg_ic_turn_right_diagonal_passroad_right.png" to 195,
        "bsdk_drawable_rg_ic_turn_right_diagonal_passroad_right_back.png" to 196,
        "bsdk_drawable_rg_ic_turn_right_diagonal_passroad_right_front.png" to 197,
        "bsdk_drawable_rg_ic_turn_right_front.png" to 198,
        "bsdk_drawable_rg_ic_turn_right_front_straight.png" to 199,
        "bsdk_drawable_rg_ic_turn_right_passroad_front.png" to 200,
        "bsdk_drawable_rg_ic_turn_right_passroad_uturn.png" to 201,
        "bsdk_drawable_rg_ic_underground_passage.png" to 202,
        "bsdk_drawable_rg_ic_uturn.png" to 203,
        "bsdk_drawable_rg_ic_waypoint.png" to 204,

        "bsdk_drawable_rg_ic_turn_left_3branch_left.png" to 205,
        "bsdk_drawable_rg_ic_turn_left_3branch_mid.png" to 206,
        "bsdk_drawable_rg_ic_turn_left_3branch_right.png" to 207,
        "bsdk_drawable_rg_ic_turn_left_2branch_left.png" to 208,
        "bsdk_drawable_rg_ic_turn_left_2branch_right.png" to 209,

        "bsdk_drawable_rg_ic_turn_right_3branch_left.png" to 210,
        "bsdk_drawable_rg_ic_turn_right_3branch_mid.png" to 211,
        "bsdk_drawable_rg_ic_turn_right_3branch_right.png" to 212,
        "bsdk_drawable_rg_ic_turn_right_2branch_left.png" to 213,
        "bsdk_drawable_rg_ic_turn_right_2branch_right.png" to 214,

        "bsdk_drawable_rg_ic_turn_front_3branch_left.png" to 215,
        "bsdk_drawable_rg_ic_turn_front_3branch_center.png" to 216,
        "bsdk_drawable_rg_ic_turn_front_3branch_right.png" to 217,
        "bsdk_drawable_rg_ic_turn_front_2branch_left.png" to 218,
        "bsdk_drawable_rg_ic_turn_front_2branch_right.png" to 219,


        )

    //根据文件名找到bitmap的index
    fun getTurnIconIndexByImageName(imageName: String?): Int {
        // isNullOrEmpty lets the compiler treat imageName as non-null below this check. Null and
        // "" return early with the same 0 that an unknown name gets.
        if (imageName.isNullOrEmpty()){
            return 0
        }
        // An exact key lookup falls back to 0 on a miss. For example, "turn_right.png" gives 3,
        // "turn_tollgate.png" gives 31, and "turn_right" gives 0 because it lacks the extension.
        val value = imageToNumberMap[imageName] ?: 0
        return value
    }

}
