/*
 * Shows the voltage history of one vehicle on three switchable tabs (start, minimum and end), each
 * hosted by a VehicleVoltageDetailFragment. The launching intent carries the selected
 * VoltageReading and a type from 1 to 3 that picks the first tab. onCreate reads the intent,
 * builds the views and the fragment manager, shows that tab, then loads readings from the local
 * DAO and afterwards from the server. Each load replaces the shared list and pushes a copy into
 * every tab fragment that already exists.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.voltage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.cache.voltage.VoltageRecord;
import com.prirevan.gooddriver.f.j.d.VoltageReading;
import com.prirevan.gooddriver.f.j.d.VoltageReadingDao;
import com.prirevan.gooddriver.g.d.a.BaseRequestCallback;
import com.prirevan.gooddriver.g.d.VoltageHistoryRequest;
import com.prirevan.gooddriver.ui.activity.base.BaseCommonTopFragmentActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.voltage.fragment.VehicleVoltageDetailFragment;
import com.prirevan.gooddriver.ui.fragment.CommonFragmentManager;

import java.util.ArrayList;
import java.util.List;

public class VehicleVoltageDetailFragmentActivity extends BaseCommonTopFragmentActivity implements View.OnClickListener
{
    /**
     * The reading the screen was opened for. It must be read before initView, because every
     * fragment and both loads use it.
     */
    private VoltageReading mVehicleVoltage = null;
    /**
     * Holds the latest loaded readings. It is created in initView and is cleared and refilled on
     * each load, so getVehicleVoltages hands out the same list object.
     */
    private List<VoltageReading> mVehicleVoltages = null;

    private void getDataFromIntent()
    {
        mVehicleVoltage = (VoltageReading)getIntent().getSerializableExtra(VoltageReading.class.getName());
    }

    /**
     * type picks the first tab: 1 is start, 2 is minimum and 3 is end. Any other value makes
     * onCreate throw IllegalArgumentException.
     */
    public static Intent getIntent(Context context, VoltageReading vehicleVoltage, int type)
    {
        Intent intent = new Intent(context, VehicleVoltageDetailFragmentActivity.class);
        intent.putExtra(VoltageReading.class.getName(), vehicleVoltage);
        intent.putExtra("TYPE", type);
        return intent;
    }

    private TextView mStartTextView;
    private TextView mMinTextView;
    private TextView mEndTextView;

    private void initView()
    {
        mVehicleVoltages = new ArrayList<>();

        mStartTextView = (TextView)findViewById(R.id.vehicle_voltage_detail_start_tv);
        mMinTextView = (TextView)findViewById(R.id.vehicle_voltage_detail_min_tv);
        mEndTextView = (TextView)findViewById(R.id.vehicle_voltage_detail_end_tv);
        ((View)mEndTextView.getParent()).setVisibility(View.GONE);
        mStartTextView.setOnClickListener(this);
        mMinTextView.setOnClickListener(this);
        mEndTextView.setOnClickListener(this);

        // Fragments are created per tag through getFragment, and getIndicatorView ties each tag to
        // its tab TextView.
        mCommonFragmentManager = new CommonFragmentManager(getSupportFragmentManager(),
                R.id.vehicle_voltage_detail_main_fl)
        {
            @Override
            protected Fragment getFragment(String tag)
            {
                Fragment fragment = null;
                if (tag.equals(TAG_START))
                {
                    // The number passed to newInstance matches the intent type for the same tab,
                    // for example TAG_MIN gives 2.
                    fragment = VehicleVoltageDetailFragment.newInstance(mVehicleVoltage, 1);
                } else if (tag.equals(TAG_MIN))
                {
                    fragment = VehicleVoltageDetailFragment.newInstance(mVehicleVoltage, 2);
                } else if (tag.equals(TAG_END))
                {
                    fragment = VehicleVoltageDetailFragment.newInstance(mVehicleVoltage, 3);
                } else
                    throw new IllegalArgumentException("illegal tag" + tag);

                return fragment;
            }

            @Override
            protected View getIndicatorView(Fragment fragment, String tag)
            {
                View view = null;
                if (tag.equals(TAG_START)) view = mStartTextView;
                else if (tag.equals(TAG_MIN)) view = mMinTextView;
                else if (tag.equals(TAG_END)) view = mEndTextView;
                else
                    throw new IllegalArgumentException("tag " + tag + " no support");
                return view;
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_voltage_detail);

        setTopView("电压");

        getDataFromIntent();
        initView();

        // A missing TYPE extra falls back to 1, so the start tab is shown.
        int type = getIntent().getIntExtra("TYPE", 1);
        switch (type)
        {
            case 1:
                mCommonFragmentManager.showFragment(TAG_START);
                break;
            case 2:
                mCommonFragmentManager.showFragment(TAG_MIN);
                break;
            case 3:
                ((View)mEndTextView.getParent()).setVisibility(View.VISIBLE);
                mCommonFragmentManager.showFragment(TAG_END);
                break;
            default:
                throw new IllegalArgumentException("illegal type=" + type);
        }

        // Runs last, so the first tab's fragment already exists when setData pushes the readings.
        loadLocalData();
    }

    //数据加载

    private static final String TAG_START = "TAG_START";
    private static final String TAG_MIN = "TAG_MIN";
    private static final String TAG_END = "TAG_END";

    private CommonFragmentManager mCommonFragmentManager = null;

    private void loadLocalData()
    {
        new com.prirevan.gooddriver.g.a.BaseAsyncTask<List<VoltageReading>>()
        {
            @Override
            protected List<VoltageReading> doInBackground()
            {
                // Reads the vehicle's latest readings with a count of 7, then sorts them newest
                // first before returning.
                List<VoltageReading> vehicleVoltages = VoltageReadingDao.getLatestReadings(mVehicleVoltage.getVehicleId(), 7);
                VoltageReading.sortNewestFirst(vehicleVoltages);
                return vehicleVoltages;
            }

            @Override
            protected void onPostExecute(List<VoltageReading> result)
            {
                // An empty or null local result leaves the views untouched rather than clearing
                // them.
                if (result != null && !result.isEmpty()) setData(result);

                // The server request always follows the local load, whether or not local data were
                // found. Cached readings therefore appear first and are then replaced.
                loadWebData();
            }
        }.execute();
    }

    private void loadWebData()
    {
        // The page size of 7 matches the local query, so both sources fill the same number of
        // rows.
        new VoltageHistoryRequest(new VoltageHistoryRequest.Builder().withUserId(mVehicleVoltage.getOwnerUserId()).withVehicleId(mVehicleVoltage.getVehicleId()).withPageSize(7)).start(new BaseRequestCallback()
        {
            @Override
            public boolean isCancel()
            {
                // Reports the request as cancelled once the activity is finishing.
                return isFinishing();
            }

            @Override
            public void onSucceed(Object object)
            {
                // The result is cast without a check to the reading list that setData expects.
                setData((List<VoltageReading>)object);
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        // Only the three tab TextViews are registered with this listener, so any other view is
        // ignored.
        if (v == mStartTextView) mCommonFragmentManager.showFragment(TAG_START);
        else if (v == mMinTextView) mCommonFragmentManager.showFragment(TAG_MIN);
        else if (v == mEndTextView) mCommonFragmentManager.showFragment(TAG_END);
    }

    public List<VoltageReading> getVehicleVoltages()
    {
        return mVehicleVoltages;
    }

    private void setData(List<VoltageReading> vehicleVoltages)
    {
        // The list is cleared and refilled in place instead of being replaced, so a reference
        // taken from getVehicleVoltages stays current.
        mVehicleVoltages.clear();
        mVehicleVoltages.addAll(vehicleVoltages);

        setData(vehicleVoltages, TAG_START);
        setData(vehicleVoltages, TAG_MIN);
        setData(vehicleVoltages, TAG_END);
    }

    private void setData(List<VoltageReading> vehicleVoltages, String tag)
    {
        // Tabs whose fragment has not been created yet are skipped.
        Fragment fragment = mCommonFragmentManager.getCacheFragment(tag);
        if (fragment != null)
        {
            VehicleVoltageDetailFragment voltageDetailFragment = (VehicleVoltageDetailFragment)fragment;
            // Each fragment gets its own copy typed as VoltageRecord, which the compiler accepts
            // only because VoltageReading is a VoltageRecord. Later changes to the shared list
            // therefore do not reach the fragment.
            voltageDetailFragment.setVehicleVoltages(new ArrayList<VoltageRecord>(vehicleVoltages));
        }
    }
}
