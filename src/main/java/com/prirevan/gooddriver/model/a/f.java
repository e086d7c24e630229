package com.prirevan.gooddriver.model.a;

public class f {
}
