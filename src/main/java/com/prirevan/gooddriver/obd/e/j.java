package com.prirevan.gooddriver.obd.e;

public class j {
}
