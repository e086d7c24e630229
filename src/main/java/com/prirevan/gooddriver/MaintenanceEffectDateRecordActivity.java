/*
 * Lists maintenance records whose items contain "清洗节气门" (recordType 1) or "蓄电池" (recordType 2) and
 * that are dated no earlier than the day the current vehicle first started. onCreate starts
 * MaintenancesLoadTask. loadRecords filters what MaintainConstants.loadMaintains returns, and
 * onResume also runs it. Tapping a row sends that record's date as choose_date to the parent
 * activity and finishes the parent.
 */
package com.prirevan.gooddriver;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.prirevan.gooddriver.common.MaintainConstants;
import com.prirevan.gooddriver.main.adapter.list.MaintenanceEffeceDateRecordListAdapter;
import com.prirevan.gooddriver.model.bean.USER_MAINTAIN;
import com.prirevan.gooddriver.task.MaintenancesLoadTask;
import com.prirevan.gooddriver.ui.view.PullToRefreshListView;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.util.ToastUtils;

import java.util.ArrayList;
import java.util.Date;

public class MaintenanceEffectDateRecordActivity extends BaseActivity implements  View.OnClickListener, AdapterView.OnItemClickListener
{
    LinearLayout emptyLayout = null;
    PullToRefreshListView recordListView = null;
    private MaintenanceEffeceDateRecordListAdapter recordAdapter = null;
    private ArrayList<USER_MAINTAIN> records = null;
    
    private int userId = 0;
    private Date firstTime = null;
    
    private int recordType = 0;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // userId holds the current vehicle's UV_ID, which loadRecords passes to loadMaintains.
        userId = MainApp.getCurrentVehicle().getUV_ID();
        firstTime = MainApp.getCurrentVehicle().getR_FIRST_START_TIME();
        
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.maintenance_effect_date_record);
        
        // The recordType extra must be present; any value other than 1 or 2 leaves the list empty
        // after loadRecords.
        recordType = getIntent().getExtras().getInt("recordType");
        
        emptyLayout = (LinearLayout) findViewById(R.id.common_no_record_ll);
        emptyLayout.setOnClickListener(this);
        
        recordListView = (PullToRefreshListView)findViewById(R.id.maintenance_effect_date_record_lv);
        recordListView.setOnItemClickListener(this);
        recordListView.setOnRefreshListener(new RecordRefreshListener(this));
        
        records = new ArrayList<USER_MAINTAIN>();
        recordAdapter = new MaintenanceEffeceDateRecordListAdapter(this, records);
        recordListView.setAdapter(recordAdapter);
        
        fetchRecords(true);
    }
    
    final void updateEmptyView()
    {
        if (records.isEmpty())
        { // 数据为0时显示
            emptyLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            emptyLayout.setVisibility(View.GONE);
        }
    }
    
    static void refresh(MaintenanceEffectDateRecordActivity activity)
    {
        activity.fetchRecords(false);
    }
    
    /**
     * 显示保养记录列表，仅保存保养项目中包含清洗节气门/蓄电池字段的项目
     */
    final void loadRecords(boolean isLoad)
    {
        // A null result leaves records untouched and only refreshes the empty view.
        ArrayList<USER_MAINTAIN> arr = MaintainConstants.loadMaintains(userId);
        
        if (arr != null)
        {
        	records.clear();
        	
        	if(recordType == 1) // 清洗节气门
			{
        		for(USER_MAINTAIN value : arr)
				{
        			if(value.getUM_ITMES() != null)
        				if(DateUtils.dayNumber(firstTime.getTime()) <= DateUtils.dayNumber(value.getUM_MAINTAIN_TIME().getTime()))
        					if(value.getUM_ITMES().contains("清洗节气门"))
        					{
        						records.add(value);
        					}
				}
			}
        	else if(recordType == 2) // 蓄电池
        	{
        		for(USER_MAINTAIN value : arr)
				{
        			if(value.getUM_ITMES() != null)
        				if(DateUtils.dayNumber(firstTime.getTime()) <= DateUtils.dayNumber(value.getUM_MAINTAIN_TIME().getTime()))
        					if(value.getUM_ITMES().contains("蓄电池"))
        					{
        						records.add(value);
        					}
				}
        	}
            
            updateEmptyView();
            
            recordAdapter.notifyDataSetChanged();
            
            // The toast appears only for reloads the user asked for (isLoad false), such as
            // pull-to-refresh or a tap on the empty layout.
            if (!isLoad && records.isEmpty())
                ToastUtils.show("找不到保养记录");
        }
        else
            updateEmptyView();
    }
    
    final void fetchRecords(boolean isLoad)
    {
        // isLoad is handed to the callback so it can tell the first load from a user reload.
        new MaintenancesLoadTask(new RecordsLoadCallback(this, isLoad)).start();
    }
    
    @Override
    protected void onResume()
    {
        // Runs after onCreate, so the list first shows the stored records while the fetch is still
        // in progress.
        loadRecords(true);
        
        super.onResume();
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        if (position != 0)// 跳过第一行
        {
            Intent intent = new Intent();
            // Position 1 maps to records index 0. The date is formatted with the yyyy-MM-dd
            // pattern before it is returned.
            intent.putExtra("choose_date", DateUtils.formatDate(records.get(position - 1).getUM_MAINTAIN_TIME(), "yyyy-MM-dd")); // 位置需要下按一位
            getParent().setResult(RESULT_OK, intent);
            getParent().finish();
        }
    }
    
    @Override
    public void onClick(View v)
    {
        if (v == emptyLayout)
        {
            fetchRecords(false);
        }
    }
}
