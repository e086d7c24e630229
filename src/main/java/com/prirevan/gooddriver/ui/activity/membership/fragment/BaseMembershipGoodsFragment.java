/*
 * Empty abstract base for membership goods fragments, built on UIFragment.
 */
package com.prirevan.gooddriver.ui.activity.membership.fragment;

import com.prirevan.gooddriver.ui.fragment.UIFragment;

abstract class BaseMembershipGoodsFragment extends UIFragment {
}
