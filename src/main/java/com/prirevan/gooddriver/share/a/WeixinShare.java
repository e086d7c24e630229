package com.prirevan.gooddriver.share.a;

public class WeixinShare {
}
