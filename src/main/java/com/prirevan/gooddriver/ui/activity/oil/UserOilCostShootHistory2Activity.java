/*
 * Lists the vehicle's refuel photo records returned by OilShootRecordDao.listUnsynced, one row per
 * record showing its date. The vehicle comes from the launching intent. Records load on a
 * background task at every onResume into one list that both the activity and the adapter hold.
 * Tapping a row opens UserOilCostHistoryDetail2Activity for that record and vehicle.
 */
package com.prirevan.gooddriver.ui.activity.oil;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.b.VehicleLookupUtils;
import com.prirevan.gooddriver.f.e.OilShootRecordDao;
import com.prirevan.gooddriver.g.c.RefuelPhotoRecord;
import com.prirevan.gooddriver.h.ScreenLauncher;
import com.prirevan.gooddriver.i.DateTimeUtils;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.ui.activity.base.BaseCommonTopActivity;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserOilCostShootHistory2Activity extends BaseCommonTopActivity {
    /**
     * Set once in init; loadData and the item click both read its user and vehicle ids.
     */
    private USER_VEHICLE mVehicle;
    /**
     * The adapter holds this same instance, so loadData refills it in place rather than replacing
     * it, and the adapter sees the change after notifyDataSetChanged.
     */
    private List<RefuelPhotoRecord> mUserOilCostShootList;
    private UntreatedRecordAdapter mUntreatedRecordAdapter;

    /**
     * Must run after setContentView, because it looks up the ListView in the inflated layout.
     */
    private void init() {
        mVehicle = VehicleLookupUtils.getVehicleFromIntent(this);

        setTopView("未填写加油拍");

        mUserOilCostShootList = new ArrayList<>();
        mUntreatedRecordAdapter = new UntreatedRecordAdapter(this, mUserOilCostShootList);

        ListView untreatedRecordLv = (ListView) findViewById(R.id.user_oil_cost_shoot_history2_untreatedRecord_lv);
        untreatedRecordLv.setAdapter(mUntreatedRecordAdapter);
        untreatedRecordLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mUserOilCostShootList directly; this lines up with the rows
                // because the adapter draws from the same list.
                Intent intent = VehicleLookupUtils.createVehicleIntent(getContext(), mVehicle.getUV_ID(), UserOilCostHistoryDetail2Activity.class);
                // The record travels as a Serializable extra keyed by the class name of RefuelPhotoRecord.
                intent.putExtra(RefuelPhotoRecord.class.getName(), (Serializable) mUserOilCostShootList.get(position));
                ScreenLauncher.start(getContext(), intent);
            }
        });
    }

    private void loadData() {
        // The DAO query runs in doInBackground; only onPostExecute touches the list and the
        // adapter.
        com.prirevan.gooddriver.g.a.BaseAsyncTask<List<RefuelPhotoRecord>> asynTask = new com.prirevan.gooddriver.g.a.BaseAsyncTask<List<RefuelPhotoRecord>>() {
            @Override
            protected List<RefuelPhotoRecord> doInBackground() {
                return OilShootRecordDao.listUnsynced(mVehicle.getU_ID(), mVehicle.getUV_ID());
            }

            @Override
            protected void onPostExecute(List<RefuelPhotoRecord> result) {
                // Cleared even when result is null, so a null query result leaves an empty list
                // rather than old rows.
                mUserOilCostShootList.clear();
                if (result != null)
                    mUserOilCostShootList.addAll(result);

                mUntreatedRecordAdapter.notifyDataSetChanged();
            }
        };
        asynTask.execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_oil_cost_shoot_history2);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume, not only in onCreate, refreshes the list when the user comes
        // back from another screen.
        loadData();
    }

    /**
     * findView supplies ListItemView as the row view type; setData fills one row from its record.
     */
    private class UntreatedRecordAdapter extends BaseCommonAdapter<RefuelPhotoRecord> {
        UntreatedRecordAdapter(Context context, List<RefuelPhotoRecord> list) {
            super(context, list);
        }

        @Override
        public BaseCommonItemView findView() {
            return new ListItemView();
        }

        private class ListItemView extends BaseCommonItemView {
            private TextView mTimeTv;

            public ListItemView() {
                super(R.layout.item_user_oil_cost_history_shoot_need_record);

                mTimeTv = (TextView) findViewById(R.id.user_oil_cost_history_shoot_need_record_item_time_tv);
            }

            @Override
            public void setData(RefuelPhotoRecord item) {
                // Only the taken time is shown, as year, month and day.
                mTimeTv.setText(DateTimeUtils.format(item.getTakenTime(), "yyyy年MM月dd日"));
            }
        }
    }

}
