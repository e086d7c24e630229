/*
 * Lets the user pick a city in two steps and hands it back to the caller. loadData reads provinces
 * on a background task, renames each city called 市辖区 to its province's name, gives every province
 * a sort key and a pinyin title, sorts by the key and inserts a header row before each run of keys
 * that share a first character. setData then fills the list the province adapter already holds.
 * Tapping a province highlights it and shows its cities in the second list. Tapping a city returns
 * it as the result with RESULT_OK and closes the activity.
 */
package com.prirevan.gooddriver.ui.activity.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.f.d.c.DictCity;
import com.prirevan.gooddriver.f.d.c.DictProvince;
import com.prirevan.gooddriver.ui.activity.base.BaseCommonTopActivity;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CommonCityActivity extends BaseCommonTopActivity implements AdapterView.OnItemClickListener
{
    private ListView mProvinceListView = null;
    /**
     * Also holds the inserted header rows, so a position in the province ListView indexes straight
     * into this list, headers included.
     */
    private List<DictProvince> mProvinceList = null;
    private ProvinceListAdapter mProvinceListAdapter = null;

    private ListView mCityListView = null;
    /**
     * Reused for every province tap: it is cleared and refilled, so the adapter keeps the same
     * list instance.
     */
    private List<DictCity> mCityList = null;
    private CityListAdapter mCityListAdapter = null;
    /* --------------------------------------------- Fun -----------------------------------------------------------*/
    private void initView()
    {
        mProvinceListView = (ListView) findViewById(R.id.common_city_province_lv);
        mProvinceListView.setOnItemClickListener(this);
        mProvinceList = new ArrayList<DictProvince>();
        // The adapter keeps this exact list; setData changes its contents rather than the
        // reference, so later updates reach the adapter.
        mProvinceListAdapter = new ProvinceListAdapter(this, mProvinceList);
        mProvinceListView.setAdapter(mProvinceListAdapter);

        mCityListView = (ListView) findViewById(R.id.common_city_city_lv);
        mCityListView.setOnItemClickListener(this);
        // Stays hidden until the first province tap in onItemClick, so no empty city column shows
        // at first.
        mCityListView.setVisibility(View.GONE);

        mCityList = new ArrayList<DictCity>();
        mCityListAdapter = new CityListAdapter(this, mCityList);
        mCityListView.setAdapter(mCityListAdapter);
    }

    private void loadData()
    {
        new com.prirevan.gooddriver.g.a.BaseAsyncTask<List<DictProvince>>()
        {
            @Override
            protected List<DictProvince> doInBackground()
            {
                // Runs off the main thread; a null result skips all processing and reaches
                // setData, which then leaves the list empty.
                List<DictProvince> proviceList = com.prirevan.gooddriver.f.d.b.AreaDataLoader.getProvinces();
                if (proviceList != null)
                {
                    for (DictProvince pvc : proviceList)
                    {
                        List<DictCity> cl = pvc.getCities();
                        // Cities are renamed in place on the loaded objects, so the city list
                        // shown later carries the province name instead.
                        for (DictCity ci : cl)
                            if (ci.getCityName().equals("市辖区"))
                                ci.withCityName(pvc.getProvinceName());
                        // The sort key is the province name with every 省 and 市 character and every
                        // space removed.
                        pvc.withSortKey(pvc.getProvinceName().replace("省", "").replace("市", "").replace(" ", ""));
                        // pinyin sort key; corrects the reading of 重庆
                        pvc.withTitle(com.prirevan.gooddriver.d.PinyinUtils.toPinyin(pvc.getProvinceName()).toUpperCase().replace("ZHONGQING", "CHONGQING"));
                    }
                    // String.compareTo orders the keys by their UTF-16 char values, not by the
                    // pinyin title.
                    Collections.sort(proviceList, new Comparator<DictProvince>()
                    {
                        @Override
                        public int compare(DictProvince lhs, DictProvince rhs)
                        {
                            return lhs.getSortKey().compareTo(rhs.getSortKey());
                        }
                    });
                    // insert a letter header in front of each group of provinces with the same initial
                    String head = "";
                    // The list grows with each insert and the size is read again on every pass, so
                    // the loop reaches the end of the longer list. head starts empty, so the first
                    // province always gets a header. For sorted keys beginning A, A, B the result
                    // is [header A, A, A, header B, B].
                    for (int i = 0; i < proviceList.size(); i++)
                    {
                        String cHead = proviceList.get(i).getSortKey().substring(0, 1);
                        if (!cHead.equals(head))
                        {
                            head = cHead;
                            DictProvince pvc = new DictProvince();
                            pvc.asHeader(head);
                            proviceList.add(i, pvc);
                            // Steps onto the province the insert just shifted right, so the loop's
                            // own increment moves past it; it already matches head and needs no
                            // second look.
                            i++;
                        }
                    }
                }
                return proviceList;
            }

            @Override
            protected void onPostExecute(List<DictProvince> result)
            {
                // Runs on the main thread after doInBackground and hands the list, possibly null,
                // to setData.
                CommonCityActivity.this.setData(result);
            }
        }.execute();
    }

    private void setData(List<DictProvince> data)
    {
        // Clearing first means a null load leaves the province list empty rather than stale.
        mProvinceList.clear();
        if (data != null)
            mProvinceList.addAll(data);
        mProvinceListAdapter.notifyDataSetChanged();
    }
    /* --------------------------------------------- Override -----------------------------------------------------------*/
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_city);
        setTopView("选择城市");
        // initView must run before loadData, because the task's result goes through setData into
        // the adapters that initView creates.
        initView();
        loadData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Both ListViews share this listener, so the parent tells which list was tapped.
        if (parent == mProvinceListView)
        {
            mCityListView.setVisibility(View.VISIBLE);
            // The highlight follows object identity: a row is drawn selected when its item is this
            // same instance. notifyDataSetChanged redraws every row, so the old highlight clears.
            mProvinceListAdapter.setProvince(mProvinceList.get(position));
            mProvinceListAdapter.notifyDataSetChanged();
            mCityList.clear();
            // Header rows never reach this branch because ProvinceListAdapter disables them.
            mCityList.addAll(mProvinceList.get(position).getCities());
            mCityListAdapter.notifyDataSetChanged();
        }
        else if (parent == mCityListView)
        {
            Intent intent = new Intent();
            // The city travels under its class name as the key; the caller reads it back from the
            // result intent with the same key.
            intent.putExtra(DictCity.class.getName(), mCityList.get(position));
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }
    /* --------------------------------------------- private class -----------------------------------------------------------*/
    private class ProvinceListAdapter extends BaseCommonAdapter<DictProvince>
    {
        ProvinceListAdapter(Context pContext, List<DictProvince> pList)
        {
            super(pContext, pList);
        }

        @Override
        public boolean isEnabled(int position)
        {
            // Only rows whose e() is set are clickable. Letter headers have none.
            return getItem(position).getPinyinTitle() != null;
        }

        /**
         * Switches one row between two layouts, a header text or a name block, depending on
         * whether the item has a pinyin title.
         */
        private class ProvinceListItemView extends BaseCommonItemView
        {
            private TextView mHeadTextView = null;

            private LinearLayout mNameLinearLayout = null;

            private TextView mNameTextView = null;

            ProvinceListItemView()
            {
                super(R.layout.item_common_province);
                mHeadTextView = (TextView) findViewById(R.id.item_common_province_head_tv);
                mNameLinearLayout = (LinearLayout) findViewById(R.id.item_common_province_ll);
                mNameTextView = (TextView) findViewById(R.id.item_common_province_tv);
            }

            @Override
            public void setData(DictProvince data)
            {
                if (data.getPinyinTitle() != null)
                {
                    mHeadTextView.setVisibility(View.GONE);
                    mNameLinearLayout.setVisibility(View.VISIBLE);
                    mNameTextView.setText(data.getProvinceName());
                    // Only the row whose item is the adapter's last tapped province is drawn
                    // selected.
                    mNameTextView.setSelected(mProvince == data);
                }
                else
                {
                    mHeadTextView.setVisibility(View.VISIBLE);
                    mNameLinearLayout.setVisibility(View.GONE);
                    mHeadTextView.setText(data.getProvinceName());
                }
            }
        }

        @Override
        public ProvinceListItemView findView()
        {
            return new ProvinceListItemView();
        }

        /**
         * Null until the first province tap, so at first no row is selected.
         */
        private DictProvince mProvince = null;

        void setProvince(DictProvince province)
        {
            mProvince = province;
        }
    }

    /**
     * Plain one-line rows of city names, backed by mCityList, which onItemClick refills.
     */
    private class CityListAdapter extends BaseCommonAdapter<DictCity>
    {
        CityListAdapter(Context pContext, List<DictCity> pList)
        {
            super(pContext, pList);
        }

        private class CityListItemView extends BaseCommonItemView
        {
            private TextView mNameTextView = null;

            CityListItemView()
            {
                super(R.layout.item_common_city);
                mNameTextView = (TextView) findViewById(R.id.item_common_city_tv);
            }

            @Override
            public void setData(DictCity data)
            {
                mNameTextView.setText(data.getCityName());
            }
        }

        @Override
        public CityListItemView findView()
        {
            return new CityListItemView();
        }
    }
}
