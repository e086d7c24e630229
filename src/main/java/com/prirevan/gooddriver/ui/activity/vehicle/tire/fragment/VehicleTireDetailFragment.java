/*
 * Gives the tire detail screen a double line chart: getChartView creates the helper, and
 * loadChartData later passes it a unit, a list of dates and two float series. getChartView must
 * run before loadChartData, because the helper field stays null until then.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.tire.fragment;

import android.content.Context;
import android.view.View;

import com.prirevan.gooddriver.f.tire.pressure.TirePressure;
import com.prirevan.gooddriver.ui.view.chart.VehicleTireLineChartDoubleHelper;

import java.util.Date;
import java.util.List;

public class VehicleTireDetailFragment extends VehicleTireDetailFragment_
{
    public static void start(Context context, TirePressure tirePressure)
    {
        VehicleTireDetailFragment_._start(context, tirePressure, VehicleTireDetailFragment.class);
    }

    private VehicleTireLineChartDoubleHelper mLineChartDoubleHelper = null;

    @Override
    protected View getChartView(Context context)
    {
        // The helper is kept in a field so that loadChartData can fill the same chart it built.
        mLineChartDoubleHelper = new VehicleTireLineChartDoubleHelper(context, "", "", "");
        return mLineChartDoubleHelper.getView();
    }

    @Override
    protected void loadChartData(int unit, List<Date> dates, List<Float> p_data, List<Float> t_data)
    {
        // With no dates, neither the unit nor the data is applied, so the chart keeps whatever it
        // showed before.
        if (dates.isEmpty()) return;

        mLineChartDoubleHelper.setUnit(unit);
        mLineChartDoubleHelper.setData(dates, p_data, t_data);
    }
}
