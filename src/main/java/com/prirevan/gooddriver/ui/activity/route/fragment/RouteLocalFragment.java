/*
 * Lists the trips stored on the device that have not been uploaded yet, and lets the user upload,
 * delete, open or secure each one. FragmentView loads the routes on a background task into
 * mRoutes, a list the adapter also holds, so every change goes into that one list and is followed
 * by a refresh. A broadcast receiver keeps the list in step with database and upload events raised
 * elsewhere. The screen closes itself whenever the list becomes empty. Each row starts an address
 * lookup when it is shown without addresses, and copies changes back from the GPS data screen
 * through onActivityResult.
 */
package com.prirevan.gooddriver.ui.activity.route.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.broadcast.BroadcastSender;
import com.prirevan.gooddriver.database.route.VehicleRouteDatabaseOperation;
import com.prirevan.gooddriver.gps.GeoPoint;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.net.task.RouteAddressTask2;
import com.prirevan.gooddriver.net.task.RouteUploadManager;
import com.prirevan.gooddriver.session.DisplayFormatter;
import com.prirevan.gooddriver.session.RouteHelper;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.task.IntTask;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.tool.StringUtils;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.model.bean.ROUTE_ADDRESS;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.route.RouteCommonActivity;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.dialog.LoadingDialog;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides the body through onCreateFragmentView; all state and behaviour live in the inner
 * FragmentView, which gets at the header through RouteLocalFragment.this.
 */
public class RouteLocalFragment extends RouteCommonActivity.BaseRouteFragment {

    /**
     * Builds the route host Intent with this fragment class and no arguments, switches it to the
     * no-scroll layout, then starts it.
     */
    public static void start(Context context) {
        ActivityUtil.startActivity(context, CommonFragmentActivity.setNoScrollView(RouteCommonActivity.getRouteIntent(context, RouteLocalFragment.class, null)));
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Owns the route list, the adapter and the receiver for the life of the view; it unregisters
     * the receiver in onDestroy.
     */
    private class FragmentView extends CommonFragment.CommonFragmentView {

        private ListView mListView;

        /**
         * Created once in initView and never replaced, because the adapter keeps this same
         * reference; setData clears and refills it instead of assigning a new list.
         */
        private List<ROUTE> mRoutes = null;

        private LocalRouteAdapter mRouteAdapter;

        /**
         * Registered in initView and unregistered in onDestroy; the two calls must stay paired so
         * the receiver outlives neither the view nor its Context.
         */
        private BroadcastReceiver mBroadcastReceiver = null;

        /**
         * initView must run before loadLocalRoutes, because the load's result goes to setData,
         * which needs mRoutes and the adapter.
         */
        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.fragment_route_local);

            RouteLocalFragment.this.setTopView("未上传行程", "全部上传", true);
            // The right-hand action starts hidden; notifyDataSetChanged shows it once the loaded
            // list holds at least one route whose isZeroMileage() is false.
            RouteLocalFragment.this.getHeadActivity().getRightTextView().setVisibility(View.GONE);
            RouteLocalFragment.this.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    uploadAll();
                }
            });

            initView();

            loadLocalRoutes();
        }

        private void initView() {
            mListView = (ListView) findViewById(R.id.fragment_route_local_lv);

            // The adapter is given this exact list object, so later edits to mRoutes show up in
            // the ListView after a notifyDataSetChanged.
            mRoutes = new ArrayList<>();

            mRouteAdapter = new LocalRouteAdapter(getContext(), mRoutes);
            mListView.setAdapter(mRouteAdapter);

            // Every handled event changes mRoutes and then falls through to notifyDataSetChanged
            // at the end; an unknown action or event returns early, so nothing is redrawn for it.
            mBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String intentAction = intent.getAction();
                    if (intentAction.equals(BroadcastSender.getRouteDataChangedAction(context))) {
                        String event = intent.getStringExtra("com.prirevan.gooddriver.ROUTE_EVENT_EXTRA");
                        // A new route means the whole list is read again from the database instead
                        // of inserting one item.
                        if ("com.prirevan.gooddriver.ROUTE_NEW".equals(event)) {
                            loadLocalRoutes();
                            return;
                        }

                        // deleteRoute in the adapter removes its route from mRoutes and then sends
                        // this same event, so this branch may run against a list that no longer
                        // holds that route; the final refresh still updates the header count and
                        // may close the screen.
                        if ("com.prirevan.gooddriver.ROUTE_DELETE".equals(event)) {
                            ROUTE route = (ROUTE) intent.getSerializableExtra(ROUTE.class.getName());
                            // A delete event without a route clears every row, which leads
                            // notifyDataSetChanged to finish the activity.
                            if (route == null) {
                                mRoutes.clear();
                            } else {
                                route = RouteHelper.findRouteById(route.getLR_ID(), mRoutes);
                                if (route != null) mRoutes.remove(route);
                            }
                        } else return;
                    } else if (intentAction.equals(BroadcastSender.getRouteUploadAction(context))) {
                        // Upload events only touch routes already in mRoutes; an event for a route
                        // this list does not hold ends here without a redraw.
                        ROUTE route = (ROUTE) intent.getSerializableExtra(ROUTE.class.getName());
                        if (route == null) return;

                        String event = intent.getStringExtra("com.prirevan.gooddriver.ROUTE_EVENT_EXTRA");
                        if ("com.prirevan.gooddriver.ROUTE_UPLOAD_FAILED".equals(event)) {
                            route = RouteHelper.findRouteById(route.getLR_ID(), mRoutes);
                            if (route == null) return;

                            // An upload failure puts the route back to state 0, so setData shows
                            // the upload, delete and GPS controls again.
                            route.setLR_UPLOAD(0);
                        } else if ("com.prirevan.gooddriver.ROUTE_UPLOAD_SUCCEED".equals(event)) {
                            // A successfully uploaded route leaves the list; if it was the last
                            // one, the screen closes.
                            route = RouteHelper.findRouteById(route.getLR_ID(), mRoutes);
                            if (route != null) mRoutes.remove(route);
                        } else if ("com.prirevan.gooddriver.ROUTE_UPLOAD_START".equals(event)) {
                            route = RouteHelper.findRouteById(route.getLR_ID(), mRoutes);
                            if (route == null) return;

                            // State 2 is the value setData treats as uploading, which hides the
                            // row's upload, delete and GPS controls.
                            route.setLR_UPLOAD(2);
                        } else return;
                    } else return;

                    notifyDataSetChanged();
                }
            };
            IntentFilter intentfilter = new IntentFilter();
            intentfilter.addAction(BroadcastSender.getRouteDataChangedAction(getContext()));
            intentfilter.addAction(BroadcastSender.getRouteUploadAction(getContext()));
            // Registered against the view's Context, the same one onDestroy uses to unregister.
            getContext().registerReceiver(mBroadcastReceiver, intentfilter);
        }

        /**
         * Runs the database read and vehicle matching in doInBackground and hands the result to
         * setData in onPostExecute.
         */
        private void loadLocalRoutes() {
            new ResultTask<List<ROUTE>>() {
                @Override
                protected List<ROUTE> doInBackground() {
                    // A null or empty result skips the vehicle join and still reaches setData,
                    // where an empty list ends the screen.
                    List<ROUTE> routes = VehicleRouteDatabaseOperation.getLocalRouteList(false);
                    if (routes != null && !routes.isEmpty()) {
                        List<USER_VEHICLE> userVehicles = VehicleController.getUserVehicles();
                        if (userVehicles != null && !userVehicles.isEmpty()) {
                            // Joins each route to the user's vehicles by UV_ID and copies the
                            // first matching brand series onto it; a route with no match keeps its
                            // own value, and setData hides the vehicle label when that value is
                            // empty.
                            for (ROUTE route : routes) {
                                for (USER_VEHICLE userVehicle : userVehicles) {
                                    if (route.getUV_ID() == userVehicle.getUV_ID()) {
                                        route.setUV_BRAND_SERIES(userVehicle.getBrandSeries());
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    return routes;
                }

                @Override
                protected void onPostExecute(List<ROUTE> result) {
                    setData(result);
                }
            }.execute();
        }

        /**
         * The single refresh point for the whole screen: redraws the rows, shows the count in the
         * header and updates the upload-all action.
         */
        private void notifyDataSetChanged() {
            // An empty list finishes the host activity at once, whether after the first load,
            // after the last delete or after the last successful upload.
            if (mRoutes.isEmpty()) {
                RouteLocalFragment.this.getActivity().finish();
                return;
            }
            mRouteAdapter.notifyDataSetChanged();

            // For example, three routes give the title "3条未上传".
            RouteLocalFragment.this.getHeadActivity().setTopView(mRoutes.size() + "条未上传");

            // Upload-all is shown only if some route has mileage; with only zero-mileage routes it
            // is hidden, because uploadAll would queue nothing.
            boolean containRoute = false;
            for (ROUTE route : mRoutes) {
                if (!route.isZeroMileage()) {
                    containRoute = true;
                    break;
                }
            }
            RouteLocalFragment.this.getHeadActivity().getRightTextView().setVisibility(containRoute ? View.VISIBLE : View.GONE);
        }

        /**
         * A null result is treated as an empty list, so the screen closes instead of throwing.
         */
        private void setData(List<ROUTE> data) {
            mRoutes.clear();
            if (data != null) mRoutes.addAll(data);
            notifyDataSetChanged();
        }

        // 上传所有行程
        private void uploadAll() {
            // Asks for confirmation first; any button id other than 1 leaves every route
            // unchanged.
            MessageHelper.showConfirmDialog(getContext(),
                    "上传行程",
                    "确定上传所有行程",
                    new MessageHelper.ButtonCallback() {
                        @Override
                        public void onCallback(int buttonId) {
                            if (buttonId == 1) {
                                // Zero-mileage routes are skipped; every other route is set to
                                // state 2 before it is handed to the upload manager, so rows show
                                // uploading before any upload event arrives.
                                for (ROUTE route : mRoutes) {
                                    if (!route.isZeroMileage()) {
                                        route.setLR_UPLOAD(2);
                                        RouteUploadManager.getInstance(getContext()).addRoute(route);
                                    }
                                }
                                notifyDataSetChanged();
                            }
                        }
                    });
        }

        /**
         * Request code for the GPS data screen opened from the safe label; onActivityResult acts
         * only on results carrying this code.
         */
        private final static int REQUEST_CODE_SAFE = 2;

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // A result without data is ignored even when it is RESULT_OK, because the changed
            // route travels in the Intent.
            if (data == null) return;

            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == REQUEST_CODE_SAFE) {
                    ROUTE route = (ROUTE) data.getSerializableExtra(ROUTE.class.getName());
                    if (route == null) return;
                    // The returned route is a separate object read from the Intent, so its GPS
                    // state is copied onto the matching instance in mRoutes; a route no longer in
                    // the list is ignored.
                    ROUTE localRoute = RouteHelper.findRouteById(route.getLR_ID(), mRoutes);
                    if (localRoute == null) return;
                    localRoute.setR_GPS_DEAL(route.getR_GPS_DEAL());
                    notifyDataSetChanged();
                }
            }
        }

        /**
         * Binds each ROUTE to a ListItemView; rows read and change the same mRoutes list as
         * FragmentView.
         */
        private class LocalRouteAdapter extends BaseCommonAdapter<ROUTE> {

            public LocalRouteAdapter(Context context, List<ROUTE> list) {
                super(context, list);
            }

            @Override
            public BaseCommonItemView findView() {
                return new ListItemView();
            }

            /**
             * One view holder per row; the click handler always reads the row's current route
             * through getData(), so a recycled row acts on the route it now shows.
             */
            private class ListItemView extends BaseCommonItemView implements View.OnClickListener {

                private TextView mVehicleTextView = null; // 车型
                private TextView mStartTimeTextView;
                private TextView mEndTimeTextView;
                private TextView mStartAddressTextView;
                private TextView mEndAddressTextView;

                private TextView mAvgFuelTextView;
                private TextView mAvgFuelUnitTextView;

                private FrameLayout mDataFrameLayout;
                private TextView mMileageTextView;
                private TextView mTimeTextView;
                private TextView mFuelTextView;
                private TextView mCostTextView;

                private ImageButton mUploadImageButton;
                private ImageButton mDeleteImageButton;

                private TextView mUploadStatusTextView;
                private TextView mSafeTextView;
                private TextView mGoldTextView;
                private TextView mExperienceTextView;

                private ListItemView() {
                    super(R.layout.adapter_list_route_local);
                    initView();
                }

                private void initView() {
                    mVehicleTextView = (TextView) findViewById(R.id.adapter_list_route_local_car_tv);

                    mStartTimeTextView = (TextView) findViewById(R.id.adapter_list_route_local_start_time_tv);
                    mEndTimeTextView = (TextView) findViewById(R.id.adapter_list_route_local_end_time_tv);
                    mStartAddressTextView = (TextView) findViewById(R.id.adapter_list_route_local_start_tv);
                    mEndAddressTextView = (TextView) findViewById(R.id.adapter_list_route_local_end_tv);
                    mAvgFuelTextView = (TextView) findViewById(R.id.adapter_list_route_local_avg_fuel_tv);
                    mAvgFuelUnitTextView = (TextView) findViewById(R.id.adapter_list_route_local_avg_fuel_unit_tv);

                    mDataFrameLayout = (FrameLayout) findViewById(R.id.adapter_list_route_local_data_fl);
                    mMileageTextView = (TextView) findViewById(R.id.adapter_list_route_local_mileage_tv);
                    mTimeTextView = (TextView) findViewById(R.id.adapter_list_route_local_time_tv);
                    mFuelTextView = (TextView) findViewById(R.id.adapter_list_route_local_fuel_tv);
                    mCostTextView = (TextView) findViewById(R.id.adapter_list_route_local_cost_tv);

                    mUploadImageButton = (ImageButton) findViewById(R.id.adapter_list_route_local_upload_ib);
                    mDeleteImageButton = (ImageButton) findViewById(R.id.adapter_list_route_local_delete_ib);

                    mUploadStatusTextView = (TextView) findViewById(R.id.adapter_list_route_local_upload_tv);
                    mSafeTextView = (TextView) findViewById(R.id.adapter_list_route_local_safe_tv);
                    mGoldTextView = (TextView) findViewById(R.id.adapter_list_route_local_gold_tv);
                    mExperienceTextView = (TextView) findViewById(R.id.adapter_list_route_local_experience_tv);

                    // One shared listener serves every clickable child; onClick tells them apart
                    // by comparing view identity.
                    mDataFrameLayout.setOnClickListener(this);
                    mUploadImageButton.setOnClickListener(this);
                    mDeleteImageButton.setOnClickListener(this);
                    mSafeTextView.setOnClickListener(this);
                    mGoldTextView.setOnClickListener(this);
                    mExperienceTextView.setOnClickListener(this);
                }

                /**
                 * Fills in start and end addresses for a route when both point strings exist; flag
                 * 4 on the route stops a second lookup while one is running or after the points
                 * proved unusable.
                 */
                private void loadAddress(final ROUTE route) {
                    if (StringUtils.isNullOrEmpty(route.getLR_START_POINT())
                            || StringUtils.isNullOrEmpty(route.getLR_END_POINT()))
                        return;

                    // setData calls this on every bind of a row without addresses, so this check
                    // keeps scrolling from starting duplicate lookups for the same route.
                    if (route.containFlags(4)) {
                        return;
                    }

                    final GeoPoint startLatLng = route.getStartLatLng();
                    final GeoPoint endLatLng = route.getEndLatLng();
                    // Flag 4 is set here and never cleared, so a route whose points cannot be
                    // turned into coordinates is never looked up again.
                    if (startLatLng == null || endLatLng == null) {
                        // no usable points: mark so the lookup is not attempted again
                        route.addFlags(4);
                        return;
                    }

                    RouteAddressTask2 routeAddressTask = new RouteAddressTask2(startLatLng.toShiftedPoint(), endLatLng.toShiftedPoint(), route.getLR_ID());
                    // Flag 4 is set in onPreExecute and cleared in onPostExecute, so a failed
                    // lookup can be tried again on a later bind. After success the addresses are
                    // filled in, and setData no longer calls this method.
                    routeAddressTask.start(new NoOpTaskListener() {
                        @Override
                        public void onPreExecute() {
                            route.addFlags(4);
                        }

                        @Override
                        public void onSucceed(Object result) {
                            ROUTE_ADDRESS address = (ROUTE_ADDRESS) result;
                            route.setR_START_ADDRESS(address.getR_START_ADDRESS());
                            route.setR_END_ADDRESS(address.getR_END_ADDRESS());
                            LocalRouteAdapter.this.notifyDataSetChanged();
                        }

                        @Override
                        public void onPostExecute() {
                            route.clearFlags(4);
                        }

                        @Override
                        public boolean isCancel() {
                            // The lookup is marked cancelled once the fragment view is finishing,
                            // so results are not applied to a closed screen.
                            return FragmentView.this.isFinishing();
                        }
                    });
                }

                /**
                 * Deletes one route from the database on a background task; flag 16 marks the row
                 * as deleting while the task runs.
                 */
                private void deleteRoute(final ROUTE route) {
                    final LoadingDialog loadingDialog = new LoadingDialog(LocalRouteAdapter.this.getContext());
                    new IntTask() {

                        @Override
                        protected void onPreExecute() {
                            loadingDialog.show("正在删除行程数据\n请稍候...");
                            // The refresh right after setting the flag lets setData show the
                            // deleting text and hide the row's buttons until the task ends.
                            route.addFlags(16);
                            LocalRouteAdapter.this.notifyDataSetChanged();
                        }

                        @Override
                        protected int doInBackground() {
                            // The result is the value deleteRouteById returns; onPostExecute
                            // treats anything at or below zero as a failed delete.
                            return VehicleRouteDatabaseOperation.deleteRouteById(route.getLR_ID());
                        }

                        @Override
                        protected void onPostExecute(int result) {
                            if (loadingDialog.isShowing()) loadingDialog.dismiss();

                            // The flag is cleared on both outcomes, so a failed delete brings back
                            // the row's normal controls.
                            route.clearFlags(16);

                            if (result <= 0) {
                                LocalRouteAdapter.this.notifyDataSetChanged();
                                MessageHelper.showToast("删除失败");
                                return;
                            }

                            // Only the adapter is refreshed here; the header count and the
                            // close-when-empty check in FragmentView run when the ROUTE_DELETE
                            // event reaches the receiver in initView.
                            mRoutes.remove(route);
                            LocalRouteAdapter.this.notifyDataSetChanged();

                            BroadcastSender.create(LocalRouteAdapter.this.getContext()).sendRouteDataChanged(route, "com.prirevan.gooddriver.ROUTE_DELETE");

                            MessageHelper.showToast("删除成功");
                        }
                    }.execute();
                }

                private void toDetail(final ROUTE route) {
                    RouteSimpleFragment.start(LocalRouteAdapter.this.getContext(), route);
                }

                /**
                 * Clicks on a row whose route is missing are ignored; upload, delete and the GPS
                 * label act only while the route is in state 0.
                 */
                @Override
                public void onClick(View view) {
                    final ROUTE route = getData();
                    if (route == null) return;

                    if (view == mDataFrameLayout) {
                        toDetail(route);
                        return;
                    }

                    if (view == mUploadImageButton) {
                        if (route.getLR_UPLOAD() == 0) {
                            // A zero-mileage route is not uploaded; the user is offered a delete
                            // instead, with a second confirmation before deleteRoute runs.
                            if (route.isZeroMileage()) {
                                MessageHelper.showCallbackDialog(LocalRouteAdapter.this.getContext(),
                                        getView().getContext().getString(R.string.route_error_zero),
                                        "是否删除该行程？",
                                        "删除", "取消",
                                        new MessageHelper.ButtonCallback() {
                                            @Override
                                            public void onCallback(int buttonId) {
                                                if (buttonId == 1) {
                                                    MessageHelper.showConfirmDialog(LocalRouteAdapter.this.getContext(),
                                                            "删除行程",
                                                            "确定删除该行程数据？",
                                                            new MessageHelper.ButtonCallback() {
                                                                @Override
                                                                public void onCallback(int buttonId) {
                                                                    if (buttonId == 1)
                                                                        deleteRoute(route);
                                                                }
                                                            });
                                                }
                                            }
                                        });
                            } else {
                                MessageHelper.showConfirmDialog(LocalRouteAdapter.this.getContext(),
                                        "上传行程",
                                        "确定上传该行程？",
                                        new MessageHelper.ButtonCallback() {
                                            @Override
                                            public void onCallback(int buttonId) {
                                                if (buttonId == 1) {
                                                    // The route is marked uploading and redrawn before
                                                    // it is queued, so the row hides its buttons at once
                                                    // and cannot be queued twice from this row.
                                                    route.setLR_UPLOAD(2);
                                                    LocalRouteAdapter.this.notifyDataSetChanged();
                                                    RouteUploadManager.getInstance(LocalRouteAdapter.this.getContext()).addRoute(route);
                                                }
                                            }
                                        });
                            }
                        }

                        return;
                    }

                    if (view == mDeleteImageButton) {
                        if (route.getLR_UPLOAD() == 0) {
                            String message = "确定删除该行程数据?";
                            // The reward preview is added only from 1000 up, which is 1 km under
                            // the division by 1000 used in setData; for example, 800 gives only
                            // the plain question.
                            if (route.getR_MILEAGE() >= 1000) {
                                message = "上传该行程预计可获得" +
                                        route.getR_GOLD()
                                        + "优币和" + route.getR_EXP_VALUE()
                                        + "经验值，" +
                                        message;
                            }

                            MessageHelper.showConfirmDialog(LocalRouteAdapter.this.getContext(),
                                    "删除行程",
                                    message,
                                    new MessageHelper.ButtonCallback() {
                                        @Override
                                        public void onCallback(int buttonId) {
                                            if (buttonId == 1)
                                                deleteRoute(route);
                                        }
                                    });
                        }

                        return;
                    }

                    if (view == mSafeTextView) {
                        if (route.getLR_UPLOAD() == 0) {
                            String message;
                            // Case 1 only shows a toast. Case 2 shows a toast and also opens the
                            // GPS data screen. Otherwise the screen opens silently if a start
                            // point exists, or a toast says there is no GPS data.
                            switch (route.getR_GPS_DEAL()) {
                                case 1:
                                    message = "该行程GPS数据已被删除";
                                    break;
                                case 2:
                                    message = "该行程GPS数据已被加密";
                                    RouteLocalFragment.this.startActivityForResult(RouteSafeFragment.getIntent(LocalRouteAdapter.this.getContext(), route), REQUEST_CODE_SAFE);
                                    break;
                                default:
                                    if (StringUtils.isNullOrEmpty(route.getLR_START_POINT())) {
                                        message = "该行程没有GPS数据";
                                    } else {
                                        RouteLocalFragment.this.startActivityForResult(RouteSafeFragment.getIntent(LocalRouteAdapter.this.getContext(), route), REQUEST_CODE_SAFE);
                                        return;
                                    }
                                    break;
                            }
                            MessageHelper.showToast(message);
                        }
                    }

                    // Tapping the gold or experience value opens the same detail screen as tapping
                    // the data block.
                    if (view == mGoldTextView || view == mExperienceTextView) {
                        toDetail(route);
                        return;
                    }
                }

                /**
                 * Called on each bind, so every view whose visibility depends on the route is set
                 * in both branches; a recycled row would otherwise keep the previous route's
                 * state.
                 */
                @Override
                public void setData(ROUTE route, int position) {
                    String brandSeries = route.getUV_BRAND_SERIES();
                    // The brand series is the one loadLocalRoutes copied from the user's vehicles;
                    // INVISIBLE rather than GONE keeps the row layout steady.
                    if (StringUtils.isNullOrEmpty(brandSeries)) {
                        mVehicleTextView.setVisibility(View.INVISIBLE);
                    } else {
                        mVehicleTextView.setVisibility(View.VISIBLE);
                        mVehicleTextView.setText(brandSeries);
                    }

                    mStartTimeTextView.setText(DateUtils.formatDate(route.getR_START_TIME(), "yyyy-MM-dd HH:mm"));
                    mEndTimeTextView.setText(DateUtils.formatDate(route.getR_END_TIME(), "HH:mm"));

                    float timelength = route.getR_TIMELENGTH(); // 分钟
                    float fuel = route.getR_FUEL(); // 升
                    // Mileage is divided by 1000 here and shown in km; for example, 12500 becomes
                    // 12.5.
                    float mileage = route.getR_MILEAGE() / 1000.0F; // 公里

                    // With no distance, consumption is shown per hour instead of per 100 km: 0.5 L
                    // over 30 minutes gives 0.5 / (30 / 60) = 1.0. A zero duration shows 0 instead
                    // of dividing by zero.
                    if (mileage == 0) {
                        mAvgFuelTextView.setText(DisplayFormatter.formatFloatCapped(timelength != 0 ? fuel / (timelength / 60) : 0));
                        mAvgFuelUnitTextView.setText(mAvgFuelUnitTextView.getResources().getString(R.string.unit_lph));
                    } else {
                        // For example, 1.0 L over 12.5 km gives 1.0 / 12.5 * 100 = 8.0.
                        mAvgFuelTextView.setText(DisplayFormatter.formatFloatCapped(fuel / mileage * 100));
                        mAvgFuelUnitTextView.setText(mAvgFuelUnitTextView.getResources().getString(R.string.unit_lp100km));
                    }

                    mTimeTextView.setText(DisplayFormatter.formatDuration(timelength));
                    mMileageTextView.setText(DisplayFormatter.formatAdaptiveTail(mileage));
                    mFuelTextView.setText(DisplayFormatter.formatAdaptive(fuel));
                    mCostTextView.setText(DisplayFormatter.formatCompact(route.getR_COST()));

                    mGoldTextView.setText("+" + route.getR_GOLD());
                    mExperienceTextView.setText("+" + route.getR_EXP_VALUE());

                    // State 2 hides delete, upload and GPS controls; otherwise flag 16, set by
                    // deleteRoute, decides between the normal controls and the deleting text.
                    if (route.getLR_UPLOAD() == 2) {
                        mDeleteImageButton.setVisibility(View.GONE);
                        mUploadStatusTextView.setText(R.string.route_status_uploading);
                        mUploadImageButton.setVisibility(View.GONE);
                        mSafeTextView.setVisibility(View.GONE);
                    } else {
                        if (!route.containFlags(16)) {
                            // Zero-mileage routes show the zero-mileage error as their status,
                            // matching the delete-instead prompt in onClick.
                            mUploadStatusTextView.setText(route.isZeroMileage() ? R.string.route_error_zero : R.string.route_status_un_upload);
                            mDeleteImageButton.setVisibility(View.VISIBLE);
                            mUploadImageButton.setVisibility(View.VISIBLE);
                            mSafeTextView.setVisibility(View.VISIBLE);
                        } else {
                            mDeleteImageButton.setVisibility(View.GONE);
                            mUploadStatusTextView.setText("正在删除...");
                            mUploadImageButton.setVisibility(View.GONE);
                            mSafeTextView.setVisibility(View.GONE);
                        }
                    }

                    // GPS state 1 or 2 hides both addresses and uses the second safe icon; any
                    // other value shows the first icon, plus the addresses or a lookup when either
                    // one is missing.
                    switch (route.getR_GPS_DEAL()) {
                        case 1: // 已被删除
                        case 2: // 已被加密
                            mStartAddressTextView.setVisibility(View.GONE);
                            mEndAddressTextView.setVisibility(View.GONE);

                            mSafeTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_route_safe_2, 0, 0, 0);

                            break;
                        default:
                            mSafeTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_route_safe_1, 0, 0, 0);

                            String startAddress = route.getR_START_ADDRESS();
                            String endAddress = route.getR_END_ADDRESS();
                            // Both labels are hidden until both addresses exist; loadAddress
                            // refreshes the adapter on success, and that rebind takes the other
                            // branch.
                            if (StringUtils.isNullOrEmpty(startAddress) || StringUtils.isNullOrEmpty(endAddress)) {
                                mStartAddressTextView.setVisibility(View.GONE);
                                mEndAddressTextView.setVisibility(View.GONE);

                                loadAddress(route);
                            } else {
                                mStartAddressTextView.setVisibility(View.VISIBLE);
                                mEndAddressTextView.setVisibility(View.VISIBLE);

                                mStartAddressTextView.setText(startAddress);
                                mEndAddressTextView.setText(endAddress);
                            }

                            break;
                    }
                }
            }
        }

        @Override
        protected void onDestroy() {
            // Unregisters the receiver registered in initView before the base teardown, so no
            // route events reach a view that is gone.
            getContext().unregisterReceiver(mBroadcastReceiver);
            super.onDestroy();
        }
    }

}
