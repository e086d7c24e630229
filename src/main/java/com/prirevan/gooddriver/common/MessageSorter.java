package com.prirevan.gooddriver.common;

public class MessageSorter {
}
