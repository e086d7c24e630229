package com.prirevan.gooddriver.obd.i;

public class b_2 {
}
