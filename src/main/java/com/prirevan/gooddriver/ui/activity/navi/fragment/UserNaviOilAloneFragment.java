/*
 * Shows the user's saved gas stations in a pull-to-refresh list whose first row is a fixed "nearby
 * gas stations" entry that opens a station search. Stations of type 1 are read from the local
 * database on a background task and shown, and then the list is reloaded from the server. Tapping
 * a station starts a one-point navigation to it. A long press deletes it after confirmation: it is
 * removed from the list at once and restored if the server delete fails. A station picked in the
 * search screen comes back through onActivityResult and is inserted at the top and then added on
 * the server, where a failure removes it again.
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
import com.prirevan.gooddriver.b.LoginUserUtils;
import com.prirevan.gooddriver.g.d.a.BaseRequestCallback;
import com.prirevan.gooddriver.g.d.a.ServerError;
import com.prirevan.gooddriver.g.d.UserGasStationsRequest;
import com.prirevan.gooddriver.g.d.DeleteGasStationRequest;
import com.prirevan.gooddriver.g.d.AddGasStationRequest;
import com.prirevan.gooddriver.h.ScreenLauncher;
import com.prirevan.gooddriver.h.PromptUtils;
import com.prirevan.gooddriver.model.a.a.c.NaviSetting;
import com.prirevan.gooddriver.model.bean.USER_NAVI;
import com.prirevan.gooddriver.model.bean.USER_NAVI_GAS_STATION;
import com.prirevan.gooddriver.model.bean.USER_NAVI_POINT;
import com.prirevan.gooddriver.module.a.c.NaviLocation;
import com.prirevan.gooddriver.module.a.c.PhoneNaviLocation;
import com.prirevan.gooddriver.ui.activity.navi.UserNaviMainActivity;
import com.prirevan.gooddriver.ui.activity.navi.UserNaviMapLineActivity;
import com.prirevan.gooddriver.ui.activity.navi.UserNaviSearchGasStationActivity;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.custom.PullToRefreshListView;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.fragment.StatFragment;
import com.prirevan.gooddriver.ui.view.BaseNoRecordView;

import java.util.ArrayList;
import java.util.List;

/**
 * Leaves all view work to the inner FragmentView created in onCreateFragmentView; the public
 * addStation only reaches it while that view exists.
 */
public class UserNaviOilAloneFragment extends StatFragment
{
    /**
     * Owns the list, its adapter and the one-shot location source; all of them share the single
     * mGasStations list as the source of rows.
     */
    private class FragmentView extends CommonFragment.CommonFragmentView
    {
        /**
         * Binds the stations list, where a null element stands for the "nearby gas stations" row
         * and every other element is a saved station.
         */
        private class OilListAdapter extends BaseCommonAdapter<USER_NAVI_GAS_STATION>
        {
            /**
             * One list row; the same row object serves both the null placeholder and real
             * stations, depending on what setData last bound.
             */
            private class ListItemView extends BaseCommonItemView implements View.OnClickListener, View.OnLongClickListener
            {
                private ImageView mImageView = null;
                private TextView mMilleageTextView = null;
                private TextView mAddressTextView = null;

                /**
                 * Station currently bound to this row, or null when the row shows the placeholder.
                 */
                private USER_NAVI_GAS_STATION item;

                private ListItemView()
                {
                    super(R.layout.item_user_navi_oil_fragment);
                    initView();
                }

                private void initView()
                {
                    mImageView = (ImageView) findViewById(R.id.item_user_navi_oil_agency_iv);
                    mMilleageTextView = (TextView) findViewById(R.id.item_user_navi_oil_mileage_tv);
                    mAddressTextView = (TextView) findViewById(R.id.item_user_navi_oil_address_tv);

                    // Clicks and long presses are taken on the whole row view, so the checks below
                    // compare against getView().
                    getView().setOnClickListener(this);
                    getView().setOnLongClickListener(this);
                }

                @Override
                public void onClick(View v)
                {
                    if (v == getView())
                    {
                        // The placeholder row opens the search instead of navigating. It is
                        // started from the outer fragment with
                        // REQUEST_CODE_NAVI_SEARCH_GAS_STATION, which onActivityResult matches
                        // before adding the returned station.
                        if (item == null)
                        {
                            Intent intent = new Intent(getContext(), UserNaviSearchGasStationActivity.class);
                            intent.putExtra("NEAR_GAS_STATION", true);
                            UserNaviOilAloneFragment.this.startActivityForResult(intent, REQUEST_CODE_NAVI_SEARCH_GAS_STATION);
                        } else
                        {
                            // Builds a navigation with exactly one route point copied from the
                            // station's name, address and coordinates; the navigation takes that
                            // point's name and a setting derived from the currently shown vehicle.
                            USER_NAVI user_navi = new USER_NAVI();
                            user_navi.setU_ID(LoginUserUtils.getUserId());
                            /*----------------------路线点-----------------------*/
                            USER_NAVI_POINT naviPoint = new USER_NAVI_POINT();
                            naviPoint.setU_ID(user_navi.getU_ID());
                            naviPoint.setUNP_NAME(item.getUNGS_NAME());
                            naviPoint.setUNP_ADDRESS(item.getUNGS_ADDRESS());
                            naviPoint.setUNP_LAT(item.getUNGS_LAT());
                            naviPoint.setUNP_LNG(item.getUNGS_LNG());
                            naviPoint.setUNP_TYPE(3);
                            user_navi.setUSER_NAVI_POINTs(new ArrayList<USER_NAVI_POINT>());
                            user_navi.getUSER_NAVI_POINTs().add(naviPoint);
                            user_navi.setUN_NAME(naviPoint.getUNP_NAME());
                            //导航配置
                            user_navi.setSetting(NaviSetting.forVehicle(getContext(), UserNaviMainActivity.getShowVehicle()));

                            Intent intent = new Intent(getContext(), UserNaviMapLineActivity.class);
                            // The navigation is passed as a serializable extra keyed by the
                            // USER_NAVI class name.
                            intent.putExtra(USER_NAVI.class.getName(), user_navi);
                            ScreenLauncher.start(getContext(), intent);
                        }
                    }
                }

                @Override
                public boolean onLongClick(View v)
                {
                    if (v == getView() && item != null)
                    {
                        // Captures the station and its current position before the dialog opens,
                        // because this row can be rebound to another station while the dialog is
                        // showing; the index lets a failed server delete put the station back in
                        // the same place.
                        final USER_NAVI_GAS_STATION temp = item;
                        final int index = indexOf(temp);
                        PromptUtils.showChoiceDialog(getContext(), "提示", "是否删除该加油站记录？", "是", "否", new PromptUtils.TwoButtonCallback()
                        {
                            @Override
                            public void onCallback(int position)
                            {
                                // Only position 1 deletes; any other value closes the dialog with
                                // no change.
                                switch (position)
                                {
                                    case 1:
                                        // The local removal comes first so the row disappears
                                        // immediately; deleteWebStation then undoes it through
                                        // onDeleteFailed if the server call errors or fails.
                                        deleteStation(temp);
                                        deleteWebStation(temp, index);
                                        break;
                                }
                            }
                        });
                        return true;
                    }
                    return false;
                }

                @Override
                public void setData(USER_NAVI_GAS_STATION item)
                {
                    this.item = item;

                    // The placeholder row gets a fixed icon and label and hides the second text
                    // line, which the else branch must make visible again because rows are reused.
                    if (item == null)
                    {
                        mImageView.setImageResource(R.drawable.user_navi_near_gas_station);
                        mMilleageTextView.setText("附近加油站");
                        mAddressTextView.setVisibility(View.GONE);
                    } else
                    {
                        mAddressTextView.setVisibility(View.VISIBLE);
                        // Picks the icon from the station code. 010108 and 010109 share one icon,
                        // and so do 010110 and 010112; any other code, including null, falls
                        // through to the default icon.
                        if ("010101".equals(item.getUNGS_CODE()))
                            mImageView.setImageResource(R.drawable.user_navi_gas_010101);
                        else if ("010102".equals(item.getUNGS_CODE()))
                            mImageView.setImageResource(R.drawable.user_navi_gas_010102);
                        else if ("010103".equals(item.getUNGS_CODE()))
                            mImageView.setImageResource(R.drawable.user_navi_gas_010103);
                        else if ("010104".equals(item.getUNGS_CODE()))
                            mImageView.setImageResource(R.drawable.user_navi_gas_010104);
                        else if ("010105".equals(item.getUNGS_CODE()))
                            mImageView.setImageResource(R.drawable.user_navi_gas_010105);
                        else if ("010108".equals(item.getUNGS_CODE()))
                            mImageView.setImageResource(R.drawable.user_navi_gas_010108_09);
                        else if ("010109".equals(item.getUNGS_CODE()))
                            mImageView.setImageResource(R.drawable.user_navi_gas_010108_09);
                        else if ("010110".equals(item.getUNGS_CODE()))
                            mImageView.setImageResource(R.drawable.user_navi_gas_010110_12);
                        else if ("010111".equals(item.getUNGS_CODE()))
                            mImageView.setImageResource(R.drawable.user_navi_gas_010111);
                        else if ("010112".equals(item.getUNGS_CODE()))
                            mImageView.setImageResource(R.drawable.user_navi_gas_010110_12);
                        else
                            mImageView.setImageResource(R.drawable.user_navi_gas_010100_07);
                        // compute the distance once a start point is known
                        if (item.getDistance() == -1 && mStartPoint != null)
                        {
                            // A distance of -1 means not yet computed. The straight-line distance
                            // in meters is stored on the item, so later binds of the same station
                            // reuse it without calling the map utility again.
                            LatLng start = new LatLng(mStartPoint.getUNP_LAT(), mStartPoint.getUNP_LNG());
                            item.setDistance(AMapUtils.calculateLineDistance(new LatLng(item.getUNGS_LAT(), item.getUNGS_LNG()), start));
                        }
                        // The distance stays blank until a start point is known. Otherwise it is
                        // truncated to whole meters before formatting, so 1234.7 becomes 1234.
                        if (item.getDistance() == -1)
                            mMilleageTextView.setText("");
                        else
                            mMilleageTextView.setText("距离" + USER_NAVI.formatDistance((int) item.getDistance()));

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
             * User position from the first location fix; null until then, which leaves every
             * distance at -1.
             */
            private USER_NAVI_POINT mStartPoint;

            public OilListAdapter(Context context, List<USER_NAVI_GAS_STATION> list)
            {
                super(context, list);
            }

            @Override
            public BaseCommonItemView findView()
            {
                return new ListItemView();
            }

            /**
             * Notifying rebinds the visible rows, so their distances are computed against the new
             * start point.
             */
            public void setStartPoint(USER_NAVI_POINT startPoint)
            {
                this.mStartPoint = startPoint;
                notifyDataSetChanged();
            }

        }

        /**
         * Request code used for the search screen and matched in onActivityResult.
         */
        private static final int REQUEST_CODE_NAVI_SEARCH_GAS_STATION = 10;
        private PullToRefreshListView mListView = null;
        /**
         * The same list object the adapter holds. Index 0 is the null placeholder, and every
         * change to the list is followed by onDataSetChanged so the adapter sees it.
         */
        private List<USER_NAVI_GAS_STATION> mGasStations;
        private OilListAdapter mGasAdapter = null;
        /**
         * Set to null after the first usable fix, which makes onStart and onStop skip all later
         * location calls.
         */
        private NaviLocation mNaviLocation = null;

        /**
         * initView must run before loadLocalData, because the load callbacks use mGasStations,
         * mGasAdapter and mListView.
         */
        private FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            super(inflater, container, savedInstanceState, R.layout.fragment_user_navi_oil_pager);
            initView();
            loadLocalData();
        }

        private void loadLocalData()
        {
            new com.prirevan.gooddriver.g.a.BaseAsyncTask<List<USER_NAVI_GAS_STATION>>()
            {
                @Override
                protected List<USER_NAVI_GAS_STATION> doInBackground()
                {
                    return com.prirevan.gooddriver.f.e.GasStationDao.getGasStationsByType(1);
                }

                @Override
                protected void onPostExecute(List<USER_NAVI_GAS_STATION> result)
                {
                    setData(result);
                    // When local rows exist, the server reload runs quietly, with no refresh
                    // indicator and no error toasts. With no local rows, the indicator shows and
                    // errors are toasted. For example, an empty database followed by a network
                    // failure shows only the placeholder row plus a failure toast.
                    loadWebData(result != null && !result.isEmpty());
                }
            }.execute();
        }

        /**
         * On success the list is replaced wholesale by the server result; on error or failure the
         * rows already shown are kept.
         */
        private void loadWebData(final boolean isHide)
        {
            (new UserGasStationsRequest(LoginUserUtils.getUserId())).start(new BaseRequestCallback()
            {
                @Override
                public void onError(ServerError error)
                {
                    if (!isHide) PromptUtils.showToast(ServerError.getDisplayText(error));
                }

                @Override
                public void onFailed(com.prirevan.gooddriver.g.d.a.RequestFailureType error)
                {
                    if (!isHide) PromptUtils.showToast(com.prirevan.gooddriver.g.d.a.RequestFailureType.getMessageOf(error));
                }

                @SuppressWarnings("unchecked")
                @Override
                public void onSucceed(Object content)
                {
                    // The content is cast to a station list without any check before it replaces
                    // the rows.
                    setData((List<USER_NAVI_GAS_STATION>) content);
                }

                @Override
                public void onPreExecute()
                {
                    if (!isHide) mListView.onRefreshStart();
                }

                @Override
                public void onPostExecute()
                {
                    if (!isHide) mListView.onRefreshComplete();
                }

                @Override
                public boolean isCancel()
                {
                    return isFinishing();
                }
            });
        }

        private void initView()
        {
            // The empty-record view is hidden for good because the list always holds at least the
            // placeholder row.
            new BaseNoRecordView(getView()).hide();

            mListView = (PullToRefreshListView) findViewById(R.id.user_navi_oil_lv);
            mListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener()
            {
                @Override
                public void onRefresh(ListView listView)
                {
                    // A manual pull passes false, so the user sees the indicator and any error
                    // message.
                    loadWebData(false);
                }
            });
            // the first entry (null) is the "nearby gas stations" item
            mGasStations = new ArrayList<>();
            mGasStations.add(null);
            // The adapter shares mGasStations itself, not a copy, which is why in-place changes
            // followed by notifyDataSetChanged are enough.
            mGasAdapter = new OilListAdapter(getContext(), mGasStations);
            mListView.setAdapter(mGasAdapter);
            mNaviLocation = new PhoneNaviLocation(getContext());
            mNaviLocation.setOnLocationResultListener(new NaviLocation.OnLocationListener()
            {
                @Override
                public void onLocationChanged(USER_NAVI_POINT start)
                {
                    // Null fixes and fixes arriving after the screen is finishing are ignored. The
                    // first usable fix becomes the start point for every distance.
                    if (!isFinishing() && start != null)
                    {
                        mGasAdapter.setStartPoint(start);
                        mNaviLocation = null;
                    }
                }
            });
        }

        private void onDataSetChanged()
        {
            mGasAdapter.notifyDataSetChanged();
        }

        /**
         * Always rebuilds with the placeholder first. A null list leaves only the placeholder; a
         * list of three stations gives four rows.
         */
        private void setData(List<USER_NAVI_GAS_STATION> data)
        {
            mGasStations.clear();
            mGasStations.add(null);
            if (data != null) mGasStations.addAll(data);
            onDataSetChanged();
        }

        /**
         * Inserts just below the placeholder, so the newest station appears first, then posts it
         * to the server; addWebStation removes it again if that call errors or fails.
         */
        public void addStation(USER_NAVI_GAS_STATION item)
        {
            mGasStations.add(1, item);
            onDataSetChanged();
            addWebStation(item);
        }

        /**
         * Removes the first element equal to the station by equals, not by position.
         */
        private void deleteStation(USER_NAVI_GAS_STATION item)
        {
            mGasStations.remove(item);
            onDataSetChanged();
        }

        /**
         * Only the error and failure callbacks are overridden; on success the station already in
         * the list simply stays.
         */
        private void addWebStation(final USER_NAVI_GAS_STATION item)
        {
            (new AddGasStationRequest(item)).start(new BaseRequestCallback()
            {
                @Override
                public void onError(ServerError error)
                {
                    deleteStation(item);
                    PromptUtils.showToast(ServerError.getDisplayText(error));
                }

                @Override
                public void onFailed(com.prirevan.gooddriver.g.d.a.RequestFailureType error)
                {
                    deleteStation(item);
                    PromptUtils.showToast(com.prirevan.gooddriver.g.d.a.RequestFailureType.getMessageOf(error));
                }

                @Override
                public boolean isCancel()
                {
                    return isFinishing();
                }
            });
        }

        /**
         * Deletion has already been applied locally, so this call only matters when it fails,
         * where onDeleteFailed puts the station back.
         */
        private void deleteWebStation(final USER_NAVI_GAS_STATION item, final int index)
        {
            (new DeleteGasStationRequest(item)).start(new BaseRequestCallback()
            {
                @Override
                public void onError(ServerError error)
                {
                    onDeleteFailed(item, index);
                    PromptUtils.showToast(ServerError.getDisplayText(error));
                }

                @Override
                public void onFailed(com.prirevan.gooddriver.g.d.a.RequestFailureType error)
                {
                    onDeleteFailed(item, index);
                    PromptUtils.showToast(com.prirevan.gooddriver.g.d.a.RequestFailureType.getMessageOf(error));
                }

                @Override
                public boolean isCancel()
                {
                    return isFinishing();
                }
            });
        }

        /**
         * Reinserts at the saved index while it is still within bounds, otherwise appends. With
         * index 3, a list of size 3 or more gets the station at position 3, while a list of size 2
         * gets it at the end.
         */
        private void onDeleteFailed(USER_NAVI_GAS_STATION item, int index)
        {
            if (mGasStations.size() >= index)
                mGasStations.add(index, item);
            else
                mGasStations.add(item);
            onDataSetChanged();
        }

        /**
         * Non-OK results are ignored. A station returned by the search screen under its class-name
         * key is marked type 3 and given the logged-in user's id before addStation inserts it and
         * sends it to the server.
         */
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data)
        {
            super.onActivityResult(requestCode, resultCode, data);
            if (resultCode != Activity.RESULT_OK)
                return;
            switch (requestCode)
            {
                case REQUEST_CODE_NAVI_SEARCH_GAS_STATION:
                    if (data != null)
                    {
                        USER_NAVI_GAS_STATION item = (USER_NAVI_GAS_STATION) data.getSerializableExtra(USER_NAVI_GAS_STATION.class.getName());
                        if (item != null)
                        {
                            item.setUNGS_TYPE(3);
                            item.setU_ID(LoginUserUtils.getUserId());
                            addStation(item);
                        }
                    }
                    break;
            }
        }

        /**
         * Location is requested only until the first usable fix, after which mNaviLocation is null
         * and this does nothing.
         */
        @Override
        protected void onStart()
        {
            super.onStart();
            if (mNaviLocation != null) mNaviLocation.requestLocation();
        }

        /**
         * Stops location requests while the fragment is not visible, as long as no fix has yet
         * been kept.
         */
        @Override
        protected void onStop()
        {
            super.onStop();
            if (mNaviLocation != null) mNaviLocation.stopRequestLocation();
        }
    }

    /**
     * Takes no arguments; the fragment loads everything itself when its view is created.
     */
    public static UserNaviOilAloneFragment newInstance()
    {
        UserNaviOilAloneFragment fragment = new UserNaviOilAloneFragment();
        return fragment;
    }

    @Override
    protected CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Forwards to the view only once it exists; if it does not, the station is neither shown nor
     * sent to the server.
     */
    public void addStation(USER_NAVI_GAS_STATION item)
    {
        FragmentView view = (FragmentView) getCommonFragmentView();
        if (view != null) view.addStation(item);
    }

}
