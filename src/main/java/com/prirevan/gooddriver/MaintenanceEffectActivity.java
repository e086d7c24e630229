/*
 * Shows a line chart for one maintenance check, named by the UMC_NAME extra, for the date in the
 * UMC_DATE extra. onCreate maps the name to checkType and starts MaintenanceEffectLoadTask with
 * the current vehicle, the date and a callback wrapping this activity. The static showChart and
 * updateViews work on records, chartView and the two layouts. Choosing a date in
 * MaintenanceEffectDateTabActivity returns through onActivityResult, which clears records and
 * loads again; a tap on the empty layout also reloads.
 */
package com.prirevan.gooddriver;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.main.view.chart.LineChart4MaintenanceHelper;
import com.prirevan.gooddriver.model.bean.DETECT_COLD_IDLE_DATA;
import com.prirevan.gooddriver.task.MaintenanceEffectLoadTask;

import java.util.ArrayList;

import org.achartengine.GraphicalView;

/**
 * 保养效果显示页面
 */

public class MaintenanceEffectActivity extends BaseActivity implements View.OnClickListener
{
	LinearLayout emptyLayout = null; // 没有数据时现实
	 private ImageButton backButton= null; // 返回按钮
	 private TextView dateTextView = null; // 时间显示
	 RelativeLayout chartLayout = null; // chart图所在的父容器
	 private TextView titleTextView = null; // 标题
	 
	 int checkType = 0; // 1:清洗节气门,2:蓄电池
	 private String dateString = null; 
	 ArrayList<DETECT_COLD_IDLE_DATA> records = null;
	 
	 private TextView chooseDateTextView = null; // 右上角选择获取数据日期
	    
	    GraphicalView chartView = null;
	    
	
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.maintenance_effect);
        titleTextView = (TextView)findViewById(R.id.mt_effect_title_tv);
        
        emptyLayout = (LinearLayout)findViewById(R.id.common_no_record_ll);
        emptyLayout.setOnClickListener(this);
        
        backButton = (ImageButton)findViewById(R.id.maintenance_effect_back_ib);
        backButton.setOnClickListener(this);
        
        dateTextView = (TextView)findViewById(R.id.mt_effect_date_tv);
        chartLayout = (RelativeLayout)findViewById(R.id.mt_effect_line_rl);
        
        chooseDateTextView = (TextView)findViewById(R.id.mt_effect_choose_date_tv);
        chooseDateTextView.setOnClickListener(this); 
        
        records = new ArrayList<DETECT_COLD_IDLE_DATA>();
        
        
        // Both extras must be present. The name is compared exactly with the two check titles, and
        // any other name leaves checkType at 0.
        String title =  getIntent().getExtras().getString("UMC_NAME");
        titleTextView.setText(title);
        
        if(title.equals("清洗节气门"))
        	checkType = 1;
        else if(title.equals("蓄电池"))
        	checkType = 2;      
        
        dateString =  getIntent().getExtras().getString("UMC_DATE");
        dateTextView.setText(dateString);
        
        loadData();
    }
    
    private void loadData()
    {
        // Each call starts a new task for the current vehicle and the current dateString.
        new MaintenanceEffectLoadTask(MainApp.getCurrentVehicle(), dateString, new MaintenanceEffectCallback(this), checkType).start();
    }
    
    /**
     * 有数据时添加曲线图
     */
    static void showChart(MaintenanceEffectActivity activity)
    {
        // Builds a chart only when there is data. Any chart from an earlier load is removed first.
        if (activity.chartView != null)
        {
            // The previous chart is removed first so that repeated loads do not stack charts in
            // chartLayout.
            activity.chartLayout.removeView(activity.chartView);
            activity.chartView = null;
        }
        if (!activity.records.isEmpty())
        {
            // The chart is built from every record and the checkType.
            activity.chartView = new LineChart4MaintenanceHelper(activity, activity.records, activity.checkType).getView();
            activity.chartLayout.addView(activity.chartView);
        }
    }
    
    /**
     * 少于两条数据时显示空布局，否则显示曲线图
     */
    static void updateViews(MaintenanceEffectActivity activity)
    {
        // The empty layout shows for zero or one record and the chart only for two or more; a
        // single record gets a chart from showChart that stays hidden here.
        if (activity.records.isEmpty())
        {
            activity.emptyLayout.setVisibility(View.VISIBLE);
            activity.chartLayout.setVisibility(View.GONE);
        }
        else if (activity.records.size() < 2)
        {
            activity.chartLayout.setVisibility(View.GONE);
            activity.emptyLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            activity.emptyLayout.setVisibility(View.GONE);
            activity.chartLayout.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * 获取用户选择的时间
     */
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        
        // Request code 0 matches the startActivityForResult call in onClick.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK)
        {
            dateString = data.getStringExtra("choose_date"); // 将获取到的日期赋值给全局变量
            
            dateTextView.setText(dateString);
            
            // Records are cleared before reloading so that results for the new date are not mixed
            // with the old ones.
            records.clear();
            loadData();
        }
    }
    
	@Override
    public void onClick(View v)
    {
        if (v == backButton)
        {
            finish();
        }
        else if (v == chooseDateTextView)
        {
            Intent intent = new Intent(this, MaintenanceEffectDateTabActivity.class);
            // checkType is passed on so the date screen can filter by the same check.
            intent.putExtra("checkType", checkType);
            startActivityForResult(intent, 0);
        }
        else if (v == emptyLayout)
        {
        	loadData();
        }
    }
    

}
