package com.prirevan.gooddriver.ui.fragment;

import android.support.v4.app.Fragment;

/**
 * Root of the app's support fragments.
 */
public abstract class BaseFragment extends Fragment {
}
