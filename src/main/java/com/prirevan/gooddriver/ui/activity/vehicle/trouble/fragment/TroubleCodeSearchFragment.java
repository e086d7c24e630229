/*
 * Searches the trouble-code dictionary as the user types and lists the matching codes; tapping one
 * opens its detail screen. The FragmentView constructor wires up the input and the list, then runs
 * one search with the empty starting text, so the list is filled before any typing. Every text
 * change starts a new background search with the whole current input, and its result replaces the
 * list contents. The screen is launched without a vehicle id.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.trouble.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.dict.database.DictTroubleCodeOperation;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.adapter.CommonTitleListAdapter;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;

import java.util.ArrayList;
import java.util.List;

public class TroubleCodeSearchFragment extends VehicleCommonActivity.BaseVehicleFragment
{
    public static void start(Context context)
    {
        Intent intent = VehicleCommonActivity.getVehicleIntent(context, TroubleCodeSearchFragment.class);
        CommonFragmentActivity.setNoScrollView(intent);
        ActivityUtil.startActivity(context, intent);
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container,
                                                      Bundle savedInstanceState)
    {
        setTopView("故障码查询");
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView implements AdapterView.OnItemClickListener
    {
        private EditText mInputEditText = null;
        private CommonTitleListAdapter mListAdapter = null;
        private List<String> mList = null;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            super(inflater, container, savedInstanceState, R.layout.fragment_troublecode_search);

            initView();

            // The initial search must follow initView, because onSearch reads mInputEditText and
            // setData uses the list and adapter.
            onSearch();
        }

        private void initView()
        {
            mInputEditText = (EditText) findViewById(R.id.trouble_code_search_et);
            mInputEditText.addTextChangedListener(new TextWatcher()
            {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count)
                {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after)
                {
                }

                @Override
                public void afterTextChanged(Editable s)
                {
                    // Only afterTextChanged acts, so each edit, deletions included, starts one
                    // search with the full text.
                    onSearch();
                }
            });

            ListView listView = (ListView) findViewById(R.id.trouble_code_search_lv);
            mList = new ArrayList<String>();
            mListAdapter = new CommonTitleListAdapter(getContext(), mList);
            listView.setAdapter(mListAdapter);
            listView.setOnItemClickListener(this);
        }

        private void onSearch()
        {
            // The text is copied on the UI thread before the task starts, so doInBackground never
            // touches the EditText.
            final String searchInput = mInputEditText.getText().toString();
            new ResultTask<List<String>>()
            {

                @Override
                protected List<String> doInBackground()
                {
                    return DictTroubleCodeOperation.searchTroubleCodes(searchInput);
                }

                @Override
                protected void onPostExecute(List<String> data)
                {
                    // Each finished task replaces the whole list with its own result.
                    FragmentView.this.setData(data);
                }
            }.execute();
        }

        /**
         * Null is handled like no matches: the list is cleared and the adapter is notified.
         */
        private void setData(List<String> data)
        {
            mList.clear();
            if (data != null)
                mList.addAll(data);

            mListAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // Passes 0 as the vehicle id, the same value the list screen uses when it has no
            // vehicle.
            TroubleCodeDetailFragment.start(getContext(), mList.get(position), 0);
        }

    }
}
