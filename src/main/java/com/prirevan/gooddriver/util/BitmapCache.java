package com.prirevan.gooddriver.util;

public class BitmapCache {
}
