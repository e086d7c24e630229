package com.prirevan.gooddriver.common;

public interface RouteNavigator {
}
