package com.prirevan.gooddriver.b;

public class f {
}
