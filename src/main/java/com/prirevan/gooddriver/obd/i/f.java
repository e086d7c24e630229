package com.prirevan.gooddriver.obd.i;

public class f {
}
