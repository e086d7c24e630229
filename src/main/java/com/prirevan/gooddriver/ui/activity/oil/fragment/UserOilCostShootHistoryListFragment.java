/*
 * Lists the current vehicle's refuel photo records that listUnsynced returns, showing each by its
 * date. Data is loaded on a background task each time the view resumes, so records handled
 * elsewhere drop off when the user comes back. The list and adapter share one backing list that is
 * cleared and refilled in place. Tapping a row opens the detail screen for that record.
 */
package com.prirevan.gooddriver.ui.activity.oil.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.capture.RefuelRecord;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.database2.OilCostShootDao;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class UserOilCostShootHistoryListFragment extends VehicleCommonActivity.BaseVehicleFragment {

    /**
     * The extra value is passed to the vehicle intent unchanged, and the host is told not to wrap
     * the content in a scroll view, since the layout holds its own list.
     */
    public static void start(Context context, int QTYPE) {
        Intent intent = VehicleCommonActivity.getVehicleIntent(context, UserOilCostShootHistoryListFragment.class, QTYPE);
        ActivityUtil.startActivity(context, CommonFragmentActivity.setNoScrollView(intent));
    }

    @Override
    protected CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getHeadActivity().setTopView("未填写加油拍");

        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Each row shows only the record's time, formatted as year, month and day.
     */
    private static class RecordAdapter extends BaseCommonAdapter<RefuelRecord> {

        RecordAdapter(Context context, List<RefuelRecord> list) {
            super(context, list);
        }

        private class ListItemView extends BaseCommonItemView {

            private TextView mTimeTv;

            ListItemView() {
                super(R.layout.view_user_oil_cost_shoot_history);

                mTimeTv = (TextView) findViewById(R.id.view_user_oil_cost_shoot_history_time_tv);
            }

            @Override
            public void setData(RefuelRecord item, int position) {
                mTimeTv.setText(DateUtils.formatDate(item.getRecordTime(), "yyyy年MM月dd日"));
            }
        }

        @Override
        public BaseCommonItemView findView() {
            return new ListItemView();
        }
    }


    private class FragmentView extends CommonFragmentView {

        private USER_VEHICLE mVehicle;
        private List<RefuelRecord> mUserOilCostShootList;
        private BaseAdapter mUntreatedRecordAdapter;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.layout_common_list);

            mVehicle = UserOilCostShootHistoryListFragment.this.getVehicle();
            init();
        }

        /**
         * The adapter keeps this list object, so loadData must change its contents rather than
         * replace the reference.
         */
        private void init() {
            mUserOilCostShootList = new ArrayList<>();
            mUntreatedRecordAdapter = new RecordAdapter(getContext(), mUserOilCostShootList);

            ListView listView = (ListView) findViewById(R.id.layout_common_lv);
            listView.setAdapter(mUntreatedRecordAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes the same list the adapter draws from, so the row tapped
                    // and the record opened always match.
                    UserOilCostHistoryDetailFragment.start(getContext(), mVehicle.getUV_ID(), mUserOilCostShootList.get(position));
                }
            });
        }

        /**
         * Reloading here, instead of once at creation, refreshes the list after returning from the
         * detail screen.
         */
        @Override
        protected void onResume() {
            super.onResume();
            loadData();
        }

        private void loadData() {
            new ResultTask<List<RefuelRecord>>() {

                @Override
                protected List<RefuelRecord> doInBackground() {
                    // The query runs off the main thread and uses the user and vehicle ids of the
                    // vehicle read in the constructor.
                    return OilCostShootDao.listUnsynced(mVehicle.getU_ID(), mVehicle.getUV_ID());
                }

                @Override
                protected void onPostExecute(List<RefuelRecord> result) {
                    // Clears before adding, so a reload never duplicates rows; a null result
                    // leaves the list empty.
                    mUserOilCostShootList.clear();
                    if (result != null) mUserOilCostShootList.addAll(result);
                    mUntreatedRecordAdapter.notifyDataSetChanged();
                }
            }.execute();
        }
    }
}
