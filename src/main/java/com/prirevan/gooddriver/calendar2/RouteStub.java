/*
 * Declares an empty package-private class with no members or behaviour.
 */
package com.prirevan.gooddriver.calendar2;

class RouteStub {
}
