package com.prirevan.gooddriver.input.uppercase;

public class ButtonEnableTextWatcher {
}
