/*
 * Drives the phone home screen for the selected vehicle: a scrollable header, a tool grid, a list
 * of index cards and, for web or web-4G bound devices, a live location bar fed by a
 * RealtimeRefresher and an MQTT push subscription. The constructor builds everything in initView;
 * onChildShow and onShowVehicle funnel into _showVehicle, which runs init once, fills the grid and
 * starts card loading. IndexDataHandler results replace mIndexCardList in place, a list shared
 * with the adapter and refresh controller, and are filtered against the last hardware data before
 * redrawing. MQTT client access is serialized on mMqttClientLock, with connects and teardowns on
 * fresh threads.
 */
package com.prirevan.gooddriver.ui.activity.main.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prirevan.gooddriver.config.VehicleFlags;
import com.prirevan.gooddriver.message.PushMessage;
import com.prirevan.gooddriver.f.drivesetting.UpdatePackage;
import com.prirevan.gooddriver.f.tire.pressure.TireGroup;
import com.prirevan.gooddriver.f.tire.pressure.VehicleOilRecord;
import com.prirevan.gooddriver.broadcast.BroadcastSender;
import com.prirevan.gooddriver.mqtt.BaseMqttClient;
import com.prirevan.gooddriver.mqtt.SubscribeMqttClient;
import com.prirevan.gooddriver.g.g.wifi.WifiAnalyseCheck;
import com.prirevan.gooddriver.g.g.wifi.WifiTasks;
import com.prirevan.gooddriver.cache.user.UsageStore;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.capture.HardwareDevice;
import com.prirevan.gooddriver.capture.IotDeviceInfo;
import com.prirevan.gooddriver.net.task.RealtimeRefresher;
import com.prirevan.gooddriver.net.task.RegGetDeviceTask;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.session.DeviceTypes;
import com.prirevan.gooddriver.session.DisplayFormatter;
import com.prirevan.gooddriver.session.VehicleDataHelper;
import com.prirevan.gooddriver.module.push.PushBroadcaster;
import com.prirevan.gooddriver.model.bean.DEVICE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.local.MenuItem;
import com.prirevan.gooddriver.tool.LogHelper;
import com.prirevan.gooddriver.ui.activity.main.fragment.index2.handler.IndexDataHandler;
import com.prirevan.gooddriver.ui.activity.main.fragment.index2.model.IndexCardParking;
import com.prirevan.gooddriver.ui.activity.main.fragment.index2.model.UserIndexCard;
import com.prirevan.gooddriver.ui.activity.main.fragment.index2.view.IndexCardListAdapter;
import com.prirevan.gooddriver.ui.activity.main.fragment.index2.view.IndexCardRefreshControler;
import com.prirevan.gooddriver.ui.activity.main.fragment.index2.view.IndexClickControler;
import com.prirevan.gooddriver.ui.activity.main.fragment.index2.view.IndexHeadViewPhone;
import com.prirevan.gooddriver.ui.activity.main.fragment.index2.view.IndexLoadingView;
import com.prirevan.gooddriver.ui.activity.main.fragment.index2.view.IndexLoadingViewPhone;
import com.prirevan.gooddriver.ui.activity.main.fragment.view.MainFragmentGridAdapter;
import com.prirevan.gooddriver.ui.activity.main.handler.ActionHandler;
import com.prirevan.gooddriver.ui.activity.rearview.fragment.LastHudLocationMapFragment;
import com.prirevan.gooddriver.ui.custom.CustomRefreshScrollView;
import com.prirevan.gooddriver.ui.custom.OnScrollChangedListener;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.ui.popup.IndexCardBoxPop;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * 手机使用的  卡状态的 首页界面
 *
 */
public class IndexCardFragmentPhone extends BaseIndexChildFragment {
    public static IndexCardFragmentPhone newInstance() {
        return new IndexCardFragmentPhone();
    }

    /**
     * Returns a fresh FragmentView; all views, listeners and the broadcast receiver are set up
     * inside its constructor, so each call registers its own receiver.
     */
    @Override
    protected ChildFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * 首页 view
     */
    private class FragmentView extends ChildFragmentView implements View.OnClickListener {
        private static final int TEXT_SIZE_CONTENT = 12;
        private static final int TEXT_SIZE_VALUE = 18;

        /**
         * Vehicle currently shown; assigned only in _showVehicle and read by pull-to-refresh, grid
         * clicks, route-card updates and the location bar click. It stays null until a non-null
         * vehicle is shown.
         */
        private USER_VEHICLE mVehicle = null;

        private ListView mListView = null;

        private IndexCardListAdapter mListAdapter = null;
        /**
         * Created in initView and handed by reference to the adapter and the refresh controller,
         * so it is only mutated in place (clear, addAll, remove) and never reassigned afterwards.
         */
        private List<UserIndexCard> mIndexCardList = null;

        private IndexDataHandler mIndexDataHandler = null;
        /**
         * Created and started in _showVehicle for web-bound devices, stopped and nulled when the
         * vehicle is not web-bound or on destroy; its listener is attached on show and detached on
         * hide.
         */
        private RealtimeRefresher mLastHudDataLoadTaskStack = null;

        private IndexHeadViewPhone mIndexHeadViewPhone;
        private IndexLoadingView mIndexLoadingView;

        private CustomRefreshScrollView mScrollView;

        /**
         * Chooses the car image from the background view's visibility, so callers must set
         * mCarBgImageView visibility first: visible starts the moving image sliding, otherwise the
         * static image is shown with any running translation cleared.
         */
        private void startAnimation() {
            if (mCarBgImageView.getVisibility() == View.VISIBLE) {
                mCarImageView.setImageResource(R.mipmap.index_img_driving);
                // Type 2 is RELATIVE_TO_PARENT, so the car travels horizontally from one parent
                // width left of its position to one parent width right, with no vertical motion.
                TranslateAnimation translateAnimation = new TranslateAnimation(2, -1f, 2, 1f, 2, 0, 2, 0);
                translateAnimation.setDuration(5000L);
                // A repeat count of -1 repeats forever, and mode 1 restarts each cycle from the
                // left instead of reversing.
                translateAnimation.setRepeatCount(-1);
                translateAnimation.setRepeatMode(1);

                mCarImageView.startAnimation(translateAnimation);
            } else {
                mCarImageView.clearAnimation();
                mCarImageView.setImageResource(R.mipmap.index_img_car);
            }
        }

        //停止动画
        private void stopAnimation() {
            // A selected car image is expected to hold an AnimationDrawable, which is stopped; in
            // every branch the translation is cleared and the background hidden, so a later
            // startAnimation shows the static car.
            if (mCarImageView.isSelected()) {
                mCarImageView.setSelected(false);
                ((AnimationDrawable) mCarImageView.getDrawable()).stop();
            } else if (mCarBgImageView.isSelected()) {
                mCarBgImageView.setSelected(false);
                mCarImageView.clearAnimation();
            }
            mCarImageView.clearAnimation();
            mCarBgImageView.setVisibility(View.GONE);
        }

        /**
         * A negative speed selects the parked layout. Parked with no address hides the bar and
         * returns early, skipping startAnimation. Parked with an address shows it, plus a smaller
         * gray POI line when one is given, and hides the moving background. A non-negative speed
         * shows speed then address with the background visible, so startAnimation at the end
         * starts the slide.
         */
        private void setLocation(float speed,String address,String locationPoi) {
            if (speed<0) {//停车状态
                if (address==null) {
                    stopAnimation();

                    mLocationView.setVisibility(View.GONE);
                    return;
                } else {
                    mLocationView.setVisibility(View.VISIBLE);
                    mCarBgImageView.setVisibility(View.GONE);
                    Spannable spannable;
                    if (locationPoi!=null) {
                        spannable = new SpannableString(address+"\n"+locationPoi+"附近");
                        // The span starts just after the address and its newline; an address of 10
                        // characters gives start 11, so the POI line through the end is drawn at
                        // 12 dp in gray.
                        spannable.setSpan(new AbsoluteSizeSpan(12, true), address.length()+1, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannable.setSpan(new ForegroundColorSpan(IndexCardFragmentPhone.this.getActivity().getResources().getColor(R.color.gray_normal)), address.length()+1, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mLocationTextView.append(spannable);
                    } else {
                        spannable = new SpannableString(address+"\n");
                    }
                    mLocationTextView.setText(spannable);
                }
            } else {//行驶状态
                mLocationView.setVisibility(View.VISIBLE);
                mCarBgImageView.setVisibility(View.VISIBLE);

                Spannable spannable;
                // speedString is the rounded speed, one space, then the localized unit text.
                String speedString = DisplayFormatter.formatRounded(speed) + " " + IndexCardFragmentPhone.this.getActivity().getString(R.string.unit_kmph);
                if (address!=null) {
                    spannable = new SpannableString(speedString + "\n" + address);
                    // Enlarges only the leading number to 18 dp by cutting the last five
                    // characters, which fits a space plus a four-character unit; a speed of "60"
                    // with such a unit gives length 7 and a span of 0..2.
                    spannable.setSpan(new AbsoluteSizeSpan(18, true), 0, speedString.length() - (1 + 4), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    spannable = new SpannableString(speedString + "\n");
                }
                mLocationTextView.setText(spannable);
            }
            startAnimation();
        }

        /**
         * Last refresher result, kept so filterItem() can re-apply it whenever cards are reloaded
         * or a category 1 or 2 card is updated.
         */
        private HardwareDevice mLastHudData = null;

        /**
         * Caches the data, then only for web or web-4G bound devices maps its state onto the
         * location bar: state 1 passes the live speed, 2 and 3 show as parked with address and
         * POI, anything else (null data counts as 0) hides the bar. Card filtering runs for every
         * device.
         */
        private void setLasHudData(HardwareDevice mLastHudData) {
            this.mLastHudData = mLastHudData;
            if (mVehicle!=null) {
                DEVICE mDevice = mVehicle.getDEVICE();
                if (mDevice!=null) {
                    if (mDevice.isbindWebDevice() || mDevice.isbindWeb4GDevice()) {
                        int state = mLastHudData == null ? 0 : mLastHudData.getState();
                        switch (state) {
                            case 1:
                                setLocation(mLastHudData.getLocationSpeed(), mLastHudData.getAddress(), null);
                                break;
                            case 2:
                            case 3:
                                setLocation(-1, mLastHudData.getAddress(), mLastHudData.getLocationPoi());
                                break;
                            default:
                                setLocation(-1, null, null);
                                break;
                        }
                    }
                }
            }

            // 过滤项
            filterItem(mLastHudData);
        }

        /**
         * Applies hardware state to the cards and reports whether the list changed. Any state
         * other than 1, 2 or 3, including null data, leaves the list untouched, returns false and
         * skips sorting.
         */
        private boolean filterItem(HardwareDevice lastHudData) {
            boolean isChanged = false;
            int state = lastHudData == null ? 0 : lastHudData.getState();
            if (state != 1 && state != 2 && state != 3) {
                return false;
            }

            // For states 2 and 3 only the first category 1 card is examined and its object must be
            // an IndexCardParking. When changeLastHudData reports a change from the recent
            // location and time, the card's update time becomes the parking time so the later sort
            // places it accordingly.
            if (state != 1) {
                for (UserIndexCard item : mIndexCardList) {
                    if (item.getUIC_CATEGORY() == 1) {
                        IndexCardParking parking = (IndexCardParking) item.getObject();
                        if (parking.changeLastHudData(lastHudData.getRecentLocation(), lastHudData.getRecentTime())) {
                            item.setUIC_UPDTIME(parking.getParkingTime());
                            isChanged = true;
                        }

                        break;
                    }
                }
            } else {
                // State 1 removes every category 1 and 2 card; walking from the end keeps the
                // indices of unvisited items valid during removal. Categories [2,5,1]: i=2 removes
                // the 1, i=1 keeps 5, i=0 removes the 2, leaving [5].
                for (int i = mIndexCardList.size() - 1; i >= 0; i--) {
                    int UIC_CATEGORY = mIndexCardList.get(i).getUIC_CATEGORY();
                    if (UIC_CATEGORY == 1 || UIC_CATEGORY == 2) {
                        mIndexCardList.remove(i);

                        isChanged = true;
                    }
                }
            }

            // 已修改数据，要重新排序
            if (isChanged)
                UserIndexCard.sort(mIndexCardList);

            return isChanged;
        }

        /**
         * Drops category 16 cards only when the current vehicle's device is bound as a web or
         * web-4G device; other vehicles keep them. Iterates backwards for the same removal reason
         * as filterItem.
         */
        private void filterGuideCard(){
            // 过滤型号为web智能屏和绑定的4G热点 不要显示添加智能热点引导卡片
            if(IndexCardFragmentPhone.this.getVehicle().hasDevice()){
                if(IndexCardFragmentPhone.this.getVehicle().getDEVICE().isbindWebDevice() || IndexCardFragmentPhone.this.getVehicle().getDEVICE().isbindWeb4GDevice()){
                    for (int i = mIndexCardList.size() - 1; i >= 0; i--) {
                        int UIC_CATEGORY = mIndexCardList.get(i).getUIC_CATEGORY();
                        if(UIC_CATEGORY == 16){
                            mIndexCardList.remove(i);
                        }
                    }
                }
            }
        }

        /**
         * Full filter pass used after cards load or a card updates: guide cards first, then the
         * cached hardware data. Only the second step's result is returned, so guide-card removals
         * do not trigger a sort.
         */
        private boolean filterItem() {
            filterGuideCard();
            return filterItem(mLastHudData);
        }

        /**
         * Guards init so the wifi check and the first card refresh run once per view rather than
         * on every _showVehicle call.
         */
        private boolean isInit = false;
        /**
         * Runs the one-time vehicle setup and starts the first card refresh; results arrive
         * through onCardResult, which clears the loading view.
         */
        private void init(USER_VEHICLE _USER_VEHICLE) {
            initVehicleData(_USER_VEHICLE);
            mIndexDataHandler.startRunRefresh(_USER_VEHICLE);

            isInit = true;
        }

        /**
         * Starts a WifiAnalyseCheck through WifiTasks only for device type 7; its start and stop
         * callbacks are no-ops here.
         */
        private void initVehicleData(USER_VEHICLE vehicle) {
            //设备类型为7时 启动热点分析仪检测
            if (DeviceTypes.getDeviceType(vehicle.getDEVICE()) == 7) {
                WifiAnalyseCheck mWifiAnalyseWork = new WifiAnalyseCheck(getContext(),vehicle);
                mWifiAnalyseWork.setListener(new WifiAnalyseCheck.WifiAnalyseCheckListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onStop() {

                    }
                });
                WifiTasks.startAnalyseCheck(mWifiAnalyseWork);
            }
        }

        private MainFragmentGridAdapter mGridAdapter;
        private GridView mGridView;
        private List<MenuItem> mToolDataList;
        private IndexCardRefreshControler mIndexCardRefreshControler;
        private IndexClickControler mIndexClickControler;
        private View mLocationView;
        private TextView mLocationTextView;
        private ImageView mCarBgImageView;
        private ImageView mCarImageView;

        /**
         * Receives RealtimeRefresher callbacks; only the result callback does any work.
         */
        private RealtimeRefresher.RefreshListener mOnLastHudTDataRefreshListener = new RealtimeRefresher.RefreshListener() {

            @Override
            public void onRefreshing() {

            }

            @Override
            public void onRefreshWait(int second) {

            }

            @Override
            public void onRefreshResult(final HardwareDevice lastHudData) {
                // Results are posted to the UI thread because setLasHudData updates views; when
                // the fragment has no activity the result is dropped and mLastHudData keeps its
                // old value.
                final Activity mActivity = IndexCardFragmentPhone.this.getActivity();
                if (mActivity != null) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setLasHudData(lastHudData);
                        }
                    });
                }
            }
        };
        private View mFragmentMainIndexPhoneTopLocationLl;

        /**
         * Wires every view and helper; later listeners capture mIndexHeadViewPhone, mScrollView
         * and mIndexCardList, and the receiver registered at the end must be unregistered in
         * onDestroy.
         */
        private void initView() {
            // Header subclass that reads activity, loading state and vehicle from this fragment
            // and reports head clicks and vehicle switches back to it.
            mIndexHeadViewPhone = new IndexHeadViewPhone(getView()) {

                @Override
                protected Activity getActivity() {
                    return IndexCardFragmentPhone.this.getActivity();
                }

                @Override
                protected boolean isShowLoading() {
                    return FragmentView.this.isShowLoading();
                }

                @Override
                protected USER_VEHICLE getVehicle() {
                    return IndexCardFragmentPhone.this.getVehicle();
                }

                @Override
                protected void onHeadClick() {
                    mScrollView.scrollTo(0, 0);
                }

                // When the parent handles the switch by changing fragment, nothing more happens
                // here; otherwise the new vehicle is shown and the refresher listener attached
                // again, since _showVehicle may have just created a refresher with no listener.
                @Override
                protected void onVehicleChanged(USER_VEHICLE _USER_VEHICLE) {
                    // 是否为第一位车辆
                    if (((IndexMainFragment) IndexCardFragmentPhone.this.getParentFragment()).changedFragment(_USER_VEHICLE)) {
                        return;
                    }

                    _showVehicle(_USER_VEHICLE);

                    if (mLastHudDataLoadTaskStack != null) {
                        mLastHudDataLoadTaskStack.setRefreshListener(mOnLastHudTDataRefreshListener);
                        mLastHudDataLoadTaskStack.register();
                    }
                }
            };
            // The header starts fully transparent; onScrollChanged below passes every new vertical
            // offset to setScrollChanged.
            mIndexHeadViewPhone.setHeadBackgroundAlpha(0);

            mIndexLoadingView = new IndexLoadingViewPhone(getView());

            mScrollView = (CustomRefreshScrollView) findViewById(R.id.fragment_main_index_phone_cr_sv_srv);
            mScrollView.setTopView(findViewById(R.id.layout_common_pull_to_refresh_ll), (TextView) findViewById(R.id.layout_common_pull_to_refresh_tv), (ImageView) findViewById(R.id.layout_common_pull_to_refresh_left_iv), (ImageView) findViewById(R.id.layout_common_pull_to_refresh_right_iv));
            mScrollView.setOnScrollChangedListener(new OnScrollChangedListener() {

                @Override
                public void onScrollChanged(View scrollView, int left, int top, int oldLeft, int oldTop) {
                    mIndexHeadViewPhone.setScrollChanged(top);
                }

                @Override
                public void onOverScrolled(View scrollView, int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
                }
            });
            // Returning true consumes the touch, so the scroll view cannot be dragged while the
            // loading view is showing.
            mScrollView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return isShowLoading();
                }
            });
            headImageViewBg = (ImageView) findViewById(R.id.fragment_main_index_head_iv_bg_iv);

            // Same view id as mLocationView, so both fields refer to one view: setShowLocationView
            // toggles it and its click opens the map.
            mFragmentMainIndexPhoneTopLocationLl = findViewById(R.id.fragment_main_index_car_info_hudlocation);
            mFragmentMainIndexPhoneTopLocationLl.setVisibility(View.GONE);
            mCarBgImageView = (ImageView) findViewById(R.id.iv_driving_bg);
            mCarImageView = (ImageView) findViewById(R.id.iv_driving);
            mLocationTextView = (TextView) findViewById(R.id.tv_location);
            mLocationView = findViewById(R.id.fragment_main_index_car_info_hudlocation);
            mLocationView.setOnClickListener(this);

            mGridView = (GridView) findViewById(R.id.fragment_main_index_car_gv_inner_view);
            mListView = (ListView) findViewById(R.id.fragment_main_index_car_lv_list_view);

            // Pull-to-refresh hides the empty view and restarts card loading for mVehicle;
            // onCardResult ends the indicator with onRefreshComplete.
            mScrollView.setOnRefreshListener(new CustomRefreshScrollView.OnRefreshListener() {

                @Override
                public void onRefresh(ScrollView scrollView) {
                    setShowNoRecordView(false);

                    mScrollView.onRefreshStart();
                    mIndexDataHandler.startRunRefresh(mVehicle);
                }
            });

            mIndexCardList = new ArrayList<>();
            mListAdapter = new IndexCardListAdapter(getContext(), mIndexCardList);
            // Controller over the same list and adapter; after each refresh the no-record view is
            // shown exactly when the list is empty.
            mIndexCardRefreshControler = new IndexCardRefreshControler(mListView, mListAdapter, mIndexCardList) {

                @Override
                protected void onRefresh() {
                    // 设置是否显示无记录界面
                    setShowNoRecordView(mIndexCardList.isEmpty());
                }
            };
            // Intercepts card clicks before the default handling; returning true marks the click
            // as consumed.
            mIndexClickControler = new IndexClickControler(getContext()) {
                @Override
                protected boolean filterCardClick(UserIndexCard _UserIndexCard) {
                    switch (_UserIndexCard.getUIC_CATEGORY()) {
                        case 16://热点设备未连接
                            // Only an explicit false object opens the header connect flow; null or
                            // true falls through to the default handling.
                            Boolean _Boolean = (Boolean) _UserIndexCard.getObject();
                            if (_Boolean != null && !_Boolean) {
                                mIndexHeadViewPhone.clickHeadConnect();
                                return true;
                            }
                            break;
                        // Category 1 cards open the map for the card's vehicle id only when the
                        // device is web or web-4G bound; otherwise the default handling runs.
                        case 1:
                            // 显示热点 车辆位置
                            if (IndexCardFragmentPhone.this.getVehicle().getDEVICE()!=null&&(IndexCardFragmentPhone.this.getVehicle().getDEVICE().isbindWebDevice()||IndexCardFragmentPhone.this.getVehicle().getDEVICE().isbindWeb4GDevice())){
                                LastHudLocationMapFragment.start(FragmentView.this.getContext(), _UserIndexCard.getUV_ID());
                                return true;
                            }
                            break;
                    }

                    return super.filterCardClick(_UserIndexCard);
                }

                // Ignoring a card is delegated to the refresh controller, which owns list updates.
                @Override
                protected boolean onIgnoredCard(UserIndexCard _UserIndexCard) {
                    return mIndexCardRefreshControler.ignoredCard(_UserIndexCard);
                }
            };
            mListAdapter.setOnIndexCardClickListener(new IndexCardListAdapter.OnIndexCardClickListener() {
                @Override
                public void onCardItemClick(UserIndexCard _UserIndexCard) {
                    mIndexClickControler.onCardItemClick(_UserIndexCard);
                }
            });

            mListView.setAdapter(mListAdapter);

            mToolDataList = new ArrayList<>();
            mGridAdapter = new MainFragmentGridAdapter(getContext(), mToolDataList, 1);
            mGridView.setAdapter(mGridAdapter);
            // Type 9 opens a popup of further tools; every other type goes straight to the click
            // controller with the current vehicle.
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                /*盒子*/
                private IndexCardBoxPop mIndexCardBoxPop;

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    MenuItem item = mToolDataList.get(position);
                    if (item.getType() != 9) {
                        mIndexClickControler.onToolItemClick(item, mVehicle, null);
                    } else {
                        // The popup is built once per listener and reused; its data is reset from
                        // mVehicle on every open so it follows vehicle changes.
                        if (mIndexCardBoxPop == null) {
                            mIndexCardBoxPop = new IndexCardBoxPop(getContext());
                            mIndexCardBoxPop.setOnItemClickListener(new MenuItem.OnItemClickListener() {

                                @Override
                                public void onItemClick(MenuItem item) {
                                    mIndexClickControler.onToolItemClick(item, mVehicle, null);
                                }
                            });
                        }

                        mIndexCardBoxPop.setData(mVehicle);
                        mIndexCardBoxPop.show(view);
                    }
                }
            });

            // Polls every 100 ms until the scroll view has a height, then sets the card
            // container's minimum height to fill the rest below header and grid, plus 10 px: 1600
            // - 400 - 300 + 10 = 910. isFinishing stops the polling once the view is gone.
            mScrollView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (isFinishing()) return;

                    // 设置卡片列表的最小高度，高度未确定时稍后重试
                    int scrollViewHeight = mScrollView.getHeight();
                    if (scrollViewHeight > 0) {
                        int headHeight = findViewById(R.id.fragment_main_index_head_iv_bg_iv).getHeight();
                        int gridHeight = mGridView.getHeight();
                        View mContentLayout = (View) mListView.getParent();
                        mContentLayout.setMinimumHeight(scrollViewHeight - headHeight - gridHeight + 10);
                    } else {
                        mScrollView.postDelayed(this, 100);
                    }
                }
            }, 100);

            // 卡片
            mIndexDataHandler = new IndexDataHandler(false);
            // The handler must exist before init or pull-to-refresh calls startRunRefresh on it.
            mIndexDataHandler.onCreate(getContext());
            mIndexDataHandler.setOnIndexCardListener(new IndexDataHandler.OnIndexCardListener() {
                // A full result ends loading and the pull indicator, then replaces the list
                // contents in place so the adapter and controller keep the same list; filtering
                // runs before refreshList so removed cards are never drawn.
                @Override
                public void onCardResult(List<UserIndexCard> indexCardList) {
                    setShowLoading(false);
                    mScrollView.onRefreshComplete();

                    mIndexCardList.clear();
                    mIndexCardList.addAll(indexCardList);
                    // 过滤项
                    filterItem();
                    mIndexCardRefreshControler.refreshList();
                }

                // A single-card update goes through notifyDataSetChanged, which re-filters for
                // category 1 and 2 cards.
                @Override
                public void onCardUpdate(int position, UserIndexCard userIndexCard) {
                    notifyDataSetChanged(position, userIndexCard);
                }
            });

            // 行程上传广播
            mRouteBroadcastReceiver = new BroadcastReceiver() {

                // Handles two actions: route-upload progress events and the count of routes still
                // to upload over wifi.
                @Override
                public void onReceive(Context context, Intent intent) {
                    String ACTION = intent.getAction();
                    if (ACTION.equals(BroadcastSender.getRouteUploadAction(context))) {
                        String ROUTE_EVENT_EXTRA = intent.getStringExtra("com.prirevan.gooddriver.ROUTE_EVENT_EXTRA");
                        if ("com.prirevan.gooddriver.ROUTE_UPLOAD_START".equals(ROUTE_EVENT_EXTRA)) {
                            // Upload start reports state 3; a result reports 1 when nothing failed
                            // and 2 otherwise, so a failed count of 0 gives 1 and 3 gives 2.
                            mIndexCardRefreshControler.onRouteStateChanged(3);
                        } else if ("com.prirevan.gooddriver.ROUTE_UPLOAD_RESULT".equals(ROUTE_EVENT_EXTRA)) {
                            int failedCount = intent.getIntExtra("com.prirevan.gooddriver.ROUTE_UPLOAD_RESULT_FAILED_COUNT", 0);
                            mIndexCardRefreshControler.onRouteStateChanged((failedCount == 0) ? 1 : 2);
                            // After 2 s the route card is reloaded for whatever vehicle is shown
                            // then, and skipped if none is.
                            mListView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // 更新行车记录卡
                                    if (mVehicle != null)
                                        mIndexDataHandler.updateRouteCard(mVehicle);
                                }
                            }, 2000);
                        }
                    } else if (ACTION.equals("com.prirevan.gooddriver.ACTION_WIFI_UPLOAD_ROUTE_LEFT")) {
                        // The count defaults to 0 when missing and becomes the subtype of the
                        // first type 12 tool item; the grid is redrawn even when no such item
                        // exists.
                        int left = intent.getIntExtra("EXTRA_ROUTE_LEFT_KEY", 0);

                        for (MenuItem item : mToolDataList) {
                            if (item.getType() == 12) {
                                item.setSubType(left);
                                break;
                            }
                        }

                        mGridAdapter.notifyDataSetChanged();
                    }
                }
            };
            // The upload action comes from BroadcastSender, so the filter matches what the sender
            // broadcasts; the receiver is unregistered in onDestroy.
            IntentFilter mIntentFilter = new IntentFilter();
            mIntentFilter.addAction(BroadcastSender.getRouteUploadAction(getContext()));
            mIntentFilter.addAction("com.prirevan.gooddriver.ACTION_WIFI_UPLOAD_ROUTE_LEFT");
            getContext().registerReceiver(mRouteBroadcastReceiver, mIntentFilter);
        }
        private ImageView headImageViewBg = null;

        private BroadcastReceiver mRouteBroadcastReceiver = null;



        /**
         * Loading and empty states live in IndexLoadingView; these wrappers are how the rest of
         * the view reads and changes them.
         */
        private boolean isShowLoading() {
            return mIndexLoadingView.isShowLoading();
        }

        private void setShowLoading(boolean isShow) {
            mIndexLoadingView.setShowLoading(isShow);
        }

        private void setShowNoRecordView(boolean isShow) {
            mIndexLoadingView.setShowNoRecordView(isShow);
        }

        /**
         * Rebuilds the tool grid for the vehicle: each new item takes over state from the old item
         * of the same type, the list is replaced in place and redrawn, then a background task
         * recomputes some subtypes.
         */
        private void onDataSetChanged(final USER_VEHICLE mVehicle) {
            final List<MenuItem> items = MenuItem.buildStatusItems(mVehicle);
            for (MenuItem item : items) {
                for (MenuItem miOld : mToolDataList) {
                    if (miOld.getType() == item.getType()) {
                        // Only the first old item with a matching type is copied; newly appearing
                        // types keep their built defaults.
                        item.copyFrom(miOld);

                        break;
                    }
                }
            }
            mToolDataList.clear();
            mToolDataList.addAll(items);
            mGridAdapter.notifyDataSetChanged();

            new ResultTask<Boolean>() {

                // Runs off the UI thread and returns whether any subtype changed, so the grid is
                // redrawn a second time only when needed.
                @Override
                protected Boolean doInBackground() {
                    boolean isChange = false;
                    for (MenuItem item : items) {
                        int subType = item.getSubType();
                        switch (item.getType()) {
                            case 6:
                                // Type 6 gets -1 when UpdatePackage.shouldUpdate reports true,
                                // otherwise -2.
                                item.setSubType(UpdatePackage.shouldUpdate(FragmentView.this.getContext()) ? -1 : -2);
                                break;
                            case 9:
                                // Type 9 defaults to -2 and becomes -1 only when the vehicle's
                                // flag 8 is unset and VehicleDataHelper.isTypeTwoSupported accepts
                                // the vehicle.
                                item.setSubType(-2);
                                VehicleFlags flags = VehicleFlags.getInstance(FragmentView.this.getContext());
                                if (!flags.isFlagSet(mVehicle.getUV_ID(), 8)) {
                                    if (VehicleDataHelper.isTypeTwoSupported(mVehicle)) {
                                        item.setSubType(-1);
                                    }
                                }
                                break;
                        }

                        // Compares with the subtype read before the switch; types other than 6 and
                        // 9 never count as changed.
                        if (item.getSubType() != subType) isChange = true;
                    }
                    return isChange;
                }

                @Override
                protected void onPostExecute(Boolean isChange) {
                    if (isChange) mGridAdapter.notifyDataSetChanged();
                }
            }.execute();
        }

        //上一次显示 状态信息
        private int lastShowStatus = 0;

        /**
         * Reads tire status, only when DeviceTypes.isTypeWithFlagB accepts the device type, and
         * the oil estimate, both off the UI thread.
         */
        private void loadTopFLIAndTire(final USER_VEHICLE mVehicle) {
            new ResultTask<Void>() {
                private TireGroup mTireSet = null;
                private int mLeftMileage = -1;

                @Override
                protected Void doInBackground() {
                    if (DeviceTypes.isTypeWithFlagB(DeviceTypes.getDeviceType(mVehicle.getDEVICE()))) {
                        mTireSet = VehicleDataHelper.createTireStatus(FragmentView.this.getContext(), mVehicle);
                    }
                    VehicleOilRecord _VehicleOilRecord = VehicleDataHelper.getOilInfo(FragmentView.this.getContext(), mVehicle);
                    if (_VehicleOilRecord.hasOilData()) {
                        float fuelLeft = _VehicleOilRecord.getEstimatedPercent();
                        if (fuelLeft > 0.0F) {
                            // Rounds half up to a whole number, so 42.6 gives 43; values of 0 or
                            // below leave mLeftMileage at -1.
                            mLeftMileage = (int) (fuelLeft + 0.5F);
                        }
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    Spannable spannable;
                    if (mLeftMileage > 0.0F) {
                        spannable = new SpannableString("续航 " + DisplayFormatter.formatPlain(mLeftMileage) + " 公里");
                        int start = 3;
                        int end = spannable.length() - 3;
                        spannable.setSpan(new AbsoluteSizeSpan(16, true), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        if (VehicleOilRecord.isLowFuel(mLeftMileage)) {
                            int color = IndexCardFragmentPhone.this.getResources().getColor(R.color.text_yellow);
                            spannable.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }

                    if (mTireSet != null) {
                        String statusText = mTireSet.getStatusText();
                        if (statusText == null) statusText = "正常";
                        boolean hasPrefix = statusText.equals("正常") || statusText.equals("异常") || statusText.equals("不平衡");
                        spannable = new SpannableString(hasPrefix ? "胎压 " + statusText : statusText);
                        int start = hasPrefix ? 3 : 0;
                        int end = spannable.length();
                        spannable.setSpan(new AbsoluteSizeSpan(16, true), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        if (!statusText.equals("正常")) {
                            int color = IndexCardFragmentPhone.this.getResources().getColor(R.color.text_yellow);
                            spannable.setSpan(new ForegroundColorSpan(color), 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            }.execute();
        }

        /**
         * Central entry for showing a vehicle, reached on show, on vehicle change and from the
         * header. A null vehicle skips all loading but still tears down MQTT and the refresher and
         * hides the location bar.
         */
        private void _showVehicle(final USER_VEHICLE _USER_VEHICLE) {
            if (_USER_VEHICLE != null) {
                // The handler is bound before mVehicle is set and before init, so the first
                // startRunRefresh already targets this vehicle.
                mIndexDataHandler.bindVehicle(_USER_VEHICLE);
                mVehicle = _USER_VEHICLE;
                if (!isInit)
                    init(_USER_VEHICLE);

                mIndexHeadViewPhone.loadVehicle(_USER_VEHICLE);
                mIndexHeadViewPhone.loadSetting(_USER_VEHICLE);

                onDataSetChanged(_USER_VEHICLE);
                loadTopFLIAndTire(_USER_VEHICLE);
                // Skipped while the loading view is up, which covers the first load started by
                // init.
                if (!isShowLoading())
                    mIndexDataHandler.startRunShow(mVehicle);

                mIndexCardRefreshControler.onShow();
            }

            //==============车辆信息===============start
            if (_USER_VEHICLE != null){
                DEVICE _DEVICE = _USER_VEHICLE.getDEVICE();
                // Web-bound devices get the MQTT subscription and a single refresher, created once
                // and retargeted to each new vehicle; other devices and a null vehicle stop and
                // drop both.
                if (DeviceTypes.isWebBound(_DEVICE)) {
                    //如果是对接硬件，订阅mqtt服务
                    initSubscribeMqtt();
                    if (mLastHudDataLoadTaskStack==null) {
                        mLastHudDataLoadTaskStack = new RealtimeRefresher(getContext());
                        mLastHudDataLoadTaskStack.start();
                    }
                    mLastHudDataLoadTaskStack.setVehicle(_USER_VEHICLE);
                } else {
                    cleanSubscribeMqtt();
                    if (mLastHudDataLoadTaskStack != null) {
                        mLastHudDataLoadTaskStack.stop();
                        mLastHudDataLoadTaskStack = null;
                    }
                }
            } else {
                cleanSubscribeMqtt();
                if (mLastHudDataLoadTaskStack != null) {
                    mLastHudDataLoadTaskStack.stop();
                    mLastHudDataLoadTaskStack = null;
                }
            }

            // Resets the bar, which also clears the car animation, then shows it again only for
            // web or web-4G bound devices.
            setShowLocationView(false);
            if (_USER_VEHICLE != null){
                DEVICE mDevice = _USER_VEHICLE.getDEVICE();
                if (mDevice!=null) {
                    setShowLocationView(mDevice.isbindWebDevice()||mDevice.isbindWeb4GDevice());
                }
            }
            //智能屏
            mIndexHeadViewPhone.setIndexPhoneImgViewShow(_USER_VEHICLE);
            //已绑定 无连接状态
            mIndexHeadViewPhone.setIsShowConnectStatus(_USER_VEHICLE);
            //==============车辆信息===============end
        }

        private boolean checkLogin() {
            return ActionHandler.checkLogin(IndexCardFragmentPhone.this.getActivity());
        }


        /**
         * Starts handler and header, shows the parent's current vehicle, then attaches the
         * listener and registers the refresher if _showVehicle left one.
         */
        @Override
        protected void onChildShow() {
            IndexMainFragment._D("IndexCardFragmentPhone onChildShow");

            mIndexDataHandler.onStart();
            mIndexHeadViewPhone.onShow();

            _showVehicle(IndexCardFragmentPhone.this.getVehicle());
            if (mLastHudDataLoadTaskStack!=null){
                mLastHudDataLoadTaskStack.setRefreshListener(mOnLastHudTDataRefreshListener);
                mLastHudDataLoadTaskStack.register();
            }
        }

        /**
         * Mirrors onChildShow: the listener is detached and the refresher released, but the
         * refresher object is kept so the next onChildShow can register it again.
         */
        @Override
        protected void onChildHide() {
            IndexMainFragment._D("IndexCardFragmentPhone onChildHide");

            mIndexDataHandler.onStop();
            mIndexHeadViewPhone.onHide();
            if (mLastHudDataLoadTaskStack!=null){
                mLastHudDataLoadTaskStack.setRefreshListener(null);
                mLastHudDataLoadTaskStack.release();
            }

            mIndexCardRefreshControler.onHide();
        }

        @Override
        protected void onShowVehicle(USER_VEHICLE _USER_VEHICLE) {
            _showVehicle(_USER_VEHICLE);
        }

        /**
         * Unregisters the receiver registered in initView and nulls it so a repeated call skips
         * it, then shuts down handler, header, MQTT client and refresher.
         */
        @Override
        protected void onDestroy() {
            IndexMainFragment._D("IndexCardFragmentPhone onDestroy");

            super.onDestroy();
            if (mRouteBroadcastReceiver != null) {
                getContext().unregisterReceiver(mRouteBroadcastReceiver);
                mRouteBroadcastReceiver = null;
            }

            mIndexDataHandler.onDestroy();
            mIndexHeadViewPhone.onDestroy();

            cleanSubscribeMqtt();

            if (mLastHudDataLoadTaskStack!=null){
                mLastHudDataLoadTaskStack.stop();
                mLastHudDataLoadTaskStack = null;
            }

        }

        /**
         * A click on the location bar opens the map for the shown vehicle's id.
         */
        @Override
        public void onClick(View v) {
            if (v == mLocationView) {
                  LastHudLocationMapFragment.start(getContext(), mVehicle.getUV_ID());
            }
        }
        /**
         * 更新卡片
         */
        private void notifyDataSetChanged(int position, UserIndexCard _UserIndexCard) {
            // Applies the single-card change to the shared list; category 1 and 2 updates re-run
            // the filters so they stay consistent with the cached hardware data before the list is
            // redrawn.
            UserIndexCard.onDataSetChanged(mIndexCardList, position, _UserIndexCard);

            if (_UserIndexCard != null) {
                switch (_UserIndexCard.getUIC_CATEGORY()) {
                    case 1:
                    case 2:
                        filterItem();
                        break;
                }
            }
            mIndexCardRefreshControler.refreshList();
        }

        /**
         * Current MQTT client; read and replaced only while holding mMqttClientLock on worker
         * threads.
         */
        private SubscribeMqttClient mSubscribeMqttClient = null;
        /**
         * mStateLock serializes initSubscribeMqtt lookups; mMqttClientLock separately guards
         * mSubscribeMqttClient.
         */
        private final Object mStateLock = new Object();
        private final Object mMqttClientLock = new Object();

        /**
         * Logs connection and subscription events and forwards each arriving message.
         */
        private BaseMqttClient.ConnectionListener mMqttCallback = new BaseMqttClient.ConnectionListener() {
            @Override
            public void connectSuccess() {
                LogHelper.write("已成功连接mqtt");
            }

            @Override
            public void connectionLost(Throwable cause) {

            }

            @Override
            public void messageArrived(String topic, MqttMessage message) throws Exception {
                // Payload bytes are decoded with the platform default charset, parsed into a
                // PushMessage and rebroadcast through PushBroadcaster; a parse exception
                // propagates to the MQTT client.
                String con = new String(message.getPayload());
                LogHelper.write("收到主题" + topic + "下推消息：" + con);
                PushMessage deviceMessage = (PushMessage) new PushMessage().parseJson(con);
                // 分发消息
                PushBroadcaster.getInstance(getContext()).sendPushMessage(deviceMessage);
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
                LogHelper.write("deliveryComplete ");
            }

            @Override
            public void connectFailed() {

            }

            @Override
            public void onPostSubscribe(String topic, boolean bresult) {
                LogHelper.write("已成功订阅主题：" + topic);
            }
        };

        /**
         * Uses the IoT device info cached in UsageStore for the current vehicle id when present,
         * otherwise fetches it with RegGetDeviceTask and subscribes on success; only onSucceed is
         * overridden.
         */
        private void initSubscribeMqtt() {
            synchronized (mStateLock) {
                IotDeviceInfo iotDeviceInfo = UsageStore.getMqttClient(IndexCardFragmentPhone.this.getVehicle().getUV_ID());
                if (iotDeviceInfo == null) {
                    new RegGetDeviceTask(IndexCardFragmentPhone.this.getVehicle()).start(new NoOpTaskListener() {
                        @Override
                        public void onSucceed(Object result) {
                            super.onSucceed(result);
                            IotDeviceInfo client = (IotDeviceInfo) result;
                            startSubscribeMqtt(client);
                        }
                    });
                } else {
                    startSubscribeMqtt(iotDeviceInfo);
                }
            }
        }

        /**
         * Runs on a new thread; an existing client with the same device name is kept, so repeated
         * calls do not reconnect, while a different device name unsubscribes, closes and replaces
         * it.
         */
        private void startSubscribeMqtt(final IotDeviceInfo client) {
            new Thread(){
                @Override
                public void run() {
                    synchronized (mMqttClientLock) {
                        if (mSubscribeMqttClient != null) {
                            if (!mSubscribeMqttClient.getDeviceName().equals(client.getDeviceName())) {
                                mSubscribeMqttClient.unsubscribeTopic();
                                mSubscribeMqttClient.close();
                                mSubscribeMqttClient = null;
                            }
                        }
                        if (mSubscribeMqttClient == null) {
                            mSubscribeMqttClient = new SubscribeMqttClient(client.getDeviceName(), client.getProductKey(), client.getDeviceSecret());
                            mSubscribeMqttClient.setListener(mMqttCallback);
                            mSubscribeMqttClient.subscribeTopic();
                        }
                    }
                }
            }.start();
        }

        /**
         * Unsubscribes and closes any client on a new thread under the same lock, so it never
         * interleaves with a connect in progress.
         */
        private void cleanSubscribeMqtt() {
            new Thread(){
                @Override
                public void run() {
                    synchronized (mMqttClientLock) {
                        if (mSubscribeMqttClient != null) {
                            mSubscribeMqttClient.unsubscribeTopic();
                            mSubscribeMqttClient.close();
                            mSubscribeMqttClient = null;
                        }
                    }
                }
            }.start();
        }

        /**
         * 是否显示车辆位置信息栏
         * @param mLocationView
         */
        private void setShowLocationView(boolean mLocationView){
            // Hiding also clears the car translation along with the bar.
            if (mLocationView)
                this.mFragmentMainIndexPhoneTopLocationLl.setVisibility(View.VISIBLE);
            else {
                mCarImageView.clearAnimation();
                this.mFragmentMainIndexPhoneTopLocationLl.setVisibility(View.GONE);
            }
        }


        /**
         * Builds all views first, then shows the loading view and hides the no-record view; the
         * layout resource id is passed to the base class.
         */
        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, 2131296439);
            initView();
            setShowNoRecordView(false);
            setShowLoading(true);
            IndexMainFragment._D("IndexCardFragmentPhone onCreate");
        }
    }

}
