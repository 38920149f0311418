/*
 * Maps each name to a fixed int through public static final fields, so other code can refer to a
 * numbered entry by name instead of by its raw number. Every field is initialised with a literal,
 * which makes each one a compile-time constant. The Java compiler copies that number into every
 * class that reads it, so a changed value reaches a caller only after that caller is recompiled as
 * well. The fields carry no state and need no setup or call order before they are read. Values
 * rise strictly from top to bottom, and no two fields share a value.
 */
package app.resid;

/**
 * Declared final so it cannot be subclassed; with no constructor declared, Java supplies an
 * implicit public no-argument one, but an instance would hold nothing because every member is
 * static.
 */
public final class StringResources {

    /**
     * This is the smallest value in the class, 2131820544. The 27 names from here through
     * abc_toolbar_collapse_description run without a gap up to 2131820570, so within this run each
     * value is the one above it plus one.
     */
    public static final int abc_action_bar_home_description = 2131820544;

    public static final int abc_action_bar_up_description = 2131820545;

    public static final int abc_action_menu_overflow_description = 2131820546;

    public static final int abc_action_mode_done = 2131820547;

    public static final int abc_activity_chooser_view_see_all = 2131820548;

    public static final int abc_activitychooserview_choose_application = 2131820549;

    public static final int abc_capital_off = 2131820550;

    public static final int abc_capital_on = 2131820551;

    public static final int abc_menu_alt_shortcut_label = 2131820552;

    public static final int abc_menu_ctrl_shortcut_label = 2131820553;

    public static final int abc_menu_delete_shortcut_label = 2131820554;

    public static final int abc_menu_enter_shortcut_label = 2131820555;

    public static final int abc_menu_function_shortcut_label = 2131820556;

    public static final int abc_menu_meta_shortcut_label = 2131820557;

    public static final int abc_menu_shift_shortcut_label = 2131820558;

    public static final int abc_menu_space_shortcut_label = 2131820559;

    public static final int abc_menu_sym_shortcut_label = 2131820560;

    public static final int abc_prepend_shortcut_label = 2131820561;

    public static final int abc_search_hint = 2131820562;

    public static final int abc_searchview_description_clear = 2131820563;

    public static final int abc_searchview_description_query = 2131820564;

    public static final int abc_searchview_description_search = 2131820565;

    public static final int abc_searchview_description_submit = 2131820566;

    public static final int abc_searchview_description_voice = 2131820567;

    public static final int abc_shareactionprovider_share_with = 2131820568;

    public static final int abc_shareactionprovider_share_with_application = 2131820569;

    public static final int abc_toolbar_collapse_description = 2131820570;

    /**
     * Continues directly after the abc_ run at 2131820571, and ad_install_advertiser_app follows
     * at 2131820572.
     */
    public static final int ad = 2131820571;

    public static final int ad_install_advertiser_app = 2131820572;

    /**
     * The sequence jumps here from 2131820572 to 2131820583, so a number lying between two
     * neighbouring fields need not belong to any name in this class; a lookup from value to name
     * must treat an unlisted number as unknown rather than round it to a neighbour.
     */
    public static final int androidx_startup = 2131820583;

    public static final int common_google_play_services_unknown_issue = 2131820642;

    public static final int content_tips = 2131820652;

    /**
     * The fenvaro_ entries keep the ascending order but are not always one apart: fenvaro_accept
     * is 2131820653 and fenvaro_ar_camera is 2131820655, and no field in this class holds
     * 2131820654.
     */
    public static final int fenvaro_accept = 2131820653;

    /**
     * A base name followed by its _v1_desc to _v4_desc fields forms five consecutive values,
     * 2131820655 to 2131820659, so for this family the value of variant n equals the base plus n,
     * for example v3 is 2131820655 + 3 = 2131820658.
     */
    public static final int fenvaro_ar_camera = 2131820655;

    public static final int fenvaro_ar_camera_v1_desc = 2131820656;

    public static final int fenvaro_ar_camera_v2_desc = 2131820657;

    public static final int fenvaro_ar_camera_v3_desc = 2131820658;

    public static final int fenvaro_ar_camera_v4_desc = 2131820659;

    public static final int fenvaro_bass_booster = 2131820660;

    public static final int fenvaro_bass_booster_v1_desc = 2131820661;

    public static final int fenvaro_bass_booster_v2_desc = 2131820662;

    public static final int fenvaro_bass_booster_v3_desc = 2131820663;

    public static final int fenvaro_bass_booster_v4_desc = 2131820664;

    public static final int fenvaro_beauty_camera = 2131820665;

    public static final int fenvaro_beauty_camera_v1_desc = 2131820666;

    public static final int fenvaro_beauty_camera_v2_desc = 2131820667;

    public static final int fenvaro_beauty_camera_v3_desc = 2131820668;

    public static final int fenvaro_beauty_camera_v4_desc = 2131820669;

    /**
     * The base-plus-n pattern does not hold for every family: fenvaro_browser is 2131820670 while
     * fenvaro_browser_v1_desc is 2131821025, which is 355 higher, so each variant has to be read
     * through its own field name.
     */
    public static final int fenvaro_browser = 2131820670;

    public static final int fenvaro_browser_v1_desc = 2131821025;

    public static final int fenvaro_bubble_level = 2131821031;

    public static final int fenvaro_bubble_level_v1_desc = 2131821032;

    /**
     * Here the pattern holds again: fenvaro_camera is 2131821033 and its v1 to v4 descriptions are
     * 2131821034 through 2131821037.
     */
    public static final int fenvaro_camera = 2131821033;

    public static final int fenvaro_camera_v1_desc = 2131821034;

    public static final int fenvaro_camera_v2_desc = 2131821035;

    public static final int fenvaro_camera_v3_desc = 2131821036;

    public static final int fenvaro_camera_v4_desc = 2131821037;

    public static final int fenvaro_category_app = 2131821039;

    public static final int fenvaro_category_game = 2131821040;

    public static final int fenvaro_compass = 2131821043;

    public static final int fenvaro_compass_v1_desc = 2131821044;

    public static final int fenvaro_deny = 2131821046;

    public static final int fenvaro_eq_dialog_title = 2131821047;

    /**
     * The four equalizer descriptions, 2131821048 to 2131821051, stand without a bare
     * fenvaro_equalizer field; the field just before them is fenvaro_eq_dialog_title at
     * 2131821047, so there is no base value to add an offset to.
     */
    public static final int fenvaro_equalizer_v1_desc = 2131821048;

    public static final int fenvaro_equalizer_v2_desc = 2131821049;

    public static final int fenvaro_equalizer_v3_desc = 2131821050;

    public static final int fenvaro_equalizer_v4_desc = 2131821051;

    public static final int fenvaro_exit = 2131821052;

    public static final int fenvaro_fail_to_load = 2131821053;

    public static final int fenvaro_feedback_and_suggestion_hint = 2131821054;

    public static final int fenvaro_file_manager = 2131821055;

    public static final int fenvaro_file_manager_v1_desc = 2131821056;

    public static final int fenvaro_file_share = 2131821057;

    public static final int fenvaro_file_share_v1_desc = 2131821058;

    public static final int fenvaro_flash_light = 2131821059;

    public static final int fenvaro_flash_light_v1_desc = 2131821060;

    public static final int fenvaro_hd_camera = 2131821063;

    public static final int fenvaro_hd_camera_v1_desc = 2131821064;

    public static final int fenvaro_hd_camera_v2_desc = 2131821065;

    public static final int fenvaro_hd_camera_v3_desc = 2131821066;

    public static final int fenvaro_hd_camera_v4_desc = 2131821067;

    /**
     * Within the launcher family the v1 description is the base plus two, not plus one:
     * fenvaro_launcher is 2131821070, fenvaro_launcher_btn_agree takes 2131821071, and
     * fenvaro_launcher_v1_desc lands on 2131821072.
     */
    public static final int fenvaro_launcher = 2131821070;

    public static final int fenvaro_launcher_btn_agree = 2131821071;

    public static final int fenvaro_launcher_v1_desc = 2131821072;

    public static final int fenvaro_leave_this_page = 2131821073;

    public static final int fenvaro_leave_this_page_message = 2131821074;

    public static final int fenvaro_loading = 2131821075;

    public static final int fenvaro_music_cutter = 2131821077;

    public static final int fenvaro_music_cutter_v1_desc = 2131821078;

    public static final int fenvaro_music_eq_app_name = 2131821079;

    /**
     * As with the equalizer, the music player descriptions run 2131821080 to 2131821083 with no
     * bare fenvaro_music_player field; the preceding field is fenvaro_music_eq_app_name at
     * 2131821079.
     */
    public static final int fenvaro_music_player_v1_desc = 2131821080;

    public static final int fenvaro_music_player_v2_desc = 2131821081;

    public static final int fenvaro_music_player_v3_desc = 2131821082;

    public static final int fenvaro_music_player_v4_desc = 2131821083;

    public static final int fenvaro_next = 2131821084;

    public static final int fenvaro_no_network = 2131821085;

    public static final int fenvaro_note = 2131821086;

    public static final int fenvaro_note_v1_desc = 2131821087;

    public static final int fenvaro_pdf_scanner = 2131821088;

    public static final int fenvaro_pdf_scanner_v1_desc = 2131821089;

    public static final int fenvaro_photo_collage = 2131821090;

    public static final int fenvaro_photo_collage_v1_desc = 2131821091;

    public static final int fenvaro_photo_collage_v2_desc = 2131821092;

    public static final int fenvaro_photo_collage_v3_desc = 2131821093;

    public static final int fenvaro_photo_collage_v4_desc = 2131821094;

    /**
     * The photo editor family has five variants, v1 to v5, at 2131821095 through 2131821099, one
     * more than the four seen elsewhere, so the number of variants differs between families.
     */
    public static final int fenvaro_photo_editor_v1_desc = 2131821095;

    public static final int fenvaro_photo_editor_v2_desc = 2131821096;

    public static final int fenvaro_photo_editor_v3_desc = 2131821097;

    public static final int fenvaro_photo_editor_v4_desc = 2131821098;

    public static final int fenvaro_photo_editor_v5_desc = 2131821099;

    public static final int fenvaro_photo_gallery = 2131821100;

    public static final int fenvaro_photo_gallery_v1_desc = 2131821101;

    public static final int fenvaro_photo_gallery_v2_desc = 2131821102;

    public static final int fenvaro_photo_gallery_v3_desc = 2131821103;

    public static final int fenvaro_photo_gallery_v4_desc = 2131821104;

    public static final int fenvaro_photo_grid = 2131821105;

    public static final int fenvaro_photo_grid_v1_desc = 2131821106;

    public static final int fenvaro_photo_grid_v2_desc = 2131821107;

    public static final int fenvaro_photo_grid_v3_desc = 2131821108;

    public static final int fenvaro_photo_grid_v4_desc = 2131821109;

    public static final int fenvaro_photos_setwallpaper_setas_wallpaper = 2131821110;

    public static final int fenvaro_please_wait = 2131821111;

    public static final int fenvaro_qrcode_barcode_scanner = 2131821112;

    public static final int fenvaro_qrcode_barcode_scanner_v1_desc = 2131821113;

    public static final int fenvaro_rate = 2131821114;

    public static final int fenvaro_rate_feedback_message = 2131821115;

    public static final int fenvaro_rate_later = 2131821116;

    public static final int fenvaro_rate_review_message = 2131821117;

    public static final int fenvaro_remove_all_ads = 2131821118;

    public static final int fenvaro_ringtone_cutter = 2131821119;

    public static final int fenvaro_ringtone_cutter_v1_desc = 2131821120;

    public static final int fenvaro_screen_recorder = 2131821121;

    public static final int fenvaro_screen_recorder_v1_desc = 2131821122;

    public static final int fenvaro_select = 2131821123;

    public static final int fenvaro_selfie_camera = 2131821124;

    public static final int fenvaro_selfie_camera_v1_desc = 2131821125;

    public static final int fenvaro_selfie_camera_v2_desc = 2131821126;

    public static final int fenvaro_selfie_camera_v3_desc = 2131821127;

    public static final int fenvaro_selfie_camera_v4_desc = 2131821128;

    public static final int fenvaro_send_feedback = 2131821129;

    public static final int fenvaro_setting_privacypolicy_title = 2131821130;

    public static final int fenvaro_sound_meter = 2131821133;

    public static final int fenvaro_sound_meter_v1_desc = 2131821134;

    public static final int fenvaro_sound_recorder = 2131821135;

    public static final int fenvaro_sound_recorder_v1_desc = 2131821136;

    public static final int fenvaro_start = 2131821137;

    public static final int fenvaro_sticker_camera = 2131821138;

    public static final int fenvaro_sticker_camera_v1_desc = 2131821139;

    public static final int fenvaro_sticker_camera_v2_desc = 2131821140;

    public static final int fenvaro_sticker_camera_v3_desc = 2131821141;

    public static final int fenvaro_sticker_camera_v4_desc = 2131821142;

    public static final int fenvaro_submit = 2131821143;

    public static final int fenvaro_title_activity_filter_show = 2131821145;

    public static final int fenvaro_unlock_label = 2131821146;

    /**
     * The video editor descriptions, 2131821148 to 2131821151, likewise have no bare base field;
     * fenvaro_unlock_label at 2131821146 comes before them, and no field in this class holds
     * 2131821147.
     */
    public static final int fenvaro_video_editor_v1_desc = 2131821148;

    public static final int fenvaro_video_editor_v2_desc = 2131821149;

    public static final int fenvaro_video_editor_v3_desc = 2131821150;

    public static final int fenvaro_video_editor_v4_desc = 2131821151;

    public static final int fenvaro_video_maker = 2131821152;

    public static final int fenvaro_video_maker_v1_desc = 2131821153;

    public static final int fenvaro_video_maker_v2_desc = 2131821154;

    public static final int fenvaro_video_maker_v3_desc = 2131821155;

    public static final int fenvaro_video_maker_v4_desc = 2131821156;

    public static final int fenvaro_video_player = 2131821157;

    public static final int fenvaro_video_player_v1_desc = 2131821158;

    public static final int fenvaro_video_player_v2_desc = 2131821159;

    public static final int fenvaro_video_player_v3_desc = 2131821160;

    public static final int fenvaro_video_player_v4_desc = 2131821161;

    public static final int fenvaro_video_share = 2131821162;

    public static final int fenvaro_volume_boost = 2131821163;

    public static final int fenvaro_volume_boost_v1_desc = 2131821164;

    public static final int fenvaro_volume_boost_v2_desc = 2131821165;

    public static final int fenvaro_volume_boost_v3_desc = 2131821166;

    public static final int fenvaro_volume_boost_v4_desc = 2131821167;

    /**
     * fenvaro_wallpaper_v1_desc stands alone at 2131821169, with no base or further variant field
     * beside it; the field before it, fenvaro_volume_boost_v4_desc, is 2131821167.
     */
    public static final int fenvaro_wallpaper_v1_desc = 2131821169;

    public static final int fenvaro_warning = 2131821170;

    public static final int fenvaro_weather = 2131821171;

    public static final int fenvaro_weather_forecast = 2131821172;

    public static final int fenvaro_weather_forecast_v1_desc = 2131821173;

    public static final int fenvaro_weather_forecast_v2_desc = 2131821174;

    public static final int fenvaro_weather_forecast_v3_desc = 2131821175;

    public static final int fenvaro_weather_forecast_v4_desc = 2131821176;

    public static final int fenvaro_weather_radar = 2131821177;

    public static final int fenvaro_weather_radar_v1_desc = 2131821178;

    public static final int fenvaro_weather_radar_v2_desc = 2131821179;

    public static final int fenvaro_weather_radar_v3_desc = 2131821180;

    public static final int fenvaro_weather_radar_v4_desc = 2131821181;

    /**
     * fenvaro_weather is 2131821171, but its v1 to v4 descriptions sit at 2131821182 to
     * 2131821185, after the weather_forecast and weather_radar groups, so the first variant is
     * eleven above its base rather than one.
     */
    public static final int fenvaro_weather_v1_desc = 2131821182;

    public static final int fenvaro_weather_v2_desc = 2131821183;

    public static final int fenvaro_weather_v3_desc = 2131821184;

    public static final int fenvaro_weather_v4_desc = 2131821185;

    public static final int fenvaro_your_feedback_useful = 2131821188;

    /**
     * feedback_failed sorts before every fenvaro_ name in spelling, since "fee" precedes "fen",
     * yet carries the larger value 2131821235; declaration order here follows the numbers, not the
     * alphabet.
     */
    public static final int feedback_failed = 2131821235;

    public static final int get_coins = 2131821238;

    public static final int get_coins_success = 2131821239;

    public static final int gift_name = 2131821240;

    public static final int gift_title = 2131821241;

    public static final int hot_app = 2131821248;

    public static final int install_now = 2131821254;

    public static final int my_coins = 2131821378;

    public static final int popular_apps = 2131821411;

    public static final int promotion_game_game_center = 2131821413;

    public static final int promotion_game_game_desc = 2131821414;

    public static final int promotion_game_online_game_center = 2131821415;

    public static final int promotion_term_of_service_permission = 2131821416;

    public static final int promotion_term_of_service_privacy_policy = 2131821417;

    public static final int promotion_tips = 2131821418;

    public static final int rate_and_exit = 2131821419;

    public static final int rate_for_us = 2131821420;

    public static final int rate_hint = 2131821421;

    public static final int rate_install = 2131821422;

    public static final int rate_submitted = 2131821423;

    public static final int remove_action = 2131821425;

    public static final int remove_ads_success = 2131821426;

    public static final int remove_ads_tip1 = 2131821427;

    public static final int remove_ads_tip2 = 2131821428;

    public static final int remove_ads_tip3 = 2131821429;

    public static final int restart = 2131821430;

    public static final int search_menu_title = 2131821447;

    /**
     * Another wide jump: search_menu_title is 2131821447 and this field is 2131821558, 111 higher,
     * with no field in this class holding any value between them.
     */
    public static final int status_bar_notification_info_overflow = 2131821558;

    public static final int suggestion = 2131821559;

    public static final int sure_exit = 2131821560;

    public static final int terms_of_service_link = 2131821561;

    public static final int unlock_success = 2131821607;

    public static final int unlock_tip1 = 2131821608;

    public static final int unlock_tip2 = 2131821609;

    public static final int up_to_date = 2131821610;

    public static final int update_tip = 2131821612;

    /**
     * This is the largest value, 2131821613. Every field lies between 2131820544 and this number,
     * all below Integer.MAX_VALUE of 2147483647, so each fits a signed int as a positive value
     * with no overflow.
     */
    public static final int video_is_loading = 2131821613;

}
