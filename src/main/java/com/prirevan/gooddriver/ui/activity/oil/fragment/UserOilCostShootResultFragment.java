/*
 * Shows the two refuel pictures passed in by start, finds the nearest gas station and lets the
 * user correct its name, then saves the refuel on submit. The constructor loads the vehicle, its
 * alarm settings and the picture list, then wires the views before starting location, because the
 * location callback writes to the station label. One location fix starts a nearby search, and the
 * first result fills both the label and mUserOilCostShoot. Submit writes an oil cost record, then
 * a shoot record that points to it, then two picture rows that point to the shoot record, and
 * closes the page.
 */
package com.prirevan.gooddriver.ui.activity.oil.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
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
import com.prirevan.gooddriver.database2.OilCostShootDao;
import com.prirevan.gooddriver.database2.OilCostShootSlaveDao;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.local.FuelGrade;
import com.prirevan.gooddriver.model.local.ValueHolder;
import com.prirevan.gooddriver.module.baidu.map.location.BaiduLocationNowHelper;
import com.prirevan.gooddriver.setting.vehicle.AlarmSettings;
import com.prirevan.gooddriver.capture.OilCostRecord;
import com.prirevan.gooddriver.capture.RefuelPicture;
import com.prirevan.gooddriver.capture.RefuelRecord;
import com.prirevan.gooddriver.image.BitmapLoadTask;
import com.prirevan.gooddriver.image.ImageParams;
import com.prirevan.gooddriver.image.UrlImageRequest;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.common.CommonTopFragmentActivity;
import com.prirevan.gooddriver.ui.activity.common.fragment.PictureShowMainFragment;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.dialog.BaseCommonInputDialog;
import com.prirevan.gooddriver.ui.dialog.CommonTextInputDialog;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 加油拍结果页面
 */
public class UserOilCostShootResultFragment extends VehicleCommonActivity.BaseVehicleFragment
{
    /**
     * Puts the vehicle id and the picture list into the intent that the fragment reads back in its
     * constructor; the list must hold at least two entries because both views and the save step
     * read indexes 0 and 1.
     */
    public static void start(Context context, int uv_id, ArrayList<ValueHolder> list)
    {
        Intent intent = VehicleCommonActivity.getVehicleIntent(context, UserOilCostShootResultFragment.class, uv_id);
        intent.putExtra(ValueHolder.class.getName(), list);
        CommonTopFragmentActivity.BaseCommonFragment.startFragment(context, CommonFragmentActivity.setNoScrollView(intent));
    }

    @Override
    protected CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        getHeadActivity().setTopView("加油拍结果");
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener
    {
        private USER_VEHICLE mVehicle;
        private AlarmSettings mUvsOil;
        private RefuelRecord mUserOilCostShoot;
        private ArrayList<ValueHolder> mLocalPictureList;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            super(inflater, container, savedInstanceState, R.layout.fragment_user_oil_cost_shoot_result);
            mVehicle = getVehicle();
            AlarmSettings uvsOil = new AlarmSettings();
            // The settings are read into a new AlarmSettings through copyFrom, and getModel later
            // reads the oil price, fill type and warning flag from it.
            uvsOil.copyFrom(AlarmSettings.load(getContext(), mVehicle));
            mUvsOil = uvsOil;
            Intent intent = getActivity().getIntent();
            mLocalPictureList = (ArrayList<ValueHolder>) intent.getSerializableExtra(ValueHolder.class.getName());
            mUserOilCostShoot = new RefuelRecord();
            // initView must run before initLocation because the POI callback reads mLocationTv,
            // which initView sets.
            initView();
            initLocation();
        }

        /**
         * 获取发布实体
         */
        private OilCostRecord getModel(USER_VEHICLE vehicle, RefuelRecord uoc)
        {
            // Fills a history record from the shoot record and the vehicle; the shoot record must
            // already have its user, vehicle, time and station set, which saveUserOilShoot does
            // before calling this.
            OilCostRecord model = new OilCostRecord();
            // 基本
            model.setUserId(uoc.getUserId());
            model.setVehicleId(uoc.getUV_ID());
            model.setTime(uoc.getRecordTime());
            model.setStation(uoc.getGasStations());
            model.setLatitude(uoc.getLatitude());
            model.setLongitude(uoc.getLongitude());
            // 油类型
            model.setGasType(vehicle.getUV_GAS());
            // 油价
            float gas_price = mUvsOil.getPressure();
            if (gas_price == 0)
            {
                gas_price = vehicle.getUV_OIL_PRICE();
                if (gas_price == 0)
                    gas_price = new FuelGrade(vehicle.getUV_GAS()).getCoefficient();
            }
            model.setGasPrice(gas_price);
            // 加油类型
            model.setFillType(mUvsOil.getFlag() ? 1 : 0);
            // 油量报警
            model.setWarningLight(mUvsOil.getWarnLight() ? 1 : 0);
            // 其它根据历史数据
            OilCostRecord ou = OilCostHistoryDao.getLastRecord(vehicle.getU_ID(), vehicle.getUV_ID());
            // Math.round turns a mileage of -0.6 into -1, so that case takes the zero branch,
            // while -0.4 rounds to 0 and does not. In the zero branch the cost is never set, so
            // the record keeps OilCostRecord's default cost.
            if (Math.round(vehicle.getUV_CURRENT_MILEAGE()) < 0 || ou == null)
            {// 里程异常
                model.setMileage(0f);
            }
            else
            {
                // Mileage and cost are copied unchanged from the vehicle's last history record.
                model.setMileage(ou.getMileage());
                model.setCost(ou.getCost());
            }
            return model;
        }

        private PoiSearch mPoiSearch;
        private BaiduLocationNowHelper mBaiduLocationNowHelper;

        private void initLocation()
        {
            mPoiSearch = PoiSearch.newInstance();
            // Only the plain POI result is handled; the detail and indoor callbacks are left empty
            // on purpose.
            mPoiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener()
            {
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

                @Override
                public void onGetPoiResult(PoiResult result)
                {
                    List<PoiInfo> allPoi = result.getAllPoi();
                    if (allPoi != null && allPoi.size() > 0)
                    {
                        mPoiInfo = allPoi.get(0);
                        String address = mPoiInfo.name;
                        String addressString = mLocationTv.getText().toString().trim();
                        // A late search result changes the label only when the label is empty or
                        // already shows the same name, so a name the user typed is not replaced.
                        if (TextUtils.isEmpty(addressString) || addressString.equals(address))
                        {
                            mUserOilCostShoot.setGasStations(address);
                            mUserOilCostShoot.setLatitude(mPoiInfo.location.latitude);
                            mUserOilCostShoot.setLongitude(mPoiInfo.location.longitude);
                            mLocationTv.setText(address);
                        }
                    }
                }
            });
            mBaiduLocationNowHelper = new BaiduLocationNowHelper(getContext());
            mBaiduLocationNowHelper.setOnMyLocationKnowListener(new BaiduLocationNowHelper.OnMyLocationKnowListener()
            {
                @Override
                public void onMyLocationKnow(BDLocation location)
                {
                    // Searches for the keyword within 2000 m, nearest first, so the first entry of
                    // the result is the closest station.
                    PoiNearbySearchOption searchOption = new PoiNearbySearchOption();
                    searchOption.keyword("加油站");
                    searchOption.location(BaiduLocationNowHelper.getPoint(location));
                    searchOption.radius(2000);
                    searchOption.sortType(PoiSortType.distance_from_near_to_far);
                    mPoiSearch.searchNearby(searchOption);
                    // The listener stops after the first fix, so the search runs once for each
                    // page.
                    mBaiduLocationNowHelper.stopListener();
                }
            });
            mBaiduLocationNowHelper.startListener();
        }

        private TextView mLocationTv;
        private CommonTextInputDialog mCommonTextInputDialog;

        private void initView()
        {
            ImageView iv1 = (ImageView) findViewById(R.id.user_oil_cost_shoot_result_iv_1);
            ImageView iv2 = (ImageView) findViewById(R.id.user_oil_cost_shoot_result_iv_2);
            mLocationTv = (TextView) findViewById(R.id.user_oil_cost_shoot_result_location);
            Button submitBtn = (Button) findViewById(R.id.user_oil_cost_shoot_result_submit);

            iv1.setOnClickListener(this);
            iv2.setOnClickListener(this);
            mLocationTv.setOnClickListener(this);
            submitBtn.setOnClickListener(this);

            // Both pictures load from their local file paths, which are stored in each
            // ValueHolder's name.
            ImageParams request = new UrlImageRequest(null);
            request.setFilePath(mLocalPictureList.get(0).getName());
            request.setSampleSize(R.drawable.common_empty);
            BitmapLoadTask.load(request, iv1);

            request = new UrlImageRequest(null);
            request.setFilePath(mLocalPictureList.get(1).getName());
            request.setSampleSize(R.drawable.common_empty);
            BitmapLoadTask.load(request, iv2);

            mCommonTextInputDialog = new CommonTextInputDialog(getContext());
            mCommonTextInputDialog.setOnSureClickListener(new BaseCommonInputDialog.OnSureClickListener<String>()
            {
                @Override
                public void onSureClick(int requestCode, String value)
                {
                    switch (requestCode)
                    {
                        case REQUEST_CODE_GAS_STATION:
                            // If the typed name matches the nearest POI, its coordinates are kept.
                            // Any other name sets the coordinates to 0, because they belong to no
                            // known place.
                            if (mPoiInfo != null && mPoiInfo.name.equals(value.trim()))
                            {
                                mUserOilCostShoot.setGasStations(mPoiInfo.name);
                                mUserOilCostShoot.setLatitude(mPoiInfo.location.latitude);
                                mUserOilCostShoot.setLongitude(mPoiInfo.location.longitude);
                                mLocationTv.setText(mPoiInfo.name);
                            }
                            else
                            {
                                mUserOilCostShoot.setGasStations(value.trim());
                                mUserOilCostShoot.setLatitude(0d);
                                mUserOilCostShoot.setLongitude(0d);
                                mLocationTv.setText(value.trim());
                            }
                            break;
                    }
                }
            });
        }

        private void saveUserOilShoot()
        {
            // Sets user, vehicle and time here because getModel copies them into the history
            // record.
            mUserOilCostShoot.setUserId(mVehicle.getU_ID());
            mUserOilCostShoot.setVehicleId(mVehicle.getUV_ID());
            mUserOilCostShoot.setRecordTime(new Date());
            // Each insert needs the id from the one before it: the history id becomes the shoot
            // record's extra id, and the shoot id becomes each picture's sync id. A non-positive
            // id stops the chain, so no linked rows are written after a failed insert.
            long oilRecordId = OilCostHistoryDao.addRecord(getModel(mVehicle, mUserOilCostShoot));
            if (oilRecordId > 0)
            {
                mUserOilCostShoot.setExtraId(oilRecordId);
                long userOilShootId = OilCostShootDao.insert(mUserOilCostShoot);
                if (userOilShootId > 0)
                {// 保存图片
                    RefuelPicture userOilCostShootPicture1 = new RefuelPicture();
                    userOilCostShootPicture1.setSyncId(userOilShootId);
                    // Each picture row stores the local file path in its description field.
                    userOilCostShootPicture1.setDescription(mLocalPictureList.get(0).getName());
                    RefuelPicture userOilCostShootPicture2 = new RefuelPicture();
                    userOilCostShootPicture2.setSyncId(userOilShootId);
                    userOilCostShootPicture2.setDescription(mLocalPictureList.get(1).getName());
                    OilCostShootSlaveDao.insert(userOilCostShootPicture1);
                    OilCostShootSlaveDao.insert(userOilCostShootPicture2);
                }
            }
        }

        private PoiInfo mPoiInfo;

        private static final int REQUEST_CODE_GAS_STATION = 1;

        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.user_oil_cost_shoot_result_iv_1:
                    PictureShowMainFragment.start(getContext(), mLocalPictureList, 0);
                    break;
                case R.id.user_oil_cost_shoot_result_iv_2:
                    PictureShowMainFragment.start(getContext(), mLocalPictureList, 1);
                    break;
                case R.id.user_oil_cost_shoot_result_location:
                    // The dialog opens already filled with the current label text, and its answer
                    // comes back through onSureClick under REQUEST_CODE_GAS_STATION.
                    mCommonTextInputDialog.showDialog(REQUEST_CODE_GAS_STATION, 20, "加油站信息", "加油站名称", mLocationTv.getText().toString());
                    break;
                case R.id.user_oil_cost_shoot_result_submit:
                    // The save runs on the click thread and the page closes afterwards whatever
                    // the save returned.
                    saveUserOilShoot();
                    finish();
                    break;
            }
        }

        @Override
        protected void onDestroy()
        {
            // Stops location updates and releases the search instance so that no callback reaches
            // the views after teardown.
            mBaiduLocationNowHelper.stopListener();
            mPoiSearch.destroy();
            super.onDestroy();
        }
    }
}
