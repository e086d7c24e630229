/*
 * Shows how one route's fuel use, distance and time split across six speed levels, indexed 0 to 5
 * from idle to over 120 km/h, using three pie charts. onCreate fills the charts from the route's
 * analyze result, then picks a level to show. The level comes from the "INDEX" extra, or else it
 * is the first level with any recorded time. Tapping a speed button or any pie slice calls
 * showSpeedLevel. That method highlights the same index in all three charts and rewrites the title
 * and the value text below each chart.
 */
package com.prirevan.gooddriver;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.common.FormatUtils;
import com.prirevan.gooddriver.common.RouteUtils;
import com.prirevan.gooddriver.main.view.chart.RoutePieChartHelper;
import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.model.bean.ROUTE_ANALYZE_RESULT;
import com.prirevan.gooddriver.util.StringUtils;
import com.prirevan.gooddriver.util.ToastUtils;

public class RouteDetailFuelDetailActivity extends BaseActivity implements View.OnClickListener, RoutePieChartHelper.OnPieItemClickListener
{
    /**
     * Takes a fraction and shows it as a percentage: 0.25 is multiplied to 25, formatted by
     * StringUtils.formatNumber, and followed by "%".
     */
    private static String formatPercent(float percent)
    {
        return new StringBuilder().append(StringUtils.formatNumber(percent * 100)).append("%").toString();
    }

    @Override
    public void onClick(View v)
    {
        // The six speed buttons share this listener, and each button's index in speedViews is the
        // chart slot it stands for.
        if (v == backButton)
        {
            finish();
            return;
        }
        else
        {
            for (int i = 0; i < speedViews.length; i++)
            {
                if (v == speedViews[i])
                {
                    // Recorded time is the test for whether a level has data. A level with no time
                    // shows a toast with that chart's title for the level instead of being
                    // selected.
                    if (timeChart.getValue(i) > 0)
                        showSpeedLevel(i);
                    else
                        ToastUtils.show("本次行程没有" + timeChart.getTitle(i) + "数据");
                    return;
                }
            }
        }
    }

    @Override
    public void onPieItemClick(RoutePieChartHelper chart, int index)
    {
        // The same index is shown whichever of the three charts was tapped, because all three use
        // the same six-level slot order.
        showSpeedLevel(index);
    }

    /**
     * 返回按钮
     */
    private ImageButton backButton = null;
    // 速度按钮
    private TextView[] speedViews = null;
    // 标题
    private TextView titleView = null;
    // 油耗层
    private LinearLayout fuelLayout = null;
    // 总油耗
    private TextView fuelTextView = null;
    // 油耗标题
    private TextView fuelTitleView = null;
    // 油耗图例
    private TextView fuelLegendView = null;
    // 油耗值
    private TextView fuelValueView = null;
    // 提示
    private TextView fuelPromptView = null;
    // 里程层
    private LinearLayout mileageLayout = null;
    // 总里程
    private TextView mileageTextView = null;
    // 里程标题
    private TextView mileageTitleView = null;
    // 里程图例
    private TextView mileageLegendView = null;
    // 里程值
    private TextView mileageValueView = null;
    // 时长层
    private LinearLayout timeLayout = null;
    // 总时长
    private TextView timeTextView = null;
    // 时长标题
    private TextView timeTitleView = null;
    // 时长图例
    private TextView timeLegendView = null;
    // 时长值
    private TextView timeValueView = null;
    // 油耗对比图
    private RoutePieChartHelper fuelChart = null;
    // 里程对比图
    private RoutePieChartHelper mileageChart = null;
    // 时长对比图
    private RoutePieChartHelper timeChart = null;

    private ROUTE route = null;

    /**
     * -1 means no level has been chosen yet; onCreate replaces it with a real level or closes the
     * screen.
     */
    private int selectedIndex = -1;

    /**
     * The index must be 0 to 5. Any other value throws UnsupportedOperationException in the switch
     * below, after the buttons and charts have already been updated.
     */
    private void showSpeedLevel(int index)
    {
        for (int i = 0; i < speedViews.length; i++)
            speedViews[i].setSelected(index == i);

        fuelChart.setHighlighted(index);
        mileageChart.setHighlighted(index);
        timeChart.setHighlighted(index);

        switch (index)
        {
            case 0:
                titleView.setText("怠速：发动机不熄火，速度为零");
                break;
            case 1:
                titleView.setText("低速：速度在 0-30 km/h之间");
                break;
            case 2:
                titleView.setText("中速：速度在 30-60 km/h之间");
                break;
            case 3:
                titleView.setText("经济速度：速度在 60-90 km/h之间");
                break;
            case 4:
                titleView.setText("高速：速度在 90-120 km/h之间");
                break;
            case 5:
                titleView.setText("超速：速度大于 120km/h");
                break;
            default:
                throw new UnsupportedOperationException();
        }

        fuelTitleView.setText(fuelChart.getTitle(index));
        fuelLegendView.setBackgroundColor(fuelChart.getColor(index));
        fuelValueView.setText("油耗 " + FormatUtils.formatFuelVolume(fuelChart.getValue(index)) + "\n" + "占比 " + formatPercent(fuelChart.getPercent(index)));
        // Only idle (0) and economy speed (3) carry a fuel tip; every other level hides the tip
        // view so that text from an earlier selection does not stay on screen.
        if (index == 0)
        {
            fuelPromptView.setVisibility(View.VISIBLE);
            fuelPromptView.setText("怠速最费油");
        }
        else if (index == 3)
        {
            fuelPromptView.setVisibility(View.VISIBLE);
            fuelPromptView.setText("经济速度最省油");
        }
        else
            fuelPromptView.setVisibility(View.GONE);

        mileageTitleView.setText(mileageChart.getTitle(index));
        mileageLegendView.setBackgroundColor(mileageChart.getColor(index));
        // Idle has no mileage because slot 0 of the mileage chart is always set to 0 in onCreate,
        // so a fixed message is shown instead of a zero distance.
        if (index == 0)
            mileageValueView.setText("怠速无里程");
        else
            mileageValueView.setText("里程 " + FormatUtils.formatDistance(mileageChart.getValue(index)) + "\n" + "占比 " + formatPercent(mileageChart.getPercent(index)));

        timeTitleView.setText(timeChart.getTitle(index));
        timeLegendView.setBackgroundColor(timeChart.getColor(index));
        timeValueView.setText("时长 " + FormatUtils.formatDuration(timeChart.getValue(index)) + "\n" + "占比 " + formatPercent(timeChart.getPercent(index)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.route_detail_fuel_detail);

        backButton = (ImageButton) findViewById(R.id.route_detail_fuel_detail_back_ib);
        backButton.setOnClickListener(this);

        // Six button ids in level order, matching the six values given to each chart below.
        int[] speedIds = new int[] { R.id.route_detail_fuel_detail_speed1_tv, R.id.route_detail_fuel_detail_speed2_tv,
                R.id.route_detail_fuel_detail_speed3_tv, R.id.route_detail_fuel_detail_speed4_tv,
                R.id.route_detail_fuel_detail_speed5_tv, R.id.route_detail_fuel_detail_speed6_tv };

        speedViews = new TextView[speedIds.length];
        for (int i = 0; i < speedViews.length; i++)
        {
            speedViews[i] = (TextView) findViewById(speedIds[i]);
            speedViews[i].setOnClickListener(this);
        }

        titleView = (TextView) findViewById(R.id.route_detail_fuel_detail_title_tv);
        fuelLayout = (LinearLayout) findViewById(R.id.route_detail_fuel_detail_fuel_ll);
        fuelTextView = (TextView) findViewById(R.id.route_detail_fuel_detail_fuel_tv);
        fuelTitleView = (TextView) findViewById(R.id.route_detail_fuel_detail_fuel_title_tv);
        fuelLegendView = (TextView) findViewById(R.id.route_detail_fuel_detail_fuel_legend_tv);
        fuelValueView = (TextView) findViewById(R.id.route_detail_fuel_detail_fuel_value_tv);
        fuelPromptView = (TextView) findViewById(R.id.route_detail_fuel_detail_fuel_prompt_tv);

        mileageLayout = (LinearLayout) findViewById(R.id.route_detail_fuel_detail_mileage_ll);
        mileageTextView = (TextView) findViewById(R.id.route_detail_fuel_detail_mileage_tv);
        mileageTitleView = (TextView) findViewById(R.id.route_detail_fuel_detail_mileage_title_tv);
        mileageLegendView = (TextView) findViewById(R.id.route_detail_fuel_detail_mileage_legend_tv);
        mileageValueView = (TextView) findViewById(R.id.route_detail_fuel_detail_mileage_value_tv);

        timeLayout = (LinearLayout) findViewById(R.id.route_detail_fuel_detail_time_ll);
        timeTextView = (TextView) findViewById(R.id.route_detail_fuel_detail_time_tv);
        timeTitleView = (TextView) findViewById(R.id.route_detail_fuel_detail_time_title_tv);
        timeLegendView = (TextView) findViewById(R.id.route_detail_fuel_detail_time_legend_tv);
        timeValueView = (TextView) findViewById(R.id.route_detail_fuel_detail_time_value_tv);

        // Each helper builds its own chart view, which is added to its container and reports slice
        // taps to this activity.
        fuelChart = new RoutePieChartHelper(this);
        mileageChart = new RoutePieChartHelper(this);
        timeChart = new RoutePieChartHelper(this);

        fuelLayout.addView(fuelChart.getView());
        mileageLayout.addView(mileageChart.getView());
        timeLayout.addView(timeChart.getView());

        fuelChart.setOnPieItemClickListener(this);
        mileageChart.setOnPieItemClickListener(this);
        timeChart.setOnPieItemClickListener(this);

        route = RouteUtils.getRoute(getIntent());
        // Without an "INDEX" extra, this is -1 and the first level with data is chosen below. A
        // passed index is used as given, with no check that it has data.
        selectedIndex = getIntent().getIntExtra("INDEX", -1);

        ROUTE_ANALYZE_RESULT r_ar = RouteUtils.getAnalyzeResult(route);

        // Fuel values are used as stored, one per speed level.
        fuelChart.setValues(new float[] { r_ar.getRS_VSS_0_F(), r_ar.getRS_VSS_1_F(), r_ar.getRS_VSS_2_F(), r_ar.getRS_VSS_3_F(), r_ar.getRS_VSS_4_F(), r_ar.getRS_VSS_5_F() });
        // Mileage per level is its rate taken as a percentage of the total distance. For example,
        // a rate of 40 with a total of 20 gives 40 / 100 * 20 = 8. Slot 0 is fixed at 0 because
        // idling covers no distance.
        mileageChart.setValues(new float[] { 0, r_ar.getRS_VSS_1_M_RATE() / 100 * r_ar.getR_MILEAGE(), r_ar.getRS_VSS_2_M_RATE() / 100 * r_ar.getR_MILEAGE(), r_ar.getRS_VSS_3_M_RATE() / 100 * r_ar.getR_MILEAGE(), r_ar.getRS_VSS_4_M_RATE() / 100 * r_ar.getR_MILEAGE(), r_ar.getRS_VSS_5_M_RATE() / 100 * r_ar.getR_MILEAGE() });
        // Time per level is worked out the same way from the total time length. For example, a
        // rate of 25 with a total of 3600 gives 900 for that level.
        timeChart.setValues(new float[] { r_ar.getRS_VSS_0_T_RATE() / 100 * r_ar.getR_TIMELENGTH(), r_ar.getRS_VSS_1_T_RATE() / 100 * r_ar.getR_TIMELENGTH(), r_ar.getRS_VSS_2_T_RATE() / 100 * r_ar.getR_TIMELENGTH(), r_ar.getRS_VSS_3_T_RATE() / 100 * r_ar.getR_TIMELENGTH(), r_ar.getRS_VSS_4_T_RATE() / 100 * r_ar.getR_TIMELENGTH(), r_ar.getRS_VSS_5_T_RATE() / 100 * r_ar.getR_TIMELENGTH() });

        // The totals are the sums of the chart values, so they follow the per-level numbers built
        // above rather than the stored route totals.
        fuelTextView.setText("总油耗 " + FormatUtils.formatFuelVolume(fuelChart.getSum()));
        mileageTextView.setText("总里程 " + FormatUtils.formatDistance(mileageChart.getSum()));
        timeTextView.setText("总时长 " + FormatUtils.formatDuration(timeChart.getSum()));

        // Levels with no recorded time are greyed out but stay clickable; onClick shows a toast
        // for them instead.
        for (int i = 0; i < speedViews.length; i++)
            if (timeChart.getValue(i) == 0)
                speedViews[i].setTextColor(getResources().getColor(R.color.common_custom_grey));

        if (selectedIndex == -1)
        {
            // Picks the lowest level with any time. For example, time values of 0, 0, 120, … give
            // selectedIndex 2.
            for (int i = 0; i < speedViews.length; i++)
            {
                if (timeChart.getValue(i) > 0)
                {
                    selectedIndex = i;
                    break;
                }
            }
        }

        // If no level has any time, the screen shows a toast and closes, since there is nothing to
        // show.
        if (selectedIndex != -1)
        {
            showSpeedLevel(selectedIndex);
        }
        else
        {
            ToastUtils.show("没有油耗数据");
            finish();
            return;
        }
    }
}
