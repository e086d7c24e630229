/*
 * Lists the car models that match the brand, series and type passed in the launch extras, grouped
 * under notice-year headers, and opens the detail page for a tapped model by its DVN_ID.
 * loadModels queries the dictionary DAO and gives a key to the first row of each run of equal
 * notice dates; the adapter shows a header bar only on rows whose key is set. The activity and
 * adapter share one ArrayList created empty in onCreate, where a VehicleModelLoadTask is also
 * started once.
 */
package com.prirevan.gooddriver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.db.dict.DictVehicleNewDao;
import com.prirevan.gooddriver.main.adapter.list.BaseListAdapter;
import com.prirevan.gooddriver.model.bean.DICT_VEHICLE_NEW;
import com.prirevan.gooddriver.util.ActivityLauncher;
import com.prirevan.gooddriver.util.StringUtils;

import java.util.ArrayList;

public class VehicleModelActivity extends BaseTempActivity implements AdapterView.OnItemClickListener {
    private ListView listView = null;

    ModelAdapter adapter = null;
    ArrayList<DICT_VEHICLE_NEW> models = null;

    // 查询车型，并在年份变化处设置分组标题
    static ArrayList<DICT_VEHICLE_NEW> loadModels(VehicleModelActivity activity) {
        // All three filter values come from the intent extras; a missing extra is passed on as
        // null.
        ArrayList<DICT_VEHICLE_NEW> list = DictVehicleNewDao.queryModels(activity.getIntent().getStringExtra("DVN_BRAND"),
                activity.getIntent().getStringExtra("DVN_SERIES"), activity.getIntent().getStringExtra("DVN_TYPE"));
        String lastKey = "";
        // A key is set only where the date differs from the previous row's, so grouping depends on
        // the query returning rows in date order; e.g. dates 2015, 2015, 2016 give keys on the
        // first and third rows only, and the second keeps whatever key it already had.
        for (DICT_VEHICLE_NEW dvn : list) {
            // StringBuilder turns the date value into its text form, so the comparison is between
            // strings whatever the getter's type.
            String key = new StringBuilder().append(dvn.getDVN_NOTIC_DATE()).toString();
            if (!lastKey.equals(key)) {
                dvn.setKey(key);
                lastKey = key;
            }
        }
        return list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vehicle_model);
        initTopView(R.string.set_model, 0, true);

        this.listView = (ListView) findViewById(R.id.vehicle_model_lv);
        this.listView.setOnItemClickListener(this);

        this.models = new ArrayList<DICT_VEHICLE_NEW>();
        this.adapter = new ModelAdapter(this, this.models);
        this.listView.setAdapter(this.adapter);

        // Loaded once per creation; returning to this page does not reload it.
        new VehicleModelLoadTask(this).execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, VehicleDetailActivity.class);
        // Reads the activity's models list, which is the adapter's list, so the position maps to
        // the row shown.
        intent.putExtra("DVN_ID", models.get(position).getDVN_ID());
        ActivityLauncher.startActivity(this, intent);
    }

    /**
     * 车型适配器
     * 
     * 
     */
    final class ModelAdapter extends BaseListAdapter {
        private ArrayList<DICT_VEHICLE_NEW> models = null;

        public ModelAdapter(Context context, ArrayList<DICT_VEHICLE_NEW> models) {
            super(context);
            this.models = models;
        }

        @Override
        public final int getCount() {
            return this.models.size();
        }

        @Override
        public final Object getItem(int position) {
            return this.models.get(position);
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            ModelItemHolder holder;
            // Views are inflated and looked up only for new rows; recycled rows reuse the holder
            // kept in the tag.
            if (convertView == null) {
                holder = new ModelItemHolder();
                holder.itemView = getLayoutInflater().inflate(R.layout.vehicle_model_item, null); // 根据布局文件初始化视图
                holder.barText = (TextView) holder.itemView.findViewById(R.id.vehicle_model_item_bar_tv);
                holder.nameText = (TextView) holder.itemView.findViewById(R.id.vehicle_model_item_name_tv);
                holder.displacementText = (TextView) holder.itemView.findViewById(R.id.vehicle_model_item_displacement_tv);
                holder.yearText = (TextView) holder.itemView.findViewById(R.id.vehicle_model_item_year_tv);
                holder.weightText = (TextView) holder.itemView.findViewById(R.id.vehicle_model_item_weight_tv);
                holder.transmissionText = (TextView) holder.itemView.findViewById(R.id.vehicle_model_item_transmission_type_tv);
                holder.itemView.setTag(holder);
            } else {
                holder = (ModelItemHolder) convertView.getTag();
            }

            DICT_VEHICLE_NEW dvn = this.models.get(position);

            // A null key means the row continues the previous group; visibility is set both ways
            // because a recycled row may have shown a bar before.
            if (dvn.getKey() == null) {
                holder.barText.setVisibility(View.GONE);
            } else {
                holder.barText.setVisibility(View.VISIBLE);
                holder.barText.setText(dvn.getKey());
            }
            holder.nameText.setText(dvn.getDVN_TYPE());
            // Displacement is divided by 1000 before formatting, e.g. 1598 becomes 1.598 ahead of
            // formatDecimal and the L suffix.
            holder.displacementText.setText(new StringBuilder().append(StringUtils.formatDecimal(dvn.getDVN_PL() / 1000.0F)).append("L").toString());
            // The year text is the notice date followed by 年, and the weight gets a KG suffix.
            holder.yearText.setText(new StringBuilder().append(dvn.getDVN_NOTIC_DATE()).append("年").toString());
            holder.weightText.setText(new StringBuilder().append(dvn.getDVN_WEIGHT()).append("KG").toString());
            holder.transmissionText.setText(dvn.getDVN_GEARBOXES_TYPE());

            return holder.itemView;
        }

        /**
         * Plain field holder, filled once in getView and stored as the row view's tag.
         */
        private final class ModelItemHolder {
            View itemView = null; // 条目视图

            TextView barText = null;
            TextView nameText = null;
            TextView displacementText = null;
            TextView yearText = null;
            TextView weightText = null;
            TextView transmissionText = null;
        }

    }
}
