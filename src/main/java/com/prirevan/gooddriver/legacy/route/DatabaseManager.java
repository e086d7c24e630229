package com.prirevan.gooddriver.legacy.route;

public class DatabaseManager {
}
