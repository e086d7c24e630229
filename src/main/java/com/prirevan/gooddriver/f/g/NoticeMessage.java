package com.prirevan.gooddriver.f.g;

public class NoticeMessage {
}
