package com.prirevan.gooddriver.common.gps;

public class MapPoint {
}
