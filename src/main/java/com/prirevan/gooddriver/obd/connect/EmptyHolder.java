/*
 * Declares a package-private class with no fields, methods or behavior.
 */
package com.prirevan.gooddriver.obd.connect;

class EmptyHolder {
}
