/*
 * Settings screen that shows a title in the top bar and a block of text below it. start puts both
 * into the Intent under "TITLE" and "CONTENT" and opens the screen through SettingCommonActivity.
 * The fragment view reads them back from its host activity's Intent when it is built.
 */
package com.prirevan.gooddriver.ui.activity.common.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.ui.activity.setting.SettingCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;

public class CommonAboutFragment extends SettingCommonActivity.BaseSettingFragment
{
    private class FragmentView extends CommonFragment.CommonFragmentView
    {
        private TextView mValueTextView = null;

        private String title = null;

        private String content = null;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            super(inflater, container, savedInstanceState, com.prirevan.gooddriver.ui.mirror.R.layout.fragment_setting_about);

            // The text view must be found before the content is set, and the extras read before
            // the title is shown, so these steps keep this order.
            initView();

            getDataFromIntent();

            CommonAboutFragment.this.getHeadActivity().setTopView(title);

            mValueTextView.setText(content);
        }

        private void getDataFromIntent()
        {
            Intent intent = CommonAboutFragment.this.getActivity().getIntent();

            // The keys must match those written by start.
            title = intent.getStringExtra("TITLE");

            content = intent.getStringExtra("CONTENT");
        }

        private void initView()
        {
            mValueTextView = (TextView) findViewById(R.dimen.navi_header_common_margin);
        }
    }

    public static void start(Context context, String title, String content)
    {
        Intent intent = SettingCommonActivity.getSettingIntent(context, CommonAboutFragment.class);

        intent.putExtra("TITLE", title);

        intent.putExtra("CONTENT", content);

        ActivityUtil.startActivity(context, intent);
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return new FragmentView(inflater, container, savedInstanceState);
    }
}
