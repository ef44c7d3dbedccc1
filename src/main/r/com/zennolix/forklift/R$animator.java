/*
 * Holds int identifiers for two animator resources as compile-time constants.
 */
package com.zennolix.forklift;

public final class R$animator {
    public static final int design_appbar_state_list_animator = 0x7f020000;
    public static final int scale_with_alpha = 0x7f020001;
}
