/*
 * Shows the detail screen for one acceleration test record: a paged grid of timed results, a chart
 * built from the record's time, acceleration and speed lists, the start address and top speed, and
 * editable test conditions (tire brand, model and sizes, fuel grade, fuel additive, road type and
 * a remark). The record arrives as a serializable intent extra. FragmentView binds the views and
 * then either shows the record at once or, when it is flagged as uploaded but has no time list,
 * fetches it by id first. Each edit is written into a settings object, which is serialized to JSON
 * into the record and saved to the local table on a background task. Once a fetch succeeds or a
 * setting is saved, pressing back hands the updated record to the caller as RESULT_OK.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.perform.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.json.Pair;
import com.prirevan.gooddriver.task.IntTask;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.net.task.GetUserVehiclePerformByIdTask;
import com.prirevan.gooddriver.util.NumberFormatter;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_PERFORM;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_PERFORM_SETTING;
import com.prirevan.gooddriver.model.local.FuelGrade;
import com.prirevan.gooddriver.session.JsonListParser;
import com.prirevan.gooddriver.tool.JsonHelper;
import com.prirevan.gooddriver.tool.StringUtils;
import com.prirevan.gooddriver.data.calc.VehiclePerformRecordTableOperation;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.setting.fragment.VehicleGasFragment;
import com.prirevan.gooddriver.ui.activity.vehicle.setting.fragment.VehicleTireSelectFragment;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.adapter.CommonPagerAdapter;
import com.prirevan.gooddriver.ui.dialog.BaseCommonInputDialog;
import com.prirevan.gooddriver.ui.dialog.BaseCommonSelectDialog;
import com.prirevan.gooddriver.ui.dialog.CommonSelectTextDialog;
import com.prirevan.gooddriver.ui.dialog.CommonTextInputDialog;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.ui.view.BaseNoRecordView;
import com.prirevan.gooddriver.ui.view.chart.LineChartDoubleHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 成绩 详细信息
 */
public class VehiclePerformRecordDetailFragment extends VehicleCommonActivity.BaseVehicleFragment {
    /**
     * Adds a result only when its value is positive, so a test that never reached a given speed or
     * distance gets no cell; for example a 0-120km/h value of 0 is skipped and later cells move
     * up.
     */
    private static void addPerformResult(String title, float value, List<Pair<String, Float>> list) {
        if (value > 0) {
            list.add(new Pair<>(title, value));
        }
    }

    /**
     * One page of the results pager: an inflated layout holding a GridView whose adapter is built
     * over mList, so setGridData only has to refill that same list and notify the adapter.
     */
    private static class PageItemView {
        private View mMainView = null;
        private GridView mGridView = null;
        private List<Pair<String, Float>> mList = null;
        private GridItemAdapter mGridItemAdapter = null;

        PageItemView(Context context) {
            init(context);
        }

        private void init(Context context) {
            mMainView = View.inflate(context, R.layout.view_page_activity_vehicle_perform_record, null);
            mGridView = (GridView) mMainView.findViewById(R.id.pager_grid_gridView);
            // Focus, click and enabled are all switched off so the grid only displays values and
            // its cells cannot be selected or clicked.
            mGridView.setFocusable(false);
            mGridView.setClickable(false);
            mGridView.setEnabled(false);
            //
            mList = new ArrayList<>();
            // mList is handed to the adapter here and is afterwards only cleared and refilled,
            // never reassigned, so the list given to the adapter is the one that keeps receiving
            // the data.
            mGridItemAdapter = new GridItemAdapter(context, mList);
            mGridView.setAdapter(mGridItemAdapter);
        }

        /**
         * Replaces the page content by copying the given entries into mList; the caller's list
         * itself is not kept.
         */
        void setGridData(List<Pair<String, Float>> list) {
            mList.clear();
            mList.addAll(list);
            mGridItemAdapter.notifyDataSetChanged();
        }

        /**
         * Binds each (label, value) pair to a title and a value text view in its own item layout.
         */
        private class GridItemAdapter extends BaseCommonAdapter<Pair<String, Float>> {
            GridItemAdapter(Context context, List<Pair<String, Float>> list) {
                super(context, list);
            }

            private String formatValue(float value) {
                return NumberFormatter.format2Decimals(value);
            }

            @Override
            public BaseCommonAdapter<Pair<String, Float>>.BaseCommonItemView findView() {
                return new GridItemView();
            }

            private class GridItemView extends BaseCommonAdapter<Pair<String, Float>>.BaseCommonItemView {
                private TextView mTitleTextView = null;
                private TextView mValueTextView = null;

                GridItemView() {
                    super(R.layout.view_grid_activity_vehicle_perform_record);
                    mTitleTextView = (TextView) findViewById(R.id.gridItem_title_textView);
                    mValueTextView = (TextView) findViewById(R.id.gridItem_value_textView);
                }

                @Override
                public void setData(Pair<String, Float> data, int index) {
                    mTitleTextView.setText(data.getFirst());
                    if (data.getSecond() <= 0) {
                        mValueTextView.setText("无记录");
                        return;
                    }
                    mValueTextView.setText(formatValue(data.getSecond()));
                }

            }
        }
    }

    /**
     * Builds the intent that opens this fragment inside VehicleCommonActivity, storing the record
     * under the class name of USER_VEHICLE_PERFORM. FragmentView reads it back with that same key,
     * and onBackPressed returns the updated record under it too.
     */
    public static Intent getIntent(Context context, USER_VEHICLE_PERFORM userVehiclePerform) {
        Intent intent = VehicleCommonActivity.getVehicleIntent(context, VehiclePerformRecordDetailFragment.class);
        intent.putExtra(USER_VEHICLE_PERFORM.class.getName(), userVehiclePerform);
        return intent;
    }

    /**
     * Collects up to eleven timed results in a fixed order: five 0-to-speed times, two speed
     * ranges, then four distance times. Only positive values are kept, so the list has between 0
     * and 11 entries and keeps this order, which initPage relies on when it splits them into
     * pages.
     */
    private static List<Pair<String, Float>> getPerformResultList(USER_VEHICLE_PERFORM vehiclePerform) {
        List<Pair<String, Float>> list = new ArrayList<>();
        addPerformResult("0-40km/h", vehiclePerform.getUVP_ACL_FORTY(), list);
        addPerformResult("0-60km/h", vehiclePerform.getUVP_ACL_SIXTY(), list);
        addPerformResult("0-80km/h", vehiclePerform.getUVP_ACL_EIGHTY(), list);
        addPerformResult("0-100km/h", vehiclePerform.getUVP_ACL_HUNDRED(), list);
        addPerformResult("0-120km/h", vehiclePerform.getUVP_ACL_HUND_TWENTY(), list);
        addPerformResult("40-80km/h", vehiclePerform.getUVP_ACL_FORTY_TO_EIGHTY(), list);
        addPerformResult("80-120km/h", vehiclePerform.getUVP_ACL_EIGHTY_TO_HUND_TWENTY(), list);
        addPerformResult("0-100m", vehiclePerform.getUVP_ACL_MILEAGE_HUNDRED(), list);
        addPerformResult("0-200m", vehiclePerform.getUVP_ACL_MILEAGE_TWO_HUNDRED(), list);
        addPerformResult("0-300m", vehiclePerform.getUVP_ACL_MILEAGE_THREE_HUNDRED(), list);
        addPerformResult("0-400m", vehiclePerform.getUVP_ACL_MILEAGE_FOUR_HUNDRED(), list);
        return list;
    }

    /**
     * Sets the title bar text and returns the view holder that does all of the screen's work.
     */
    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTopView("测试结果");
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Holds every view and all state of the screen, and handles clicks on the editable setting
     * rows and on the remark save button.
     */
    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener {
        /**
         * These codes serve as ids for the two in-place dialogs (1, 2, 6, 7) and as request codes
         * for the picker screens (3, 4, 5); the dialog listeners and onActivityResult switch on
         * them, so each value must stay distinct.
         */
        private static final int REQUEST_CODE_TIRE_BRAND = 1;              // 轮胎品牌
        private static final int REQUEST_CODE_TIRE_MODEL = 2;              // 轮胎型号
        private static final int REQUEST_CODE_FRONT_TIRE_SIZE = 3;         // 前轮胎规格
        private static final int REQUEST_CODE_REAR_TIRE_SIZE = 4;          // 后轮胎规格
        private static final int REQUEST_CODE_GAS = 5;                     // 汽油标号
        private static final int REQUEST_CODE_OILL_ADD = 6;                // 油路添加剂
        private static final int REQUEST_CODE_ROAD = 7;                    // 道路类型
        //
        private BaseNoRecordView mBaseNoRecordView = null;
        private LinearLayout mLocationLinearLayout = null;
        private TextView mAddressTextView = null;
        private TextView mMaxVssTextView = null;
        //
        private ViewPager mViewPager = null;
        /**
         * Two dots, one per possible page; initPage shows or hides them and the page listener
         * moves the selection.
         */
        private TextView[] mIndicatorTextViews = null;              // 滑动点
        //
        private LinearLayout mChartLinearLayout = null;
        private LineChartDoubleHelper mLineChartDoubleHelper = null;
        //
        private View mTireBrandView = null;                         // 轮胎品牌--view
        private TextView mTireBrandTextView = null;                 // 轮胎品牌--value
        private View mTireTypeView = null;                          // 轮胎型号--view
        private TextView mTireTypeTextView = null;                  // 轮胎型号--value
        private View mTireFrontView = null;                         // 前轮胎规格--view
        private TextView mTireFrontTextView = null;                 // 前轮胎规格--value
        private View mTireRearView = null;                          // 后轮胎规格--view
        private TextView mTireRearTextView = null;                  // 后轮胎规格--value
        private View mGasView = null;                               // 汽油标号--view
        private TextView mGasTextView = null;                       // 汽油标号--value
        private View mOilAddView = null;                            // 油路添加剂--view
        private TextView mOilAddTextView = null;                    // 油路添加剂--value
        private View mRoadView = null;                              // 道路类型--view
        private TextView mRoadTextView = null;                      // 道路类型--value

        //
        private EditText mRemarkEditText = null;
        private TextView mRemarkSaveTextView = null;
        //
        private USER_VEHICLE_PERFORM mVehiclePerform = null;
        private USER_VEHICLE_PERFORM_SETTING mSetting = null;
        /**
         * Set when a fetch succeeds or any setting is saved; onBackPressed returns the record to
         * the caller only when it is true.
         */
        private boolean isSettingChanged = false;
        /**
         * Last saved remark, compared by the text watcher with the edit box to decide whether
         * saving is possible.
         */
        private String mRemark = null;
        //
        private CommonTextInputDialog mCommonTextInputDialog = null;
        private CommonSelectTextDialog mCommonSelectTextDialog = null;
        //
        private List<String> mOilAddList = null;                   // 油路添加剂
        private List<String> mRoadList = null;                     // 道路类型

        /**
         * Views are bound first because initPage and setData write into them; the record is read
         * from the hosting activity's intent, where getIntent put it.
         */
        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.activity_vehicle_perform_record_detail);
            //
            initView();
            //
            Intent intent = VehiclePerformRecordDetailFragment.this.getActivity().getIntent();
            mVehiclePerform = (USER_VEHICLE_PERFORM) intent.getSerializableExtra(USER_VEHICLE_PERFORM.class.getName());
            //
            initPage(mVehiclePerform);
            //
            loadLocalData(mVehiclePerform);
        }

        /**
         * Splits the results into pages of at most six cells. With six or fewer there is a single
         * page and both dots are hidden; otherwise the first six go on page one and the remainder,
         * at most five, on page two, with the dots shown. For example, 9 results give pages of 6
         * and 3.
         */
        private void initPage(USER_VEHICLE_PERFORM vehiclePerform) {
            List<View> viewList = new ArrayList<>();
            List<Pair<String, Float>> list = getPerformResultList(vehiclePerform);
            if (list.size() <= 6) {
                for (TextView mIndicatorTextView : mIndicatorTextViews) {
                    mIndicatorTextView.setVisibility(View.GONE);
                }
                PageItemView pageItemView = new PageItemView(getContext());
                pageItemView.setGridData(list);
                viewList.add(pageItemView.mMainView);
            } else {
                for (TextView mIndicatorTextView : mIndicatorTextViews) {
                    mIndicatorTextView.setVisibility(View.VISIBLE);
                }
                PageItemView pageItemView = new PageItemView(getContext());
                List<Pair<String, Float>> listOne = new ArrayList<>();
                for (int i = 0; i < 6; i++) {
                    // Removing index 0 six times moves the first six entries out of list, so what
                    // is left is exactly the content of the second page.
                    listOne.add(list.remove(0));
                }
                pageItemView.setGridData(listOne);
                viewList.add(pageItemView.mMainView);
                //
                pageItemView = new PageItemView(getContext());
                pageItemView.setGridData(list);
                viewList.add(pageItemView.mMainView);
            }
            //
            CommonPagerAdapter pagerAdapter = new CommonPagerAdapter(viewList);
            mViewPager.setAdapter(pagerAdapter);
            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageScrolled(int position, float offset, int offsetPx) {
                }

                @Override
                public void onPageSelected(int position) {
                    for (int i = 0; i < mIndicatorTextViews.length; i++) {
                        mIndicatorTextViews[i].setSelected(i == position);
                    }
                }
            });
        }

        private void initView() {
            // The root starts hidden and only setData makes it visible, so no half-filled screen
            // is shown while data is loading or if a fetch never delivers.
            getView().setVisibility(View.GONE);
            //
            mBaseNoRecordView = new BaseNoRecordView(getView());
            mBaseNoRecordView.hide();
            //
            mLocationLinearLayout = (LinearLayout) findViewById(R.id.vehiclePerformRecordDetail_location_linearLayout);
            mAddressTextView = (TextView) findViewById(R.id.vehiclePerformRecordDetail_address_textView);
            mMaxVssTextView = (TextView) findViewById(R.id.vehiclePerformRecordDetail_maxVss_textView);
            //
            mViewPager = (ViewPager) findViewById(R.id.vehiclePerformRecordDetail_pager_viewPager);
            int[] indicatorIds = {
                    R.id.vehiclePerformRecordDetail_indicator1_textView,
                    R.id.vehiclePerformRecordDetail_indicator2_textView
            };
            mIndicatorTextViews = new TextView[indicatorIds.length];
            for (int i = 0; i < indicatorIds.length; i++) {
                mIndicatorTextViews[i] = (TextView) findViewById(indicatorIds[i]);
                // The first dot starts selected to match page 0, which is shown on open.
                mIndicatorTextViews[i].setSelected(i == 0);
            }
            //
            mChartLinearLayout = (LinearLayout) findViewById(R.id.vehiclePerformRecordDetail_chart_linearLayout);
            // Chart with a time axis label; setData later supplies the time, acceleration and
            // speed series.
            mLineChartDoubleHelper = new LineChartDoubleHelper(getContext(), "时间", "", "");
            mChartLinearLayout.addView(mLineChartDoubleHelper.getView());
            //
            mTireBrandView = findViewById(R.id.vehiclePerformRecordDetail_tireBrand_view);
            mTireBrandView.setOnClickListener(this);
            mTireBrandTextView = (TextView) findViewById(R.id.vehiclePerformRecordDetail_tireBrand_textView);
            mTireTypeView = findViewById(R.id.vehiclePerformRecordDetail_tireType_view);
            mTireTypeView.setOnClickListener(this);
            mTireTypeTextView = (TextView) findViewById(R.id.vehiclePerformRecordDetail_tireType_textView);
            mTireFrontView = findViewById(R.id.vehiclePerformRecordDetail_frontTireSize_view);
            mTireFrontView.setOnClickListener(this);
            mTireFrontTextView = (TextView) findViewById(R.id.vehiclePerformRecordDetail_frontTireSize_textView);
            mTireRearView = findViewById(R.id.vehiclePerformRecordDetail_rearTireSize_view);
            mTireRearView.setOnClickListener(this);
            mTireRearTextView = (TextView) findViewById(R.id.vehiclePerformRecordDetail_rearTireSize_textView);
            mGasView = findViewById(R.id.vehiclePerformRecordDetail_gas_view);
            mGasView.setOnClickListener(this);
            mGasTextView = (TextView) findViewById(R.id.vehiclePerformRecordDetail_gas_textView);
            mOilAddView = findViewById(R.id.vehiclePerformRecordDetail_oilwayAdditive_view);
            mOilAddView.setOnClickListener(this);
            mOilAddTextView = (TextView) findViewById(R.id.vehiclePerformRecordDetail_oilwayAdditive_textView);
            mRoadView = findViewById(R.id.vehiclePerformRecordDetail_roadKind_view);
            mRoadView.setOnClickListener(this);
            mRoadTextView = (TextView) findViewById(R.id.vehiclePerformRecordDetail_roadKind_textView);
            //
            mRemarkEditText = (EditText) findViewById(R.id.vehiclePerformRecordDetail_remark_editText);
            mRemarkSaveTextView = (TextView) findViewById(R.id.vehiclePerformRecordDetail_remarkSave_textView);
            // The save button starts disabled and in its selected look; it is enabled only once
            // the remark text differs from the stored remark.
            mRemarkSaveTextView.setEnabled(false);
            mRemarkSaveTextView.setSelected(true);
            mRemarkSaveTextView.setOnClickListener(this);
            mRemarkEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String remark = mRemarkEditText.getText().toString();
                    if ((mRemark == null && remark.equals("")) || remark.equals(mRemark)) {
                        mRemarkSaveTextView.setEnabled(false);
                        mRemarkSaveTextView.setSelected(true);
                    } else {
                        mRemarkSaveTextView.setEnabled(true);
                        mRemarkSaveTextView.setSelected(false);
                    }
                }
            });
            //
            mCommonTextInputDialog = new CommonTextInputDialog(getContext());
            // Result of the text dialog for tire brand and model: the value goes into mSetting and
            // the label, then the record is saved. Any other id returns early, so nothing is
            // written or saved.
            mCommonTextInputDialog.setOnSureClickListener(new BaseCommonInputDialog.OnSureClickListener<String>() {
                @Override
                public void onSureClick(int id, String value) {
                    switch (id) {
                        case REQUEST_CODE_TIRE_BRAND:
                            mSetting.setDVN_TIRES_NAME(value);
                            mTireBrandTextView.setText(value);
                            break;
                        case REQUEST_CODE_TIRE_MODEL:
                            mSetting.setDVN_TIRES_SERIES(value);
                            mTireTypeTextView.setText(value);
                            break;
                        default:
                            return;
                    }
                    onSaveSettingData();
                }
            });
            mCommonSelectTextDialog = new CommonSelectTextDialog(getContext());
            // The same pattern for the list-select dialog, which serves the fuel additive and road
            // type rows.
            mCommonSelectTextDialog.setOnItemSelectListener(new BaseCommonSelectDialog.OnItemSelectListener<String>() {
                @Override
                public void onItemSelect(int id, int index, String value) {
                    switch (id) {
                        case REQUEST_CODE_OILL_ADD:
                            mSetting.setUVPS_FUEL_ADDITIVES(value);
                            mOilAddTextView.setText(value);
                            break;
                        case REQUEST_CODE_ROAD:
                            mSetting.setUVPS_ROAD_TYPE(value);
                            mRoadTextView.setText(value);
                            break;
                        default:
                            return;
                    }
                    onSaveSettingData();
                }
            });
            //
            mOilAddList = CommonSelectTextDialog.getOilAddList();
            mRoadList = CommonSelectTextDialog.getRoadList();
        }

        private void loadLocalData(USER_VEHICLE_PERFORM vehiclePerform) {
            // A record flagged as uploaded (upload value 1) whose time list is empty is fetched
            // from the server first; every other record is shown straight from the intent.
            if (vehiclePerform.getLUVP_UPLOAD() == 1 && StringUtils.isNullOrEmpty(vehiclePerform.getUVP_ARLINE_TIME_LIST())) {
                loadWebData();
            } else {
                setData(vehiclePerform);
            }
        }

        private void loadWebData() {
            // While the request runs the no-record view is shown and it is hidden again
            // afterwards. On success the fetched record replaces mVehiclePerform through setData,
            // and isSettingChanged is set so the caller receives the fuller record on exit.
            new GetUserVehiclePerformByIdTask(mVehiclePerform).start(new DialogTaskListener(getContext(), R.string.common_loading) {
                @Override
                public void onPreExecute() {
                    super.onPreExecute();
                    mBaseNoRecordView.show();
                }

                @Override
                public void onPostExecute() {
                    super.onPostExecute();
                    mBaseNoRecordView.hide();
                }

                @Override
                public void onSucceed(Object result) {
                    setData((USER_VEHICLE_PERFORM) result);
                    isSettingChanged = true;
                }
            });
        }

        /**
         * Marks the record as changed, then on a background task serializes mSetting to JSON into
         * the record's surround field and updates its row in the local table. The task reads
         * mSetting and mVehiclePerform when it runs, not when it is queued.
         */
        private void onSaveSettingData() {
            isSettingChanged = true;
            //
            (new IntTask() {
                @Override
                protected int doInBackground() {
                    mVehiclePerform.setUVP_SURROUND(JsonHelper.toJson(mSetting));
                    VehiclePerformRecordTableOperation.updateRecord(mVehiclePerform);
                    return 0;
                }

            }).execute();
        }

        /**
         * Settings come from the record's JSON when it parses. Otherwise they are built from the
         * user's vehicle, or, when no vehicle with that id is found, as a fresh object carrying
         * only the user and vehicle ids.
         */
        private void setData(USER_VEHICLE_PERFORM vehiclePerform) {
            mVehiclePerform = vehiclePerform;
            USER_VEHICLE userVehicle = VehicleController.getVehicleById(vehiclePerform.getUV_ID());
            mSetting = JsonListParser.parseObject(vehiclePerform.getUVP_SURROUND(), USER_VEHICLE_PERFORM_SETTING.class);
            if (mSetting == null) {
                if (userVehicle == null) {
                    mSetting = new USER_VEHICLE_PERFORM_SETTING();
                    mSetting.setU_ID(vehiclePerform.getU_ID());
                    mSetting.setUV_ID(vehiclePerform.getUV_ID());
                } else {
                    mSetting = USER_VEHICLE_PERFORM_SETTING.getSettingData(userVehicle);
                }
            }
            mRemark = mSetting.getRemark();
            //
            getView().setVisibility(View.VISIBLE);
            mBaseNoRecordView.hide();
            // The location row is hidden when the record has no start address.
            if (StringUtils.isNullOrEmpty(vehiclePerform.getUVP_START_ADDRESS())) {
                mLocationLinearLayout.setVisibility(View.GONE);
            } else {
                mLocationLinearLayout.setVisibility(View.VISIBLE);
                mAddressTextView.setText(vehiclePerform.getUVP_START_ADDRESS());
            }
            mMaxVssTextView.setText(NumberFormatter.formatRounded(vehiclePerform.getUVP_MAX_VSS()));
            //
            String[] timeStrings = vehiclePerform.getUVP_ARLINE_TIME_LIST().split(",");
            List<Float> timeList = new ArrayList<>();
            for (String timeString : timeStrings) {
                int time = Integer.parseInt(timeString);
                timeList.add(time / 1000f);
            }
            String[] accelerationStrings = vehiclePerform.getUVP_ARLINE_G_LIST().split(",");
            List<Float> accelerationList = new ArrayList<>();
            for (String a : accelerationStrings) {
                accelerationList.add(Float.parseFloat(a));
            }
            String[] speedStrings = vehiclePerform.getUVP_ARLINE_SPEED_LIST().split(",");
            List<Float> speedList = new ArrayList<>();
            for (String s : speedStrings) {
                speedList.add(Float.parseFloat(s));
            }
            mLineChartDoubleHelper.setData(timeList, accelerationList, speedList);
            //
            if (StringUtils.isNullOrEmpty(mSetting.getDVN_TIRES_NAME())) {
                if (StringUtils.isNullOrEmpty(mSetting.getTireBand())) {
                    mTireBrandTextView.setText("");
                } else {
                    mTireBrandTextView.setText(mSetting.getTireBand());
                }
            } else {
                mTireBrandTextView.setText(mSetting.getDVN_TIRES_NAME());
            }
            if (StringUtils.isNullOrEmpty(mSetting.getDVN_TIRES_SERIES())) {
                if (StringUtils.isNullOrEmpty(mSetting.getTireType())) {
                    mTireTypeTextView.setText("");
                } else {
                    mTireTypeTextView.setText(mSetting.getTireType());
                }
            } else {
                mTireTypeTextView.setText(mSetting.getDVN_TIRES_SERIES());
            }
            if (StringUtils.isNullOrEmpty(mSetting.getDVN_TIRES_FRONT())) {
                if (StringUtils.isNullOrEmpty(mSetting.getTireFront())) {
                    mTireFrontTextView.setText(userVehicle == null ? null : userVehicle.getDGT_FRONT_TIRES());
                } else {
                    mTireFrontTextView.setText(mSetting.getTireFront());
                }
            } else {
                mTireFrontTextView.setText(mSetting.getDVN_TIRES_FRONT());
            }
            if (StringUtils.isNullOrEmpty(mSetting.getDVN_TIRES_REAR())) {
                if (StringUtils.isNullOrEmpty(mSetting.getTireRear())) {
                    mTireRearTextView.setText(userVehicle == null ? null : userVehicle.getDGT_REAR_TIRES());
                } else {
                    mTireRearTextView.setText(mSetting.getTireRear());
                }
            } else {
                mTireRearTextView.setText(mSetting.getDVN_TIRES_REAR());
            }
            if (StringUtils.isNullOrEmpty(mSetting.getUV_GAS())) {
                if (StringUtils.isNullOrEmpty(mSetting.getGas())) {
                    // Fuel grades are always shown through FuelGrade's display name rather than
                    // the stored raw value.
                    mGasTextView.setText((new FuelGrade(userVehicle != null ? userVehicle.getUV_GAS() : null)).getDisplayName());
                } else {
                    mGasTextView.setText((new FuelGrade(mSetting.getGas())).getDisplayName());
                }
            } else {
                mGasTextView.setText((new FuelGrade(mSetting.getUV_GAS())).getDisplayName());
            }
            // The assignment inside the condition runs only when the additive field is empty, so
            // oilAdd then holds the value from getOilAdd.
            String oilAdd = mSetting.getUVPS_FUEL_ADDITIVES();
            if (StringUtils.isNullOrEmpty(oilAdd) && StringUtils.isNullOrEmpty((oilAdd = mSetting.getOilAdd()))) {
                mOilAddTextView.setText("");
            } else {
                mOilAddTextView.setText(oilAdd);
            }
            mOilAddTextView.setText(oilAdd);
            // Road type uses the same fallback, from the UVPS_ field to getRoad.
            String road = mSetting.getUVPS_ROAD_TYPE();
            if (StringUtils.isNullOrEmpty(road) && StringUtils.isNullOrEmpty((road = mSetting.getRoad()))) {
                mRoadTextView.setText("");
            } else {
                mRoadTextView.setText(road);
            }
            mRoadTextView.setText(road);
            //
            if (StringUtils.isNullOrEmpty(mRemark)) {
                if (vehiclePerform.getLUVP_UPLOAD() == 1) {
                    mRemarkEditText.setText("无备注");
                } else {
                    mRemarkEditText.setText("");
                }
            } else {
                mRemarkEditText.setText(mRemark);
            }
            // Only a local record (upload value 0) can be edited: the remark box is enabled and
            // the save button shown only then.
            mRemarkEditText.setEnabled(vehiclePerform.getLUVP_UPLOAD() == 0);
            mRemarkSaveTextView.setVisibility(vehiclePerform.getLUVP_UPLOAD() == 0 ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View v) {
            // Uploaded records are read-only, so every click on the setting rows or on save is
            // ignored.
            if (mVehiclePerform.getLUVP_UPLOAD() == 1) {
                return;
            }
            if (v == mTireBrandView) {// 轮胎品牌
                // Opens the text dialog prefilled with the current brand; its result comes back
                // through the listener set in initView under this request code.
                mCommonTextInputDialog.showDialog(REQUEST_CODE_TIRE_BRAND, 20, "轮胎品牌", "轮胎品牌", mSetting.getDVN_TIRES_NAME());
            } else if (v == mTireTypeView) {// 轮胎型号
                mCommonTextInputDialog.showDialog(REQUEST_CODE_TIRE_MODEL, 20, "轮胎型号", "轮胎型号", mSetting.getDVN_TIRES_SERIES());
            } else if (v == mTireFrontView) {// 前轮胎规格
                // Passes true for the front tire and false for the rear; the picker's choice
                // arrives in onActivityResult under request code 3 or 4.
                VehiclePerformRecordDetailFragment.this.startActivityForResult(VehicleTireSelectFragment.getIntent(getContext(), true), REQUEST_CODE_FRONT_TIRE_SIZE);
            } else if (v == mTireRearView) {// 后轮胎规格
                VehiclePerformRecordDetailFragment.this.startActivityForResult(VehicleTireSelectFragment.getIntent(getContext(), false), REQUEST_CODE_REAR_TIRE_SIZE);
            } else if (v == mGasView) {// 汽油标号
                VehiclePerformRecordDetailFragment.this.startActivityForResult(VehicleGasFragment.getIntent(getContext()), REQUEST_CODE_GAS);
            } else if (v == mOilAddView) {// 油路添加剂
                mCommonSelectTextDialog.showDialog(REQUEST_CODE_OILL_ADD, null, mOilAddList, mSetting.getUVPS_FUEL_ADDITIVES());
            } else if (v == mRoadView) {// 道路类型
                mCommonSelectTextDialog.showDialog(REQUEST_CODE_ROAD, null, mRoadList, mSetting.getUVPS_ROAD_TYPE());
            } else if (v == mRemarkSaveTextView) {// 备注保存
                // mRemark is updated first so the watcher treats the current text as saved; the
                // button is then disabled here directly, since the text itself does not change.
                mRemark = mRemarkEditText.getText().toString();
                mSetting.setRemark(mRemark);
                onSaveSettingData();
                //
                mRemarkSaveTextView.setEnabled(false);
                mRemarkSaveTextView.setSelected(true);
            }
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (data == null || data.getAction() == null) {
                return;
            }
            String action;
            if (requestCode == REQUEST_CODE_FRONT_TIRE_SIZE) {// 前轮胎大小
                action = data.getAction();
                mSetting.setDVN_TIRES_FRONT(action);
                mTireFrontTextView.setText(action);
            } else if (requestCode == REQUEST_CODE_REAR_TIRE_SIZE) {// 后轮胎大小
                action = data.getAction();
                mSetting.setDVN_TIRES_REAR(action);
                mTireRearTextView.setText(action);
            } else if (requestCode == REQUEST_CODE_GAS) {// 选择燃油
                action = data.getAction();
                mSetting.setUV_GAS(action);
                mGasTextView.setText((new FuelGrade(action)).getDisplayName());
            } else {
                return;
            }
            onSaveSettingData();
        }

        @Override
        public boolean onBackPressed() {
            if (isSettingChanged) {
                Intent intent = new Intent();
                intent.putExtra(USER_VEHICLE_PERFORM.class.getName(), mVehiclePerform);
                VehiclePerformRecordDetailFragment.this.getActivity().setResult(Activity.RESULT_OK, intent);
            }
            return false;
        }

    }

}
