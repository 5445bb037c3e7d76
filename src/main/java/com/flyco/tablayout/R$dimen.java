/*
 * Holds int keys for Android dimension resources, one public static final field per named size,
 * padding, elevation, radius, alpha or other measurement. Code gets a real measurement by passing
 * one of these keys to the Android Resources API. That API returns the value for the current
 * device configuration, so the numbers here are identifiers, not sizes. The class keeps no state
 * and has no methods, and its constructor is private, so the fields are only read as statics. No
 * two fields share a key: the values rise strictly from the first field to the last.
 */
package com.flyco.tablayout;

/**
 * Being final, the class cannot be subclassed, and the private constructor at the bottom means it
 * cannot be instantiated either. Every member is therefore read as a static field through the
 * class name.
 */
public final class R$dimen {
    /**
     * Each initializer is a constant expression, so Java copies the number into any class that
     * reads the field when that class is built, rather than reading it at run time. If a value
     * here changes and the classes that use it are not rebuilt, they keep passing the old key. The
     * abc_ group that starts here covers action bars, action buttons, alert dialogs, buttons,
     * controls, dialogs, dropdown items, edit text, lists, progress bars, search views, seek bars
     * and text sizes.
     */
    public static final int abc_action_bar_content_inset_material = 0x7f07002e;
    public static final int abc_action_bar_content_inset_with_nav = 0x7f07002f;
    public static final int abc_action_bar_default_height_material = 0x7f070030;
    public static final int abc_action_bar_default_padding_end_material = 0x7f070031;
    public static final int abc_action_bar_default_padding_start_material = 0x7f070032;
    public static final int abc_action_bar_elevation_material = 0x7f070033;
    public static final int abc_action_bar_icon_vertical_padding_material = 0x7f070034;
    public static final int abc_action_bar_overflow_padding_end_material = 0x7f070035;
    public static final int abc_action_bar_overflow_padding_start_material = 0x7f070036;
    /**
     * The stacked max-height and stacked tab max-width entries are two separate keys. Asking the
     * Resources API for one never yields the other, even though both sit under the action bar
     * prefix.
     */
    public static final int abc_action_bar_stacked_max_height = 0x7f070037;
    public static final int abc_action_bar_stacked_tab_max_width = 0x7f070038;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 0x7f070039;
    public static final int abc_action_bar_subtitle_top_margin_material = 0x7f07003a;
    public static final int abc_action_button_min_height_material = 0x7f07003b;
    public static final int abc_action_button_min_width_material = 0x7f07003c;
    public static final int abc_action_button_min_width_overflow_material = 0x7f07003d;
    public static final int abc_alert_dialog_button_bar_height = 0x7f07003e;
    public static final int abc_alert_dialog_button_dimen = 0x7f07003f;
    public static final int abc_button_inset_horizontal_material = 0x7f070040;
    public static final int abc_button_inset_vertical_material = 0x7f070041;
    public static final int abc_button_padding_horizontal_material = 0x7f070042;
    public static final int abc_button_padding_vertical_material = 0x7f070043;
    /**
     * The key only names an entry; the value behind it may differ between screen configurations.
     * Code that caches a looked-up size should look it up again when the configuration changes.
     */
    public static final int abc_cascading_menus_min_smallest_width = 0x7f070044;
    public static final int abc_config_prefDialogWidth = 0x7f070045;
    public static final int abc_control_corner_material = 0x7f070046;
    public static final int abc_control_inset_material = 0x7f070047;
    public static final int abc_control_padding_material = 0x7f070048;
    public static final int abc_dialog_corner_radius_material = 0x7f070049;
    /**
     * The four fixed height and width keys, major and minor, are independent lookups. A caller
     * that needs both axes must resolve each key itself.
     */
    public static final int abc_dialog_fixed_height_major = 0x7f07004a;
    public static final int abc_dialog_fixed_height_minor = 0x7f07004b;
    public static final int abc_dialog_fixed_width_major = 0x7f07004c;
    public static final int abc_dialog_fixed_width_minor = 0x7f07004d;
    public static final int abc_dialog_list_padding_bottom_no_buttons = 0x7f07004e;
    public static final int abc_dialog_list_padding_top_no_title = 0x7f07004f;
    public static final int abc_dialog_min_width_major = 0x7f070050;
    public static final int abc_dialog_min_width_minor = 0x7f070051;
    public static final int abc_dialog_padding_material = 0x7f070052;
    public static final int abc_dialog_padding_top_material = 0x7f070053;
    public static final int abc_dialog_title_divider_material = 0x7f070054;
    /**
     * Names ending in _dark and _light are separate keys, one per theme variant. Passing the wrong
     * suffix still resolves and quietly returns the other variant's value rather than failing.
     */
    public static final int abc_disabled_alpha_material_dark = 0x7f070055;
    public static final int abc_disabled_alpha_material_light = 0x7f070056;
    public static final int abc_dropdownitem_icon_width = 0x7f070057;
    public static final int abc_dropdownitem_text_padding_left = 0x7f070058;
    public static final int abc_dropdownitem_text_padding_right = 0x7f070059;
    public static final int abc_edit_text_inset_bottom_material = 0x7f07005a;
    public static final int abc_edit_text_inset_horizontal_material = 0x7f07005b;
    public static final int abc_edit_text_inset_top_material = 0x7f07005c;
    public static final int abc_floating_window_z = 0x7f07005d;
    public static final int abc_list_item_height_large_material = 0x7f07005e;
    public static final int abc_list_item_height_material = 0x7f07005f;
    public static final int abc_list_item_height_small_material = 0x7f070060;
    public static final int abc_list_item_padding_horizontal_material = 0x7f070061;
    public static final int abc_panel_menu_list_width = 0x7f070062;
    public static final int abc_progress_bar_height_material = 0x7f070063;
    public static final int abc_search_view_preferred_height = 0x7f070064;
    public static final int abc_search_view_preferred_width = 0x7f070065;
    public static final int abc_seekbar_track_background_height_material = 0x7f070066;
    public static final int abc_seekbar_track_progress_height_material = 0x7f070067;
    public static final int abc_select_dialog_padding_start_material = 0x7f070068;
    /**
     * The value jumps from 0x7f070068 on the line above to 0x7f07006c here. A key's value
     * therefore cannot be worked out from its position or from its neighbours; read it from its
     * own field.
     */
    public static final int abc_switch_padding = 0x7f07006c;
    /**
     * The text-size keys are resolved through the same dimension lookup as layout sizes. Any
     * conversion to pixels happens inside that lookup, not in this class.
     */
    public static final int abc_text_size_body_1_material = 0x7f07006d;
    public static final int abc_text_size_body_2_material = 0x7f07006e;
    public static final int abc_text_size_button_material = 0x7f07006f;
    public static final int abc_text_size_caption_material = 0x7f070070;
    public static final int abc_text_size_display_1_material = 0x7f070071;
    public static final int abc_text_size_display_2_material = 0x7f070072;
    public static final int abc_text_size_display_3_material = 0x7f070073;
    public static final int abc_text_size_display_4_material = 0x7f070074;
    public static final int abc_text_size_headline_material = 0x7f070075;
    public static final int abc_text_size_large_material = 0x7f070076;
    public static final int abc_text_size_medium_material = 0x7f070077;
    public static final int abc_text_size_menu_header_material = 0x7f070078;
    public static final int abc_text_size_menu_material = 0x7f070079;
    public static final int abc_text_size_small_material = 0x7f07007a;
    public static final int abc_text_size_subhead_material = 0x7f07007b;
    public static final int abc_text_size_subtitle_material_toolbar = 0x7f07007c;
    public static final int abc_text_size_title_material = 0x7f07007d;
    public static final int abc_text_size_title_material_toolbar = 0x7f07007e;
    /**
     * This lone appcompat_ key sits between the abc_ and cardview_ groups. It shows another gap:
     * the field above is 0x7f07007e and this one is 0x7f0700b7.
     */
    public static final int appcompat_dialog_background_inset = 0x7f0700b7;
    /**
     * The three cardview_ keys, for shadow inset, elevation and radius, are consecutive values
     * from 0x7f0700e9 to 0x7f0700eb.
     */
    public static final int cardview_compat_inset_shadow = 0x7f0700e9;
    public static final int cardview_default_elevation = 0x7f0700ea;
    public static final int cardview_default_radius = 0x7f0700eb;
    public static final int compat_button_inset_horizontal_material = 0x7f0700fb;
    public static final int compat_button_inset_vertical_material = 0x7f0700fc;
    public static final int compat_button_padding_horizontal_material = 0x7f0700fd;
    public static final int compat_button_padding_vertical_material = 0x7f0700fe;
    public static final int compat_control_corner_material = 0x7f0700ff;
    public static final int compat_notification_large_icon_max_height = 0x7f070100;
    public static final int compat_notification_large_icon_max_width = 0x7f070101;
    /**
     * The design_ group runs from 0x7f07010a to 0x7f070139. It covers app bar, bottom navigation,
     * bottom sheet, floating action button, navigation, snackbar, tab and text input entries.
     */
    public static final int design_appbar_elevation = 0x7f07010a;
    public static final int design_bottom_navigation_active_item_max_width = 0x7f07010b;
    public static final int design_bottom_navigation_active_item_min_width = 0x7f07010c;
    public static final int design_bottom_navigation_active_text_size = 0x7f07010d;
    public static final int design_bottom_navigation_elevation = 0x7f07010e;
    public static final int design_bottom_navigation_height = 0x7f07010f;
    public static final int design_bottom_navigation_icon_size = 0x7f070110;
    public static final int design_bottom_navigation_item_max_width = 0x7f070111;
    public static final int design_bottom_navigation_item_min_width = 0x7f070112;
    public static final int design_bottom_navigation_margin = 0x7f070114;
    public static final int design_bottom_navigation_shadow_height = 0x7f070115;
    public static final int design_bottom_navigation_text_size = 0x7f070116;
    public static final int design_bottom_sheet_elevation = 0x7f070117;
    public static final int design_bottom_sheet_modal_elevation = 0x7f070118;
    public static final int design_bottom_sheet_peek_height_min = 0x7f070119;
    public static final int design_fab_border_width = 0x7f07011a;
    public static final int design_fab_elevation = 0x7f07011b;
    public static final int design_fab_image_size = 0x7f07011c;
    public static final int design_fab_size_mini = 0x7f07011d;
    public static final int design_fab_size_normal = 0x7f07011e;
    public static final int design_fab_translation_z_hovered_focused = 0x7f07011f;
    public static final int design_fab_translation_z_pressed = 0x7f070120;
    public static final int design_navigation_elevation = 0x7f070121;
    public static final int design_navigation_icon_padding = 0x7f070122;
    public static final int design_navigation_icon_size = 0x7f070123;
    public static final int design_navigation_item_horizontal_padding = 0x7f070124;
    public static final int design_navigation_item_icon_padding = 0x7f070125;
    public static final int design_navigation_max_width = 0x7f070127;
    public static final int design_navigation_padding_bottom = 0x7f070128;
    public static final int design_navigation_separator_vertical_padding = 0x7f070129;
    public static final int design_snackbar_action_inline_max_width = 0x7f07012a;
    public static final int design_snackbar_action_text_color_alpha = 0x7f07012b;
    public static final int design_snackbar_background_corner_radius = 0x7f07012c;
    public static final int design_snackbar_elevation = 0x7f07012d;
    public static final int design_snackbar_extra_spacing_horizontal = 0x7f07012e;
    public static final int design_snackbar_max_width = 0x7f07012f;
    public static final int design_snackbar_min_width = 0x7f070130;
    public static final int design_snackbar_padding_horizontal = 0x7f070131;
    public static final int design_snackbar_padding_vertical = 0x7f070132;
    public static final int design_snackbar_padding_vertical_2lines = 0x7f070133;
    public static final int design_snackbar_text_size = 0x7f070134;
    /**
     * These tab keys, for max width, scrollable min width and the one-line and two-line text
     * sizes, are the only tab-named entries in this class. Any other tab measurement has to come
     * from elsewhere.
     */
    public static final int design_tab_max_width = 0x7f070135;
    public static final int design_tab_scrollable_min_width = 0x7f070136;
    public static final int design_tab_text_size = 0x7f070137;
    public static final int design_tab_text_size_2line = 0x7f070138;
    public static final int design_textinput_caption_translate_y = 0x7f070139;
    public static final int disabled_alpha_material_dark = 0x7f07013d;
    public static final int disabled_alpha_material_light = 0x7f07013e;
    /**
     * The fastscroll_ keys name thickness, margin and minimum range as three consecutive values.
     */
    public static final int fastscroll_default_thickness = 0x7f070281;
    public static final int fastscroll_margin = 0x7f070282;
    public static final int fastscroll_minimum_range = 0x7f070283;
    public static final int highlight_alpha_material_colored = 0x7f0702c9;
    public static final int highlight_alpha_material_dark = 0x7f0702ca;
    public static final int highlight_alpha_material_light = 0x7f0702cb;
    public static final int hint_alpha_material_dark = 0x7f0702cc;
    public static final int hint_alpha_material_light = 0x7f0702cd;
    public static final int hint_pressed_alpha_material_dark = 0x7f0702ce;
    public static final int hint_pressed_alpha_material_light = 0x7f0702cf;
    /**
     * The item_touch_helper_ entries name a per-frame drag-scroll limit and two swipe-escape
     * velocities, yet they are fetched like any other dimension key. Any meaning as a rate is up
     * to the caller.
     */
    public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f070304;
    public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f070305;
    public static final int item_touch_helper_swipe_escape_velocity = 0x7f070306;
    /**
     * The emphasis keys skip a value between material_emphasis_disabled (0x7f0704bd) and
     * material_emphasis_high_type (0x7f0704bf), a further case where neighbours do not predict a
     * value.
     */
    public static final int material_emphasis_disabled = 0x7f0704bd;
    public static final int material_emphasis_high_type = 0x7f0704bf;
    public static final int material_emphasis_medium = 0x7f0704c0;
    /**
     * The mtrl_ group is the largest, running from 0x7f0704fc to 0x7f0705c1. It covers alert
     * dialogs, badges, bottom app bars, buttons, calendars, cards, chips, dropdown menus, floating
     * action buttons, ripples, navigation, shapes, sliders, snackbars, switches, text input,
     * toolbars, tooltips and transitions.
     */
    public static final int mtrl_alert_dialog_background_inset_bottom = 0x7f0704fc;
    public static final int mtrl_alert_dialog_background_inset_end = 0x7f0704fd;
    public static final int mtrl_alert_dialog_background_inset_start = 0x7f0704fe;
    public static final int mtrl_alert_dialog_background_inset_top = 0x7f0704ff;
    public static final int mtrl_alert_dialog_picker_background_inset = 0x7f070500;
    public static final int mtrl_badge_horizontal_edge_offset = 0x7f070501;
    public static final int mtrl_badge_long_text_horizontal_padding = 0x7f070502;
    public static final int mtrl_badge_text_horizontal_edge_offset = 0x7f070504;
    public static final int mtrl_badge_text_size = 0x7f070505;
    /**
     * The mixed-case fabOffsetEndMode is listed before fab_bottom_margin because the list follows
     * character-code order, in which uppercase letters sort before the underscore. Any new field
     * placed by hand should keep that order so values keep rising down the list.
     */
    public static final int mtrl_bottomappbar_fabOffsetEndMode = 0x7f070509;
    public static final int mtrl_bottomappbar_fab_bottom_margin = 0x7f07050a;
    public static final int mtrl_bottomappbar_fab_cradle_margin = 0x7f07050b;
    public static final int mtrl_bottomappbar_fab_cradle_rounded_corner_radius = 0x7f07050c;
    public static final int mtrl_bottomappbar_fab_cradle_vertical_offset = 0x7f07050d;
    public static final int mtrl_bottomappbar_height = 0x7f07050e;
    public static final int mtrl_btn_corner_radius = 0x7f07050f;
    public static final int mtrl_btn_dialog_btn_min_width = 0x7f070510;
    public static final int mtrl_btn_disabled_elevation = 0x7f070511;
    public static final int mtrl_btn_disabled_z = 0x7f070512;
    public static final int mtrl_btn_elevation = 0x7f070513;
    public static final int mtrl_btn_focused_z = 0x7f070514;
    public static final int mtrl_btn_hovered_z = 0x7f070515;
    public static final int mtrl_btn_icon_btn_padding_left = 0x7f070516;
    public static final int mtrl_btn_icon_padding = 0x7f070517;
    public static final int mtrl_btn_inset = 0x7f070518;
    public static final int mtrl_btn_letter_spacing = 0x7f070519;
    public static final int mtrl_btn_padding_bottom = 0x7f07051b;
    public static final int mtrl_btn_padding_left = 0x7f07051c;
    public static final int mtrl_btn_padding_right = 0x7f07051d;
    public static final int mtrl_btn_padding_top = 0x7f07051e;
    public static final int mtrl_btn_pressed_z = 0x7f07051f;
    public static final int mtrl_btn_stroke_size = 0x7f070521;
    public static final int mtrl_btn_text_btn_icon_padding = 0x7f070522;
    public static final int mtrl_btn_text_btn_padding_left = 0x7f070523;
    public static final int mtrl_btn_text_btn_padding_right = 0x7f070524;
    public static final int mtrl_btn_text_size = 0x7f070525;
    public static final int mtrl_btn_z = 0x7f070526;
    /**
     * The calendar keys run without a gap from 0x7f070528 to 0x7f070550. The fullscreen variants
     * are separate entries, so a caller picks the key that matches the mode it is showing.
     */
    public static final int mtrl_calendar_action_height = 0x7f070528;
    public static final int mtrl_calendar_action_padding = 0x7f070529;
    public static final int mtrl_calendar_bottom_padding = 0x7f07052a;
    public static final int mtrl_calendar_content_padding = 0x7f07052b;
    public static final int mtrl_calendar_day_corner = 0x7f07052c;
    public static final int mtrl_calendar_day_height = 0x7f07052d;
    public static final int mtrl_calendar_day_horizontal_padding = 0x7f07052e;
    public static final int mtrl_calendar_day_today_stroke = 0x7f07052f;
    public static final int mtrl_calendar_day_vertical_padding = 0x7f070530;
    public static final int mtrl_calendar_day_width = 0x7f070531;
    public static final int mtrl_calendar_days_of_week_height = 0x7f070532;
    public static final int mtrl_calendar_dialog_background_inset = 0x7f070533;
    public static final int mtrl_calendar_header_content_padding = 0x7f070534;
    public static final int mtrl_calendar_header_content_padding_fullscreen = 0x7f070535;
    public static final int mtrl_calendar_header_divider_thickness = 0x7f070536;
    public static final int mtrl_calendar_header_height = 0x7f070537;
    public static final int mtrl_calendar_header_height_fullscreen = 0x7f070538;
    public static final int mtrl_calendar_header_selection_line_height = 0x7f070539;
    public static final int mtrl_calendar_header_text_padding = 0x7f07053a;
    public static final int mtrl_calendar_header_toggle_margin_bottom = 0x7f07053b;
    public static final int mtrl_calendar_header_toggle_margin_top = 0x7f07053c;
    public static final int mtrl_calendar_landscape_header_width = 0x7f07053d;
    public static final int mtrl_calendar_maximum_default_fullscreen_minor_axis = 0x7f07053e;
    public static final int mtrl_calendar_month_horizontal_padding = 0x7f07053f;
    public static final int mtrl_calendar_month_vertical_padding = 0x7f070540;
    public static final int mtrl_calendar_navigation_bottom_padding = 0x7f070541;
    public static final int mtrl_calendar_navigation_height = 0x7f070542;
    public static final int mtrl_calendar_navigation_top_padding = 0x7f070543;
    public static final int mtrl_calendar_pre_l_text_clip_padding = 0x7f070544;
    public static final int mtrl_calendar_selection_baseline_to_top_fullscreen = 0x7f070545;
    public static final int mtrl_calendar_selection_text_baseline_to_bottom = 0x7f070546;
    public static final int mtrl_calendar_selection_text_baseline_to_bottom_fullscreen = 0x7f070547;
    public static final int mtrl_calendar_selection_text_baseline_to_top = 0x7f070548;
    public static final int mtrl_calendar_text_input_padding_top = 0x7f070549;
    public static final int mtrl_calendar_title_baseline_to_top = 0x7f07054a;
    public static final int mtrl_calendar_title_baseline_to_top_fullscreen = 0x7f07054b;
    public static final int mtrl_calendar_year_corner = 0x7f07054c;
    public static final int mtrl_calendar_year_height = 0x7f07054d;
    public static final int mtrl_calendar_year_horizontal_padding = 0x7f07054e;
    public static final int mtrl_calendar_year_vertical_padding = 0x7f07054f;
    public static final int mtrl_calendar_year_width = 0x7f070550;
    public static final int mtrl_card_checked_icon_margin = 0x7f070551;
    public static final int mtrl_card_checked_icon_size = 0x7f070552;
    public static final int mtrl_card_corner_radius = 0x7f070553;
    public static final int mtrl_card_dragged_z = 0x7f070554;
    public static final int mtrl_card_elevation = 0x7f070555;
    public static final int mtrl_card_spacing = 0x7f070556;
    public static final int mtrl_chip_pressed_translation_z = 0x7f070557;
    public static final int mtrl_chip_text_size = 0x7f070558;
    public static final int mtrl_exposed_dropdown_menu_popup_elevation = 0x7f070559;
    public static final int mtrl_exposed_dropdown_menu_popup_vertical_offset = 0x7f07055a;
    public static final int mtrl_exposed_dropdown_menu_popup_vertical_padding = 0x7f07055b;
    public static final int mtrl_extended_fab_bottom_padding = 0x7f07055c;
    public static final int mtrl_extended_fab_disabled_elevation = 0x7f07055d;
    public static final int mtrl_extended_fab_disabled_translation_z = 0x7f07055e;
    public static final int mtrl_extended_fab_elevation = 0x7f07055f;
    public static final int mtrl_extended_fab_end_padding = 0x7f070560;
    public static final int mtrl_extended_fab_end_padding_icon = 0x7f070561;
    public static final int mtrl_extended_fab_icon_size = 0x7f070562;
    public static final int mtrl_extended_fab_icon_text_spacing = 0x7f070563;
    public static final int mtrl_extended_fab_min_height = 0x7f070564;
    public static final int mtrl_extended_fab_min_width = 0x7f070565;
    public static final int mtrl_extended_fab_start_padding = 0x7f070566;
    public static final int mtrl_extended_fab_start_padding_icon = 0x7f070567;
    public static final int mtrl_extended_fab_top_padding = 0x7f070568;
    public static final int mtrl_extended_fab_translation_z_base = 0x7f070569;
    public static final int mtrl_extended_fab_translation_z_hovered_focused = 0x7f07056a;
    public static final int mtrl_extended_fab_translation_z_pressed = 0x7f07056b;
    public static final int mtrl_fab_elevation = 0x7f07056c;
    public static final int mtrl_fab_min_touch_target = 0x7f07056d;
    public static final int mtrl_fab_translation_z_hovered_focused = 0x7f07056e;
    public static final int mtrl_fab_translation_z_pressed = 0x7f07056f;
    /**
     * The high and low ripple alpha keys each come in default, focused, hovered and pressed forms.
     * That gives eight independent lookups, one per state and level.
     */
    public static final int mtrl_high_ripple_default_alpha = 0x7f070570;
    public static final int mtrl_high_ripple_focused_alpha = 0x7f070571;
    public static final int mtrl_high_ripple_hovered_alpha = 0x7f070572;
    public static final int mtrl_high_ripple_pressed_alpha = 0x7f070573;
    public static final int mtrl_low_ripple_default_alpha = 0x7f070574;
    public static final int mtrl_low_ripple_focused_alpha = 0x7f070575;
    public static final int mtrl_low_ripple_hovered_alpha = 0x7f070576;
    public static final int mtrl_low_ripple_pressed_alpha = 0x7f070577;
    public static final int mtrl_min_touch_target_size = 0x7f070578;
    public static final int mtrl_navigation_elevation = 0x7f07057b;
    public static final int mtrl_navigation_item_horizontal_padding = 0x7f07057c;
    public static final int mtrl_navigation_item_icon_padding = 0x7f07057d;
    public static final int mtrl_navigation_item_icon_size = 0x7f07057e;
    public static final int mtrl_navigation_item_shape_horizontal_margin = 0x7f07057f;
    public static final int mtrl_navigation_item_shape_vertical_margin = 0x7f070580;
    /**
     * The large, medium and small component corner sizes are three keys in a row. The size values
     * live in the resources, not in these numbers.
     */
    public static final int mtrl_shape_corner_size_large_component = 0x7f070598;
    public static final int mtrl_shape_corner_size_medium_component = 0x7f070599;
    public static final int mtrl_shape_corner_size_small_component = 0x7f07059a;
    public static final int mtrl_slider_halo_radius = 0x7f07059b;
    public static final int mtrl_slider_label_padding = 0x7f07059c;
    public static final int mtrl_slider_label_radius = 0x7f07059d;
    public static final int mtrl_slider_label_square_side = 0x7f07059e;
    public static final int mtrl_slider_thumb_elevation = 0x7f07059f;
    public static final int mtrl_slider_thumb_radius = 0x7f0705a0;
    public static final int mtrl_slider_track_height = 0x7f0705a3;
    public static final int mtrl_slider_track_side_padding = 0x7f0705a4;
    public static final int mtrl_slider_widget_height = 0x7f0705a5;
    public static final int mtrl_snackbar_action_text_color_alpha = 0x7f0705a6;
    public static final int mtrl_snackbar_background_corner_radius = 0x7f0705a7;
    public static final int mtrl_snackbar_background_overlay_color_alpha = 0x7f0705a8;
    public static final int mtrl_snackbar_margin = 0x7f0705a9;
    public static final int mtrl_switch_thumb_elevation = 0x7f0705ad;
    public static final int mtrl_textinput_box_corner_radius_medium = 0x7f0705b2;
    public static final int mtrl_textinput_box_corner_radius_small = 0x7f0705b3;
    public static final int mtrl_textinput_box_label_cutout_padding = 0x7f0705b4;
    public static final int mtrl_textinput_box_stroke_width_default = 0x7f0705b5;
    public static final int mtrl_textinput_box_stroke_width_focused = 0x7f0705b6;
    public static final int mtrl_textinput_counter_margin_start = 0x7f0705b7;
    public static final int mtrl_textinput_end_icon_margin_start = 0x7f0705b8;
    public static final int mtrl_textinput_outline_box_expanded_padding = 0x7f0705b9;
    public static final int mtrl_textinput_start_icon_margin_end = 0x7f0705ba;
    public static final int mtrl_toolbar_default_height = 0x7f0705bb;
    /**
     * The camelCase tooltip keys (arrowSize, cornerSize, minHeight, minWidth) sit under the mtrl_
     * prefix. They are distinct from the lowercase tooltip_ keys near the end of the class.
     */
    public static final int mtrl_tooltip_arrowSize = 0x7f0705bc;
    public static final int mtrl_tooltip_cornerSize = 0x7f0705bd;
    public static final int mtrl_tooltip_minHeight = 0x7f0705be;
    public static final int mtrl_tooltip_minWidth = 0x7f0705bf;
    public static final int mtrl_tooltip_padding = 0x7f0705c0;
    public static final int mtrl_transition_shared_axis_slide_distance = 0x7f0705c1;
    /**
     * The notification_ group starts at 0x7f0709f6, a large jump from the mtrl_ group's last key,
     * 0x7f0705c1. The group then runs without a gap to 0x7f070a04.
     */
    public static final int notification_action_icon_size = 0x7f0709f6;
    public static final int notification_action_text_size = 0x7f0709f7;
    public static final int notification_big_circle_margin = 0x7f0709f8;
    public static final int notification_content_margin_start = 0x7f0709f9;
    public static final int notification_large_icon_height = 0x7f0709fa;
    public static final int notification_large_icon_width = 0x7f0709fb;
    public static final int notification_main_column_padding_top = 0x7f0709fc;
    public static final int notification_media_narrow_margin = 0x7f0709fd;
    public static final int notification_right_icon_size = 0x7f0709fe;
    public static final int notification_right_side_padding_top = 0x7f0709ff;
    public static final int notification_small_icon_background_padding = 0x7f070a00;
    public static final int notification_small_icon_size_as_large = 0x7f070a01;
    public static final int notification_subtext_size = 0x7f070a02;
    public static final int notification_top_pad = 0x7f070a03;
    public static final int notification_top_pad_large_text = 0x7f070a04;
    /**
     * The tooltip_ keys hold the highest values, 0x7f070d85 to 0x7f070d8c. They cover corner
     * radius, padding, margin, anchor offsets and vertical offsets for touch and non-touch input.
     */
    public static final int tooltip_corner_radius = 0x7f070d85;
    public static final int tooltip_horizontal_padding = 0x7f070d86;
    public static final int tooltip_margin = 0x7f070d87;
    public static final int tooltip_precise_anchor_extra_offset = 0x7f070d88;
    public static final int tooltip_precise_anchor_threshold = 0x7f070d89;
    public static final int tooltip_vertical_padding = 0x7f070d8a;
    public static final int tooltip_y_offset_non_touch = 0x7f070d8b;
    public static final int tooltip_y_offset_touch = 0x7f070d8c;

    /**
     * The private constructor blocks creating objects of this type. Callers only read the static
     * fields, and nothing inside the class calls this constructor.
     */
    private R$dimen() {
    }
}
