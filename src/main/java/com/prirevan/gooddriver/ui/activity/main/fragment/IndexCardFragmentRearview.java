/*
 * Drives the rearview-device home page: a scrolling view with a vehicle header, a device-state
 * image with a location line and car animation, a ride-request card, a grid of tool items and a
 * list of index cards. Device snapshots come from a polling RefreshLoader and reach setIOTData on
 * the UI thread, which redraws the state area and merges the snapshot into the shared card list
 * through filterItem. IndexDataHandler supplies full card lists and single-card updates into that
 * same list, which the refresh controller then redraws. The constructor builds everything and
 * starts the loader, onChildShow attaches listeners and receivers, onChildHide detaches them in
 * the same order, and onDestroy releases what the constructor registered.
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
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prirevan.gooddriver.broadcast.BroadcastSender;
import com.prirevan.gooddriver.capture.db.CaptureDatabaseAgent;
import com.prirevan.gooddriver.database.hud.HudUpdateInfo;
import com.prirevan.gooddriver.cache.user.UsageStore;
import com.prirevan.gooddriver.f.firmware.FirmwareUpdateHistory;
import com.prirevan.gooddriver.f.tire.pressure.VehicleOilRecord;
import com.prirevan.gooddriver.hud.ble.HudNaviController;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.local.MenuItem;
import com.prirevan.gooddriver.module.push.PushBroadcaster;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.capture.DeviceInfo;
import com.prirevan.gooddriver.capture.LocationShare;
import com.prirevan.gooddriver.capture.UserDevice;
import com.prirevan.gooddriver.net.task.GetLastAutoNavigationTask;
import com.prirevan.gooddriver.net.task.RefreshLoader;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.prefs.DeviceConfigHelper;
import com.prirevan.gooddriver.session.DisplayFormatter;
import com.prirevan.gooddriver.session.HudFirmwareUpdater;
import com.prirevan.gooddriver.session.UsageReporter;
import com.prirevan.gooddriver.session.VehicleDataHelper;
import com.prirevan.gooddriver.stat.feature.control.CarMirrorControl;
import com.prirevan.gooddriver.tool.LogHelper;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.main.fragment.index2.handler.IndexDataHandler;
import com.prirevan.gooddriver.ui.activity.main.fragment.index2.model.IndexCardParking;
import com.prirevan.gooddriver.ui.activity.main.fragment.index2.model.UserIndexCard;
import com.prirevan.gooddriver.ui.activity.main.fragment.index2.view.IndexCardListAdapter;
import com.prirevan.gooddriver.ui.activity.main.fragment.index2.view.IndexCardRefreshControler;
import com.prirevan.gooddriver.ui.activity.main.fragment.index2.view.IndexClickControler;
import com.prirevan.gooddriver.ui.activity.main.fragment.index2.view.IndexHeadView;
import com.prirevan.gooddriver.ui.activity.main.fragment.index2.view.IndexLoadingViewMirror;
import com.prirevan.gooddriver.ui.activity.main.fragment.view.MainFragmentGridAdapter;
import com.prirevan.gooddriver.ui.activity.navi.fragment.UserNaviMainFragment_02;
import com.prirevan.gooddriver.ui.activity.rearview.fragment.MirrorLocationMapFragment;
import com.prirevan.gooddriver.ui.activity.rearview.fragment.MirrorNaviSearchFragment;
import com.prirevan.gooddriver.ui.activity.rearview.fragment.MirrorOfflineFragment;
import com.prirevan.gooddriver.ui.activity.rearview.fragment.MirrorPickupFragment;
import com.prirevan.gooddriver.ui.activity.rearview.fragment.MirrorUsageFragment;
import com.prirevan.gooddriver.ui.activity.vehicle.device.fragment.DeviceHudUpDataFragment;
import com.prirevan.gooddriver.ui.custom.CustomRefreshScrollView;
import com.prirevan.gooddriver.ui.custom.OnScrollChangedListener;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.ui.popup.IndexCardBoxPop;
import com.pelrovan.hudble.HudConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Outer fragment only supplies the view factory. All state and behaviour live in the inner
 * FragmentView, so each created view carries its own loader, handler and receivers.
 */
public class IndexCardFragmentRearview extends BaseIndexChildFragment {
    public static IndexCardFragmentRearview newInstance() {
        return new IndexCardFragmentRearview();
    }

    @Override
    protected ChildFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new FragmentView is built each time the fragment view is created, and its constructor
        // starts the device loader at once.
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Inner, non-static view holder that uses the enclosing fragment's activity, context and
     * parent fragment. It is also the click listener for the location area, the ride-request card
     * and the state image, which onClick tells apart by view identity.
     */
    private class FragmentView extends ChildFragmentView implements View.OnClickListener {

        /**
         * Span sizes in dip, because both AbsoluteSizeSpan calls pass true: 18 for the speed value
         * and 12 for the POI line under an address.
         */
        private static final int TEXT_SIZE_VALUE = 18, TEXT_SIZE_CONTENT = 12;

        /**
         * Last vehicle passed to _showVehicle. loadRideRequest compares it by reference to drop
         * web results for a vehicle that is no longer shown.
         */
        private USER_VEHICLE mVehicle = null;
        private IndexHeadView mIndexHeadView;
        private IndexLoadingViewMirror mIndexLoadingView;

        private CustomRefreshScrollView mScrollView;

        private ImageView mStateImageView;
        private ImageView mCarBgImageView;
        private ImageView mCarImageView;
        private TextView mLocationTextView;
        private View mLocationView;

        private View mCardView;
        private ImageView mCardImageView;
        private TextView mCardTitleTextView;
        private TextView mCardContentTextView;

        private GridView mGridView;

        private ListView mListView = null;
        private IndexCardListAdapter mListAdapter = null;
        /**
         * One list instance is shared by the adapter, the refresh controller and filterItem. It is
         * always changed in place (clear/addAll/remove) and never reassigned, so all three keep
         * seeing the same data.
         */
        private List<UserIndexCard> mIndexCardList = null;
        private IndexCardRefreshControler mIndexCardRefreshControler;
        private IndexClickControler mIndexClickControler;

        private IndexDataHandler mIndexDataHandler = null;

        /**
         * The route receiver is registered on the context in initView and lives until onDestroy.
         * The notice receiver is registered on the activity in onChildShow and unregistered in
         * onChildHide.
         */
        private BroadcastReceiver mRouteBroadcastReceiver = null;
        private BroadcastReceiver mNoticeBroadcastReceiver = null;

        /**
         * Attached to the loader only while the page is shown: set in onChildShow, cleared in
         * onChildHide. Only onRefreshResult acts.
         */
        private RefreshLoader.RefreshListener mOnRefreshListener = new RefreshLoader.RefreshListener() {
            @Override
            public void onRefreshing() {

            }

            @Override
            public void onRefreshResult(final UserDevice iotData) {
                // A result can arrive after the fragment has left its activity. In that case it is
                // dropped. Otherwise it is posted to the UI thread, because setIOTData touches
                // views.
                Activity activity = getActivity();
                if (activity == null) return;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setIOTData(iotData);
                    }
                });
            }

            @Override
            public void onRefreshWait(int second) {

            }
        };
        /**
         * Device-data poller. It is created and started in the constructor with auto download,
         * resumed on show, destroyed on hide and stopped on destroy. It learns the vehicle from
         * _showVehicle.
         */
        private RefreshLoader mUserIOTDataLoadTaskStack;

        /**
         * Stays hidden unless the HUD firmware updater reports progress, or the HUD controller
         * reports an update already running when the page is shown.
         */
        private TextView mHudUpdateTv;

        public FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The superclass inflates the layout, so initView, which calls findViewById
            // throughout, has to run after it.
            super(inflater, container, savedInstanceState, R.layout.fragment_index_auto);
            initView();

            // The page opens in the loading state with the empty-list view hidden. The first
            // onCardResult clears the loading state.
            setShowNoRecordView(false);
            setShowLoading(true);

            // The loader starts before any vehicle is known. _showVehicle gives it one later
            // through setVehicle.
            mUserIOTDataLoadTaskStack = new RefreshLoader(getContext());
            mUserIOTDataLoadTaskStack.setAutoDownload(true);
            mUserIOTDataLoadTaskStack.start();

            IndexMainFragment._D("IndexCardFragmentRearview onCreate");
        }

        /**
         * Runs once per view. The isInit guard in _showVehicle ensures the first vehicle shown
         * triggers the initial card refresh.
         */
        private void init(USER_VEHICLE vehicle) {
            mIndexDataHandler.startRunRefresh(vehicle);
            isInit = true;
        }

        @Override
        protected void onChildHide() {
            IndexMainFragment._D("IndexCardFragmentRearview onChildHide");

            // Undoes onChildShow in matching order: handler, notice receiver, loader listener,
            // refresh controller, loading view, animation and HUD listeners.
            mIndexDataHandler.onStop();
            getActivity().unregisterReceiver(mNoticeBroadcastReceiver);
            // The listener is cleared before destroy so a late result cannot reach setIOTData on a
            // hidden page.
            mUserIOTDataLoadTaskStack.setListener(null);
            mUserIOTDataLoadTaskStack.destroy();
            mIndexCardRefreshControler.onHide();
            mIndexLoadingView.onHide();
            stopAnimation();
            cancelHudUpdateListener();
        }

        @Override
        protected void onChildShow() {
            IndexMainFragment._D("IndexCardFragmentRearview onChildShow");

            mIndexDataHandler.onStart();
            IntentFilter filter = new IntentFilter();
            // The receiver only listens for the push ride-request action. Priority 5 sets its
            // place among receivers of an ordered broadcast.
            filter.addAction(PushBroadcaster.getInstance(getContext()).getRideRequestAction());
            filter.setPriority(5);
            getActivity().registerReceiver(mNoticeBroadcastReceiver, filter);

            // Each show re-displays the current vehicle. This rebinds the handler, rebuilds the
            // grid and reloads the ride request from the local store and from the web.
            _showVehicle(getVehicle());

            mUserIOTDataLoadTaskStack.setListener(mOnRefreshListener);
            mUserIOTDataLoadTaskStack.resume();
            mIndexCardRefreshControler.onShow();
            mIndexLoadingView.onShow();
            // The car animation restarts only when the location area is visible. setLocation hides
            // that area when there is no address to show.
            if (mLocationView.getVisibility() == View.VISIBLE) {
                startAnimation();
            }

            // The HUD updater and controller hold one listener each as singletons. Linking here
            // and unlinking in onChildHide means only the visible page receives HUD events.
            linkHudUpdateListener();
        }

        @Override
        protected void onDestroy() {
            IndexMainFragment._D("IndexCardFragmentRearview onDestroy");

            // Nulling after unregistering keeps a repeated onDestroy from unregistering the route
            // receiver twice.
            if (mRouteBroadcastReceiver != null) {
                getContext().unregisterReceiver(mRouteBroadcastReceiver);
                mRouteBroadcastReceiver = null;
            }
            mIndexDataHandler.onDestroy();
            // stop() is called here, in addition to the destroy() made in onChildHide.
            mUserIOTDataLoadTaskStack.stop();

            super.onDestroy();
        }

        /**
         * A null vehicle is ignored. The vehicle is bound to the data handler before the one-time
         * init, so the first refresh runs against it. Header, tool grid and ride request follow.
         * startRunShow is skipped while loading, and the loader learns the vehicle last.
         */
        private void _showVehicle(USER_VEHICLE vehicle) {
            if (vehicle == null) return;

            mIndexDataHandler.bindVehicle(vehicle);
            mVehicle = vehicle;

            if (!isInit) init(vehicle);

            mIndexHeadView.loadVehicle(vehicle);
            onDataSetChanged(vehicle);
            loadRideRequest(vehicle, true);

            // While the loading view is up, startRunShow is not called. The first card result then
            // clears loading.
            if (!isShowLoading()) mIndexDataHandler.startRunShow(vehicle);

            mUserIOTDataLoadTaskStack.setVehicle(vehicle);
        }

        @Override
        protected void onShowVehicle(USER_VEHICLE vehicle) {
            _showVehicle(vehicle);
        }

        private void initView() {
            // Header subclass that routes back into this view. It blocks interaction while
            // loading, scrolls to the top when clicked, and hands vehicle switches to the parent
            // first.
            mIndexHeadView = new IndexHeadView(getView()) {
                @Override
                protected boolean isShowLoading() {
                    return FragmentView.this.isShowLoading();
                }

                @Override
                protected void onHeadClick() {
                    mScrollView.scrollTo(0, 0);
                }

                @Override
                protected void onVehicleChanged(USER_VEHICLE vehicle) {
                    // The parent may swap in another child fragment for the chosen vehicle. When
                    // it returns true this page does not show that vehicle.
                    if (((IndexMainFragment) getParentFragment()).changedFragment(vehicle)) return;
                    _showVehicle(vehicle);
                }
            };
            mIndexLoadingView = new IndexLoadingViewMirror(getView());

            mStateImageView = (ImageView) findViewById(R.id.index_car_image);
            mStateImageView.setOnClickListener(this);

            mCarBgImageView = (ImageView) findViewById(R.id.index_car_bg_image);
            mCarImageView = (ImageView) findViewById(R.id.index_car_animation_image);
            mLocationTextView = (TextView) findViewById(R.id.index_location_text);
            // The clickable location area is the text view's parent, so clicks anywhere in it
            // reach onClick as mLocationView.
            mLocationView = (View) mLocationTextView.getParent();
            mLocationView.setOnClickListener(this);

            mCardView = findViewById(R.id.index_card_view);
            mCardView.setOnClickListener(this);
            mCardImageView = (ImageView) findViewById(R.id.index_card_image);
            mCardTitleTextView = (TextView) findViewById(R.id.index_card_title_text);
            mCardContentTextView = (TextView) findViewById(R.id.index_card_content_text);

            mGridView = (GridView) findViewById(R.id.index_gridview);

            mListView = (ListView) findViewById(R.id.index_listview);
            mScrollView = (CustomRefreshScrollView) findViewById(R.id.index_sv);
            mScrollView.setTopView(findViewById(R.id.layout_common_pull_to_refresh_ll), (TextView) findViewById(R.id.layout_common_pull_to_refresh_tv),
                    (ImageView) findViewById(R.id.layout_common_pull_to_refresh_left_iv), (ImageView) findViewById(R.id.layout_common_pull_to_refresh_right_iv));
            BaseMainFragment.setStatusBarOfViewList(findViewById(R.id.index_head_ll));
            mScrollView.setOnScrollChangedListener(new OnScrollChangedListener() {
                @Override
                public void onScrollChanged(View scrollView, int l, int t, int oldl, int oldt) {
                    mIndexHeadView.setScrollChanged(t);
                }

                @Override
                public void onOverScrolled(View scrollView, int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
                }
            });
            // Returning true consumes every touch while loading, which blocks both scrolling and
            // pull-to-refresh until the first card result arrives.
            mScrollView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return isShowLoading();
                }
            });
            // Pull-to-refresh wakes the device poller and reruns the card refresh for the current
            // vehicle. onCardResult later calls onRefreshComplete to end the pull state.
            mScrollView.setOnRefreshListener(new CustomRefreshScrollView.OnRefreshListener() {

                @Override
                public void onRefresh(ScrollView scrollView) {
                    mUserIOTDataLoadTaskStack.wakeUp();
                    setShowNoRecordView(false);
                    mScrollView.onRefreshStart();
                    mIndexDataHandler.startRunRefresh(mVehicle);
                }
            });
            mIndexCardList = new ArrayList<>();
            mListAdapter = new IndexCardListAdapter(getContext(), mIndexCardList);
            // After each list refresh the controller calls onRefresh, which shows the empty-list
            // view exactly when no cards remain.
            mIndexCardRefreshControler = new IndexCardRefreshControler(mListView, mListAdapter, mIndexCardList) {
                @Override
                protected void onRefresh() {
                    setShowNoRecordView(mIndexCardList.isEmpty());
                }
            };
            // Click controller for cards and tool items, running in rearview mode. filterCardClick
            // returns true when the click is fully handled here.
            mIndexClickControler = new IndexClickControler(getContext()) {
                @Override
                protected boolean onIgnoredCard(UserIndexCard userIndexCard) {
                    return mIndexCardRefreshControler.ignoredCard(userIndexCard);
                }

                @Override
                protected boolean filterCardClick(UserIndexCard userIndexCard) {
                    // Category 1 opens the location map only once device data exists; otherwise
                    // the default handling runs. For category 16 the card object is read as a
                    // Boolean: an explicit false swallows the click, while null or true falls
                    // through to the default.
                    switch (userIndexCard.getUIC_CATEGORY()) {
                        case 1:
                            if (mLastUserIOTData != null) {
                                MirrorLocationMapFragment.start(getContext(), userIndexCard.getUV_ID());
                                return true;
                            }
                            break;
                        case 16:
                            Boolean activityState = (Boolean) userIndexCard.getObject();
                            if (activityState != null && !activityState) return true;
                            break;
                    }
                    return super.filterCardClick(userIndexCard);
                }

                @Override
                protected boolean isRearview() {
                    return true;
                }
            };
            mListAdapter.setOnIndexCardClickListener(new IndexCardListAdapter.OnIndexCardClickListener() {
                @Override
                public void onCardItemClick(UserIndexCard userIndexCard) {
                    mIndexClickControler.onCardItemClick(userIndexCard);
                }
            });
            mListView.setAdapter(mListAdapter);

            // Starts hidden. Tapping it opens the HUD update page for the current vehicle.
            mHudUpdateTv = (TextView) findViewById(R.id.index_hud_update_tv);
            mHudUpdateTv.setVisibility(View.GONE);
            mHudUpdateTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DeviceHudUpDataFragment.start(getContext(), getVehicle().getUV_ID());
                }
            });
            // The tool list is filled by onDataSetChanged. Grid clicks index into it by position,
            // so adapter and click handler must share the same list.
            mToolDataList = new ArrayList<>();
            mGridAdapter = new MainFragmentGridAdapter(getContext(), mToolDataList, -1);
            mGridView.setAdapter(mGridAdapter);
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                // The popup is created lazily on the first type-9 click and reused afterwards. Its
                // item clicks pass through the same interception as grid items.
                private IndexCardBoxPop mIndexCardBoxPop;

                // Returns true when the rearview handles the tool item itself
                private boolean onInterceptItemClick(MenuItem menuItem) {
                    // Type 23: an active device opens the offline page, and an alarm device does
                    // so only when the type-two feature is usable. Type 21 with device state 4
                    // starts navigation using the ride card's tag, which setRideRequest always
                    // sets, even to null. Other cases fall through.
                    switch (menuItem.getType()) {
                        case 23:
                            if (mLastUserIOTData != null) {
                                if (mLastUserIOTData.isActive()) {
                                    MirrorOfflineFragment.start(getContext(), mLastUserIOTData, menuItem.getType());
                                    return true;
                                } else if (mLastUserIOTData.isAlarm()) {
                                    if (DeviceInfo.isTypeTwoUsable(getContext(), mVehicle.getUV_ID())) {
                                        MirrorOfflineFragment.startOfCaptureWhileStop(getContext(), mLastUserIOTData);
                                        return true;
                                    }
                                }
                            }
                            break;
                        case 21:
                            if (mLastUserIOTData != null && mLastUserIOTData.getState() == 4) {
                                LocationShare request = (LocationShare) mCardView.getTag();
                                UserNaviMainFragment_02.start(getContext(), request);
                                return true;
                            }
                            break;
                    }
                    // Second chance for type 21: when the ride card is visible and its request has
                    // type 2, navigation starts with that request.
                    if (menuItem.getType() == 21 && mCardView.getVisibility() == View.VISIBLE) {
                        LocationShare request = (LocationShare) mCardView.getTag();
                        if (request.getType() == 2) {
                            UserNaviMainFragment_02.start(getContext(), request);
                            return true;
                        }
                    }
                    return false;
                }

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    MenuItem menuItem = mToolDataList.get(position);

                    // Type 9 never goes to the click controller. It opens the popup anchored at
                    // the tapped cell, and setData runs on every open so the popup reflects the
                    // current vehicle.
                    if (menuItem.getType() == 9) {
                        if (mIndexCardBoxPop == null) {
                            mIndexCardBoxPop = new IndexCardBoxPop(getContext());
                            mIndexCardBoxPop.setRearview(true);
                            mIndexCardBoxPop.setOnItemClickListener(new MenuItem.OnItemClickListener() {
                                @Override
                                public void onItemClick(MenuItem menuItem) {
                                    if (!onInterceptItemClick(menuItem)) {
                                        mIndexClickControler.onToolItemClick(menuItem, mVehicle, mRequest);
                                    }
                                }
                            });
                        }
                        mIndexCardBoxPop.setData(mVehicle);
                        mIndexCardBoxPop.show(view);
                        return;
                    }
                    // Any item not intercepted goes to the controller along with the current
                    // vehicle and the last ride request.
                    if (!onInterceptItemClick(menuItem)) {
                        mIndexClickControler.onToolItemClick(menuItem, mVehicle, mRequest);
                    }
                }
            });

            // The header starts fully transparent. Scroll offsets then drive it through
            // setScrollChanged.
            mIndexHeadView.setHeadBackgroundAlpha(0f);
            mCardView.setVisibility(View.GONE);
            // Polls every 100 ms until the scroll view is laid out (height > 0), then gives the
            // list's parent a minimum height of scroll height − state area height − grid height +
            // 10. For example, 1800 − 600 − 400 + 10 = 810. The isFinishing check ends the polling
            // once the page is gone.
            mScrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) return;
                    int height = mScrollView.getHeight();
                    if (height > 0) {
                        int viewHeight = ((View) mStateImageView.getParent()).getHeight();
                        int gridHeight = mGridView.getHeight();
                        ((View) mListView.getParent()).setMinimumHeight(height - viewHeight - gridHeight + 10);
                    } else {
                        mScrollView.postDelayed(this, 100);
                    }
                }
            }, 100);

            // Created and started with the context before its listener is set. Full results
            // replace the card list; single updates go through notifyDataSetChanged.
            mIndexDataHandler = new IndexDataHandler(true);
            mIndexDataHandler.onCreate(getContext());
            mIndexDataHandler.setOnIndexCardListener(new IndexDataHandler.OnIndexCardListener() {
                @Override
                public void onCardResult(List<UserIndexCard> resultList) {
                    // The first result, or any later one, ends loading and completes a pending
                    // pull-to-refresh.
                    setShowLoading(false);
                    mScrollView.onRefreshComplete();

                    // The list is replaced in place, then the latest device snapshot is merged in
                    // before the controller redraws. Without filterItem, server cards would hide
                    // fresher parking or summary data.
                    mIndexCardList.clear();
                    mIndexCardList.addAll(resultList);
                    filterItem();

                    mIndexCardRefreshControler.refreshList();
                }

                @Override
                public void onCardUpdate(int type, UserIndexCard userIndexCard) {
                    notifyDataSetChanged(type, userIndexCard);
                }
            });

            // Maps route-upload events to the controller: a start event gives state 3, and a
            // result gives 1 when no upload failed or 2 otherwise. Two seconds after a result, the
            // route card is reloaded for the current vehicle, if any.
            mRouteBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getAction().equals(BroadcastSender.getRouteUploadAction(context))) {
                        String action = intent.getStringExtra("com.prirevan.gooddriver.ROUTE_EVENT_EXTRA");

                        if ("com.prirevan.gooddriver.ROUTE_UPLOAD_START".equals(action)) {
                            mIndexCardRefreshControler.onRouteStateChanged(3);
                        } else if ("com.prirevan.gooddriver.ROUTE_UPLOAD_RESULT".equals(action)) {
                            // A missing failed-count extra defaults to 0 and so counts as success
                            // (state 1).
                            int count = intent.getIntExtra("com.prirevan.gooddriver.ROUTE_UPLOAD_RESULT_FAILED_COUNT", 0);
                            mIndexCardRefreshControler.onRouteStateChanged(count == 0 ? 1 : 2);

                            mListView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (mVehicle != null) {
                                        mIndexDataHandler.updateRouteCard(mVehicle);
                                    }
                                }
                            }, 2000);
                        }
                    }
                }
            };
            IntentFilter routeIntentFilter = new IntentFilter();
            routeIntentFilter.addAction(BroadcastSender.getRouteUploadAction(getContext()));
            getContext().registerReceiver(mRouteBroadcastReceiver, routeIntentFilter);

            // A ride-request push reloads the request from the local store only (isLoadWeb false),
            // and only when a vehicle is shown.
            mNoticeBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getAction().equals(PushBroadcaster.getInstance(getContext()).getRideRequestAction())) {
                        if (mVehicle != null) {
                            loadRideRequest(mVehicle, false);
                        }
                    }
                }
            };

            // A null snapshot draws the default state: parked image, location area hidden, car
            // animation stopped.
            setIOTData(null);
        }

        /**
         * These three wrappers forward loading and empty-list state to the loading view.
         */
        private boolean isShowLoading() {
            return mIndexLoadingView.isShowLoading();
        }

        private void setShowLoading(boolean isShowLoading) {
            mIndexLoadingView.setShowLoading(isShowLoading);
        }

        private void setShowNoRecordView(boolean isShow) {
            mIndexLoadingView.setShowNoRecordView(isShow);
        }

        /**
         * Latest device snapshot. It is null until the loader first delivers, and it is read by
         * the click handlers and by filterItem.
         */
        private UserDevice mLastUserIOTData = null;

        private void setIOTData(UserDevice iotData) {
            mLastUserIOTData = iotData;

            // A null snapshot counts as state 0 and takes the default branch. Only state 1 passes
            // a speed; states 2 and 3 pass −1 with address and POI; states 4, 5 and the default
            // pass no address, which hides the location area.
            int state = iotData == null ? 0 : iotData.getState();
            switch (state) {
                case 1:
                    mStateImageView.setImageResource(R.drawable.rearview_card_state_driving);
                    setLocation(iotData.getSpeed(), iotData.getFullAddress(), null);
                    break;
                case 2:
                    mStateImageView.setImageResource(R.drawable.rearview_card_state_parked);
                    setLocation(-1, iotData.getFullAddress(), iotData.getPoi());
                    break;
                case 3:
                    mStateImageView.setImageResource(R.drawable.rearview_card_state_standby);
                    setLocation(-1, iotData.getFullAddress(), iotData.getPoi());
                    break;
                case 4:
                case 5:
                    mStateImageView.setImageResource(R.drawable.rearview_card_state_offline);
                    setLocation(-1, null, null);
                    break;
                default:
                    mStateImageView.setImageResource(R.drawable.rearview_card_state_parked);
                    setLocation(-1, null, null);
                    break;
            }

            // Merges the new snapshot into the current card list. The returned change flag is not
            // used here.
            filterItem(iotData);
        }

        // A negative speed shows the address only, otherwise the speed with the address below it
        private void setLocation(float speed, String fullAddress, String poi) {
            // With no speed and no address the whole location area is hidden and the animation
            // stopped. The early return skips the startAnimation at the end.
            if (speed < 0) {
                if (fullAddress == null) {
                    stopAnimation();
                    mLocationView.setVisibility(View.GONE);
                    return;
                }
                mLocationView.setVisibility(View.VISIBLE);
                // With the background hidden, the closing startAnimation picks the frame-animation
                // branch.
                mCarBgImageView.setVisibility(View.GONE);
                Spannable content;
                if (poi != null) {
                    // The POI line gets a fixed suffix. Both spans start at fullAddress.length() +
                    // 1, just past the newline. For "Main St" (7 characters) they cover from index
                    // 8 to the end, the POI line.
                    content = new SpannableString(fullAddress + "\n" + poi + "附近");
                    int sameLength = fullAddress.length() + 1;
                    content.setSpan(new AbsoluteSizeSpan(TEXT_SIZE_CONTENT, true), sameLength, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    content.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_gray)), sameLength, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mLocationTextView.append(content);
                } else {
                    content = new SpannableString(fullAddress + "\n");
                }
                mLocationTextView.setText(content);
            } else {
                // With the background visible, the closing startAnimation picks the sliding-car
                // branch.
                mLocationView.setVisibility(View.VISIBLE);
                mCarBgImageView.setVisibility(View.VISIBLE);
                String speedText = DisplayFormatter.formatRounded(speed) + " " + getString(R.string.unit_kmph);
                Spannable speedContent;
                if (fullAddress != null) {
                    speedContent = new SpannableString(speedText + "\n" + fullAddress);
                    // The large span covers speedText minus its last five characters. For a
                    // 7-character text such as "60 km/h" it spans indices 0 to 2, the number only.
                    speedContent.setSpan(new AbsoluteSizeSpan(TEXT_SIZE_VALUE, true), 0, speedText.length() - 1 - 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    speedContent = new SpannableString(speedText + "\n");
                }
                mLocationTextView.setText(speedContent);
            }

            // Restarted after every change. startAnimation stops the other mode first, so
            // switching between speed and address swaps animations.
            startAnimation();
        }

        @Override
        public void onClick(View view) {
            if (view == mLocationView) {
                MirrorLocationMapFragment.start(getContext(), mVehicle.getUV_ID());
            } else if (view == mCardView) {
                // The card's tag is the request stored by setRideRequest. Type 1 opens the pickup
                // page and type 2 the navigation search; any other type does nothing.
                LocationShare request = (LocationShare) mCardView.getTag();
                switch (request.getType()) {
                    case 1:
                        MirrorPickupFragment.start(getContext(), request.getUV_ID());
                        break;
                    case 2:
                        MirrorNaviSearchFragment.start(getContext(), request.getUV_ID(), request);
                        break;
                }
            } else if (view == mStateImageView) {
                // The tap is reported before any dialog. State 4 gets the usage dialog with a link
                // to the usage page, and every other state gets the state description.
                UsageReporter.submitEvent(new CarMirrorControl());
                int state = mLastUserIOTData == null ? 0 : mLastUserIOTData.getState();
                if (state != 4) {
                    showIOTStateMessage(state);
                } else {
                    showIOTNoUsageMessage();
                }
            }
        }

        /**
         * Set once by init so the first _showVehicle triggers the initial card refresh.
         */
        private boolean isInit = false;

        /**
         * Last ride request, possibly null. It is passed to the click controller with every tool
         * click.
         */
        private LocationShare mRequest;

        private MainFragmentGridAdapter mGridAdapter;
        private List<MenuItem> mToolDataList;

        /**
         * Rebuilds the tool items for the vehicle. Each new item copies state from the old item of
         * the same type, so a badge shown before stays until the background pass recomputes it,
         * instead of blinking off.
         */
        private void onDataSetChanged(USER_VEHICLE vehicle) {
            final List<MenuItem> infoList = MenuItem.buildHistoryItems(vehicle);
            for (MenuItem info : infoList) {
                for (MenuItem oldInfo : mToolDataList) {
                    if (oldInfo.getType() == info.getType()) {
                        info.copyFrom(oldInfo);
                        break;
                    }
                }
            }
            mToolDataList.clear();
            mToolDataList.addAll(infoList);
            mGridAdapter.notifyDataSetChanged();

            // Refreshes the badge state of the tool items off the UI thread
            new ResultTask<Boolean>() {
                @Override
                protected Boolean doInBackground() {

                    // Records each item's subType before recomputing. Type 23 becomes −1 when
                    // unread captures exist, else −2. Type 9 starts at −2 and becomes −1 when flag
                    // 16 is missing, or when flag 8 is missing and type two is supported, since &&
                    // binds tighter than ||.
                    boolean isUpdate = false;
                    for (MenuItem info : infoList) {
                        int unReadCount = info.getSubType();
                        switch (info.getType()) {
                            case 23:
                                info.setSubType(CaptureDatabaseAgent.getUnReadCount(vehicle.getUV_ID()) > 0 ? -1 : -2);
                                break;
                            case 9:
                                info.setSubType(-2);
                                if (!DeviceConfigHelper.create(getContext()).hasFlag(vehicle.getUV_ID(), 16) ||
                                        !DeviceConfigHelper.create(getContext()).hasFlag(vehicle.getUV_ID(), 8) &&
                                                VehicleDataHelper.isTypeTwoSupported(vehicle)) {
                                    info.setSubType(-1);
                                }
                                break;
                        }
                        // A single changed item is enough to redraw the grid once in
                        // onPostExecute.
                        if (info.getSubType() != unReadCount) isUpdate = true;
                    }

                    return isUpdate;
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    if (result) {
                        mGridAdapter.notifyDataSetChanged();
                    }
                }
            }.execute();
        }

        /**
         * Reads the stored request in the background and applies it on the UI thread. With
         * isLoadWeb it then fetches the latest one from the network, which stops once the page is
         * finishing and is applied only if the same vehicle object is still shown.
         */
        private void loadRideRequest(final USER_VEHICLE vehicle, final boolean isLoadWeb) {
            new ResultTask<LocationShare>() {
                @Override
                protected void onPostExecute(LocationShare request) {
                    setRideRequest(request);
                    if (isLoadWeb) {
                        new GetLastAutoNavigationTask(vehicle)
                                .start(new NoOpTaskListener() {
                                    @Override
                                    public boolean isCancel() {
                                        return isFinishing();
                                    }

                                    @Override
                                    public void onSucceed(Object result) {
                                        if (mVehicle == vehicle) {
                                            setRideRequest((LocationShare) result);
                                        }
                                    }
                                });
                    }
                }

                @Override
                protected LocationShare doInBackground() {
                    return UsageStore.getRideRequest(vehicle.getUV_ID());
                }
            }.execute();
        }

        /**
         * The request and tag are stored even when the card ends up hidden. A null or finished
         * request hides the card. Type 1 shows the pickup title and POI, type 2 stays hidden, and
         * any other type is hidden and logged.
         */
        private void setRideRequest(LocationShare request) {
            mRequest = request;
            mCardView.setTag(request);
            if (request == null || !request.isInProgress()) {
                mCardView.setVisibility(View.GONE);
                return;
            }

            mCardView.setVisibility(View.VISIBLE);
            switch (request.getType()) {
                case 1:
                    mCardImageView.setImageResource(R.drawable.appswitch_line);
                    mCardTitleTextView.setText("接人地点");
                    mCardContentTextView.setText(request.getPoi());
                    break;
                case 2:
                    mCardView.setVisibility(View.GONE);
                    break;
                default:
                    mCardView.setVisibility(View.GONE);
                    LogHelper.w("IndexFragment", "UserRideRequest type error" + request.getType());
                    break;
            }
        }

        /**
         * Applies one card change to the shared list. For categories 1 to 3 the device snapshot is
         * merged again, since the incoming card may carry older parking or summary data. The list
         * is redrawn in every case.
         */
        private void notifyDataSetChanged(int type, UserIndexCard userIndexCard) {
            UserIndexCard.onDataSetChanged(mIndexCardList, type, userIndexCard);
            if (userIndexCard != null) {
                switch (userIndexCard.getUIC_CATEGORY()) {
                    case 1:
                    case 2:
                    case 3:
                        filterItem();
                        break;
                }
            }
            mIndexCardRefreshControler.refreshList();
        }

        private boolean filterItem() {
            return filterItem(mLastUserIOTData);
        }

        // Syncs the parking and summary cards with the latest device data; returns true if the list changed
        private boolean filterItem(UserDevice iotData) {
            boolean isUpdate = false;
            // Without a snapshot nothing is touched and false is returned. States outside 1–5 also
            // leave the list unchanged.
            if (iotData == null) return false;
            switch (iotData.getState()) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                    // In any state but 1, the first category-1 card takes the recent place and
                    // upload time. Its update time moves only when changeData reports a change,
                    // and later category-1 cards are ignored.
                    if (iotData.getState() != 1) {
                        for (UserIndexCard card : mIndexCardList) {
                            if (card.getUIC_CATEGORY() == 1) {
                                IndexCardParking parking = (IndexCardParking) card.getObject();
                                if (parking.changeData(iotData.getRecentPlace(), iotData.getUploadTime())) {
                                    card.setUIC_UPDTIME(parking.getParkingTime());
                                    isUpdate = true;
                                }
                                break;
                            }
                        }
                    } else {
                        // State 1 removes every category-1 and category-2 card. The loop runs
                        // backwards so a removal does not shift an unvisited card into the current
                        // index. In [1, 3, 2], index 2 goes first, then index 0.
                        for (int i = mIndexCardList.size() - 1; i >= 0; i--) {
                            UserIndexCard card = mIndexCardList.get(i);
                            if (card.getUIC_CATEGORY() == 1 || card.getUIC_CATEGORY() == 2) {
                                mIndexCardList.remove(i);
                                isUpdate = true;
                            }
                        }
                    }

                    VehicleOilRecord summary = iotData.getSummary();
                    // The first category-3 card is replaced only when the snapshot has oil data
                    // and both update times are present with the snapshot's strictly newer. Equal
                    // times keep the card.
                    if (summary != null && summary.hasOilData()) {
                        for (UserIndexCard card : mIndexCardList) {
                            if (card.getUIC_CATEGORY() == 3) {
                                VehicleOilRecord temp = (VehicleOilRecord) card.getObject();
                                if (summary.getUpdateTime() != null &&
                                        temp.getUpdateTime() != null &&
                                        summary.getUpdateTime().getTime() > temp.getUpdateTime().getTime()) {
                                    card.setObject(summary);
                                    card.setUIC_UPDTIME(summary.getUpdateTime());
                                    isUpdate = true;
                                }
                                break;
                            }
                        }
                    }

                    // Re-sorting runs only when a card changed, so an unchanged list keeps its
                    // order.
                    if (isUpdate) UserIndexCard.sort(mIndexCardList);
                    break;
            }
            return isUpdate;
        }

        /**
         * Two modes share mCarImageView, and the selected flags record which one runs. With the
         * background visible, any frame animation is stopped and the car slides from one parent
         * width left to one right over 5 s, restarting forever. If the slide already runs, nothing
         * restarts.
         */
        private void startAnimation() {
            if (mCarBgImageView.getVisibility() == View.VISIBLE) {
                if (mCarImageView.isSelected()) {
                    mCarImageView.setSelected(false);
                    ((AnimationDrawable) mCarImageView.getDrawable()).stop();
                }
                if (mCarBgImageView.isSelected()) return;
                mCarBgImageView.setSelected(true);
                mCarImageView.setImageResource(R.drawable.index_car_front);
                Animation animation = new TranslateAnimation(
                        Animation.RELATIVE_TO_PARENT, -1,
                        Animation.RELATIVE_TO_PARENT, 1,
                        Animation.RELATIVE_TO_PARENT, 0,
                        Animation.RELATIVE_TO_PARENT, 0);
                animation.setDuration(5000);
                animation.setRepeatCount(Animation.INFINITE);
                animation.setRepeatMode(Animation.RESTART);
                mCarImageView.startAnimation(animation);
            } else {
                // Without the background, the slide is cleared and the frame animation starts from
                // the animated drawable, unless it is already running.
                if (mCarBgImageView.isSelected()) {
                    mCarBgImageView.setSelected(false);
                    mCarImageView.clearAnimation();
                }
                if (mCarImageView.isSelected()) return;
                mCarImageView.setSelected(true);
                mCarImageView.setImageResource(R.drawable.index_car_back_animation);
                AnimationDrawable drawable = (AnimationDrawable) mCarImageView.getDrawable();
                drawable.start();
            }
        }

        /**
         * Stops whichever mode the selected flags mark as running. The frame animation is checked
         * first.
         */
        private void stopAnimation() {
            if (mCarImageView.isSelected()) {
                mCarImageView.setSelected(false);
                ((AnimationDrawable) mCarImageView.getDrawable()).stop();
            } else if (mCarBgImageView.isSelected()) {
                mCarBgImageView.setSelected(false);
                mCarImageView.clearAnimation();
            }
        }

        /**
         * Clears both singleton listeners and hides the update text, so a hidden page neither
         * receives nor shows HUD updates.
         */
        private void cancelHudUpdateListener() {
            HudFirmwareUpdater.getInstance().setListener(null);
            HudNaviController.getInstance().setStateListener(null);
            mHudUpdateTv.setVisibility(View.GONE);
        }

        /**
         * Only update progress, failure, success and disconnect affect the page; the other
         * callbacks do nothing. Progress is truncated to an int, so 42.7 shows as 42.
         */
        private void linkHudUpdateListener() {
            HudFirmwareUpdater.getInstance().setListener(new HudFirmwareUpdater.UpdateCallback() {
                @Override
                public void onRefreshVersion(String version) {

                }

                @Override
                public void onRefreshHudInfo(HudUpdateInfo info) {

                }

                @Override
                public void onRefreshLastHistory(FirmwareUpdateHistory history) {

                }

                @Override
                public void onUpdateReady() {

                }

                @Override
                public void onUpdateProgress(float progress) {
                    mHudUpdateTv.setVisibility(View.VISIBLE);
                    mHudUpdateTv.setText("正在升级HUD  " + (int) progress + "%");
                }

                @Override
                public void onUpdateFail(String message) {
                    mHudUpdateTv.setVisibility(View.GONE);
                }

                @Override
                public void onUpdateSuccess() {
                    mHudUpdateTv.setVisibility(View.GONE);
                }
            });

            HudNaviController.getInstance().setStateListener(new HudNaviController.HudStateListener() {
                @Override
                public void onHudStatesChanged(int states) {

                }

                @Override
                public void onConnectFail() {

                }

                @Override
                public void onDisconnected() {
                    mHudUpdateTv.setVisibility(View.GONE);
                }

                @Override
                public void onDeviceConfig(HudConfig config) {

                }
            });

            // Sets the initial state for an update that was already running before the page was
            // shown, because no progress callback may have arrived yet.
            mHudUpdateTv.setVisibility(HudNaviController.getInstance().isUpdating() ? View.VISIBLE : View.GONE);
        }

        /**
         * Picks title and text by device state. State 4 returns with no dialog, since onClick
         * routes it to the usage dialog. The default branch covers states 0 and 2.
         */
        private void showIOTStateMessage(int state) {
            String title, msg;
            switch (state) {
                case 1:
                    title = "车镜工作中";
                    msg = "行车时安途车镜保持记录行程、检测车况以及学习行车习惯，保障行车安全";
                    break;
                case 5:
                    title = "车镜已离线";
                    msg = "离线原因\n1.车镜流量不足或网络不佳\n2.车辆位置无2G或3G网络";
                    break;
                case 3:
                    title = "车镜已关机";
                    msg = "为保护汽车电源\n1.熄火时选3/4G网络，24小时关机\n2.熄火时选2G网络，72小时关机\n3.保护汽车电源，自行关机";
                    break;
                case 4:
                    return;
                default:
                    title = "车镜监控中";
                    msg = "1.监控汽车异常震动，实时抓拍\n2.电压监控，保障汽车电源使用";
                    break;
            }
            MessageHelper.createDialog(getContext(), title, msg, "我知道了");
        }

        private void showIOTNoUsageMessage() {
            // The usage page opens only when the callback reports which == −1. Any other button
            // just closes the dialog.
            MessageHelper.showCallbackDialog(getContext(), "车镜已离线", "您的车镜剩余流量不足，请及时充值", "我知道了", "流量查询", new MessageHelper.ButtonCallback() {
                @Override
                public void onCallback(int which) {
                    if (which == -1) {
                        MirrorUsageFragment.start(getContext(), mVehicle.getUV_ID());
                    }
                }
            });
        }
    }
}
