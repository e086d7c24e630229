/*
 * Shows how a route's mileage splits into wave, steady and remaining shares with a pie chart, and
 * lists operation counts that open the route map. onCreate reads the ROUTE from the Intent and
 * fills the speed index, pie values and mileage lines from its analysis result. It then puts types
 * 1 and 2 into waveList and type 3 into dexWaveList, and starts VssRateTask. The static
 * showFeatures later replaces the dex list with types 4 and 5 from ANALYZE_FEATURES. Both lists
 * share onItemClick, which turns an item's type into TYPE and INDEX extras for RouteMapActivity.
 */
package com.prirevan.gooddriver;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.common.FormatUtils;
import com.prirevan.gooddriver.common.RouteUtils;
import com.prirevan.gooddriver.main.adapter.list.RouteDetailOperationListAdapter;
import com.prirevan.gooddriver.main.view.chart.RouteSpeedPieChartHelper;
import com.prirevan.gooddriver.model.bean.ANALYZE_FEATURES;
import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.model.bean.ROUTE_ANALYZE_RESULT;
import com.prirevan.gooddriver.model.local.RouteDetailOperaion;
import com.prirevan.gooddriver.util.StringUtils;

import java.util.ArrayList;

/**
 * 车速比例
 */
public class RouteDetailVssRateActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private ImageButton backButton = null;
	private TextView rateTv = null;
	private LinearLayout pieChartLayout = null;
	private TextView waveMileageTv = null, steadyMileageTv = null, otherMileageTv = null;
	private ListView waveListView = null, dexWaveListView = null;
	/**
	 * The adapters are built on these same list instances, so the lists are changed in place and
	 * then followed by notifyDataSetChanged rather than replaced.
	 */
	private ArrayList<RouteDetailOperaion> waveList = null, dexWaveList = null;
	private RouteDetailOperationListAdapter waveAdapter = null, dexWaveAdapter = null;
	
	private ROUTE route = null;
	
	private RouteSpeedPieChartHelper pieChartHelper = null;

    /**
     * Turns a fraction into a percent label: 0.25 becomes StringUtils.formatDecimal(25.0) followed
     * by "%". A negative fraction gives a negative percentage.
     */
    private static String formatRatio(float v)
    {
    	return new StringBuilder(String.valueOf(StringUtils.formatDecimal(v * 100F))).append("%").toString();
    }
    
    /**
     * Builds type 4 with AF_LYH_TIMES and type 5 with AF_DS_TIMES and swaps them into dexWaveList.
     * This drops the type 3 entry that onCreate put there.
     */
    static void showFeatures(RouteDetailVssRateActivity activity, ANALYZE_FEATURES features)
    {
        ArrayList<RouteDetailOperaion> list = new ArrayList<RouteDetailOperaion>();
        list.add(new RouteDetailOperaion(4, features.getAF_LYH_TIMES(), 0));
        list.add(new RouteDetailOperaion(5, features.getAF_DS_TIMES(), 0));
        if(!list.isEmpty())
        {
        	activity.setDexList(list);
        }
    }
    
	@Override
	public void onClick(View v) {
		if(v == backButton)
		{
			finish();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.route_detail_vss_rate_detail);
		
		backButton = (ImageButton)findViewById(R.id.route_detail_vss_rate_detail_back_ib);
		backButton.setOnClickListener(this);
		
		rateTv = (TextView)findViewById(R.id.route_detail_vss_rate_detail_rate_tv);
		pieChartLayout = (LinearLayout)findViewById(R.id.route_detail_vss_rate_detail_piechart_ll);
		
		waveMileageTv = (TextView)findViewById(R.id.route_detail_vss_rate_detail_wave_mileage_tv);
		steadyMileageTv = (TextView)findViewById(R.id.route_detail_vss_rate_detail_steady_mileage_tv);
		otherMileageTv = (TextView)findViewById(R.id.route_detail_vss_rate_detail_other_mileage_tv);
		
		waveListView = (ListView)findViewById(R.id.route_detail_vss_rate_detail_add_wave_lv);
		waveListView.setOnItemClickListener(this);
        
        dexWaveListView = (ListView)findViewById(R.id.route_detail_vss_rate_detail_dex_wave_lv);
        dexWaveListView.setOnItemClickListener(this);
        
        pieChartHelper = new RouteSpeedPieChartHelper(RouteDetailVssRateActivity.this);
        pieChartLayout.addView(pieChartHelper.getView());
        
        waveList = new ArrayList<RouteDetailOperaion>();
        waveAdapter = new RouteDetailOperationListAdapter(RouteDetailVssRateActivity.this, 2, waveList);
        waveListView.setAdapter(waveAdapter);
        
        dexWaveList = new ArrayList<RouteDetailOperaion>();
        dexWaveAdapter = new RouteDetailOperationListAdapter(RouteDetailVssRateActivity.this, 2, dexWaveList);
        dexWaveListView.setAdapter(dexWaveAdapter);
        
        route = com.prirevan.gooddriver.common.RouteUtils.getRoute(getIntent());
        ROUTE route = this.route;
        ROUTE_ANALYZE_RESULT rAnalyzeResult = com.prirevan.gooddriver.common.RouteUtils.getAnalyzeResult(route);
        
        rateTv.setText(StringUtils.formatDecimal((double) rAnalyzeResult.getRO_SPEED_VIX()));
        // The test is strictly greater than 5, so a value of exactly 5 stays unselected.
        rateTv.setSelected(rAnalyzeResult.getRO_SPEED_VIX() > 5); //设置样式，在selector
        
        // Both rates are percentages. For example, 30 and 50 give 0.3 and 0.5, leaving 1 − 0.3 −
        // 0.5 = 0.2 for the third share. Rates that sum above 100 make the third share negative.
        float mWaveRatio = rAnalyzeResult.getRO_VSS_WAVE_M_RATE() / 100F;
        float mSteadyRatio = rAnalyzeResult.getRO_VSS_STEADY_M_RATE() / 100F;
        float mOtherRatio = 1 - mWaveRatio - mSteadyRatio;
        // The pie helper takes the values in the order wave, steady, other; the three mileage
        // lines below use the same ratios.
        float[] values = new float[]{mWaveRatio, mSteadyRatio, mOtherRatio};
        pieChartHelper.setValues(values);
        
        //行程里程
        float routeMileage = rAnalyzeResult.getR_MILEAGE();
        // For example, R_MILEAGE 50 with a wave ratio of 0.3 shows formatDistance(15) followed by
        // formatRatio(0.3).
        waveMileageTv.setText(FormatUtils.formatDistance(routeMileage * mWaveRatio) + "  占比" + formatRatio(mWaveRatio));
        steadyMileageTv.setText(FormatUtils.formatDistance(routeMileage * mSteadyRatio) + "  占比" + formatRatio(mSteadyRatio));
        otherMileageTv.setText(FormatUtils.formatDistance(routeMileage * mOtherRatio) + "  占比" + formatRatio(mOtherRatio));
        
        //急加速/急减速(次)
        waveList.add(new RouteDetailOperaion(1, rAnalyzeResult.getRO_BRAKE_FB_NUM(), 0));
        // Types 1 and 2 are the codes onItemClick reads. Both open the map with TYPE 3: type 1
        // with INDEX 1 and type 2 with INDEX 0.
        waveList.add(new RouteDetailOperaion(2, rAnalyzeResult.getRO_REFUEL_FR_NUM(), 0));
        waveAdapter.notifyDataSetChanged();
        
        ArrayList<com.prirevan.gooddriver.model.local.RouteDetailOperaion> list = new ArrayList<com.prirevan.gooddriver.model.local.RouteDetailOperaion>();
        // Type 3 is the one type onItemClick ignores, so this row opens nothing.
        list.add(new RouteDetailOperaion(3, rAnalyzeResult.getRO_SLIDE_NUM(), 0));
        setDexList(list);
        
        VssRateTask task = new VssRateTask(this, route);
        task.execute();
	}
	
	/**
	 * Clears the list the dex adapter holds and refills it, so the ListView redraws with exactly
	 * the given items.
	 */
	private void setDexList(ArrayList<com.prirevan.gooddriver.model.local.RouteDetailOperaion> list)
	{
        dexWaveList.clear();
        dexWaveList.addAll(list);
        dexWaveAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The clicked ListView decides which backing list the position indexes. This holds only
		// while each adapter stays built on its own list.
		ArrayList<com.prirevan.gooddriver.model.local.RouteDetailOperaion> nlist = arg0 == waveListView ? waveList : dexWaveList;
		com.prirevan.gooddriver.model.local.RouteDetailOperaion item = nlist.get(arg2);
		Intent intent = new Intent(RouteDetailVssRateActivity.this, RouteMapActivity.class);
		// Type 3 returns before any launch. Types 4 and 5 both use TYPE 2, with INDEX 3 and 2. A
		// type outside 1 to 5 falls through and launches the map without TYPE or INDEX extras.
		switch (item.getType()) {
		case 3:
            return;
		case 2:
			intent.putExtra("TYPE", 3);
			intent.putExtra("INDEX", 0);
			break;
		case 1:
			intent.putExtra("TYPE", 3);
			intent.putExtra("INDEX", 1);
			break;
		case 5:
			intent.putExtra("TYPE", 2);
			intent.putExtra("INDEX", 2);
			break;
		case 4:
			intent.putExtra("TYPE", 2);
			intent.putExtra("INDEX", 3);
			break;
		}

		// Launches through RouteUtils with the route stored in onCreate.
		com.prirevan.gooddriver.common.RouteUtils.startRouteActivity(RouteDetailVssRateActivity.this, intent, route);
	}
}
