package com.prirevan.gooddriver.model.local;

public class l {
}
