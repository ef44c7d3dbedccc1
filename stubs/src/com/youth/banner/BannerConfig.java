/* Part of a small working replacement for the banner (1.4 API): the default settings. */
package com.youth.banner;

public class BannerConfig {
    public static final int TIME = 2000;
    public static final boolean IS_AUTO_PLAY = true;
}
