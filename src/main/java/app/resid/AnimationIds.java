/*
 * Declares compile-time int constants, one fixed value per name, in a single ascending run from
 * 2130771968 to 2130772016 that shares no value with MiscIds or DrawableIds. Each is static final
 * with a literal initializer, so Java copies the value into every class that reads it, and a
 * changed value only takes effect once those readers are recompiled. As plain ints they carry no
 * type, so nothing stops a caller from passing one where a constant from another class is meant.
 */
package app.resid;

public final class AnimationIds {
    /**
     * Values from here through 2130772000 rise by exactly one per constant, in declaration order.
     */
    public static final int abc_fade_in = 2130771968;

    public static final int abc_fade_out = 2130771969;

    public static final int abc_grow_fade_in_from_bottom = 2130771970;

    public static final int abc_popup_enter = 2130771971;

    public static final int abc_popup_exit = 2130771972;

    public static final int abc_shrink_fade_out_from_bottom = 2130771973;

    public static final int abc_slide_in_bottom = 2130771974;

    public static final int abc_slide_in_top = 2130771975;

    public static final int abc_slide_out_bottom = 2130771976;

    public static final int abc_slide_out_top = 2130771977;

    public static final int abc_tooltip_enter = 2130771978;

    public static final int abc_tooltip_exit = 2130771979;

    public static final int anim_alpha = 2130771980;

    public static final int anim_bottom_exit_rate_dialog_bottom_enter = 2130771981;

    public static final int anim_bottom_exit_rate_dialog_bottom_exit = 2130771982;

    public static final int anim_dialog_alpha_enter = 2130771983;

    public static final int anim_dialog_alpha_exit = 2130771984;

    public static final int anim_exit_dialog_enter_switch_image = 2130771985;

    public static final int anim_exit_dialog_exit_switch_image = 2130771986;

    public static final int anim_native_translate_enter = 2130771987;

    public static final int anim_translate = 2130771988;

    public static final int btn_checkbox_to_checked_box_inner_merged_animation = 2130771989;

    public static final int btn_checkbox_to_checked_box_outer_merged_animation = 2130771990;

    public static final int btn_checkbox_to_checked_icon_null_animation = 2130771991;

    public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 2130771992;

    public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 2130771993;

    public static final int btn_checkbox_to_unchecked_icon_null_animation = 2130771994;

    public static final int btn_radio_to_off_mtrl_dot_group_animation = 2130771995;

    public static final int btn_radio_to_off_mtrl_ring_outer_animation = 2130771996;

    public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 2130771997;

    public static final int btn_radio_to_on_mtrl_dot_group_animation = 2130771998;

    public static final int btn_radio_to_on_mtrl_ring_outer_animation = 2130771999;

    public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 2130772000;

    /**
     * The run jumps here from 2130772000 to 2130772007, and later steps are uneven too
     * (2130772009, 2130772012, 2130772016), so no value can be worked out from its neighbour.
     */
    public static final int flashanimation = 2130772007;

    public static final int fragment_fast_out_extra_slow_in = 2130772008;

    public static final int load_animation = 2130772009;

    /**
     * DrawableIds has a constant with the same name but a different value (2131231246 there), so
     * keep the class prefix wherever both are in scope.
     */
    public static final int loading = 2130772012;

    public static final int newcount_in = 2130772016;
}
