/*
 * Lets the user fill in and save one refuel record for a vehicle, either as a new entry or
 * attached to an existing refuel photo record and its pictures. initData picks the path and builds
 * the working FuelCostRecord; initView and initViewData wire the fields and show its values; and
 * initLocation may look up the nearest gas station to prefill an empty station. Input dialogs,
 * toggles and the fuel-type screen edit that one shared record in place, with price, cost and
 * volume kept in step. The save button validates the record and submits it through one of two
 * requests, depending on whether a photo record is attached.
 */
package com.prirevan.gooddriver.ui.activity.oil;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.b.LoginUserUtils;
import com.prirevan.gooddriver.b.VehicleLookupUtils;
import com.prirevan.gooddriver.f.e.OilCostRecordDao;
import com.prirevan.gooddriver.f.e.OilShootPictureDao;
import com.prirevan.gooddriver.g.b.ImageLoadHelper;
import com.prirevan.gooddriver.g.b.ImageRequest;
import com.prirevan.gooddriver.g.c.FuelCostRecord;
import com.prirevan.gooddriver.g.c.RefuelPhotoRecord;
import com.prirevan.gooddriver.g.c.RefuelPhoto;
import com.prirevan.gooddriver.g.d.a.ErrorToastCallback;
import com.prirevan.gooddriver.g.d.AddOilCostRequest;
import com.prirevan.gooddriver.g.d.AddPictureOilCostRequest;
import com.prirevan.gooddriver.h.ScreenLauncher;
import com.prirevan.gooddriver.i.DecimalFormatUtils;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.local.PictureSource;
import com.prirevan.gooddriver.module.baidu.map.location.BaiduLocationNowHelper;
import com.prirevan.gooddriver.ui.activity.base.BaseCommonTopActivity;
import com.prirevan.gooddriver.ui.activity.common.PictureShowFragmentActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.setting.fragment.VehicleGasFragment;
import com.prirevan.gooddriver.ui.dialog.BaseCommonInputDialog;
import com.prirevan.gooddriver.ui.dialog.CommonFloatInputDialog;
import com.prirevan.gooddriver.ui.dialog.CommonTextInputDialog;
import com.prirevan.gooddriver.ui.view.picker.DatePickerDialogView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 加油记录
 */
public class UserOilCostHistoryDetail2Activity extends BaseCommonTopActivity {
    private static final String TAG = "OilCostHistoryDetail";
    /**
     * These codes route results to the right field. REQUEST_CODE_GAS_TYPE is an activity request
     * code checked in onActivityResult. The others are passed as the dialog type and come back as
     * the type argument of onSureClick, so every value must stay distinct.
     */
    private static final int REQUEST_CODE_GAS_TYPE = 1;
    private static final int REQUEST_CODE_PRICE = 2;
    private static final int REQUEST_CODE_COST = 3;
    private static final int REQUEST_CODE_MILEAGE = 4;
    private static final int REQUEST_CODE_GAS_STATION = 5;
    private static final int REQUEST_CODE_GAS_VOLUM = 6;

    /**
     * All numeric field texts go through this two-decimal formatter, both on first display and
     * after each edit.
     */
    private static String format2(float v) {
        return DecimalFormatUtils.format2Decimals(v);
    }

    private TextView mShootTimeTv;
    private TextView mFuelOilTimeTv;
    private TextView mOilCostTv;
    private TextView mOilMileageTv;
    private TextView mOilVolumTv;
    private TextView mOilTypeTv;
    private TextView mOilPriceTv;
    private TextView mOilStationTv;
    private TextView mOilFillTv;
    private TextView mWarningLightTv;

    private ImageView mShootFirstIv;
    private ImageView mShootSecondIv;

    /**
     * Non-null only when the screen was opened with a photo record that has a matching cost record
     * and at least one picture. It is null in the new-record path, and many branches below use
     * that to tell the paths apart.
     */
    private RefuelPhotoRecord mUserOilCostShoot;
    /**
     * Pictures of the attached photo record, never empty when set, so index 0 is always present in
     * initViewData. It is null in the new-record path.
     */
    private List<RefuelPhoto> mUserOilCostShootSlaveList;
    /**
     * The record being edited, never null once initData returns: it is either loaded from the DAO
     * or built fresh with defaults.
     */
    private FuelCostRecord mUserOilCostHistory;

    /**
     * Loaded only in the new-record path, so in the photo path it stays null and the mileage-order
     * check in onRightClick is skipped.
     */
    private FuelCostRecord mLastUserOilCostHistory;
    private USER_VEHICLE mVehicle;

    private DatePickerDialogView mDatePickerView;
    private CommonFloatInputDialog mCommonFloatInputDialog;
    private CommonTextInputDialog mCommonTextInputDialog;

    /**
     * Created only in initLocation, together with mBaiduLocationNowHelper, and only when the
     * record has no station name.
     */
    private PoiSearch mPoiSearch;
    /**
     * Nearest gas station from the last nearby search. A station typed in the dialog gets
     * coordinates only if it equals this name.
     */
    private PoiInfo mPoiInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initView reads mUserOilCostShoot set by initData to decide whether to
        // show the photo section, initViewData writes into views found by initView, and
        // initLocation reads the station name filled in by initData.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_oil_cost_history_detail2);

        initData();
        initView();
        initViewData();
        initLocation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mPoiSearch is created in the same branch as the helper, so a non-null helper means both
        // exist and need releasing.
        if (mBaiduLocationNowHelper != null) {
            mBaiduLocationNowHelper.stopListener();
            mPoiSearch.destroy();
        }
    }

    /**
     * Resolves the vehicle and optional photo record from the intent, then either loads the linked
     * cost record or falls through to building a new one when no usable photo record remains.
     */
    private void initData() {
        mVehicle = VehicleLookupUtils.getVehicleFromIntent(this);
        mUserOilCostShoot = (RefuelPhotoRecord) getIntent().getSerializableExtra(RefuelPhotoRecord.class.getName());
        if (mUserOilCostShoot != null) {
            // The cost record is looked up by the photo record's user id, vehicle id and
            // cost-record local id. If none is found, the photo record is dropped.
            mUserOilCostHistory = OilCostRecordDao.getRecordByLocalId(mUserOilCostShoot.getRecordUserId(), mUserOilCostShoot.getRecordVehicleId(), mUserOilCostShoot.getCostRecordLocalId());

            if (mUserOilCostHistory != null) {
                mUserOilCostShootSlaveList = OilShootPictureDao.getPicturesOfRecord(mUserOilCostShoot.getLocalRecordId());

                // A photo record without pictures is treated as absent: all three fields are
                // cleared so the new-record branch below runs instead.
                if (mUserOilCostShootSlaveList.size() == 0) {
                    mUserOilCostShoot = null;
                    mUserOilCostHistory = null;
                    mUserOilCostShootSlaveList = null;
                } else mUserOilCostShoot.withPictures(mUserOilCostShootSlaveList);
            } else mUserOilCostShoot = null;
        }

        // New-record path, which is also reached after either fallback above. It starts from the
        // vehicle's ids and fuel type with the current time, so the refuel date defaults to now.
        if (mUserOilCostShoot == null) {
            com.prirevan.gooddriver.model.a.a.c.FuelSetting oilInfo = com.prirevan.gooddriver.model.a.a.c.FuelSetting.forVehicle(getContext(), mVehicle);

            mUserOilCostHistory = new FuelCostRecord();
            mUserOilCostHistory.withUserId(mVehicle.getU_ID());
            mUserOilCostHistory.withVehicleId(mVehicle.getUV_ID());
            mUserOilCostHistory.withGasType(mVehicle.getUV_GAS());

            // price fallback: stored setting, then vehicle price, then default price for the gas type
            float mPrice = oilInfo.getPrice();
            if (mPrice == 0) {
                mPrice = mVehicle.getUV_OIL_PRICE();
                if (mPrice == 0) mPrice = new com.prirevan.gooddriver.model.local.VehicleFuelGrade(mVehicle.getUV_GAS()).getDefaultPrice();
            }

            mUserOilCostHistory.withTime(new Date());
            mUserOilCostHistory.withGasPrice(mPrice);
            // The setting's booleans become 1/0 flags, matching the == 1 checks used for display
            // and toggling.
            mUserOilCostHistory.withFillType(oilInfo.isFullTankDefault() ? 1 : 0);
            mUserOilCostHistory.withWarningLight(oilInfo.isWarnLightDefault() ? 1 : 0);

            mLastUserOilCostHistory = OilCostRecordDao.getLastRecord((long) mVehicle.getU_ID(), (long) mVehicle.getUV_ID());
            // Mileage is zeroed when the vehicle's current mileage rounds negative or there is no
            // previous record. When a previous record exists, the next block overwrites it anyway
            // with that record's mileage and cost.
            if (Math.round(mVehicle.getUV_CURRENT_MILEAGE()) < 0 || mLastUserOilCostHistory == null)
                mUserOilCostHistory.withMileage(0.0F);
            if (mLastUserOilCostHistory != null) {
                // Copying the last mileage means that, with a refuel time not earlier than the
                // last one, saving stays blocked until the user enters a larger mileage. For
                // example, if the last record is 12000 km, the default is 12000, which fails the
                // greater-than check.
                mUserOilCostHistory.withMileage(mLastUserOilCostHistory.getRefuelMileage());
                mUserOilCostHistory.withCost(mLastUserOilCostHistory.getTotalCost());
            }
        }
    }

    private void initView() {
        // The right-hand button of the top bar is the save action and is handled in onRightClick.
        setTopView("填写加油记录", "保存", true);

        // The photo views are looked up only in the photo path, so mShootTimeTv and the image
        // views stay null otherwise, and every later use is behind the same null check.
        if (mUserOilCostShoot != null) {
            LinearLayout mShootRootRl = (LinearLayout) findViewById(R.id.user_oil_cost_history_detail2_shootRoot_rl);
            mShootTimeTv = (TextView) findViewById(R.id.user_oil_cost_history_detail2_shootTime_tv);
            mShootFirstIv = (ImageView) findViewById(R.id.user_oil_cost_history_detail2_shootFirst_iv);
            mShootSecondIv = (ImageView) findViewById(R.id.user_oil_cost_history_detail2_shootSecond_iv);

            mShootRootRl.setVisibility(View.VISIBLE);
            mShootFirstIv.setOnClickListener(clickListener);
            mShootSecondIv.setOnClickListener(clickListener);
        }
        mFuelOilTimeTv = (TextView) findViewById(R.id.user_oil_cost_history_detail2_fuelOilTime_tv);
        mOilCostTv = (TextView) findViewById(R.id.user_oil_cost_history_detail2_oilCost_tv);
        mOilMileageTv = (TextView) findViewById(R.id.user_oil_cost_history_detail2_oilMileage_tv);
        mOilVolumTv = (TextView) findViewById(R.id.user_oil_cost_history_detail2_oilVolum_tv);
        mOilTypeTv = (TextView) findViewById(R.id.user_oil_cost_history_detail2_oilType_tv);
        mOilPriceTv = (TextView) findViewById(R.id.user_oil_cost_history_detail2_oilPrice_tv);
        mOilStationTv = (TextView) findViewById(R.id.user_oil_cost_history_detail2_oilStation_tv);
        mOilFillTv = (TextView) findViewById(R.id.user_oil_cost_history_detail2_oilFill_tv);
        mWarningLightTv = (TextView) findViewById(R.id.user_oil_cost_history_detail2_warningLight_tv);

        // Both the row container and its text view are registered, and clickListener handles each
        // pair of ids identically, so a tap anywhere on the row works.
        findViewById(R.id.user_oil_cost_history_detail2_fuelOilTime_rl).setOnClickListener(clickListener);
        findViewById(R.id.user_oil_cost_history_detail2_oilCost_rl).setOnClickListener(clickListener);
        findViewById(R.id.user_oil_cost_history_detail2_oilMileage_rl).setOnClickListener(clickListener);
        findViewById(R.id.user_oil_cost_history_detail2_oilVolum_rl).setOnClickListener(clickListener);
        findViewById(R.id.user_oil_cost_history_detail2_oilType_rl).setOnClickListener(clickListener);
        findViewById(R.id.user_oil_cost_history_detail2_oilPrice_rl).setOnClickListener(clickListener);
        findViewById(R.id.user_oil_cost_history_detail2_oilStation_rl).setOnClickListener(clickListener);
        findViewById(R.id.user_oil_cost_history_detail2_oilFill_rl).setOnClickListener(clickListener);
        findViewById(R.id.user_oil_cost_history_detail2_warningLight_rl).setOnClickListener(clickListener);

        mFuelOilTimeTv.setOnClickListener(clickListener);
        mOilCostTv.setOnClickListener(clickListener);
        mOilMileageTv.setOnClickListener(clickListener);
        mOilVolumTv.setOnClickListener(clickListener);
        mOilTypeTv.setOnClickListener(clickListener);
        mOilPriceTv.setOnClickListener(clickListener);
        mOilStationTv.setOnClickListener(clickListener);
        mOilFillTv.setOnClickListener(clickListener);
        mWarningLightTv.setOnClickListener(clickListener);

        mDatePickerView = new DatePickerDialogView(this);
        mDatePickerView.setOnDateSetClickListener(new DatePickerDialogView.OnDateSetClickListener() {

            @Override
            public void onDateSetClick(DatePickerDialogView datePickerDialogView, Date date) {
                // Dates later than the current moment are rejected with a toast, and both the text
                // and the record keep their previous value.
                if (new Date().getTime() < date.getTime()) {
                    com.prirevan.gooddriver.h.PromptUtils.showToast("请填写正确的加油时间");
                    return;
                }
                mFuelOilTimeTv.setText(com.prirevan.gooddriver.i.DateTimeUtils.format(date, "yyyy-MM-dd"));
                mUserOilCostHistory.withTime(date);
            }
        });

        mCommonFloatInputDialog = new CommonFloatInputDialog(this);
        mCommonFloatInputDialog.setOnSureClickListener(new BaseCommonInputDialog.OnSureClickListener<Float>() {

            @Override
            public void onSureClick(int type, Float t) {
                // The type is the request code given to showDialog, which tells this one shared
                // float dialog which field was being edited.
                switch (type) {
                    case REQUEST_CODE_PRICE:
                        // A new price recomputes volume from the unchanged cost: cost 300 at 7.5
                        // per litre gives 40 litres. A zero price leaves the previous volume in
                        // place to avoid dividing by zero.
                        mUserOilCostHistory.withGasPrice(t.floatValue());

                        if (t.floatValue() != 0) mUserOilCostHistory.withVolume(mUserOilCostHistory.getTotalCost() / t);

                        loadOilData();
                        break;
                    case REQUEST_CODE_COST:
                        mUserOilCostHistory.withCost(t.floatValue());

                        // A new cost recomputes volume at the current price: 200 at 8 per litre
                        // gives 25 litres. With no price set, the volume is left unchanged.
                        if (mUserOilCostHistory.getPricePerLitre() != 0)
                            mUserOilCostHistory.withVolume(t / mUserOilCostHistory.getPricePerLitre());

                        loadOilData();
                        break;
                    case REQUEST_CODE_MILEAGE:
                        // Mileage is independent of price, cost and volume, so only its own text
                        // is refreshed, not loadOilData.
                        mUserOilCostHistory.withMileage(t.floatValue());
                        mOilMileageTv.setText(format2(mUserOilCostHistory.getRefuelMileage()) + "公里");
                        break;
                    case REQUEST_CODE_GAS_VOLUM:
                        mUserOilCostHistory.withVolume(t.floatValue());
                        // A new volume recomputes cost: 30 litres at 7.5 gives 225. With a zero
                        // price the cost becomes 0, which then blocks saving until a price is
                        // entered.
                        mUserOilCostHistory.withCost(mUserOilCostHistory.getPricePerLitre() * t);

                        loadOilData();
                        break;
                }
            }
        });

        mCommonTextInputDialog = new CommonTextInputDialog(this);
        mCommonTextInputDialog.setOnSureClickListener(new BaseCommonInputDialog.OnSureClickListener<String>() {
            @Override
            public void onSureClick(int type, String t) {
                switch (type) {
                    case REQUEST_CODE_GAS_STATION:
                        // The POI coordinates are used only when the trimmed input exactly equals
                        // the nearest station's name. The attached photo record, if any, always
                        // receives the same station and coordinates as the cost record.
                        if (mPoiInfo != null && mPoiInfo.name.equals(t.trim())) {
                            mUserOilCostHistory.withStation(mPoiInfo.name);
                            mUserOilCostHistory.withLatitude(mPoiInfo.location.latitude);
                            mUserOilCostHistory.withLongitude(mPoiInfo.location.longitude);
                            if (mUserOilCostShoot != null) {
                                mUserOilCostShoot.withStation(mPoiInfo.name);
                                mUserOilCostShoot.withLatitude(mPoiInfo.location.latitude);
                                mUserOilCostShoot.withLongitude(mPoiInfo.location.longitude);
                            }
                        } else {
                            // station entered by hand: no known coordinates
                            mUserOilCostHistory.withStation(t.trim());
                            mUserOilCostHistory.withLatitude(0.0);
                            mUserOilCostHistory.withLongitude(0.0);

                            if (mUserOilCostShoot != null) {
                                mUserOilCostShoot.withStation(t.trim());
                                mUserOilCostShoot.withLatitude(0.0);
                                mUserOilCostShoot.withLongitude(0.0);
                            }
                        }

                        // The field shows the trimmed input in both branches, which is also what
                        // the POI callback compares against.
                        mOilStationTv.setText(t.trim());
                        break;
                }
            }
        });
    }

    /**
     * Copies the working record into the views. The photo section shows the taken date and up to
     * two thumbnails, requested at 100 by 100 from the host URL plus the remote path, with the
     * local path passed to resolveSource.
     */
    private void initViewData() {
        if (mUserOilCostShoot != null) {
            mShootTimeTv.setText(com.prirevan.gooddriver.i.DateTimeUtils.format(mUserOilCostShoot.getTakenTime(), "yyyy-MM-dd"));

            ImageLoadHelper.display(new ImageRequest("http://www.app-host.example/" + mUserOilCostShootSlaveList.get(0).getRemotePath(), 100, 100).resolveSource(
                    mUserOilCostShootSlaveList.get(0).getLocalPath()), mShootFirstIv, R.drawable.common_empty);

            // Only the first picture is guaranteed by initData, so the second thumbnail is loaded
            // only when a second picture exists.
            if (mUserOilCostShootSlaveList.size() > 1)
                ImageLoadHelper.display(new ImageRequest("http://www.app-host.example/" + mUserOilCostShootSlaveList.get(1).getRemotePath(), 100, 100).resolveSource(
                        mUserOilCostShootSlaveList.get(1).getLocalPath()), mShootSecondIv, R.drawable.common_empty);
        }

        mFuelOilTimeTv.setText(com.prirevan.gooddriver.i.DateTimeUtils.format(mUserOilCostHistory.getRefuelTime(), "yyyy-MM-dd"));
        mFuelOilTimeTv.setText(com.prirevan.gooddriver.i.DateTimeUtils.format(mUserOilCostHistory.getRefuelTime(), "yyyy-MM-dd"));
        mOilCostTv.setText(format2(mUserOilCostHistory.getTotalCost()) + "元");
        mOilMileageTv.setText(format2(mUserOilCostHistory.getRefuelMileage()) + "公里");
        mOilTypeTv.setText(new com.prirevan.gooddriver.model.local.VehicleFuelGrade(mUserOilCostHistory.getFuelGrade()).getDisplayText());
        mOilPriceTv.setText(format2(mUserOilCostHistory.getPricePerLitre()) + "元/升");
        // Seeds the date picker with the record's time so the dialog opens on the current value.
        mDatePickerView.setDate(mUserOilCostHistory.getRefuelTime());

        // Volume is not shown as stored but recomputed as cost divided by price: 300 at 7.5 shows
        // 40.00. A zero price gives 0.
        float pPrice = mUserOilCostHistory.getPricePerLitre();
        float pCost = mUserOilCostHistory.getTotalCost();
        if (pPrice != 0) mUserOilCostHistory.withVolume(pCost / pPrice);
        else mUserOilCostHistory.withVolume(0.0F);

        mOilVolumTv.setText(format2(mUserOilCostHistory.getLitres()) + "升");

        mOilStationTv.setText(mUserOilCostHistory.getStationName());
        // Only a flag of exactly 1 counts as full, or as warning light on. Any other value shows
        // the opposite label.
        if (mUserOilCostHistory.getFillFlag() == 1) mOilFillTv.setText("加满");
        else mOilFillTv.setText("未加满");
        if (mUserOilCostHistory.getWarningLightFlag() == 1) mWarningLightTv.setText("亮");
        else mWarningLightTv.setText("不亮");
    }

    /**
     * Non-null only when initLocation started a lookup, which onDestroy relies on.
     */
    private BaiduLocationNowHelper mBaiduLocationNowHelper;

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Both thumbnails open the same viewer with the full picture list in stored order.
                // Only INDEX differs, 0 here and 1 for the second thumbnail, selecting where the
                // viewer starts.
                case R.id.user_oil_cost_history_detail2_shootFirst_iv: {
                    Intent intent = new Intent(getContext(), PictureShowFragmentActivity.class);
                    intent.putExtra("INDEX", 0);

                    ArrayList<PictureSource> picList = new ArrayList<PictureSource>();
                    for (RefuelPhoto mUserOilCostShootSlave : mUserOilCostShootSlaveList) {
                        picList.add(new PictureSource().setLocalPath(mUserOilCostShootSlave.getLocalPath()).setUrl("http://www.app-host.example/" + mUserOilCostShootSlave.getRemotePath()));
                    }
                    intent.putExtra(PictureSource.class.getName(), picList);
                    ScreenLauncher.start(getContext(), intent);
                    break;
                }
                case R.id.user_oil_cost_history_detail2_shootSecond_iv: {
                    Intent intent = new Intent(getContext(), PictureShowFragmentActivity.class);
                    intent.putExtra("INDEX", 1);

                    ArrayList<PictureSource> picList = new ArrayList<PictureSource>();
                    for (RefuelPhoto mUserOilCostShootSlave : mUserOilCostShootSlaveList) {
                        picList.add(new PictureSource().setLocalPath(mUserOilCostShootSlave.getLocalPath()).setUrl("http://www.app-host.example/" + mUserOilCostShootSlave.getRemotePath()));
                    }
                    intent.putExtra(PictureSource.class.getName(), picList);
                    ScreenLauncher.start(getContext(), intent);
                    break;
                }
                case R.id.user_oil_cost_history_detail2_fuelOilTime_rl:
                case R.id.user_oil_cost_history_detail2_fuelOilTime_tv:
                    mDatePickerView.showDialog();
                    break;
                case R.id.user_oil_cost_history_detail2_oilCost_rl:
                case R.id.user_oil_cost_history_detail2_oilCost_tv:
                    // The request code comes back as the type in the dialog listener, and the
                    // record's current cost is passed as the starting value.
                    mCommonFloatInputDialog.showDialog(REQUEST_CODE_COST, 8, "花费", "花费", mUserOilCostHistory.getTotalCost());
                    break;
                case R.id.user_oil_cost_history_detail2_oilMileage_rl:
                case R.id.user_oil_cost_history_detail2_oilMileage_tv:
                    mCommonFloatInputDialog.showDialog(REQUEST_CODE_MILEAGE, 8, "里程", "里程", mUserOilCostHistory.getRefuelMileage());
                    break;
                case R.id.user_oil_cost_history_detail2_oilVolum_rl:
                case R.id.user_oil_cost_history_detail2_oilVolum_tv:
                    mCommonFloatInputDialog.showDialog(REQUEST_CODE_GAS_VOLUM, 8, "加油量", "加油量", mUserOilCostHistory.getLitres());
                    break;
                case R.id.user_oil_cost_history_detail2_oilType_rl:
                case R.id.user_oil_cost_history_detail2_oilType_tv:
                    // The fuel type is chosen on a separate screen launched for result, and the
                    // choice arrives in onActivityResult.
                    startActivityForResult(VehicleGasFragment.getIntent(getContext()), REQUEST_CODE_GAS_TYPE);
                    break;
                case R.id.user_oil_cost_history_detail2_oilPrice_rl:
                case R.id.user_oil_cost_history_detail2_oilPrice_tv:
                    mCommonFloatInputDialog.showDialog(REQUEST_CODE_PRICE, 5, "油价", "油价",
                            mUserOilCostHistory.getPricePerLitre());
                    break;
                case R.id.user_oil_cost_history_detail2_oilStation_rl:
                case R.id.user_oil_cost_history_detail2_oilStation_tv:
                    // The record's current station name is passed so the user edits rather than
                    // retypes it. The dialog's answer is matched against mPoiInfo in the text
                    // listener.
                    mCommonTextInputDialog.showDialog(REQUEST_CODE_GAS_STATION, 20, "加油站信息",
                            "加油站名称", mUserOilCostHistory.getStationName());
                    break;
                case R.id.user_oil_cost_history_detail2_oilFill_rl:
                case R.id.user_oil_cost_history_detail2_oilFill_tv:
                    // Tapping toggles the flag between 0 and 1 and updates the label directly,
                    // without re-running initViewData.
                    if (mUserOilCostHistory.getFillFlag() == 1) {
                        mOilFillTv.setText("未加满");
                        mUserOilCostHistory.withFillType(0);
                    } else {
                        mOilFillTv.setText("加满");
                        mUserOilCostHistory.withFillType(1);
                    }
                    break;
                case R.id.user_oil_cost_history_detail2_warningLight_rl:
                case R.id.user_oil_cost_history_detail2_warningLight_tv:
                    // Same toggle pattern as the full-tank flag, applied to the warning-light
                    // flag.
                    if (mUserOilCostHistory.getWarningLightFlag() == 1) {
                        mWarningLightTv.setText("不亮");
                        mUserOilCostHistory.withWarningLight(0);
                    } else {
                        mWarningLightTv.setText("亮");
                        mUserOilCostHistory.withWarningLight(1);
                    }
                    break;
            }
        }
    };

    /**
     * Once a location is known, searches for gas stations within 2000 m, sorted nearest first, and
     * then stops listening for further locations.
     */
    private BaiduLocationNowHelper.OnMyLocationKnowListener mOnMyLocationKnowListener = new BaiduLocationNowHelper.OnMyLocationKnowListener() {

        @Override
        public void onMyLocationKnow(BDLocation mBDLocation) {
            PoiNearbySearchOption mPoiNearbySearchOption = new PoiNearbySearchOption();
            mPoiNearbySearchOption.keyword("加油站");
            mPoiNearbySearchOption.location(BaiduLocationNowHelper.getPoint(mBDLocation));
            mPoiNearbySearchOption.radius(2000);
            mPoiNearbySearchOption.sortType(PoiSortType.distance_from_near_to_far);

            mPoiSearch.searchNearby(mPoiNearbySearchOption);

            mBaiduLocationNowHelper.stopListener();
        }
    };

    private OnGetPoiSearchResultListener mOnGetPoiSearchResultListener = new OnGetPoiSearchResultListener() {

        @Override
        public void onGetPoiResult(PoiResult result) {
            // With distance sorting, the first POI is the nearest station. It is kept in mPoiInfo
            // even when it is not applied, so the station dialog can still match it later.
            List<PoiInfo> allPoi = result.getAllPoi();
            if (allPoi != null && allPoi.size() > 0) {
                mPoiInfo = allPoi.get(0);

                String mPoiName = mPoiInfo.name;
                String mOilStation = mOilStationTv.getText().toString().trim();
                // The result is applied only when the station field is empty or already shows this
                // name, so a name the user typed before the search returned is not overwritten.
                if (TextUtils.isEmpty(mOilStation) || mOilStation.equals(mPoiName)) {
                    mUserOilCostHistory.withStation(mPoiName);
                    mUserOilCostHistory.withLatitude(mPoiInfo.location.latitude);
                    mUserOilCostHistory.withLongitude(mPoiInfo.location.longitude);
                    if (mUserOilCostShoot != null) {
                        mUserOilCostShoot.withStation(mPoiName);
                        mUserOilCostShoot.withLatitude(mPoiInfo.location.latitude);
                        mUserOilCostShoot.withLongitude(mPoiInfo.location.longitude);
                    }
                    mOilStationTv.setText(mPoiName);
                }
            }
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult result) {
        }
    };

    /**
     * Checks run in this order, and the first one that fails shows its prompt and stops the save.
     * When LoginUserUtils.g() is true, PromptUtils.a() runs instead. A zero price, cost or mileage
     * is rejected. With a previous record and a refuel time not earlier than it, mileage must be
     * strictly greater: last 12000 km with today's date rejects 12000 but accepts 12001. Only then
     * is the request chosen by whether a photo record is attached.
     */
    @Override
    protected void onRightClick() {
        if (LoginUserUtils.g()) com.prirevan.gooddriver.h.PromptUtils.a();
        else if (mUserOilCostHistory.getPricePerLitre() == 0) com.prirevan.gooddriver.h.PromptUtils.showToast("请填写油价");
        else if (mUserOilCostHistory.getTotalCost() == 0) com.prirevan.gooddriver.h.PromptUtils.showToast("请填写花费");
        else if (mUserOilCostHistory.getRefuelMileage() == 0) com.prirevan.gooddriver.h.PromptUtils.showToast("请填写里程");
        else if (mLastUserOilCostHistory != null && mUserOilCostHistory.getRefuelTime().compareTo(mLastUserOilCostHistory.getRefuelTime()) >= 0 && mUserOilCostHistory.getRefuelMileage() <= mLastUserOilCostHistory.getRefuelMileage())
            com.prirevan.gooddriver.h.PromptUtils.showToast("加油里程必须大于上次里程" + mLastUserOilCostHistory.getRefuelMileage());
        else if (mUserOilCostShoot == null) pushUserOilCostRecord();
        else pushUserOilCostShootRecord();
    }

    /**
     * Submits the cost record alone. The callback stops reporting once the activity is finishing,
     * shows a loading prompt around the request, and on success shows a toast and closes the
     * screen.
     */
    private void pushUserOilCostRecord() {
        AddOilCostRequest mVehicleLogInsert2Job = new AddOilCostRequest(mUserOilCostHistory);
        mVehicleLogInsert2Job.start(new ErrorToastCallback() {
            @Override
            public boolean isCancel() {
                return isFinishing();
            }

            @Override
            public void onPostExecute() {
                hideLoading();
            }

            @Override
            public void onPreExecute() {
                showLoading("数据提交中\n请稍后");
            }

            @Override
            public void onSucceed(Object result) {
                com.prirevan.gooddriver.h.PromptUtils.showToast("添加加油记录成功");
                finish();
            }
        });
    }

    private void pushUserOilCostShootRecord() {
        // Same flow as pushUserOilCostRecord, but it sends the cost record together with the photo
        // record, which carries the same station and coordinates set by the station dialog or the
        // POI callback.
        AddPictureOilCostRequest mUserOilCostShootInsertJob = new AddPictureOilCostRequest(mUserOilCostHistory, mUserOilCostShoot);
        mUserOilCostShootInsertJob.start(new ErrorToastCallback() {
            @Override
            public boolean isCancel() {
                return isFinishing();
            }

            @Override
            public void onPostExecute() {
                hideLoading();
            }

            @Override
            public void onPreExecute() {
                showLoading("数据提交中\n请稍后");
            }

            @Override
            public void onSucceed(Object result) {
                com.prirevan.gooddriver.h.PromptUtils.showToast("添加加油记录成功");
                finish();
            }
        });
    }

    private void initLocation() {
        // A lookup starts only when the record has no station name yet, so a photo-path record
        // that already names a station never triggers location or POI search.
        if (TextUtils.isEmpty(mUserOilCostHistory.getStationName())) {
            mPoiSearch = PoiSearch.newInstance();
            mPoiSearch.setOnGetPoiSearchResultListener(mOnGetPoiSearchResultListener);

            mBaiduLocationNowHelper = new BaiduLocationNowHelper(this);
            mBaiduLocationNowHelper.setOnMyLocationKnowListener(mOnMyLocationKnowListener);
            mBaiduLocationNowHelper.startListener();
        }
    }

    /**
     * Refreshes the three values that are computed from one another after any one of them is
     * edited.
     */
    private void loadOilData() {
        mOilPriceTv.setText(format2(mUserOilCostHistory.getPricePerLitre()) + "元/升");
        mOilCostTv.setText(format2(mUserOilCostHistory.getTotalCost()) + "元");
        mOilVolumTv.setText(format2(mUserOilCostHistory.getLitres()) + "升");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The chosen fuel type arrives as the result intent's action string and is stored as the
        // record's gas type. The label is built from that same string. Any other result or request
        // code is ignored.
        if (requestCode == REQUEST_CODE_GAS_TYPE && resultCode == Activity.RESULT_OK) {
            String action = data.getAction();
            mUserOilCostHistory.withGasType(action);
            mOilTypeTv.setText(new com.prirevan.gooddriver.model.local.VehicleFuelGrade(action).getDisplayText());
        }
    }
}
