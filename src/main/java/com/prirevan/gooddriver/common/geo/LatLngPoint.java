package com.prirevan.gooddriver.common.geo;

public class LatLngPoint {
}
