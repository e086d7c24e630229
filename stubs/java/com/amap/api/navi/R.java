// Stand-in: the resource ids of this SDK package, numbered in the app's one resource table.
package com.amap.api.navi;

public final class R {

    public static final class attr {
        public static final int amap_navi_color_bg_btn_emuNavi = 0x7f020181;
        public static final int amap_navi_color_bg_rbtn_broadcastSetting_left = 0x7f020196;
        public static final int amap_navi_color_text_broadcastSetting = 0x7f020183;
        public static final int amap_navi_color_text_btn_emuNavi = 0x7f020184;
    }

    public static final class dimen {
        public static final int f_s_34 = 0x7f0500bd;
        public static final int route_12dp = 0x7f0500ba;
    }
}
