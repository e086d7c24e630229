package com.prirevan.gooddriver.components.a;

public class b {
}
