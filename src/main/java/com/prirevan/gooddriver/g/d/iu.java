package com.prirevan.gooddriver.g.d;

public class iu {
}
