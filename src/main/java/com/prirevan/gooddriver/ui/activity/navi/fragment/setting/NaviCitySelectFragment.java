/*
 * A two-pane city picker. The left list shows provinces grouped under one-letter head rows.
 * Tapping a province highlights it, shows the right list and fills it with that province's cities.
 * Tapping a city returns its DictItem under the DictItem class-name extra with RESULT_OK and
 * finishes the activity. Provinces load in a ResultTask, which also inserts the head rows, and the
 * result is copied into the adapter's list when the task reports back. A null title marks a
 * province row and a non-null title marks a head row, and both rendering and clickability depend
 * on this.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.dict.database.DictUserNaviCityOperation;
import com.prirevan.gooddriver.database.dict.model.DictItem;
import com.prirevan.gooddriver.database.dict.model.DictSearchResult;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.setting.SettingCommonActivity;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;

import java.util.ArrayList;
import java.util.List;

public class NaviCitySelectFragment extends SettingCommonActivity.BaseSettingFragment
{
    /**
     * No extras are needed. The selection starts empty every time.
     */
    public static Intent getIntent(Context context)
    {
        Intent intent = SettingCommonActivity.getSettingIntent(context, NaviCitySelectFragment.class);
        intent = CommonFragmentActivity.setNoScrollView(intent);
        return intent;
    }

    private class FragmentView extends CommonFragment.CommonFragmentView implements AdapterView.OnItemClickListener
    {
        private ListView mProvinceListView = null;
        /**
         * setData and onItemClick change the province and city lists in place and then notify
         * their adapters, so each adapter keeps the same list object it was built with.
         */
        private List<DictSearchResult> mProvinceList = null;
        private ProvinceListAdapter mProvinceListAdapter = null;

        private ListView mCityListView = null;
        private List<DictItem> mCityList = null;
        private CityListAdapter mCityListAdapter = null;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            super(inflater, container, savedInstanceState, R.layout.fragment_navi_city_select);

            initView();

            // loadData comes after initView, because its result is written into mProvinceList,
            // which initView creates.
            loadData();
        }

        private void initView()
        {
            mProvinceListView = (ListView) findViewById(R.id.fragment_navi_city_select_sl);
            mProvinceListView.setOnItemClickListener(this);
            mProvinceList = new ArrayList<>();
            mProvinceListAdapter = new ProvinceListAdapter(getContext(), mProvinceList);
            mProvinceListView.setAdapter(mProvinceListAdapter);

            mCityListView = (ListView) findViewById(R.id.fragment_navi_city_select_cl);
            mCityListView.setOnItemClickListener(this);
            // The city pane stays hidden until the first province tap.
            mCityListView.setVisibility(View.GONE);
            mCityList = new ArrayList<>();
            mCityListAdapter = new CityListAdapter(getContext(), mCityList);
            mCityListView.setAdapter(mCityListAdapter);
        }

        private void loadData()
        {
            new ResultTask<List<DictSearchResult>>()
            {
                @Override
                protected List<DictSearchResult> doInBackground()
                {
                    // The list may be null. In that case null goes through to setData, which
                    // leaves the province list empty.
                    List<DictSearchResult> provinceList = DictUserNaviCityOperation.getProvinces();
                    if (provinceList != null)
                    {
                        // insert a head item before each group of provinces sharing a first letter
                        String oldHead = "";
                        for (int i = 0; i < provinceList.size(); i++)
                        {
                            // The head is the first character of the keyword, so every keyword
                            // must be non-empty or substring throws. The list is sorted by the
                            // loaded data, and it is assumed that provinces sharing a letter sit
                            // next to each other; otherwise a letter gets more than one head.
                            String head = provinceList.get(i).getKeyword().substring(0, 1);
                            if (!head.equals(oldHead))
                            {
                                // Only the title is set on a head row. Rows returned by
                                // getProvinces are expected to have a null title, because
                                // isEnabled and setData rely on it.
                                DictSearchResult result = new DictSearchResult();
                                result.setTitle(head);
                                provinceList.add(i, result);
                                oldHead = head;

                                // After inserting at i, the province that was at i moves to i + 1.
                                // This increment plus the loop's own step skip past it. With
                                // keywords a1, a2, b1: i=0 inserts H(a), giving [H(a),a1,a2,b1],
                                // and the loop moves to i=2. a2 matches "a", so nothing is
                                // inserted. At i=3, H(b) is inserted before b1. The loop ends at
                                // size 5.
                                i++;
                            }
                        }
                    }

                    return provinceList;
                }

                @Override
                protected void onPostExecute(List<DictSearchResult> result)
                {
                    FragmentView.this.setData(result);
                }
            }.execute();
        }

        private void setData(List<DictSearchResult> dataList)
        {
            // Clearing first means a reload replaces the rows instead of adding to them, even when
            // dataList is null.
            mProvinceList.clear();
            if (dataList != null)
                mProvinceList.addAll(dataList);
            mProvinceListAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
        {
            // One listener serves both lists, so the source list is told apart by comparing
            // references.
            if (adapterView == mProvinceListView)
            {
                mCityListView.setVisibility(View.VISIBLE);

                // The selected province is stored by reference, so setData highlights only this
                // exact object.
                mProvinceListAdapter.setProvince(mProvinceList.get(i));
                mProvinceListAdapter.notifyDataSetChanged();

                // 更换城市数据
                mCityList.clear();
                // Only province rows reach here. isEnabled turns head rows off, and ListView does
                // not deliver item clicks for disabled rows.
                mCityList.addAll(mProvinceList.get(i).getItems());
                mCityListAdapter.notifyDataSetChanged();
            } else if (adapterView == mCityListView)
            {
                // The city pane's positions map one to one onto mCityList, which holds only the
                // current province's items.
                DictItem city = mCityList.get(i);

                Intent intent = new Intent();
                intent.putExtra(DictItem.class.getName(), city);
                NaviCitySelectFragment.this.getActivity().setResult(Activity.RESULT_OK, intent);
                NaviCitySelectFragment.this.getActivity().finish();
            }
        }

        private class CityListAdapter extends BaseCommonAdapter<DictItem>
        {
            CityListAdapter(Context context, List<DictItem> itemList)
            {
                super(context, itemList);
            }

            @Override
            public CityListItemView findView()
            {
                return new CityListItemView();
            }

            private class CityListItemView extends BaseCommonAdapter<DictItem>.BaseCommonItemView
            {
                private TextView mNameTextView = null;

                private CityListItemView()
                {
                    super(R.layout.layout_user_navi_city_list_item);
                    mNameTextView = (TextView) findViewById(R.id.layout_user_navi_city_list_item_name_tv);
                    // Clears any start, top, end or bottom drawable on the row's text view when
                    // the row is built.
                    mNameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }

                @Override
                public void setData(DictItem dictItem, int position)
                {
                    mNameTextView.setText(dictItem.getDesc());
                }
            }
        }

        private class ProvinceListAdapter extends BaseCommonAdapter<DictSearchResult>
        {
            private DictSearchResult mProvince = null;

            ProvinceListAdapter(Context context, List<DictSearchResult> itemList)
            {
                super(context, itemList);
            }

            @Override
            public ProvinceListItemView findView()
            {
                return new ProvinceListItemView();
            }

            /**
             * 设置选中的省份
             */
            void setProvince(DictSearchResult province)
            {
                mProvince = province;
            }

            @Override
            public boolean isEnabled(int position)
            {
                // Head rows, which have a title, are disabled, and province rows, which have a
                // null title, are enabled. For example, the head "a" returns false.
                return getItem(position).getTitle() == null;
            }

            private class ProvinceListItemView extends BaseCommonAdapter<DictSearchResult>.BaseCommonItemView
            {
                private TextView mHeadTextView = null;

                private LinearLayout mNameLinearLayout = null;
                private TextView mNameTextView = null;

                ProvinceListItemView()
                {
                    super(R.layout.layout_user_navi_province_list_item);

                    mHeadTextView = (TextView) findViewById(R.id.layout_user_navi_province_list_item_head_tv);

                    mNameLinearLayout = (LinearLayout) findViewById(R.id.layout_user_navi_province_list_item_name_ll);
                    mNameTextView = (TextView) findViewById(R.id.layout_user_navi_province_list_item_name_tv);
                }

                @Override
                public void setData(DictSearchResult dictSearchResult, int position)
                {
                    // The same row layout serves both kinds of row, so each branch hides the other
                    // kind's view. setSelected uses reference equality with mProvince.
                    if (dictSearchResult.getTitle() == null)
                    {
                        mHeadTextView.setVisibility(View.GONE);
                        mNameLinearLayout.setVisibility(View.VISIBLE);

                        mNameTextView.setText(dictSearchResult.getSource());
                        mNameTextView.setSelected(mProvince == dictSearchResult);
                    } else
                    {
                        mHeadTextView.setVisibility(View.VISIBLE);
                        mNameLinearLayout.setVisibility(View.GONE);

                        mHeadTextView.setText(dictSearchResult.getTitle());
                    }
                }
            }
        }
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Sets the header title before the content view is built.
        getHeadActivity().setTopView("选择城市");
        return new FragmentView(inflater, container, savedInstanceState);
    }
}
