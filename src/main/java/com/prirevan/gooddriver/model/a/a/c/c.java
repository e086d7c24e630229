package com.prirevan.gooddriver.model.a.a.c;

public class c {
}
