package com.prirevan.gooddriver.g.c;

import com.prirevan.gooddriver.capture.UserAuthInfo;

/**
 * A WeChat sign-in: the WeChat account's open id, avatar and nickname.
 */
public class ab extends UserAuthInfo {

    /** The open id of the WeChat account. */
    public String b() {
        return getOpenId();
    }

    /** The avatar address. */
    public String c() {
        return getHeadImgUrl();
    }

    /** The nickname. */
    public String d() {
        return getNickname();
    }
}
