package com.prirevan.gooddriver.obd.i.b;

public class a {
}
