/*
 * Shows a searchable list of car service providers for one vehicle, split into signed service
 * ports with coupon and membership details and unsigned distributors, filtered by the chosen city.
 * The city comes from a one-shot location fix started in onStart or from the city picker screen,
 * and it is stored in the shared search parameters. Whenever the city changes,
 * SearchPortsWithDistributorTask reloads both lists. A later response is applied only if its city
 * still matches. When coordinates are known, setData and setLocation sort both lists by distance.
 * Each adapter binds its rows from the shared lists held by the inner FragmentView.
 */
package com.prirevan.gooddriver.ui.activity.csp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.prirevan.gooddriver.session.DisplayFormatter;
import com.prirevan.gooddriver.gps.GeoPoint;
import com.prirevan.gooddriver.image.BitmapLoadTask;
import com.prirevan.gooddriver.image.ImageParams;
import com.prirevan.gooddriver.image.UrlImageRequest;
import com.prirevan.gooddriver.net.task.ApiBaseTask;
import com.prirevan.gooddriver.net.callback.ToastTaskListener;
import com.prirevan.gooddriver.net.task.SearchPortsWithDistributorTask;
import com.prirevan.gooddriver.model.bean.COUPON;
import com.prirevan.gooddriver.model.bean.DISTRIBUTOR;
import com.prirevan.gooddriver.model.bean.MEMBERSHIP_LEVEL;
import com.prirevan.gooddriver.model.bean.SERVICE_PORT;
import com.prirevan.gooddriver.model.bean.SERVICE_PORT_DISTRIBUTOR_LIST;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.module.baidu.map.location.BaiduLocationNowHelper;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.csp.CspCommonActivity;
import com.prirevan.gooddriver.ui.activity.main.MainFragmentActivity;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.custom.CouponPercentView;
import com.prirevan.gooddriver.ui.custom.PullToRefreshScrollView;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.ui.view.BaseNoRecordView;

import java.util.ArrayList;
import java.util.List;

public class ServicePortSearchFragment extends CspCommonActivity.BaseCspFragment
{
    public static void start(Context context, int uvId)
    {
        // Builds the common CSP intent for this fragment with the vehicle id, marks it to use no
        // scroll view, and launches it.
        ActivityUtil.startActivity(context, CommonFragmentActivity.setNoScrollView(CspCommonActivity.getCspIntent(context, ServicePortSearchFragment.class, uvId)));
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Returns null for the -1 sentinel so the distance label is left empty. Values above 1000
     * metres are divided into kilometres and rounded, so 1500 gives formatRounded(1.5) followed by
     * "公里". Exactly 1000 is not above the limit and gives formatPrecise(1000) followed by "米".
     */
    private static String formatDistance(float distance)
    {
        if (distance == -1f)
            return null;
        return distance > 1f * 1000 ? DisplayFormatter.formatRounded(distance / 1000) + "公里" : DisplayFormatter.formatPrecise(distance) + "米";
    }

    /**
     * Holds all screen state. mParam's city is null until a location fix or the picker supplies
     * one, and several click handlers branch on that null.
     */
    private class FragmentView extends CommonFragment.CommonFragmentView
    {
        /**
         * Request codes passed to startActivityForResult and matched again in onActivityResult to
         * tell apart the city picker, the unsigned-distributor detail and the give-up screen.
         */
        private static final int REQUEST_CODE_CITY = 1;//选择城市
        private static final int REQUEST_CODE_UNSIGN = 2;
        private static final int REQUEST_CODE_GIVEUP_BIND = 3;//放弃领取
        private TextView mLocationTextView = null;
        private ImageView mLocationImageView = null;
        private ProgressBar mLocationProgressBar = null;
        private TextView mCountTextView = null;
        private BaseNoRecordView mBaseNoRecordView = null;
        private PullToRefreshScrollView mPullToRefreshScrollView = null;
        private ListView mSignListView = null;
        /**
         * Both adapters wrap the same list instances that setData and onActivityResult clear and
         * refill, so the lists are changed in place and never replaced.
         */
        private ServicePortSignListAdapter mSignListAdapter = null;
        private List<SERVICE_PORT> mSignServicePorts = null;
        private TextView mTitleTextView = null;
        private ListView mUnSignListView = null;
        private ServicePortUnSignListAdapter mUnSignListAdapter = null;
        private List<DISTRIBUTOR> mDISTRIBUTORs = null;
        /**
         * Shared search request. The user, vehicle and brand are fixed in initView, and the city
         * is set by the location fix or the picker.
         */
        private SearchPortsWithDistributorTask.SearchPortsParams mParam = null;
        /**
         * Stays null until the first successful location fix. Once set, every later setData call
         * also sorts by distance.
         */
        private GeoPoint mBaiduLatLng = null;
        private BaiduLocationNowHelper mBaiduLocationNowHelper = null;
        private USER_VEHICLE mVehicle = null;
        /**
         * Last city list returned by the picker, handed back to it on the next open. It is null
         * until the picker first returns one.
         */
        private ArrayList<String> mCityCacheList = null;

        public FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            super(inflater, container, savedInstanceState, R.layout.fragment_service_port);

            // The SHOWBACK extra defaults to false and chooses both the right button's label and
            // its click behaviour.
            final boolean showBack = ServicePortSearchFragment.this.getActivity().getIntent().getBooleanExtra("SHOWBACK", false);

            ServicePortSearchFragment.this.setTopView("选择服务商", showBack ? "下次再选" : "跳过", false);

            ServicePortSearchFragment.this.setRightClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Without SHOWBACK the skip button switches the main screen to tab -3 and
                    // shows no dialog.
                    if (!showBack)
                    {
                        MainFragmentActivity.switchTab(getContext(), -3);
                        return;
                    }

                    MessageHelper.showCallbackDialog(getContext(), "提示", "本次赠送的优惠券，限时限量，先到先得！\n\n您要放弃本次的领取机会吗？", "领取", "放弃",
                            new MessageHelper.ButtonCallback()
                            {
                                @Override
                                public void onCallback(int which)
                                {
                                    // Only the positive button opens the give-up screen for a
                                    // result. Any other button just closes the dialog. A RESULT_OK
                                    // from that screen finishes this activity.
                                    if (which == DialogInterface.BUTTON_POSITIVE)
                                    {
                                        ServicePortSearchFragment.this.startActivityForResult(ServicePortGiveUpFragment.getIntent(getContext(), mVehicle.getUV_ID()), REQUEST_CODE_GIVEUP_BIND);
                                    }
                                }
                            });
                }
            });

            // The vehicle must be read before initView, which copies its user id, vehicle id and
            // brand into mParam straight away.
            mVehicle = ServicePortSearchFragment.this.getVehicle();
            initView();
        }

        private void initView()
        {
            mParam = new SearchPortsWithDistributorTask.SearchPortsParams();
            mParam.setUserId(mVehicle.getU_ID());
            mParam.setVehicleId(mVehicle.getUV_ID());
            mParam.setBrand(mVehicle.getDB_NAME());

            mLocationImageView = (ImageView) findViewById(R.id.selectport_location_iv);
            mLocationImageView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Before any city is known, the icon retries the location fix and shows the
                    // spinner only if the listener actually started. After a city is known, it
                    // opens the city picker.
                    if (mParam.getCity() == null)
                    {
                        if (mBaiduLocationNowHelper.startListener())
                        {
                            setLocationState(true);
                            mLocationTextView.setText("定位中...");
                        }
                    } else
                    {
                        ServicePortSearchFragment.this.startActivityForResult(ServicePortCityFragment.getIntent(getContext(), mVehicle.getUV_ID(), mCityCacheList), REQUEST_CODE_CITY);
                    }
                }
            });
            mLocationProgressBar = (ProgressBar) findViewById(R.id.selectport_location_pb);
            mLocationTextView = (TextView) findViewById(R.id.selectport_location_tv);
            mLocationTextView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    ServicePortSearchFragment.this.startActivityForResult(ServicePortCityFragment.getIntent(getContext(), mVehicle.getUV_ID(), mCityCacheList), REQUEST_CODE_CITY);
                }
            });
            mCountTextView = (TextView) findViewById(R.id.selectport_count_tv);
            mCountTextView.setText("");

            mPullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_to_refresh_layout);
            mPullToRefreshScrollView.setTopLoadingView(findViewById(R.id.layout_pull_to_refresh_top_ll), (TextView) findViewById(R.id.layout_pull_to_refresh_top_tv),
                    (ImageView) findViewById(R.id.layout_pull_to_refresh_top_iv), (ProgressBar) findViewById(R.id.layout_pull_to_refresh_top_pb));
            mPullToRefreshScrollView.setBottomLoadingView(findViewById(R.id.layout_pull_to_refresh_bottom_ll), (TextView) findViewById(R.id.layout_pull_to_refresh_bottom_tv),
                    (ImageView) findViewById(R.id.layout_pull_to_refresh_bottom_iv), (ProgressBar) findViewById(R.id.layout_pull_to_refresh_bottom_pb));
            // State 1 is the top pull and reloads in full. State 2 is the bottom pull and calls
            // loadWebData(false).
            mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshScrollView.OnRefreshListener()
            {
                @Override
                public void onRefresh(PullToRefreshScrollView pullToRefreshScrollView, int state)
                {
                    switch (state)
                    {
                        case 1:
                            loadWebData(true);
                            break;
                        case 2:
                            loadWebData(false);
                            break;
                    }
                }
            });
            // Both pulls start disabled. The top pull is enabled only once a city is set, so no
            // search runs without a city, and the bottom pull is never enabled here.
            mPullToRefreshScrollView.setTopEnable(false);
            mPullToRefreshScrollView.setBottomEnable(false);

            mTitleTextView = (TextView) findViewById(R.id.selectport_title_tv);
            mTitleTextView.setVisibility(View.GONE);

            // The empty view's click depends on the state. With no city it opens the picker so the
            // user can pick one, and otherwise it retries the full search.
            mBaseNoRecordView = new BaseNoRecordView(getView());
            mBaseNoRecordView.hide();
            mBaseNoRecordView.setMessage("没有4S店");
            mBaseNoRecordView.setOnNoRecordClickListener(new BaseNoRecordView.OnNoRecordClickListener()
            {
                @Override
                public void onClick()
                {
                    if (mParam.getCity() == null)
                    {
                        ServicePortSearchFragment.this.startActivityForResult(ServicePortCityFragment.getIntent(getContext(), mVehicle.getUV_ID(), mCityCacheList), REQUEST_CODE_CITY);
                    } else
                        loadWebData(true);
                }
            });

            mSignServicePorts = new ArrayList<>();
            mSignListView = (ListView) findViewById(R.id.selectport_sign_lv);
            mSignListAdapter = new ServicePortSignListAdapter(getContext(), mSignServicePorts);
            mSignListView.setAdapter(mSignListAdapter);

            mDISTRIBUTORs = new ArrayList<>();
            mUnSignListView = (ListView) findViewById(R.id.selectport_unsign_lv);
            mUnSignListAdapter = new ServicePortUnSignListAdapter(getContext(), mDISTRIBUTORs);
            mUnSignListView.setAdapter(mUnSignListAdapter);

            mBaiduLocationNowHelper = new BaiduLocationNowHelper(getContext());
            mBaiduLocationNowHelper.setOnMyLocationKnowListener(new BaiduLocationNowHelper.OnMyLocationKnowListener()
            {
                @Override
                public void onMyLocationKnow(BDLocation location)
                {
                    // The fix is one-shot: the listener is stopped on the first callback whatever
                    // the result, and the progress spinner goes back to the icon.
                    mBaiduLocationNowHelper.stopListener();
                    setLocationState(false);
                    if (BaiduLocationNowHelper.isLocation(location))
                    {
                        // When a city is already chosen, a late fix only updates the coordinates
                        // used for distance sorting. It neither changes the city nor reloads.
                        if (mParam.getCity() != null)
                        {
                            setLocation(location.getLatitude(), location.getLongitude());
                            return;
                        }

                        String city = location.getCity();
                        // A usable city is shown, stored in mParam, enables pull-to-refresh and
                        // starts a full load. A failed fix, or one without a valid city, falls
                        // through to "定位失败".
                        if (BaiduLocationNowHelper.isCity(city))
                        {
                            mLocationTextView.setText(city);
                            mParam.setCity(city);
                            setLocation(location.getLatitude(), location.getLongitude());
                            mPullToRefreshScrollView.setTopEnable(true);
                            loadWebData(true);
                            return;
                        }
                    }
                    mLocationTextView.setText("定位失败");
                }
            });
        }

        /**
         * Starts a search with the current mParam. isfull chooses which refresh indicator (1 top,
         * 2 bottom) is started and then completed.
         */
        private void loadWebData(final boolean isfull)
        {
            if (!isfull)
            {
                long maxSpId = 0;//最大ID
                for (SERVICE_PORT servicePort : mSignServicePorts)
                {
                    if (servicePort.getSP_ID() > maxSpId)
                        maxSpId = servicePort.getSP_ID();
                }
            }

            // Captures the city at request time so onSucceed can compare it with mParam after the
            // network call returns.
            final String city = mParam.getCity();
            new SearchPortsWithDistributorTask(mParam).start(new ToastTaskListener()
            {
                @Override
                public boolean isCancel()
                {
                    // Callbacks are skipped once the fragment view is finishing, so no UI is
                    // touched after teardown.
                    return FragmentView.this.isFinishing();
                }

                @Override
                public void onPreExecute()
                {
                    mBaseNoRecordView.hide();
                    mPullToRefreshScrollView.onRefreshStart(isfull ? 1 : 2);
                }

                @Override
                public void onPostExecute()
                {
                    // refreshView runs here as well as in setData, so the empty view also appears
                    // after a failed or ignored response.
                    refreshView();
                    mPullToRefreshScrollView.onRefreshComplete(isfull ? 1 : 2);
                }

                @Override
                public void onSucceed(Object object)
                {
                    // A response for a city that is no longer selected is ignored.
                    if (city == null ? mParam.getCity() == null : city.equals(mParam.getCity()))
                        setData((SERVICE_PORT_DISTRIBUTOR_LIST) object, isfull);
                }
            });
        }

        /**
         * The "没有4S店" empty view is shown only when both the signed and unsigned lists are empty,
         * and hidden otherwise.
         */
        private void refreshView()
        {
            if (mSignServicePorts.isEmpty() && mDISTRIBUTORs.isEmpty())
                mBaseNoRecordView.show();
            else
                mBaseNoRecordView.hide();
        }

        @SuppressWarnings("unused")
        private void setData(SERVICE_PORT_DISTRIBUTOR_LIST spdList, boolean isfull)
        {
            mSignServicePorts.clear();
            mDISTRIBUTORs.clear();
            if (spdList.getSERVICE_PORTs() != null)
                mSignServicePorts.addAll(spdList.getSERVICE_PORTs());
            if (spdList.getDISTRIBUTORs() != null)
                mDISTRIBUTORs.addAll(spdList.getDISTRIBUTORs());

            // Sorts only when a fix has been received. Before that the server order is kept, and
            // distances show as blank if they are still -1.
            if (mBaiduLatLng != null)
            {
                SERVICE_PORT.setSortDistance(mSignServicePorts, mBaiduLatLng.getLatitude(), mBaiduLatLng.getLongitude());
                DISTRIBUTOR.setSortDistance(mDISTRIBUTORs, mBaiduLatLng.getLatitude(), mBaiduLatLng.getLongitude());
            }

            mSignListAdapter.notifyDataSetChanged();
            mUnSignListAdapter.notifyDataSetChanged();

            mCountTextView.setText(mSignServicePorts.size() + "家签约4S店");

            refreshView();

            // The unsigned-section title is shown only while there is at least one distributor to
            // list under it.
            mTitleTextView.setVisibility(mDISTRIBUTORs.isEmpty() ? View.GONE : View.VISIBLE);
        }

        /**
         * Keeps the point for later loads and re-sorts whatever is already shown, so a fix that
         * arrives after the data still orders the rows.
         */
        private void setLocation(double lat, double lng)
        {
            mBaiduLatLng = new GeoPoint(lat, lng);
            SERVICE_PORT.setSortDistance(mSignServicePorts, lat, lng);
            DISTRIBUTOR.setSortDistance(mDISTRIBUTORs, lat, lng);
            mSignListAdapter.notifyDataSetChanged();
            mUnSignListAdapter.notifyDataSetChanged();
        }

        /**
         * true swaps the location icon for a spinner while a fix is pending, and false swaps it
         * back.
         */
        private void setLocationState(boolean isLocation)
        {
            if (isLocation)
            {
                mLocationImageView.setVisibility(View.GONE);
                mLocationProgressBar.setVisibility(View.VISIBLE);
            } else
            {
                mLocationImageView.setVisibility(View.VISIBLE);
                mLocationProgressBar.setVisibility(View.GONE);
            }
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data)
        {
            // Any non-OK result is ignored for every request code, so cancelling the give-up
            // screen keeps this screen open.
            if (resultCode != Activity.RESULT_OK)
                return;

            if (requestCode == REQUEST_CODE_CITY)
            {
                if (data == null)
                    return;
                // The picker returns the chosen city as the intent action. Picking the current
                // city again does not reload.
                String city = data.getAction();
                if (city != null && !city.equals(mParam.getCity()))
                {
                    // On a new city, any pending fix is stopped so it cannot overwrite the choice.
                    // Both lists are then emptied at once, so no rows from the old city show while
                    // the new search runs.
                    mBaiduLocationNowHelper.stopListener();
                    mSignServicePorts.clear();
                    mSignListAdapter.notifyDataSetChanged();
                    mDISTRIBUTORs.clear();
                    mUnSignListAdapter.notifyDataSetChanged();
                    refreshView();

                    mParam.setCity(city);
                    mLocationTextView.setText(city);
                    mCountTextView.setText(null);
                    mPullToRefreshScrollView.setTopEnable(true);
                    loadWebData(true);
                }
                // The picker's city list is cached regardless of whether the city changed. A null
                // extra keeps the previous cache.
                ArrayList<String> cityCacheList = data.getStringArrayListExtra("CITY_LIST");
                if (cityCacheList != null)
                {
                    if (mCityCacheList == null)
                        mCityCacheList = new ArrayList<>();
                    else
                        mCityCacheList.clear();
                    mCityCacheList.addAll(cityCacheList);
                }
            } else if (requestCode == REQUEST_CODE_UNSIGN)
            {
                if (data == null)
                    return;
                // Copies the updated sum and num onto the distributor with the same D_ID in place,
                // and stops at the first match. An unknown id changes nothing.
                DISTRIBUTOR distributor = (DISTRIBUTOR) data.getSerializableExtra(DISTRIBUTOR.class.getName());
                if (distributor != null)
                {
                    for (DISTRIBUTOR temp : mDISTRIBUTORs)
                        if (temp.getD_ID() == distributor.getD_ID())
                        {
                            temp.setSum(distributor.getSum());
                            temp.setNum(distributor.getNum());
                            return;
                        }
                }
            } else if (requestCode == REQUEST_CODE_GIVEUP_BIND)
            {
                ServicePortSearchFragment.this.finish();
            }
        }

        @Override
        public boolean onBackPressed()
        {
            return true;
        }

        @Override
        protected void onStart()
        {
            super.onStart();
            // Starts locating only while no city is set, so returning to the screen after a city
            // is chosen does not re-run the fix.
            if (mParam.getCity() == null && mBaiduLocationNowHelper.startListener())
            {
                setLocationState(true);
                mLocationTextView.setText("定位中...");
            }
        }

        @Override
        protected void onStop()
        {
            super.onStop();
            // stopListener returns whether a listener was active, and only then is the spinner
            // reset to the icon.
            if (mBaiduLocationNowHelper.stopListener())
            {
                setLocationState(false);
            }
        }

        /**
         * Binds signed service ports: logo, name, coupons, membership discount, address and
         * distance, and opens the bind screen on tap.
         */
        private class ServicePortSignListAdapter extends BaseCommonAdapter<SERVICE_PORT>
        {
            ServicePortSignListAdapter(Context context, List<SERVICE_PORT> list)
            {
                super(context, list);
            }

            @Override
            public BaseCommonItemView findView()
            {
                return new ListItemView();
            }

            private class ListItemView extends BaseCommonItemView
            {
                private ImageView mLogoImageView = null;
                private TextView mNameTextView = null;
                private TextView mAddressTextView = null;
                private TextView mDistanceTextView = null;
                private View mCouponView = null;
                private TextView mCouponCountTextView = null;
                private TextView mCouponPriceTextView = null;
                private View mVipView = null;
                private TextView mVipDiscountTextView = null;
                private FrameLayout mRingFrameLayout = null;
                private TextView mUnUseCountTextView = null;
                private CouponPercentView mRingImageView = null;

                private ListItemView()
                {
                    super(R.layout.item_service_port_sign);
                    initView();
                }

                private void initView()
                {
                    mLogoImageView = (ImageView) findViewById(R.id.item_sign_logo_iv);
                    mNameTextView = (TextView) findViewById(R.id.item_sign_name_tv);
                    mAddressTextView = (TextView) findViewById(R.id.item_sign_address_tv);
                    mDistanceTextView = (TextView) findViewById(R.id.item_sign_distance_tv);
                    mCouponView = findViewById(R.id.item_sign_coupon_rl);
                    mCouponCountTextView = (TextView) findViewById(R.id.item_sign_coupon_count_tv);
                    mCouponPriceTextView = (TextView) findViewById(R.id.item_sign_coupon_price_tv);
                    mVipView = findViewById(R.id.item_sign_vip_rl);
                    mVipDiscountTextView = (TextView) findViewById(R.id.item_sign_vip_discount_tv);
                    mRingFrameLayout = (FrameLayout) findViewById(R.id.item_sign_ring_fl);
                    mUnUseCountTextView = (TextView) findViewById(R.id.item_sign_ring_count_tv);
                    mRingImageView = (CouponPercentView) findViewById(R.id.item_sign_ring_iv);

                    // Tapping a row opens the bind screen for this vehicle with the row's current
                    // SERVICE_PORT from getData().
                    getView().setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            ServicePortBindFragment.start(ServicePortSignListAdapter.this.getContext(), mVehicle.getUV_ID(), getData());
                        }
                    });
                }

                @Override
                public void setData(SERVICE_PORT servicePort, int position)
                {
                    // The logo path is resolved through ApiBaseTask.resolveUrl before loading. A
                    // non-null bitmap triggers notifyDataSetChanged so the visible rows are
                    // rebound.
                    ImageParams params = new UrlImageRequest(ApiBaseTask.resolveUrl(servicePort.getSP_DB_LOGO()));
                    params.setSampleSize(R.drawable.common_empty);
                    BitmapLoadTask.display(params, new BitmapLoadTask.LoadCallback()
                    {
                        @Override
                        public void onPreExecute()
                        {
                        }

                        @Override
                        public void onResult(Bitmap bitmap)
                        {
                            if (bitmap != null)
                                ServicePortSignListAdapter.this.notifyDataSetChanged();
                        }
                    }, mLogoImageView);

                    mNameTextView.setText(servicePort.getSP_NAME());

                    //region 处理优惠券列表
                    if (servicePort.getCOUPONs() != null && !servicePort.getCOUPONs().isEmpty())
                    {
                        mCouponView.setVisibility(View.VISIBLE);
                        mCouponCountTextView.setText(servicePort.getCOUPONs().size() + "张");
                        //region 计算总金额
                        float price = 0;
                        for (COUPON coupon : servicePort.getCOUPONs())
                        {
                            price += coupon.getC_MONEY();
                        }
                        //endregion
                        //region 处理优惠券价格
                        String money = ServicePortSignListAdapter.this.getContext().getResources().getString(R.string.unit_rmb) + DisplayFormatter.formatPrecise(price);
                        SpannableString ssMoney = new SpannableString(money);
                        ssMoney.setSpan(new ForegroundColorSpan(ServicePortSearchFragment.this.getResources().getColor(R.color.common_theme)), 0, money.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mCouponPriceTextView.setText("价值");
                        mCouponPriceTextView.append(ssMoney);
                        //endregion
                        //region 处理优惠券百分比
                        COUPON coupon = servicePort.getCOUPONs().get(0);
                        // Only the first coupon drives the ring. With stock 30 and sent 70 the
                        // total is 100, percent is 30, and the ring is set to 70, which is the
                        // sent share. A zero total gives percent 0 and a full ring of 100.
                        float totalNum = coupon.getC_STOCK_NUM() + coupon.getC_SEND_NUM();
                        float percent = totalNum == 0 ? 0 : (coupon.getC_STOCK_NUM() / totalNum) * 100;
                        // A share above 100 is mapped to -1, which hides the ring instead of
                        // drawing it.
                        if (percent > 100)
                            percent = -1;
                        if (percent >= 0)
                        {
                            mRingFrameLayout.setVisibility(View.VISIBLE);
                            mUnUseCountTextView.setText(String.valueOf(coupon.getC_STOCK_NUM()));
                            mRingImageView.setPercent(100 - percent);
                        } else
                            mRingFrameLayout.setVisibility(View.GONE);
                        //endregion
                    } else
                    {
                        mCouponView.setVisibility(View.GONE);
                        mRingFrameLayout.setVisibility(View.GONE);
                    }
                    //endregion

                    //region 处理会员折扣
                    SpannableStringBuilder ssb = null;//会员折扣

                    if (servicePort.getMEMBERSHIP_LEVELs() != null && !servicePort.getMEMBERSHIP_LEVELs().isEmpty())
                    {
                        // Only the first membership level is used. Each discount appears only when
                        // it is positive, and the two parts are joined by "，", for example "工时费 8
                        // 折，材料费 9 折".
                        MEMBERSHIP_LEVEL membershipLevel = servicePort.getMEMBERSHIP_LEVELs().get(0);
                        if (membershipLevel.getML_DISCOUNT_TIME() > 0)
                        {//有工时费折扣
                            ssb = new SpannableStringBuilder();
                            ssb.append("工时费 ");
                            // s and e bracket just the appended number, so only the discount value
                            // is painted in the theme colour and the labels stay plain.
                            int s = ssb.length();
                            ssb.append(DisplayFormatter.formatRounded(membershipLevel.getML_DISCOUNT_TIME()));
                            int e = ssb.length();
                            ssb.append(" 折");
                            ssb.setSpan(new ForegroundColorSpan(ServicePortSignListAdapter.this.getContext().getResources().getColor(R.color.common_theme)), s, e, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        if (membershipLevel.getML_DISCOUNT_MATERIA() > 0)
                        {//有材料费折扣
                            if (ssb == null)
                                ssb = new SpannableStringBuilder();
                            else
                                ssb.append("，");
                            ssb.append("材料费 ");
                            int s = ssb.length();
                            ssb.append(DisplayFormatter.formatRounded(membershipLevel.getML_DISCOUNT_MATERIA()));
                            int e = ssb.length();
                            ssb.append(" 折");
                            ssb.setSpan(new ForegroundColorSpan(ServicePortSignListAdapter.this.getContext().getResources().getColor(R.color.common_theme)), s, e, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }

                    if (ssb != null)
                    {
                        mVipView.setVisibility(View.VISIBLE);
                        mVipDiscountTextView.setText(ssb);
                    } else
                    {
                        // The text is cleared as well as hidden, because a reused row view could
                        // otherwise keep another port's discount.
                        mVipView.setVisibility(View.GONE);
                        mVipDiscountTextView.setText(null);
                    }
                    //endregion

                    String address = servicePort.getSP_ADDRESS();
                    // Drops everything up to and including the first "省". Without it, indexOf
                    // gives -1 and the +1 keeps the whole address.
                    if (address != null)
                        address = address.substring(address.indexOf("省") + 1);
                    mAddressTextView.setText(address);
                    mDistanceTextView.setText(formatDistance(servicePort.getDistance()));
                }
            }
        }

        /**
         * Binds unsigned distributors with logo, name, district and distance, and opens the
         * distributor detail for a result on tap.
         */
        private class ServicePortUnSignListAdapter extends BaseCommonAdapter<DISTRIBUTOR>
        {
            ServicePortUnSignListAdapter(Context context, List<DISTRIBUTOR> list)
            {
                super(context, list);
            }

            @Override
            public BaseCommonItemView findView()
            {
                return new ListItemView();
            }

            private class ListItemView extends BaseCommonItemView implements View.OnClickListener
            {
                private ImageView mLogoImageView = null;
                private TextView mNameTextView = null;
                private TextView mAddressTextView = null;
                private TextView mDistanceTextView = null;

                ListItemView()
                {
                    super(R.layout.item_service_port_unsign);
                    initView();
                }

                private void initView()
                {
                    mLogoImageView = (ImageView) findViewById(R.id.item_port_unsign_logo_iv);
                    mNameTextView = (TextView) findViewById(R.id.item_port_unsign_name_tv);
                    mAddressTextView = (TextView) findViewById(R.id.item_port_unsign_address_tv);
                    mDistanceTextView = (TextView) findViewById(R.id.item_port_unsign_distance_tv);

                    getView().setOnClickListener(this);
                }

                @Override
                public void onClick(View v)
                {
                    // Opens the detail screen with this row's DISTRIBUTOR. Its RESULT_OK data is
                    // matched by D_ID in onActivityResult to update sum and num.
                    if (v == getView())
                        ServicePortSearchFragment.this.startActivityForResult(ServicePortUnSignFragment.getIntent(ServicePortUnSignListAdapter.this.getContext(), mVehicle.getUV_ID(), getData()), REQUEST_CODE_UNSIGN);
                }

                @Override
                public void setData(DISTRIBUTOR distributor, int position)
                {
                    // The raw D_LOGO value is loaded without resolveUrl, unlike the signed rows,
                    // and no callback is attached.
                    ImageParams params = new UrlImageRequest(distributor.getD_LOGO());
                    params.setSampleSize(R.drawable.common_empty);
                    BitmapLoadTask.load(params, mLogoImageView);

                    mNameTextView.setText(distributor.getD_NAME());
                    mAddressTextView.setText(distributor.getD_DISTRICT());
                    mDistanceTextView.setText(formatDistance(distributor.getDistance()));
                }
            }
        }
    }
}
