/*
 * Shows one list of gas stations for navigation, chosen by an integer type in the arguments, and
 * returns the tapped station to the hosting activity as its result. newInstance stores the type,
 * city and route step in the arguments, and the inner FragmentView reads them, builds the list and
 * starts a silent load. onRefreshList sends each load to one of three network tasks. Every result,
 * plus a local database read for type 1, goes into setData, which refills the shared mGasStations
 * list and toggles the empty view and footer. The start point comes from the parent
 * UserNaviGasStationFragment and arrives again through setStartPoint, which reloads the
 * position-dependent types.
 */
package com.prirevan.gooddriver.ui.activity.navi.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.database2.UserNaviGasTableOperation;
import com.prirevan.gooddriver.model.bean.USER_NAVI;
import com.prirevan.gooddriver.model.bean.USER_NAVI_GAS_STATION;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.net.task.AroundGasStationTask;
import com.prirevan.gooddriver.net.task.GasStationTask;
import com.prirevan.gooddriver.net.task.LineGasStationTask;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.net.callback.RequestError;
import com.prirevan.gooddriver.net.callback.TaskResultDispatcher;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.custom.PullToRefreshListView;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.fragment.UIFragment;
import com.prirevan.gooddriver.ui.view.BaseNoRecordView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 加油站Fragment
 */
public class NaviOilFragment extends UIFragment {
    private static final String BUNDLE_GAS_STATION_TYPE = "BUNDLE_GAS_STATION_TYPE";
    private static final String BUNDLE_GAS_STATION_CITY = "BUNDLE_GAS_STATION_CITY";
    private static final String BUNDLE_GAS_STATION_STEPS = "BUNDLE_GAS_STATION_STEPS";
    /**
     * Radius handed to AroundGasStationTask for the nearby (type 3) search.
     */
    private static final int NEAR_GAS_STATION_RADIUS = 5000;
    /**
     * Set in onCreateFragmentView and null until the view is built, so a setStartPoint call before
     * then is ignored.
     */
    private FragmentView mFragmentView = null;

    /**
     * Packs the list type (1, 2 or 3, see onRefreshList), the city used by the nearby search and
     * the route step used by the along-route search into the arguments that FragmentView reads.
     */
    public static NaviOilFragment newInstance(int type, String city, String step) {
        NaviOilFragment pFragment = new NaviOilFragment();
        Bundle pBundle = new Bundle();
        pBundle.putInt(BUNDLE_GAS_STATION_TYPE, type);
        pBundle.putString(BUNDLE_GAS_STATION_CITY, city);
        pBundle.putString(BUNDLE_GAS_STATION_STEPS, step);
        pFragment.setArguments(pBundle);
        return pFragment;
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater pInflater, ViewGroup pContainer, Bundle pSavedInstanceState) {
        // The parent must be a UserNaviGasStationFragment or the cast throws. The constructor has
        // already started a silent load, and if the parent already has a start point,
        // setStartPoint starts a second silent load for types 2 and 3.
        CommonFragment.CommonFragmentView v = mFragmentView = new FragmentView(pInflater, pContainer, pSavedInstanceState);
        ((FragmentView) v).setStartPoint(((UserNaviGasStationFragment) getParentFragment()).getStartPoint());
        return v;
    }

    /**
     * Forwards a new start point from the host; before onCreateFragmentView has run there is no
     * view to update, so the call does nothing.
     */
    public void setStartPoint(LatLng pStartPoint) {
        if (mFragmentView != null) {
            mFragmentView.setStartPoint(pStartPoint);
        }
    }

    /**
     * Holds the list, empty view and footer plus the current stations and start point; every load
     * and redraw goes through it.
     */
    private class FragmentView extends CommonFragment.CommonFragmentView {

        private BaseNoRecordView mBaseNoRecordView = null;
        private PullToRefreshListView mListView = null;

        private OilListAdapter mGasAdapter = null;

        private LinearLayout mFootLinearLayout = null;

        private String city = null;

        /**
         * Read once at construction; values other than 1, 2 or 3 make onRefreshList do nothing, so
         * the list stays empty.
         */
        private final int type = getArguments().getInt(BUNDLE_GAS_STATION_TYPE);

        private String step = null;

        /**
         * Origin for the type 2 and 3 queries and for the per-row distances; null until the parent
         * supplies one.
         */
        private LatLng mStartPoint = null;

        private FragmentView(LayoutInflater pInflater, ViewGroup pContainer, Bundle pSavedInstanceState) {
            super(pInflater, pContainer, pSavedInstanceState, R.layout.frag_navi_gas_station);
            city = getArguments().getString(BUNDLE_GAS_STATION_CITY);
            step = getArguments().getString(BUNDLE_GAS_STATION_STEPS);
            initView();
            // The empty view is shown first and stays until setData gets stations. The initial
            // load runs with pHideToast true, and its onPostExecute skips refreshView.
            mBaseNoRecordView.show();
            onRefreshList(true);

            // For the often-used list, stations cached in the local database are loaded alongside
            // the web request. Both go through setData, so whichever result arrives later replaces
            // the other.
            if (type == 1) {
                new ResultTask<List<USER_NAVI_GAS_STATION>>() {

                    @Override
                    protected List<USER_NAVI_GAS_STATION> doInBackground() {
                        return UserNaviGasTableOperation.getGasStationsByType(1);
                    }

                    @Override
                    protected void onPostExecute(List<USER_NAVI_GAS_STATION> pResult) {
                        setData(pResult);
                    }

                }.execute();
            }
        }

        private void initView() {
            // Tapping the empty view reloads with a spinner and error toasts, unlike the silent
            // load at construction.
            mBaseNoRecordView = new BaseNoRecordView(getView());
            mBaseNoRecordView.hide();
            mBaseNoRecordView.setOnNoRecordClickListener(new BaseNoRecordView.OnNoRecordClickListener() {

                @Override
                public void onClick() {
                    onRefreshList(false);
                }

            });

            mFootLinearLayout = (LinearLayout) findViewById(R.id.gas_foot_linearLayout);
            // Only refreshView makes the footer visible, and only when there is at least one
            // station.
            mFootLinearLayout.setVisibility(View.GONE);

            mListView = (PullToRefreshListView) findViewById(R.id.gas_listView);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> pParent, View pView, int pPosition, long pId) {
                    // The code treats row 0 as having no station, so row n maps to mGasStations
                    // index n - 1; for example, the third row, position 2, returns the station at
                    // index 1.
                    if (pPosition == 0) return;
                    Intent pData = new Intent();
                    pData.putExtra(USER_NAVI_GAS_STATION.class.getName(), mGasStations.get(pPosition - 1));
                    // The chosen station goes back to the launching activity with the
                    // USER_NAVI_GAS_STATION class name as extra key, then the activity closes.
                    getActivity().setResult(Activity.RESULT_OK, pData);
                    getActivity().finish();
                }

            });
            mListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

                @Override
                public void onRefresh(ListView pListView) {
                    onRefreshList(false);
                }

            });

            // mGasStations is created here, before onRefreshList runs, and the adapter keeps this
            // same list object; setData therefore clears and refills it rather than replacing it.
            mGasStations = new ArrayList<>();
            mGasAdapter = new OilListAdapter(getContext(), mGasStations);
            mListView.setAdapter(mGasAdapter);
        }

        /**
         * Requests stations around the start point within NEAR_GAS_STATION_RADIUS in the given
         * city. With pHideToast true the load runs in the background: no spinner, no toasts, and
         * no empty-view check after the request, though setData still does that check on success.
         */
        private void loadNearWebData(final boolean pHideToast) {
            // Falls back to the parent's start point. If that is also null, the request is skipped
            // without any feedback and the spinner never starts.
            if (mStartPoint == null) {
                mStartPoint = ((UserNaviGasStationFragment) getParentFragment()).getStartPoint();
                if (mStartPoint == null) return;
            }
            new AroundGasStationTask(city, NEAR_GAS_STATION_RADIUS, mStartPoint).start(new TaskResultDispatcher() {

                @Override
                public void onPreExecute() {
                    if (!pHideToast) {
                        mListView.onRefreshStart();
                        mBaseNoRecordView.hide();
                    }
                }

                @Override
                public void onPostExecute() {
                    if (!pHideToast) {
                        mListView.onRefreshComplete();
                        refreshView();
                    }
                }

                @Override
                public void onSucceed(Object pEntity) {
                    setData((List<USER_NAVI_GAS_STATION>) pEntity);
                }

                // Cancellation follows isFinishing(), tying the request to the life of the hosting
                // screen.
                @Override
                public boolean isCancel() {
                    return isFinishing();
                }

                @Override
                public void onError(ApiResult pError) {
                    if (!pHideToast) MessageHelper.showToast(ApiResult.formatError(pError));
                }

                @Override
                public void onFailed(RequestError pRequestError) {
                    if (!pHideToast) MessageHelper.showToast(RequestError.messageOf(pRequestError));
                }

            });
        }

        /**
         * Fetches the current user's often-used stations. It needs no start point, so it runs even
         * before one is known, and its visible feedback follows the same pHideToast rules as
         * loadNearWebData.
         */
        private void loadOftenWebData(final boolean pHideToast) {
            new GasStationTask(UserHelper.getUserId()).start(new TaskResultDispatcher() {

                @Override
                public void onPreExecute() {
                    if (!pHideToast) {
                        mListView.onRefreshStart();
                        mBaseNoRecordView.hide();
                    }
                }

                @Override
                public void onPostExecute() {
                    if (!pHideToast) {
                        mListView.onRefreshComplete();
                        refreshView();
                    }
                }

                @Override
                public void onSucceed(Object pEntity) {
                    setData((List<USER_NAVI_GAS_STATION>) pEntity);
                }

                @Override
                public boolean isCancel() {
                    return isFinishing();
                }

                @Override
                public void onError(ApiResult pError) {
                    if (!pHideToast) MessageHelper.showToast(ApiResult.formatError(pError));
                }

                @Override
                public void onFailed(RequestError pRequestError) {
                    if (!pHideToast) MessageHelper.showToast(RequestError.messageOf(pRequestError));
                }

            });
        }

        /**
         * Requests stations along the route from the start point using the step string from the
         * arguments; like loadNearWebData, it gives up silently when no start point is available.
         */
        private void loadPassWebData(final boolean pHideToast) {
            if (mStartPoint == null) {
                mStartPoint = ((UserNaviGasStationFragment) getParentFragment()).getStartPoint();
                if (mStartPoint == null) return;
            }
            new LineGasStationTask(mStartPoint, step).start(new TaskResultDispatcher() {

                @Override
                public void onPreExecute() {
                    if (!pHideToast) {
                        mListView.onRefreshStart();
                        mBaseNoRecordView.hide();
                    }
                }

                @Override
                public void onPostExecute() {
                    if (!pHideToast) {
                        mListView.onRefreshComplete();
                        refreshView();
                    }
                }

                @Override
                public void onSucceed(Object pEntity) {
                    setData((List<USER_NAVI_GAS_STATION>) pEntity);
                }

                @Override
                public boolean isCancel() {
                    return isFinishing();
                }

                @Override
                public void onError(ApiResult pError) {
                    if (!pHideToast) MessageHelper.showToast(ApiResult.formatError(pError));
                }

                @Override
                public void onFailed(RequestError pRequestError) {
                    if (!pHideToast) MessageHelper.showToast(RequestError.messageOf(pRequestError));
                }

            });
        }

        /**
         * pHideToast is true for the construction load and for start-point updates, and false for
         * pull-to-refresh and taps on the empty view.
         */
        private void onRefreshList(boolean pHideToast) {
            // 1: often used, 2: along the route, 3: nearby
            switch (type) {
                case 1:
                    loadOftenWebData(pHideToast);
                    break;
                case 3:
                    loadNearWebData(pHideToast);
                    break;
                case 2:
                    loadPassWebData(pHideToast);
                    break;
            }
        }

        /**
         * An empty list shows the empty view and hides the footer; a non-empty list does the
         * reverse.
         */
        private void refreshView() {
            if (mGasStations.isEmpty()) {
                mBaseNoRecordView.show();
                mFootLinearLayout.setVisibility(View.GONE);
            } else {
                mBaseNoRecordView.hide();
                mFootLinearLayout.setVisibility(View.VISIBLE);
            }
        }

        private List<USER_NAVI_GAS_STATION> mGasStations;

        /**
         * A null list is treated as empty, which shows the empty view.
         */
        public void setData(List<USER_NAVI_GAS_STATION> pGasStations) {
            mGasStations.clear();
            if (pGasStations != null) mGasStations.addAll(pGasStations);
            mGasAdapter.notifyDataSetChanged();
            refreshView();
        }

        /**
         * Redraws the rows so entries without a distance can compute one from the new point, then
         * silently reloads types 2 and 3, whose queries depend on the point. Type 1 does not
         * depend on the point and is not reloaded, and a null point only redraws.
         */
        public void setStartPoint(LatLng pStartPoint) {
            mStartPoint = pStartPoint;
            mGasAdapter.notifyDataSetChanged();
            if (mStartPoint != null && type != 1) {
                onRefreshList(true);
            }
        }

        private class OilListAdapter extends BaseCommonAdapter<USER_NAVI_GAS_STATION> {

            public OilListAdapter(Context pContext, List<USER_NAVI_GAS_STATION> pDataList) {
                super(pContext, pDataList);
            }

            @Override
            public BaseCommonItemView findView() {
                return new ListItemView();
            }

            private class ListItemView extends BaseCommonItemView {
                private ImageView mImageView = null;
                private TextView mMilleageTextView = null;
                private TextView mAddressTextView = null;

                public ListItemView() {
                    super(R.layout.adapter_navi_gas_station_item);
                    mImageView = (ImageView) findViewById(R.id.ungs_oli_img);
                    mMilleageTextView = (TextView) findViewById(R.id.ungs_oli_mil_txt);
                    mAddressTextView = (TextView) findViewById(R.id.ungs_oli_add_txt);
                }

                @Override
                public void setData(USER_NAVI_GAS_STATION pData, int pPosition) {
                    // Picks the icon from the station code. Codes 010108/010109 share an icon, as
                    // do 010110/010112, and any other code, including null, gets the default.
                    if ("010101".equals(pData.getUNGS_CODE())) {
                        mImageView.setImageResource(R.drawable.navi_gas_station_icon_010101);
                    } else if ("010102".equals(pData.getUNGS_CODE())) {
                        mImageView.setImageResource(R.drawable.navi_gas_station_icon_010102);
                    } else if ("010103".equals(pData.getUNGS_CODE())) {
                        mImageView.setImageResource(R.drawable.navi_gas_station_icon_010103);
                    } else if ("010104".equals(pData.getUNGS_CODE())) {
                        mImageView.setImageResource(R.drawable.navi_gas_station_icon_010104);
                    } else if ("010105".equals(pData.getUNGS_CODE())) {
                        mImageView.setImageResource(R.drawable.navi_gas_station_icon_010105);
                    } else if ("010108".equals(pData.getUNGS_CODE()) || "010109".equals(pData.getUNGS_CODE())) {
                        mImageView.setImageResource(R.drawable.navi_gas_station_icon_010108);
                    } else if ("010110".equals(pData.getUNGS_CODE()) || "010112".equals(pData.getUNGS_CODE())) {
                        mImageView.setImageResource(R.drawable.navi_gas_station_icon_010110);
                    } else if ("010111".equals(pData.getUNGS_CODE())) {
                        mImageView.setImageResource(R.drawable.navi_gas_station_icon_010111);
                    } else {
                        mImageView.setImageResource(R.drawable.navi_gas_station_icon_default);
                    }

                    // A distance of -1 means unknown. Once a start point exists, it is filled with
                    // the straight-line distance to that point and stored on the item, so later
                    // redraws reuse it rather than recompute it.
                    if (pData.getDistance() == -1.0F && mStartPoint != null) {
                        pData.setDistance(AMapUtils.calculateLineDistance(new LatLng(pData.getUNGS_LAT(), pData.getUNGS_LNG()), mStartPoint));
                    }

                    // The distance is cut to an int before formatting, so 1234.7 becomes 1234; an
                    // unknown distance leaves the text empty.
                    mMilleageTextView.setText(pData.getDistance() == -1.0F ? "" : ("距离" + USER_NAVI.formatDistance((int) pData.getDistance())));
                    // A station with no name shows a fixed placeholder label.
                    if (pData.getUNGS_NAME() != null) {
                        mAddressTextView.setText(pData.getUNGS_NAME());
                    } else {
                        mAddressTextView.setText("未知路段");
                    }
                }

            }

        }
    }

}
