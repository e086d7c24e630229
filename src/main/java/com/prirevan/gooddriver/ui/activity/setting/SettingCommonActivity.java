/*
 * Opens setting screens: it builds an intent that carries a BaseSettingFragment subclass to
 * SettingCommonActivity through CommonFragmentActivity.getCommonIntent, and can start it directly.
 */
package com.prirevan.gooddriver.ui.activity.setting;

import android.content.Context;
import android.content.Intent;

import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.common.CommonTopFragmentActivity;

public final class SettingCommonActivity extends CommonTopFragmentActivity
{
    public static Intent getSettingIntent(Context context, Class<? extends BaseSettingFragment> clazz)
    {
        return CommonFragmentActivity.getCommonIntent(context, SettingCommonActivity.class, clazz);
    }

    public static void toSettingActivity(Context context, Class<? extends BaseSettingFragment> clazz)
    {
        ActivityUtil.startActivity(context, getSettingIntent(context, clazz));
    }

    /**
     * This empty base limits which fragment classes getSettingIntent and toSettingActivity accept.
     */
    public static abstract class BaseSettingFragment extends BaseCommonFragment
    {

    }
}
