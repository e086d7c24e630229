package com.prirevan.gooddriver.a;

public class e {
}
