package com.prirevan.gooddriver.common;

public class DetectDataFactory {
}
