package com.prirevan.gooddriver.legacy.route.dao;

public class AnalyzeFeaturesDao {
}
