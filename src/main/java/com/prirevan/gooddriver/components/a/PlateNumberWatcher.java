package com.prirevan.gooddriver.components.a;

import com.prirevan.gooddriver.input.uppercase.UpperCaseWatcher;

/**
 * Turns letters typed into a plate number field into upper case.
 */
public class PlateNumberWatcher extends UpperCaseWatcher {
}
