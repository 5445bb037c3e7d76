/*
 * Builds a static lookup from navigation icon names to Integer codes, filled once when the class
 * initializes, through an instance initializer of an anonymous HashMap subclass. Two key forms
 * share the map: bare names such as turn_left, and bsdk_drawable_rg_ic_ file names ending in .png.
 * Most entries go in through IconMapFiller.putIcons, which receives the map under construction;
 * the last three are plain put calls.
 */
package net.fennora.sytaren.baidumap;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds no instance state; all use goes through the static map.
 */
public class BMapIconChangeUtil {

    /**
     * final fixes only the reference. The HashMap itself stays modifiable and unsynchronized, so a
     * put or remove from any caller changes what every reader sees. An absent name, including a
     * .png name looked up without its suffix, makes get return null, and unboxing that into an int
     * throws NullPointerException.
     */
    public final static Map<String, Integer> hudIconAll = new HashMap<String, Integer>() {
        {
            // Each putIcons call takes the target map plus four ints and four names, alternating
            // and starting with an int. How these pair into entries is decided inside
            // IconMapFiller.
            IconMapFiller.putIcons(2,this,"turn_left",126,"turn_left_3branch_middle",3,"turn_right",127,"turn_right_3branch_middle");
            IconMapFiller.putIcons(4,this,"turn_left_front",81,"turn_branch_left",82,"turn_left_3branch_left",83,"turn_lf_3branch_left");
            IconMapFiller.putIcons(84,this,"turn_right_3branch_left",85,"turn_rf_3branch_left",5,"turn_right_front",86,"turn_left_2branch_right");
            IconMapFiller.putIcons(87,this,"turn_left_3branch_right",88,"turn_branch_right",89,"turn_right_3branch_right",90,"turn_lf_3branch_right");
            IconMapFiller.putIcons(91,this,"turn_rf_3branch_right",6,"turn_left_back",92,"turn_lb_2branch_left",93,"turn_lb_2branch_right");
            IconMapFiller.putIcons(94,this,"turn_lb_3branch_left",95,"turn_lb_3branch_right",96,"turn_lb_3branch_middle",97,"turn_lb_not_back");
            IconMapFiller.putIcons(7,this,"turn_right_back",98,"turn_rb_2branch_left",99,"turn_rb_2branch_right",100,"turn_rb_3branch_left");
            IconMapFiller.putIcons(101,this,"turn_rb_3branch_right",102,"turn_rb_3branch_middle",103,"turn_rb_not_back",8,"turn_back");
            IconMapFiller.putIcons(104,this,"turn_back_2branch_left",105,"turn_back_3branch_left",106,"turn_back_3branch_right",107,"turn_back_3branch_middle");
            IconMapFiller.putIcons(108,this,"turn_back_2branch_right",9,"turn_front",109,"turn_left_side_main",110,"turn_branch_left_straight");
            IconMapFiller.putIcons(111,this,"turn_right_side_main",112,"turn_branch_right_straight",113,"turn_branch_center",10,"turn_via_1");
            // The int 10 comes just before each of turn_via_1 to turn_via_4, so the int arguments
            // repeat across different names.
            IconMapFiller.putIcons(10,this,"turn_via_2",10,"turn_via_3",10,"turn_via_4",11,"turn_ring");
            IconMapFiller.putIcons(12,this,"turn_ring_out",14,"turn_tollgate",15,"turn_dest",51,"turn_left_side");
            IconMapFiller.putIcons(114,this,"turn_left_side_ic",115,"turn_lf_2branch_left",116,"turn_left_2branch_left",117,"turn_right_2branch_left");
            IconMapFiller.putIcons(118,this,"turn_rf_2branch_left",51,"turn_left_straight",119,"turn_rf_not_right",52,"turn_right_side");
            IconMapFiller.putIcons(120,this,"turn_right_side_ic",121,"turn_lf_2branch_right",122,"turn_lf_not_left",123,"turn_right_2branch_right");
            IconMapFiller.putIcons(124,this,"turn_rf_2branch_right",52,"turn_right_straight",54,"turn_ring_left",55,"turn_ring_right");
            IconMapFiller.putIcons(56,this,"turn_ring_front",57,"turn_ring_back",60,"turn_back_right",61,"turn_along");
            IconMapFiller.putIcons(68,this,"turn_inferry",77,"turn_ring_leftback",78,"turn_ring_rightback",79,"turn_ring_leftfront");
            IconMapFiller.putIcons(80,this,"turn_ring_rightfront",125,"turn_near_right_front",128,"turn_rf_3branch_middle",129,"turn_lf_3branch_middle");
            // From here the names switch to bsdk_drawable_rg_ic_ file names. Callers must pass the
            // full string, including .png, to reach these entries.
            IconMapFiller.putIcons(10,this,"bsdk_drawable_rg_ic_dest.png",0,"bsdk_drawable_rg_ic_faraway_route.png",0,"bsdk_drawable_rg_ic_gps.png",0,"bsdk_drawable_rg_ic_ladder.png");
            IconMapFiller.putIcons(0,this,"bsdk_drawable_rg_ic_overline_bridge.png",0,"bsdk_drawable_rg_ic_park.png",0,"bsdk_drawable_rg_ic_reroute.png",0,"bsdk_drawable_rg_ic_ring.png");
            IconMapFiller.putIcons(0,this,"bsdk_drawable_rg_ic_square.png",10,"bsdk_drawable_rg_ic_start.png",9,"bsdk_drawable_rg_ic_turn_front.png",144,"bsdk_drawable_rg_ic_turn_goto_leftroad_front.png");
            IconMapFiller.putIcons(146,this,"bsdk_drawable_rg_ic_turn_goto_leftroad_uturn.png",145,"bsdk_drawable_rg_ic_turn_goto_rightroad_front.png",147,"bsdk_drawable_rg_ic_turn_goto_rightroad_uturn.png",2,"bsdk_drawable_rg_ic_turn_left.png");
            IconMapFiller.putIcons(6,this,"bsdk_drawable_rg_ic_turn_left_back.png",0,"bsdk_drawable_rg_ic_turn_left_diagonal_passroad_front.png",137,"bsdk_drawable_rg_ic_turn_left_diagonal_passroad_left.png",138,"bsdk_drawable_rg_ic_turn_left_diagonal_passroad_left_back.png");
            IconMapFiller.putIcons(136,this,"bsdk_drawable_rg_ic_turn_left_diagonal_passroad_left_front.png",134,"bsdk_drawable_rg_ic_turn_left_diagonal_passroad_right.png",135,"bsdk_drawable_rg_ic_turn_left_diagonal_passroad_right_front.png",4,"bsdk_drawable_rg_ic_turn_left_front.png");
            IconMapFiller.putIcons(4,this,"bsdk_drawable_rg_ic_turn_left_front_straight.png",130,"bsdk_drawable_rg_ic_turn_left_passroad_front.png",132,"bsdk_drawable_rg_ic_turn_left_passroad_uturn.png",142,"bsdk_drawable_rg_ic_turn_passroad_left.png");
            IconMapFiller.putIcons(143,this,"bsdk_drawable_rg_ic_turn_passroad_right.png",3,"bsdk_drawable_rg_ic_turn_right.png",7,"bsdk_drawable_rg_ic_turn_right_back.png",0,"bsdk_drawable_rg_ic_turn_right_diagonal_passroad_front.png");
            IconMapFiller.putIcons(139,this,"bsdk_drawable_rg_ic_turn_right_diagonal_passroad_left.png",130,"bsdk_drawable_rg_ic_turn_right_diagonal_passroad_left_front.png",140,"bsdk_drawable_rg_ic_turn_right_diagonal_passroad_right.png",141,"bsdk_drawable_rg_ic_turn_right_diagonal_passroad_right_back.png");
            IconMapFiller.putIcons(135,this,"bsdk_drawable_rg_ic_turn_right_diagonal_passroad_right_front.png",5,"bsdk_drawable_rg_ic_turn_right_front.png",5,"bsdk_drawable_rg_ic_turn_right_front_straight.png",131,"bsdk_drawable_rg_ic_turn_right_passroad_front.png");
            IconMapFiller.putIcons(133,this,"bsdk_drawable_rg_ic_turn_right_passroad_uturn.png",0,"bsdk_drawable_rg_ic_underground_passage.png",0,"bsdk_drawable_rg_ic_uturn.png",10,"bsdk_drawable_rg_ic_waypoint.png");
            // These .png names cover the 3branch and 2branch variants. The bare-name section above
            // lists similar shapes under shorter names such as turn_left_3branch_left, and the two
            // forms are separate keys.
            IconMapFiller.putIcons(83,this,"bsdk_drawable_rg_ic_turn_left_3branch_left.png",129,"bsdk_drawable_rg_ic_turn_left_3branch_mid.png",87,"bsdk_drawable_rg_ic_turn_left_3branch_right.png",115,"bsdk_drawable_rg_ic_turn_left_2branch_left.png");
            IconMapFiller.putIcons(86,this,"bsdk_drawable_rg_ic_turn_left_2branch_right.png",84,"bsdk_drawable_rg_ic_turn_right_3branch_left.png",128,"bsdk_drawable_rg_ic_turn_right_3branch_mid.png",89,"bsdk_drawable_rg_ic_turn_right_3branch_right.png");
            IconMapFiller.putIcons(117,this,"bsdk_drawable_rg_ic_turn_right_2branch_left.png",123,"bsdk_drawable_rg_ic_turn_right_2branch_right.png",81,"bsdk_drawable_rg_ic_turn_front_3branch_left.png",113,"bsdk_drawable_rg_ic_turn_front_3branch_center.png");
            // A direct put maps exactly this name to this code, so the front 3branch right .png
            // name yields 88.
            put("bsdk_drawable_rg_ic_turn_front_3branch_right.png",88);
            put("bsdk_drawable_rg_ic_turn_front_2branch_left.png",51);
            put("bsdk_drawable_rg_ic_turn_front_2branch_right.png",52);
        }
    };


}
