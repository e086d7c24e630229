package com.prirevan.gooddriver.f.e;

public class ViolationDao {
}
