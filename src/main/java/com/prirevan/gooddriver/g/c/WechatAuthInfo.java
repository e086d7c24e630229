package com.prirevan.gooddriver.g.c;

import com.prirevan.gooddriver.capture.UserAuthInfo;

/**
 * A WeChat sign-in: the WeChat account's open id, avatar and nickname.
 */
public class WechatAuthInfo extends UserAuthInfo {

    /** The open id of the WeChat account. */
    public String getWechatOpenId() {
        return getOpenId();
    }

    /** The avatar address. */
    public String getWechatAvatarUrl() {
        return getHeadImgUrl();
    }

    /** The nickname. */
    public String getWechatNickname() {
        return getNickname();
    }
}
