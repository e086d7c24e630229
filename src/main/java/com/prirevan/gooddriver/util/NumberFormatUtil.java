package com.prirevan.gooddriver.util;

public class NumberFormatUtil {
}
