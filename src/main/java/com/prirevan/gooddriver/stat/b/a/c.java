package com.prirevan.gooddriver.stat.b.a;

public interface c {
}
