package com.prirevan.gooddriver.prefs;

public class CommonConfigStore {
}
