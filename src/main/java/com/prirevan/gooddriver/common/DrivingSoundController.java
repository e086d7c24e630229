package com.prirevan.gooddriver.common;

public class DrivingSoundController {
}
