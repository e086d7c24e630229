package com.prirevan.gooddriver.prefs;

public class TimeConfig {
}
