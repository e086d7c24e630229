/*
 * Shows one service record passed as the "SERVICE_RECORD" extra: its title, cost and mileage at
 * the top, with its line items listed below. onCreate fills the header, then copies the record's
 * item list into the list it shares with RecordAdapter and notifies the adapter, so the adapter
 * draws exactly those items.
 */
package com.prirevan.gooddriver;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.main.adapter.list.BaseListAdapter;
import com.prirevan.gooddriver.model.bean.RecordItem;
import com.prirevan.gooddriver.model.bean.ServiceRecord;
import com.prirevan.gooddriver.util.StringUtils;

import java.util.ArrayList;

/**
 * 服务记录
 */
public class O2OServiceRecordActivity extends BaseCommonTopActivity   {
    //服务记录信息
    private ServiceRecord serviceRecord;
    private TextView titleView,mileageView,moneyView;
    private ListView listView;
    private RecordAdapter recordAdapter;
    //服务记录集合
    private ArrayList<RecordItem> items = null;
    //初始化布局
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.o2o_service_record);
        initTopView("服务记录", null, true);
        //初始化控件
        titleView = (TextView) findViewById(R.id.o2o_service_record_title_tv);
        mileageView = (TextView) findViewById(R.id.o2o_service_record_mileage_tv);
        moneyView = (TextView) findViewById(R.id.o2o_service_record_money_tv);
        listView = (ListView) findViewById(R.id.o2o_service_record_lv);
        items = new ArrayList<RecordItem>();
        recordAdapter = new RecordAdapter(this,items);
        listView.setAdapter(recordAdapter);
        //获取服务记录数据
        serviceRecord = (ServiceRecord)getIntent().getSerializableExtra("SERVICE_RECORD");
        //加载数据
        moneyView.setText("费用：" + String.valueOf(serviceRecord.getSR_WORK_MONEY()) + " 元");
        // Cost and mileage are printed as String.valueOf renders them, between a label and a unit
        // ("元" for cost, "公里" for mileage).
        mileageView.setText("里程：" + String.valueOf(serviceRecord.getSR_KILOMETERS()) + " 公里");
        // A title that StringUtils.isEmpty reports as empty is shown as an empty string.
        if(StringUtils.isEmpty(serviceRecord.getSR_TITLE())){
            titleView.setText("");
        }else{
            titleView.setText(serviceRecord.getSR_TITLE());
        }
        // When the record has no item list, the adapter stays empty.
        if(serviceRecord.getRecordItemLists()!=null){
            items.clear();
            items.addAll(serviceRecord.getRecordItemLists());
            recordAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 记录适配器
     */
    private final class RecordAdapter extends BaseListAdapter
    {
        /**
         * The same list object as the activity's items field.
         */
        private ArrayList<RecordItem> items;

        public RecordAdapter(Context context , ArrayList<RecordItem> items){
            super(context);
            this.items = items;
        }
        @Override
        public final int getCount()
        {
            return items.size();
        }

        @Override
        public final Object getItem(int i)
        {
            return items.get(i);
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent)
        {
            RecordItemHolder holder;
            // A new row inflates its layout and stores its holder as the root's tag; a recycled
            // row gets that holder back from its tag.
            if(convertView==null){
                holder = new RecordItemHolder();
                holder.root.setTag(holder);
            }else{
                holder = (RecordItemHolder)convertView.getTag();
            }
            RecordItem item = items.get(position);
            // Each row shows the item name and its cost, with the cost as String.valueOf renders
            // it, prefixed by "￥".
            holder.moneyView.setText("￥" + String.valueOf(item.getSpCost()));
            holder.nameView.setText(item.getSpName());
            return holder.root;
        }
        private final class RecordItemHolder{
            View root = null;
            TextView nameView,moneyView;
            RecordItemHolder(){
                root = RecordAdapter.this.getLayoutInflater().inflate(R.layout.o2o_service_record_item,null);
                nameView = (TextView)root.findViewById(R.id.o2o_service_record_item_name_tv);
                moneyView = (TextView)root.findViewById(R.id.o2o_service_record_item_money_tv);
            }
        }
    }
}
