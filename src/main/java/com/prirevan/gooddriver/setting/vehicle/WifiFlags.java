package com.prirevan.gooddriver.setting.vehicle;

public class WifiFlags {
}
