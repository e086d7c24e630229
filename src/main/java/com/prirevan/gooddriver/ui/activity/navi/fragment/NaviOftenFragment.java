/*
 * Shows the user's saved navigation destinations in a pull-to-refresh list. The list is loaded
 * from the local store, and that store is read again after each successful server fetch. The outer
 * fragment only forwards its parent's calls to the inner view object, and ignores them until that
 * view exists. Edits are optimistic: adding, cancelling or deleting an entry changes the in-memory
 * list first, then starts a server task whose error handlers undo the change. A one-shot location
 * fix becomes the adapter's start point, from which rows compute and cache the straight-line
 * distance to their destination.
 */
package com.prirevan.gooddriver.ui.activity.navi.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.prirevan.gooddriver.database2.UserNaviOperation;
import com.prirevan.gooddriver.model.bean.USER_NAVI;
import com.prirevan.gooddriver.model.bean.USER_NAVI_POINT;
import com.prirevan.gooddriver.navi.route.LocationRequester;
import com.prirevan.gooddriver.navi.route.NaviLocationRequester;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.net.callback.RequestError;
import com.prirevan.gooddriver.net.callback.TaskResultDispatcher;
import com.prirevan.gooddriver.net.task.AddOrUpdUserNaviTask;
import com.prirevan.gooddriver.net.task.DeleteUserNaviTask;
import com.prirevan.gooddriver.net.task.UserNaviTask;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.custom.CustomNaviRouteStateView;
import com.prirevan.gooddriver.ui.custom.PullToRefreshListView;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.fragment.UIFragment;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.ui.view.BaseNoRecordView;

import java.util.ArrayList;
import java.util.List;

public class NaviOftenFragment extends UIFragment {

    public static NaviOftenFragment newInstance() {
        return new NaviOftenFragment();
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater,
                                                                     ViewGroup container,
                                                                     Bundle savedInstanceState) {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Drops the entry silently when the view has not been created, so it is neither shown nor
     * uploaded.
     */
    public void addUserNavi(USER_NAVI userNavi) {
        FragmentView fragmentView = (FragmentView) getCommonFragmentView();
        if (fragmentView == null) {
            return;
        }
        fragmentView.addUserNavi(userNavi);
    }

    /**
     * Re-reads the stored list; loadLocalData explains how in-memory route data is kept across the
     * reload.
     */
    public void onLocalDataChanged() {
        FragmentView fragmentView = (FragmentView) getCommonFragmentView();
        if (fragmentView == null) {
            return;
        }
        fragmentView.loadLocalData();
    }

    /**
     * Passes fresh route data for the type-4 row down to the view; ignored before the view exists.
     */
    public void onPreDataChanged(USER_NAVI userNavi) {
        FragmentView fragmentView = (FragmentView) getCommonFragmentView();
        if (fragmentView == null) {
            return;
        }
        fragmentView.onPreDataChanged(userNavi);
    }

    /**
     * Holds the list, adapter, empty-state label and location requester for one created view. The
     * adapter is built over mOftenArrayList, and every change made here is followed by a notify
     * call so the rows match the list.
     */
    private class FragmentView extends CommonFragmentView {

        private BaseNoRecordView mBaseNoRecordView = null;

        private List<USER_NAVI> mOftenArrayList;

        private PullToRefreshListView mOftenListView;
        private FragmentView.UserNaviOftenAdapter mUserNaviOftenAdapter;

        /**
         * Non-null only until the first non-null fix arrives; after that, onStart and onStop skip
         * the request calls.
         */
        private LocationRequester mNaviLocation = null;

        /**
         * initView must run first because the result handler of loadLocalData writes into the list
         * and adapter that initView creates.
         */
        private FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, 2131296601);

            initView();
            loadLocalData();
        }

        /**
         * Clears UN_AUTO before the upload; if the upload fails, onUpdateFailed sees false and
         * sets it back to true.
         */
        private void cancelNavi(USER_NAVI data) {
            data.setUN_AUTO(false);
            mUserNaviOftenAdapter.notifyDataSetChanged();
            updateWebData(data);
        }

        /**
         * The row disappears at once; index is its old position, so a failed server delete can put
         * it back in the same place.
         */
        private void deleteNavi(USER_NAVI data, int index) {
            mOftenArrayList.remove(data);
            onDataSetChanged();

            deleteWebData(data, index);
        }

        private void deleteWebData(final USER_NAVI data, final int index) {
            // Marks the entry with status 0 before sending; the failure path resets it to 1 before
            // reinserting the row.
            data.setUN_STATUS(0);

            new DeleteUserNaviTask(data).start(new NoOpTaskListener() {
                private void onFailed() {
                    data.setUN_STATUS(1);
                    onDeleteFailed(data, index);
                }

                @Override
                public boolean isCancel() {
                    return isFinishing();
                }

                @Override
                public void onError(ApiResult error) {
                    onFailed();
                    // Each error path restores the row first, then shows the server message
                    // followed by a fixed suffix.
                    MessageHelper.showToast(ApiResult.formatError(error) + "\uff0c\u5220\u9664\u5931\u8d25");
                }

                @Override
                public void onFailed(RequestError error) {
                    onFailed();
                    MessageHelper.showToast(RequestError.messageOf(error) + "\uff0c\u5220\u9664\u5931\u8d25");
                }
            });
        }

        /**
         * Builds the empty-state label, list, adapter and location requester. Tapping the empty
         * state and pulling the list both start the same foreground web load.
         */
        private void initView() {
            mBaseNoRecordView = new BaseNoRecordView(getView());
            TextView mTextView = (TextView) mBaseNoRecordView.getView();
            mTextView.setText("\u6dfb\u52a0\u5e38\u7528\u5730\u70b9\uff0c\u4f7f\u7528\u5bfc\u822a\u66f4\u4fbf\u6377");
            // Zero resource ids remove any compound drawables from the label.
            mTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mTextView.setTextColor(NaviOftenFragment.this.getResources().getColor(R.color.common_custom_dark));
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            mBaseNoRecordView.setOnNoRecordClickListener(new BaseNoRecordView.OnNoRecordClickListener() {
                @Override
                public void onClick() {
                    loadWebData(false);
                }
            });

            mOftenArrayList = new ArrayList<>();

            mOftenListView = (PullToRefreshListView) findViewById(R.id.lv_often);

            mOftenListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

                @Override
                public void onRefresh(ListView listView) {
                    loadWebData(false);
                }
            });

            mUserNaviOftenAdapter = new FragmentView.UserNaviOftenAdapter(getContext(), mOftenArrayList);
            mOftenListView.setAdapter(mUserNaviOftenAdapter);

            /*
             * 获取当前位置
             */
            mNaviLocation = new NaviLocationRequester(getContext());
            mNaviLocation.setOnLocationResultListener(new LocationRequester.LocationResultListener() {

                @Override
                public void onLocationChanged(USER_NAVI_POINT po) {
                    if (isFinishing()) {
                        return;
                    }

                    // Null fixes are ignored, so requesting continues. The first real fix becomes
                    // the start point and redraws the rows, and clearing mNaviLocation stops later
                    // onStart calls from requesting again.
                    if (po != null) {
                        mUserNaviOftenAdapter.setStartPoint(po);
                        mNaviLocation = null;
                    }
                }
            });
        }

        /**
         * Reads the stored entries on a background task and replaces the list contents when it
         * completes.
         */
        private void loadLocalData() {
            new ResultTask<List<USER_NAVI>>() {

                @Override
                protected List<USER_NAVI> doInBackground() {
                    return UserNaviOperation.getNavisWithTypeOftenPre();
                }

                @Override
                protected void onPostExecute(List<USER_NAVI> data) {
                    // Before the list is replaced, a stored entry whose UN_ID matches a current
                    // row takes that row's route states and plan time. For example, a row with
                    // UN_ID 12 and plan time 900 keeps 900 after the reload. Plan distance is not
                    // copied, and nothing is merged when either list is empty.
                    if (data != null && !data.isEmpty() && !mOftenArrayList.isEmpty()) {
                        for (USER_NAVI d : data) {
                            for (USER_NAVI old : mOftenArrayList) {
                                if (old.getUN_ID() == d.getUN_ID()) {
                                    d.setNaviRouteStates(old.getNaviRouteStates());
                                    d.setPlanTime(old.getPlanTime());
                                    break;
                                }
                            }
                        }
                    }

                    // A null result just empties the list and shows the empty state.
                    setData(data);
                }
            }.execute();
        }

        /**
         * isBackground suppresses the toasts, the refresh spinner, the empty-state update and the
         * parent refresh, but a successful fetch still reloads local data.
         */
        private void loadWebData(final boolean isBackground) {
            new UserNaviTask(UserHelper.getUserId()).start(new TaskResultDispatcher() {

                @Override
                public boolean isCancel() {
                    return isFinishing();
                }

                @Override
                public void onError(ApiResult error) {
                    if (!isBackground) {
                        MessageHelper.showToast(ApiResult.formatError(error));
                    }
                }

                @Override
                public void onFailed(RequestError error) {
                    if (!isBackground) {
                        MessageHelper.showToast(RequestError.messageOf(error));
                    }
                }

                // Only foreground loads end the spinner and recompute the empty state from the
                // list size.
                @Override
                public void onPostExecute() {
                    if (!isBackground) {
                        mOftenListView.onRefreshComplete();
                        refreshView();
                    }
                }

                @Override
                public void onPreExecute() {
                    // Hides the empty state while the spinner runs; onPostExecute decides it again
                    // once the request ends.
                    if (!isBackground) {
                        mBaseNoRecordView.hide();
                        mOftenListView.onRefreshStart();
                    }
                }

                @Override
                public void onSucceed(Object result) {
                    // Clears the cached route data of the first type-4 row only. It then asks the
                    // parent to refresh; the parent must be a UserNaviMainFragment, or the cast
                    // throws.
                    if (!isBackground) {
                        for (USER_NAVI un : mOftenArrayList) {
                            if (un.getUN_TYPE() == 4) {
                                un.setNaviRouteStates(null);
                                un.setPlanTime(0);
                                un.setPlanDistance(0);
                                mUserNaviOftenAdapter.notifyDataSetChanged();
                                break;
                            }
                        }

                        UserNaviMainFragment naviMainFragment =
                                (UserNaviMainFragment) NaviOftenFragment.this.getParentFragment();
                        naviMainFragment.onRefresh();
                    }

                    // The response object is not read. The list is rebuilt from the local store,
                    // keeping in-memory route data by UN_ID.
                    loadLocalData();
                }
            });
        }

        /**
         * Used after changes that can alter the row count, so the empty-state label follows the
         * list size.
         */
        private void onDataSetChanged() {
            FragmentView.this.mUserNaviOftenAdapter.notifyDataSetChanged();
            refreshView();
        }

        private void onDeleteFailed(USER_NAVI data, int index) {
            // Reinserts at the old index while it is still within 0..size, otherwise appends. For
            // example, a row deleted from index 4 goes back to index 4 when the list has 4 or more
            // rows, and to the end when other deletions left only 2.
            if (mOftenArrayList.size() >= index) {
                mOftenArrayList.add(index, data);
            } else {
                mOftenArrayList.add(data);
            }
            onDataSetChanged();
        }

        /**
         * Only the first type-4 row receives the route states and plan time; the adapter is
         * notified even when no row matched.
         */
        private void onPreDataChanged(USER_NAVI userNavi) {
            for (USER_NAVI un : mOftenArrayList) {
                if (un.getUN_TYPE() == 4) {
                    un.setNaviRouteStates(userNavi.getNaviRouteStates());
                    un.setPlanTime(userNavi.getPlanTime());
                    break;
                }
            }
            mUserNaviOftenAdapter.notifyDataSetChanged();
        }

        /**
         * UN_AUTO tells which optimistic change failed. addUserNavi sets it true, so a true value
         * removes the unsent row; cancelNavi sets it false, so a false value is restored to true.
         */
        private void onUpdateFailed(USER_NAVI data) {
            if (data.getUN_AUTO()) {
                mOftenArrayList.remove(data);
                onDataSetChanged();
            } else {
                data.setUN_AUTO(true);
                mUserNaviOftenAdapter.notifyDataSetChanged();
            }
        }

        private void refreshView() {
            if (mOftenArrayList.isEmpty()) {
                mBaseNoRecordView.show();
            } else {
                mBaseNoRecordView.hide();
            }
        }

        /**
         * Clears and refills the existing list instead of replacing the field, since the adapter
         * was built over that list object.
         */
        private void setData(List<USER_NAVI> data) {
            mOftenArrayList.clear();
            if (data != null) {
                mOftenArrayList.addAll(data);
            }

            onDataSetChanged();

            USER_NAVI planNavi = null;
            for (USER_NAVI un : mOftenArrayList) {
                if (un.getUN_TYPE() == 4) {
                    if (un.getNaviRouteStates() == null) {
                        planNavi = un;
                    }
                    break;
                }
            }

            if (planNavi != null) {
                NaviOftenFragment.this.getParentFragment();
            }
        }

        /**
         * Uploads the entry with AddOrUpdUserNaviTask. No success callback is overridden here, and
         * each error path undoes the change through onUpdateFailed before the toast.
         */
        private void updateWebData(final USER_NAVI data) {
            new AddOrUpdUserNaviTask(data).start(new NoOpTaskListener() {
                private void onFailed() {
                    onUpdateFailed(data);
                }

                @Override
                public boolean isCancel() {
                    return isFinishing();
                }

                @Override
                public void onError(ApiResult error) {
                    onFailed();
                    MessageHelper.showToast(ApiResult.formatError(error));
                }

                @Override
                public void onFailed(RequestError error) {
                    onFailed();
                    MessageHelper.showToast(RequestError.messageOf(error));
                }
            });
        }

        /**
         * New entries go to the top with UN_AUTO set, the flag onUpdateFailed uses to remove them
         * again if the upload fails.
         */
        public void addUserNavi(USER_NAVI userNavi) {
            userNavi.setUN_AUTO(true);
            mOftenArrayList.add(0, userNavi);
            onDataSetChanged();

            updateWebData(userNavi);
        }

        @Override
        protected void onStart() {
            super.onStart();

            // Requests a location on each start until a fix has arrived; afterwards mNaviLocation
            // is null and this does nothing.
            if (mNaviLocation != null) {
                mNaviLocation.requestLocation();
            }
        }

        @Override
        protected void onStop() {
            super.onStop();

            if (mNaviLocation != null) {
                mNaviLocation.stopRequestLocation();
            }
        }

        /**
         * All rows share one start point; setting it redraws them, so distances and the nearby
         * check can use it.
         */
        private class UserNaviOftenAdapter extends BaseCommonAdapter<USER_NAVI> {
            /**
             * Null until the first location fix; until then, rows skip the distance calculation.
             */
            private USER_NAVI_POINT mStartPoint;

            UserNaviOftenAdapter(Context context, List<USER_NAVI> data) {
                super(context, data);
            }

            @Override
            public BaseCommonItemView findView() {
                return new FragmentView.UserNaviOftenAdapter.ListItemView();
            }

            void setStartPoint(USER_NAVI_POINT startPoint) {
                mStartPoint = startPoint;
                this.notifyDataSetChanged();
            }

            private class ListItemView extends BaseCommonItemView
                    implements View.OnClickListener, View.OnLongClickListener {
                private TextView mLocationTextView = null;
                private TextView mPresetTextView = null;
                private TextView mAddressTextView = null;
                private TextView mMilleageTextView = null;
                private View mRoadStateView = null;
                private CustomNaviRouteStateView mCustomNaviRouteStateView;
                private TextView mTimeTextView = null;

                ListItemView() {
                    super(2131296785);

                    initView();
                }

                private void initView() {
                    mLocationTextView = (TextView) findViewById(R.id.tv_location);
                    mPresetTextView = (TextView) findViewById(R.id.tv_preset);
                    mAddressTextView = (TextView) findViewById(R.id.tv_address);
                    mMilleageTextView = (TextView) findViewById(R.id.tv_milleage);
                    mRoadStateView = findViewById(R.id.road_status);
                    mTimeTextView = (TextView) findViewById(R.id.tv_time);

                    mCustomNaviRouteStateView = (CustomNaviRouteStateView) findViewById(R.id.crsv_navi_state);

                    (getView()).setOnClickListener(this);
                    (getView()).setOnLongClickListener(this);
                }

                @Override
                public void onClick(View v) {
                    // A tap on the row opens the map-line screen for this row's entry.
                    if (v == (getView())) {
                        UserNaviMapLineFragment.start(UserNaviOftenAdapter.this.getContext(), getData());
                    }
                }

                @Override
                public boolean onLongClick(View v) {
                    if (v == (getView())) {
                        final USER_NAVI data = getData();

                        // An active type-4 entry is offered cancellation, which keeps the row.
                        // Every other row is offered deletion.
                        if (data.getUN_TYPE() == 4 && data.getUN_AUTO()) {
                            MessageHelper.showCallbackDialog(UserNaviOftenAdapter.this.getContext(), "\u63d0\u793a",
                                    "\u662f\u5426\u53d6\u6d88\u8be5\u9884\u8bbe\u5bfc\u822a\u72b6\u6001\uff1f", "\u662f", "\u5426", new MessageHelper.ButtonCallback() {
                                        @Override
                                        public void onCallback(int button) {
                                            // Only button 1 acts; any other button leaves the
                                            // entry unchanged.
                                            if (button == 1) {
                                                cancelNavi(data);
                                            }
                                        }
                                    });
                        } else {
                            // The position is captured now, before the dialog, so a failed delete
                            // can reinsert the row where it was.
                            final int index = getIndex();

                            MessageHelper.showCallbackDialog(UserNaviOftenAdapter.this.getContext(), "\u63d0\u793a",
                                    "\u662f\u5426\u5220\u9664\u8be5\u5bfc\u822a\u8def\u7ebf\uff1f", "\u662f", "\u5426", new MessageHelper.ButtonCallback() {
                                        @Override
                                        public void onCallback(int button) {
                                            if (button == 1) {
                                                deleteNavi(data, index);
                                            }
                                        }
                                    });
                        }
                        // Returning true consumes the long press, so Android does not also deliver
                        // a click that would open the map.
                        return true;
                    }

                    return false;
                }

                @Override
                public void setData(USER_NAVI data, int position) {
                    final USER_NAVI_POINT endPoint = data.getEndPoint();

                    // Type-4 rows show the preset label, with wording chosen by UN_AUTO, and a
                    // road-state area. That area shows fixed text when the end point is near the
                    // start point, otherwise the planned time and route states when known, and is
                    // hidden otherwise.
                    if (data.getUN_TYPE() == 4) {
                        mPresetTextView.setVisibility(View.VISIBLE);
                        mPresetTextView.setText(data.getUN_AUTO() ? "\uff08\u9884\u8bbe\u5bfc\u822a\uff09" : "\uff08\u4e0a\u6b21\u9884\u8bbe\uff09");

                        if (endPoint != null && endPoint.isNearPoint(mStartPoint)) {
                            mRoadStateView.setVisibility(View.VISIBLE);
                            mTimeTextView.setText("\u5728\u9644\u8fd1");

                            mCustomNaviRouteStateView.setUserNaviRouteStates(null);
                        } else if (data.getNaviRouteStates() != null) {
                            mRoadStateView.setVisibility(View.VISIBLE);
                            mTimeTextView.setText(USER_NAVI.formatShowTime(data.getPlanTime()));

                            mCustomNaviRouteStateView.setUserNaviRouteStates(data.getNaviRouteStates());
                        } else {
                            mRoadStateView.setVisibility(View.GONE);
                        }
                    } else {
                        mPresetTextView.setVisibility(View.GONE);
                        mRoadStateView.setVisibility(View.GONE);
                    }

                    // getSubName receives 7 for type-4 rows and 12 for all others.
                    mLocationTextView.setText(data.getSubName(data.getUN_TYPE() == 4 ? 7 : 12));


                    if (endPoint == null) {
                        mAddressTextView.setText(null);
                        mMilleageTextView.setText(null);
                    } else {
                        mAddressTextView.setText(endPoint.getUNP_ADDRESS());

                        // A distance of -1 means not yet computed. Once a start point is known,
                        // the distance is measured once as a straight line and stored on the end
                        // point, so later binds reuse it.
                        if (endPoint.getDistance() == -1 && mStartPoint != null) {
                            LatLng start = new LatLng(mStartPoint.getUNP_LAT(), mStartPoint.getUNP_LNG());
                            LatLng end = new LatLng(endPoint.getUNP_LAT(), endPoint.getUNP_LNG());
                            endPoint.setDistance(AMapUtils.calculateLineDistance(end, start));
                        }

                        // Still -1 when no fix has arrived, so the mileage is left blank.
                        // Otherwise the metres are truncated before formatting, so 1234.7 is
                        // passed as 1234.
                        if (endPoint.getDistance() == -1) {
                            mMilleageTextView.setText(null);
                        } else {
                            mMilleageTextView.setText(USER_NAVI.formatDistance((int) endPoint.getDistance()));
                        }
                    }
                }
            }
        }
    }
}
