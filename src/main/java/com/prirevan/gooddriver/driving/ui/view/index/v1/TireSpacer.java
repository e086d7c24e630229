/*
 * Empty package-private class with no members beyond the implicit default constructor.
 */
package com.prirevan.gooddriver.driving.ui.view.index.v1;

class TireSpacer {
}
