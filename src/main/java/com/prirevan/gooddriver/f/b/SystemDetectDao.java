package com.prirevan.gooddriver.f.b;

public class SystemDetectDao {
}
