/*
 * Empty interface with no methods; AbsFullLayout and its subclasses implement it.
 */
package com.prirevan.gooddriver.driving.ui.view.full;

public interface FullLayoutContract
{
}
