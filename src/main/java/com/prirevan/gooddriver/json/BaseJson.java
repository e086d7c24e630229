package com.prirevan.gooddriver.json;

public class BaseJson {
}
