package com.prirevan.gooddriver.share.weixin;

public class WXImageObject {
}
