/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.prirevan.gooddriver.f.tire.pressure;

class EmptyTireHolder
{
}
