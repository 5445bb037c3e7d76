/*
 * Holds a fixed set of named int constants in a final class that cannot be instantiated, so
 * callers only read them as R$layout.NAME. Each value is a static final int literal, which makes
 * it a compile-time constant that Java copies into any class referencing it, so a changed value
 * here does not reach callers until they are recompiled too. The values are distinct and rise in
 * the order the fields are declared.
 */
package com.bumptech.glide;

public final class R$layout {
    /**
     * The private constructor blocks instances; every member is static.
     */
    private R$layout() {
    }

    /**
     * The abc_ entries take consecutive values from 2131558417 through 2131558444, one per field,
     * so the 28 names in this run map one-to-one onto that range.
     */
    public static final int abc_action_bar_title_item = 2131558417;
    public static final int abc_action_bar_up_container = 2131558418;
    public static final int abc_action_menu_item_layout = 2131558419;
    public static final int abc_action_menu_layout = 2131558420;
    public static final int abc_action_mode_bar = 2131558421;
    public static final int abc_action_mode_close_item_material = 2131558422;
    public static final int abc_activity_chooser_view = 2131558423;
    public static final int abc_activity_chooser_view_list_item = 2131558424;
    public static final int abc_alert_dialog_button_bar_material = 2131558425;
    public static final int abc_alert_dialog_material = 2131558426;
    public static final int abc_alert_dialog_title_material = 2131558427;
    public static final int abc_cascading_menu_item_layout = 2131558428;
    public static final int abc_dialog_title_material = 2131558429;
    public static final int abc_expanded_menu_layout = 2131558430;
    public static final int abc_list_menu_item_checkbox = 2131558431;
    public static final int abc_list_menu_item_icon = 2131558432;
    public static final int abc_list_menu_item_layout = 2131558433;
    public static final int abc_list_menu_item_radio = 2131558434;
    public static final int abc_popup_menu_header_item_layout = 2131558435;
    public static final int abc_popup_menu_item_layout = 2131558436;
    public static final int abc_screen_content_include = 2131558437;
    public static final int abc_screen_simple = 2131558438;
    public static final int abc_screen_simple_overlay_action_mode = 2131558439;
    public static final int abc_screen_toolbar = 2131558440;
    public static final int abc_search_dropdown_item_icons_2line = 2131558441;
    public static final int abc_search_view = 2131558442;
    public static final int abc_select_dialog_material = 2131558443;
    public static final int abc_tooltip = 2131558444;
    /**
     * From here the values stop being consecutive (custom_dialog jumps to 2131558870), but they
     * still increase, so no two names share a value.
     */
    public static final int custom_dialog = 2131558870;
    public static final int notification_action = 2131559910;
    public static final int notification_action_tombstone = 2131559911;
    public static final int notification_template_custom_big = 2131559918;
    public static final int notification_template_icon_group = 2131559919;
    public static final int notification_template_part_chronometer = 2131559923;
    public static final int notification_template_part_time = 2131559924;
    public static final int select_dialog_item_material = 2131560706;
    public static final int select_dialog_multichoice_material = 2131560707;
    public static final int select_dialog_singlechoice_material = 2131560708;
    public static final int support_simple_spinner_dropdown_item = 2131560737;
}
