package com.prirevan.gooddriver.f.j.d;

public class VehicleVoltageDao {
}
