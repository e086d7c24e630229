/*
 * Shows a vehicle's fuel-management screen: a banner with the count of unsynced photo records, the
 * province's fuel price next to the user's own price, and totals from the fuel cost records
 * (distance, consumption, cost, litres, refuel count). The fragment must be created with
 * newInstance, because the inner FragmentView reads that vehicle id in its constructor to load the
 * vehicle and its fuel setting. Each show reloads everything through loadLocalRecord, while
 * onRefresh only recomputes the totals. A single successful Baidu location fix stores a
 * LastGasStation record, and a nearby POI search then names it after the closest gas station.
 * Changing the price in the dialog saves it locally and posts a price-history request.
 */
package com.prirevan.gooddriver.ui.activity.oil;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.b.NumberTextFormatter;
import com.prirevan.gooddriver.b.VehicleLookupUtils;
import com.prirevan.gooddriver.f.b.OilLocationDao;
import com.prirevan.gooddriver.f.e.OilShootRecordDao;
import com.prirevan.gooddriver.g.a.IntResultTask;
import com.prirevan.gooddriver.g.c.LastGasStation;
import com.prirevan.gooddriver.g.c.FuelCostTotals;
import com.prirevan.gooddriver.g.d.a.DefaultRequestCallback;
import com.prirevan.gooddriver.g.d.AddOilPriceRequest;
import com.prirevan.gooddriver.h.ScreenLauncher;
import com.prirevan.gooddriver.i.DecimalFormatUtils;
import com.prirevan.gooddriver.model.a.a.c.FuelSetting;
import com.prirevan.gooddriver.model.a.c;
import com.prirevan.gooddriver.model.bean.USER_OIL_PRICE_HISTORY;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.local.VehicleFuelGrade;
import com.prirevan.gooddriver.module.baidu.map.location.BaiduLocationNowHelper;
import com.prirevan.gooddriver.ui.activity.oil.fragment.OilCostSettingFragment;
import com.prirevan.gooddriver.ui.activity.vehicle.common.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.dialog.BaseCommonInputDialog;
import com.prirevan.gooddriver.ui.dialog.CommonFloatInputDialog;
import com.prirevan.gooddriver.ui.fragment.StatFragment;

import java.util.Date;
import java.util.List;

public class UserOilCostHistoryIndex2Fragment extends StatFragment
{
    /**
     * Returns a new 36sp span on every call, because setting one span object twice on the same
     * Spannable only moves it; the value part and the unit part each need their own instance.
     */
    private static AbsoluteSizeSpan getValueAbsoluteSizeSpan()
    {
        return new AbsoluteSizeSpan(36, true);
    }

    /**
     * The 12sp counterpart for unit suffixes such as Km, L and 元, paired with the 36sp value span
     * in each of the six statistic setters and in the own-price line.
     */
    private static AbsoluteSizeSpan getUnitAbsoluteSizeSpan()
    {
        return new AbsoluteSizeSpan(12, true);
    }

    /**
     * @param uv_id 车辆ID
     */
    public static UserOilCostHistoryIndex2Fragment newInstance(int uv_id)
    {
        // The id is stored under "UV_ID", the only argument key FragmentView reads; creating the
        // fragment any other way leaves getArguments() null and the FragmentView constructor
        // fails.
        UserOilCostHistoryIndex2Fragment mFragment = new UserOilCostHistoryIndex2Fragment();
        Bundle mBundle = new Bundle();
        mBundle.putInt("UV_ID", uv_id);
        mFragment.setArguments(mBundle);
        return mFragment;
    }

    @Override
    protected CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // FragmentView holds all the screen logic; the outer fragment only creates it and forwards
        // onRefresh to it.
        return new FragmentView(inflater, container, savedInstanceState);
    }

    public void onRefresh()
    {
        // The view can be null here, as the check shows, and in that case the refresh is ignored
        // rather than kept for later.
        FragmentView mFragmentView = (FragmentView) getCommonFragmentView();
        if (mFragmentView != null)
            mFragmentView.onRefresh();
    }

    private class FragmentView extends CommonTopFragmentView implements View.OnClickListener
    {
        /**
         * Passed to showDialog and checked again in the sure callback, so only answers to the
         * price prompt change the price.
         */
        private static final int REQUEST_CODE_PRICE = 10;
        private USER_VEHICLE mUserVehicle;
        /**
         * The user's own fuel grade and price; setMyOilInfo and saveOilCostPrice read it, and only
         * the price dialog writes it, persisting the change with save.
         */
        private FuelSetting mUvsOil;

        private TextView mUntreatedRecordTv;
        private TextView mAddRecordTv;
        private TextView mShootTv;

        private TextView mOilInfoTv;
        private TextView mUpdateTimeTv;
        private TextView mOilPriceTv;

        private TextView mOilTypeTv;
        private TextView mMyOilPriceTv;
        private TextView mModifyPriceBtn;

        private TextView mTotalKilometreTv;
        private TextView mAverageOilWearTv;
        private TextView mTotalCostTv;
        private TextView mAverageCostTv;
        private TextView mCostPerKilometerTv;
        private TextView mTotalAddOilCountTv;

        /**
         * Regional price source; when non-null, its date and grade price replace the vehicle's
         * stored price in loadLocalRecord, and its d() value becomes the default when the user
         * enters 0.
         */
        private c provincePrice;

        /**
         * Set to null after the first valid fix, which is what stops onStart from restarting
         * location requests.
         */
        private BaiduLocationNowHelper mBaiduLocationNowHelper;
        /**
         * Record built from the latest fix; the POI callback adds the station name to this same
         * object and saves it again.
         */
        private LastGasStation mLocation;
        /**
         * Created on the first valid fix, reused for later searches and released in onDestroy.
         */
        private PoiSearch mPoiSearch;

        /**
         * Created on the first click of the price button and then kept, so its listener is
         * attached only once.
         */
        private CommonFloatInputDialog mCommonFloatInputDialog;

        public FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            super(inflater, container, savedInstanceState, R.layout.fragment_user_oil_cost_history_index2);

            // Every loader and listener reads ids from mUserVehicle, so the lookup happens here
            // before initView wires them up.
            mUserVehicle = VehicleLookupUtils.getVehicleById(UserOilCostHistoryIndex2Fragment.this.getArguments().getInt("UV_ID"));
            // The fuel setting is derived from the vehicle just loaded, so it must come after the
            // lookup.
            mUvsOil = new FuelSetting().setFrom(FuelSetting.forVehicle(getContext(), mUserVehicle));

            initView();
        }

        @Override
        protected void onShow()
        {
            super.onShow();
            // Every show reloads the banner, the totals and both price lines, so edits made on
            // screens opened from here appear on return.
            loadLocalRecord();
        }

        @Override
        protected void onStart()
        {
            super.onStart();
            // The helper is null once a valid fix has been taken, so location is requested only
            // until the first success.
            if (mBaiduLocationNowHelper != null)
                mBaiduLocationNowHelper.startListener();
        }

        @Override
        protected void onStop()
        {
            super.onStop();
            // Same guard as onStart: after a successful fix there is nothing left to stop.
            if (mBaiduLocationNowHelper != null)
                mBaiduLocationNowHelper.stopListener();
        }

        @Override
        protected void onLeftClick()
        {
            // The back action closes the whole host activity, not just this fragment.
            UserOilCostHistoryIndex2Fragment.this.getActivity().finish();
        }

        @Override
        protected void onRightClick()
        {
            // Opens OilCostSettingFragment inside VehicleCommonActivity for this vehicle.
            VehicleCommonActivity.toVehicleActivity(getContext(), OilCostSettingFragment.class, mUserVehicle.getUV_ID());
        }

        public void onRefresh() // 刷新记录后，只要重新统计数据就好
        {
            // Only the totals are reloaded; the unsynced banner and the price lines keep their
            // values until the next onShow.
            loadOilSummary();
        }

        private void initView()
        {
            setTopView("加油管理", "设置", true);

            mUntreatedRecordTv = (TextView) findViewById(R.id.user_oil_cost_history_index2_untreatedRecord_tv);
            // Hidden until loadUntreatedOrder reports a positive count.
            mUntreatedRecordTv.setVisibility(View.GONE);
            mAddRecordTv = (TextView) findViewById(R.id.user_oil_cost_history_index2_addRecord_tv);
            mShootTv = (TextView) findViewById(R.id.user_oil_cost_history_index2_shoot_tv);
            mOilInfoTv = (TextView) findViewById(R.id.user_oil_cost_history_index2_oilInfo_tv);
            mUpdateTimeTv = (TextView) findViewById(R.id.user_oil_cost_history_index2_updateTime_tv);
            mOilPriceTv = (TextView) findViewById(R.id.user_oil_cost_history_index2_oilPrice_tv);
            mOilTypeTv = (TextView) findViewById(R.id.user_oil_cost_history_index2_myOilType_tv);
            mMyOilPriceTv = (TextView) findViewById(R.id.user_oil_cost_history_index2_myOilPrice_tv);
            mModifyPriceBtn = (TextView) findViewById(R.id.user_oil_cost_history_index2_modifyPrice_tv);
            mTotalKilometreTv = (TextView) findViewById(R.id.user_oil_cost_history_index2_totalKilometre_tv);
            mAverageOilWearTv = (TextView) findViewById(R.id.user_oil_cost_history_index2_averageOilWear_tv);
            mTotalCostTv = (TextView) findViewById(R.id.user_oil_cost_history_index2_totalCost_tv);
            // mAverageCostTv is bound to the costPerKilometer view and mCostPerKilometerTv to the
            // totalAddOil view, so setAvgCost fills the per-kilometre cost and setAddOil writes
            // total litres into mCostPerKilometerTv.
            mAverageCostTv = (TextView) findViewById(R.id.user_oil_cost_history_index2_costPerKilometer_tv);
            mCostPerKilometerTv = (TextView) findViewById(R.id.user_oil_cost_history_index2_totalAddOil_tv);
            mTotalAddOilCountTv = (TextView) findViewById(R.id.user_oil_cost_history_index2_totalAddOilCount_tv);

            mUntreatedRecordTv.setOnClickListener(this); // 去看未处理的记录
            mAddRecordTv.setOnClickListener(this); // 跳转至添加记录界面
            mShootTv.setOnClickListener(this); // 跳转至拍照加油
            // All four clickable views share this object as their listener, and onClick tells them
            // apart by identity.
            mModifyPriceBtn.setOnClickListener(this);

            // The helper delivers fixes only after onStart has called startListener.
            mBaiduLocationNowHelper = new BaiduLocationNowHelper(getContext());
            mBaiduLocationNowHelper.setOnMyLocationKnowListener(new BaiduLocationNowHelper.OnMyLocationKnowListener()
            {
                @Override
                public void onMyLocationKnow(final BDLocation location)
                {
                    // Listening stops after every callback, valid or not; an invalid fix leaves
                    // the helper set, so the next onStart asks again.
                    mBaiduLocationNowHelper.stopListener();
                    if (BaiduLocationNowHelper.isLocation(location))
                    {
                        mBaiduLocationNowHelper = null; // 定位好了，就不用这个了
                        // The record ties the fix to this user and vehicle; loadLocalRecord later
                        // prefers its province over the vehicle's.
                        final LastGasStation costLocation = new LastGasStation();
                        costLocation.setOwnerUserId(mUserVehicle.getU_ID());
                        costLocation.setOwnerVehicleId(mUserVehicle.getUV_ID());
                        costLocation.setStationProvince(location.getProvince());
                        costLocation.setStationAddress(BaiduLocationNowHelper.formatAddress(location));
                        costLocation.a(new com.prirevan.gooddriver.model.b.GpsLatLng(location.getLatitude(), location.getLongitude()));
                        // mLocation is assigned before the search starts, so the POI callback has
                        // a record to name.
                        setLocation(costLocation);
                        // The first save, still without a station name, runs on its own thread so
                        // the database write stays off the callback's thread.
                        new Thread()
                        {
                            @Override
                            public void run()
                            {
                                OilLocationDao.saveOilLocation(costLocation);
                            }
                        }.start();

                        // 找到最近的加油站
                        if (mPoiSearch == null)
                        {
                            // One PoiSearch and one listener serve every later fix; the listener
                            // always names mLocation, the most recent record.
                            mPoiSearch = PoiSearch.newInstance();
                            mPoiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener()
                            {
                                @Override
                                public void onGetPoiResult(PoiResult poi)
                                {
                                    if (poi != null)
                                    {
                                        List<PoiInfo> info = poi.getAllPoi();
                                        if (info != null && info.size() > 0)
                                        {
                                            // Results are sorted nearest first, so the first entry
                                            // with a name is taken as the station; the loop breaks
                                            // after that entry even when mLocation is null.
                                            for (PoiInfo _pi : info)
                                            {
                                                if (_pi.name == null) continue;
                                                if (mLocation != null)
                                                {
                                                    mLocation.setStationName(_pi.name);
                                                    // The record is saved a second time, now with the
                                                    // station name, again on a separate thread.
                                                    new Thread()
                                                    {
                                                        @Override
                                                        public void run()
                                                        {
                                                            OilLocationDao.saveOilLocation(mLocation);
                                                        }
                                                    }.start();
                                                }
                                                break;
                                            }
                                        }
                                    }
                                }

                                // Only searchNearby is issued, so no detail results are handled
                                // here.
                                @Override
                                public void onGetPoiDetailResult(PoiDetailResult detail)
                                {

                                }
                            });
                        }

                        // Searches the keyword 加油站 within 2000 m of the fix, sorted nearest first,
                        // which is why onGetPoiResult can take the first named entry.
                        PoiNearbySearchOption nearbySearchOption = new PoiNearbySearchOption();
                        nearbySearchOption.keyword("加油站");
                        nearbySearchOption.location(BaiduLocationNowHelper.getPoint(location));
                        nearbySearchOption.radius(2000);
                        nearbySearchOption.sortType(PoiSortType.distance_from_near_to_far);
                        mPoiSearch.searchNearby(nearbySearchOption);
                    }
                }
            });
        }

        @Override
        protected void onDestroy()
        {
            super.onDestroy();
            if (mPoiSearch != null)
            {
                // Releases the search object created on the first fix and clears the field.
                mPoiSearch.destroy();
                mPoiSearch = null;
            }
        }

        /**
         * Reload order: the banner count in the background, the totals synchronously, then the
         * regional price line and the user's own price line.
         */
        private void loadLocalRecord()
        {
            loadUntreatedOrder();
            loadOilSummary(); // 加载总统计
            // 加载油价
            String province = mUserVehicle.getUV_PROVINCE();
            LastGasStation location = OilLocationDao.getOilLocation(mUserVehicle.getUV_ID());
            if (location != null)
            {
                String _province = location.getStationProvince();
                if (_province != null && !_province.equals(mUserVehicle.getUV_PROVINCE()))
                {
                    mUserVehicle.setUV_PROVINCE(_province); // 更新当前位置给显示
                    province = _province;
                }
            }
            // The grade comes from the vehicle's UV_GAS; its code selects the regional price and
            // its display text labels the line.
            VehicleFuelGrade mOilOil = new VehicleFuelGrade(mUserVehicle.getUV_GAS());
            Date time = null;
            float price = 0;
            // Without a regional price, the vehicle's stored price and date are shown instead; a
            // null date hides the update line in setOilInfo.
            if (provincePrice != null)
            {
                time = provincePrice.e();
                price = provincePrice.a(mOilOil.getGradeCode());
            } else
            {
                price = mUserVehicle.getUV_OIL_PRICE();
                time = mUserVehicle.getUV_OIL_PRICE_DATE();
            }
            setOilInfo(province, mOilOil.getDisplayText(), time, price);

            // 我的加油类型
            setMyOilInfo(mUvsOil.getFuelGrade(), mUvsOil.getPrice());
        }

        private void loadOilSummary()
        {
            // This query runs on the calling thread, unlike loadUntreatedOrder; a null summary
            // shows zero in all six fields.
            FuelCostTotals mAkk = com.prirevan.gooddriver.f.e.OilCostRecordDao.getOilSummary(mUserVehicle.getU_ID(), mUserVehicle.getUV_ID());

            float mileage = mAkk == null ? 0 : mAkk.getDistanceKm(); // 总里程
            float avgFuel = mAkk == null ? 0 : mAkk.getLitresPer100Km(); // 平均油耗
            float cost = mAkk == null ? 0 : mAkk.getTotalCost(); // 总费用
            float avgCost = mAkk == null ? 0 : mAkk.getCostPerKm(); // 平均费用
            float addOil = mAkk == null ? 0 : mAkk.getTotalLitres(); // 总加油量
            int addOilCount = mAkk == null ? 0 : mAkk.getRefuelCount(); // 总加油次数

            setMileage(mileage);
            setAvgFuel(avgFuel);
            setCost(cost);
            setAvgCost(avgCost);
            setAddOil(addOil);
            setAddOilCount(addOilCount);
        }

        private void loadUntreatedOrder()
        {
            // The count query runs in doInBackground, and the banner is updated from its result in
            // onPostExecute.
            new IntResultTask()
            {
                @Override
                protected int doInBackground()
                {
                    return OilShootRecordDao.countUnsynced(mUserVehicle.getU_ID(), mUserVehicle.getUV_ID());
                }

                @Override
                protected void onPostExecute(int result)
                {
                    setUntreatedOrder(result);
                }
            }.execute();
        }

        private void saveOilCostPrice()
        {
            // The history entry takes the price and grade currently held in mUvsOil, so the caller
            // must update mUvsOil before calling this.
            USER_OIL_PRICE_HISTORY mUserOilPriceHistory = new USER_OIL_PRICE_HISTORY();
            mUserOilPriceHistory.setUOPH_TIME(new Date());
            mUserOilPriceHistory.setUOPH_GAS_PRICE(mUvsOil.getPrice());
            mUserOilPriceHistory.setUOPH_GAS_TYPE(mUvsOil.getFuelGrade());
            mUserOilPriceHistory.setU_ID(mUserVehicle.getU_ID());
            mUserOilPriceHistory.setUV_ID(mUserVehicle.getUV_ID());
            // Only success is handled, with a toast; the callback reports itself cancelled while
            // the screen is finishing.
            new AddOilPriceRequest(mUserOilPriceHistory).start(new DefaultRequestCallback()
            {
                @Override
                public boolean isCancel()
                {
                    return isFinishing();
                }

                @Override
                public void onSucceed(Object object)
                {
                    com.prirevan.gooddriver.h.PromptUtils.showToast("修改油价成功");
                }
            });
        }

        /**
         * 设置未查看的随手拍条数
         */
        private void setUntreatedOrder(int count)
        {
            // A zero or negative count hides the banner instead of showing an empty notice.
            if (count <= 0)
            {
                mUntreatedRecordTv.setVisibility(View.GONE);
            } else
            {
                String countStr = "" + count;
                // The red span runs from index 2 up to, but not including, countStr.length()+4;
                // for count 12 the text is 您有(12)条随手拍还未填写 and indexes 2..6 cover "(12)".
                SpannableString mSpannableString = new SpannableString("您有(" + countStr + ")条随手拍还未填写");
                // 括号连同条数一起标红
                mSpannableString.setSpan(new ForegroundColorSpan(Color.RED), 2, countStr.length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mUntreatedRecordTv.setText(mSpannableString);
                mUntreatedRecordTv.setVisibility(View.VISIBLE);
            }
        }

        /**
         * 设置总里程
         */
        private void setMileage(float mileage)
        {
            // The value span ends exactly where the unit starts: if formatWhole returns "1234",
            // the large span covers 0..4 and the small one covers 4..6, over "Km".
            String mileageStr = NumberTextFormatter.formatWhole(mileage);
            Spannable mileageSp = new SpannableString(mileageStr + "Km");
            mileageSp.setSpan(getValueAbsoluteSizeSpan(), 0, mileageStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mileageSp.setSpan(getUnitAbsoluteSizeSpan(), mileageStr.length(), mileageSp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTotalKilometreTv.setText(mileageSp);
        }

        /**
         * 设置油耗
         */
        private void setAvgFuel(float avgFuel)
        {
            // Consumption keeps one decimal; the whole seven-character unit "L/100Km" falls in the
            // small span.
            String avgFuelStr = NumberTextFormatter.format1Decimal(avgFuel);
            Spannable avgFuelSp = new SpannableString(avgFuelStr + "L/100Km");
            avgFuelSp.setSpan(getValueAbsoluteSizeSpan(), 0, avgFuelStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            avgFuelSp.setSpan(getUnitAbsoluteSizeSpan(), avgFuelStr.length(), avgFuelSp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mAverageOilWearTv.setText(avgFuelSp);
        }

        /**
         * 设置总费用
         */
        private void setCost(float cost)
        {
            // Total cost is shown as a whole-number string followed by 元.
            String costStr = NumberTextFormatter.formatWhole(cost);
            Spannable mCostSpan = new SpannableString(costStr + "元");
            mCostSpan.setSpan(getValueAbsoluteSizeSpan(), 0, costStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mCostSpan.setSpan(getUnitAbsoluteSizeSpan(), costStr.length(), mCostSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTotalCostTv.setText(mCostSpan);
        }

        /**
         * 设置平均费用
         */
        private void setAvgCost(float avgCost)
        {
            // The per-kilometre cost keeps two decimals, formatted by format2Decimals.
            String avgCostStr = NumberTextFormatter.format2Decimals(avgCost);
            Spannable avgCostSp = new SpannableString(avgCostStr + "元");
            avgCostSp.setSpan(getValueAbsoluteSizeSpan(), 0, avgCostStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            avgCostSp.setSpan(getUnitAbsoluteSizeSpan(), avgCostStr.length(), avgCostSp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mAverageCostTv.setText(avgCostSp);
        }

        /**
         * 设置总加油量
         */
        private void setAddOil(float addOil)
        {
            // Litres are shown as a whole number and written to mCostPerKilometerTv, which
            // initView binds to the totalAddOil view.
            String addOilStr = NumberTextFormatter.formatWhole(addOil);
            Spannable addOilSp = new SpannableString(addOilStr + "L");
            addOilSp.setSpan(getValueAbsoluteSizeSpan(), 0, addOilStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            addOilSp.setSpan(getUnitAbsoluteSizeSpan(), addOilStr.length(), addOilSp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mCostPerKilometerTv.setText(addOilSp);
        }

        /**
         * 设置总加油次数
         */
        private void setAddOilCount(int addOilCount)
        {
            // The refuel count is already an int, so String.valueOf is used instead of
            // NumberTextFormatter.
            String addOilCountStr = String.valueOf(addOilCount);
            Spannable addOilCountSp = new SpannableString(addOilCountStr + "次");
            addOilCountSp.setSpan(getValueAbsoluteSizeSpan(), 0, addOilCountStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            addOilCountSp.setSpan(getUnitAbsoluteSizeSpan(), addOilCountStr.length(), addOilCountSp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTotalAddOilCountTv.setText(addOilCountSp);
        }

        private void setLocation(LastGasStation mLocation)
        {
            // Called just before the POI search starts, so the search result can name this record.
            this.mLocation = mLocation;
        }

        private void setOilInfo(String province, String utype, Date pTime, float price)
        {
            // A null province becomes empty; otherwise province.length() below would throw.
            if (province == null) province = "";
            SpannableString oilInfoSp = new SpannableString(province + "今日油价" + utype);
            // The first span covers the province plus the four-character label 今日油价: with province
            // 广东 it covers 0..6 at 15sp, and the grade text from 6 onward is 10sp.
            oilInfoSp.setSpan(new AbsoluteSizeSpan(15, true), 0, province.length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            oilInfoSp.setSpan(new AbsoluteSizeSpan(10, true), province.length() + 4, oilInfoSp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mOilInfoTv.setText(oilInfoSp);

            // With no date, the update line is hidden rather than shown with an empty label.
            if (pTime == null)
            {
                mUpdateTimeTv.setVisibility(View.GONE);
            } else
            {
                mUpdateTimeTv.setVisibility(View.VISIBLE);
                mUpdateTimeTv.setText("更新日期" + com.prirevan.gooddriver.i.DateTimeUtils.format(pTime, "yyyy-MM-dd"));
            }

            // The regional price uses up to two decimals at 48sp, larger than the 36sp statistic
            // values.
            String mOilPriceStr = NumberTextFormatter.formatUpTo2Decimals(price);
            SpannableString mOilPriceSp = new SpannableString(mOilPriceStr + "元");
            mOilPriceSp.setSpan(new AbsoluteSizeSpan(48, true), 0, mOilPriceStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mOilPriceSp.setSpan(new AbsoluteSizeSpan(12, true), mOilPriceStr.length(), mOilPriceSp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mOilPriceTv.setText(mOilPriceSp);
        }

        private void setMyOilInfo(String utype, float price)
        {
            // The fixed four-character label 我的油价 is 15sp, and the grade display text from index 4
            // onward is 10sp.
            Spannable oilTypeSp = new SpannableString("我的油价" + new VehicleFuelGrade(utype).getDisplayText());
            oilTypeSp.setSpan(new AbsoluteSizeSpan(15, true), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            oilTypeSp.setSpan(new AbsoluteSizeSpan(10, true), 4, oilTypeSp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mOilTypeTv.setText(oilTypeSp);

            // The user's own price goes through DecimalFormatUtils.format2Decimals, unlike the
            // regional price, which uses formatUpTo2Decimals.
            String myOilPriceStr = DecimalFormatUtils.format2Decimals((double) price);
            Spannable myOilPriceSp = new SpannableString(myOilPriceStr + "元");
            myOilPriceSp.setSpan(getValueAbsoluteSizeSpan(), 0, myOilPriceStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            myOilPriceSp.setSpan(getUnitAbsoluteSizeSpan(), myOilPriceStr.length(), myOilPriceSp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mMyOilPriceTv.setText(myOilPriceSp);
        }

        @Override
        public void onClick(View v)
        {
            if (v == mUntreatedRecordTv)
            { // 去看未处理的记录
                VehicleLookupUtils.startVehicleActivity(getContext(), mUserVehicle.getUV_ID(), UserOilCostShootHistory2Activity.class);
            } else if (v == mAddRecordTv)
            { // 去添加正常的加油
                // Adding a record builds an Intent and starts it through ScreenLauncher, while the
                // other two buttons use startVehicleActivity directly.
                Intent intent = VehicleLookupUtils.createVehicleIntent(getContext(), mUserVehicle.getUV_ID(), UserOilCostHistoryDetail2Activity.class);
                ScreenLauncher.start(getContext(), intent);
            } else if (v == mShootTv)
            { // 去拍照加油
                VehicleLookupUtils.startVehicleActivity(getContext(), mUserVehicle.getUV_ID(), UserOilCostShoot2Activity.class);
            } else if (v == mModifyPriceBtn)
            { // 修改油价
                // The dialog and its listener are built on the first click and reused after that.
                if (mCommonFloatInputDialog == null)
                {
                    mCommonFloatInputDialog = new CommonFloatInputDialog(getContext());
                    mCommonFloatInputDialog.setOnSureClickListener(new BaseCommonInputDialog.OnSureClickListener<Float>()
                    {
                        @Override
                        public void onSureClick(int requestCode, Float value)
                        {
                            // Answers carrying any other request code are ignored.
                            if (REQUEST_CODE_PRICE == requestCode)
                            {
                                // Entering 0 restores the default price: provincePrice.d() when a
                                // regional price exists, otherwise the vehicle's UV_OIL_PRICE;
                                // with no regional price and a stored 7.5, entering 0 sets 7.5.
                                if (value == 0)
                                { // 输入0时使用默认油价
                                    if (provincePrice != null)
                                    {
                                        value = provincePrice.d();
                                    } else
                                    {
                                        value = mUserVehicle.getUV_OIL_PRICE();
                                    }
                                }
                                // Nothing is saved or sent when the value equals the current
                                // price, so entering the same number again creates no history
                                // entry.
                                if (mUvsOil.getPrice() != value)
                                {
                                    setMyOilInfo(mUvsOil.getFuelGrade(), value);
                                    // setPrice must come before save and saveOilCostPrice, since
                                    // both read the price from mUvsOil.
                                    mUvsOil.setPrice(value); // 更新到私人的车辆里面去来
                                    mUvsOil.save(getContext(), mUserVehicle);
                                    saveOilCostPrice(); // 记录下来油价改变记录
                                }
                            }
                        }
                    });
                }
                // Opens the dialog tagged with REQUEST_CODE_PRICE and prefilled with the current
                // own price.
                mCommonFloatInputDialog.showDialog(REQUEST_CODE_PRICE, 5, "油价", "油价(输入0使用默认油价)", mUvsOil.getPrice());
            }
        }

    }

}
