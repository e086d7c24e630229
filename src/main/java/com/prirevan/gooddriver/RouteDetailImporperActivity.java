/*
 * Shows how the engine was warmed before the route, using the route's analyze result and a line
 * chart of the warm-up. onCreate sets the title and result text from the warm-up type, then starts
 * a RouteAnalyzeTask for this activity and route. The static helpers loadVehicleParameter and
 * showColdChart take the activity as an argument. They fetch vehicle parameters and fill the
 * chart, which stays hidden unless its data parses into lists of equal length.
 */
package com.prirevan.gooddriver;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.common.FormatUtils;
import com.prirevan.gooddriver.common.RouteUtils;
import com.prirevan.gooddriver.main.view.chart.LineChartDoubleHelper;
import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.model.bean.ROUTE_ANALYZE_RESULT;
import com.prirevan.gooddriver.model.bean.ROUTE_VEHICLE_PARAMETER;
import com.prirevan.gooddriver.task.RouteVehicleParameterLoadTask;
import com.prirevan.gooddriver.util.ActivityLauncher;

import java.util.ArrayList;

/**
 * 不良驾驶习惯
 * 
 */
public class RouteDetailImporperActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * 加载车辆参数
     */
    static void loadVehicleParameter(RouteDetailImporperActivity activity, long id)
    {
        // Starts the load task for the given id; the results come back through a
        // RouteVehicleParameterCallback bound to this activity.
        new RouteVehicleParameterLoadTask(id, new RouteVehicleParameterCallback(activity)).start();
    }

    /**
     * 根据车辆参数显示热车图表，数据不完整时隐藏图表
     */
    static void showColdChart(RouteDetailImporperActivity activity, ROUTE_VEHICLE_PARAMETER parameter)
    {
        String coldTimes = parameter.getRVP_COLD_TIMES();
        String coldTemps = parameter.getRVP_COLD_TEMPS();
        String coldSpeeds = parameter.getRVP_COLD_SPEEDS();
        parameter.getRVP_COLD_RPMS();
        // Each value is a comma-separated list. Any number that fails to parse, or a null list,
        // which makes split throw, goes to the catch block, so a bad value hides the chart instead
        // of crashing.
        try
        {
            ArrayList<Float> times = new ArrayList<>();
            for (String s : coldTimes.split(","))
                times.add(Float.valueOf(Integer.parseInt(s) / 2.0F));

            ArrayList<Float> temps = new ArrayList<>();
            for (String s : coldTemps.split(","))
                temps.add(Float.valueOf(Float.parseFloat(s)));

            ArrayList<Float> speeds = new ArrayList<>();
            for (String s : coldSpeeds.split(","))
                speeds.add(Float.valueOf(Float.parseFloat(s)));

            // The three series are plotted point by point, so they must have the same length; a
            // mismatch is treated the same as missing data.
            if (times.size() != temps.size() || times.size() != speeds.size())
                throw new Exception("没有数据");

            activity.lineChart.setData(times, temps, speeds);
            // The chart is shown only after setData succeeds, because it starts hidden in
            // onCreate.
            activity.chartLayout.setVisibility(View.VISIBLE);
        }
        catch (Exception e)
        {
            activity.chartLayout.setVisibility(View.GONE);
            com.prirevan.gooddriver.util.ToastUtils.show("没有数据");
        }
    }

    @Override
    public void onClick(View v)
    {
        if (v == backButton)
        {
            finish();
            return;
        }
        else if (v == settingButton)
        {
            // The settings button opens the voice playback settings screen.
            ActivityLauncher.startActivity((Context) this, SettingVoicePlayActivity.class);
            return;
        }
    }

    /**
     * 返回按钮
     */
    private ImageButton backButton = null;

    // 主界面
    LinearLayout chartLayout = null;
    // 标题
    private TextView titleView = null;
    // 热车结果
    private TextView resultView = null;
    // 图表容层
    private LinearLayout chartContainer = null;
    // 图表
    LineChartDoubleHelper lineChart = null;
    // 设置按钮
    private Button settingButton = null;

    private ROUTE route = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.route_detail_imporper_detail);

        backButton = (ImageButton) findViewById(R.id.route_detail_imporper_detail_back_ib);
        backButton.setOnClickListener(this);

        chartLayout = (LinearLayout) findViewById(R.id.route_detail_imporper_detail_main_ll);
        // Hidden until showColdChart has valid data to plot.
        chartLayout.setVisibility(View.GONE);

        titleView = (TextView) findViewById(R.id.route_detail_imporper_detail_title_tv);
        resultView = (TextView) findViewById(R.id.route_detail_imporper_detail_result_tv);

        chartContainer = (LinearLayout) findViewById(R.id.route_detail_imporper_detail_linechart_ll);
        lineChart = new LineChartDoubleHelper(this, "", "", "");
        lineChart.setMinYLimit(0, 0);
        chartContainer.addView(lineChart.getView());

        settingButton = (Button) findViewById(R.id.route_detail_imporper_detail_setting_bt);
        settingButton.setOnClickListener(this);

        route = RouteUtils.getRoute(getIntent());

        ROUTE_ANALYZE_RESULT r_ar = RouteUtils.getAnalyzeResult(route);
        // 热车类型，1、已热车 2、原地怠速热车 3、原地怠速猛加油热车 4、缓加油热车 5、未热车猛加速
        switch (r_ar.getRO_COLD_TYPE())
        {
            case 1:
                titleView.setText("已热车");
                resultView.setText("");
                break;
            case 2:
                titleView.setText("原地怠速热车");
                resultView.setText(FormatUtils.formatDuration(r_ar.getR_TIMELENGTH() * r_ar.getRO_COLD_T_RATE() / 100));
                break;
            case 3:
                titleView.setText("原地怠速猛加油热车");
                resultView.setText(FormatUtils.formatDuration(r_ar.getR_TIMELENGTH() * r_ar.getRO_COLD_T_RATE() / 100));
                break;
            case 4:
                titleView.setText("缓加油热车");
                resultView.setText(new StringBuilder().append(FormatUtils.formatDuration(r_ar.getR_TIMELENGTH() * r_ar.getRO_COLD_T_RATE() / 100)).append(",").append(FormatUtils.formatDistance(r_ar.getR_MILEAGE() * r_ar.getRO_COLD_M_RATE() / 100)).toString());
                break;
            case 5:
                titleView.setText("未热车猛加速");
                resultView.setText(new StringBuilder().append(FormatUtils.formatDuration(r_ar.getR_TIMELENGTH() * r_ar.getRO_COLD_T_RATE() / 100)).append(",").append(FormatUtils.formatDistance(r_ar.getR_MILEAGE() * r_ar.getRO_COLD_M_RATE() / 100)).toString());
                break;
            default:
                titleView.setText("未热车");
                resultView.setText("");
                break;
        }

        // Runs after the title and result text are set, so the header is already filled before the
        // task starts.
        new RouteAnalyzeTask(this, route).execute();
    }
}
