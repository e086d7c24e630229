/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.prirevan.gooddriver.capture;

class Placeholder {
}
