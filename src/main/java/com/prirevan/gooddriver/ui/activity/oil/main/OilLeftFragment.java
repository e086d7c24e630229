/*
 * Shows a vehicle's fuel page: a running summary (mileage, average consumption, costs, litres,
 * fill count), the day's reference price and the user's own editable price, read from local stores
 * and the vehicle's own settings. The constructor loads a copy of the vehicle's AlarmSettings into
 * mUvsOil and wires the header and views. onStart then runs the Baidu location helper until the
 * first valid fix. That fix is saved as a GasStationInfo and starts a nearby search that names the
 * closest station. Each onShow reloads local records, and picture-capture clicks go to a lazily
 * created ShootHandler whose permission and activity results are passed back to it.
 */
package com.prirevan.gooddriver.ui.activity.oil.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.session.DisplayFormatter;
import com.prirevan.gooddriver.f.drivesetting.AbstractRecord;
import com.prirevan.gooddriver.setting.vehicle.AlarmSettings;
import com.prirevan.gooddriver.gps.GeoPoint;
import com.prirevan.gooddriver.cache.user.OilStore;
import com.prirevan.gooddriver.database2.OilCostHistoryDao;
import com.prirevan.gooddriver.database2.OilCostShootDao;
import com.prirevan.gooddriver.capture.GasStationInfo;
import com.prirevan.gooddriver.capture.SensorStatistics;
import com.prirevan.gooddriver.net.task.AddOilPriceHistoryTask;
import com.prirevan.gooddriver.task.IntTask;
import com.prirevan.gooddriver.net.callback.SilentToastTaskListener;
import com.prirevan.gooddriver.util.NumberFormatter;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.model.bean.USER_OIL_PRICE_HISTORY;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.local.FuelGrade;
import com.prirevan.gooddriver.module.baidu.map.location.BaiduLocationNowHelper;
import com.prirevan.gooddriver.tool.NoOpLogger;
import com.prirevan.gooddriver.tool.PermissionRequester;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.oil.fragment.OilCostSettingFragment;
import com.prirevan.gooddriver.ui.activity.oil.fragment.UserOilCostHistoryDetailFragment;
import com.prirevan.gooddriver.ui.activity.oil.fragment.UserOilCostShootHistoryListFragment;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.dialog.BaseCommonInputDialog;
import com.prirevan.gooddriver.ui.dialog.CommonFloatInputDialog;

import java.util.Date;
import java.util.List;

public class OilLeftFragment extends BaseUserOilCostFragment
{
    /**
     * Builds the fragment through bindVehicle, so getVehicle() in the view class resolves the
     * vehicle with this id.
     */
    public static Fragment newInstance(int vehicleId)
    {
        return new OilLeftFragment().bindVehicle(vehicleId);
    }

    @Override
    protected BaseOilCostFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Sends every start-for-result request, including the one from the ShootHandler's toCapture,
     * through the base class's child-fragment path instead of the plain Fragment one.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode)
    {
        super.startActivityForResultByChildFragment(intent, requestCode);
    }

    /**
     * Returns a new span on each call because one span object can hold only one range in a
     * Spannable, and each text needs its own value and unit spans; true makes the size 12 dip.
     */
    private static AbsoluteSizeSpan getUnitAbsoluteSizeSpan()
    {
        return new AbsoluteSizeSpan(12, true);
    }

    /**
     * The 36 dip size used for the number part of every summary value; a fresh instance each call
     * for the same reason as the unit span.
     */
    private static AbsoluteSizeSpan getValueAbsoluteSizeSpan()
    {
        return new AbsoluteSizeSpan(36, true);
    }

    /**
     * Holds all widgets and state of the page. Lifecycle, click, permission and activity-result
     * callbacks reach it through the base view class.
     */
    private class FragmentView extends BaseOilCostFragmentView implements View.OnClickListener
    {
        private View mAddRecordView;

        /**
         * Live only until the first valid fix, then set to null, so onStart and onStop stop
         * touching it after that.
         */
        private BaiduLocationNowHelper mBaiduLocationNowHelper;

        /**
         * Created lazily on the first fix and released in onDestroy.
         */
        private PoiSearch mPoiSearch;

        private TextView mUndoTextView;

        private CommonFloatInputDialog mCommonFloatInputDialog;

        private View mShootTextView;

        /**
         * Created on the first capture click and dropped when its onActivityResult returns false,
         * so the next click starts a fresh handler.
         */
        private ShootHandler mShootHandler;

        /**
         * Java runs this initializer right after the super constructor returns, so the vehicle is
         * known before the constructor body loads AlarmSettings for it.
         */
        private USER_VEHICLE mVehicle = getVehicle();

        /**
         * Set by the first location fix. The nearby-search callback later adds the closest station
         * name and saves it again.
         */
        private GasStationInfo mLocation;

        private TextView mOilInfoTextView;

        private TextView mUpdateTimeTextView;

        private TextView mOilPriceTextView;

        private TextView mMyOilPriceTextView;

        private TextView mMyOilTypeTextView;

        private View mModifyPriceTextView;
        private TextView mAvgCostTextView;

        private TextView mMileageTextView;

        private TextView mCostTextView;

        private TextView mAvgFuelTextView;
        private TextView mSumCountTextView;

        private TextView mSumOilTextView;
        /**
         * The user's own price and fuel type, read through getPressure and
         * getAlarmThresholdString; edited by the price dialog and uploaded from there.
         */
        private AlarmSettings mUvsOil;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            super(inflater, container, savedInstanceState, R.layout.fragment_oil_left);

            AlarmSettings uvsSettings = new AlarmSettings();
            // Works on a fresh AlarmSettings filled from the loaded one, and later edits go to
            // this copy before uploadVehicle sends it.
            uvsSettings.copyFrom(AlarmSettings.load(getContext(), mVehicle));
            mUvsOil = uvsSettings;

            // Header first, then views. initView registers the location listener, but the fix only
            // arrives after onStart starts it.
            initHead();

            initView();
        }

        private void initHead()
        {
            getHeadActivity().setTopView("加油管理", "设置", true);

            // Reads the vehicle again so the settings click below opens the settings screen for
            // the current vehicle id.
            mVehicle = getVehicle();
            getHeadActivity().getRightTextView().setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    VehicleCommonActivity.toVehicleActivity(v.getContext(), OilCostSettingFragment.class, mVehicle.getUV_ID());
                }
            });
        }

        private void initView()
        {
            mUndoTextView = (TextView) findViewById(R.id.fragment_oil_left_UNTREATED_ORDER_TV);
            mUndoTextView.setVisibility(View.GONE);

            mAddRecordView = findViewById(R.id.fragment_oil_left_ADD_OIL_RECORD_TV);
            mShootTextView = findViewById(R.id.fragment_oil_left_SHOOT_TV);

            mOilInfoTextView = (TextView) findViewById(R.id.fragment_oil_left_OIL_INFO_TV);
            mUpdateTimeTextView = (TextView) findViewById(R.id.fragment_oil_left_UPDATE_TIME_TV);
            mOilPriceTextView = (TextView) findViewById(R.id.fragment_oil_left_OIL_PRICE_TV);

            mMyOilPriceTextView = (TextView) findViewById(R.id.fragment_oil_left_MY_OIL_PRICE_TV);
            mMyOilTypeTextView = (TextView) findViewById(R.id.fragment_oil_left_MY_OIL_TYPE_TV);
            mModifyPriceTextView = findViewById(R.id.fragment_oil_left_MODIFY_PRICE_TV);

            mMileageTextView = (TextView) findViewById(R.id.fragment_oil_left_MILEAGE_TV);
            mAvgFuelTextView = (TextView) findViewById(R.id.fragment_oil_left_AVG_FUEL_TV);
            mCostTextView = (TextView) findViewById(R.id.fragment_oil_left_COST_TV);
            mAvgCostTextView = (TextView) findViewById(R.id.fragment_oil_left_AVG_COST_TV);
            mSumOilTextView = (TextView) findViewById(R.id.fragment_oil_left_SUM_OIL_TV);
            mSumCountTextView = (TextView) findViewById(R.id.fragment_oil_left_SUM_COUNT_TV);

            mUndoTextView.setOnClickListener(this);
            mAddRecordView.setOnClickListener(this);
            mShootTextView.setOnClickListener(this);

            mModifyPriceTextView.setOnClickListener(this);

            mBaiduLocationNowHelper = new BaiduLocationNowHelper(getContext());
            mBaiduLocationNowHelper.setOnMyLocationKnowListener(new BaiduLocationNowHelper.OnMyLocationKnowListener()
            {
                @Override
                public void onMyLocationKnow(BDLocation bdLocation)
                {
                    // Stops listening on every callback, even an invalid one. Such a callback
                    // returns early and leaves the helper set, so the next onStart listens again.
                    mBaiduLocationNowHelper.stopListener();

                    if (!BaiduLocationNowHelper.isLocation(bdLocation)) return;

                    //只获取一次定位
                    mBaiduLocationNowHelper = null;

                    final GasStationInfo costLocation = new GasStationInfo();
                    costLocation.setUserId(mVehicle.getU_ID());
                    costLocation.setVehicleId(mVehicle.getUV_ID());
                    costLocation.setProvince(bdLocation.getProvince());
                    costLocation.setAddress(BaiduLocationNowHelper.formatAddress(bdLocation));
                    costLocation.setLatLng(new GeoPoint(bdLocation.getLatitude(), bdLocation.getLongitude()));
                    setLocation(costLocation);
                    // Saves the location on a separate thread so the OilStore write does not run
                    // in the location callback.
                    new Thread()
                    {
                        @Override
                        public void run()
                        {
                            OilStore.saveOilLocation(costLocation);
                        }
                    }.start();

                    // The search object is reused if one already exists, so the listener below is
                    // attached once.
                    if (mPoiSearch == null)
                    {
                        mPoiSearch = PoiSearch.newInstance();
                        mPoiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener()
                        {
                            @Override
                            public void onGetPoiResult(PoiResult poiResult)
                            {
                                if (poiResult != null)
                                {
                                    List<PoiInfo> poiInfos = poiResult.getAllPoi();
                                    // Results come sorted nearest first, so the loop takes the
                                    // first entry with a name and stops. For example, if the first
                                    // result has a null name and the second is a named station,
                                    // the second name is stored.
                                    if (poiInfos != null && poiInfos.size() > 0)
                                    {
                                        for (PoiInfo info : poiInfos)
                                            if (info.name != null)
                                            {
                                                // Guards against mLocation being null, although
                                                // setLocation has already set it above before the
                                                // search runs.
                                                if (mLocation != null)
                                                {
                                                    mLocation.setGasStation(info.name);
                                                    // Saves the location again, now with the station
                                                    // name, again off the callback thread.
                                                    new Thread()
                                                    {
                                                        @Override
                                                        public void run()
                                                        {
                                                            OilStore.saveOilLocation(mLocation);
                                                        }
                                                    }.start();
                                                }
                                                break;
                                            }
                                    }
                                }
                            }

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
                        });
                    }

                    // Searches with the keyword for gas stations within a 2000 metre radius of the
                    // fix, nearest first, which the result loop above relies on.
                    PoiNearbySearchOption nearbySearchOption = new PoiNearbySearchOption();
                    nearbySearchOption.keyword("加油站");
                    nearbySearchOption.location(BaiduLocationNowHelper.getPoint(bdLocation));
                    nearbySearchOption.radius(2000);
                    nearbySearchOption.sortType(PoiSortType.distance_from_near_to_far);
                    mPoiSearch.searchNearby(nearbySearchOption);
                }
            });
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data)
        {
            super.onActivityResult(requestCode, resultCode, data);

            // Passes the result to an active ShootHandler. A false return means its flow is done,
            // so the reference is dropped.
            if (mShootHandler != null && !mShootHandler.onActivityResult(requestCode, resultCode, data))
                mShootHandler = null;
        }

        @Override
        public void onClick(View v)
        {
            // Dispatches by identity against the four views registered in initView; any other view
            // does nothing.
            if (v == mUndoTextView)
            {
                // The notice view lists picture records not yet filled in for this vehicle.
                UserOilCostShootHistoryListFragment.start(getContext(), mVehicle.getUV_ID());
            } else if (v == mAddRecordView)
            {
                // Opens an empty record form for this vehicle; null is passed for the record
                // argument.
                UserOilCostHistoryDetailFragment.start(getContext(), mVehicle.getUV_ID(), null);
            } else if (v == mShootTextView)
            {
                // Reuses an existing handler so a flow in progress keeps its state between clicks.
                if (mShootHandler == null)
                    mShootHandler = new ShootHandler(getContext())
                    {
                        @Override
                        protected int getVehicleId()
                        {
                            return mVehicle.getUV_ID();
                        }

                        @Override
                        protected void onRequestPermission(String[] permissions, int requestCode)
                        {
                            // Permission requests go through the common fragment, and the answer
                            // returns via onRequestPermissionsResult below.
                            PermissionRequester.requestPermissions(getCommonFragment(), permissions, requestCode);
                        }

                        @Override
                        protected void toCapture(Intent intent, int requestCode)
                        {
                            OilLeftFragment.this.startActivityForResult(intent, requestCode);
                        }
                    };
                mShootHandler.start();
            }else if(v==mModifyPriceTextView){
                // The dialog and its listener are built once and reused for later price edits.
                if(mCommonFloatInputDialog==null){
                    mCommonFloatInputDialog = new CommonFloatInputDialog(getContext());
                    mCommonFloatInputDialog.setOnSureClickListener(new BaseCommonInputDialog.OnSureClickListener<Float>()
                    {
                        @Override
                        public void onSureClick(int requestCode, Float value)
                        {
                            // Only answers for the price request code; other codes from this
                            // dialog are ignored.
                            if(REQUEST_CODE_PRICE==requestCode){
                                // An entry of 0 means use the default price, taken here from the
                                // vehicle's UV_OIL_PRICE.
                                if(value==0f){
                                    if(provincePrice!=null){
                                        provincePrice.getRate();
                                        throw null;
                                    }
                                    value = mVehicle.getUV_OIL_PRICE();
                                }

                                // Skips the display update, upload and history save when the
                                // entered price equals the stored one. For example, entering the
                                // current price again changes nothing.
                                if(mUvsOil.getPressure() != value){
                                    // Refreshes the text before the setter; it is passed the new
                                    // value directly, so the order does not affect what is shown.
                                    setMyOilInfo(mUvsOil.getAlarmThresholdString(),value);
                                    mUvsOil.setPressure(value);
                                    mUvsOil.uploadVehicle(getContext(), mVehicle);
                                    // Must run after setPressure because the history record reads
                                    // the price from mUvsOil.
                                    saveOilCostPrice();
                                }

                            }
                        }
                    });
                }
                // Opens the dialog pre-filled with the current own price, tagged with
                // REQUEST_CODE_PRICE so onSureClick can match it.
                mCommonFloatInputDialog.showDialog(REQUEST_CODE_PRICE, 5, "油价", "油价(输入0使用默认油价)", mUvsOil.getPressure());
            }
        }

        /**
         * Request code that ties the float dialog's callback to the price edit.
         */
        private static final int REQUEST_CODE_PRICE = 0x0a;

        /**
         * Records the just-set own price and fuel type, with the current time and the user and
         * vehicle ids, as a price-history entry sent by AddOilPriceHistoryTask.
         */
        private void saveOilCostPrice(){
            USER_OIL_PRICE_HISTORY price = new USER_OIL_PRICE_HISTORY();
            price.setUOPH_TIME(new Date());
            price.setUOPH_GAS_PRICE(mUvsOil.getPressure());
            price.setUOPH_GAS_TYPE(mUvsOil.getAlarmThresholdString());
            price.setU_ID(mVehicle.getU_ID());
            price.setUV_ID(mVehicle.getUV_ID());
            new AddOilPriceHistoryTask(price).start(new SilentToastTaskListener()
            {
                @Override
                public boolean isCancel()
                {
                    // Reports the task as cancelled once the host is finishing.
                    return isFinishing();
                }

                @Override
                public void onSucceed(Object o)
                {
                    // Shows the "price changed" toast on success.
                    MessageHelper.showToast("修改油价成功");
                }
            });
        }

        @Override
        protected void onDestroy()
        {
            super.onDestroy();

            // Releases the Baidu search object, and the null check makes a second destroy
            // harmless.
            if (mPoiSearch != null)
            {
                mPoiSearch.destroy();
                mPoiSearch = null;
            }
        }

        @Override
        void onPageSelected(int position)
        {
            // The header title and settings button belong to page 0 only, so they are hidden on
            // every other page.
            int visibility = position == 0 ? View.VISIBLE : View.GONE;
            getHeadActivity().getCenterTextView().setVisibility(visibility);
            getHeadActivity().getRightTextView().setVisibility(visibility);
            // Returning to page 0 refreshes the summary, so records added on other pages show up.
            if (position == 0) loadOilSummary();
        }

        @Override
        protected void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
        {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);

            // Forwards permission results only while a capture flow exists.
            if (mShootHandler != null)
                mShootHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

        @Override
        protected void onShow()
        {
            super.onShow();

            // Reloads all local data each time the page is shown, not only on creation.
            loadLocalRecord();
        }

        @Override
        protected void onStart()
        {
            super.onStart();

            // Location runs only between start and stop, and only until the first valid fix clears
            // the helper.
            if (mBaiduLocationNowHelper != null)
                mBaiduLocationNowHelper.startListener();
        }

        @Override
        protected void onStop()
        {
            super.onStop();

            if (mBaiduLocationNowHelper != null)
                mBaiduLocationNowHelper.stopListener();
        }

        /**
         * Counts unsynced picture records for this user and vehicle in doInBackground, then passes
         * the count to setUntreatedOrder in onPostExecute.
         */
        private void loadUntreatedOrder()
        {
            new IntTask()
            {
                @Override
                protected int doInBackground()
                {
                    return OilCostShootDao.countUnsynced(mVehicle.getU_ID(), mVehicle.getUV_ID());
                }

                @Override
                protected void onPostExecute(int integer)
                {
                    setUntreatedOrder(integer);
                }
            }.execute();
        }

        /**
         * Queries the DAO on the calling thread and unpacks one SensorStatistics whose fields
         * carry different figures. Min is mileage, avg is consumption, max is total cost, start is
         * average cost, end is litres added, and count is number of fills. A null result shows all
         * zeros.
         */
        private void loadOilSummary()
        {
            SensorStatistics statistics = OilCostHistoryDao.getUserOilSummary(mVehicle.getU_ID(), mVehicle.getUV_ID());
            float mileage = statistics == null ? 0 : statistics.getMinValue();
            float avgFuel = statistics == null ? 0 : statistics.getAvgValue();
            float cost = statistics == null ? 0 : statistics.getMaxValue();
            float avgCost = statistics == null ? 0 : statistics.getStartValue();
            float addOil = statistics == null ? 0 : statistics.getEndValue();
            int addOilCount = statistics == null ? 0 : statistics.getCount();

            setMileage(mileage);
            setAvgFuel(avgFuel);
            setCost(cost);
            setAvgCost(avgCost);
            setAddOil(addOil);
            setAddOilCount(addOilCount);
        }

        private AbstractRecord provincePrice;

        /**
         * Refreshes the notice count, the summary, the reference-price block and the own-price
         * block in that order.
         */
        private void loadLocalRecord()
        {
            loadUntreatedOrder();
            loadOilSummary();

            String province = mVehicle.getUV_PROVINCE();
            GasStationInfo location = OilStore.getOilLocation(mVehicle.getUV_ID());
            // A province from the saved location, when present and different, replaces the
            // vehicle's. For example, a vehicle set to one province but located in another shows
            // the located province and updates the in-memory vehicle to match.
            if (location != null)
            {
                String lProvince = location.getProvince();
                if (lProvince != null && !lProvince.equals(mVehicle.getUV_PROVINCE()))
                {
                    province = lProvince;
                    mVehicle.setUV_PROVINCE(province);
                }
            }

            FuelGrade fuelGrade = new FuelGrade(mVehicle.getUV_GAS());
            NoOpLogger.log("provincePrice未赋值");
            if (provincePrice != null) {
                provincePrice.getDate();
                throw null;
            }

            // The reference price and its date come from the vehicle record; a null date hides the
            // date line in setOilInfo.
            float oilPrice = mVehicle.getUV_OIL_PRICE();
            Date updateTime = mVehicle.getUV_OIL_PRICE_DATE();
            setOilInfo(province, fuelGrade.getDisplayName(), updateTime, oilPrice);

            // Own price and type come from the copied settings, so an edit made in the dialog
            // stays visible after reloads.
            setMyOilInfo(mUvsOil.getAlarmThresholdString(),mUvsOil.getPressure());
        }

        /**
         * Large number followed by a small "L". For example, if the formatted text is "35.5",
         * chars 0..4 get 36 dip and char 4..5 gets 12 dip.
         */
        private void setAddOil(float oil)
        {
            String oilString = DisplayFormatter.formatPrecise(oil);
            SpannableString addOil = new SpannableString(oilString + "L");
            addOil.setSpan(getValueAbsoluteSizeSpan(), 0, oilString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            addOil.setSpan(getUnitAbsoluteSizeSpan(), oilString.length(), addOil.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mSumOilTextView.setText(addOil);
        }

        /**
         * Fill count with a small "times" suffix, split at the length of the digit string.
         */
        private void setAddOilCount(int count)
        {
            String countString = String.valueOf(count);
            SpannableString addOil = new SpannableString(countString + "次");
            addOil.setSpan(getValueAbsoluteSizeSpan(), 0, countString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            addOil.setSpan(getUnitAbsoluteSizeSpan(), countString.length(), addOil.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mSumCountTextView.setText(addOil);
        }

        /**
         * Average cost uses formatSignificant, unlike the total cost, and gets a small currency
         * suffix.
         */
        private void setAvgCost(float cost)
        {
            String costString = DisplayFormatter.formatSignificant(cost);
            SpannableString avgCost = new SpannableString(costString + "元");
            avgCost.setSpan(getValueAbsoluteSizeSpan(), 0, costString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            avgCost.setSpan(getUnitAbsoluteSizeSpan(), costString.length(), avgCost.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mAvgCostTextView.setText(avgCost);
        }

        /**
         * Consumption uses formatRounded, and the whole "L/100Km" suffix gets the unit size.
         */
        private void setAvgFuel(float avgFuel)
        {
            String fuelString = DisplayFormatter.formatRounded(avgFuel);
            SpannableString avgFuelSpanStr = new SpannableString(fuelString + "L/100Km");
            avgFuelSpanStr.setSpan(getValueAbsoluteSizeSpan(), 0, fuelString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            avgFuelSpanStr.setSpan(getUnitAbsoluteSizeSpan(), fuelString.length(), avgFuelSpanStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mAvgFuelTextView.setText(avgFuelSpanStr);
        }

        /**
         * Total cost uses formatPrecise, with the currency unit in small text.
         */
        private void setCost(float cost)
        {
            String costString = DisplayFormatter.formatPrecise(cost);
            SpannableString costSpanStr = new SpannableString(costString + "元");
            costSpanStr.setSpan(getValueAbsoluteSizeSpan(), 0, costString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            costSpanStr.setSpan(getUnitAbsoluteSizeSpan(), costString.length(), costSpanStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mCostTextView.setText(costSpanStr);
        }

        /**
         * Only stores the reference. Saving happens in the location callback that calls this.
         */
        private void setLocation(GasStationInfo location)
        {
            mLocation = location;
        }

        /**
         * Mileage with a small "Km" suffix, split where the formatted number ends.
         */
        private void setMileage(float mileage)
        {
            String mileageString = DisplayFormatter.formatPrecise(mileage);
            SpannableString mileageSpanStr = new SpannableString(mileageString + "Km");
            mileageSpanStr.setSpan(getValueAbsoluteSizeSpan(), 0, mileageString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mileageSpanStr.setSpan(getUnitAbsoluteSizeSpan(), mileageString.length(), mileageSpanStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mMileageTextView.setText(mileageSpanStr);
        }

        /**
         * The label "my price" is exactly four characters, so 0..4 gets 15 dip and the grade name
         * after it 10 dip. The price follows the same value and unit split as the summary fields.
         */
        private void setMyOilInfo(String oilType,float priceF){
            SpannableString oilType_String = new SpannableString("我的油价"+new FuelGrade(oilType).getDisplayName());
            oilType_String.setSpan(new AbsoluteSizeSpan(15, true), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            oilType_String.setSpan(new AbsoluteSizeSpan(10, true), 4, oilType_String.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mMyOilTypeTextView.setText(oilType_String);

            String priceString = NumberFormatter.formatShortest2(priceF);
            SpannableString price_String = new SpannableString(priceString + "元");
            price_String.setSpan(getValueAbsoluteSizeSpan(), 0, priceString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            price_String.setSpan(getUnitAbsoluteSizeSpan(), priceString.length(), price_String.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mMyOilPriceTextView.setText(price_String);
        }

        /**
         * The label "today's price" is four characters after the province, so the large span ends
         * at province length + 4. A null province becomes "" so the span stays at 0..4.
         */
        private void setOilInfo(String province, String oilType, Date updateTime, float priceF)
        {
            if (province == null) province = "";
            SpannableString oilInfo = new SpannableString(province + "今日油价" + oilType);
            oilInfo.setSpan(new AbsoluteSizeSpan(15, true), 0, province.length() + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            oilInfo.setSpan(new AbsoluteSizeSpan(10, true), province.length() + 4, oilInfo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mOilInfoTextView.setText(oilInfo);

            if (updateTime == null)
            {
                mUpdateTimeTextView.setVisibility(View.GONE);
            } else
            {
                mUpdateTimeTextView.setVisibility(View.VISIBLE);
                mUpdateTimeTextView.setText("更新日期" + DateUtils.formatDate(updateTime, "yyyy-MM-dd"));
            }

            String priceString = NumberFormatter.formatShortest2(priceF);
            SpannableString price = new SpannableString(priceString + "元");
            // The reference price uses a larger 48 dip number than the 36 dip used elsewhere, with
            // the same 12 dip unit.
            price.setSpan(new AbsoluteSizeSpan(48, true), 0, priceString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            price.setSpan(new AbsoluteSizeSpan(12, true), priceString.length(), price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mOilPriceTextView.setText(price);
        }

        /**
         * Zero or negative counts hide the notice.
         */
        private void setUntreatedOrder(int count)
        {
            if (count <= 0)
                mUndoTextView.setVisibility(View.GONE);
            else
            {
                String countString = count + "";
                // The prefix before "(" is two characters, so the red span from 2 to length + 4
                // covers the brackets and the digits. For count 12 the text holds "(12)" at
                // indices 2..6.
                SpannableString suffix = new SpannableString("您有(" + countString + ")条随手拍还未填写");
                suffix.setSpan(new ForegroundColorSpan(0xffff0000), 2, countString.length() + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mUndoTextView.setText(suffix);
                mUndoTextView.setVisibility(View.VISIBLE);
            }
        }
    }
}
