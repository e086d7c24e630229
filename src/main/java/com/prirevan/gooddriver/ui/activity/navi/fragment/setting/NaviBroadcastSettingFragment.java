/*
 * Lets the user choose a navigation voice broadcast mode from a fixed list of three integer codes:
 * 0, 1 and 2. getIntent stores the current code under the Integer class-name extra. FragmentView
 * reads that code back, fills the list and puts a check mark on the row that matches. Tapping a
 * row returns its code under the same key with RESULT_OK and finishes the activity. Leaving any
 * other way sets no result here.
 */
package com.prirevan.gooddriver.ui.activity.navi.fragment.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.model.bean.USER_NAVI;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.setting.SettingCommonActivity;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;

import java.util.ArrayList;
import java.util.List;

public class NaviBroadcastSettingFragment extends SettingCommonActivity.BaseSettingFragment
{
    /**
     * The caller reads the chosen code back under the same Integer.class.getName() key, so the
     * request and the result share one extra name.
     */
    public static Intent getIntent(Context context, int broadcast)
    {
        Intent intent = SettingCommonActivity.getSettingIntent(context, NaviBroadcastSettingFragment.class);
        CommonFragmentActivity.setNoScrollView(intent);
        intent.putExtra(Integer.class.getName(), broadcast);
        return intent;
    }

    private class FragmentView extends CommonFragment.CommonFragmentView
    {
        private ListView mListView = null;
        private BroadcastListAdapter mListAdapter = null;
        private List<Integer> mBroadcastList = null;

        /**
         * Stays -1 when the extra is missing. That matches none of the codes 0 to 2, so no row
         * gets the check mark.
         */
        private int mBroadcast = -1;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            super(inflater, container, savedInstanceState, R.layout.layout_common_list);

            // initView must run before loadData, because it creates mBroadcastList and the adapter
            // that loadData fills and notifies.
            initView();

            getDataFromIntent();

            loadData();
        }

        private void getDataFromIntent()
        {
            Intent intent = NaviBroadcastSettingFragment.this.getActivity().getIntent();
            mBroadcast = intent.getIntExtra(Integer.class.getName(), -1);
        }

        private void initView()
        {
            mListView = (ListView) findViewById(R.id.layout_common_lv);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
                {
                    Intent intent = new Intent();
                    // position indexes mBroadcastList directly, since the list has no header rows.
                    // Tapping row 1 returns code 1.
                    intent.putExtra(Integer.class.getName(), mBroadcastList.get(position).intValue());
                    NaviBroadcastSettingFragment.this.getActivity().setResult(Activity.RESULT_OK, intent);
                    NaviBroadcastSettingFragment.this.getActivity().finish();
                }
            });

            // The adapter gets this same list object, and loadData adds to it in place afterwards.
            mBroadcastList = new ArrayList<Integer>();
            mListAdapter = new BroadcastListAdapter(getContext(), mBroadcastList);
            mListView.setAdapter(mListAdapter);
            mListAdapter.notifyDataSetChanged();
        }

        private void loadData()
        {
            // List order is display order. Each code is turned into its label by
            // USER_NAVI.getBroadcastTitle.
            mBroadcastList.add(0);
            mBroadcastList.add(1);
            mBroadcastList.add(2);

            mListAdapter.notifyDataSetChanged();
        }

        private class BroadcastListAdapter extends BaseCommonAdapter<Integer>
        {
            public BroadcastListAdapter(Context context, List<Integer> itemList)
            {
                super(context, itemList);
            }

            @Override
            public BaseCommonItemView findView()
            {
                return new ListItemView();
            }

            private class ListItemView extends BaseCommonAdapter<Integer>.BaseCommonItemView
            {
                private TextView mNameTextView = null;

                private ListItemView()
                {
                    super(R.layout.layout_name_list_single_item);

                    initItemView();
                }

                private void initItemView()
                {
                    mNameTextView = (TextView) findViewById(R.id.layout_name_list_single_name_textview);
                }

                @Override
                public void setData(Integer data, int position)
                {
                    mNameTextView.setText(USER_NAVI.getBroadcastTitle(data));
                    // Integer == int unboxes data, so this compares numbers and not references.
                    // The check drawable goes in the end slot, and 0 clears it on rows that don't
                    // match.
                    mNameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, data == mBroadcast ? R.drawable.common_select_done_blue_simple : 0, 0);
                }
            }
        }
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Sets the header title before the content view is built.
        getHeadActivity().setTopView("导航语音播报方式");
        return new FragmentView(inflater, container, savedInstanceState);
    }
}
