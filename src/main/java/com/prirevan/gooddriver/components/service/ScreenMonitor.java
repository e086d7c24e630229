package com.prirevan.gooddriver.components.service;

public interface ScreenMonitor {
}
