package com.prirevan.gooddriver.stat.b.a;

public class f {
}
