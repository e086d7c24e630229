/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.prirevan.gooddriver.driving.ui.view.index.v3.purple;

class PurpleStub {
}
