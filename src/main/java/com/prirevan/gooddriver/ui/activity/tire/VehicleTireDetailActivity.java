/*
 * Supplies the chart for the tire detail screen. getChartView builds a double-line chart helper
 * and hands back its view, and loadChartData later gives that helper the date, pressure and
 * temperature series along with the setting's pressure unit.
 */
package com.prirevan.gooddriver.ui.activity.tire;

import android.view.View;

import com.prirevan.gooddriver.model.a.a.c.TirePressureSetting;
import com.prirevan.gooddriver.ui.activity.vehicle.tire.VehicleTireDetailActivity_;
import com.prirevan.gooddriver.ui.view.chart.VehicleTireLineChartDoubleHelper;

import java.util.Date;
import java.util.List;

public class VehicleTireDetailActivity extends VehicleTireDetailActivity_ {
    /**
     * Created in getChartView; loadChartData dereferences it, so the chart view must be built
     * before any data is loaded.
     */
    private VehicleTireLineChartDoubleHelper mLineChartDoubleHelper = null;

    @Override
    protected View getChartView() {
        mLineChartDoubleHelper = new VehicleTireLineChartDoubleHelper(this, "", "", "");
        return mLineChartDoubleHelper.getView();
    }

    @Override
    protected void loadChartData(TirePressureSetting data, List<Date> dateList, List<Float> pressureValues, List<Float> temperatureValues) {
        // An empty date list skips both calls, so the chart keeps its previous unit and data.
        if (!dateList.isEmpty()) {
            mLineChartDoubleHelper.setUnit(data.getPressureUnit());
            mLineChartDoubleHelper.setData(dateList, pressureValues, temperatureValues);
        }
    }
}
