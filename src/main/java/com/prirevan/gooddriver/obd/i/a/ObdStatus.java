package com.prirevan.gooddriver.obd.i.a;

public class ObdStatus {
}
