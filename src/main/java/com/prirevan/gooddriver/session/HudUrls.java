/*
 * Builds a relative path of the form /mark/type/get_hud from two segments.
 */
package com.prirevan.gooddriver.session;

public class HudUrls {

    public static String buildHudUrl(String mark, String type)
    {
        return "/" + mark + "/" + type + "/get_hud";
    }
}
