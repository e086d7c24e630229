/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.prirevan.gooddriver.driving.ui.custom.base;

class EmptyHelper {
}
