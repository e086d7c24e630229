/*
 * Base for manual-display fragments, each of which must implement onNewManual to take in a newly
 * supplied USER_MANUAL.
 */
package com.prirevan.gooddriver.ui.activity.maintain.fragment;

import com.prirevan.gooddriver.model.bean.USER_MANUAL;
import com.prirevan.gooddriver.ui.fragment.UIFragment;

public abstract class BaseManualShowFragment extends UIFragment
{
    public abstract void onNewManual(USER_MANUAL user_manual);
}
