/*
 * Lists the models of one brand and series, newest model year first, with a year header on the
 * first entry of each year, and opens VehicleDetailActivity for the tapped model. The list comes
 * either ready-made as a JSON extra or, without one, from VehicleModelsRequest using the brand and
 * series of the VehicleModelEntry extra. setTypeList sorts and labels the entries through
 * filterTypeList, copies them into the list the adapter holds and toggles the empty-state view,
 * whose click reloads the list.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.g.c.VehicleModelEntry;
import com.prirevan.gooddriver.g.d.a.LoadingRequestCallback;
import com.prirevan.gooddriver.g.d.VehicleModelsRequest;
import com.prirevan.gooddriver.i.DecimalFormatUtils;
import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.ui.activity.base.BaseCommonTopActivity;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.view.BaseNoRecordView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class VehicleModelActivity extends BaseCommonTopActivity implements AdapterView.OnItemClickListener {
    private ModelListAdapter mModelListAdapter = null;
    /**
     * The same list object the adapter was given, so it is cleared and refilled in place rather
     * than replaced.
     */
    private List<VehicleModelEntry> mModelList = null;
    private ListView mModelListView = null;

    /**
     * Empty-state view; a click on it calls loadTypeList again.
     */
    private BaseNoRecordView mBaseNoRecordView;

    private void initView() {
        mBaseNoRecordView = new BaseNoRecordView(this);
        mBaseNoRecordView.hide();
        mBaseNoRecordView.setOnNoRecordClickListener(new BaseNoRecordView.OnNoRecordClickListener() {
            @Override
            public void onClick() {
                loadTypeList();
            }
        });

        mModelListView = (ListView) findViewById(R.id.vehicle_model_lv);
        mModelListView.setOnItemClickListener(this);
        mModelList = new ArrayList<>();
        mModelListAdapter = new ModelListAdapter(getContext(), mModelList);
        mModelListView.setAdapter(mModelListAdapter);
    }

    /**
     * A list passed in by the previous screen is used as is, with no request. Otherwise one
     * request runs: the empty view is hidden before it and shown after it, and onSucceed fills the
     * list.
     */
    private void loadTypeList() {
        String typeJson = getIntent().getStringExtra(List.class.getName());
        if (typeJson != null) {
            // 由之前界面传递过来
            setTypeList(JsonModel.parseList(typeJson, VehicleModelEntry.class));
        } else {
            // 按品牌和车系加载
            VehicleModelEntry dict = (VehicleModelEntry) new VehicleModelEntry().parseJson(getIntent().getStringExtra(VehicleModelEntry.class.getName()));
            new VehicleModelsRequest(dict.getBrandName(), dict.getSeriesName())
                    .start(new LoadingRequestCallback(getContext(), R.string.common_loading) {
                        @Override
                        public void onPostExecute() {
                            super.onPostExecute();
                            mBaseNoRecordView.show();
                        }

                        @Override
                        public void onPreExecute() {
                            super.onPreExecute();
                            mBaseNoRecordView.hide();
                        }

                        @Override
                        public void onSucceed(Object result) {
                            setTypeList((List<VehicleModelEntry>) result);
                        }
                    });
        }
    }

    /**
     * filterTypeList sorts and labels the caller's list in place before it is copied. A null list
     * leaves the adapter empty and shows the empty view.
     */
    private void setTypeList(List<VehicleModelEntry> list) {
        filterTypeList(list);
        mModelList.clear();
        if (list != null)
            mModelList.addAll(list);
        mModelListAdapter.notifyDataSetChanged();
        if (mModelList.isEmpty()) {
            mBaseNoRecordView.show();
        } else {
            mBaseNoRecordView.hide();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_model);
        setTopView(R.string.set_model);

        initView();
        loadTypeList();
    }

    // 按年份降序排列，并给每个年份的第一项设置分组标题
    private static void filterTypeList(List<VehicleModelEntry> list) {
        if (list != null) {
            Collections.sort(list, new Comparator<VehicleModelEntry>() {
                @Override
                public int compare(VehicleModelEntry lhs, VehicleModelEntry rhs) {
                    // rhs minus lhs gives descending order, so 2019 sorts before 2017.
                    return rhs.getModelYear() - lhs.getModelYear();
                }
            });

            // Starting empty means the first entry always gets a header. For years 2019, 2019,
            // 2017, the first 2019 and the 2017 entries are labelled; the second 2019 is skipped
            // and keeps whatever group letter it had.
            String lastYear = "";
            for (VehicleModelEntry dict : list) {
                String year = "" + dict.getModelYear();
                if (lastYear.equals(year))
                    continue;
                lastYear = year;
                dict.withGroupLetter(year);
            }
        }
    }

    /**
     * Hands the tapped model to the detail screen as JSON and forwards VEHICLE_KEY unchanged;
     * these are the two extras VehicleDetailActivity reads.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getContext(), VehicleDetailActivity.class);
        intent.putExtra(VehicleModelEntry.class.getName(), mModelList.get(position).toJson());
        intent.putExtra("VEHICLE_KEY", getIntent().getStringExtra("VEHICLE_KEY"));
        com.prirevan.gooddriver.h.ScreenLauncher.start(getContext(), intent);
    }

    /**
     * Adapter over mModelList; each row is a ListItemView.
     */
    private class ModelListAdapter extends BaseCommonAdapter<VehicleModelEntry> {
        public ModelListAdapter(Context context, List<VehicleModelEntry> list) {
            super(context, list);
        }

        @Override
        public BaseCommonItemView findView() {
            return new ListItemView();
        }

        private class ListItemView extends BaseCommonItemView {

            private TextView mBarTextView = null;
            private TextView mNameTextView = null;

            private TextView mDisplacementTextView = null;
            private TextView mYearTextView = null;
            private TextView mWeightTextView = null;
            private TextView mTransmissionTypeTextView = null;

            private ListItemView() {
                super(R.layout.vehicle_model_item);

                mBarTextView = (TextView) findViewById(R.id.vehicle_model_item_bar_tv);
                mNameTextView = (TextView) findViewById(R.id.vehicle_model_item_name_tv);
                mDisplacementTextView = (TextView) findViewById(R.id.vehicle_model_item_displacement_tv);
                mYearTextView = (TextView) findViewById(R.id.vehicle_model_item_year_tv);
                mWeightTextView = (TextView) findViewById(R.id.vehicle_model_item_weight_tv);
                mTransmissionTypeTextView = (TextView) findViewById(R.id.vehicle_model_item_transmission_type_tv);
            }

            @Override
            public void setData(VehicleModelEntry dict) {
                // Only entries labelled by filterTypeList show the year bar, so each year's header
                // appears once, above its first row.
                if (dict.getGroupLetter() == null) {
                    mBarTextView.setVisibility(View.GONE);
                } else {
                    mBarTextView.setVisibility(View.VISIBLE);
                    mBarTextView.setText(dict.getGroupLetter());
                }

                mNameTextView.setText(dict.getModelName());
                // Same millilitre-to-litre conversion as on the detail screen: 1998 ml becomes
                // 1.998 before formatting.
                mDisplacementTextView.setText(DecimalFormatUtils.format1Decimal((double) (dict.getDisplacementMl() / 1000.0f)) + "L");
                mYearTextView.setText(dict.getModelYear() + "年");
                mWeightTextView.setText(dict.getWeightKg() + "KG");
                mTransmissionTypeTextView.setText(dict.getGearboxTypeName());
            }
        }
    }
}
