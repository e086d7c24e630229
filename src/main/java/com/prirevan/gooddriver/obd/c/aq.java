package com.prirevan.gooddriver.obd.c;

public class aq {
}
