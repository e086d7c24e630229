package com.prirevan.gooddriver.format;

public class ValueFormatter {
}
