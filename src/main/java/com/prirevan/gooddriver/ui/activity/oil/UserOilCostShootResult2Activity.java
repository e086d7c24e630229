/*
 * Shows the two photos handed over by the capture screen, works out a nearby gas station, and
 * saves the whole refuel entry. onCreate reads the vehicle, its fuel settings and the picture
 * list, which must hold at least two entries. It also creates one empty RefuelPhotoRecord that the
 * location callback, the station dialog and the save step all fill in. The first location fix
 * starts one nearby POI search. Its closest hit fills the station name unless the user typed a
 * different one. Save writes a FuelCostRecord, then the photo record, then two picture rows, and
 * closes the screen.
 */
package com.prirevan.gooddriver.ui.activity.oil;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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
import com.prirevan.gooddriver.b.VehicleLookupUtils;
import com.prirevan.gooddriver.f.e.OilShootRecordDao;
import com.prirevan.gooddriver.g.b.ImageLoadHelper;
import com.prirevan.gooddriver.g.b.ImageRequest;
import com.prirevan.gooddriver.g.c.FuelCostRecord;
import com.prirevan.gooddriver.g.c.RefuelPhotoRecord;
import com.prirevan.gooddriver.g.c.RefuelPhoto;
import com.prirevan.gooddriver.h.ScreenLauncher;
import com.prirevan.gooddriver.model.a.a.c.FuelSetting;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.local.PictureSource;
import com.prirevan.gooddriver.model.local.VehicleFuelGrade;
import com.prirevan.gooddriver.module.baidu.map.location.BaiduLocationNowHelper;
import com.prirevan.gooddriver.ui.activity.base.BaseCommonTopActivity;
import com.prirevan.gooddriver.ui.activity.common.PictureShowFragmentActivity;
import com.prirevan.gooddriver.ui.dialog.BaseCommonInputDialog;
import com.prirevan.gooddriver.ui.dialog.CommonTextInputDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UserOilCostShootResult2Activity extends BaseCommonTopActivity {
    /**
     * Never read in this class; the station dialog uses type 1 instead.
     */
    private final static int REQUEST_CODE_GAS_STATION = 1;

    private USER_VEHICLE mUserVehicle;
    /**
     * Copy of the vehicle's fuel settings; getModel takes the price and the full-tank and
     * warning-light defaults from it.
     */
    private FuelSetting mUvsOil;

    private BaiduLocationNowHelper mBaiduLocationNowHelper;
    /**
     * Fires on a location fix. It searches for the gas-station keyword within 2000 m, nearest
     * first, and then stops listening, so only one search runs per screen.
     */
    private BaiduLocationNowHelper.OnMyLocationKnowListener mOnMyLocationKnowListener = new BaiduLocationNowHelper.OnMyLocationKnowListener() {
        @Override
        public void onMyLocationKnow(BDLocation location) {
            PoiNearbySearchOption nearbySearchOption = new PoiNearbySearchOption();
            nearbySearchOption.keyword("加油站");
            nearbySearchOption.location(BaiduLocationNowHelper.getPoint(location));
            nearbySearchOption.radius(2000);
            nearbySearchOption.sortType(PoiSortType.distance_from_near_to_far);
            mPoiSearch.searchNearby(nearbySearchOption);

            mBaiduLocationNowHelper.stopListener();
        }
    };
    private PoiSearch mPoiSearch;
    /**
     * Closest POI from the search, or null before any result. The dialog compares typed names with
     * it to decide whether to keep its coordinates.
     */
    private PoiInfo mPoiInfo;
    private OnGetPoiSearchResultListener mOnGetPoiSearchResultListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult result) {
            // A null or empty list changes nothing, so the station stays blank or as typed.
            final List<PoiInfo> allPoi = result.getAllPoi();
            if (allPoi != null && allPoi.size() > 0) {
                mPoiInfo = allPoi.get(0);
                final String gasStation = mPoiInfo.name;
                String location = mLocationTv.getText().toString().trim();

                // The station is only overwritten when the field is empty or already holds this
                // name, so a name typed before the search returned is kept.
                if (TextUtils.isEmpty(location) || location.equals(gasStation)) {
                    mUserOilCostShoot.withStation(gasStation);
                    mUserOilCostShoot.withLatitude(mPoiInfo.location.latitude);
                    mUserOilCostShoot.withLongitude(mPoiInfo.location.longitude);
                    mLocationTv.setText(gasStation);
                }
            }
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult result) {
        }
    };

    private ArrayList<PictureSource> mLocalPictureList;
    private TextView mLocationTv;
    private CommonTextInputDialog mCommonTextInputDialog;
    private RefuelPhotoRecord mUserOilCostShoot;

    /**
     * Builds the fuel cost row from the photo record's ids, time, station and coordinates, plus
     * the vehicle's gas type. Station and coordinates are whatever the POI result or dialog last
     * set; typed names carry 0.0 coordinates.
     */
    private FuelCostRecord getModel(USER_VEHICLE vehicle, RefuelPhotoRecord userOilCostShoot) {
        FuelCostRecord data = new FuelCostRecord();
        data.withUserId(userOilCostShoot.getRecordUserId());
        data.withVehicleId(userOilCostShoot.getRecordVehicleId());
        data.withTime(userOilCostShoot.getTakenTime());
        data.withLatitude(userOilCostShoot.getRecordLatitude());
        data.withStation(userOilCostShoot.getStationName());
        data.withLongitude(userOilCostShoot.getRecordLongitude());
        data.withGasType(vehicle.getUV_GAS());

        float price = mUvsOil.getPrice();

        // Price falls back in steps. Example: setting 0 and vehicle price 7.5 gives 7.5; if both
        // are 0, the default for the vehicle's gas grade is used.
        if (price == 0.0f) {
            price = vehicle.getUV_OIL_PRICE();
            if (price == 0.0f)
                price = new VehicleFuelGrade(vehicle.getUV_GAS()).getDefaultPrice();
        }

        data.withGasPrice(price);

        // The boolean defaults are stored as 1 or 0.
        data.withFillType(mUvsOil.isFullTankDefault() ? 1 : 0);
        data.withWarningLight(mUvsOil.isWarnLightDefault() ? 1 : 0);

        FuelCostRecord recordData = com.prirevan.gooddriver.f.e.OilCostRecordDao.getLastRecord((long) vehicle.getU_ID(), (long) vehicle.getUV_ID());
        // Math.round on the float mileage: -0.4 rounds to 0 and takes the else branch, while -0.6
        // rounds to -1 and gives mileage 0. Without a previous record the mileage is 0 and no cost
        // is set.
        if (Math.round(vehicle.getUV_CURRENT_MILEAGE()) < 0 || recordData == null) {
            data.withMileage(0.0f);
        } else {
            // Mileage and cost start from the vehicle's last saved cost record, not from the
            // photos.
            data.withMileage(recordData.getRefuelMileage());
            data.withCost(recordData.getTotalCost());
        }

        return data;
    }

    private void initLocation() {
        // The result listener is set before location starts, so the search that the first fix
        // triggers already has somewhere to deliver.
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(mOnGetPoiSearchResultListener);

        mBaiduLocationNowHelper = new BaiduLocationNowHelper(getContext());
        mBaiduLocationNowHelper.setOnMyLocationKnowListener(mOnMyLocationKnowListener);
        mBaiduLocationNowHelper.startListener();
    }

    private void initView() {
        setTopView("加油拍结果");

        ImageView firstIv = (ImageView) findViewById(R.id.user_oil_history_shoot_result2_first_iv);
        ImageView secondIv = (ImageView) findViewById(R.id.user_oil_history_shoot_result2_second_iv);
        LinearLayout locationLl = (LinearLayout) findViewById(R.id.user_oil_history_shoot_result2_location_ll);
        mLocationTv = (TextView) findViewById(R.id.user_oil_cost_history_shoot_result2_location_tv);
        Button saveBtn = (Button) findViewById(R.id.user_oil_cost_history_shoot_result2_save_btn);

        firstIv.setOnClickListener(mClickListener);
        secondIv.setOnClickListener(mClickListener);
        locationLl.setOnClickListener(mClickListener);
        mLocationTv.setOnClickListener(mClickListener);
        saveBtn.setOnClickListener(mClickListener);

        ImageRequest urlBuilder;
        urlBuilder = new ImageRequest(null);
        // Index 0 and 1 are the first and second photo from the capture screen; each is resolved
        // through a fresh ImageRequest before loading, with common_empty as the placeholder.
        String firstUrl = urlBuilder.resolveSource(mLocalPictureList.get(0).getLocalPath());
        ImageLoadHelper.display(firstUrl, firstIv, R.drawable.common_empty);

        urlBuilder = new ImageRequest(null);
        String secondUrl = urlBuilder.resolveSource(mLocalPictureList.get(1).getLocalPath());
        ImageLoadHelper.display(secondUrl, secondIv, R.drawable.common_empty);

        // Only dialog type 1 is handled; any other type leaves the record unchanged.
        mCommonTextInputDialog = new CommonTextInputDialog(this);
        mCommonTextInputDialog.setOnSureClickListener(new BaseCommonInputDialog.OnSureClickListener<String>() {
            @Override
            public void onSureClick(int type, String inputData) {
                switch (type) {
                    case 1:
                        // A name that matches the POI, after trimming, keeps the POI's
                        // coordinates. Any other name is stored with 0.0 latitude and longitude,
                        // which marks it as having no position.
                        if (mPoiInfo != null && mPoiInfo.name.equals(inputData.trim())) {
                            mUserOilCostShoot.withStation(mPoiInfo.name);
                            mUserOilCostShoot.withLatitude(mPoiInfo.location.latitude);
                            mUserOilCostShoot.withLongitude(mPoiInfo.location.longitude);
                            mLocationTv.setText(mPoiInfo.name);
                        } else {
                            mUserOilCostShoot.withStation(inputData.trim());
                            mUserOilCostShoot.withLatitude(0.0);
                            mUserOilCostShoot.withLongitude(0.0);
                            mLocationTv.setText(inputData.trim());
                        }
                        break;
                }
            }
        });
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.user_oil_history_shoot_result2_first_iv:
                    // Both images open the same viewer with the full list; "INDEX" picks the photo
                    // shown first.
                    Intent intent = new Intent(getContext(), PictureShowFragmentActivity.class);
                    intent.putExtra(PictureSource.class.getName(), mLocalPictureList);
                    intent.putExtra("INDEX", 0);
                    ScreenLauncher.start(getContext(), intent);
                    break;
                case R.id.user_oil_history_shoot_result2_second_iv:
                    Intent intent2 = new Intent(getContext(), PictureShowFragmentActivity.class);
                    intent2.putExtra(PictureSource.class.getName(), mLocalPictureList);
                    intent2.putExtra("INDEX", 1);
                    ScreenLauncher.start(getContext(), intent2);
                    break;
                case R.id.user_oil_history_shoot_result2_location_ll:
                case R.id.user_oil_cost_history_shoot_result2_location_tv:
                    // Opens the station dialog as type 1, prefilled with the current station text;
                    // the onSureClick switch above branches on that type.
                    mCommonTextInputDialog.showDialog(1, 20, "加油站信息", "加油站名称", mLocationTv.getText().toString());
                    break;
                case R.id.user_oil_cost_history_shoot_result2_save_btn:
                    saveUserOilShoot();
                    // Finishes whether or not the saves succeeded; saveUserOilShoot reports no
                    // result.
                    UserOilCostShootResult2Activity.this.finish();
                    break;
            }
        }
    };

    /**
     * Order matters. The FuelCostRecord row is saved first and its id is stored on the record, then the record
     * is saved, then both pictures are linked to the record id. A non-positive id stops the later
     * steps, and rows already saved stay.
     */
    private void saveUserOilShoot() {
        // Ids and record time go on the record before getModel builds the cost row from it.
        mUserOilCostShoot.withUserId(mUserVehicle.getU_ID());
        mUserOilCostShoot.withVehicleId(mUserVehicle.getUV_ID());
        mUserOilCostShoot.withRecordTime(new Date());

        FuelCostRecord dataModel = getModel(mUserVehicle, mUserOilCostShoot);
        long ld_id = com.prirevan.gooddriver.f.e.OilCostRecordDao.addRecord(dataModel);
        if (ld_id > 0) {
            mUserOilCostShoot.withCostRecordLocalId(ld_id);

            // Runs only after the cost row id is set on the record, so the photo record points at
            // a saved cost row.
            long recordId = OilShootRecordDao.addRecord(mUserOilCostShoot);
            if (recordId > 0) {
                // Both pictures share recordId and keep the list order, first photo then second.
                RefuelPhoto userOilCostShootPictureFirst = new RefuelPhoto();
                userOilCostShootPictureFirst.withRecordLocalId(recordId);
                userOilCostShootPictureFirst.withLocalPath(mLocalPictureList.get(0).getLocalPath());

                RefuelPhoto userOilCostShootPictureSecond = new RefuelPhoto();
                userOilCostShootPictureSecond.withRecordLocalId(recordId);
                userOilCostShootPictureSecond.withLocalPath(mLocalPictureList.get(1).getLocalPath());

                com.prirevan.gooddriver.f.e.OilShootPictureDao.addPicture(userOilCostShootPictureFirst);
                com.prirevan.gooddriver.f.e.OilShootPictureDao.addPicture(userOilCostShootPictureSecond);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_oil_cost_shoot_result2);

        mUserVehicle = VehicleLookupUtils.getVehicleFromIntent(this);
        // setFrom copies the vehicle's settings into a new FuelSetting; getModel reads only this
        // copy.
        mUvsOil = new FuelSetting().setFrom(FuelSetting.forVehicle(getContext(), mUserVehicle));

        mLocalPictureList = (ArrayList<PictureSource>) getIntent().getSerializableExtra(PictureSource.class.getName());
        // Created before initView and initLocation because the dialog and the POI callback write
        // into it.
        mUserOilCostShoot = new RefuelPhotoRecord();

        initView();
        // Location starts after initView, so the POI callback always finds mLocationTv set.
        initLocation();
    }

    @Override
    protected void onDestroy() {
        // Stops location in case no fix came, then releases the POI search so no late result
        // reaches a destroyed screen.
        mBaiduLocationNowHelper.stopListener();
        mPoiSearch.destroy();
        super.onDestroy();
    }

}
