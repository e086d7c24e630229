package com.prirevan.gooddriver.feature.vehicle.detect;

public class VehicleCondition {
}
