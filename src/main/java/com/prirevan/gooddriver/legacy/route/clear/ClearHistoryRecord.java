package com.prirevan.gooddriver.legacy.route.clear;

public class ClearHistoryRecord {
}
