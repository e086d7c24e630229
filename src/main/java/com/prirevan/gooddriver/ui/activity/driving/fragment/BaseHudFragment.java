/*
 * Adds no members to BaseChildFragment, so its subclasses get exactly the child-fragment
 * behaviour.
 */
package com.prirevan.gooddriver.ui.activity.driving.fragment;

public abstract class BaseHudFragment extends BaseChildFragment
{
}
