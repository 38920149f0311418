/*
 * Holds compile-time int constants in one ascending run from 2131230740 to 2131231367, above every
 * value in AnimationIds and MiscIds, so no int repeats across the three classes and a value alone
 * tells which class it came from. Names are declared in alphabetical order and the values climb
 * with them, with gaps between many neighbours. Readers get each value copied in at compile time,
 * so edits here need those readers rebuilt. The plain int type gives no check that a value handed
 * to a caller came from this class rather than another.
 */
package app.resid;

public final class DrawableIds {
    /**
     * From here through abc_vector_test, 2131230740 to 2131230818, the values rise one step per
     * constant with no gap.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230740;

    public static final int abc_action_bar_item_background_material = 2131230741;

    public static final int abc_btn_borderless_material = 2131230742;

    public static final int abc_btn_check_material = 2131230743;

    public static final int abc_btn_check_material_anim = 2131230744;

    public static final int abc_btn_check_to_on_mtrl_000 = 2131230745;

    public static final int abc_btn_check_to_on_mtrl_015 = 2131230746;

    public static final int abc_btn_colored_material = 2131230747;

    public static final int abc_btn_default_mtrl_shape = 2131230748;

    public static final int abc_btn_radio_material = 2131230749;

    public static final int abc_btn_radio_material_anim = 2131230750;

    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230751;

    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230752;

    /**
     * The suffixes 00001 and 00012 sit on consecutive values, 2131230753 and 2131230754, so a
     * suffix is not an offset from any base.
     */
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

    public static final int abc_spinner_textfield_background_material = 2131230802;

    public static final int abc_star_black_48dp = 2131230803;

    public static final int abc_star_half_black_48dp = 2131230804;

    public static final int abc_switch_thumb_material = 2131230805;

    public static final int abc_switch_track_mtrl_alpha = 2131230806;

    public static final int abc_tab_indicator_material = 2131230807;

    public static final int abc_tab_indicator_mtrl_alpha = 2131230808;

    public static final int abc_text_cursor_material = 2131230809;

    public static final int abc_text_select_handle_left_mtrl = 2131230810;

    public static final int abc_text_select_handle_middle_mtrl = 2131230811;

    public static final int abc_text_select_handle_right_mtrl = 2131230812;

    public static final int abc_textfield_activated_mtrl_alpha = 2131230813;

    public static final int abc_textfield_default_mtrl_alpha = 2131230814;

    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230815;

    public static final int abc_textfield_search_default_mtrl_alpha = 2131230816;

    public static final int abc_textfield_search_material = 2131230817;

    public static final int abc_vector_test = 2131230818;

    /**
     * The value after abc_vector_test skips 2131230819; this is the first gap in the run.
     */
    public static final int ad_action_bg_shape = 2131230820;

    public static final int ad_black = 2131230821;

    public static final int ad_icon02 = 2131230822;

    public static final int ad_icon_ad_black = 2131230823;

    public static final int ad_white = 2131230824;

    /**
     * This jumps by 25, from 2131230824 to 2131230849.
     */
    public static final int big_ad_shape = 2131230849;

    /**
     * This jumps from 2131230849 to 2131230884, and the values are consecutive again from here
     * through 2131230893.
     */
    public static final int btn_checkbox_checked_mtrl = 2131230884;

    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230885;

    public static final int btn_checkbox_unchecked_mtrl = 2131230886;

    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230887;

    public static final int btn_radio_off_mtrl = 2131230888;

    public static final int btn_radio_off_to_on_mtrl_animation = 2131230889;

    public static final int btn_radio_on_mtrl = 2131230890;

    public static final int btn_radio_on_to_off_mtrl_animation = 2131230891;

    public static final int button_return = 2131230892;

    public static final int button_return_on = 2131230893;

    /**
     * This jumps from 2131230893 to 2131230942, and from here to drawable_start_ad_close the
     * values run one apart, up to 2131230979.
     */
    public static final int dialog_background = 2131230942;

    public static final int drawable_ad_prefecher = 2131230943;

    public static final int drawable_badge = 2131230944;

    public static final int drawable_bg_bottom_exit_dialog = 2131230945;

    public static final int drawable_bg_bottom_exit_dialog_ads = 2131230946;

    public static final int drawable_bg_bottom_exit_dialog_button = 2131230947;

    public static final int drawable_bg_bottom_exit_dialog_content = 2131230948;

    public static final int drawable_bg_bottom_rate_dialog_ads = 2131230949;

    public static final int drawable_bg_bottom_rate_dialog_install_button = 2131230950;

    public static final int drawable_bg_bottom_rate_dialog_rate_button = 2131230951;

    public static final int drawable_bg_exit_activity = 2131230952;

    public static final int drawable_bg_exit_activity_exit_btn = 2131230953;

    public static final int drawable_bg_exit_activity_rate_btn = 2131230954;

    public static final int drawable_bg_exit_dialog = 2131230955;

    public static final int drawable_bg_exit_dialog_ads = 2131230956;

    public static final int drawable_bg_exit_dialog_install_button = 2131230957;

    public static final int drawable_bg_exit_dialog_top_ads = 2131230958;

    public static final int drawable_bg_exit_gift_download_btn = 2131230959;

    public static final int drawable_bg_exit_popular_ads = 2131230960;

    public static final int drawable_bg_feedback_submit_btn = 2131230961;

    /**
     * The night variant takes the very next value, 2131230962, right after the plain one at
     * 2131230961.
     */
    public static final int drawable_bg_feedback_submit_btn_night = 2131230962;

    public static final int drawable_bg_game_layout = 2131230963;

    public static final int drawable_bg_native_ads_ad = 2131230964;

    public static final int drawable_bg_native_ads_button = 2131230965;

    public static final int drawable_bg_native_ads_fullscreen_landscape_cover = 2131230966;

    public static final int drawable_bg_native_ads_item_ad = 2131230967;

    public static final int drawable_bg_native_ads_item_open = 2131230968;

    public static final int drawable_bg_rewarded_enough_coin = 2131230969;

    public static final int drawable_bg_rewarded_get_coins = 2131230970;

    public static final int drawable_bg_splash_exit_button = 2131230971;

    public static final int drawable_exit_dialog_gift = 2131230972;

    public static final int drawable_exit_dialog_star = 2131230973;

    public static final int drawable_gift_install = 2131230974;

    public static final int drawable_launcher = 2131230975;

    public static final int drawable_rate_install_button = 2131230976;

    public static final int drawable_splash_bg = 2131230977;

    public static final int drawable_splash_dialog_start_button = 2131230978;

    public static final int drawable_start_ad_close = 2131230979;

    /**
     * This jumps from 2131230979 to 2131230984, and the next constant lies another 45 higher, at
     * 2131231029.
     */
    public static final int gift_default_icon = 2131230984;

    public static final int ic_ad = 2131231029;

    /**
     * Steps of two and three here (2131231029, 2131231031, 2131231033, 2131231036) show that names
     * adjacent in the file need not have adjacent values.
     */
    public static final int ic_add_pic = 2131231031;

    public static final int ic_ads = 2131231033;

    public static final int ic_app = 2131231036;

    public static final int ic_app_ad = 2131231037;

    public static final int ic_app_name = 2131231038;

    public static final int ic_app_name_horizontal = 2131231039;

    public static final int ic_app_on = 2131231040;

    public static final int ic_arrow_back_white_24dp = 2131231041;

    /**
     * From 2131231041 the values jump to 2131231053, then to 2131231060, 2131231065 and 2131231072
     * over the next few constants.
     */
    public static final int ic_delete = 2131231053;

    public static final int ic_exit_arrow = 2131231060;

    public static final int ic_game = 2131231065;

    public static final int ic_game_on = 2131231066;

    public static final int ic_gift_download = 2131231067;

    public static final int ic_google_play = 2131231072;

    /**
     * This jumps from 2131231072 to 2131231116, and the following nine constants run one apart, up
     * to 2131231124.
     */
    public static final int ic_promotion_ads = 2131231116;

    public static final int ic_promotion_default_icon = 2131231117;

    public static final int ic_promotion_exit_dialog_download = 2131231118;

    public static final int ic_promotion_new = 2131231119;

    /**
     * The five rating constants are consecutive, so within this run the n-star value is 2131231119
     * plus n; for n = 3 that gives 2131231122, matching ic_rating_3_star.
     */
    public static final int ic_rating_1_star = 2131231120;

    public static final int ic_rating_2_star = 2131231121;

    public static final int ic_rating_3_star = 2131231122;

    public static final int ic_rating_4_star = 2131231123;

    public static final int ic_rating_5_star = 2131231124;

    /**
     * This jumps from 2131231124 to 2131231148, and the values are consecutive through 2131231151.
     */
    public static final int ic_splash_top = 2131231148;

    public static final int ic_star_normal = 2131231149;

    public static final int ic_star_selected = 2131231150;

    public static final int ic_switch_ads = 2131231151;

    /**
     * This jumps from 2131231151 to 2131231171, and the next constant is one higher.
     */
    public static final int ic_update_check_for_update = 2131231171;

    public static final int ic_video_editor_ad = 2131231172;

    /**
     * The gift constants follow the text order of their names, not the number in them: icon_gift_1
     * is 2131231202, icon_gift_10 is 2131231203 and icon_gift_2 is 2131231213. The value for gift
     * n therefore cannot be found by adding n to this base, 2131231201.
     */
    public static final int icon_gift = 2131231201;

    public static final int icon_gift_1 = 2131231202;

    public static final int icon_gift_10 = 2131231203;

    public static final int icon_gift_11 = 2131231204;

    public static final int icon_gift_12 = 2131231205;

    public static final int icon_gift_13 = 2131231206;

    public static final int icon_gift_14 = 2131231207;

    public static final int icon_gift_15 = 2131231208;

    public static final int icon_gift_16 = 2131231209;

    public static final int icon_gift_17 = 2131231210;

    public static final int icon_gift_18 = 2131231211;

    public static final int icon_gift_19 = 2131231212;

    public static final int icon_gift_2 = 2131231213;

    public static final int icon_gift_20 = 2131231214;

    /**
     * icon_gift_3 through icon_gift_9 take 2131231215 to 2131231221, after icon_gift_20 at
     * 2131231214.
     */
    public static final int icon_gift_3 = 2131231215;

    public static final int icon_gift_4 = 2131231216;

    public static final int icon_gift_5 = 2131231217;

    public static final int icon_gift_6 = 2131231218;

    public static final int icon_gift_7 = 2131231219;

    public static final int icon_gift_8 = 2131231220;

    public static final int icon_gift_9 = 2131231221;

    /**
     * This jumps from 2131231221 to 2131231246. AnimationIds uses the same name with 2130772012,
     * so qualify by class when both are imported.
     */
    public static final int loading = 2131231246;

    public static final int loading_bg = 2131231247;

    /**
     * This jumps from 2131231247 to 2131231278, then steps two to 2131231280 on the next constant.
     */
    public static final int mtrl_tabs_default_indicator = 2131231278;

    public static final int newcount_bg = 2131231280;

    public static final int newcount_bg_little = 2131231281;

    /**
     * The value skips 2131231282. From here to notify_panel_notification_icon_bg the values are
     * consecutive, 2131231283 to 2131231294.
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
     * This jumps from 2131231294 to 2131231303, and the values run one apart through 2131231313.
     */
    public static final int press_bg = 2131231303;

    public static final int promotion_ads_drawable_bg_skip = 2131231304;

    public static final int promotion_ads_ic_banner_close = 2131231305;

    public static final int promotion_bg_terms_of_service_icon = 2131231306;

    public static final int promotion_drawable_dot = 2131231307;

    public static final int promotion_drawable_privacy_bg_reload = 2131231308;

    public static final int promotion_game_ic_game = 2131231309;

    public static final int promotion_game_ic_game_center = 2131231310;

    public static final int promotion_game_ic_game_center_bg = 2131231311;

    public static final int promotion_ic_feedback = 2131231312;

    public static final int promotion_slide_menu_ad_img = 2131231313;

    /**
     * The value skips 2131231314. From here to remove_adsbutton02_selector the values are
     * consecutive, ending at 2131231326.
     */
    public static final int rating_icon01_ad = 2131231315;

    public static final int recommend_ad_icon = 2131231316;

    public static final int remove_ads_button01 = 2131231317;

    public static final int remove_ads_button01_off = 2131231318;

    public static final int remove_ads_button01_on = 2131231319;

    public static final int remove_ads_button03 = 2131231320;

    public static final int remove_ads_icon01 = 2131231321;

    public static final int remove_ads_icon02 = 2131231322;

    public static final int remove_adsbutton01_selector = 2131231323;

    public static final int remove_adsbutton02 = 2131231324;

    public static final int remove_adsbutton02_on = 2131231325;

    public static final int remove_adsbutton02_selector = 2131231326;

    /**
     * This jumps from 2131231326 to 2131231329.
     */
    public static final int score_button_radio = 2131231329;

    public static final int score_button_radio_on = 2131231330;

    /**
     * This jumps from 2131231330 to 2131231339, and the next two constants follow one apart.
     */
    public static final int side_i_icon05 = 2131231339;

    public static final int sidebar_button08 = 2131231340;

    public static final int sidebar_ic6_no_ad = 2131231341;

    /**
     * This jumps from 2131231341 to 2131231350, and the values are consecutive through 2131231354.
     */
    public static final int start_ad_close_button01 = 2131231350;

    public static final int start_ad_close_button01_on = 2131231351;

    public static final int start_ad_close_button02 = 2131231352;

    public static final int start_ad_icon = 2131231353;

    public static final int start_ad_icon03 = 2131231354;

    /**
     * This jumps from 2131231354 to 2131231357, and the values are consecutive from here to the
     * end of the class.
     */
    public static final int tips_bg = 2131231357;

    public static final int tooltip_frame_dark = 2131231358;

    public static final int tooltip_frame_light = 2131231359;

    public static final int unlock_adsbutton01_selector = 2131231360;

    public static final int unlock_theme_button01 = 2131231361;

    public static final int unlock_theme_button01_on = 2131231362;

    public static final int unlock_theme_icon01 = 2131231363;

    public static final int update_button01 = 2131231364;

    public static final int update_button01_on = 2131231365;

    public static final int update_button02 = 2131231366;

    /**
     * At 2131231367 this is the highest value in this class and across all three constant classes.
     */
    public static final int update_button02_on = 2131231367;
}
