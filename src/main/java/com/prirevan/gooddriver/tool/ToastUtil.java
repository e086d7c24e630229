package com.prirevan.gooddriver.tool;

public class ToastUtil {
}
