/*
 * Shows a live vehicle-status screen inside a driving tab: two rotating gauges for speed and
 * engine speed, a clock, and a grid of eight readings. onCreate builds the views and fills a fixed
 * list of eight DrivingVehicleData entries, one per type 1 to 8 at index type minus one.
 * refreshValues, declared by the base class, copies the current static values from Driving into
 * those entries and sets their warning levels, and the inner adapter renders each entry by its
 * type. The grid and adapter share one list, so changes show only after notifyDataSetChanged.
 * Tapping the fault-code cell opens the stored trouble codes.
 */
package com.prirevan.gooddriver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prirevan.gooddriver.common.FormatUtils;
import com.prirevan.gooddriver.common.VehicleUtils;
import com.prirevan.gooddriver.main.adapter.grid.BaseGridAdapter;
import com.prirevan.gooddriver.main.view.custom.CustomGridView;
import com.prirevan.gooddriver.main.view.custom.CustomRotateImageView;
import com.prirevan.gooddriver.model.local.DrivingVehicleData;
import com.prirevan.gooddriver.model.record.Driving;
import com.prirevan.gooddriver.obd.OxygenSensor2;
import com.prirevan.gooddriver.obd.Pid3CReader;
import com.prirevan.gooddriver.obd.Pid42Reader;
import com.prirevan.gooddriver.obd.command.CheckItem;
import com.prirevan.gooddriver.prefs.TempConfig;
import com.prirevan.gooddriver.util.ActivityLauncher;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;

/** 车况 */
public class DrivingVehicleActivity extends BaseDrivingActivity implements AdapterView.OnItemClickListener {

    private ScrollView scrollView = null;
    /**
     * Vertical scroll offset saved in onPause and restored in onResume, so the tab returns to
     * where the user left it.
     */
    private int scrollOffset = 0;

    private CustomRotateImageView vssImage = null;
    private TextView vssText = null;
    private CustomRotateImageView rpmImage = null;
    private TextView rpmText = null;
    private TextView timeText = null;

    private GridView gridView = null;
    private DrivingVehicleAdapter adapter = null;
    /**
     * Shared with the adapter by reference; refreshValues addresses entries by fixed index, so it
     * must hold the eight entries from fillDataList in type order.
     */
    private ArrayList<DrivingVehicleData> dataList = null;

    /**
     * Set in onCreate from the current vehicle's fuel-level support; while false, the
     * remaining-fuel cell is always shown as unsupported.
     */
    private boolean hasVehicle = false;

    /**
     * Only portrait has an effect: it asks the hosting DrivingMainTabActivity to show its portrait
     * tab, and other orientations or other parents are ignored.
     */
    private void applyOrientation(int orientation) {
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            Activity activity = getParent();
            if (activity != null && activity instanceof DrivingMainTabActivity) {
                DrivingMainTabActivity parent = (DrivingMainTabActivity) activity;
                parent.showPortraitTab();
            }
        }
    }

    /**
     * Builds the eight cells in type order, so type i lands at index i-1, which refreshValues and
     * getView both rely on. Types 6 to 8 get no starting value and keep whatever
     * DrivingVehicleData starts with until refreshValues runs.
     */
    private void fillDataList() {
        ArrayList<DrivingVehicleData> list = new ArrayList<DrivingVehicleData>();
        for (int i = 1; i <= 8; i++) {
            DrivingVehicleData data = new DrivingVehicleData();
            data.setType(i);
            if (i == 1) {
                data.setTitle("故障码");
                data.setValue(0);
                data.setUnit("个");
            } else if (i == 2) {
                data.setTitle("瞬时\n油耗");
                data.setValue(0);
                data.setUnit("L/100km");
            } else if (i == 3) {
                data.setTitle("水温");
                data.setValue(0);
                data.setUnit("℃");
            } else if (i == 4) {
                data.setTitle("蓄电池\n电压");
                data.setValue(0);
                data.setUnit("V");
            } else if (i == 5) {
                data.setTitle("节气门\n开度");
                data.setValue(0);
                data.setUnit("%");
            } else if (i == 6) {
                data.setTitle("剩余\n油量");
                data.setUnit("%");
            } else if (i == 7) {
                data.setTitle("三元催化\n器温度");
                data.setUnit("℃");
            } else if (i == 8) {
                data.setTitle("后氧传感\n器电压");
                data.setUnit("V");
            }
            list.add(data);
        }
        // Appends into the list the adapter already holds instead of replacing it, so the adapter
        // keeps seeing the same list object.
        dataList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * Level 0 means normal and level 1 marks a warning, which getView shows by selecting the value
     * text. Every reading comes from static fields on Driving, so this only reflects what other
     * code last stored there.
     */
    @Override
    final void refreshValues() {
        // info
        timeText.setText(DateUtils.formatDate(new Date(), "HH:mm:ss"));
        // Vss
        int vss = Driving.driving_0d_vss_show;
        // Converted to a string because setText with an int would be taken as a resource id.
        vssText.setText(vss + "");
        vssImage.postSetValue(vss);
        // Rpm
        int rpm = Driving.driving_0c_rpm;
        rpmText.setText(rpm + "");
        rpmImage.postSetValue(rpm);
        // dtc - level
        int dtc = Driving.driving_01_dtc_count;
        // Negative counts are clamped: -1 becomes 0 with level 0, while 3 shows 3 with level 1.
        dtc = (dtc > 0 ? dtc : 0);
        dataList.get(0).setValue(dtc);
        dataList.get(0).setLevel((dtc <= 0 ? 0 : 1));
        // lp - level
        dataList.get(1).setLevel(Driving.driving_now_fuel_status);
        // At speed 0 the cell switches to litres per hour; any other speed shows litres per 100
        // km. The unit is set on every call so it follows the speed.
        if (vss == 0) {
            dataList.get(1).setUnit("L/h");
            dataList.get(1).setValue(Driving.driving_now_fuel_lph);
        } else {
            dataList.get(1).setUnit("L/100km");
            dataList.get(1).setValue(Driving.driving_now_fuel_lp100km);
        }

        // ect - level
        int ect = Driving.driving_05_ect;
        // Warns at 115 or above and on negative values: 120 gives level 1, 90 gives 0, -5 gives 1.
        dataList.get(2).setLevel((ect >= 115 || ect < 0 ? 1 : 0));
        dataList.get(2).setValue(ect);
        // vpwr - level
        float vpwr = Driving.driving_42_vpwr;
        // Warns when Pid42Reader reports the voltage outside its limits on either side.
        dataList.get(3).setLevel((Pid42Reader.isTooLow(vpwr) || Pid42Reader.isTooHigh(vpwr) ? 1 : 0));
        dataList.get(3).setValue(vpwr);
        // tp - level
        dataList.get(4).setValue(Driving.driving_11_tp);
        // FLI - level
        if (!hasVehicle || !Driving.is_support_2f_fli) {
            // -999999.0F is the unsupported marker. getView checks it with CheckItem.isValidValue
            // and, when that fails, shows 不支持 with no unit. Only the value is set here; the level
            // keeps its last state.
            dataList.get(5).setValue(-999999.0F);
        } else {
            float fli = Driving.driving_2f_fli;
            // Fuel at or below 20 warns: 20.0 gives level 1, 20.5 gives 0.
            if (fli <= 20.0f) {
                dataList.get(5).setLevel(1);
            } else {
                dataList.get(5).setLevel(0);
            }
            dataList.get(5).setValue(fli);
        }
        // 3元催化温度 - level

        if (!Driving.is_support_3c_catemp11) {
            dataList.get(6).setValue(-999999.0F);
        } else {
            float threeTemp = Driving.driving_3c_catemp11;
            // The warning comes only from the upper limit in Pid3CReader.
            dataList.get(6).setLevel((Pid3CReader.isTooHigh(threeTemp) ? 1 : 0));
            dataList.get(6).setValue(threeTemp);
        }

        // 后氧传感器 - level
        if (!Driving.is_support_15_o2s12) {
            dataList.get(7).setValue(-999999.0F);
        } else {
            float oxygen = Driving.driving_15_o2s12;
            // Warns when the rear oxygen sensor voltage is outside the limits of OxygenSensor2 on
            // either side.
            boolean warn = (OxygenSensor2.isTooHigh(oxygen) || OxygenSensor2
                    .isTooLow(oxygen));
            dataList.get(7).setLevel((warn ? 1 : 0));
            dataList.get(7).setValue(oxygen);
        }
        // One notify after all eight cells change, so the grid redraws once per call.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // Back is forwarded to the hosting parent, so the tab container decides what back does.
        getParent().onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // needsUpdate comes from the base class; the orientation is applied only while it returns
        // true.
        if (needsUpdate()) {
            applyOrientation(newConfig.orientation);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.driving_vehicle);

        scrollView = (ScrollView) findViewById(R.id.driving_vehicle_sv);

        vssImage = (CustomRotateImageView) findViewById(R.id.driving_vehicle_vss_iv);
        vssImage.setValueStep(2);
        vssText = (TextView) findViewById(R.id.driving_vehicle_vss_tv);

        rpmImage = (CustomRotateImageView) findViewById(R.id.driving_vehicle_rpm_iv);
        rpmImage.setValueStep(40);

        rpmText = (TextView) findViewById(R.id.driving_vehicle_rpm_tv);

        timeText = (TextView) findViewById(R.id.driving_vehicle_time_tv);

        // Cast to CustomGridView but stored as GridView; only GridView methods are used on it
        // here.
        gridView = (CustomGridView) findViewById(R.id.driving_vehicle_gv);
        gridView.setOnItemClickListener(this);
        dataList = new ArrayList<DrivingVehicleData>();
        adapter = new DrivingVehicleAdapter(this, dataList);
        gridView.setAdapter(adapter);

        // The cells must exist before any refresh, because refreshValues indexes into the list
        // without checking its size.
        fillDataList();
        // A result of -1 from getSupportFli is treated as no vehicle, which marks fuel level
        // unsupported in refreshValues.
        hasVehicle = VehicleUtils.getSupportFli(MainApp.getCurrentVehicle()) != -1;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is not checked: isEnabled lets only the first cell be clicked, so any click
        // means the fault-code cell. Nothing opens when no codes are stored for the current
        // vehicle.
        ArrayList<String> dtcList = TempConfig
                .getDtcs(this, MainApp.getCurrentVehicle().getUV_ID());
        if (dtcList == null || dtcList.isEmpty()) {
            return;
        }

        Intent intent = new Intent(this, DetectTroubleCodesActivity.class);
        // The codes and a driving flag go to DetectTroubleCodesActivity under these keys, which
        // that screen must read by the same names.
        intent.putStringArrayListExtra("COMMON_LIST", dtcList);
        intent.putExtra("ISDRIVING", true);
        ActivityLauncher.startActivity(this, intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        scrollOffset = scrollView.getScrollY();
    }

    @Override
    protected void onResume() {
        super.onResume();
        scrollView.smoothScrollTo(0, scrollOffset);
        // Run here as well as in onConfigurationChanged, so the parent's portrait tab is shown
        // each time this tab resumes in portrait.
        applyOrientation(getResources().getConfiguration().orientation);
    }

    /**
     * Renders the shared list: each cell shows title, unit and value, formats the value by type,
     * and shows the icon only for a fault count above zero.
     */
    private final class DrivingVehicleAdapter extends BaseGridAdapter {

        private ArrayList<DrivingVehicleData> items = null;

        public DrivingVehicleAdapter(Context context, ArrayList<DrivingVehicleData> items) {
            super(context);
            this.items = items;
        }

        @Override
        public final int getCount() {
            return items.size();
        }

        @Override
        public final Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public final boolean isEnabled(int position) {
            if (position == 0) {
                DrivingVehicleData data = items.get(position);
                return (data.getValue() > 0);
            }
            return false;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // New cells inflate their layout through ViewHolder and keep it as the tag; recycled
            // cells get the holder back from that tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                viewHolder.rootView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            DrivingVehicleData data = items.get(position);
            viewHolder.titleText.setText(data.getTitle());
            // Unit and icon are reset on every bind, because a recycled cell may come from an
            // unsupported cell with an empty unit or from the fault cell with its icon showing.
            viewHolder.unitText.setText(data.getUnit());
            viewHolder.valueText.setSelected(data.getLevel() > 0);
            viewHolder.iconView.setVisibility(View.GONE);
            float itemValue = data.getValue();
            switch (data.getType()) {
            case 1:
                viewHolder.iconView.setVisibility((itemValue > 0 ? View.VISIBLE : View.GONE));
                // The fault count is shown as a whole number: 2.0 becomes "2".
                viewHolder.valueText.setText(((int) itemValue) + "");
                break;
            case 2:
                viewHolder.valueText.setText(FormatUtils.formatValue(itemValue));
                break;
            case 3:
                // Water temperature is truncated, not rounded: 89.9 shows "89".
                viewHolder.valueText.setText(((int) itemValue) + "");
                break;
            case 4:
                viewHolder.valueText.setText(StringUtils.formatFloat(itemValue));
                break;
            case 5:
                viewHolder.valueText.setText(StringUtils.formatFloat(itemValue));
                break;
            case 6:

                // Unsupported cells show text instead of a number and clear the unit set above.
                if (CheckItem.isValidValue(itemValue)) {
                    viewHolder.valueText.setText(StringUtils.formatFloat(itemValue));
                } else {
                    viewHolder.valueText.setText("不支持");
                    viewHolder.unitText.setText("");
                }
                break;
            case 7:
                if (CheckItem.isValidValue(itemValue)) {
                    viewHolder.valueText.setText(StringUtils.formatFloat(itemValue));
                } else {
                    viewHolder.valueText.setText("不支持");
                    viewHolder.unitText.setText("");
                }
                break;
            case 8:
                if (CheckItem.isValidValue(itemValue)) {
                    viewHolder.valueText.setText(StringUtils.formatFloat(itemValue));
                } else {
                    viewHolder.valueText.setText("不支持");
                    viewHolder.unitText.setText("");
                }
                break;
            default:
                break;
            }

            return viewHolder.rootView;
        }

        /**
         * Holds the inflated cell and its four child views, so the lookups run once per cell and
         * not once per bind.
         */
        private final class ViewHolder {
            private View rootView = null;
            private TextView titleText = null;
            private TextView valueText = null;
            private TextView unitText = null;
            private ImageView iconView = null;

            ViewHolder() {
                rootView = getLayoutInflater()
                        .inflate(R.layout.driving_vehicle_data_item, null);
                titleText = (TextView) rootView.findViewById(R.id.driving_vehicle_data_item_word_tv);
                valueText = (TextView) rootView
                        .findViewById(R.id.driving_vehicle_data_item_value_tv);
                unitText = (TextView) rootView.findViewById(R.id.driving_vehicle_data_item_unit_tv);
                iconView = (ImageView) rootView
                        .findViewById(R.id.driving_vehicle_data_item_click_iv);
            }
        }
    }
}
