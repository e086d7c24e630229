package com.prirevan.gooddriver.prefs;

public class VehicleConfig {
}
