/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.prirevan.gooddriver.calendar2;

class EmptyNaviMarker {
}
