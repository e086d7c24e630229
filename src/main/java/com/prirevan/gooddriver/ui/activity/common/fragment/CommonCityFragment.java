/*
 * Two-level area picker. The province list loads in the background from the area dictionary, a tap
 * on a province fills the city list, and a tap on a city returns that DictItem to the caller with
 * RESULT_OK and closes. loadData prepares provinces before display: it renames some city entries,
 * derives a sort keyword and a pinyin title, sorts by keyword, and inserts header rows wherever
 * the keyword's first character changes. Header rows are told apart by a null title, which the
 * adapter uses both to disable them and to draw them as headings.
 */
package com.prirevan.gooddriver.ui.activity.common.fragment;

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

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.dict.database.DictAreaDatabaseOperation;
import com.prirevan.gooddriver.database.dict.model.DictItem;
import com.prirevan.gooddriver.database.dict.model.DictSearchResult;
import com.prirevan.gooddriver.pinyin.ChineseToPinyin;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.ui.activity.setting.SettingCommonActivity;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CommonCityFragment extends SettingCommonActivity.BaseSettingFragment
{
    private class FragmentView extends CommonFragment.CommonFragmentView implements AdapterView.OnItemClickListener
    {
        private ListView mProvinceListView = null;

        /**
         * Handed to ProvinceListAdapter and refilled in place by setData. Click positions
         * therefore index straight into it, header rows included.
         */
        private List<DictSearchResult> mProvinceList = null;

        private ProvinceListAdapter mProvinceListAdapter = null;


        private ListView mCityListView = null;

        /**
         * Cities of the last tapped province, refilled on each province tap.
         */
        private List<DictItem> mCityList = null;

        private CityListAdapter mCityListAdapter = null;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            super(inflater, container, savedInstanceState, com.prirevan.gooddriver.ui.mirror.R.layout.fragment_setting_city);
            initView();
            loadData();
        }

        private void initView()
        {
            mProvinceListView = (ListView) findViewById(R.dimen.navi_header_margin_bottom);
            mProvinceListView.setOnItemClickListener(this);
            mProvinceList = new ArrayList<>();
            mProvinceListAdapter = new ProvinceListAdapter(getContext(), mProvinceList);
            mProvinceListView.setAdapter(mProvinceListAdapter);

            mCityListView = (ListView) findViewById(R.dimen.navi_header_f_s_40);
            mCityListView.setOnItemClickListener(this);
            // Hidden until a province is tapped.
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
                    List<DictSearchResult> provinceList = DictAreaDatabaseOperation.getProvinces();

                    // A null result skips all preparation and reaches setData, which then shows an
                    // empty list.
                    if (provinceList != null)
                    {
                        for (DictSearchResult item : provinceList)
                        {
                            for (DictItem cityItem : item.getItems())
                            {
                                // City entries whose desc equals "市辖区" take the province's source
                                // name instead.
                                if (cityItem.getDesc().equals("市辖区"))
                                {
                                    cityItem.setDesc(item.getSource());
                                }
                            }

                            // The keyword is the source name with every "省", "市" and space
                            // removed. It drives both the sort and the header grouping.
                            item.setKeyword(item.getSource().replace("省", "").replace("市", "").replace(" ", ""));
                            // The title is the uppercased pinyin of the source, with "ZHONGQING"
                            // rewritten as "CHONGQING". A non-null title is what marks a row as a
                            // province rather than a header.
                            item.setTitle(ChineseToPinyin.convertToPinyin(item.getSource()).toUpperCase().replace("ZHONGQING", "CHONGQING"));
                        }

                        Collections.sort(provinceList, new Comparator<DictSearchResult>()
                        {
                            @Override
                            public int compare(DictSearchResult lhs, DictSearchResult rhs)
                            {
                                // String.compareTo orders keywords by UTF-16 code units, not by
                                // pinyin.
                                return lhs.getKeyword().compareTo(rhs.getKeyword());
                            }
                        });

                        String pre = "";

                        // insert a header item before each new first letter
                        for (int i = 0; i < provinceList.size(); i++)
                        {
                            // The header text is the keyword's first character.
                            String title = provinceList.get(i).getKeyword().substring(0, 1);
                            if (!title.equals(pre))
                            {
                                pre = title;
                                DictSearchResult item = new DictSearchResult();
                                item.setInitial(title);
                                // Inserting at i shifts the current province to i+1. The extra i++
                                // plus the loop step then move past it, so a header, which has no
                                // keyword, is never read. Example: keywords [A1, A2, B1] become
                                // [hdr A, A1, A2, hdr B, B1].
                                provinceList.add(i, item);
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

        private void setData(List<DictSearchResult> result)
        {
            // Clearing before adding keeps the same list object the adapter was built with.
            mProvinceList.clear();

            if (result != null)
            {
                mProvinceList.addAll(result);
            }

            mProvinceListAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            if (parent == mProvinceListView)
            {
                // isEnabled disables header rows, so a click here always comes from a province
                // row.
                mCityListView.setVisibility(View.VISIBLE);
                // The adapter compares rows to this object by identity to mark the selected name.
                mProvinceListAdapter.setProvince(mProvinceList.get(position));
                mProvinceListAdapter.notifyDataSetChanged();

                mCityList.clear();
                mCityList.addAll(mProvinceList.get(position).getItems());
                mCityListAdapter.notifyDataSetChanged();
            } else if (parent == mCityListView)
            {
                Intent intent = new Intent();

                // The chosen DictItem goes back to the caller under DictItem's class name.
                intent.putExtra(DictItem.class.getName(), mCityList.get(position));

                CommonCityFragment.this.getActivity().setResult(Activity.RESULT_OK, intent);

                CommonCityFragment.this.finish();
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

            private class CityListItemView extends BaseCommonItemView
            {
                /**
                 * Java runs this initializer right after super(...) returns and before the
                 * constructor body.
                 */
                private TextView mNameTextView = (TextView) findViewById(com.prirevan.gooddriver.ui.mirror.R.id.item_list_city_tv_name);

                CityListItemView()
                {
                    super(com.prirevan.gooddriver.ui.mirror.R.layout.item_list_city);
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

            @Override
            public boolean isEnabled(int position)
            {
                // Header rows have a null title, so they cannot be clicked.
                return getItem(position).getTitle() != null;
            }

            void setProvince(DictSearchResult province)
            {
                mProvince = province;
            }

            private class ProvinceListItemView extends BaseCommonItemView
            {
                private TextView mHeadTextView = null;

                private LinearLayout mNameLinearLayout = null;

                private TextView mNameTextView = null;

                ProvinceListItemView()
                {
                    super(com.prirevan.gooddriver.ui.mirror.R.layout.item_list_province);

                    mHeadTextView = (TextView) findViewById(com.prirevan.gooddriver.ui.mirror.R.id.item_list_province_tv_head);
                    mNameLinearLayout = (LinearLayout) findViewById(com.prirevan.gooddriver.ui.mirror.R.id.item_list_province_ll_name);
                    mNameTextView = (TextView) findViewById(com.prirevan.gooddriver.ui.mirror.R.id.item_list_province_tv_name);
                }

                @Override
                public void setData(DictSearchResult dictItem, int position)
                {
                    // A province row shows its name and is marked selected when it is the tapped
                    // province. A header row shows only its initial.
                    if (dictItem.getTitle() != null)
                    {
                        mHeadTextView.setVisibility(View.GONE);
                        mNameLinearLayout.setVisibility(View.VISIBLE);
                        mNameTextView.setText(dictItem.getSource());
                        mNameTextView.setSelected(mProvince == dictItem);
                    } else
                    {
                        mHeadTextView.setVisibility(View.VISIBLE);
                        mNameLinearLayout.setVisibility(View.GONE);
                        mHeadTextView.setText(dictItem.getInitial());
                    }
                }
            }
        }
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Sets the bar title before the view is built.
        getHeadActivity().setTopView("选择城市");

        return new FragmentView(inflater, container, savedInstanceState);
    }
}
