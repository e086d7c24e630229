/*
 * Declares an empty, package-private class that has no fields, constructors or methods.
 */
package com.prirevan.gooddriver.fuel;

class EmptyMarker {
}
