package com.prirevan.gooddriver.util;

public class ToastUtils {
}
