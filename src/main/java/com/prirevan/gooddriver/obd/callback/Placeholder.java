/*
 * An empty package-private final class with no members.
 */
package com.prirevan.gooddriver.obd.callback;

final class Placeholder {
}
