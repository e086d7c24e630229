package com.prirevan.gooddriver.f.j.a;

public class ObdStatusDao {
}
