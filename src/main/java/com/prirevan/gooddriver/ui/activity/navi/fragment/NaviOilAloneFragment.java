/*
 * Shows the user's saved gas stations in a pull-to-refresh list and lets the user add one, delete
 * one or navigate to one. Position 0 of the backing list holds a null placeholder that renders as
 * the nearby-stations entry and opens the search screen. A station chosen there comes back through
 * onActivityResult and is inserted at position 1. Data comes first from the local table and then
 * from the server, and each load replaces the whole list. Adds and deletes change the list at
 * once, send the request afterwards, and undo the change if the request errors or fails, while a
 * one-shot location fix supplies the start point for each row's distance.
 */
package com.prirevan.gooddriver.ui.activity.navi.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.setting.vehicle.ScheduleConfig;
import com.prirevan.gooddriver.database2.UserNaviGasTableOperation;
import com.prirevan.gooddriver.navi.route.LocationRequester;
import com.prirevan.gooddriver.navi.route.NaviLocationRequester;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.net.task.AddGasStationTask;
import com.prirevan.gooddriver.net.task.DeleteGasStationTask;
import com.prirevan.gooddriver.net.task.GasStationTask;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.net.callback.RequestError;
import com.prirevan.gooddriver.model.bean.USER_NAVI;
import com.prirevan.gooddriver.model.bean.USER_NAVI_GAS_STATION;
import com.prirevan.gooddriver.model.bean.USER_NAVI_POINT;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.navi.NaviVehicleControler;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.custom.PullToRefreshListView;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.fragment.UIFragment;
import com.prirevan.gooddriver.ui.view.BaseNoRecordView;

import java.util.ArrayList;
import java.util.List;

/**
 * Thin fragment shell; the list logic lives in FragmentView, which onCreateFragmentView creates
 * for each view.
 */
public class NaviOilAloneFragment extends UIFragment {
    public static NaviOilAloneFragment newInstance() {
        return new NaviOilAloneFragment();
    }

    /**
     * Forwards to the current FragmentView; when getCommonFragmentView returns null the station is
     * ignored rather than queued.
     */
    public void addStation(USER_NAVI_GAS_STATION station) {
        FragmentView fv = (FragmentView) getCommonFragmentView();
        if (fv != null)
            fv.addStation(station);
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * The nearby-stations row calls this with REQUEST_CODE_NAVI_SEARCH_GAS_STATION, and the
     * request goes through startActivityForResultByChildFragment instead of the default path;
     * FragmentView.onActivityResult handles that request code.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        startActivityForResultByChildFragment(intent, requestCode);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView {
        /**
         * Request code for the station search screen, matched in onActivityResult.
         */
        private final static int REQUEST_CODE_NAVI_SEARCH_GAS_STATION = 10;

        private PullToRefreshListView mListView = null;
        private OilListAdapter mGasAdapter = null;
        /**
         * Backing list shared with mGasAdapter; index 0 is the null placeholder, so real stations
         * start at index 1.
         */
        private List<USER_NAVI_GAS_STATION> mGasStations;

        /**
         * Set to null after the first usable fix, so later onStart and onStop calls neither
         * request nor stop location again.
         */
        private LocationRequester mNaviLocation = null;

        private FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.fragment_navi_oil_alone);

            // initView must run first, because loadLocalData writes its result into mGasStations
            // and mGasAdapter, which initView creates.
            initView();
            loadLocalData();
        }

        /**
         * Sends a station that is already on screen to the server; on an error result or a request
         * failure the station is taken back out and a failure toast is shown, so the list keeps it
         * only on success.
         */
        private void addWebStation(final USER_NAVI_GAS_STATION station) {
            AddGasStationTask task = new AddGasStationTask(station);
            task.start(new NoOpTaskListener() {

                @Override
                public boolean isCancel() {
                    // Reports cancellation once the view is finishing.
                    return isFinishing();
                }

                @Override
                public void onError(ApiResult apiResult) {
                    deleteStation(station);
                    MessageHelper.showFailureToast(ApiResult.formatError(apiResult));
                }

                @Override
                public void onFailed(RequestError error) {
                    deleteStation(station);
                    MessageHelper.showFailureToast(RequestError.messageOf(error));
                }
            });
        }

        /**
         * List.remove(Object) drops the first element equal to station; if a reload has replaced
         * the list and it no longer holds the station, nothing is removed but the adapter is still
         * notified.
         */
        private void deleteStation(USER_NAVI_GAS_STATION station) {
            mGasStations.remove(station);
            onDataSetChanged();
        }

        /**
         * The caller has already removed the station from the list; index is its position at
         * long-press time, which onDeleteFailed uses to put it back where it was.
         */
        private void deleteWebStation(final USER_NAVI_GAS_STATION station, final int index) {
            DeleteGasStationTask task = new DeleteGasStationTask(station);
            task.start(new NoOpTaskListener() {

                @Override
                public boolean isCancel() {
                    return isFinishing();
                }

                @Override
                public void onError(ApiResult apiResult) {
                    onDeleteFailed(station, index);
                    MessageHelper.showFailureToast(ApiResult.formatError(apiResult));
                }

                @Override
                public void onFailed(RequestError error) {
                    onDeleteFailed(station, index);
                    MessageHelper.showFailureToast(RequestError.messageOf(error));
                }
            });
        }

        private void initView() {
            // The no-record view stays hidden because the placeholder row keeps the list from ever
            // looking empty.
            new BaseNoRecordView(getView()).hide();

            mListView = (PullToRefreshListView) findViewById(R.id.fragment_navi_oil_listview);
            mListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

                @Override
                public void onRefresh(ListView listView) {
                    // A pull by the user is a foreground load, so the spinner and error toasts are
                    // shown.
                    loadWebData(false);
                }
            });
            // the leading null entry is the "nearby gas stations" item
            mGasStations = new ArrayList<>();
            mGasStations.add(null);
            mListView.setAdapter(mGasAdapter = new OilListAdapter(getContext(), mGasStations));

            mNaviLocation = new NaviLocationRequester(getContext());
            mNaviLocation.setOnLocationResultListener(new LocationRequester.LocationResultListener() {
                @Override
                public void onLocationChanged(USER_NAVI_POINT item) {
                    // A fix that arrives after the view started finishing is ignored; a null item
                    // leaves mNaviLocation set, so the next onStart requests location again.
                    if (isFinishing()) return;
                    if (item != null) {
                        mGasAdapter.setStartPoint(item);
                        mNaviLocation = null;
                    }
                }
            });
        }

        /**
         * Reads type-1 stations from the local table on a background thread, shows them, then
         * refreshes from the server.
         */
        private void loadLocalData() {
            new ResultTask<List<USER_NAVI_GAS_STATION>>() {

                @Override
                protected List<USER_NAVI_GAS_STATION> doInBackground() {
                    return UserNaviGasTableOperation.getGasStationsByType(1);
                }

                @Override
                protected void onPostExecute(List<USER_NAVI_GAS_STATION> result) {
                    setData(result);
                    // If local data exists, the server load runs quietly with no spinner and no
                    // toasts, since stations are already visible; a null or empty local result
                    // makes it a visible load, so a failure gets reported.
                    loadWebData(result != null && !result.isEmpty());
                }

            }.execute();
        }

        /**
         * isBackground only suppresses the refresh indicator and error toasts; in either mode a
         * successful result replaces the list through setData.
         */
        private void loadWebData(final boolean isBackground) {
            GasStationTask task = new GasStationTask(UserHelper.getUserId());
            task.start(new NoOpTaskListener() {
                @Override
                public void onPreExecute() {
                    if (!isBackground)
                        mListView.onRefreshStart();
                }

                @Override
                public void onPostExecute() {
                    if (!isBackground)
                        mListView.onRefreshComplete();
                }

                @Override
                public boolean isCancel() {
                    return isFinishing();
                }

                @Override
                public void onError(ApiResult apiResult) {
                    if (!isBackground)
                        MessageHelper.showFailureToast(ApiResult.formatError(apiResult));
                }

                @Override
                public void onFailed(RequestError error) {
                    if (!isBackground)
                        MessageHelper.showFailureToast(RequestError.messageOf(error));
                }

                @Override
                public void onSucceed(Object result) {
                    // The task's result is cast to a station list without a check; a null result
                    // leaves only the placeholder.
                    setData((List<USER_NAVI_GAS_STATION>) result);
                }
            });
        }

        private void onDataSetChanged() {
            mGasAdapter.notifyDataSetChanged();
        }

        /**
         * Example: in [null, A, B, C], B is deleted at index 2, giving [null, A, C]; on failure
         * size 3 >= 2, so B returns to index 2. If a reload shrank the list to [null], size 1 < 2
         * and B is appended instead.
         */
        private void onDeleteFailed(USER_NAVI_GAS_STATION item, int index) {
            if (mGasStations.size() >= index)
                mGasStations.add(index, item);
            else
                mGasStations.add(item);
            onDataSetChanged();
        }

        /**
         * Replaces everything and re-adds the placeholder first, so index 0 stays null.
         */
        private void setData(List<USER_NAVI_GAS_STATION> stationList) {
            mGasStations.clear();
            mGasStations.add(null);
            if (stationList != null)
                mGasStations.addAll(stationList);
            onDataSetChanged();
        }

        public void addStation(USER_NAVI_GAS_STATION station) {
            // Inserts right after the placeholder so the new station shows at the top; the server
            // call follows and removes it again if the add fails.
            mGasStations.add(1, station);
            onDataSetChanged();
            addWebStation(station);
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
            super.onActivityResult(requestCode, resultCode, resultIntent);
            // Only a RESULT_OK reply is handled; a cancelled search changes nothing.
            if (resultCode == Activity.RESULT_OK) {
                switch (requestCode) {
                    case REQUEST_CODE_NAVI_SEARCH_GAS_STATION:
                        if (resultIntent != null) {
                            // The station arrives as a Serializable extra keyed by the bean's
                            // class name.
                            USER_NAVI_GAS_STATION station = (USER_NAVI_GAS_STATION) resultIntent.getSerializableExtra(USER_NAVI_GAS_STATION.class.getName());
                            if (station != null) {
                                // Before the station is shown and sent, it is marked as type 3 and
                                // tied to the current user id.
                                station.setUNGS_TYPE(3);
                                station.setU_ID(UserHelper.getUserId());
                                addStation(station);
                            }
                        }
                        break;
                }
            }
        }

        @Override
        protected void onStart() {
            super.onStart();

            // Requests location only while no fix has been kept yet.
            if (mNaviLocation != null)
                mNaviLocation.requestLocation();
        }

        @Override
        protected void onStop() {
            super.onStop();

            if (mNaviLocation != null)
                mNaviLocation.stopRequestLocation();
        }

        private class OilListAdapter extends BaseCommonAdapter<USER_NAVI_GAS_STATION> {
            /**
             * Origin for distance calculations; it is null until the first fix, and until then
             * rows show no distance.
             */
            private USER_NAVI_POINT mStartPoint;

            OilListAdapter(Context context, List<USER_NAVI_GAS_STATION> arrayList) {
                super(context, arrayList);
            }

            @Override
            public BaseCommonAdapter<USER_NAVI_GAS_STATION>.BaseCommonItemView findView() {
                return new ListItemView();
            }

            /**
             * Storing the point and refreshing lets every bound row whose distance is still
             * unknown compute it.
             */
            void setStartPoint(USER_NAVI_POINT item) {
                mStartPoint = item;
                notifyDataSetChanged();
            }

            private class ListItemView extends BaseCommonItemView implements View.OnClickListener, View.OnLongClickListener {
                private ImageView mImageView = null;
                private TextView mMileageTextView = null;
                private TextView mAddressTextView = null;

                private ListItemView() {
                    super(R.layout.item_oil);
                    initView();
                }

                private void initView() {
                    mImageView = (ImageView) findViewById(R.id.item_oil_iv);
                    mMileageTextView = (TextView) findViewById(R.id.item_oil_tv1);
                    mAddressTextView = (TextView) findViewById(R.id.item_oil_tv2);
                    getView().setOnClickListener(this);
                    getView().setOnLongClickListener(this);
                }

                @Override
                public void onClick(View view) {
                    USER_NAVI_GAS_STATION item = getData();
                    if (view == getView()) {
                        // The null placeholder opens the nearby gas station search through the
                        // outer fragment, so its result returns with
                        // REQUEST_CODE_NAVI_SEARCH_GAS_STATION.
                        if (item == null) {
                            OilListAdapter.this.getFragmentView().getOuterFragment()
                                    .startActivityForResult(
                                            UserNaviSearchGasStationFragment.getIntentWithNearGasStation(OilListAdapter.this.getContext()),
                                            REQUEST_CODE_NAVI_SEARCH_GAS_STATION);
                        } else {
                            // A real station starts navigation. It builds a USER_NAVI with one
                            // destination point of type 3, copied from the station's name, address
                            // and coordinates. The navi is named after the station and takes its
                            // settings from the vehicle NaviVehicleControler reports.
                            USER_NAVI navi = new USER_NAVI();
                            navi.setU_ID(UserHelper.getUserId());
                            USER_NAVI_POINT point = new USER_NAVI_POINT();
                            point.setU_ID(navi.getU_ID());
                            point.setUNP_NAME(item.getUNGS_NAME());
                            point.setUNP_ADDRESS(item.getUNGS_ADDRESS());
                            point.setUNP_LAT(item.getUNGS_LAT());
                            point.setUNP_LNG(item.getUNGS_LNG());
                            point.setUNP_TYPE(3);
                            navi.setUSER_NAVI_POINTs(new ArrayList<USER_NAVI_POINT>());
                            navi.getUSER_NAVI_POINTs().add(point);
                            navi.setUN_NAME(point.getUNP_NAME());
                            // 本地指定车型配置
                            navi.setSetting(ScheduleConfig.fromVehicle(OilListAdapter.this.getContext(), NaviVehicleControler.getShowVehicle()));
                            UserNaviMapLineFragment.start(OilListAdapter.this.getContext(), navi);
                        }
                    }
                }

                @Override
                public boolean onLongClick(View v) {
                    if (v == this.getView()) {
                        final USER_NAVI_GAS_STATION item = this.getData();
                        if (item != null) {
                            // The index is read before the dialog opens, so the restore position
                            // reflects the list as it was when the row was pressed.
                            final int index = getIndex();
                            MessageHelper.showCallbackDialog(OilListAdapter.this.getContext(), "提示", "是否删除该加油站记录？", "是", "否", new MessageHelper.ButtonCallback() {

                                @Override
                                public void onCallback(int callback) {
                                    // Only callback 1 deletes; the local removal comes first, then
                                    // the server request, which reinserts the station on failure.
                                    if (callback == 1) {
                                        deleteStation(item);
                                        deleteWebStation(item, index);
                                    }
                                }
                            });
                            return true;
                        }
                    }
                    // The placeholder row, or any other view, returns false, leaving the long
                    // press unhandled.
                    return false;
                }

                @Override
                public void setData(USER_NAVI_GAS_STATION item, int position) {
                    // Visibility of the second text line is set in both branches, so a row never
                    // keeps the hidden state from an earlier bind to the placeholder.
                    if (item == null) {
                        mImageView.setImageResource(R.drawable.item_ic_add);
                        mMileageTextView.setText("附近加油站");
                        mAddressTextView.setVisibility(View.GONE);
                    } else {
                        mAddressTextView.setVisibility(View.VISIBLE);

                        // Each listed UNGS_CODE selects a drawable; 010108 and 010109 share one,
                        // as do 010110 and 010112, and any other or null code gets oil_other.
                        if ("010101".equals(item.getUNGS_CODE())) {
                            mImageView.setImageResource(R.drawable.oil_zy);
                        } else if ("010102".equals(item.getUNGS_CODE())) {
                            mImageView.setImageResource(R.drawable.oil_sh);
                        } else if ("010103".equals(item.getUNGS_CODE())) {
                            mImageView.setImageResource(R.drawable.oil_zh);
                        } else if ("010104".equals(item.getUNGS_CODE())) {
                            mImageView.setImageResource(R.drawable.oil_jujiao);
                        } else if ("010105".equals(item.getUNGS_CODE())) {
                            mImageView.setImageResource(R.drawable.oil_kn);
                        } else if ("010108".equals(item.getUNGS_CODE())) {
                            mImageView.setImageResource(R.drawable.oil_hengyue);
                        } else if ("010109".equals(item.getUNGS_CODE())) {
                            mImageView.setImageResource(R.drawable.oil_hengyue);
                        } else if ("010110".equals(item.getUNGS_CODE())) {
                            mImageView.setImageResource(R.drawable.oil_ysk);
                        } else if ("010111".equals(item.getUNGS_CODE())) {
                            mImageView.setImageResource(R.drawable.oil_wanan);
                        } else if ("010112".equals(item.getUNGS_CODE())) {
                            mImageView.setImageResource(R.drawable.oil_ysk);
                        } else {
                            mImageView.setImageResource(R.drawable.oil_other);
                        }

                        // -1f marks an unknown distance. Once a start point exists, the
                        // straight-line distance from AMapUtils.calculateLineDistance is stored on
                        // the item itself, so later binds reuse it instead of recomputing.
                        if (item.getDistance() == -1f && mStartPoint != null) {
                            LatLng cur = new LatLng(mStartPoint.getUNP_LAT(), mStartPoint.getUNP_LNG());
                            LatLng oil = new LatLng(item.getUNGS_LAT(), item.getUNGS_LNG());
                            item.setDistance(AMapUtils.calculateLineDistance(oil, cur));
                        }

                        // The distance is truncated to int before formatting, so 1234.7 becomes
                        // 1234; an unknown distance leaves the text blank.
                        mMileageTextView.setText(item.getDistance() == -1f ? "" : "距离" + USER_NAVI.formatDistance((int) item.getDistance()));

                        // A station without a name shows the fallback label instead of an empty
                        // line.
                        if (item.getUNGS_NAME() != null)
                            mAddressTextView.setText(item.getUNGS_NAME());
                        else
                            mAddressTextView.setText("未知路段");
                    }
                }
            }

            /**
             * Lets the nested row views reach the enclosing FragmentView and, through it, the
             * outer fragment.
             */
            final FragmentView getFragmentView() {
                return FragmentView.this;
            }
        }

        /**
         * Used by rows to launch the search screen from the fragment itself, so the result is
         * delivered with the search request code.
         */
        final NaviOilAloneFragment getOuterFragment() {
            return NaviOilAloneFragment.this;
        }
    }
}
