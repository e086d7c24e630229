package com.prirevan.gooddriver.legacy.route.db;

public class RouteDao {
}
