/*
 * Base for custom-manual fragments: setResult puts a USER_MANUAL extra, keyed by its class name,
 * on the host activity with RESULT_OK, then finishes.
 */
package com.prirevan.gooddriver.ui.activity.maintain.fragment;

import android.app.Activity;
import android.content.Intent;

import com.prirevan.gooddriver.model.bean.USER_MANUAL;

public abstract class BaseManualCustomFragment extends BaseManualFragment
{
    final void setResult(USER_MANUAL manual)
    {
        Intent intent = new Intent();
        intent.putExtra(USER_MANUAL.class.getName(), manual);
        getActivity().setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
