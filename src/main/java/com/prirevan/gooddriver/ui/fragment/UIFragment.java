package com.prirevan.gooddriver.ui.fragment;

/**
 * Base of the screens' fragments: a CommonFragment whose view lives in a CommonFragmentView.
 */
public abstract class UIFragment extends CommonFragment {
}
