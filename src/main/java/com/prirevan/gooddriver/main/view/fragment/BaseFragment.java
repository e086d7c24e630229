/*
 * Empty abstract Fragment base that CouponFragment extends.
 */
package com.prirevan.gooddriver.main.view.fragment;

import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment
{
}
