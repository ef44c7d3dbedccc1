/*
 * Holds int identifiers for animation resources, one public static final constant per name, for
 * code that refers to an animation by id rather than by name. The class is final, has only static
 * fields and no behaviour of its own, so it serves only as a namespace for these constants.
 */
package com.zennolix.forklift;

public final class R$anim {
    /**
     * Each value is one more than the field before it through the whole list, so every name has a
     * distinct id. These are compile-time constants that Java inlines into any class reading them,
     * so a changed value reaches those classes only when they are recompiled.
     */
    public static final int abc_fade_in = 0x7f010000;
    public static final int abc_fade_out = 0x7f010001;
    public static final int abc_grow_fade_in_from_bottom = 0x7f010002;
    public static final int abc_popup_enter = 0x7f010003;
    public static final int abc_popup_exit = 0x7f010004;
    public static final int abc_shrink_fade_out_from_bottom = 0x7f010005;
    public static final int abc_slide_in_bottom = 0x7f010006;
    public static final int abc_slide_in_top = 0x7f010007;
    public static final int abc_slide_out_bottom = 0x7f010008;
    public static final int abc_slide_out_top = 0x7f010009;
    public static final int abc_tooltip_enter = 0x7f01000a;
    public static final int abc_tooltip_exit = 0x7f01000b;
    public static final int bottom_dialog_enter = 0x7f01000c;
    public static final int bottom_dialog_exit = 0x7f01000d;
    public static final int comm_dlg_dismiss_anim = 0x7f01000e;
    public static final int comm_dlg_show_anim = 0x7f01000f;
    public static final int common_dialog_dismiss_anim = 0x7f010010;
    public static final int common_dialog_show_anim = 0x7f010011;
    public static final int design_bottom_sheet_slide_in = 0x7f010012;
    public static final int design_bottom_sheet_slide_out = 0x7f010013;
    public static final int design_snackbar_in = 0x7f010014;
    public static final int design_snackbar_out = 0x7f010015;
    public static final int disappear = 0x7f010016;
    public static final int fade_in = 0x7f010017;
    /**
     * Names run in alphabetical order with ids following that order, which is why the six
     * shrink_from_ entries come after pump and rotate rather than beside the matching six
     * grow_from_ ones.
     */
    public static final int grow_from_bottom = 0x7f010018;
    public static final int grow_from_bottomleft_to_topright = 0x7f010019;
    public static final int grow_from_bottomright_to_topleft = 0x7f01001a;
    public static final int grow_from_top = 0x7f01001b;
    public static final int grow_from_topleft_to_bottomright = 0x7f01001c;
    public static final int grow_from_topright_to_bottomleft = 0x7f01001d;
    public static final int pump_bottom = 0x7f01001e;
    public static final int pump_top = 0x7f01001f;
    public static final int rotate = 0x7f010020;
    public static final int shrink_from_bottom = 0x7f010021;
    public static final int shrink_from_bottomleft_to_topright = 0x7f010022;
    public static final int shrink_from_bottomright_to_topleft = 0x7f010023;
    public static final int shrink_from_top = 0x7f010024;
    public static final int shrink_from_topleft_to_bottomright = 0x7f010025;
    public static final int shrink_from_topright_to_bottomleft = 0x7f010026;
}
