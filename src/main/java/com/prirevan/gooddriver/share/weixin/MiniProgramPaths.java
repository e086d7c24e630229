/*
 * Builds mini program page paths, either the index page alone or the index page with one id or
 * code query parameter appended.
 */
package com.prirevan.gooddriver.share.weixin;

public class MiniProgramPaths {

    public static String getIndexPath() {
        return "pages/index/index";
    }

    public static String getIndexPathById(int pvId) {
        return getIndexPath() + "?id=" + pvId;
    }

    public static String getIndexPathByCode(String pvCode) {
        return getIndexPath() + "?code=" + pvCode;
    }

}
