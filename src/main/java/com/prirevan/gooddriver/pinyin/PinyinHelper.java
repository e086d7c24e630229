package com.prirevan.gooddriver.pinyin;

public class PinyinHelper {
}
