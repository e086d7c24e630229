/*
 * Lets the user pick a front or rear tire model from a dictionary search and hands the chosen text
 * back to the calling activity. getIntent stores the front/rear flag, and loadData reads it back
 * to set the title and input hint before it runs the first search. Each search runs on a
 * ResultTask, and setData refills the list that backs the adapter. Every edit of the input starts
 * a new search. Tapping a row sets RESULT_OK with the selected model and finishes the activity.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.setting.fragment;

import android.app.Activity;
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

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.dict.database.DictVehicleTireOperation;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.adapter.CommonTitleListAdapter;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮胎型号选择
 *
 */
public class VehicleTireSelectFragment extends VehicleCommonActivity.BaseVehicleFragment
{
    /**
     * Builds the launch intent from the vehicle intent and turns off the scroll container. The
     * "front_tire" flag it stores is read back in loadData.
     */
    public static Intent getIntent(Context context, boolean isFrontTire)
    {
        Intent intent = VehicleCommonActivity.getVehicleIntent(context, VehicleTireSelectFragment.class);
        CommonFragmentActivity.setNoScrollView(intent);
        intent.putExtra("front_tire", isFrontTire);
        return intent;
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
    {
        // The title starts empty because loadData replaces it once the front/rear flag has been
        // read.
        setTopView("");
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView
    {
        private EditText mInputEditText = null;
        private List<String> mTires = null;
        private ListView mListView = null;
        private CommonTitleListAdapter mListAdapter = null;

        /**
         * Read from the "front_tire" extra; false, which is also the default when the extra is
         * missing, means the rear tire.
         */
        private boolean FRONT_TIRE = false;

        FragmentView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
        {
            super(inflater, container, savedInstanceState, R.layout.ac_vehicle_tire_select);
            // initView must run first: loadData and onSearch use mInputEditText, and setData uses
            // the list and adapter that initView creates.
            initView();
            loadData();
        }

        private void initView()
        {
            mInputEditText = (EditText) findViewById(R.id.actvts_input_et);
            mInputEditText.addTextChangedListener(new TextWatcher()
            {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after)
                {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count)
                {
                }

                @Override
                public void afterTextChanged(Editable s)
                {
                    // Each text change starts its own background search with the full current
                    // input, not only the changed characters.
                    onSearch();
                }
            });

            mListView = (ListView) findViewById(R.id.actvts_lv);
            // This one list instance backs the adapter for the life of the view, so setData
            // changes it in place rather than replacing it.
            mTires = new ArrayList<>();
            mListAdapter = new CommonTitleListAdapter(getContext(), mTires);
            mListView.setAdapter(mListAdapter);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    // The chosen model string becomes the result Intent's action, not an extra, so
                    // the caller has to read it with getAction().
                    Intent intent = new Intent(mTires.get(position));
                    VehicleTireSelectFragment.this.getActivity().setResult(Activity.RESULT_OK, intent);
                    VehicleTireSelectFragment.this.getActivity().finish();
                }
            });
        }

        private void loadData()
        {
            Intent intent = VehicleTireSelectFragment.this.getActivity().getIntent();
            // A missing extra falls back to false, so the screen shows the rear tire text.
            FRONT_TIRE = intent.getBooleanExtra("front_tire", false);

            String hint = FRONT_TIRE ? "前轮胎型号" : "后轮胎型号";
            VehicleTireSelectFragment.this.setTopView(hint);
            mInputEditText.setHint("请输入" + hint);

            // Fills the list once on open, using whatever text the input holds at that point.
            onSearch();
        }

        private void onSearch()
        {
            // The text is read on the UI thread before the task starts, and the final local is
            // what the background method sees.
            final String input = mInputEditText.getText().toString();
            new ResultTask<List<String>>()
            {
                @Override
                protected List<String> doInBackground()
                {
                    return DictVehicleTireOperation.searchVehicleTires(input);
                }

                @Override
                protected void onPostExecute(List<String> result)
                {
                    setData(result);
                }
            }.execute();
        }

        private void setData(List<String> tires)
        {
            mTires.clear();
            // A null result leaves the list empty instead of failing, and the adapter is still
            // notified.
            if (tires != null)
            {
                mTires.addAll(tires);
            }
            mListAdapter.notifyDataSetChanged();
        }
    }
}
