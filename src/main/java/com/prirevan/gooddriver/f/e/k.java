package com.prirevan.gooddriver.f.e;

public class k {
}
