package com.prirevan.gooddriver.util;

public class Md5Digest {
}
