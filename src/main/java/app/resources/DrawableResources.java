/*
 * Maps names to fixed integer identifiers for drawable resources, following the same pattern as
 * AnimatorResources: a final class holding only public static final int compile-time constants.
 * Those constants are inlined into callers at compile time, so any edit to a value needs every
 * dependent class recompiled. Values increase strictly in declaration order but with gaps between
 * runs. Because they are constants, they can serve as case labels in a switch.
 */
package app.resources;

/**
 * The class is final and declares no constructor, so it gets the implicit public no-argument
 * constructor. It has no instance state, so every use goes through the static fields.
 */
public final class DrawableResources {
  /**
   * This is the lowest value in the class, 2131230740. Each following constant is at least one
   * greater than the one before it, so sorted order and declaration order match.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131230740;

  public static final int abc_action_bar_item_background_material = 2131230741;

  public static final int abc_btn_borderless_material = 2131230742;

  public static final int abc_btn_check_material = 2131230743;

  public static final int abc_btn_check_material_anim = 2131230744;

  /**
   * Paired names like these two have values that differ by exactly one (2131230745 and
   * 2131230746). The numeric suffix in a name plays no part in its value.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 2131230745;

  public static final int abc_btn_check_to_on_mtrl_015 = 2131230746;

  public static final int abc_btn_colored_material = 2131230747;

  public static final int abc_btn_default_mtrl_shape = 2131230748;

  public static final int abc_btn_radio_material = 2131230749;

  public static final int abc_btn_radio_material_anim = 2131230750;

  public static final int abc_btn_radio_to_on_mtrl_000 = 2131230751;

  public static final int abc_btn_radio_to_on_mtrl_015 = 2131230752;

  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230753;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230754;

  public static final int abc_cab_background_internal_bg = 2131230755;

  public static final int abc_cab_background_top_material = 2131230756;

  public static final int abc_cab_background_top_mtrl_alpha = 2131230757;

  public static final int abc_control_background_material = 2131230758;

  public static final int abc_dialog_material_background = 2131230759;

  public static final int abc_edit_text_material = 2131230760;

  public static final int abc_ic_ab_back_material = 2131230761;

  public static final int abc_ic_arrow_drop_right_black_24dp = 2131230762;

  public static final int abc_ic_clear_material = 2131230763;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230764;

  public static final int abc_ic_go_search_api_material = 2131230765;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230766;

  public static final int abc_ic_menu_cut_mtrl_alpha = 2131230767;

  public static final int abc_ic_menu_overflow_material = 2131230768;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230769;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230770;

  public static final int abc_ic_menu_share_mtrl_alpha = 2131230771;

  public static final int abc_ic_search_api_material = 2131230772;

  public static final int abc_ic_voice_search_api_material = 2131230773;

  public static final int abc_item_background_holo_dark = 2131230774;

  public static final int abc_item_background_holo_light = 2131230775;

  public static final int abc_list_divider_material = 2131230776;

  public static final int abc_list_divider_mtrl_alpha = 2131230777;

  public static final int abc_list_focused_holo = 2131230778;

  public static final int abc_list_longpressed_holo = 2131230779;

  public static final int abc_list_pressed_holo_dark = 2131230780;

  public static final int abc_list_pressed_holo_light = 2131230781;

  public static final int abc_list_selector_background_transition_holo_dark = 2131230782;

  public static final int abc_list_selector_background_transition_holo_light = 2131230783;

  public static final int abc_list_selector_disabled_holo_dark = 2131230784;

  public static final int abc_list_selector_disabled_holo_light = 2131230785;

  public static final int abc_list_selector_holo_dark = 2131230786;

  public static final int abc_list_selector_holo_light = 2131230787;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230788;

  public static final int abc_popup_background_mtrl_mult = 2131230789;

  public static final int abc_ratingbar_indicator_material = 2131230790;

  public static final int abc_ratingbar_material = 2131230791;

  public static final int abc_ratingbar_small_material = 2131230792;

  public static final int abc_scrubber_control_off_mtrl_alpha = 2131230793;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230794;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230795;

  public static final int abc_scrubber_primary_mtrl_alpha = 2131230796;

  public static final int abc_scrubber_track_mtrl_alpha = 2131230797;

  public static final int abc_seekbar_thumb_material = 2131230798;

  public static final int abc_seekbar_tick_mark_material = 2131230799;

  public static final int abc_seekbar_track_material = 2131230800;

  public static final int abc_spinner_mtrl_am_alpha = 2131230801;

  /**
   * Holds 2131230802, the last value before a gap. The next constant jumps to 2131230805, so
   * 2131230803 and 2131230804 belong to no name here.
   */
  public static final int abc_spinner_textfield_background_material = 2131230802;

  public static final int abc_switch_thumb_material = 2131230805;

  public static final int abc_switch_track_mtrl_alpha = 2131230806;

  public static final int abc_tab_indicator_material = 2131230807;

  public static final int abc_tab_indicator_mtrl_alpha = 2131230808;

  public static final int abc_text_cursor_material = 2131230809;

  /**
   * Follows 2131230809 with 2131230813, skipping three values.
   */
  public static final int abc_textfield_activated_mtrl_alpha = 2131230813;

  public static final int abc_textfield_default_mtrl_alpha = 2131230814;

  public static final int abc_textfield_search_activated_mtrl_alpha = 2131230815;

  public static final int abc_textfield_search_default_mtrl_alpha = 2131230816;

  public static final int abc_textfield_search_material = 2131230817;

  public static final int abc_vector_test = 2131230818;

  /**
   * Jumps from 2131230818 to 2131230846, leaving 27 values unnamed. Code that walks a numeric
   * range of ids instead of the named fields would land on such holes.
   */
  public static final int avd_hide_password = 2131230846;

  public static final int avd_show_password = 2131230847;

  /**
   * Jumps from 2131230847 to 2131230884, leaving 36 values unnamed.
   */
  public static final int btn_checkbox_checked_mtrl = 2131230884;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230885;

  public static final int btn_checkbox_unchecked_mtrl = 2131230886;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230887;

  public static final int btn_radio_off_mtrl = 2131230888;

  public static final int btn_radio_off_to_on_mtrl_animation = 2131230889;

  public static final int btn_radio_on_mtrl = 2131230890;

  public static final int btn_radio_on_to_off_mtrl_animation = 2131230891;

  /**
   * Jumps from 2131230891 to 2131230937, leaving 45 values unnamed.
   */
  public static final int design_fab_background = 2131230937;

  public static final int design_ic_visibility = 2131230938;

  public static final int design_ic_visibility_off = 2131230939;

  public static final int design_password_eye = 2131230940;

  public static final int design_snackbar_background = 2131230941;

  /**
   * Jumps from 2131230941 to 2131231044, leaving 102 values unnamed. Because the ids are this
   * sparse, subtracting the first value does not give a compact array index.
   */
  public static final int ic_clock_black_24dp = 2131231044;

  /**
   * Jumps from 2131231044 to 2131231075, leaving 30 values unnamed.
   */
  public static final int ic_keyboard_black_24dp = 2131231075;

  public static final int ic_m3_chip_check = 2131231076;

  public static final int ic_m3_chip_checked_circle = 2131231077;

  public static final int ic_m3_chip_close = 2131231078;

  public static final int ic_mtrl_checked_circle = 2131231079;

  public static final int ic_mtrl_chip_checked_black = 2131231080;

  public static final int ic_mtrl_chip_checked_circle = 2131231081;

  public static final int ic_mtrl_chip_close_circle = 2131231082;

  /**
   * Jumps from 2131231082 to 2131231251, the largest gap in the class at 168 unnamed values. A run
   * of 29 consecutive values starts here and ends at navigation_empty_icon with 2131231279.
   */
  public static final int m3_appbar_background = 2131231251;

  public static final int m3_popupmenu_background_overlay = 2131231252;

  public static final int m3_radiobutton_ripple = 2131231253;

  public static final int m3_selection_control_ripple = 2131231254;

  public static final int m3_tabs_background = 2131231255;

  public static final int m3_tabs_line_indicator = 2131231256;

  public static final int m3_tabs_rounded_line_indicator = 2131231257;

  public static final int m3_tabs_transparent_background = 2131231258;

  public static final int material_cursor_drawable = 2131231259;

  public static final int material_ic_calendar_black_24dp = 2131231260;

  public static final int material_ic_clear_black_24dp = 2131231261;

  public static final int material_ic_edit_black_24dp = 2131231262;

  public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231263;

  public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231264;

  public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231265;

  public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231266;

  public static final int material_ic_menu_arrow_down_black_24dp = 2131231267;

  public static final int material_ic_menu_arrow_up_black_24dp = 2131231268;

  public static final int mtrl_dialog_background = 2131231269;

  public static final int mtrl_dropdown_arrow = 2131231270;

  public static final int mtrl_ic_arrow_drop_down = 2131231271;

  public static final int mtrl_ic_arrow_drop_up = 2131231272;

  public static final int mtrl_ic_cancel = 2131231273;

  public static final int mtrl_ic_error = 2131231274;

  public static final int mtrl_navigation_bar_item_background = 2131231275;

  public static final int mtrl_popupmenu_background = 2131231276;

  public static final int mtrl_popupmenu_background_overlay = 2131231277;

  public static final int mtrl_tabs_default_indicator = 2131231278;

  public static final int navigation_empty_icon = 2131231279;

  /**
   * Jumps from 2131231279 to 2131231283, leaving three values unnamed. It then starts a run of 12
   * consecutive values that ends at 2131231294.
   */
  public static final int notification_action_background = 2131231283;

  public static final int notification_bg = 2131231284;

  public static final int notification_bg_low = 2131231285;

  public static final int notification_bg_low_normal = 2131231286;

  public static final int notification_bg_low_pressed = 2131231287;

  public static final int notification_bg_normal = 2131231288;

  public static final int notification_bg_normal_pressed = 2131231289;

  public static final int notification_icon_background = 2131231290;

  public static final int notification_template_icon_bg = 2131231291;

  public static final int notification_template_icon_low_bg = 2131231292;

  public static final int notification_tile_bg = 2131231293;

  public static final int notify_panel_notification_icon_bg = 2131231294;

  /**
   * Jumps from 2131231294 to 2131231355, leaving 60 values unnamed.
   */
  public static final int test_custom_background = 2131231355;

  /**
   * Skips two values after 2131231355, namely 2131231356 and 2131231357.
   */
  public static final int tooltip_frame_dark = 2131231358;

  /**
   * This is the highest value in the class. The 142 constants occupy the 620 integers from
   * 2131230740 through 2131231359, so the gaps noted above add up to 478 unnamed values. All
   * values exceed two billion and lie within about 16.3 million of Integer.MAX_VALUE, so adding
   * offsets to them or summing them in int arithmetic can overflow.
   */
  public static final int tooltip_frame_light = 2131231359;
}
