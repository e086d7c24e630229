/*
 * Shows the current user's trips one day at a time: a list of trips under a totals header, with a
 * date bar for stepping between days that have trips. Loading runs as a chain. loadWebDayList
 * refreshes per-month totals from the server. loadLocalDayList merges stored months, local routes
 * and the last upload date into a newest-first date list and picks the current day. loadWebRoutes
 * and loadLocalRoutes then fill mRoutes for that day. A broadcast receiver keeps mRoutes and the
 * pending-upload banner in step with route events, and the one-shot LR_ID field tells onResume
 * what to re-read when a child screen returns.
 */
package com.prirevan.gooddriver.ui.activity.main.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.session.DisplayFormatter;
import com.prirevan.gooddriver.session.RouteHelper;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.database.wifi.WifiIndexTableOperation;
import com.prirevan.gooddriver.localwifi.bean.LocalWifiIndex;
import com.prirevan.gooddriver.database.route.RouteMonthDatabaseOperation;
import com.prirevan.gooddriver.database.route.RouteResultDatabaseOperation;
import com.prirevan.gooddriver.database.route.VehicleRouteDatabaseOperation;
import com.prirevan.gooddriver.task.IntTask;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.task.BackgroundTask;
import com.prirevan.gooddriver.image.BitmapLoadTask;
import com.prirevan.gooddriver.image.ImageParams;
import com.prirevan.gooddriver.image.UrlImageRequest;
import com.prirevan.gooddriver.net.task.GetAllRoutesTotalTask;
import com.prirevan.gooddriver.net.task.FavoriteRouteTask;
import com.prirevan.gooddriver.net.task.StaticMapUrlTask;
import com.prirevan.gooddriver.net.task.RoutesWithAnalyseTask;
import com.prirevan.gooddriver.net.task.ApiTask;
import com.prirevan.gooddriver.net.task.RouteMapPathTask;
import com.prirevan.gooddriver.net.task.RouteUploadManager;
import com.prirevan.gooddriver.net.task.RouteAddressTask2;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.net.callback.ToastTaskListener;
import com.prirevan.gooddriver.net.callback.RequestError;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.broadcast.BroadcastSender;
import com.prirevan.gooddriver.gps.GeoPoint;
import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.model.bean.ROUTE_ADDRESS;
import com.prirevan.gooddriver.model.bean.ROUTE_ANALYZE_RESULT;
import com.prirevan.gooddriver.model.bean.ROUTE_MONTH;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.tool.AnimationUtil;
import com.prirevan.gooddriver.tool.DisplayUtil;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.tool.StringUtils;
import com.prirevan.gooddriver.ui.activity.oil.main.UserOilCostMainFragment;
import com.prirevan.gooddriver.ui.activity.route.fragment.RouteCalendarFragment;
import com.prirevan.gooddriver.ui.activity.route.fragment.RouteCompareSelectFragment;
import com.prirevan.gooddriver.ui.activity.route.fragment.RouteDayLineMapFragment;
import com.prirevan.gooddriver.ui.activity.route.fragment.RouteDetailFragment;
import com.prirevan.gooddriver.ui.activity.route.fragment.RouteFavoriteFragment;
import com.prirevan.gooddriver.ui.activity.route.fragment.RouteLocalFragment;
import com.prirevan.gooddriver.ui.activity.route.fragment.RouteMapFragment;
import com.prirevan.gooddriver.ui.activity.route.fragment.RouteSafeFragment;
import com.prirevan.gooddriver.ui.activity.route.fragment.RouteSimpleFragment;
import com.prirevan.gooddriver.ui.activity.route.fragment.RouteSummaryFragment;
import com.prirevan.gooddriver.ui.activity.setting.fragment.HelpTypeFragment;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.custom.CustomRouteListView;
import com.prirevan.gooddriver.ui.custom.CustomSwipeRefreshLayout;
import com.prirevan.gooddriver.ui.custom.driving.gesture.GestureHandler;
import com.prirevan.gooddriver.ui.dialog.LoadingDialog;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.ui.popup.RouteMorePop;
import com.prirevan.gooddriver.ui.view.BaseNoRecordView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * All views and state live in the inner FragmentView returned from onCreateFragmentView; the outer
 * class only supplies the factory and static helpers shared by the header and the rows.
 */
public class RouteFragment extends BaseMainFragment {

    public static Fragment newInstance() {
        return new RouteFragment();
    }

    /**
     * The totals header and every row format their average fuel through this one helper, so both
     * show the same formatting.
     */
    private static String formatAvgFuel(float avgFuel) {
        return DisplayFormatter.formatFloatCapped(avgFuel);
    }

    /**
     * Builds a fresh ROUTE whose mileage, fuel, cost and duration are the sums over listData; its
     * other fields keep a new ROUTE's values. Example: two trips with R_MILEAGE 12000 and 8000
     * give 20000, which shows as 20 after the /1000 in notifyDataSetChanged. An empty list returns
     * the untouched new ROUTE, but notifyDataSetChanged only calls this when mRoutes has items.
     */
    private static ROUTE getSummaryRoute(List<ROUTE> listData) {
        ROUTE summaryRoute = new ROUTE();
        for (ROUTE item : listData) {
            summaryRoute.setR_MILEAGE(summaryRoute.getR_MILEAGE() + item.getR_MILEAGE());
            summaryRoute.setR_FUEL(summaryRoute.getR_FUEL() + item.getR_FUEL());
            summaryRoute.setR_COST(summaryRoute.getR_COST() + item.getR_COST());
            summaryRoute.setR_TIMELENGTH(summaryRoute.getR_TIMELENGTH() + item.getR_TIMELENGTH());
        }
        return summaryRoute;
    }

    /**
     * Maps the date's weekday to the short label shown after the date in the date bar, 周一 for
     * Monday through 周日 for Sunday. Calendar.DAY_OF_WEEK always yields one of the seven constants
     * handled here, so the null start value is never returned as written. The default Calendar
     * time zone decides which weekday a timestamp falls on.
     */
    private static String getDayOfWeek(Date date) {
        String retVal = null;
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        switch (c.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
                retVal = "周一";
                break;
            case Calendar.TUESDAY:
                retVal = "周二";
                break;
            case Calendar.WEDNESDAY:
                retVal = "周三";
                break;
            case Calendar.THURSDAY:
                retVal = "周四";
                break;
            case Calendar.FRIDAY:
                retVal = "周五";
                break;
            case Calendar.SATURDAY:
                retVal = "周六";
                break;
            case Calendar.SUNDAY:
                retVal = "周日";
                break;
        }
        return retVal;
    }

    @Override
    protected MainFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Holds the screen's state. mRoutes is the only list behind RouteAdapter. It is refilled
     * through setListData or edited in place, never replaced, so the adapter and the broadcast
     * handlers always see the same instance.
     */
    private class FragmentView extends MainTopFragmentView implements View.OnClickListener {
        /**
         * Request codes passed to startActivityForResult and matched in onActivityResult. The
         * calendar picker returns a chosen day; RouteSafeFragment returns a route with an updated
         * GPS state.
         */
        private final static int REQUEST_CODE_CALENDAR = 1;
        private final static int REQUEST_CODE_SAFE = 2;

        private View mLocalView = null;
        private TextView mLocalCountTextView = null;
        private ImageView mAnalyseImageView = null;
        private Animation mAnalyseAnimation = null;

        private BaseNoRecordView mBaseNoRecordView = null;

        private CustomSwipeRefreshLayout mSwipeRefreshLayout;

        private List<ROUTE> mRoutes = null;

        private ListView mListView;
        private RouteAdapter mRouteAdapter;

        private TextView mMileageTextView;
        private TextView mFuelTextView;
        private TextView mCostTextView;
        private TextView mAvgFuelTextView;

        private BroadcastReceiver mBroadcastReceiver = null;

        private View mCurrentDateView;
        private TextView mCurrentDateTextView;
        private ImageButton mPreDateImageButton;
        private ImageButton mNextDateImageButton;
        /**
         * Days that have trips, newest first: the previous button moves to index + 1 and reports
         * that there is no older data at the last index. loadLocalDayList rebuilds it as a whole;
         * onResume can drop a single day from it.
         */
        private List<Date> mDateList;
        /**
         * The day being shown. Whenever the day list is reloaded, RouteHelper.findMatchingDate
         * snaps it onto an entry of mDateList.
         */
        private Date mCurrentDate = null;

        /**
         * One-shot marker read in onResume. -1 means nothing to refresh. A positive value is the
         * local id of a route whose detail screen was opened. 0 is set before opening favorites
         * and means re-read the favorite state of the whole current day.
         */
        private int LR_ID = -1;

        /**
         * Becomes true once the first GetAllRoutesTotalTask has finished. onShow re-queries the
         * server only after that, so the first display does not start a second load next to the
         * constructor's delayed refresh.
         */
        private boolean hasRefreshed = false;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.fragment_route_list);

            setTopView(null, "功能");

            initView();

            // Fills the pending-upload banner before any list data has arrived.
            onLocalRouteChanged();

            // The first load goes through refreshDelayed. With a web device, the server totals are
            // fetched first and then the chosen day's routes. Otherwise only local data is read,
            // with requestWeb true so that an empty month table still falls back to the server
            // once.
            mSwipeRefreshLayout.refreshDelayed(new Runnable() {
                @Override
                public void run() {
                    if (VehicleController.hasWebDevice())
                        loadWebDayList(true);
                    else
                        loadLocalDayList(true, false);
                }
            });
        }

        /**
         * Created on the first tap of the top-right button and reused after that, so the listener
         * is attached only once.
         */
        private RouteMorePop mRouteMorePop = null;

        @Override
        protected void onRightClick() {
            if (mRouteMorePop == null) {
                mRouteMorePop = new RouteMorePop(getContext());
                mRouteMorePop.setOnRouteMoreItemClickListener(new RouteMorePop.OnRouteMoreItemClickListener() {
                    @Override
                    public void onRouteMoreItemClick(int itemIndex) {
                        // Menu positions: 0 summary, 1 day map for mCurrentDate, 2 compare
                        // selection, 3 favorites, 4 oil cost for the current vehicle. Opening
                        // favorites sets LR_ID to 0 so that, on return, onResume copies the
                        // favorite flags of the shown day from the database, because they may have
                        // been changed there.
                        if (itemIndex == 0) {
                            RouteSummaryFragment.start(getContext());
                        } else if (itemIndex == 1) {
                            RouteDayLineMapFragment.start(getContext(), mCurrentDate.getTime());
                        } else if (itemIndex == 2) {
                            RouteCompareSelectFragment.start(getContext(), null);
                        } else if (itemIndex == 3) {
                            LR_ID = 0;
                            RouteFavoriteFragment.start(getContext());
                        } else if (itemIndex == 4) {
                            UserOilCostMainFragment.start(getContext(), RouteFragment.this.getVehicle().getUV_ID());
                        }
                    }
                });
            }
            mRouteMorePop.showAsDropDown(this.getRightTextView());
        }

        @Override
        protected int getPushMessagePosition() {
            return 2;
        }

        @Override
        protected void onDestroy() {
            // Pairs with the registerReceiver call in initBroadcast, which runs once from the
            // constructor. After this, no more callbacks reach views that are going away.
            getContext().unregisterReceiver(mBroadcastReceiver);
            super.onDestroy();
        }

        @Override
        protected void onResume() {
            super.onResume();
            // The marker is copied and reset before acting, so one return from a child screen
            // triggers one refresh even if onResume runs again later.
            int lr_id = LR_ID;
            if (lr_id != -1) {
                LR_ID = -1;
                onResume(lr_id);
            }
        }

        @Override
        protected void onShow() {
            super.onShow();

            // Only web-device users are re-queried each time the tab is shown. Local-only users
            // rely on the broadcasts and onResume to stay current.
            if (VehicleController.hasWebDevice()) {
                if (hasRefreshed) {
                    loadWebDayList(true);
                }
            }
        }

        private void initBroadcast() {
            // Handles three actions: route data changes (new or deleted trips), upload progress
            // events, and the wifi analyse change, which only refreshes the banner. Route events
            // carry their kind in the ROUTE_EVENT_EXTRA string. Single-route events also carry the
            // ROUTE serialized under its class name.
            mBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if (action.equals(BroadcastSender.getRouteDataChangedAction(context))) {
                        // The banner counts are re-read on every route data change, before the
                        // specific event is handled.
                        onLocalRouteChanged();
                        String routeEvent = intent.getStringExtra("com.prirevan.gooddriver.ROUTE_EVENT_EXTRA");

                        if ("com.prirevan.gooddriver.ROUTE_NEW".equals(routeEvent)) {
                            // A new trip belongs to today, so the view jumps to now and the day
                            // list is rebuilt from local data without a server call.
                            mCurrentDate = new Date();
                            loadLocalDayList(false, false);
                        } else if ("com.prirevan.gooddriver.ROUTE_DELETE".equals(routeEvent)) {
                            ROUTE route = (ROUTE) intent.getSerializableExtra(ROUTE.class.getName());

                            // A delete event without a route means a bulk removal. The loop runs
                            // backwards so that removing by index does not skip the element that
                            // slides into the freed slot.
                            if (route == null)
                                for (int index = mRoutes.size() - 1; index >= 0; index--) {
                                    ROUTE item = mRoutes.get(index);
                                    // remove every route that is still only stored locally
                                    if (item.getLR_UPLOAD() == 0)
                                        mRoutes.remove(index);
                                }
                            else {
                                // A single delete is matched by local id, because the deserialized
                                // extra is a separate object from the entry in mRoutes, and
                                // remove(Object) on the extra would rely on ROUTE equality.
                                route = RouteHelper.findRouteById(route.getLR_ID(), mRoutes);
                                if (route != null)
                                    mRoutes.remove(route);
                            }

                            notifyDataSetChanged();
                            // When the last trip of the day is removed, the day list is rebuilt.
                            // requestWeb true lets it ask the server if no stored months remain.
                            if (mRoutes.isEmpty()) {
                                loadLocalDayList(true, false);
                            }
                        }
                    } else if (action.equals(BroadcastSender.getRouteUploadAction(context))) {
                        String routeUpload = intent.getStringExtra("com.prirevan.gooddriver.ROUTE_EVENT_EXTRA");

                        // Upload state values on LR_UPLOAD: 0 for not uploaded or failed, 2 for
                        // uploading, 1 for uploaded. The failure and start events only flip the
                        // state of the matching item; the shared redraw at the end of this branch
                        // shows it.
                        if ("com.prirevan.gooddriver.ROUTE_UPLOAD_FAILED".equals(routeUpload)) {
                            ROUTE route = (ROUTE) intent.getSerializableExtra(ROUTE.class.getName());
                            if (route == null)
                                return;

                            // Events refer to routes by local id. A route that is not in the day
                            // being shown is ignored without a redraw.
                            route = RouteHelper.findRouteById(route.getLR_ID(), mRoutes);
                            if (route == null)
                                return;

                            route.setLR_UPLOAD(0);
                        } else if ("com.prirevan.gooddriver.ROUTE_UPLOAD_START".equals(routeUpload)) {
                            ROUTE route = (ROUTE) intent.getSerializableExtra(ROUTE.class.getName());
                            if (route == null)
                                return;

                            route = RouteHelper.findRouteById(route.getLR_ID(), mRoutes);
                            if (route == null)
                                return;

                            route.setLR_UPLOAD(2);
                        } else if ("com.prirevan.gooddriver.ROUTE_UPLOAD_SUCCEED".equals(routeUpload)) {
                            // On success, the ROUTE from the intent replaces the entry with the
                            // same LR_ID, so the row picks up the server-side fields. The banner
                            // is refreshed because the pending count has dropped.
                            onLocalRouteChanged();
                            ROUTE route = (ROUTE) intent.getSerializableExtra(ROUTE.class.getName());
                            if (route == null)
                                return;

                            int R_INDEX = route.getLR_ID();
                            for (int index = 0; index < mRoutes.size(); index++)
                                if (mRoutes.get(index).getLR_ID() == R_INDEX) {
                                    mRoutes.set(index, route);
                                    break;
                                }
                        } else if ("com.prirevan.gooddriver.ROUTE_UPLOAD_RESULT".equals(routeUpload)) {
                            // Batch result: the day list is fetched again from the server only if
                            // at least one upload succeeded. Returning here skips the redraw
                            // below, because the reload ends in setListData, which redraws anyway.
                            int succeedCount = intent.getIntExtra("com.prirevan.gooddriver.ROUTE_UPLOAD_RESULT_SUCCEED_COUNT", 0);
                            if (succeedCount > 0)
                                loadWebDayList(false);
                            return;
                        } else
                            return;

                        // Reached only for the three single-route upload events; every other
                        // upload branch has returned before this.
                        notifyDataSetChanged();
                    } else if (action.equals("com.prirevan.gooddriver.ACTION_WIFI_UPLOAD_ANALYSE_CHANGED")) {
                        onLocalRouteChanged();
                    }
                }
            };

            // The filter must list every action that onReceive checks; an action missing here
            // never reaches the receiver.
            IntentFilter filter = new IntentFilter();
            filter.addAction(BroadcastSender.getRouteDataChangedAction(getContext()));
            filter.addAction(BroadcastSender.getRouteUploadAction(getContext()));
            filter.addAction("com.prirevan.gooddriver.ACTION_WIFI_UPLOAD_ANALYSE_CHANGED");
            getContext().registerReceiver(mBroadcastReceiver, filter);
        }

        private void initTopView() {
            // Adds a help icon at the end of the head bar. It is placed four common paddings from
            // the right edge and opens HelpTypeFragment when tapped.
            ImageView helpImageView = new ImageView(getContext());
            int padding = RouteFragment.this.getResources().getDimensionPixelSize(R.dimen.common_padding);
            helpImageView.setPadding(padding, padding, padding, padding);
            helpImageView.setImageResource(R.drawable.common_about_blue);
            final ViewGroup viewGroup = (ViewGroup) getHeadView();
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
            layoutParams.rightMargin = padding * 4;
            viewGroup.addView(helpImageView, layoutParams);
            helpImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HelpTypeFragment.start(getContext(), 8);
                }
            });

            // View.inflate with a parent attaches the date bar to the head view and returns that
            // parent, so the lookups below search the whole head. The bar stays GONE until
            // loadLocalRoutes first labels a day.
            View headView = View.inflate(getContext(), R.layout.view_route_date, viewGroup);
            mCurrentDateView = headView.findViewById(R.id.CURRENT_DATE_VIEW);
            mCurrentDateView.setVisibility(View.GONE);
            mCurrentDateTextView = (TextView) headView.findViewById(R.id.DATE_TEXTVIEW);
            mPreDateImageButton = (ImageButton) headView.findViewById(R.id.PRE_IMAGEBUTTON);
            mNextDateImageButton = (ImageButton) headView.findViewById(R.id.NEXT_IMAGEBUTTON);

            // All three date controls, and the swipe gestures below, lead into
            // FragmentView.onClick.
            mPreDateImageButton.setOnClickListener(this);
            mNextDateImageButton.setOnClickListener(this);
            mCurrentDateTextView.setOnClickListener(this);
        }

        private void initView() {
            initTopView();

            // The pending-upload banner stays hidden until onLocalRouteChanged finds something to
            // report. A tap on it opens the local route list.
            mLocalView = findViewById(R.id.LOCAL_VIEW);
            mLocalView.setOnClickListener(this);
            mLocalView.setVisibility(View.GONE);

            mLocalCountTextView = (TextView) findViewById(R.id.LOCAL_COUNT_TEXTVIEW);
            mAnalyseImageView = (ImageView) findViewById(R.id.ANALYSE_IMAGEVIEW);
            // The spin animation runs on the analyse icon only while wifi index entries are still
            // waiting for routes.
            mAnalyseAnimation = AnimationUtil.createSpinAnimation(2 * 400);

            // The totals header is inflated without a parent and then added as a list header, so
            // it scrolls with the trips. Only notifyDataSetChanged writes its four text views.
            View summaryView = View.inflate(getContext(), R.layout.item_route_summary, null);
            mMileageTextView = (TextView) summaryView.findViewById(R.id.MILEAGE_TEXTVIEW);
            mFuelTextView = (TextView) summaryView.findViewById(R.id.FUEL_TEXTVIEW);
            mCostTextView = (TextView) summaryView.findViewById(R.id.COST_TEXTVIEW);
            mAvgFuelTextView = (TextView) summaryView.findViewById(R.id.AVG_FUEL_TEXTVIEW);

            mSwipeRefreshLayout = (CustomSwipeRefreshLayout) findViewById(R.id.SWIPE_REFRESH_LAYOUT);
            // Pull-to-refresh always goes through the server, on devices without web data too.
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    loadWebDayList(true);
                }
            });

            mListView = (ListView) findViewById(R.id.LISTVIEW);
            mListView.addHeaderView(summaryView);

            // Empty-state view. A tap on it retries a full server load.
            mBaseNoRecordView = new BaseNoRecordView(getView());
            mBaseNoRecordView.hide();
            mBaseNoRecordView.setOnNoRecordClickListener(new BaseNoRecordView.OnNoRecordClickListener() {
                @Override
                public void onClick() {
                    loadWebDayList(true);
                }
            });

            // Created once. The adapter keeps this reference, which is why later updates change
            // the list's contents instead of assigning a new list.
            mRoutes = new ArrayList<>();
            mRouteAdapter = new RouteAdapter(getContext(), mRoutes);
            mListView.setAdapter(mRouteAdapter);

            mDateList = new ArrayList<>();
            // Today is the first target; the first day-list load snaps it to a stored day.
            mCurrentDate = new Date();

            ((CustomRouteListView) mListView).setOnGestureListener(new GestureHandler.OnGestureListenerAdapter() {
                // Horizontal swipes reuse the date buttons: left-to-right steps to the older day,
                // right-to-left to the newer one. The cast requires the layout's LISTVIEW to be a
                // CustomRouteListView.
                @Override
                public boolean fromLeftToRight(MotionEvent downEvent, MotionEvent currentMotionEven) {
                    onClick(mPreDateImageButton);
                    return true;
                }

                @Override
                public boolean fromRightToLeft(MotionEvent downEvent, MotionEvent currentMotionEven) {
                    onClick(mNextDateImageButton);
                    return true;
                }
            });

            // Registered last, after every view that onReceive touches has been looked up.
            initBroadcast();
        }

        /**
         * Redraws the totals header and the list from mRoutes. Example: total fuel 6 and R_MILEAGE
         * 75000 give a mileage of 75 and an average of 6 / 75 * 100 = 8. With zero mileage, the
         * rate becomes fuel per 60 units of R_TIMELENGTH: fuel 1 over 30 gives 2. A zero time
         * gives 0 rather than a division by zero.
         */
        private void notifyDataSetChanged() {
            if (mRoutes.isEmpty()) {
                mBaseNoRecordView.show();
                mFuelTextView.setText("0");
                mMileageTextView.setText("0");
                mCostTextView.setText("0");
                mAvgFuelTextView.setText("0");
            } else {
                mBaseNoRecordView.hide();
                ROUTE summaryRoute = getSummaryRoute(mRoutes);
                float fuel = summaryRoute.getR_FUEL();
                float mileage = summaryRoute.getR_MILEAGE() / 1000f;

                mFuelTextView.setText(DisplayFormatter.formatAdaptive(fuel));
                mMileageTextView.setText(DisplayFormatter.formatAdaptiveTail(mileage));
                mCostTextView.setText(DisplayFormatter.formatCompact(summaryRoute.getR_COST()));
                if (mileage == 0) {
                    float timeLength = summaryRoute.getR_TIMELENGTH();
                    mAvgFuelTextView.setText(formatAvgFuel(timeLength == 0 ? 0 : (fuel / (timeLength / 60f))));
                } else {
                    mAvgFuelTextView.setText(formatAvgFuel(fuel / mileage * 100));
                }

                // The first trip is flagged as expanded on every redraw. Collapsing it by a tap
                // only lasts until the next call here; the flags of the other trips are left
                // alone.
                mRoutes.get(0).addFlags(RouteAdapter.FLAG_CLICK);
            }
            mRouteAdapter.notifyDataSetChanged();
        }

        /**
         * Replaces the contents in place, keeping the list instance that the adapter holds.
         */
        private void setListData(List<ROUTE> listData) {
            mRoutes.clear();
            mRoutes.addAll(listData);
            notifyDataSetChanged();
        }

        /**
         * Refreshes after a child screen returns, driven by LR_ID. A positive id re-reads that one
         * route. If the route no longer exists it is dropped, and when the day becomes empty its
         * date leaves mDateList. Otherwise only a changed favorite state is copied over. Zero
         * re-reads the whole current day and copies favorite states onto the matching items.
         */
        private void onResume(final int LR_ID) {
            BackgroundTask task;
            if (LR_ID > 0) {
                task = new ResultTask<ROUTE>() {
                    @Override
                    protected ROUTE doInBackground() {
                        return VehicleRouteDatabaseOperation.getRouteById(LR_ID);
                    }

                    @Override
                    protected void onPostExecute(ROUTE planRoute) {
                        ROUTE route = RouteHelper.findRouteById(LR_ID, mRoutes);
                        if (route != null) {
                            if (planRoute == null) {
                                mRoutes.remove(route);
                                if (mRoutes.isEmpty())
                                    mDateList.remove(mCurrentDate);
                                notifyDataSetChanged();
                            } else if (route.getR_FAVORITE() != planRoute.getR_FAVORITE()) {
                                route.setR_FAVORITE(planRoute.getR_FAVORITE());
                                mRouteAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                };
            } else {
                // Nothing to refresh until a day has been chosen.
                if (mCurrentDate == null)
                    return;

                // Captured so that a day change while the query runs does not change which day is
                // read.
                final Date date = mCurrentDate;
                task = new ResultTask<List<ROUTE>>() {
                    @Override
                    protected List<ROUTE> doInBackground() {
                        return VehicleRouteDatabaseOperation.getRouteListByDate(date.getTime());
                    }

                    @Override
                    protected void onPostExecute(List<ROUTE> planRoutes) {
                        if (planRoutes != null) {
                            for (ROUTE route : mRoutes) {
                                ROUTE planRoute = RouteHelper.findRouteById(route.getLR_ID(), planRoutes);
                                if (planRoute == null)
                                    continue;

                                route.setR_FAVORITE(planRoute.getR_FAVORITE());
                            }
                            mRouteAdapter.notifyDataSetChanged();
                        }
                    }
                };
            }
            task.execute();
        }

        /**
         * Updates the banner above the list from two background counts. One is the wifi index
         * entries for the current vehicle that have no route yet, shown as 解压中 (decompressing)
         * with the spinner. The other is the local routes not uploaded. Example: 3 not uploaded
         * and 1 waiting gives 3条未上传，1条解压中 with the spinner; both at zero hides the banner.
         */
        private void onLocalRouteChanged() {
            new IntTask() {
                private int unAnalyse = 0;

                @Override
                protected int doInBackground() {
                    List<LocalWifiIndex> listData = WifiIndexTableOperation.getNoneRouteList(RouteFragment.this.getVehicle().getUV_ID());
                    unAnalyse = (listData != null) ? listData.size() : 0;

                    return VehicleRouteDatabaseOperation.getLocalRouteCount(false);
                }

                @Override
                protected void onPostExecute(int unUploadCount) {
                    if (unUploadCount > 0 && unAnalyse > 0) {
                        mLocalView.setVisibility(View.VISIBLE);
                        mLocalCountTextView.setText(unUploadCount + "条未上传，" + unAnalyse + "条解压中");

                        mAnalyseImageView.startAnimation(mAnalyseAnimation);
                        mAnalyseImageView.setVisibility(View.VISIBLE);
                    } else if (unUploadCount > 0 && unAnalyse == 0) {
                        mLocalView.setVisibility(View.VISIBLE);
                        mLocalCountTextView.setText(unUploadCount + "条未上传");

                        mAnalyseImageView.clearAnimation();
                        mAnalyseImageView.setVisibility(View.GONE);
                    } else if (unUploadCount == 0 && unAnalyse > 0) {
                        mLocalView.setVisibility(View.VISIBLE);
                        mLocalCountTextView.setText(unAnalyse + "条解压中");

                        mAnalyseImageView.startAnimation(mAnalyseAnimation);
                        mAnalyseImageView.setVisibility(View.VISIBLE);
                    } else {
                        mLocalView.setVisibility(View.GONE);
                    }

                    // The list is redrawn as well, which also refreshes the totals header.
                    notifyDataSetChanged();
                }
            }.execute();
        }

        /**
         * Refreshes the per-month totals on the server side, then continues to loadLocalDayList
         * with requestWeb false, so a server load never starts another server day load.
         * requestWebRoute decides whether the chosen day's trips are fetched from the server
         * before being read locally.
         */
        private void loadWebDayList(final boolean requestWebRoute) {
            new GetAllRoutesTotalTask(UserHelper.getUserId()).start(new ToastTaskListener() {
                @Override
                public boolean isCancel() {
                    return isFinishing();
                }

                @Override
                public void onPostExecute() {
                    hasRefreshed = true;
                    loadLocalDayList(false, requestWebRoute);
                }

                @Override
                public void onPreExecute() {
                    mSwipeRefreshLayout.onRefreshStart();
                    mBaseNoRecordView.hide();
                }

                @Override
                public void onSucceed(Object result) {
                    // An empty result only produces the no-data toast. The list itself is rebuilt
                    // from the database in onPostExecute.
                    if (((List) result).isEmpty())
                        MessageHelper.showToast("没有行程数据");
                }
            });
        }

        /**
         * Rebuilds mDateList from the database in a background task, then loads one day's trips.
         * requestWeb lets an empty month table trigger a server refresh first. requestWebRoute
         * makes the chosen day come from the server before it is read locally.
         */
        private void loadLocalDayList(final boolean requestWeb, final boolean requestWebRoute) {
            new IntTask() {
                // Shadows the outer mDateList. It is built in doInBackground and copied into
                // FragmentView.this.mDateList only in onPostExecute, so the outer list is never
                // changed from doInBackground.
                private List<Date> mDateList = null;
                private boolean isEmpty = true;

                @Override
                protected int doInBackground() {
                    mDateList = getDateListFromDB();
                    return 0;
                }

                @Override
                protected void onPostExecute(int l) {
                    // The screen may be closing by the time the query returns; in that case
                    // neither the state nor the views are touched.
                    if (isFinishing())
                        return;
                    FragmentView.this.mDateList.clear();
                    FragmentView.this.mDateList.addAll(mDateList);
                    // isEmpty looks only at the stored month table, not at local routes. A device
                    // with unuploaded trips but no months therefore still asks the server once
                    // when requestWeb is true.
                    if (isEmpty && requestWeb) {
                        loadWebDayList(true);
                    } else {
                        // Snaps the current day onto an entry of the fresh list, because the
                        // requested day may have lost all its trips or never had any.
                        mCurrentDate = RouteHelper.findMatchingDate(mCurrentDate.getTime(), mDateList);

                        // With requestWebRoute, the chosen day comes from the server first.
                        // Otherwise the local read may still fall back to the server if the day
                        // turns out empty.
                        if (requestWebRoute) {
                            loadWebRoutes(mCurrentDate);
                        } else {
                            loadLocalRoutes(mCurrentDate, true);
                        }
                    }
                }

                @Override
                protected void onPreExecute() {
                    mSwipeRefreshLayout.onRefreshStart();
                    mBaseNoRecordView.hide();
                }

                // Collects three date sources: each stored month's day strings parsed with
                // yyyy-MM-dd, the start time of every local route, and the date of the last
                // uploaded route. RouteHelper.mergeDates combines them into the list that the date
                // buttons walk.
                private List<Date> getDateListFromDB() {
                    List<ROUTE_MONTH> listA = RouteMonthDatabaseOperation.getRouteMonths(UserHelper.getUserId());

                    isEmpty = listA == null || listA.isEmpty();

                    List<ROUTE> listB = VehicleRouteDatabaseOperation.getLocalRouteList(false);
                    // 数据库时长日期
                    Date date = VehicleRouteDatabaseOperation.getLastUploadRouteDate();

                    List<Date> dates = null;
                    if (listB != null) {
                        dates = new ArrayList<>();
                        for (ROUTE route : listB) {
                            dates.add(route.getR_START_TIME());
                        }
                    }

                    List<List<Date>> listC = new ArrayList<>();
                    if (listA != null) {
                        for (ROUTE_MONTH routeMonth : listA) {
                            List<Date> dateList = new ArrayList<>();
                            for (String item : routeMonth.getROUTE_LIST()) {
                                dateList.add(DateUtils.parseDateWithPattern(item, "yyyy-MM-dd"));
                            }
                            listC.add(dateList);
                        }
                    }

                    return RouteHelper.mergeDates(listC, dates, date);
                }
            }.execute();
        }

        /**
         * Fetches the day's routes with analysis on the server side, then reads the day locally
         * with requestWeb false. An empty answer therefore ends the chain instead of coming back
         * here.
         */
        private void loadWebRoutes(final Date date) {
            new RoutesWithAnalyseTask(UserHelper.getUserId(), date).start(new ToastTaskListener() {
                @Override
                public boolean isCancel() {
                    return isFinishing();
                }

                @Override
                public void onPostExecute() {
                    loadLocalRoutes(date, false);
                }

                @Override
                public void onPreExecute() {
                    mSwipeRefreshLayout.onRefreshStart();
                    mBaseNoRecordView.hide();
                }

                // The result is not used here; loadLocalRoutes reads the day back from the
                // database in onPostExecute.
                @Override
                public void onSucceed(Object result) {
                }
            });
        }

        /**
         * Reads one day's trips from the database and gives each trip the brand series of the
         * user's vehicle with the same UV_ID. With requestWeb true, an empty day is fetched from
         * the server first. Otherwise the spinner stops and the list is replaced; a null result
         * becomes an empty list, which shows the empty-state view.
         */
        private void loadLocalRoutes(final Date date, final boolean requestWeb) {
            new ResultTask<List<ROUTE>>() {
                @Override
                protected List<ROUTE> doInBackground() {
                    List<ROUTE> listData = VehicleRouteDatabaseOperation.getRouteListByDate(date.getTime());

                    if (listData != null && !listData.isEmpty()) {
                        // The brand series is attached here in the background, so the row binding
                        // only reads a field. Trips whose vehicle is not found keep their current
                        // value.
                        List<USER_VEHICLE> userVehicles = VehicleController.getUserVehicles();
                        if (userVehicles != null && !userVehicles.isEmpty()) {
                            for (ROUTE route : listData) {
                                for (USER_VEHICLE userVehicle : userVehicles) {
                                    if (route.getUV_ID() == userVehicle.getUV_ID()) {
                                        route.setUV_BRAND_SERIES(userVehicle.getBrandSeries());
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    return listData;
                }

                @Override
                protected void onPostExecute(List<ROUTE> listData) {
                    if (isFinishing())
                        return;

                    if ((listData == null || listData.isEmpty()) && requestWeb) {
                        loadWebRoutes(date);
                    } else {
                        // The refresh spinner stops only on this path; the server branch keeps it
                        // running until the second local read ends.
                        mSwipeRefreshLayout.onRefreshComplete();
                        setListData(listData != null ? listData : new ArrayList<ROUTE>());
                    }

                }

                @Override
                protected void onPreExecute() {
                    mSwipeRefreshLayout.onRefreshStart();
                    mBaseNoRecordView.hide();

                    // The date bar is shown and labelled before the query, using the MM月dd日
                    // pattern followed by the weekday label from getDayOfWeek.
                    mCurrentDateView.setVisibility(View.VISIBLE);
                    mCurrentDateTextView.setText(DateUtils.formatDate(date, "MM月dd日") + " " + getDayOfWeek(date));
                }
            }.execute();
        }

        /**
         * Handles the date bar. The list is newest first, so previous moves to index + 1 and next
         * to index - 1. Example with 3 days and the current day at index 2: previous shows the
         * no-older-data toast, and next goes to index 1. If the current day is missing, indexOf
         * gives -1. Previous then jumps to index 0 (or toasts when the list is empty), and next
         * reloads the day list.
         */
        @Override
        public void onClick(View v) {
            if (v == mCurrentDateTextView) {
                // The calendar receives the current day. It returns a chosen day and a size count,
                // which are handled in onActivityResult.
                RouteFragment.this.startActivityForResult(RouteCalendarFragment.getIntent(getContext(), mCurrentDate.getTime()), REQUEST_CODE_CALENDAR);
            } else if (v == mPreDateImageButton) {
                int currentIndex = mDateList.indexOf(mCurrentDate);
                if (currentIndex >= (mDateList.size() - 1)) {
                    MessageHelper.showToast("没有更旧的数据");
                    return;
                }

                // Scrolls back to the totals header before the new day loads.
                mListView.smoothScrollToPosition(0);

                mCurrentDate = mDateList.get(currentIndex + 1);

                loadLocalRoutes(mCurrentDate, true);
            } else if (v == mNextDateImageButton) {
                int currentIndex = mDateList.indexOf(mCurrentDate);
                // At the newest day, next reloads the day list instead, which picks up days added
                // since the last load.
                if (currentIndex <= 0) {
                    loadLocalDayList(false, false);
                    return;
                }

                mListView.smoothScrollToPosition(0);

                mCurrentDate = mDateList.get(currentIndex - 1);

                loadLocalRoutes(mCurrentDate, true);
            } else if (v == mLocalView) {
                RouteLocalFragment.start(getContext());
            }
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Results without data or not marked RESULT_OK are ignored.
            if (data == null)
                return;

            if (resultCode != Activity.RESULT_OK)
                return;

            if (requestCode == REQUEST_CODE_CALENDAR) {
                long target = RouteCalendarFragment.getDate(data);
                // size is compared with mDateList.size() to tell whether the calendar saw a
                // different set of days than this screen holds.
                int size = RouteCalendarFragment.getSize(data);

                boolean isSameDay = DateUtils.isSameDay(target, mCurrentDate.getTime());
                // 判断是否跟当前日期一样
                if (isSameDay && size == mDateList.size()) {

                } else {
                    // A different count means the day list is out of date, so it is rebuilt. A
                    // different target day is first matched against the old list and then matched
                    // again by loadLocalDayList. The same count with another day only reloads that
                    // day's trips; the same count and the same day do nothing.
                    if (size != mDateList.size()) {// 需要重新加载月列表
                        if (!isSameDay)
                            mCurrentDate = RouteHelper.findMatchingDate(target, mDateList);

                        loadLocalDayList(false, false);
                    } else {
                        mCurrentDate = RouteHelper.findMatchingDate(target, mDateList);

                        loadLocalRoutes(mCurrentDate, true);
                    }
                }
            } else if (requestCode == REQUEST_CODE_SAFE) {
                // RouteSafeFragment returns the route with its new GPS state. Only R_GPS_DEAL is
                // copied onto the list item with the same local id.
                ROUTE resultRoute = (ROUTE) data.getSerializableExtra(ROUTE.class.getName());
                if (resultRoute == null)
                    return;

                ROUTE route = RouteHelper.findRouteById(resultRoute.getLR_ID(), mRoutes);
                if (route == null)
                    return;

                route.setR_GPS_DEAL(resultRoute.getR_GPS_DEAL());
                notifyDataSetChanged();
            }
        }

        /**
         * Binds ROUTE items to rows that expand and collapse. The bit flags are stored on the
         * ROUTE objects rather than on the rows, so expanded state and in-flight markers survive
         * view recycling.
         */
        private class RouteAdapter extends BaseCommonAdapter<ROUTE> {
            // flags kept on ROUTE items while they are shown in this list
            private static final int FLAG_CLICK = 2;
            /**
             * Set while an address lookup is running, or left set for good when the start or end
             * point cannot be parsed, so rebinding does not start the lookup again.
             */
            private static final int FLAG_ADDRESS = 4;
            /**
             * Set while RouteMapPathTask is fetching a map path for the route; during that time
             * the row shows the placeholder map.
             */
            private static final int FLAG_MAP_PATH_API = 8;
            /**
             * Set while a favorite change is in flight; taps on the favorite button do nothing
             * until onPostExecute clears it.
             */
            private static final int FLAG_FAVORITE = 64;
            /**
             * Set only around the onGotoDetail call made from the tag button, and cleared as soon
             * as that call returns.
             */
            private static final int FLAG_DYNAMIC_TAG = 128;

            private final int IMAGE_WIDTH;

            private final int IMAGE_HEIGHT;

            RouteAdapter(Context context, List<ROUTE> listData) {
                super(context, listData);
                // The map is as wide as the screen minus 100dp, with a height kept at a 320:190
                // ratio. Example: on a 1080 px screen where dpToPx gives 300, the width is 780 and
                // the height is 780 / 320 * 190 = 463.125, truncated to 463.
                IMAGE_WIDTH = DisplayUtil.getScreenWidth(context) - DisplayUtil.dpToPx(context, 100);
                IMAGE_HEIGHT = (int) ((float) IMAGE_WIDTH / 320 * 190);
            }

            @Override
            public BaseCommonItemView findView() {
                return new ListItemView();
            }

            /**
             * One recycled row. getData() returns the ROUTE bound last, so every click handler
             * acts on the item currently shown.
             */
            private class ListItemView extends BaseCommonItemView implements View.OnClickListener {
                private TextView mTopLineTextView;
                private TextView mBottomLineTextView;

                private TextView mCostTextView;
                private TextView mFuelTextView;
                private TextView mMileageTextView;
                private TextView mTimeTextView;
                private TextView mAvgFuelTextView;
                private TextView mAvgFuelUnitTextView;
                private TextView mShowShortTextView;

                private TextView mVehicleTextView = null;
                private TextView mStartTimeTextView;
                private TextView mEndTimeTextView;
                private TextView mStartAddressTextView;
                private TextView mEndAddressTextView;

                private TextView mScoreTextView;
                private TextView mGoldTextView;
                private TextView mExperienceTextView;

                private ImageView mClickImageView = null;
                private View mTopView;

                private View mCenterView;

                private View mDataView;

                private ImageView mMapImageView;

                private View mOperationView;
                private ImageButton mSmsImageButton;
                private ImageButton mPhoneImageButton;
                private ImageButton mTurnImageButton;
                private ImageButton mFuelDexImageButton;
                private ImageButton mAccImageButton;
                private ImageButton mVssImageButton;
                private ImageButton mLongImageButton;

                private TextView mSmsNumberTextView;
                private TextView mPhoneNumberTextView;
                private TextView mTurnNumberTextView;
                private TextView mDexNumberTextView;
                private TextView mAccNumberTextView;
                private TextView mVssNumberTextView;
                private TextView mLongNumberTextView;

                private TextView mSafeTextView;
                private TextView mFavoriteTextView;
                private TextView mTagTextView;

                private View mUploadView;
                private ImageButton mUploadImageButton;
                private ImageButton mDeleteImageButton;
                private TextView mUploadStatusTextView;

                private View mScoreView = null;

                ListItemView() {
                    super(R.layout.item_route_list);
                    initView();
                }

                private void initView() {
                    mVehicleTextView = (TextView) findViewById(R.id.VEHICLE_TEXTVIEW);
                    mStartTimeTextView = (TextView) findViewById(R.id.START_TIME_TEXTVIEW);
                    mEndTimeTextView = (TextView) findViewById(R.id.END_TIME_TEXTVIEW);

                    mStartAddressTextView = (TextView) findViewById(R.id.START_ADDRESS_TEXTVIEW);
                    mEndAddressTextView = (TextView) findViewById(R.id.END_ADDRESS_TEXTVIEW);

                    mShowShortTextView = (TextView) findViewById(R.id.SHOW_SHORT_TEXTVIEW);
                    mTopView = findViewById(R.id.TOP_VIEW);

                    mClickImageView = (ImageView) findViewById(R.id.CLICK_IMAGEVIEW);
                    mAvgFuelTextView = (TextView) findViewById(R.id.AVG_FUEL_TEXTVIEW);
                    mAvgFuelUnitTextView = (TextView) findViewById(R.id.AVG_FUEL_UNIT_TEXTVIEW);
                    mScoreView = findViewById(R.id.SCORE_VIEW);
                    mScoreTextView = (TextView) findViewById(R.id.SCORE_TEXTVIEW);

                    mCenterView = findViewById(R.id.CENTER_VIEW);
                    mDataView = findViewById(R.id.DATA_VIEW);
                    mMileageTextView = (TextView) findViewById(R.id.MILEAGE_TEXTVIEW);

                    mTimeTextView = (TextView) findViewById(R.id.TIME_TEXTVIEW);
                    mFuelTextView = (TextView) findViewById(R.id.FUEL_TEXTVIEW);
                    mCostTextView = (TextView) findViewById(R.id.COST_TEXTVIEW);

                    mMapImageView = (ImageView) findViewById(R.id.MAP_IMAGEVIEW);
                    // Applies the adapter's computed size to the map. The cast requires the map's
                    // parent in item_route_list to be a LinearLayout.
                    LinearLayout.LayoutParams mapLayoutParams = (LinearLayout.LayoutParams) mMapImageView.getLayoutParams();
                    mapLayoutParams.width = IMAGE_WIDTH;
                    mapLayoutParams.height = IMAGE_HEIGHT;
                    mMapImageView.setLayoutParams(mapLayoutParams);

                    mOperationView = findViewById(R.id.OPERATION_VIEW);

                    mSmsImageButton = (ImageButton) findViewById(R.id.MESSAGE_IMAGEBUTTON);
                    mPhoneImageButton = (ImageButton) findViewById(R.id.PHONE_IMAGEBUTTON);
                    mTurnImageButton = (ImageButton) findViewById(R.id.ZWP_IMAGEBUTTON);
                    mFuelDexImageButton = (ImageButton) findViewById(R.id.AJP_IMAGEBUTTON);
                    mAccImageButton = (ImageButton) findViewById(R.id.JSB_IMAGEBUTTON);
                    mVssImageButton = (ImageButton) findViewById(R.id.CSS_IMAGEBUTTON);
                    mLongImageButton = (ImageButton) findViewById(R.id.PLJS_IMAGEBUTTON);

                    mSmsNumberTextView = (TextView) findViewById(R.id.MESSAGE_NUMBER_TEXTVIEW);
                    mPhoneNumberTextView = (TextView) findViewById(R.id.PHONE_NUMBER_TEXTVIEW);
                    mTurnNumberTextView = (TextView) findViewById(R.id.ZWP_NUMBER_TEXTVIEW);
                    mDexNumberTextView = (TextView) findViewById(R.id.AJP_NUMBER_TEXTVIEW);
                    mAccNumberTextView = (TextView) findViewById(R.id.JSB_NUMBER_TEXTVIEW);
                    mVssNumberTextView = (TextView) findViewById(R.id.CSS_NUMBER_TEXTVIEW);
                    mLongNumberTextView = (TextView) findViewById(R.id.PLJS_NUMBER_TEXTVIEW);

                    mUploadView = findViewById(R.id.UPLOAD_VIEW);
                    mUploadImageButton = (ImageButton) findViewById(R.id.UPLOAD_IMAGEBUTTON);
                    mDeleteImageButton = (ImageButton) findViewById(R.id.DELETE_IMAGEBUTTON);
                    mUploadStatusTextView = (TextView) findViewById(R.id.UPLOAD_STATUS_TEXTVIEW);

                    mSafeTextView = (TextView) findViewById(R.id.SAFE_TEXTVIEW);
                    mSafeTextView.setOnClickListener(this);
                    mFavoriteTextView = (TextView) findViewById(R.id.FAVORITE_TEXTVIEW);
                    mFavoriteTextView.setOnClickListener(this);
                    mTagTextView = (TextView) findViewById(R.id.TAG_TEXTVIEW);
                    mTagTextView.setOnClickListener(this);

                    mGoldTextView = (TextView) findViewById(R.id.GOLD_TEXTVIEW);
                    mGoldTextView.setVisibility(View.GONE);
                    mGoldTextView.setOnClickListener(this);
                    mExperienceTextView = (TextView) findViewById(R.id.EXPERIENCE_TEXTVIEW);
                    mExperienceTextView.setVisibility(View.GONE);
                    mExperienceTextView.setOnClickListener(this);

                    mTopLineTextView = (TextView) findViewById(R.id.TOP_LINE_TEXTVIEW);
                    mBottomLineTextView = (TextView) findViewById(R.id.BOTTOM_LINE_TEXTVIEW);

                    mSmsImageButton.setOnClickListener(this);
                    mPhoneImageButton.setOnClickListener(this);
                    mTurnImageButton.setOnClickListener(this);
                    mFuelDexImageButton.setOnClickListener(this);
                    mAccImageButton.setOnClickListener(this);
                    mVssImageButton.setOnClickListener(this);
                    mLongImageButton.setOnClickListener(this);
                    mMapImageView.setOnClickListener(this);
                    mTopView.setOnClickListener(this);
                    mDataView.setOnClickListener(this);
                    mUploadImageButton.setOnClickListener(this);
                    mDeleteImageButton.setOnClickListener(this);
                }

                /**
                 * Hides the connector line above the first trip and the one below the last,
                 * counting with mRoutes.size(). A single trip hides both.
                 */
                private void setIndex(int position) {
                    if (position == 0)
                        mTopLineTextView.setVisibility(View.INVISIBLE);
                    else
                        mTopLineTextView.setVisibility(View.VISIBLE);

                    if (position == mRoutes.size() - 1)
                        mBottomLineTextView.setVisibility(View.INVISIBLE);
                    else
                        mBottomLineTextView.setVisibility(View.VISIBLE);
                }

                /**
                 * Colours the score by band. A score of 80 takes the first fixed colour, 79.9 the
                 * second, and 59.9 the common_red resource.
                 */
                private void setScoreText(float score, TextView textView) {
                    textView.setText(DisplayFormatter.formatRoundedBase(score));

                    int color;
                    if (score >= 80) {//80分以上
                        color = Color.parseColor("#419F12");
                    } else if (score >= 60) {//60-80分之间
                        color = Color.parseColor("#E67B08");
                    } else {//60分以下
                        color = RouteFragment.this.getResources().getColor(R.color.common_red);
                    }
                    textView.setTextColor(color);
                }

                /**
                 * Binds one trip: times, score, average fuel with a unit that matches its formula,
                 * the expanded centre section with its map, the addresses, and the upload-state
                 * controls. The map and address steps may start network requests. Their results
                 * are written back into the ROUTE and trigger a redraw, which runs this method
                 * again.
                 */
                private void setRouteData(final ROUTE route) {
                    if (StringUtils.isNullOrEmpty(route.getUV_BRAND_SERIES())) {
                        mVehicleTextView.setVisibility(View.INVISIBLE);
                    } else {
                        mVehicleTextView.setVisibility(View.VISIBLE);
                        mVehicleTextView.setText(route.getUV_BRAND_SERIES());
                    }

                    // Only hours and minutes are shown, because the date bar already shows the
                    // day.
                    mStartTimeTextView.setText(DateUtils.formatDate(route.getR_START_TIME(), "HH:mm"));
                    mEndTimeTextView.setText(DateUtils.formatDate(route.getR_END_TIME(), "HH:mm"));

                    setScoreText(route.getR_TOTALSCORE(), mScoreTextView);

                    float timeLength = route.getR_TIMELENGTH();
                    float fuel = route.getR_FUEL();
                    float mileage = route.getR_MILEAGE() / 1000f;
                    // Same rate formula as the header, but here the unit string follows the
                    // branch: per hour when mileage is 0, per 100 km otherwise.
                    if (mileage == 0) {
                        mAvgFuelTextView.setText(formatAvgFuel(timeLength == 0 ? 0 : (fuel / (timeLength / 60f))));
                        mAvgFuelUnitTextView.setText(mAvgFuelUnitTextView.getResources()
                                .getString(R.string.unit_lph));
                    } else {
                        mAvgFuelTextView.setText(formatAvgFuel(fuel / mileage * 100));
                        mAvgFuelUnitTextView.setText(mAvgFuelUnitTextView.getResources()
                                .getString(R.string.unit_lp100km));
                    }
                    // The hint shows for trips of at most 3 (after the /1000) whose rate is at
                    // least twice the vehicle's stored average. Zero mileage uses 999.9 as the
                    // rate, so such trips count as high. Example: 2.5 with fuel 0.5 gives a rate
                    // of 20, which shows the hint if the average is 10 or less.
                    mShowShortTextView.setVisibility(isShowShort(route.getUV_ID()
                            , mileage == 0 ? 999.9f : fuel / mileage * 100
                            , mileage) ? View.VISIBLE : View.GONE);

                    mTimeTextView.setText(DisplayFormatter.formatDuration(timeLength));

                    mMileageTextView.setText(DisplayFormatter.formatAdaptiveTail(mileage));

                    mFuelTextView.setText(DisplayFormatter.formatAdaptive(fuel));
                    mCostTextView.setText(DisplayFormatter.formatCompact(route.getR_COST()));

                    mGoldTextView.setText("+" + route.getR_GOLD());
                    mExperienceTextView.setText("+" + route.getR_EXP_VALUE());

                    mFavoriteTextView.setSelected(route.getR_FAVORITE());

                    // FLAG_CLICK decides whether the centre section is open. Inside it, the map
                    // shows only for uploaded trips (state 1) and is hidden for states 0 and 2.
                    mClickImageView.setSelected(route.containFlags(FLAG_CLICK));
                    if (route.containFlags(FLAG_CLICK)) {
                        mCenterView.setVisibility(View.VISIBLE);
                        switch (route.getLR_UPLOAD()) {
                            case 1: {
                                mMapImageView.setVisibility(View.VISIBLE);

                                switch (route.getR_GPS_DEAL()) {
                                    case 1:// 被删除
                                        mMapImageView.setImageResource(R.drawable.route_map_wipe);
                                        break;
                                    case 2:// 被加密
                                        mMapImageView.setImageResource(R.drawable.route_map_hide);
                                        break;
                                    default:// 正常浏览
                                        ImageParams mStaticMapImageRequest = null;
                                        // With line data, a stored path is reused only if it
                                        // starts with the expected map API prefix and contains
                                        // key_name. Otherwise a URL is built from R_LINE, stored
                                        // on the route, and written to the database by R_ID on a
                                        // separate thread, so later binds reuse it.
                                        if (route.getR_LINE() != null) {
                                            String mMapApiUrl = route.getR_MAP_PATH_PHONE();
                                            if (mMapApiUrl == null || !(mMapApiUrl.startsWith("http://api.map.baidu.com/") && mMapApiUrl.contains("key_name"))) {
                                                mMapApiUrl = StaticMapUrlTask.getMapUrl(route.getR_LINE());
                                                if (mMapApiUrl != null) {
                                                    // 替换path
                                                    route.setR_MAP_PATH_PHONE(mMapApiUrl);
                                                    // 保存地图
                                                    new Thread() {
                                                        @Override
                                                        public void run() {
                                                            VehicleRouteDatabaseOperation.updateMapPathByRId(route.getR_ID(), route.getR_MAP_PATH_PHONE());
                                                        }
                                                    }.start();
                                                }
                                            }

                                            if (mMapApiUrl != null) {
                                                // Requests to the built URL carry the key_name
                                                // header, with a value taken from
                                                // ApiTask.randomSecretKey() on each bind.
                                                mStaticMapImageRequest = new UrlImageRequest(mMapApiUrl);
                                                // 设置header
                                                mStaticMapImageRequest.putHeader("key_name", ApiTask.randomSecretKey());
                                            }
                                        }

                                        // Without line data, or when no URL could be built, a
                                        // stored path is loaded directly only if it contains both
                                        // http and png.
                                        if (mStaticMapImageRequest == null) {
                                            String mPicApiUrl = route.getR_MAP_PATH_PHONE();
                                            if (mPicApiUrl == null || !(mPicApiUrl.contains("http") && mPicApiUrl.contains("png"))) {
                                                mStaticMapImageRequest = null;
                                            } else {
                                                mStaticMapImageRequest = new UrlImageRequest(mPicApiUrl);
                                            }
                                        }

                                        if (mStaticMapImageRequest != null) {
                                            mStaticMapImageRequest.setSampleSize(R.drawable.route_map_normal);
                                            BitmapLoadTask.display(mStaticMapImageRequest, new BitmapLoadTask.LoadCallback() {
                                                @Override
                                                public void onPreExecute() {
                                                }

                                                @Override
                                                public void onResult(Bitmap bitmap) {
                                                    // A loaded bitmap makes the adapter redraw all rows.
                                                    if (bitmap != null)
                                                        RouteAdapter.this.notifyDataSetChanged();
                                                }
                                            }, mMapImageView);
                                        } else {
                                            // When no usable URL exists, the map path is requested
                                            // once from the server. On success it is stored and a
                                            // redraw retries the branches above; a null result
                                            // stores null. While the request runs the flag is set,
                                            // and any bind during that time shows the placeholder
                                            // drawable.
                                            if (!route.containFlags(FLAG_MAP_PATH_API)) {
                                                new RouteMapPathTask(route.getR_ID()).start(new NoOpTaskListener() {

                                                    @Override
                                                    public boolean isCancel() {
                                                        return isFinishing();
                                                    }

                                                    @Override
                                                    public void onPreExecute() {
                                                        route.addFlags(FLAG_MAP_PATH_API);
                                                    }

                                                    @Override
                                                    public void onPostExecute() {
                                                        route.clearFlags(FLAG_MAP_PATH_API);
                                                    }

                                                    @Override
                                                    public void onSucceed(Object result) {
                                                        route.setR_MAP_PATH_PHONE(result == null ? null : result.toString());
                                                        RouteAdapter.this.notifyDataSetChanged();
                                                    }

                                                });
                                            } else {
                                                mMapImageView.setImageResource(R.drawable.route_map_normal);
                                            }
                                        }
                                        break;
                                }
                                break;
                            }
                            case 0:
                            case 2:
                                mMapImageView.setVisibility(View.GONE);
                                break;
                        }
                    } else {
                        mCenterView.setVisibility(View.GONE);
                    }

                    // GPS states 1 and 2 hide both addresses and select mSafeTextView.
                    int gpsDeal = route.getR_GPS_DEAL();
                    if (gpsDeal == 1 || gpsDeal == 2) {
                        mStartAddressTextView.setVisibility(View.GONE);
                        mEndAddressTextView.setVisibility(View.GONE);
                        mSafeTextView.setSelected(true);
                    } else {
                        mSafeTextView.setSelected(false);
                        String startAddress = route.getR_START_ADDRESS();
                        String endAddress = route.getR_END_ADDRESS();
                        // Addresses show only when both are known. Otherwise a one-time lookup
                        // starts from the stored start and end points, converted with
                        // toShiftedPoint, and its result fills the route and triggers a redraw.
                        if (StringUtils.isNullOrEmpty(startAddress) || StringUtils.isNullOrEmpty(endAddress)) {
                            mStartAddressTextView.setVisibility(View.GONE);
                            mEndAddressTextView.setVisibility(View.GONE);
                            if (!StringUtils.isNullOrEmpty(route.getLR_START_POINT()) && !StringUtils.isNullOrEmpty(route.getLR_END_POINT())) {
                                if (!route.containFlags(FLAG_ADDRESS)) {
                                    GeoPoint startPoint = route.getStartLatLng(), endPoint = route.getEndLatLng();
                                    if (startPoint == null || endPoint == null) {
                                        // Points that cannot be parsed set the flag for good, so
                                        // this list never attempts a lookup for the route again.
                                        route.addFlags(FLAG_ADDRESS);
                                    } else {
                                        new RouteAddressTask2(startPoint.toShiftedPoint(), endPoint.toShiftedPoint(), route.getLR_ID()).start(new NoOpTaskListener() {

                                            @Override
                                            public boolean isCancel() {
                                                return isFinishing();
                                            }

                                            @Override
                                            public void onPreExecute() {
                                                route.addFlags(FLAG_ADDRESS);
                                            }

                                            @Override
                                            public void onPostExecute() {
                                                route.clearFlags(FLAG_ADDRESS);
                                            }

                                            @Override
                                            public void onSucceed(Object result) {
                                                ROUTE_ADDRESS r = (ROUTE_ADDRESS) result;
                                                route.setR_START_ADDRESS(r.getR_START_ADDRESS());
                                                route.setR_END_ADDRESS(r.getR_END_ADDRESS());
                                                RouteAdapter.this.notifyDataSetChanged();
                                            }

                                        });
                                    }


                                }
                            }
                        } else {
                            mStartAddressTextView.setVisibility(View.VISIBLE);
                            mEndAddressTextView.setVisibility(View.VISIBLE);

                            mStartAddressTextView.setText(startAddress);
                            mEndAddressTextView.setText(endAddress);
                        }
                    }

                    switch (route.getLR_UPLOAD()) {//设置上传状态文字
                        case 1:
                            mUploadView.setVisibility(View.GONE);
                            mOperationView.setVisibility(View.VISIBLE);
                            mScoreView.setVisibility(View.VISIBLE);
                            mSafeTextView.setVisibility(View.GONE);
                            break;
                        // Uploading: the status text shows, the event buttons hide, and the score
                        // is made INVISIBLE rather than GONE, so it keeps its space in the layout.
                        case 2:
                            mUploadStatusTextView.setText(R.string.route_upload_ing);
                            mUploadView.setVisibility(View.VISIBLE);
                            mOperationView.setVisibility(View.GONE);
                            mScoreView.setVisibility(View.INVISIBLE);
                            mSafeTextView.setVisibility(View.GONE);
                            break;
                        // Any other value, 0 included: the status names a zero-mileage or a failed
                        // upload, and mSafeTextView is shown for GPS handling.
                        default:
                            int statusTextId;
                            if (route.isZeroMileage())
                                statusTextId = R.string.route_upload_zero;
                            else
                                statusTextId = R.string.route_upload_failured;
                            mUploadStatusTextView.setText(statusTextId);
                            mUploadView.setVisibility(View.VISIBLE);
                            mOperationView.setVisibility(View.GONE);
                            mScoreView.setVisibility(View.INVISIBLE);
                            mSafeTextView.setVisibility(View.VISIBLE);
                            break;
                    }
                    // Favorite and tag actions are only offered for uploaded trips.
                    if (route.getLR_UPLOAD() == 1) {
                        mFavoriteTextView.setVisibility(View.VISIBLE);
                        mTagTextView.setVisibility(View.VISIBLE);
                    } else {
                        mFavoriteTextView.setVisibility(View.GONE);
                        mTagTextView.setVisibility(View.GONE);
                    }
                }

                /**
                 * An unknown vehicle id returns false and hides the hint.
                 */
                private boolean isShowShort(int u_vid, float fuel100, float mileage) {
                    USER_VEHICLE vehicle = VehicleController.getVehicleById(u_vid);
                    return vehicle != null && (mileage <= 3 && fuel100 >= vehicle.getUV_T_AVG_FC_KM() * 2);
                }

                /**
                 * Turns one analysis result into seven badges: messages read plus sent, calls in
                 * plus out, sharp turns, sharp brakes, lane changes, overspeeds, and long driving.
                 * Long driving shows 1 whenever any long-drive time exists, not the duration. A
                 * count of zero deselects the button and hides its number.
                 */
                private void setAnalyzeData(ROUTE_ANALYZE_RESULT targetItem) {
                    int message = targetItem.getRO_MESSAGE_READ_NUM() + targetItem.getRO_MESSAGE_SEND_NUM();
                    int phone = targetItem.getRO_PHONE_IN_NUM() + targetItem.getRO_PHONE_OUT_NUM();
                    int turn = targetItem.getRO_SHARP_TURN_NUM();
                    int dex = targetItem.getRO_SHARP_BRAKE_NUM();
                    int acc = targetItem.getRO_CHANGE_LANE_NUM();
                    int vss = targetItem.getRO_OVERSPEED_NUM();
                    int long_drive = (targetItem.getRO_PLJS_TIMELENGTH() > 0) ? 1 : 0;


                    if (message > 0) {
                        mSmsImageButton.setSelected(true);
                        mSmsNumberTextView.setVisibility(View.VISIBLE);
                        mSmsNumberTextView.setText(String.valueOf(message));
                    } else {
                        mSmsImageButton.setSelected(false);
                        mSmsNumberTextView.setVisibility(View.GONE);
                    }

                    if (phone > 0) {
                        mPhoneImageButton.setSelected(true);
                        mPhoneNumberTextView.setVisibility(View.VISIBLE);
                        mPhoneNumberTextView.setText(phone + "");
                    } else {
                        mPhoneImageButton.setSelected(false);
                        mPhoneNumberTextView.setVisibility(View.GONE);
                    }

                    if (turn > 0) {
                        mTurnImageButton.setSelected(true);
                        mTurnNumberTextView.setVisibility(View.VISIBLE);
                        mTurnNumberTextView.setText(turn + "");
                    } else {
                        mTurnImageButton.setSelected(false);
                        mTurnNumberTextView.setVisibility(View.GONE);
                    }

                    if (dex > 0) {
                        mFuelDexImageButton.setSelected(true);
                        mDexNumberTextView.setVisibility(View.VISIBLE);
                        mDexNumberTextView.setText(dex + "");
                    } else {
                        mFuelDexImageButton.setSelected(false);
                        mDexNumberTextView.setVisibility(View.GONE);
                    }

                    if (acc > 0) {
                        mAccImageButton.setSelected(true);
                        mAccNumberTextView.setVisibility(View.VISIBLE);
                        mAccNumberTextView.setText(acc + "");
                    } else {
                        mAccImageButton.setSelected(false);
                        mAccNumberTextView.setVisibility(View.GONE);
                    }

                    if (vss > 0) {
                        mVssImageButton.setSelected(true);
                        mVssNumberTextView.setVisibility(View.VISIBLE);
                        mVssNumberTextView.setText(vss + "");
                    } else {
                        mVssImageButton.setSelected(false);
                        mVssNumberTextView.setVisibility(View.GONE);
                    }

                    if (long_drive > 0) {
                        mLongImageButton.setSelected(true);
                        mLongNumberTextView.setVisibility(View.VISIBLE);
                        mLongNumberTextView.setText(long_drive + "");
                    } else {
                        mLongImageButton.setSelected(false);
                        mLongNumberTextView.setVisibility(View.GONE);
                    }
                }

                /**
                 * Deletes a local trip in the background. It first clears the trip's stored
                 * lane-change and power-consumption data by saving empty strings, then deletes the
                 * route row and returns that result. A result of zero or less shows a failure
                 * toast and leaves the list alone. Success removes the item, redraws the rows and
                 * broadcasts ROUTE_DELETE with the route.
                 */
                private void deleteRoute(final ROUTE item) {
                    final LoadingDialog mLoadingDialog = new LoadingDialog(RouteAdapter.this.getContext());
                    new IntTask() {
                        @Override
                        protected int doInBackground() {
                            // 删除变道数据点
                            RouteResultDatabaseOperation.saveLaneChanges(item.getLR_ID(), "");
                            // 删除燃料数据点
                            RouteResultDatabaseOperation.savePowerConsumptionByRoute(item.getR_ID(), "");
                            // 删除
                            return VehicleRouteDatabaseOperation.deleteRouteById(item.getLR_ID());
                        }

                        @Override
                        protected void onPreExecute() {
                            mLoadingDialog.show("正在删除行程数据\r\n请稍候...");
                        }

                        @Override
                        protected void onPostExecute(int result) {
                            if (mLoadingDialog.isShowing())
                                mLoadingDialog.dismiss();

                            if (result <= 0) {
                                MessageHelper.showToast("删除失败");
                                return;
                            }

                            mRoutes.remove(item);

                            RouteAdapter.this.notifyDataSetChanged();

                            // Only the rows have been redrawn above. When this broadcast reaches
                            // the receiver from initBroadcast, the route is no longer found there,
                            // and the notifyDataSetChanged that follows updates the totals header.
                            BroadcastSender.create(RouteAdapter.this.getContext())
                                    .sendRouteDataChanged(item, "com.prirevan.gooddriver.ROUTE_DELETE");

                            MessageHelper.showToast("删除成功");
                        }
                    }.execute();
                }

                /**
                 * Optimistic toggle: the new value is shown in onPreExecute. onError and onFailed
                 * show a toast and restore the value captured before the request. FLAG_FAVORITE
                 * blocks a second request for the same route until onPostExecute clears it.
                 */
                private void doFavorite(final ROUTE item) {
                    if (!item.containFlags(FLAG_FAVORITE)) {
                        final boolean isFavorite = item.getR_FAVORITE();
                        FavoriteRouteTask.FavoriteRouteParams params = new FavoriteRouteTask.FavoriteRouteParams();
                        params.setRouteId(item.getR_ID());
                        params.setUserId(item.getU_ID());
                        params.setFavorite(!isFavorite);
                        new FavoriteRouteTask(params).start(new NoOpTaskListener() {
                            @Override
                            public boolean isCancel() {
                                return isFinishing();
                            }

                            @Override
                            public void onPreExecute() {
                                item.addFlags(FLAG_FAVORITE);

                                item.setR_FAVORITE(!isFavorite);
                                RouteAdapter.this.notifyDataSetChanged();
                            }

                            @Override
                            public void onPostExecute() {
                                item.clearFlags(FLAG_FAVORITE);
                            }

                            @Override
                            public void onError(ApiResult error) {
                                MessageHelper.showToast(ApiResult.formatError(error));

                                item.setR_FAVORITE(isFavorite);
                                RouteAdapter.this.notifyDataSetChanged();
                            }

                            @Override
                            public void onFailed(RequestError error) {
                                MessageHelper.showToast(RequestError.messageOf(error));

                                item.setR_FAVORITE(isFavorite);
                                RouteAdapter.this.notifyDataSetChanged();
                            }
                        });
                    }
                }

                /**
                 * Stores the route's local id in LR_ID so that onResume re-reads the route when
                 * this screen comes back. Uploaded trips (1) open the full detail, local or
                 * uploading trips (0 and 2) open the simple view, and other values open nothing.
                 */
                private void onGotoDetail(ROUTE item) {
                    LR_ID = item.getLR_ID();
                    switch (item.getLR_UPLOAD()) {
                        case 1:
                            RouteDetailFragment.start(RouteAdapter.this.getContext(), item);
                            break;
                        case 0:
                        case 2:
                            RouteSimpleFragment.start(RouteAdapter.this.getContext(), item);
                            break;
                    }
                }

                /**
                 * The map image passes tab 0 with item -1. The seven event buttons pass tab 1 with
                 * items 0 to 6, in the order checked in onClick.
                 */
                private void onGotoMap(ROUTE item, int tabIndex, int item_index) {
                    RouteMapFragment.start(RouteAdapter.this.getContext(), item, tabIndex, item_index);
                }

                @SuppressWarnings("ConstantConditions")
                @Override
                public void onClick(View v) {
                    // The ROUTE currently bound to this recycled row; each branch below acts on
                    // it.
                    final ROUTE item = getData();
                    if (v == mSmsImageButton) {
                        onGotoMap(item, 1, 0);
                    } else if (v == mPhoneImageButton) {
                        onGotoMap(item, 1, 1);
                    } else if (v == mTurnImageButton) {
                        onGotoMap(item, 1, 2);
                    } else if (v == mFuelDexImageButton) {
                        onGotoMap(item, 1, 3);
                    } else if (v == mAccImageButton) {
                        onGotoMap(item, 1, 4);
                    } else if (v == mVssImageButton) {
                        onGotoMap(item, 1, 5);
                    } else if (v == mLongImageButton) {
                        onGotoMap(item, 1, 6);
                    } else if (v == mMapImageView) {
                        onGotoMap(item, 0, -1);
                    } else if (v == mTopView) {
                        // Toggles the expanded state and rebinds only this row, leaving the totals
                        // header untouched.
                        if (item.containFlags(FLAG_CLICK)) {
                            item.clearFlags(FLAG_CLICK);
                        } else {
                            item.addFlags(FLAG_CLICK);
                        }
                        setRouteData(item);
                    } else if (v == mDataView) {
                        onGotoDetail(item);
                    } else if (v == mUploadImageButton) {
                        // Uploads only apply to trips in state 0. A zero-mileage trip is offered
                        // deletion instead, behind a second confirmation. Otherwise, once which is
                        // 1, the row switches to uploading and the route is queued with
                        // RouteUploadManager.
                        if (item.getLR_UPLOAD() == 0) {
                            if (item.isZeroMileage()) {
                                MessageHelper.showCallbackDialog(RouteAdapter.this.getContext(), "删除", RouteFragment.this.getString(R.string.route_upload_zero) + "\n\n是否删除该行程？", "删除", "取消", new MessageHelper.ButtonCallback() {
                                    @Override
                                    public void onCallback(int which) {
                                        if (which == 1) {
                                            MessageHelper.showConfirmDialog(RouteAdapter.this.getContext(), "删除", "确定删除该行程数据？", new MessageHelper.ButtonCallback() {
                                                @Override
                                                public void onCallback(int which) {
                                                    if (which == 1) {
                                                        deleteRoute(item);
                                                    }
                                                }
                                            });
                                        }
                                    }
                                });
                            } else {
                                MessageHelper.showConfirmDialog(RouteAdapter.this.getContext(), "上传", "确定上传该行程？", new MessageHelper.ButtonCallback() {
                                    @Override
                                    public void onCallback(int which) {
                                        if (which == 1) {
                                            item.setLR_UPLOAD(2);
                                            RouteAdapter.this.notifyDataSetChanged();
                                            RouteUploadManager.getInstance(RouteAdapter.this.getContext()).addRoute(item);
                                        }
                                    }
                                });
                            }
                        }
                    } else if (v == mDeleteImageButton) {
                        if (item.getLR_UPLOAD() == 0) {
                            // For R_MILEAGE of 1000 or more, the confirmation names the gold and
                            // experience that uploading would earn, e.g. 5 gold and 10 experience;
                            // shorter trips get the plain question.
                            String message = (item.getR_MILEAGE() >= 1000) ? "上传该行程预计可获得" + item.getR_GOLD() + "优币和" + item.getR_EXP_VALUE() + "经验值，是否确定删除该行程数据?" : "确定删除该行程数据?";
                            MessageHelper.showConfirmDialog(RouteAdapter.this.getContext(), "删除", message, new MessageHelper.ButtonCallback() {
                                @Override
                                public void onCallback(int which) {
                                    if (which == 1) {
                                        deleteRoute(item);
                                    }
                                }
                            });
                        }
                    } else if (v == mSafeTextView) {
                        // Only local trips react. State 1 only shows a toast that the GPS data was
                        // deleted. State 2 opens RouteSafeFragment and also shows a toast.
                        // Otherwise the screen opens when a start point exists, or a toast says
                        // the trip has no GPS data.
                        if (item.getLR_UPLOAD() == 0) {
                            String message = "";
                            int gpsDeal = item.getR_GPS_DEAL();
                            switch (gpsDeal) {
                                case 1: {
                                    message = "该行程GPS数据已被删除";
                                    break;
                                }
                                case 2: {
                                    RouteFragment.this.startActivityForResult(RouteSafeFragment.getIntent(RouteAdapter.this.getContext(), item), REQUEST_CODE_SAFE);
                                    message = "该行程GPS数据已被加密";
                                    break;
                                }
                                default: {
                                    if (!StringUtils.isNullOrEmpty(item.getLR_START_POINT())) {
                                        RouteFragment.this.startActivityForResult(RouteSafeFragment.getIntent(RouteAdapter.this.getContext(), item), REQUEST_CODE_SAFE);
                                        return;
                                    } else {
                                        message = "该行程没有GPS数据";
                                    }
                                    break;
                                }
                            }
                            MessageHelper.showToast(message);
                        }
                    } else if (v == mFavoriteTextView) {
                        doFavorite(item);
                    } else if (v == mTagTextView) {
                        // The flag is on the item only while onGotoDetail starts the next screen,
                        // and it is cleared as soon as that call returns.
                        item.addFlags(FLAG_DYNAMIC_TAG);
                        onGotoDetail(item);
                        item.clearFlags(FLAG_DYNAMIC_TAG);
                    } else if (v == mGoldTextView || v == mExperienceTextView) {// 获取的优币或经验的前一个跳转详情
                        onGotoDetail(item);
                    }
                }

                /**
                 * Rebinds in a fixed order: connector lines, trip data, then the analysis badges
                 * from RouteHelper.getAnalyzeResultOrEmpty.
                 */
                @Override
                public void setData(ROUTE data, int position) {
                    setIndex(position);

                    setRouteData(data);

                    setAnalyzeData(RouteHelper.getAnalyzeResultOrEmpty(data));
                }
            }

        }
    }

}
