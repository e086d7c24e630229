package com.prirevan.gooddriver.manager;

public class DictVehicleManager {
}
