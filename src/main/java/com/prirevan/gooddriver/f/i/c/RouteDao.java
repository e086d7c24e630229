package com.prirevan.gooddriver.f.i.c;

public class RouteDao {
}
