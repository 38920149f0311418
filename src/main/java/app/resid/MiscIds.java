/*
 * Declares eight compile-time int constants in one ascending run, 2130903043 to 2130903054, which
 * lies between the AnimationIds and DrawableIds ranges.
 */
package app.resid;

public final class MiscIds {
    public static final int eu_country = 2130903043;

    public static final int gift_desc_key = 2130903044;

    public static final int gift_desc_value = 2130903045;

    public static final int gift_title_key = 2130903046;

    public static final int gift_title_value = 2130903047;

    public static final int promotion_terms_of_service_permissions = 2130903048;

    /**
     * This jumps from 2130903048 to 2130903053, breaking the step of one the first six constants
     * keep.
     */
    public static final int show_privacy_country = 2130903053;

    public static final int target_country = 2130903054;
}
