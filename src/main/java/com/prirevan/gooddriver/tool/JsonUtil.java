package com.prirevan.gooddriver.tool;

public class JsonUtil {
}
