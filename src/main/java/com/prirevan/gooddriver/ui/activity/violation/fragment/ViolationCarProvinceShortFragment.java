/*
 * Shows a full-screen grid of licence-plate province abbreviations and returns the tapped one to
 * the calling activity. The abbreviations are read through DictCityDatabaseOperation in a
 * ResultTask and copied into the list the grid adapter already holds. One null entry is added
 * after them, and the item view renders it as 返回. A tap on any cell finishes the activity, but
 * only a non-null cell sets RESULT_OK, with the abbreviation carried as the result Intent's action
 * string.
 */
package com.prirevan.gooddriver.ui.activity.violation.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.prirevan.gooddriver.dict.database.DictCityDatabaseOperation;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.setting.SettingCommonActivity;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 违章 选择车牌省份简称
 */
public class ViolationCarProvinceShortFragment extends SettingCommonActivity.BaseSettingFragment
{
    public static Intent getIntent(Context context)
    {
        // Builds the launch Intent for the shared setting host with this fragment as its content,
        // marked through setNoScrollView.
        return CommonFragmentActivity.setNoScrollView(SettingCommonActivity.getSettingIntent(context,ViolationCarProvinceShortFragment.class));
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup savedInstanceState, Bundle bundle)
    {
        // The window is switched to fullscreen and setShowTop(false) is called on the host before
        // the view is built.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getHeadActivity().setShowTop(false);
        return new FragmentView(inflater,savedInstanceState,bundle);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView
    {
        private GridView mGridView = null;
        private ProvinceShortGridAdapter mAdapter = null;

        /**
         * Backing list shared with mAdapter; setData fills it in place, so the adapter never has
         * to be given a new list.
         */
        private List<String> mProvinceList = null;

        FragmentView(LayoutInflater inflater, ViewGroup savedInstanceState, Bundle bundle)
        {
            super(inflater, savedInstanceState, bundle, R.layout.activity_violation_car_province_short);

            initView();
            // initView must run first, because it creates mProvinceList and mAdapter, which
            // setData writes into when the load completes.
            loadData();
        }

        private void initView()
        {
            mGridView = (GridView) findViewById(R.id.violation_car_province_short_gridview);
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
                {
                    // Position i indexes mProvinceList directly because the adapter was built over
                    // that same list.
                    String provinceShort = mProvinceList.get(i);

                    // the trailing null item is the "back" entry and returns no result
                    if(provinceShort != null)
                        getActivity().setResult(Activity.RESULT_OK,new Intent(provinceShort));
                    // Finishing happens for every tap, so the back cell closes the screen without
                    // setting a result.
                    finish();
                }
            });

            mProvinceList = new ArrayList<String>();
            mAdapter = new ProvinceShortGridAdapter(getContext(),mProvinceList);
            mGridView.setAdapter(mAdapter);
        }

        private void loadData()
        {
            new ResultTask<List<String>>()
            {
                @Override
                protected List<String> doInBackground()
                {
                    // The lookup runs in doInBackground; setData accepts a null return.
                    return DictCityDatabaseOperation.getProvinceShorts();
                }

                @Override
                protected void onPostExecute(List<String> provinceList)
                {
                    setData(provinceList);
                }
            }.execute();
        }

        private void setData(List<String> provinceList)
        {
            mProvinceList.clear();
            if(provinceList != null)
                mProvinceList.addAll(provinceList);
            // The null sentinel is appended even when the lookup returned null, so the grid always
            // offers at least the back cell once loading completes.
            mProvinceList.add(null);

            mAdapter.notifyDataSetChanged();
        }

        private class ProvinceShortGridAdapter extends BaseCommonAdapter<String>
        {
            ProvinceShortGridAdapter(Context context,List<String> list)
            {
                super(context,list);
            }

            @Override
            public GridItemView findView(){return new  GridItemView();}

            private class GridItemView extends BaseCommonAdapter<String>.BaseCommonItemView
            {
                private TextView mTitleTextView = null;

                private GridItemView()
                {
                    super(R.layout.activity_violation_car_province_short_grid);

                    mTitleTextView = (TextView) findViewById(R.id.violation_car_province_short_grid_title);
                }

                @Override
                public void setData(String provinceShort,int position)
                {
                    // Null is the sentinel appended by setData and is shown as 返回 instead of an
                    // abbreviation.
                    if(provinceShort == null)
                        mTitleTextView.setText("返回");
                    else
                        mTitleTextView.setText(provinceShort);
                }
            }
        }
    }
}
