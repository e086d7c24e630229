package com.prirevan.gooddriver.config;

public class VehiclePromptConfig {
}
