/*
 * Shows a two-line chart of engine RPM and water temperature for one detection. newInstance stores
 * the detection in the fragment arguments. The view reads it back, looks up the vehicle by UV_ID
 * through VehicleController, hides itself and starts a ColdIdleCheckTask with that vehicle and the
 * detection's num. When the task returns a non-null result, the view becomes visible, shows the
 * detection's description, converts both int series to floats and passes them to the chart along
 * with the time values.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.check.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.net.task.ColdIdleCheckTask;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.bean.VEHICLE_SYSTEM_DETECT;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.fragment.UIFragment;
import com.prirevan.gooddriver.ui.view.chart.xcl.DoubleLineChartView;

public class VehicleSystemDetectChartFragment extends UIFragment
{
    public static VehicleSystemDetectChartFragment newInstance(VEHICLE_SYSTEM_DETECT detect)
    {
        VehicleSystemDetectChartFragment mVSDChartFragment = new VehicleSystemDetectChartFragment();
        Bundle bundle = new Bundle();
        // The key is the class name, and FragmentView's constructor reads it back with the same
        // key.
        bundle.putSerializable(VEHICLE_SYSTEM_DETECT.class.getName(), detect);
        mVSDChartFragment.setArguments(bundle);
        return mVSDChartFragment;
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView
    {
        private VEHICLE_SYSTEM_DETECT detect;

        private USER_VEHICLE mVehicle;

        private TextView mChartResultTextView = null;

        private DoubleLineChartView mDoubleLineChartView = null;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            super(inflater, container, savedInstanceState, R.layout.fragment_vehicle_system_detect_chart);
            // hidden until chart data has been loaded
            getView().setVisibility(View.GONE);
            detect = (VEHICLE_SYSTEM_DETECT) getArguments().getSerializable(VEHICLE_SYSTEM_DETECT.class.getName());
            mVehicle = VehicleController.getVehicleById(detect.getUV_ID());
            // initView runs before loadChartLineData so that the result callback finds both views
            // already assigned.
            initView();
            loadChartLineData();
        }

        private void initView()
        {
            mChartResultTextView = (TextView) findViewById(R.id.vehicle_system_chart_result_tv);
            mDoubleLineChartView = (DoubleLineChartView) findViewById(R.id.vehicle_system_chart_dlcv);
        }

        private void loadChartLineData()
        {
            // The task receives the vehicle looked up above together with the detection's num.
            new ColdIdleCheckTask(mVehicle, detect.getNum()).start(new NoOpTaskListener()
            {
                @Override
                public boolean isCancel()
                {
                    // The task is reported as cancelled once this view is finishing, so a screen
                    // that is closing does not ask for results.
                    return FragmentView.this.isFinishing();
                }

                @Override
                public void onSucceed(Object result)
                {
                    // A null result leaves the whole fragment view GONE, so nothing is shown.
                    if (result != null)
                    {
                        ColdIdleCheckTask.ColdIdleCheckResult ccResult = (ColdIdleCheckTask.ColdIdleCheckResult) result;
                        getView().setVisibility(View.VISIBLE);
                        mChartResultTextView.setText(detect.getDesc());
                        // 转成浮点值
                        int[] indataLineChartRpm = ccResult.getRpm();
                        // Each int is widened to a float in an array of the same length; for
                        // example, an RPM of 850 becomes 850.0f.
                        float[] yValueRpm = new float[indataLineChartRpm.length];
                        // Rpm值
                        for (int i = 0; i < indataLineChartRpm.length; i++)
                            yValueRpm[i] = indataLineChartRpm[i];
                        // 水温值
                        int[] indataLineChartWaterTemper = ccResult.getWaterTemper();
                        float[] yValueWaterTemper = new float[indataLineChartWaterTemper.length];
                        for (int i = 0; i < indataLineChartWaterTemper.length; i++)
                            yValueWaterTemper[i] = indataLineChartWaterTemper[i];
                        // The RPM series is passed first and the water temperature series second,
                        // with the time values from the result as the shared x data.
                        mDoubleLineChartView.setData(ccResult.getTime(), yValueRpm, yValueWaterTemper);
                    }
                }
            });
        }

    }

}
