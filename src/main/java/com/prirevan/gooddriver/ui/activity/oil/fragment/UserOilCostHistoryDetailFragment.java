/*
 * Lets the user fill in or review one refueling record for a vehicle, optionally tied to a
 * captured receipt with pictures, and upload it. The inner view's constructor runs initData,
 * initView, initViewData and initLocation in that order. initData either loads the record behind a
 * receipt or builds a new one, prefilled from alarm settings, the vehicle and the previous record.
 * Input dialogs and one click listener edit the shared mUserOilCostHistory and refresh its labels,
 * keeping cost, price and volume consistent. When no station is stored, the first location fix
 * starts a nearby search whose nearest result fills the station. Saving validates the fields and
 * then uploads through one of two tasks, depending on whether a receipt is present.
 */
package com.prirevan.gooddriver.ui.activity.oil.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.prirevan.gooddriver.database2.OilCostHistoryDao;
import com.prirevan.gooddriver.database2.OilCostShootSlaveDao;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.local.FuelGrade;
import com.prirevan.gooddriver.model.local.ValueHolder;
import com.prirevan.gooddriver.module.baidu.map.location.BaiduLocationNowHelper;
import com.prirevan.gooddriver.capture.OilCostRecord;
import com.prirevan.gooddriver.capture.RefuelPicture;
import com.prirevan.gooddriver.capture.RefuelRecord;
import com.prirevan.gooddriver.image.BitmapLoadTask;
import com.prirevan.gooddriver.image.ImageParams;
import com.prirevan.gooddriver.image.UrlImageRequest;
import com.prirevan.gooddriver.net.task.AddOilCostHistoryTask;
import com.prirevan.gooddriver.net.task.AddUserOilCostHistoryTask;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.setting.vehicle.AlarmSettings;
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
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.util.NumberFormatter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Hosted by VehicleCommonActivity, which supplies the vehicle through the intent built in start.
 * All state and behaviour live in the inner FragmentView.
 */
public class UserOilCostHistoryDetailFragment extends VehicleCommonActivity.BaseVehicleFragment
{
    /**
     * Builds the vehicle intent for this screen and attaches the receipt under the RefuelRecord
     * class name, the same key initData reads back. A null receipt adds no extra, so the screen
     * opens as a new manual record.
     */
    public static void start(Context context, int uvId, RefuelRecord userOilCostShoot)
    {
        Intent intent = VehicleCommonActivity.getVehicleIntent(context, UserOilCostHistoryDetailFragment.class, uvId);
        if (userOilCostShoot != null)
            intent.putExtra(RefuelRecord.class.getName(), userOilCostShoot);
        ActivityUtil.startActivity(context, intent);
    }

    @Override
    protected CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Sets the title bar with the title text and a right-hand save button. The FragmentView
        // constructor wires that button to onSave.
        setTopView("填写加油记录", "保存", true);
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Single formatting point for the cost, mileage, price and volume labels, so changing it
     * changes all of them together.
     */
    private static String format2(float value)
    {
        return NumberFormatter.formatShortest2(value);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView
    {
        /**
         * The gas-type code goes to startActivityForResult and is matched in onActivityResult. The
         * other codes go to the input dialogs and come back to their onSureClick switches. The
         * values must stay distinct.
         */
        private static final int REQUEST_CODE_GAS_TYPE = 1;
        private static final int REQUEST_CODE_PRICE = 2;
        private static final int REQUEST_CODE_COST = 3;
        private static final int REQUEST_CODE_MILEAGE = 4;
        private static final int REQUEST_CODE_GAS_STATION = 5;
        private static final int REQUEST_CODE_GAS_VOLUM = 6;

        private USER_VEHICLE mVehicle;
        /**
         * Non-null only when the receipt, its history record and at least one picture all loaded.
         * This decides whether pictures are shown, which upload task runs and whether station
         * changes are mirrored onto the receipt.
         */
        private RefuelRecord mUserOilCostShoot;                                // 加油凭证
        /**
         * The record being edited. It is always non-null once initData returns, because every
         * failed load path falls back to building a new one.
         */
        private OilCostRecord mUserOilCostHistory;
        /**
         * Set only on the new-record path. When a receipt is being edited it stays null, so the
         * mileage-order check in onSave is skipped.
         */
        private OilCostRecord mLastUserOilCostHistory;
        /**
         * Non-empty whenever mUserOilCostShoot is non-null, which initViewData relies on when it
         * reads index 0.
         */
        private List<RefuelPicture> mUserOilCostShootSlaveList;

        private CommonFloatInputDialog mCommonFloatInputDialog;
        private CommonTextInputDialog mCommonTextInputDialog;

        private DatePickerDialogView mDatePickerView;

        /**
         * Both fields are created only in initLocation, and only when no station is stored yet.
         */
        private BaiduLocationNowHelper mBaiduLocationNowHelper;
        private PoiSearch mPoiSearch;
        /**
         * Nearest station from the last nearby search, kept so a typed name that matches it can
         * keep its coordinates.
         */
        private PoiInfo mPoiInfo;
        // 加油凭证
        private TextView mShootTimeTv;
        private ImageView mShootFirstIv;
        private ImageView mShootSecondIv;
        // 手动记录
        private TextView mFuelOilTimeTv;                                                                    // 加油日期
        private TextView mOilCostTv;                                                                            // 花费(元)
        private TextView mOilMileageTv;                                                                            // 里程(公里)
        private TextView mOilTypeTv;                                                                            // 汽油型号(#)
        private TextView mOilPriceTv;                                                                            // 油价
        private TextView mOilVolumTv;
        private TextView mOilStationTv;                                                                            // 加油站
        private TextView mOilFillTv;                                                                            // 是否加满
        private TextView mWarningLightTv;

        /**
         * The order matters. initView checks the receipt chosen in initData, initViewData needs
         * both the views and the record, and initLocation reads the record's station.
         */
        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            super(inflater, container, savedInstanceState, R.layout.activity_user_oil_cost_history_detail);
            UserOilCostHistoryDetailFragment.this.setRightClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    onSave();
                }
            });
            initData();
            initView();
            initViewData();
            initLocation();
        }

        /**
         * Resolves the receipt from the intent into a record and pictures, or falls back to a
         * fresh record with default values.
         */
        private void initData()
        {
            mVehicle = UserOilCostHistoryDetailFragment.this.getVehicle();
            mUserOilCostShoot = (RefuelRecord) UserOilCostHistoryDetailFragment.this.getActivity().getIntent().getSerializableExtra(RefuelRecord.class.getName());
            if (mUserOilCostShoot != null)
            {
                // Looks up the stored history record by the receipt's user, vehicle and history
                // id.
                mUserOilCostHistory = OilCostHistoryDao.getRecordByLocalId(mUserOilCostShoot.getUserId(), mUserOilCostShoot.getUV_ID(), mUserOilCostShoot.getHistoryId());
                if (mUserOilCostHistory != null)
                {
                    mUserOilCostShootSlaveList = OilCostShootSlaveDao.findByLocalId(mUserOilCostShoot.getSequenceId());
                    // A receipt without pictures is treated as no receipt at all. All three fields
                    // are cleared so the new-record branch below runs.
                    if (mUserOilCostShootSlaveList.size() == 0)
                    {
                        mUserOilCostShoot = null;
                        mUserOilCostHistory = null;
                        mUserOilCostShootSlaveList = null;
                    } else
                        mUserOilCostShoot.setChildren(mUserOilCostShootSlaveList);
                } else
                    mUserOilCostShoot = null;
            }

            if (mUserOilCostShoot == null)
            {
                AlarmSettings data = AlarmSettings.load(getContext(), mVehicle);
                mUserOilCostHistory = new OilCostRecord();
                mUserOilCostHistory.setU_ID(mVehicle.getU_ID());
                mUserOilCostHistory.setUV_ID(mVehicle.getUV_ID());
                mUserOilCostHistory.setGasType(mVehicle.getUV_GAS());

                // 油价依次取设置、车辆、油品默认值
                float oilPrice;
                // Zero counts as "unset" at each step, and the nested ifs only run when the step
                // before gave 0. For example, settings 0 and vehicle price 7.5 yield 7.5.
                if ((oilPrice = data.getPressure()) == 0)
                    if ((oilPrice = mVehicle.getUV_OIL_PRICE()) == 0)
                        oilPrice = new FuelGrade(mVehicle.getUV_GAS()).getCoefficient();
                mUserOilCostHistory.setTime(new Date());
                mUserOilCostHistory.setPrice(oilPrice);
                // The fill and warning-light defaults come from the settings flags, stored as 1 or
                // 0.
                mUserOilCostHistory.setFillState(data.getFlag() ? 1 : 0);
                mUserOilCostHistory.setWarningLightState(data.getWarnLight() ? 1 : 0);

                mLastUserOilCostHistory = OilCostHistoryDao.getLastRecord((long) mVehicle.getU_ID(), (long) mVehicle.getUV_ID());
                // When a previous record exists, the block below overwrites this value. The result
                // is the previous mileage whenever one exists, and 0 otherwise.
                if (Math.round(mVehicle.getUV_CURRENT_MILEAGE()) < 0 || mLastUserOilCostHistory == null)
                    mUserOilCostHistory.setMileage(0);
                if (mLastUserOilCostHistory != null)
                {
                    mUserOilCostHistory.setMileage(mLastUserOilCostHistory.getMileage());
                    // Copying the previous cost means initViewData starts the volume at previous
                    // cost divided by the current price.
                    mUserOilCostHistory.setCost(mLastUserOilCostHistory.getCost());
                }
            }
        }

        /**
         * Skipped when the record already has a station, so an existing name is never replaced by
         * a search. The POI listener must be set before the location fix can trigger a search.
         */
        private void initLocation()
        {
            if (TextUtils.isEmpty(mUserOilCostHistory.getStation()))
            {
                mPoiSearch = PoiSearch.newInstance();
                mPoiSearch.setOnGetPoiSearchResultListener(mOnGetPoiSearchResultListener);

                mBaiduLocationNowHelper = new BaiduLocationNowHelper(getContext());
                mBaiduLocationNowHelper.setOnMyLocationKnowListener(mOnMyLocationKnowListener);
                mBaiduLocationNowHelper.startListener();
            }
        }

        /**
         * Finds the views, wires clicks and builds the dialogs. The receipt picture views are
         * looked up only when a receipt exists and otherwise stay null, which is why initViewData
         * checks the same condition.
         */
        private void initView()
        {
            if (mUserOilCostShoot != null)
            {
                // 照片
                LinearLayout picLL = (LinearLayout) findViewById(R.id.user_oil_cost_history_detail_pic_ll);
                mShootTimeTv = (TextView) findViewById(R.id.user_oil_cost_history_detail_time_tv);
                mShootFirstIv = (ImageView) findViewById(R.id.user_oil_cost_history_detail_one_picture_iv);
                mShootSecondIv = (ImageView) findViewById(R.id.user_oil_cost_history_detail_two_picture_iv);
                picLL.setVisibility(View.VISIBLE);
                // 查看大图
                mShootFirstIv.setOnClickListener(clickListener);
                mShootSecondIv.setOnClickListener(clickListener);
            }
            // 加油时间
            mFuelOilTimeTv = (TextView) findViewById(R.id.user_oil_cost_history_detail_date_tv);
            // 加油花费
            mOilCostTv = (TextView) findViewById(R.id.user_oil_cost_history_detail_spend_tv);
            // 当前的里程
            mOilMileageTv = (TextView) findViewById(R.id.user_oil_cost_history_detail_mileage_tv);
            // 当前的油量
            mOilVolumTv = (TextView) findViewById(R.id.user_oil_cost_history_detail_oil_amount_tv);
            // 汽油型号
            mOilTypeTv = (TextView) findViewById(R.id.user_oil_cost_history_detail_type_tv);
            // 当前的油价
            mOilPriceTv = (TextView) findViewById(R.id.user_oil_cost_history_detail_unitPrice_tv);
            // 加油站
            mOilStationTv = (TextView) findViewById(R.id.user_oil_cost_history_detail_gas_station_tv);
            // 是否加满
            mOilFillTv = (TextView) findViewById(R.id.user_oil_cost_history_detail_is_refuel_full_tv);
            // 指示灯
            mWarningLightTv = (TextView) findViewById(R.id.user_oil_cost_history_detail_adjustment_tv);

            // Each row container and its text view go to the same listener, whose switch pairs the
            // _ll and _tv ids.
            findViewById(R.id.user_oil_cost_history_detail_date_ll).setOnClickListener(clickListener);
            findViewById(R.id.user_oil_cost_history_detail_spend_ll).setOnClickListener(clickListener);
            findViewById(R.id.user_oil_cost_history_detail_mileage_ll).setOnClickListener(clickListener);
            findViewById(R.id.user_oil_cost_history_detail_oil_amount_ll).setOnClickListener(clickListener);
            findViewById(R.id.user_oil_cost_history_detail_type_ll).setOnClickListener(clickListener);
            findViewById(R.id.user_oil_cost_history_detail_gas_station_ll).setOnClickListener(clickListener);
            findViewById(R.id.user_oil_cost_history_detail_is_refuel_full_ll).setOnClickListener(clickListener);
            findViewById(R.id.user_oil_cost_history_detail_adjustment_tv_ll).setOnClickListener(clickListener);

            mFuelOilTimeTv.setOnClickListener(clickListener);
            mOilCostTv.setOnClickListener(clickListener);
            mOilMileageTv.setOnClickListener(clickListener);
            mOilVolumTv.setOnClickListener(clickListener);
            mOilTypeTv.setOnClickListener(clickListener);
            mOilPriceTv.setOnClickListener(clickListener);
            mOilStationTv.setOnClickListener(clickListener);
            mOilFillTv.setOnClickListener(clickListener);
            mWarningLightTv.setOnClickListener(clickListener);

            // 添加选择加油日期的控件
            mDatePickerView = new DatePickerDialogView(getContext());
            mDatePickerView.setOnDateSetClickListener(new DatePickerDialogView.OnDateSetClickListener()
            {
                @Override
                public void onDateSetClick(DatePickerDialogView view, Date date)
                {
                    // Rejects any date later than now and leaves the stored time and label
                    // unchanged. A date equal to the current moment is accepted.
                    if (new Date().getTime() < date.getTime())
                        MessageHelper.showToast("请填写正确的加油时间");
                    else
                    {
                        mFuelOilTimeTv.setText(DateUtils.formatDate(date, "yyyy-MM-dd"));
                        mUserOilCostHistory.setTime(date);
                    }
                }
            });
            // 添加 非文本的输入
            mCommonFloatInputDialog = new CommonFloatInputDialog(getContext());
            mCommonFloatInputDialog.setOnSureClickListener(new BaseCommonInputDialog.OnSureClickListener<Float>()
            {
                @Override
                public void onSureClick(int requestCode, Float value)
                {
                    // Keeps cost = price × volume. For example, cost 300 at price 7.5 gives 40 L,
                    // and volume 40 at 7.5 gives cost 300. A zero price leaves the volume
                    // unchanged.
                    switch (requestCode)
                    {
                        case REQUEST_CODE_COST:
                            mUserOilCostHistory.setCost(value);
                            if (mUserOilCostHistory.getGasPrice() != 0)
                                mUserOilCostHistory.setVolume(value / mUserOilCostHistory.getGasPrice());
                            break;
                        case REQUEST_CODE_GAS_VOLUM:
                            mUserOilCostHistory.setVolume(value);
                            mUserOilCostHistory.setCost(mUserOilCostHistory.getGasPrice() * value);
                            break;
                        case REQUEST_CODE_PRICE:
                            mUserOilCostHistory.setPrice(value);
                            if (value != 0)
                                mUserOilCostHistory.setVolume(mUserOilCostHistory.getCost() / value);
                            break;
                        case REQUEST_CODE_MILEAGE:
                            // Mileage is independent of the price relation, so it updates only its
                            // own label and returns without calling loadOilData.
                            mUserOilCostHistory.setMileage(value);
                            mOilMileageTv.setText(format2(mUserOilCostHistory.getMileage()) + "公里");
                            return;
                        default:
                            return;
                    }
                    loadOilData();
                }
            });
            mCommonTextInputDialog = new CommonTextInputDialog(getContext());
            mCommonTextInputDialog.setOnSureClickListener(new BaseCommonInputDialog.OnSureClickListener<String>()
            {
                @Override
                public void onSureClick(int requestCode, String value)
                {
                    switch (requestCode)
                    {
                        case REQUEST_CODE_GAS_STATION:
                            // If the trimmed input equals the nearest POI's name, its coordinates
                            // are kept. Any other name is stored with coordinates 0.0, 0.0, so a
                            // typed station never carries stale coordinates.
                            if (mPoiInfo != null && mPoiInfo.name.equals(value.trim()))
                            {
                                mUserOilCostHistory.setStationName(mPoiInfo.name);
                                mUserOilCostHistory.setLatitude(mPoiInfo.location.latitude);
                                mUserOilCostHistory.setLongitude(mPoiInfo.location.longitude);

                                // The receipt carries its own copy of the station, so it is
                                // updated alongside the record whenever it exists.
                                if (mUserOilCostShoot != null)
                                {
                                    mUserOilCostShoot.setGasStations(mPoiInfo.name);
                                    mUserOilCostShoot.setLatitude(mPoiInfo.location.latitude);
                                    mUserOilCostShoot.setLongitude(mPoiInfo.location.longitude);
                                }
                                mOilStationTv.setText(mPoiInfo.name);
                            } else
                            {
                                mUserOilCostHistory.setStationName(value.trim());
                                mUserOilCostHistory.setLatitude(0.0);
                                mUserOilCostHistory.setLongitude(0.0);

                                if (mUserOilCostShoot != null)
                                {
                                    mUserOilCostShoot.setGasStations(value.trim());
                                    mUserOilCostShoot.setLatitude(0.0);
                                    mUserOilCostShoot.setLongitude(0.0);
                                }
                                mOilStationTv.setText(value.trim());
                            }
                            break;
                    }
                }
            });
        }

        /**
         * Fills the labels from the record. For a receipt, it also loads the receipt date and up
         * to two thumbnails.
         */
        private void initViewData()
        {
            if (mUserOilCostShoot != null)
            {
                mShootTimeTv.setText(DateUtils.formatDate(mUserOilCostShoot.getRecordTime(), "yyyy-MM-dd"));

                // Reads the first two pictures by index. With a single picture the second view is
                // hidden.
                ImageParams imageParams_1 = new UrlImageRequest(mUserOilCostShootSlaveList.get(0).getFullPicturePath(), 100, 100);
                // The picture's description is passed as a file path, alongside the URL given to
                // the request constructor.
                imageParams_1.setFilePath(mUserOilCostShootSlaveList.get(0).getDescription());
                imageParams_1.setSampleSize(R.drawable.common_empty);
                BitmapLoadTask.load(imageParams_1, mShootFirstIv);
                if (mUserOilCostShootSlaveList.size() > 1)
                {
                    ImageParams imageParams_2 = new UrlImageRequest(mUserOilCostShootSlaveList.get(1).getFullPicturePath(), 100, 100);
                    imageParams_2.setFilePath(mUserOilCostShootSlaveList.get(1).getDescription());
                    imageParams_2.setSampleSize(R.drawable.common_empty);
                    BitmapLoadTask.load(imageParams_2, mShootSecondIv);
                } else
                    mShootSecondIv.setVisibility(View.GONE);
            }

            // 加油等各种记录的显示
            mFuelOilTimeTv.setText(DateUtils.formatDate(mUserOilCostHistory.getTime(), "yyyy-MM-dd"));
            mFuelOilTimeTv.setText(DateUtils.formatDate(mUserOilCostHistory.getTime(), "yyyy-MM-dd"));
            mOilCostTv.setText(format2(mUserOilCostHistory.getCost()) + "元");
            mOilMileageTv.setText(format2(mUserOilCostHistory.getMileage()) + "公里");

            mOilTypeTv.setText(new FuelGrade(mUserOilCostHistory.getGasType()).getDisplayName());
            mOilPriceTv.setText(format2(mUserOilCostHistory.getGasPrice()) + "元/升");
            // Starts the date picker on the record's time, so it opens on the shown date.
            mDatePickerView.setDate(mUserOilCostHistory.getTime());
            {
                // The volume is recomputed here from cost and price rather than read as stored.
                // For example, cost 200 at price 8 shows 25 L, and price 0 gives 0.
                float unitPrice = mUserOilCostHistory.getGasPrice();
                float userCost = mUserOilCostHistory.getCost();
                mUserOilCostHistory.setVolume(unitPrice != 0 ? userCost / unitPrice : 0);
                mOilVolumTv.setText(format2(mUserOilCostHistory.getVolume()) + "升");
            }
            mOilStationTv.setText(mUserOilCostHistory.getStation());

            // Only the value 1 means filled or light on. Any other value shows the "not filled" or
            // "off" text.
            mOilFillTv.setText(mUserOilCostHistory.getFillType() == 1 ? "加满" : "未加满");
            mWarningLightTv.setText(mUserOilCostHistory.getWarningLight() == 1 ? "亮" : "不亮");
        }

        /**
         * Refreshes the three labels tied together by the cost/price/volume relation after one of
         * them changes.
         */
        private void loadOilData()
        {
            // 重新加载一些数据
            mOilPriceTv.setText(format2(mUserOilCostHistory.getGasPrice()) + "元/升");
            mOilCostTv.setText(format2(mUserOilCostHistory.getCost()) + "元");
            mOilVolumTv.setText(format2(mUserOilCostHistory.getVolume()) + "升");
        }

        private void onSave()
        {
            // Accounts for which UserHelper.isTypeTwoUser is true get a trial-account message and
            // nothing is saved.
            if (UserHelper.isTypeTwoUser())
            {
                MessageHelper.showTrialAccountMessage();
                return;
            }
            String message;
            // The checks run in order and only the first failure is shown: price, cost and mileage
            // must each be non-zero.
            if (mUserOilCostHistory.getGasPrice() == 0)
                message = "请填写油价";
            else if (mUserOilCostHistory.getCost() == 0)
                message = "请填写花费";
            else if (mUserOilCostHistory.getMileage() == 0)
                message = "请填写里程";
            else if (mLastUserOilCostHistory != null && mUserOilCostHistory.getTime().compareTo(mLastUserOilCostHistory.getTime()) >= 0 && mUserOilCostHistory.getMileage() <= mLastUserOilCostHistory.getMileage())
                message = "加油里程必须大于上次里程" + mLastUserOilCostHistory.getMileage();
            else
            {
                // Manual records upload the record alone, while receipt-backed ones upload the
                // record together with the receipt.
                if (mUserOilCostShoot == null)
                    pushUserOilCostRecord();
                else
                    pushUserOilCostShootRecord();
                return;
            }
            MessageHelper.showToast(message);
        }

        // 上传加油单的记录数据
        private void pushUserOilCostRecord()
        {
            // DialogTaskListener is built with the loading text. Only onSucceed is overridden
            // here, and it shows the success toast and closes the screen.
            new AddUserOilCostHistoryTask(mUserOilCostHistory).start(new DialogTaskListener(getContext(), R.string.data_loading)
            {
                @Override
                public void onSucceed(Object result)
                {
                    MessageHelper.showToast("添加加油记录成功");
                    UserOilCostHistoryDetailFragment.this.finish();
                }
            });
        }

        // 上传加油凭证的数据
        private void pushUserOilCostShootRecord()
        {
            // Same flow as pushUserOilCostRecord, but the task receives both the record and the
            // receipt.
            new AddOilCostHistoryTask(mUserOilCostHistory, mUserOilCostShoot).start(new DialogTaskListener(getContext(), R.string.data_loading)
            {
                @Override
                public void onSucceed(Object result)
                {
                    MessageHelper.showToast("添加加油记录成功");
                    UserOilCostHistoryDetailFragment.this.finish();
                }
            });
        }

        // 定位成功回调
        private BaiduLocationNowHelper.OnMyLocationKnowListener mOnMyLocationKnowListener = new BaiduLocationNowHelper.OnMyLocationKnowListener()
        {
            @Override
            public void onMyLocationKnow(BDLocation bdLocation)
            {
                // Searches for gas stations within a radius of 2000 around the fix, nearest first.
                // The listener is stopped right after, so one fix triggers only one search.
                PoiNearbySearchOption poiNearbySearchOption = new PoiNearbySearchOption();
                poiNearbySearchOption.keyword("加油站");                            // 只搜索加油站，关键字
                poiNearbySearchOption.location(BaiduLocationNowHelper.getPoint(bdLocation));    // 设置当前位置
                poiNearbySearchOption.radius(2000);                                // 设置半径
                poiNearbySearchOption.sortType(PoiSortType.distance_from_near_to_far);            // 从近到远排序
                mPoiSearch.searchNearby(poiNearbySearchOption);
                mBaiduLocationNowHelper.stopListener();
            }
        };
        // 搜索附近加油站
        private OnGetPoiSearchResultListener mOnGetPoiSearchResultListener = new OnGetPoiSearchResultListener()
        {
            @Override
            public void onGetPoiResult(PoiResult poiResult)
            {
                List<PoiInfo> poiInfoList = poiResult.getAllPoi();
                // A null or empty list leaves the station and mPoiInfo unchanged.
                if (poiInfoList != null && poiInfoList.size() > 0)
                {
                    // Because results are sorted near to far, index 0 is the closest station.
                    mPoiInfo = poiInfoList.get(0);
                    String name = mPoiInfo.name;
                    // 只有加油站文本为空或与搜到的一致时才更新
                    String temp = mOilStationTv.getText().toString().trim();
                    // The search finishes asynchronously, so a name the user has already typed is
                    // kept unless it equals the found one.
                    if (TextUtils.isEmpty(temp) || temp.equals(name))
                    {
                        mUserOilCostHistory.setStationName(name);
                        mUserOilCostHistory.setLatitude(mPoiInfo.location.latitude);
                        mUserOilCostHistory.setLongitude(mPoiInfo.location.longitude);

                        if (mUserOilCostShoot != null)
                        {
                            mUserOilCostShoot.setGasStations(name);
                            mUserOilCostShoot.setLatitude(mPoiInfo.location.latitude);
                            mUserOilCostShoot.setLongitude(mPoiInfo.location.longitude);
                        }
                        mOilStationTv.setText(name);
                    }
                }
            }

            // The detail and indoor callbacks are required by the listener interface. This screen
            // only uses nearby results.
            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult)
            {
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult)
            {
            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult)
            {
            }
        };

        /**
         * Only the gas-type picker is started for a result. The chosen type comes back as the
         * intent's action string, and a non-OK result changes nothing. The price is not updated
         * when the type changes.
         */
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data)
        {
            switch (requestCode)
            {
                case REQUEST_CODE_GAS_TYPE:
                    if (resultCode == Activity.RESULT_OK)
                    {
                        final String gasType = data.getAction();
                        mUserOilCostHistory.setGasType(gasType);
                        mOilTypeTv.setText(new FuelGrade(gasType).getDisplayName());
                    }
                    break;
            }
        }

        /**
         * The helper and PoiSearch are created together in initLocation, so checking one covers
         * both.
         */
        @Override
        protected void onDestroy()
        {
            super.onDestroy();
            if (mBaiduLocationNowHelper != null)
            {
                mBaiduLocationNowHelper.stopListener();
                mPoiSearch.destroy();
            }
        }

        /**
         * Maps each row or label id to its editor: the date picker, the float or text input
         * dialogs, the gas-type screen, in-place toggles, or the picture viewer.
         */
        private View.OnClickListener clickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                switch (v.getId())
                {
                    case R.id.user_oil_cost_history_detail_date_ll:
                    case R.id.user_oil_cost_history_detail_date_tv:
                        mDatePickerView.showDialog();
                        break;
                    case R.id.user_oil_cost_history_detail_spend_ll:
                    case R.id.user_oil_cost_history_detail_spend_tv:
                        // Each dialog opens with the current record value, and its request code
                        // routes the answer back to the matching onSureClick case.
                        mCommonFloatInputDialog.showDialog(REQUEST_CODE_COST, 8, "花费", "花费", mUserOilCostHistory.getCost());
                        break;
                    case R.id.user_oil_cost_history_detail_mileage_ll:
                    case R.id.user_oil_cost_history_detail_mileage_tv:
                        mCommonFloatInputDialog.showDialog(REQUEST_CODE_MILEAGE, 8, "里程", "里程", mUserOilCostHistory.getMileage());
                        break;
                    case R.id.user_oil_cost_history_detail_oil_amount_ll:
                    case R.id.user_oil_cost_history_detail_oil_amount_tv:
                        mCommonFloatInputDialog.showDialog(REQUEST_CODE_GAS_VOLUM, 8, "加油量", "加油量", mUserOilCostHistory.getVolume());
                        break;
                    case R.id.user_oil_cost_history_detail_type_ll:
                    case R.id.user_oil_cost_history_detail_type_tv:
                        // Started through the fragment so the result reaches the onActivityResult
                        // handler above.
                        UserOilCostHistoryDetailFragment.this.startActivityForResult(VehicleGasFragment.getIntent(getContext()), REQUEST_CODE_GAS_TYPE);
                        break;
                    case R.id.user_oil_cost_history_detail_unitPrice_ll:
                    case R.id.user_oil_cost_history_detail_unitPrice_tv:
                        mCommonFloatInputDialog.showDialog(REQUEST_CODE_PRICE, 5, "油价", "油价", mUserOilCostHistory.getGasPrice());
                        break;
                    case R.id.user_oil_cost_history_detail_gas_station_ll:
                    case R.id.user_oil_cost_history_detail_gas_station_tv:
                        mCommonTextInputDialog.showDialog(REQUEST_CODE_GAS_STATION, 20, "加油站信息", "加油站名称", mUserOilCostHistory.getStation());
                        break;
                    case R.id.user_oil_cost_history_detail_is_refuel_full_ll:
                    case R.id.user_oil_cost_history_detail_is_refuel_full_tv:
                        // Toggles between 1 and 0 and sets the label in the same step, so no
                        // reload is needed.
                        if (mUserOilCostHistory.getFillType() == 1)
                        {
                            mOilFillTv.setText("未加满");
                            mUserOilCostHistory.setFillState(0);
                        } else
                        {
                            mOilFillTv.setText("加满");
                            mUserOilCostHistory.setFillState(1);
                        }
                        break;
                    case R.id.user_oil_cost_history_detail_adjustment_tv_ll:
                    case R.id.user_oil_cost_history_detail_adjustment_tv:
                        if (mUserOilCostHistory.getWarningLight() == 1)
                        {
                            mWarningLightTv.setText("不亮");
                            mUserOilCostHistory.setWarningLightState(0);
                        }
                        else
                        {
                            mWarningLightTv.setText("亮");
                            mUserOilCostHistory.setWarningLightState(1);
                        }
                        break;

                    // Both thumbnails open the full picture list, each entry holding the
                    // description as its name and the path as its unit. This one uses the default
                    // start, and the second thumbnail passes 1.
                    case R.id.user_oil_cost_history_detail_one_picture_iv:
                    {
                        ArrayList<ValueHolder> valueHolderList = new ArrayList<>();
                        for (RefuelPicture userOilCostShootSlave : mUserOilCostShootSlaveList)
                        {
                            ValueHolder valueHolder = new ValueHolder();
                            valueHolder.setName(userOilCostShootSlave.getDescription());
                            valueHolder.setUnit(userOilCostShootSlave.getFullPicturePath());
                            valueHolderList.add(valueHolder);
                        }
                        PictureShowMainFragment.start(getContext(), valueHolderList);
                    }
                    break;
                    case R.id.user_oil_cost_history_detail_two_picture_iv:
                    {
                        ArrayList<ValueHolder> valueHolderList = new ArrayList<>();
                        for (RefuelPicture userOilCostShootSlave : mUserOilCostShootSlaveList)
                        {
                            ValueHolder valueHolder = new ValueHolder();
                            valueHolder.setName(userOilCostShootSlave.getDescription());
                            valueHolder.setUnit(userOilCostShootSlave.getFullPicturePath());
                            valueHolderList.add(valueHolder);
                        }
                        PictureShowMainFragment.start(getContext(), valueHolderList, 1);
                    }
                    break;
                }
            }
        };
    }
}
