/*
 * Compares one route's driving figures with their average values in a seven-bar chart, and lists
 * the good and bad driving habits found on the route. onCreate reads the ROUTE from the Intent,
 * hides the main layout, binds seven ChartItemHolder rows and two DriveModelListAdapter lists,
 * then calls showResult with null, which starts ImproveResultTask. Loaded results come back
 * through the static onResultLoaded into showResult. A non-null ROUTE_IMPROVE_RESULT reaches
 * fillReport, which reveals the main layout, turns the JSON report into bar values and heights,
 * then passes the ANALYZE_DRIVEMODEL entries to showDriveModels for grouping. The static
 * loadImproveResult starts a RouteImproveLoadTask for the route id through an
 * ImproveResultListener.
 */
package com.prirevan.gooddriver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.common.JsonParser;
import com.prirevan.gooddriver.common.RouteUtils;
import com.prirevan.gooddriver.main.adapter.list.BaseListAdapter;
import com.prirevan.gooddriver.model.bean.ANALYZE_DRIVEMODEL;
import com.prirevan.gooddriver.model.bean.DICT_DRIVEMODEL;
import com.prirevan.gooddriver.model.bean.ImproveReport;
import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.model.bean.ROUTE_IMPROVE_RESULT;
import com.prirevan.gooddriver.task.RouteImproveLoadTask;
import com.prirevan.gooddriver.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 驾驶习惯分析
 */
public class RouteImproveActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private ImageButton backButton = null;
	private LinearLayout mainLayout = null;
	
	private TextView countTv = null;
	private LinearLayout chartLayout = null;
	private TextView goodCountTv = null;
	private ListView goodListView = null;
	private DriveModelListAdapter goodAdapter = null;
	private TextView noGoodTv = null;
	
	private TextView badCountTv = null;
	private ListView badListView = null;
	private DriveModelListAdapter badAdapter = null;
	private TextView noBadTv = null;
	
    /**
     * Holds one holder per chart row, added in onCreate in the order of the chart id arrays.
     * fillReport indexes it by the positions of its names array, so both must have seven entries.
     */
    private ArrayList<ChartItemHolder> chartItems = null;
	/**
	 * Package-private so the static loadImproveResult can read its id. It is set first in
	 * onCreate, and that helper depends on it being set.
	 */
	ROUTE route = null;

	/**
	 * Returns the largest value across both arrays, never less than 1. Starting at 1 keeps the bar
	 * scaling in fillReport from dividing by zero when all values are 0 or below. It also stops
	 * values under 1 from being stretched to full height. The loop runs over avgValues' length, so
	 * nowValues must be at least as long. For example, now {80, 40} and avg {60, 90} return 90.
	 */
	private static float maxValue(float[] nowValues, float[] avgValues)
	{
		float maxValue = 1;
		for(int i = 0; i < avgValues.length; i++)
		{
			if(nowValues[i] > maxValue) maxValue = nowValues[i];
			if(avgValues[i] > maxValue) maxValue = avgValues[i];
		}
		return maxValue;
	}
	
	/**
	 * Static entry point that hands a loaded result to showResult; a null result starts another
	 * ImproveResultTask instead of filling the screen.
	 */
	static void onResultLoaded(RouteImproveActivity activity, ROUTE_IMPROVE_RESULT result)
	{
		activity.showResult(result);
	}
	
	private void showResult(ROUTE_IMPROVE_RESULT result)
	{
		// onCreate passes null here, so the first load always goes through ImproveResultTask.
		if(result == null)
		{
			ImproveResultTask task = new ImproveResultTask(this);
			task.execute();
		}
		else
		{
			fillReport(result);
		}
	}
	
    private void showDriveModels(ArrayList<ANALYZE_DRIVEMODEL> list)
    {
    	// A null list is treated as empty, so both counts read 0 and both placeholders show.
    	if(list == null) list = new ArrayList<ANALYZE_DRIVEMODEL>();
    	
    	//统计类型
    	HashMap<Object, ArrayList<ANALYZE_DRIVEMODEL>> map = new HashMap<Object, ArrayList<ANALYZE_DRIVEMODEL>>();
    	// Groups entries by their DICT_DRIVEMODEL's DM_ID. Each entry must carry a
    	// DICT_DRIVEMODEL, since getDM_ID is called on it directly.
    	for(ANALYZE_DRIVEMODEL item : list)
    	{
    		DICT_DRIVEMODEL dictDriveModel = item.getDICT_DRIVEMODEL();
    		ArrayList<ANALYZE_DRIVEMODEL> items = map.get(dictDriveModel.getDM_ID());
    		if(items == null)
    		{
    			items = new ArrayList<ANALYZE_DRIVEMODEL>();
    			map.put(dictDriveModel.getDM_ID(), items);
    		}
    		items.add(item);
    	}
    	
    	ArrayList<ANALYZE_DRIVEMODEL> goodList = new ArrayList<ANALYZE_DRIVEMODEL>();
    	ArrayList<ANALYZE_DRIVEMODEL> badList = new ArrayList<ANALYZE_DRIVEMODEL>();
    	
    	// The first item of each group stands for the whole group, and its COUNT becomes the group
    	// size. For example, three items sharing a DM_ID with AM_ASSESS 1 give one bad entry with
    	// COUNT 3. The first item's AM_ASSESS picks the list; groups with other values are
    	// dropped. The order follows HashMap iteration, not input order.
    	for(ArrayList<ANALYZE_DRIVEMODEL> items : map.values())
    	{
    		ANALYZE_DRIVEMODEL am = items.get(0);
    		switch (am.getAM_ASSESS()) {
			case 0:
            	am.setCOUNT(items.size());
            	goodList.add(am);
				break;
			case 1:
            	am.setCOUNT(items.size());
            	badList.add(am);
				break;
			}
    	}
    	
    	// The counts are numbers of distinct habits, not raw occurrences.
    	goodCountTv.setText(new StringBuilder(String.valueOf(goodList.size())).toString());
    	goodAdapter.setItems(goodList);
    	// An empty list shows the placeholder text in place of the list.
    	if(goodList.size() == 0)
    	{
    		noGoodTv.setVisibility(View.VISIBLE);
    	}
    	else
    	{
    		noGoodTv.setVisibility(View.GONE);
    	}
    	
    	badCountTv.setText(new StringBuilder(String.valueOf(badList.size())).toString());
    	badAdapter.setItems(badList);
    	if(badList.size() == 0)
    	{
    		noBadTv.setVisibility(View.VISIBLE);
    	}
    	else
    	{
    		noBadTv.setVisibility(View.GONE);
    	}
    }
    
    static void loadImproveResult(RouteImproveActivity activity)
    {
    	// Needs route to have been set by onCreate.
    	new RouteImproveLoadTask(activity.route.getR_ID(), new ImproveResultListener(activity)).start();
    }
	
	final void fillReport(ROUTE_IMPROVE_RESULT value)
	{
		// Shown before parsing, so the habit lists appear even when the report fails to parse.
		mainLayout.setVisibility(View.VISIBLE);
		ImproveReport report = JsonParser.fromJson(value.getR_IMPROVE_REPORT(), ImproveReport.class);
		// A null parse hides only the chart; showDriveModels still runs below.
		if(report == null)
		{
			chartLayout.setVisibility(View.GONE);
		}
		else
		{
			chartLayout.setVisibility(View.VISIBLE);
    	    // The cast to int drops any fractional part of the count.
    	    int count = (int)report.getImproveCount();
    	    countTv.setText(new StringBuilder(String.valueOf(count)).toString());
    	    
    	    // The order of names matches nowValues, avgValues and the chart rows. The last
    	    // position is the brake count, which the loop treats as lower-is-better.
    	    String[] names = new String[]{"省油得分","安全得分","环保得分","平顺得分","平均速度","滑行占比","刹车次数"};
    	    float[] nowValues = new float[]{
    	    		report.getEconomicScore(), report.getSafeScore(), report.getGreenScore(), 
    	    		report.getSmoothScore(), report.getAvgSpeed(), report.getSlideRatio(), report.getBrakeNum()
    	    };
    	    
    	    float[] avgValues = new float[]{
    	    		report.getAvgEconomicScore(), report.getAvgSafeScore(), report.getAvgGreenScore(), 
    	    		report.getAvgSmoothScore(), report.getAvgAvgSpeed(), report.getAvgSlideRatio(), report.getAvgBrakeNum()
    	    };
    	    
    	    //比较大小
    	    float maxValue = maxValue(nowValues, avgValues);
    	    
    	    for(int i = 0; i < names.length; i++)
    	    {
    	    	ChartItemHolder itemHolder = chartItems.get(i);
    	    	itemHolder.nameTv.setText(names[i]);
    	    	if(i == names.length - 1) //刹车次数是越小越好
    	    	{
    	    		itemHolder.nameTv.setSelected(nowValues[i] < avgValues[i]); //因为刹车次数是越小越好，所以当前值小于平均值时为true
    	    	}
    	    	else
    	    	{
    	    		itemHolder.nameTv.setSelected(nowValues[i] > avgValues[i]);
    	    	}
    	    	itemHolder.nowValueTv.setText(StringUtils.formatValue((double) nowValues[i]));
    	    	itemHolder.avgValueTv.setText(StringUtils.formatValue((double) avgValues[i]));
    	    	LinearLayout.LayoutParams nowHeightLp = (LinearLayout.LayoutParams) itemHolder.nowHeightTv.getLayoutParams();
    	    	// Bars scale so the largest value gets height 100. With a maximum of 90, now 80
    	    	// gives (int)88.9 = 88 and avg 60 gives (int)66.7 = 66.
    	    	nowHeightLp.height = (int) (nowValues[i] / maxValue * 100);
    	    	itemHolder.nowHeightTv.setLayoutParams(nowHeightLp);
    	    	
    	    	LinearLayout.LayoutParams avgHeightLp = (LinearLayout.LayoutParams) itemHolder.avgHeightTv.getLayoutParams();
    	    	avgHeightLp.height = (int) (avgValues[i] / maxValue * 100);
    	    	itemHolder.avgHeightTv.setLayoutParams(avgHeightLp);
        	}
		}
		
    	// Runs whether or not the report parsed.
    	showDriveModels(value.getANALYZE_DRIVEMODEL());
	}

	/**
	 * Keeps its own list, separate from whatever list the caller passes to setItems.
	 */
	private final class DriveModelListAdapter extends BaseListAdapter
	{
		private ArrayList<ANALYZE_DRIVEMODEL> items = null;
		
		public DriveModelListAdapter(Context context)
		{
			super(context);
			
			items = new ArrayList<ANALYZE_DRIVEMODEL>();
		}
		
		/**
		 * Copies the caller's list, so later changes to that list do not reach the ListView until
		 * setItems is called again.
		 */
		public final void setItems(ArrayList<ANALYZE_DRIVEMODEL> items)
		{
			this.items.clear();
			this.items.addAll(items);
			notifyDataSetChanged();
		}

		@Override
		public final int getCount() 
		{
			return items.size();
		}

		@Override
		public final Object getItem(int arg0) 
		{
			return items.get(arg0);
		}

		/**
		 * Reuses rows. A new holder inflates its layout and stores itself as the root view's tag,
		 * and a recycled view gives its holder back through getTag. Every convertView must
		 * therefore come from this adapter.
		 */
		@Override
		public final View getView(int arg0, View arg1, ViewGroup arg2) 
		{
			DriveModelViewHolder holder;
			if (arg1 == null)
	        {
	            holder = new DriveModelViewHolder();
	            holder.rootView.setTag(holder);
	        }
	        else
	        {
	            holder = (DriveModelViewHolder) arg1.getTag();
	        }
	        holder.bindItem(items.get(arg0));
	        return holder.rootView;
		}
		
		private final class DriveModelViewHolder
	    {
			View rootView = null;
			private RelativeLayout topLayout = null;
			private TextView titleTv = null, countTv = null, contentTv = null;
			
			DriveModelViewHolder()
			{
				rootView = DriveModelListAdapter.this.getLayoutInflater().inflate(R.layout.route_improve_content_item, null);
				topLayout = (RelativeLayout) rootView.findViewById(R.id.route_improve_content_top_rl);
				titleTv = (TextView)rootView.findViewById(R.id.route_improve_content_title_tv);
				countTv = (TextView)rootView.findViewById(R.id.route_improve_content_count_tv);
				contentTv = (TextView)rootView.findViewById(R.id.route_improve_content_content_tv);
			}
			
			/**
			 * Adds "次" to the count. AM_ASSESS 0 uses the good color and the plain advice; 1 uses
			 * the bad color with a "建议：" prefix. Any other value leaves a recycled row's color and
			 * content as they were.
			 */
			final void bindItem(ANALYZE_DRIVEMODEL item) 
	        {
				titleTv.setText(new StringBuilder(String.valueOf(item.getDICT_DRIVEMODEL().getDM_DETAIL())).toString());
				countTv.setText(new StringBuilder(String.valueOf(item.getCOUNT())).append("次").toString());
				switch (item.getAM_ASSESS()) {
				case 0:
					topLayout.setBackgroundColor(RouteImproveActivity.this.getResources().getColor(R.color.route_improve_good_item));
					contentTv.setText(new StringBuilder(String.valueOf(item.getDICT_DRIVEMODEL().getDM_ADVISE())).toString());
					break;
				case 1:
					topLayout.setBackgroundColor(RouteImproveActivity.this.getResources().getColor(R.color.route_improve_bad_item));
					contentTv.setText(new StringBuilder("建议：").append(item.getDICT_DRIVEMODEL().getDM_ADVISE()).toString());
					break;
				}
			}
	    }
	}
	
	/**
	 * Groups the six views of one chart row. nowHeightTv and avgHeightTv act as bars whose height
	 * fillReport sets, so their parents must be LinearLayouts for the LayoutParams cast.
	 */
	private final class ChartItemHolder
	{
		LinearLayout itemLayout = null;
		TextView nameTv = null;
		TextView nowValueTv = null;
		TextView avgValueTv = null;
		TextView nowHeightTv = null;
		TextView avgHeightTv = null;
	}

	@Override
	public void onClick(View v) {
		if(v == backButton)
		{
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.route_improve);
		route = RouteUtils.getRoute(getIntent());
		
		mainLayout = (LinearLayout)findViewById(R.id.route_improve_main_ll);
		mainLayout.setVisibility(View.GONE);
		
		backButton = (ImageButton)findViewById(R.id.route_improve_back_ib);
		backButton.setOnClickListener(this);
		
		countTv = (TextView)findViewById(R.id.route_improve_all_count_tv);
		chartLayout = (LinearLayout)findViewById(R.id.route_improve_chart_ll);
		chartItems = new ArrayList<ChartItemHolder>();
		// The six id arrays are parallel: entry i of each belongs to chart row i, so all six need
		// the same length.
		int[] chartIds = new int[]{
		R.id.route_improve_chart1_ll, R.id.route_improve_chart2_ll, R.id.route_improve_chart3_ll,
		R.id.route_improve_chart4_ll, R.id.route_improve_chart5_ll, R.id.route_improve_chart6_ll,
		R.id.route_improve_chart7_ll, 
		};
		int[] chartNameIds = new int[]{
		R.id.route_improve_chart1_name_tv, R.id.route_improve_chart2_name_tv, R.id.route_improve_chart3_name_tv,
		R.id.route_improve_chart4_name_tv, R.id.route_improve_chart5_name_tv, R.id.route_improve_chart6_name_tv,
		R.id.route_improve_chart7_name_tv, 
		};
		
		int[] nowValueIds = new int[]{
		R.id.route_improve_chart1_now_value_tv, R.id.route_improve_chart2_now_value_tv, R.id.route_improve_chart3_now_value_tv,
		R.id.route_improve_chart4_now_value_tv, R.id.route_improve_chart5_now_value_tv, R.id.route_improve_chart6_now_value_tv,
		R.id.route_improve_chart7_now_value_tv, 
		};
		
		int[] avgValueIds = new int[]{
		R.id.route_improve_chart1_avg_value_tv, R.id.route_improve_chart2_avg_value_tv, R.id.route_improve_chart3_avg_value_tv,
		R.id.route_improve_chart4_avg_value_tv, R.id.route_improve_chart5_avg_value_tv, R.id.route_improve_chart6_avg_value_tv,
		R.id.route_improve_chart7_avg_value_tv, 
		};
		
		int[] nowHeightIds = new int[]{
		R.id.route_improve_chart1_now_height_tv, R.id.route_improve_chart2_now_height_tv, R.id.route_improve_chart3_now_height_tv,
		R.id.route_improve_chart4_now_height_tv, R.id.route_improve_chart5_now_height_tv, R.id.route_improve_chart6_now_height_tv,
		R.id.route_improve_chart7_now_height_tv, 
		};
		
		int[] avgHeightIds = new int[]{
		R.id.route_improve_chart1_avg_height_tv, R.id.route_improve_chart2_avg_height_tv, R.id.route_improve_chart3_avg_height_tv,
		R.id.route_improve_chart4_avg_height_tv, R.id.route_improve_chart5_avg_height_tv, R.id.route_improve_chart6_avg_height_tv,
		R.id.route_improve_chart7_avg_height_tv, 
		};
		
		for(int i = 0; i < chartIds.length; i++)
		{
			ChartItemHolder item = new ChartItemHolder();
			item.itemLayout = (LinearLayout)findViewById(chartIds[i]);
			// Rows register this activity as their click listener, but onClick reacts only to the
			// back button.
			item.itemLayout.setOnClickListener(this);
			item.nameTv = (TextView)findViewById(chartNameIds[i]);
			item.nowValueTv = (TextView)findViewById(nowValueIds[i]);
			item.avgValueTv = (TextView)findViewById(avgValueIds[i]);
			item.nowHeightTv = (TextView)findViewById(nowHeightIds[i]);
			item.avgHeightTv = (TextView)findViewById(avgHeightIds[i]);
			chartItems.add(item);
		}
		
		goodCountTv = (TextView)findViewById(R.id.route_improve_good_count_tv);
		goodListView = (ListView)findViewById(R.id.route_improve_good_lv);
		goodListView.setOnItemClickListener(this);
		noGoodTv = (TextView)findViewById(R.id.route_improve_no_good_tv);
		
		badCountTv = (TextView)findViewById(R.id.route_improve_bad_count_tv);
		badListView = (ListView)findViewById(R.id.route_improve_bad_lv);
		badListView.setOnItemClickListener(this);
		noBadTv = (TextView)findViewById(R.id.route_improve_no_bad_tv);
		
		goodAdapter = new DriveModelListAdapter(this);
		goodListView.setAdapter(goodAdapter);
		
		badAdapter = new DriveModelListAdapter(this);
		badListView.setAdapter(badAdapter);
		// Starts the first load; the main layout stays hidden until fillReport runs.
		showResult((ROUTE_IMPROVE_RESULT)null);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) 
	{
		// Both lists open the same map view, TYPE 0 with INDEX -1, whatever position is clicked.
		if(arg0 == goodListView)
		{

			Intent intent = new Intent(this, RouteMapActivity.class);
			intent.putExtra("TYPE", 0);
			intent.putExtra("INDEX", -1);
			RouteUtils.startRouteActivity(this, intent, route);
		}
		else if(arg0 == badListView)
		{

			Intent intent = new Intent(this, RouteMapActivity.class);
			intent.putExtra("TYPE", 0);
			intent.putExtra("INDEX", -1);
			RouteUtils.startRouteActivity(this, intent, route);
		}
	}
}
