/*
 * Edits one refuelling record passed in through the launching intent, shows each of its fields,
 * and lets the user change them through a date picker, two reusable input dialogs, two on/off
 * toggles and a separate fuel-grade screen. The constructor reads the record, initView binds views
 * and dialogs, and initViewData then fills them, so dialogs exist before they are primed with the
 * record's date. Every listener mutates the same record object in place, keeping cost, price and
 * volume consistent. Saving validates the fields against the previous record and writes either to
 * the local database or, through a network task, to the server.
 */
package com.prirevan.gooddriver.ui.activity.oil.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.image.BitmapLoadTask;
import com.prirevan.gooddriver.image.ImageParams;
import com.prirevan.gooddriver.image.UrlImageRequest;
import com.prirevan.gooddriver.capture.OilCostRecord;
import com.prirevan.gooddriver.capture.RefuelPicture;
import com.prirevan.gooddriver.capture.RefuelRecord;
import com.prirevan.gooddriver.net.task.UpdateOilCostHistoryTask;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.database2.OilCostHistoryDao;
import com.prirevan.gooddriver.database2.OilCostShootDao;
import com.prirevan.gooddriver.model.local.FuelGrade;
import com.prirevan.gooddriver.model.local.ValueHolder;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.common.fragment.PictureShowMainFragment;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.setting.fragment.VehicleGasFragment;
import com.prirevan.gooddriver.ui.dialog.BaseCommonInputDialog;
import com.prirevan.gooddriver.ui.dialog.CommonFloatInputDialog;
import com.prirevan.gooddriver.ui.dialog.CommonTextInputDialog;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.ui.view.picker.DatePickerDialogView;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.util.NumberFormatter;

import java.util.ArrayList;
import java.util.Date;

/*
修改加油记录
 */
public class UserOilCostHistoryEditFragment extends VehicleCommonActivity.BaseVehicleFragment {

    /**
     * Launches the shared vehicle activity hosting this fragment, with the record serialized into
     * the intent under the record class name; the constructor reads it back with the same key.
     */
    public static void start(Context context, OilCostRecord UV) {

        Intent intent = VehicleCommonActivity.getVehicleIntent(context, UserOilCostHistoryEditFragment.class);
        intent.putExtra(OilCostRecord.class.getName(), UV);
        ActivityUtil.startActivity(context, intent);
    }

    @Override
    protected CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The top bar's right-hand button is the save action wired in the FragmentView
        // constructor.
        setTopView("修改加油记录", "修改", true);
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Shared formatter for every numeric field and mileage label, so the same value renders
     * identically on first display and after each edit.
     */
    private static String format2(float input) {
        return NumberFormatter.formatShortest2(input);
    }

    /**
     * Holds the record being edited plus the previous record used for the mileage check; all edits
     * stay in memory until onSave writes them.
     */
    private class FragmentView extends CommonFragmentView {

        private TextView mFuelOilTimeTv;
        private TextView mOilCostTv;
        private TextView mOilMileageTv;
        private TextView mOilVolumTv;
        private TextView mOilTypeTv;

        private TextView mOilPriceTv;
        private TextView mOilStationTv;
        private TextView mOilFillTv;

        private TextView mShootTimeTv;
        private ImageView mShootFirstIv;
        private ImageView mShootSecondIv;

        private TextView mWarningLightTv;

        /**
         * The record under edit: it is read from the intent once, and every dialog and toggle
         * writes straight into it.
         */
        private OilCostRecord mUserOilCostHistory;
        /**
         * The record before this one for the same user and vehicle, or the second one if the
         * latest is this record itself; onSave compares time and mileage against it.
         */
        private OilCostRecord mLastUserOilCostHistory;
        /**
         * Photo record attached to the refuel, or null; station edits are copied into it so both
         * stay in step.
         */
        private RefuelRecord mUserOilCostShoot;

        private DatePickerDialogView mDatePickerView;
        private CommonFloatInputDialog mCommonFloatInputDialog;
        private CommonTextInputDialog mCommonTextInputDialog;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.layout_user_oil_cost_history_edit);

            UserOilCostHistoryEditFragment.this.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSave();
                }
            });
            // Must run before initView and initViewData, since their listeners and display code
            // dereference this record.
            mUserOilCostHistory = (OilCostRecord) UserOilCostHistoryEditFragment.this.getActivity().getIntent().getSerializableExtra(OilCostRecord.class.getName());

            initView();
            initViewData();
        }

        private void initView() {
            mFuelOilTimeTv = (TextView) findViewById(R.id.layout_user_oil_cost_history_edit_time_tv);
            mOilCostTv = (TextView) findViewById(R.id.layout_user_oil_cost_history_edit_total_tv);
            mOilMileageTv = (TextView) findViewById(R.id.layout_user_oil_cost_history_edit_mileage_tv);
            mOilVolumTv = (TextView) findViewById(R.id.layout_user_oil_cost_history_edit_volum_tv);
            mOilTypeTv = (TextView) findViewById(R.id.layout_user_oil_cost_history_edit_cost_tv);
            mOilPriceTv = (TextView) findViewById(R.id.layout_user_oil_cost_history_edit_turn_price_tv);
            mOilStationTv = (TextView) findViewById(R.id.layout_user_oil_cost_history_edit_station_tv);
            mOilFillTv = (TextView) findViewById(R.id.layout_user_oil_cost_history_edit_fill_tv);

            // Each field has a row layout and a text view with separate ids; both are wired to the
            // same listener, so tapping either opens the same editor.
            mWarningLightTv = (TextView) findViewById(R.id.layout_user_oil_cost_history_edit_warningLight_tv);
            // 点击
            findViewById(R.id.layout_user_oil_cost_history_edit_time_layout).setOnClickListener(clickListener);
            findViewById(R.id.layout_user_oil_cost_history_edit_total_layout).setOnClickListener(clickListener);
            findViewById(R.id.layout_user_oil_cost_history_edit_mileage_layout).setOnClickListener(clickListener);
            findViewById(R.id.layout_user_oil_cost_history_edit_volum_layout).setOnClickListener(clickListener);
            findViewById(R.id.layout_user_oil_cost_history_edit_cost_layout).setOnClickListener(clickListener);
            findViewById(R.id.layout_user_oil_cost_history_edit_turn_price_layout).setOnClickListener(clickListener);
            findViewById(R.id.layout_user_oil_cost_history_edit_station_layout).setOnClickListener(clickListener);
            findViewById(R.id.layout_user_oil_cost_history_edit_fill_layout).setOnClickListener(clickListener);

            findViewById(R.id.layout_user_oil_cost_history_edit_warningLight_layout).setOnClickListener(clickListener);

            mFuelOilTimeTv.setOnClickListener(clickListener);
            mOilCostTv.setOnClickListener(clickListener);
            mOilMileageTv.setOnClickListener(clickListener);
            mOilVolumTv.setOnClickListener(clickListener);
            mOilTypeTv.setOnClickListener(clickListener);
            mOilPriceTv.setOnClickListener(clickListener);
            mOilStationTv.setOnClickListener(clickListener);
            mOilFillTv.setOnClickListener(clickListener);

            mWarningLightTv.setOnClickListener(clickListener);

            mDatePickerView = new DatePickerDialogView(getContext());
            // The picked date is stored only when it is not in the future.
            mDatePickerView.setOnDateSetClickListener(new DatePickerDialogView.OnDateSetClickListener() {
                @Override
                public void onDateSetClick(DatePickerDialogView datePickerDialog, Date date) {
                    // A future date shows a toast and leaves both the label and the record
                    // unchanged.
                    if (new Date().getTime() < date.getTime()) {
                        MessageHelper.showToast("请填写正确的加油时间");
                    } else {
                        mFuelOilTimeTv.setText(DateUtils.formatDate(date, "yyyy-MM-dd"));
                        mUserOilCostHistory.setTime(date);
                    }
                }
            });

            mCommonFloatInputDialog = new CommonFloatInputDialog(getContext());
            // One dialog serves four numeric fields; the request code passed to showDialog decides
            // which field the entered value updates.
            mCommonFloatInputDialog.setOnSureClickListener(new BaseCommonInputDialog.OnSureClickListener<Float>() {
                @Override
                public void onSureClick(int requestCode, Float input) {
                    switch (requestCode) {
                        // Changing cost recalculates volume from the current price, for example
                        // 300 at 7.5 per litre gives 40 litres; with price 0 the volume is left as
                        // it was.
                        case REQUEST_CODE_COST:
                            mUserOilCostHistory.setCost(input);
                            if (mUserOilCostHistory.getGasPrice() != 0) {
                                mUserOilCostHistory.setVolume(input / mUserOilCostHistory.getGasPrice());
                            }
                            break;
                        // Changing price recalculates volume from the current cost; a price of 0
                        // keeps the old volume instead of dividing by zero.
                        case REQUEST_CODE_PRICE:
                            mUserOilCostHistory.setPrice(input);
                            if (input != 0) {
                                mUserOilCostHistory.setVolume(mUserOilCostHistory.getCost() / input);
                            }
                            break;
                        // Mileage touches no derived value, so it returns early and updates only
                        // its own label instead of refreshing the cost group.
                        case REQUEST_CODE_MILEAGE:
                            mUserOilCostHistory.setMileage(input);
                            mOilMileageTv.setText(format2(mUserOilCostHistory.getMileage()) + "公里");
                            return;
                        // Changing volume recalculates cost, for example 40 litres at 7.5 gives
                        // 300.
                        case REQUEST_CODE_GAS_VOLUM:
                            mUserOilCostHistory.setVolume(input);
                            mUserOilCostHistory.setCost(mUserOilCostHistory.getGasPrice() * input);
                            break;
                        default:
                            return;
                    }
                    // Refreshes price, cost and volume together, since each of those cases may
                    // have changed two of them.
                    loadOilData();
                }
            });
            mCommonTextInputDialog = new CommonTextInputDialog(getContext());
            mCommonTextInputDialog.setOnSureClickListener(new BaseCommonInputDialog.OnSureClickListener<String>() {
                @Override
                public void onSureClick(int requestCode, String input) {
                    switch (requestCode) {
                        case REQUEST_CODE_GAS_STATION:
                            // The trimmed station is written to both the record and its photo
                            // record, so updateLocalRecord persists a matching value in both
                            // tables.
                            mUserOilCostHistory.setStation(input.trim());
                            if (mUserOilCostShoot != null) mUserOilCostShoot.setGasStations(input.trim());
                            mOilStationTv.setText(input.trim());
                            break;
                    }
                }
            });
        }

        private void initViewData() {
            // Looks up the latest record for this user and vehicle; if that record is the one
            // being edited, the second one is used instead, so the record is never compared with
            // itself.
            mLastUserOilCostHistory = OilCostHistoryDao.getLastRecord(mUserOilCostHistory.getUserId(), mUserOilCostHistory.getUV_ID());
            if (mLastUserOilCostHistory.getRecordId() == mUserOilCostHistory.getRecordId()) {
                mLastUserOilCostHistory = OilCostHistoryDao.getSecondRecord(mUserOilCostHistory.getUserId(), mUserOilCostHistory.getUV_ID());
            }

            // 加油拍
            mUserOilCostShoot = mUserOilCostHistory.getShoot();
            // Photos are shown only when the photo record has more than one picture, because the
            // first two entries are read by index and fill the two thumbnails.
            if (mUserOilCostShoot != null && mUserOilCostShoot.hasMultipleChildren()) {
                LinearLayout shootLayout = (LinearLayout) findViewById(R.id.layout_user_oil_cost_history_edit_shoot_layout);
                mShootTimeTv = (TextView) findViewById(R.id.layout_user_oil_cost_history_detail_shoot_time_tv);
                mShootFirstIv = (ImageView) findViewById(R.id.layout_user_oil_cost_history_detail_shoot_first_iv);
                mShootSecondIv = (ImageView) findViewById(R.id.layout_user_oil_cost_history_detail_shoot_second_iv);

                shootLayout.setVisibility(View.VISIBLE);
                // 点击
                mShootFirstIv.setOnClickListener(clickListener);
                mShootSecondIv.setOnClickListener(clickListener);
                mShootTimeTv.setText(DateUtils.formatDate(mUserOilCostShoot.getRecordTime(), "yyyy-MM-dd"));

                // Each thumbnail loads from the picture's full path at 100 by 100, with the
                // picture's description passed as the file path.
                ImageParams ip = new UrlImageRequest(mUserOilCostShoot.getChildren().get(0).getFullPicturePath(), 100, 100);
                ip.setFilePath(mUserOilCostShoot.getChildren().get(0).getDescription());
                ip.setSampleSize(R.drawable.common_empty);
                BitmapLoadTask.load(ip, mShootFirstIv);

                ip = new UrlImageRequest(mUserOilCostShoot.getChildren().get(1).getFullPicturePath(), 100, 100);
                ip.setFilePath(mUserOilCostShoot.getChildren().get(1).getDescription());
                ip.setSampleSize(R.drawable.common_empty);
                BitmapLoadTask.load(ip, mShootSecondIv);
            }

            mFuelOilTimeTv.setText(DateUtils.formatDate(mUserOilCostHistory.getTime(), "yyyy-MM-dd"));
            mFuelOilTimeTv.setText(DateUtils.formatDate(mUserOilCostHistory.getTime(), "yyyy-MM-dd"));

            mOilCostTv.setText(format2(mUserOilCostHistory.getCost()) + "元");
            mOilMileageTv.setText(format2(mUserOilCostHistory.getMileage()) + "公里");
            mOilTypeTv.setText(new FuelGrade(mUserOilCostHistory.getGasType()).getDisplayName());

            mOilPriceTv.setText(format2(mUserOilCostHistory.getGasPrice()) + "元/升");
            mDatePickerView.setDate(mUserOilCostHistory.getTime());

            // Volume is not taken from the stored record but recomputed as cost divided by price,
            // for example 300 and 7.5 give 40; with price 0 it is set to 0.
            float price = mUserOilCostHistory.getGasPrice();
            float cost = mUserOilCostHistory.getCost();
            if (price != 0) {
                mUserOilCostHistory.setVolume(cost / price);
            } else {
                mUserOilCostHistory.setVolume(0);
            }
            mOilVolumTv.setText(format2(mUserOilCostHistory.getVolume()) + "升");
            mOilStationTv.setText(mUserOilCostHistory.getStation());

            // Fill state and warning light are stored as 1 for yes and any other value for no; the
            // toggles below flip between 1 and 0.
            mOilFillTv.setText(mUserOilCostHistory.getFillType() == 1 ? "加满" : "未加满");
            mWarningLightTv.setText(mUserOilCostHistory.getWarningLight() == 1 ? "亮" : "不亮");
        }

        /**
         * Redraws only the three interdependent fields after a numeric edit.
         */
        private void loadOilData() {
            mOilPriceTv.setText(format2(mUserOilCostHistory.getGasPrice()) + "元/升");
            mOilCostTv.setText(format2(mUserOilCostHistory.getCost()) + "元");
            mOilVolumTv.setText(format2(mUserOilCostHistory.getVolume()) + "升");
        }

        //---OnClick---
        private View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int viewId = v.getId();
                switch (viewId) {
                    case R.id.layout_user_oil_cost_history_edit_time_layout:
                    case R.id.layout_user_oil_cost_history_edit_time_tv:
                        mDatePickerView.showDialog();
                        break;
                    case R.id.layout_user_oil_cost_history_edit_total_layout:
                    case R.id.layout_user_oil_cost_history_edit_total_tv:
                        // Each numeric dialog is opened with the current value of its field as the
                        // starting input, tagged with the request code the sure listener switches
                        // on.
                        mCommonFloatInputDialog.showDialog(REQUEST_CODE_COST, 8, "花费", "花费", mUserOilCostHistory.getCost());
                        break;
                    case R.id.layout_user_oil_cost_history_edit_mileage_layout:
                    case R.id.layout_user_oil_cost_history_edit_mileage_tv:
                        mCommonFloatInputDialog.showDialog(REQUEST_CODE_MILEAGE, 8, "里程", "里程", mUserOilCostHistory.getMileage());
                        break;
                    case R.id.layout_user_oil_cost_history_edit_volum_layout:
                    case R.id.layout_user_oil_cost_history_edit_volum_tv:
                        mCommonFloatInputDialog.showDialog(REQUEST_CODE_GAS_VOLUM, 8, "加油量", "加油量", mUserOilCostHistory.getVolume());
                        break;
                    case R.id.layout_user_oil_cost_history_edit_cost_layout:
                    case R.id.layout_user_oil_cost_history_edit_cost_tv:
                        // Fuel grade is chosen on another screen; its result comes back in
                        // onActivityResult under REQUEST_CODE_GAS_TYPE.
                        UserOilCostHistoryEditFragment.this.startActivityForResult(VehicleGasFragment.getIntent(getContext()), REQUEST_CODE_GAS_TYPE);
                        break;
                    case R.id.layout_user_oil_cost_history_edit_turn_price_layout:
                    case R.id.layout_user_oil_cost_history_edit_turn_price_tv:
                        mCommonFloatInputDialog.showDialog(REQUEST_CODE_PRICE, 5, "油价", "油价", mUserOilCostHistory.getGasPrice());
                        break;
                    case R.id.layout_user_oil_cost_history_edit_station_layout:
                    case R.id.layout_user_oil_cost_history_edit_station_tv:
                        mCommonTextInputDialog.showDialog(REQUEST_CODE_GAS_STATION, 20, "加油站信息", "加油站名称", mUserOilCostHistory.getStation());
                        break;
                    case R.id.layout_user_oil_cost_history_edit_fill_layout:
                    case R.id.layout_user_oil_cost_history_edit_fill_tv:
                        // Reads the current state with getFillType and writes the flipped value
                        // with setFillState, updating the label in the same step.
                        if (mUserOilCostHistory.getFillType() == 1) {
                            mOilFillTv.setText("未加满");
                            mUserOilCostHistory.setFillState(0);
                        } else {
                            mOilFillTv.setText("加满");
                            mUserOilCostHistory.setFillState(1);
                        }
                        break;
                    // Both thumbnails open the viewer on the full list of the record's pictures,
                    // differing only in the starting index: 0 here, 1 for the second.
                    case R.id.layout_user_oil_cost_history_detail_shoot_first_iv:
                        ArrayList<ValueHolder> prvImageList1 = new ArrayList<>();
                        for (RefuelPicture carShootImage : mUserOilCostShoot.getChildren()) {
                            ValueHolder valueHolder = new ValueHolder();
                            valueHolder.setName(carShootImage.getDescription());
                            valueHolder.setUnit(carShootImage.getFullPicturePath());
                            prvImageList1.add(valueHolder);
                        }
                        PictureShowMainFragment.start(getContext(), prvImageList1, 0);
                        break;
                    case R.id.layout_user_oil_cost_history_detail_shoot_second_iv:
                        ArrayList<ValueHolder> prvImageList2 = new ArrayList<>();
                        for (RefuelPicture carShootImage : mUserOilCostShoot.getChildren()) {
                            ValueHolder valueHolder = new ValueHolder();
                            valueHolder.setName(carShootImage.getDescription());
                            valueHolder.setUnit(carShootImage.getFullPicturePath());
                            prvImageList2.add(valueHolder);
                        }
                        PictureShowMainFragment.start(getContext(), prvImageList2, 1);
                        break;
                    case R.id.layout_user_oil_cost_history_edit_warningLight_layout:
                    case R.id.layout_user_oil_cost_history_edit_warningLight_tv:
                        if (mUserOilCostHistory.getWarningLight() == 1) {
                            mWarningLightTv.setText("不亮");
                            mUserOilCostHistory.setWarningLight(0);
                        } else {
                            mWarningLightTv.setText("亮");
                            mUserOilCostHistory.setWarningLight(1);
                        }
                        break;
                }
            }
        };

        //数据保存
        private void onSave() {
            // This account type is stopped with a message before any check or write happens.
            if (UserHelper.isTypeTwoUser()) {
                MessageHelper.showTrialAccountMessage();
                return;
            }
            String message = null;
            // Checks run in the order price, cost, mileage, and only the first field still at 0 is
            // reported.
            if (mUserOilCostHistory.getGasPrice() == 0) {
                message = "请填写油价";
            } else if (mUserOilCostHistory.getCost() == 0) {
                message = "请填写花费";
            } else if (mUserOilCostHistory.getMileage() == 0) {
                message = "请填写里程";
            }

            if (message != null) {
                MessageHelper.showToast(message);
                return;
            }

            //与前一条加油记录的对比
            if (mLastUserOilCostHistory != null) {
                // A record dated the same as or after the previous one must have greater mileage:
                // with the previous one at 12000, a same-day edit to 11950 or 12000 is rejected; a
                // record dated before it skips this check.
                if ((mUserOilCostHistory.getTime().compareTo(mLastUserOilCostHistory.getTime()) >= 0
                        && mUserOilCostHistory.getMileage() <= mLastUserOilCostHistory.getMileage())) {
                    message = "加油里程必须大于上次里程" + mLastUserOilCostHistory.getMileage();
                    MessageHelper.showToast(message);
                    return;
                }
            }

            // Record id 0 is handled by writing to the local database and closing at once; any
            // other id goes to the server, and the screen closes only when that task succeeds.
            if (mUserOilCostHistory.getRecordId() == 0) {
                updateLocalRecord();
                MessageHelper.showToast("已修改加油记录");
                UserOilCostHistoryEditFragment.this.finish();
            } else {
                updateWebRecord();
            }
        }

        //修改服务器上的加油记录
        private void updateWebRecord() {
            // The dialog listener covers the request's progress; only onSucceed is overridden, so
            // on failure the screen stays open with the edits still in memory.
            new UpdateOilCostHistoryTask(mUserOilCostHistory).start(new DialogTaskListener(getContext(), R.string.common_task_dhc) {

                @Override
                public void onSucceed(Object result) {
                    MessageHelper.showToast("修改成功");
                    UserOilCostHistoryEditFragment.this.finish();
                }
            });
        }

        //修改数据库中的加油记录
        private void updateLocalRecord() {
            OilCostHistoryDao.updateRecord(mUserOilCostHistory);
            // The photo record is saved as well, so a station change made through the text dialog
            // also reaches its table.
            if (mUserOilCostShoot != null) OilCostShootDao.update(mUserOilCostShoot);
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            // The fuel grade code is carried in the result intent's action string and is applied
            // only when the picker returns RESULT_OK.
            if (requestCode == REQUEST_CODE_GAS_TYPE) {
                if (resultCode == Activity.RESULT_OK) {
                    String gasType = data.getAction();
                    mUserOilCostHistory.setGasType(gasType);
                    mOilTypeTv.setText(new FuelGrade(gasType).getDisplayName());
                }
            }
        }
    }

    /**
     * Request codes shared by startActivityForResult and the two input dialogs; they must stay
     * distinct, since the sure listeners switch on them to find the field to update.
     */
    private static final int REQUEST_CODE_GAS_TYPE = 1;
    private static final int REQUEST_CODE_PRICE = 2;
    private static final int REQUEST_CODE_COST = 3;
    private static final int REQUEST_CODE_MILEAGE = 4;
    private static final int REQUEST_CODE_GAS_STATION = 5;
    private static final int REQUEST_CODE_GAS_VOLUM = 6;

}
