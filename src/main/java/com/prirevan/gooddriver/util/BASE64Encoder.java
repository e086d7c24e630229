package com.prirevan.gooddriver.util;

public class BASE64Encoder {
}
