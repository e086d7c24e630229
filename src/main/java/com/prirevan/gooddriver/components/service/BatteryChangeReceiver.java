package com.prirevan.gooddriver.components.service;

public class BatteryChangeReceiver {
}
