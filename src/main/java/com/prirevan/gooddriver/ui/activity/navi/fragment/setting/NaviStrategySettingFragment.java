/*
 * Lets the user choose a route preference from six fixed integer codes. getIntent stores the
 * current code under the Integer class-name extra. FragmentView reads it back, lists the codes and
 * puts a check mark on the row that matches. Tapping a row returns its code under the same key
 * with RESULT_OK and finishes the activity. Backing out sets no result here.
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

public class NaviStrategySettingFragment extends SettingCommonActivity.BaseSettingFragment
{
    /**
     * The caller reads the result under the same Integer.class.getName() key that carries the
     * current strategy in.
     */
    public static Intent getIntent(Context context, int strategy)
    {
        Intent intent = SettingCommonActivity.getSettingIntent(context, NaviStrategySettingFragment.class);
        CommonFragmentActivity.setNoScrollView(intent);
        intent.putExtra(Integer.class.getName(), strategy);
        return intent;
    }

    private class FragmentView extends CommonFragment.CommonFragmentView
    {
        private ListView mListView = null;
        private StrategyListAdapter mListAdapter = null;
        private List<Integer> mStrategyList = null;

        /**
         * Stays -1 when the extra is missing, and -1 matches none of the listed codes, so no row
         * is checked.
         */
        private int mStrategy = -1;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            super(inflater, container, savedInstanceState, R.layout.layout_common_list);

            // initView creates mStrategyList and the adapter, so it must come before loadData,
            // which adds to that list.
            initView();

            // Reads the current code before loadData notifies, so rows compare against the real
            // value and not -1.
            getDataFromIntent();

            loadData();
        }

        private void getDataFromIntent()
        {
            Intent intent = NaviStrategySettingFragment.this.getActivity().getIntent();
            mStrategy = intent.getIntExtra(Integer.class.getName(), -1);
        }

        private void initView()
        {
            mListView = (ListView) findViewById(R.id.layout_common_lv);
            mStrategyList = new ArrayList<>();
            mListAdapter = new StrategyListAdapter(getContext(), mStrategyList);
            mListView.setAdapter(mListAdapter);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
                {
                    Intent intent = new Intent();
                    // position indexes mStrategyList directly. The fifth row, position 4, returns
                    // 4, and the last row, position 5, returns 8.
                    intent.putExtra(Integer.class.getName(), mStrategyList.get(position).intValue());
                    NaviStrategySettingFragment.this.getActivity().setResult(Activity.RESULT_OK, intent);
                    NaviStrategySettingFragment.this.getActivity().finish();
                }
            });
        }

        private void loadData()
        {
            // The codes are not consecutive: 5 to 7 are left out. List order is display order, and
            // each label comes from USER_NAVI.getStrategyTitle.
            mStrategyList.add(0);
            mStrategyList.add(1);
            mStrategyList.add(2);
            mStrategyList.add(3);
            mStrategyList.add(4);
            mStrategyList.add(8);
            mListAdapter.notifyDataSetChanged();
        }

        private class StrategyListAdapter extends BaseCommonAdapter<Integer>
        {
            StrategyListAdapter(Context context, List<Integer> itemList)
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

                    initView();
                }

                private void initView()
                {
                    mNameTextView = (TextView) findViewById(R.id.layout_name_list_single_name_textview);
                }

                @Override
                public void setData(Integer data, int position)
                {
                    mNameTextView.setText(USER_NAVI.getStrategyTitle(data));
                    // Integer == int unboxes data, so this is a numeric comparison. 0 in the end
                    // slot clears the check mark on rows that don't match.
                    mNameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, data == mStrategy ? R.drawable.common_select_done_blue_simple : 0, 0);
                }
            }
        }
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Sets the header title before the content view is built.
        getHeadActivity().setTopView("路径偏好设定");
        return new FragmentView(inflater, container, savedInstanceState);
    }
}
