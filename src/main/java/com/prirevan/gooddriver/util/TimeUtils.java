package com.prirevan.gooddriver.util;

public class TimeUtils {
}
