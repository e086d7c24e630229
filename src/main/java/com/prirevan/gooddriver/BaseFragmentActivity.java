package com.prirevan.gooddriver;

/**
 * Base of the older fragment screens: the program's fragment activity base.
 */
public abstract class BaseFragmentActivity extends com.prirevan.gooddriver.ui.activity.base.BaseFragmentActivity {
}
