package com.prirevan.gooddriver.g.c;

public class x {
}
