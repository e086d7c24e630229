/*
 * Shows the user's saved navigation destinations in a pull-to-refresh list, loading them from
 * UserNaviDao and refreshing them through web requests. The outer fragment passes its public calls
 * to the inner FragmentView, which owns the list that the adapter draws. A local load replaces the
 * whole list. Adding, cancelling and deleting instead edit the list at once and then send a
 * request whose failure callback undoes the edit. A one-shot location request supplies the start
 * point that rows use for distances and the nearby check, and entries with UN_TYPE 4 are preset
 * trips that get extra labels and route state.
 */
package com.prirevan.gooddriver.ui.activity.navi.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.b.UserSession;
import com.prirevan.gooddriver.f.e.UserNaviDao;
import com.prirevan.gooddriver.g.a.AsyncLoadTask;
import com.prirevan.gooddriver.g.d.a.WebBaseCallback;
import com.prirevan.gooddriver.g.d.a.WebCallback;
import com.prirevan.gooddriver.g.d.a.WebException;
import com.prirevan.gooddriver.g.d.a.WebFailure;
import com.prirevan.gooddriver.g.d.DeleteUserNaviRequest;
import com.prirevan.gooddriver.g.d.UpdateUserNaviRequest;
import com.prirevan.gooddriver.g.d.UserNaviListRequest;
import com.prirevan.gooddriver.h.ActivityUtil;
import com.prirevan.gooddriver.h.MessageUtil;
import com.prirevan.gooddriver.model.bean.USER_NAVI;
import com.prirevan.gooddriver.model.bean.USER_NAVI_POINT;
import com.prirevan.gooddriver.navi.route.LocationRequester;
import com.prirevan.gooddriver.navi.route.NaviLocationRequester;
import com.prirevan.gooddriver.ui.activity.navi.UserNaviMainActivity;
import com.prirevan.gooddriver.ui.activity.navi.UserNaviMapLineActivity;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.custom.CustomNaviRouteStateView;
import com.prirevan.gooddriver.ui.custom.PullToRefreshListView;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.fragment.StatFragment;
import com.prirevan.gooddriver.ui.view.BaseNoRecordView;

import java.util.ArrayList;
import java.util.List;

/**
 * Each public method fetches the FragmentView through getCommonFragmentView and does nothing when
 * it is null, so a call that arrives before the view is created or after it is torn down is
 * ignored.
 */
public class UserNaviOftenFragment extends StatFragment {

    public static UserNaviOftenFragment newInstance() {
        UserNaviOftenFragment fragment = new UserNaviOftenFragment();
        return fragment;
    }

    /**
     * Adds the entry at the top of the list and saves it through the web; see
     * FragmentView.addUserNavi.
     */
    public void addUserNavi(USER_NAVI userNavi) {
        FragmentView fragmentView = (FragmentView) getCommonFragmentView();
        if (fragmentView != null)
            fragmentView.addUserNavi(userNavi);
    }

    /**
     * Building the FragmentView also sets up its views and starts the first local load, so data
     * begins loading as soon as the view is created.
     */
    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Rebuilds the list from the local DAO while keeping route state already computed for matching
     * entries.
     */
    public void onLocalDataChanged() {
        FragmentView fragmentView = (FragmentView) getCommonFragmentView();
        if (fragmentView != null)
            fragmentView.loadLocalData();
    }

    /**
     * Copies route states and plan time from the given entry onto the first preset (type 4) entry
     * in the list.
     */
    public void onPreDataChanged(USER_NAVI userNavi) {
        FragmentView fragmentView = (FragmentView) getCommonFragmentView();
        if (fragmentView != null)
            fragmentView.onPreDataChanged(userNavi);
    }

    /**
     * mOftenArrayList is created once in initView and is the same list object the adapter wraps,
     * so every in-place edit followed by notifyDataSetChanged redraws the rows without handing the
     * adapter a new list.
     */
    private class FragmentView extends CommonFragment.CommonFragmentView {

        private BaseNoRecordView mBaseNoRecordView = null;
        private LocationRequester mNaviLocation = null;

        private PullToRefreshListView mOftenListView;
        private UserNaviOftenAdapter mUserNaviOftenAdapter;
        private List<USER_NAVI> mOftenArrayList;

        private FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.fragment_user_navi_often);

            // initView must run before loadLocalData, because the async result is merged into
            // mOftenArrayList and pushed through the adapter, and both are created in initView.
            initView();
            loadLocalData();
        }

        /**
         * 取消当前预设出行
         */
        private void cancelNavi(USER_NAVI userNavi) {
            // Clears the flag before the request is sent; if the request fails, onUpdateFailed
            // finds UN_AUTO false and sets it back to true.
            userNavi.setUN_AUTO(false);
            mUserNaviOftenAdapter.notifyDataSetChanged();
            updateWebData(userNavi);
        }

        /**
         * The entry leaves the list before the server answers; index is the row position taken at
         * long-press time, so a failed delete can put the entry back in the same place.
         */
        private void deleteNavi(final USER_NAVI userNavi, final int index) {
            mOftenArrayList.remove(userNavi);
            onDataSetChanged();

            deleteWebData(userNavi, index);
        }

        private void deleteWebData(final USER_NAVI userNavi, final int index) {
            // The entry is marked with status 0 while the request runs, and the failure path below
            // sets it back to 1 before reinserting it.
            userNavi.setUN_STATUS(0);
            new DeleteUserNaviRequest(userNavi).start(new WebBaseCallback() {
                private void onFailed() {
                    userNavi.setUN_STATUS(1);
                    onDeleteFailed(userNavi, index);
                }

                @Override
                public boolean isCancel() {
                    // Reports whether the fragment view is finishing, so the request can tell that
                    // its callbacks no longer have a live screen to update.
                    return isFinishing();
                }

                @Override
                public void onError(WebException e) {
                    onFailed();

                    MessageUtil.show(WebException.getMessage(e) + "，删除失败");
                }

                @Override
                public void onFailed(WebFailure e) {
                    onFailed();

                    MessageUtil.show(WebFailure.getMessage(e) + "，删除失败");
                }
            });
        }

        private void initView() {
            // The empty-state view is restyled as a hint with no drawable, and tapping it starts a
            // visible web reload, just like pulling the list.
            mBaseNoRecordView = new BaseNoRecordView(getView());
            final TextView mTextView = (TextView) mBaseNoRecordView.getView();
            mTextView.setText("添加常用地点，使用导航更便捷");
            mTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mTextView.setTextColor(UserNaviOftenFragment.this.getResources()
                    .getColor(R.color.common_custom_dark));
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            mBaseNoRecordView.setOnNoRecordClickListener(new BaseNoRecordView.OnNoRecordClickListener() {
                @Override
                public void onClick() {
                    loadWebData(false);
                }
            });
            // Created before the adapter below, which wraps this same instance.
            mOftenArrayList = new ArrayList<>();

            mOftenListView = (PullToRefreshListView) findViewById(R.id.user_navi_lv);
            mOftenListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
                @Override
                public void onRefresh(ListView listView) {
                    loadWebData(false);
                }
            });

            mUserNaviOftenAdapter = new UserNaviOftenAdapter(getContext(), mOftenArrayList);
            mOftenListView.setAdapter(mUserNaviOftenAdapter);
            // 定位成功一次后即不再请求定位
            mNaviLocation = new NaviLocationRequester(getContext());
            mNaviLocation.setOnLocationResultListener(new LocationRequester.LocationResultListener() {
                @Override
                public void onLocationChanged(USER_NAVI_POINT userNaviPoint) {
                    // Null fixes are ignored and the requester is kept, so the next onStart asks
                    // for a location again; after the first real fix the field is nulled and
                    // onStart stops requesting.
                    if (isFinishing() || userNaviPoint == null) return;

                    mUserNaviOftenAdapter.setStartPoint(userNaviPoint);
                    mNaviLocation = null;
                }
            });
        }

        /**
         * The DAO query runs in doInBackground and the merge and setData run in onPostExecute, so
         * mOftenArrayList is only touched on the UI side.
         */
        private void loadLocalData() {
            new AsyncLoadTask<List<USER_NAVI>>() {
                @Override
                protected List<USER_NAVI> doInBackground() {
                    return UserNaviDao.queryAll();
                }

                @Override
                protected void onPostExecute(List<USER_NAVI> result) {
                    // Route states and plan time live only on the in-memory entries, so they are
                    // copied onto freshly loaded records with the same UN_ID; for example, an old
                    // entry with id 7 and plan time 900 gives the new id 7 record plan time 900.
                    // On the first load the list is empty and the merge is skipped.
                    if (result != null && !result.isEmpty() && !mOftenArrayList.isEmpty()) {
                        for (USER_NAVI userNavi : result) {
                            for (USER_NAVI oldNavi : mOftenArrayList) {
                                if (oldNavi.getUN_ID() == userNavi.getUN_ID()) {
                                    userNavi.setNaviRouteStates(oldNavi.getNaviRouteStates());
                                    userNavi.setPlanTime(oldNavi.getPlanTime());
                                    break;
                                }
                            }
                        }
                    }

                    setData(result);
                }
            }.execute();
        }

        /**
         * When background is false the call shows the refresh spinner, hides the empty view, shows
         * error messages, resets the preset entry and calls the host's onRefresh; when true it
         * only reloads local data on success.
         */
        private void loadWebData(final boolean background) {
            new UserNaviListRequest(UserSession.getUserId()).start(new WebCallback() {
                @Override
                public void onPreExecute() {
                    if (!background) {
                        mBaseNoRecordView.hide();
                        mOftenListView.onRefreshStart();
                    }
                }

                @Override
                public void onPostExecute() {
                    if (!background) {
                        mOftenListView.onRefreshComplete();
                        refreshView();
                    }
                }

                @Override
                public void onSucceed(Object result) {
                    if (!background) {
                        // Only the first type-4 entry is reset; clearing its route states makes
                        // the setData that follows find null and send it to the activity's addCal
                        // to be worked out again.
                        for (USER_NAVI userNavi : mOftenArrayList) {
                            if (userNavi.getUN_TYPE() != 4) continue;
                            userNavi.setNaviRouteStates(null);
                            userNavi.setPlanTime(0);
                            userNavi.setPlanDistance(0);
                            mUserNaviOftenAdapter.notifyDataSetChanged();
                            break;
                        }

                        // The cast assumes the host activity is UserNaviMainActivity.
                        UserNaviMainActivity activity = (UserNaviMainActivity) UserNaviOftenFragment.this.getActivity();
                        activity.onRefresh();
                    }
                    // The response object is not read here; the list is always rebuilt from
                    // UserNaviDao through loadLocalData.
                    loadLocalData();
                }

                @Override
                public boolean isCancel() {
                    return isFinishing();
                }

                @Override
                public void onError(WebException e) {
                    if (!background)
                        MessageUtil.show(WebException.getMessage(e));
                }

                @Override
                public void onFailed(WebFailure e) {
                    if (!background)
                        MessageUtil.show(WebFailure.getMessage(e));
                }
            });
        }

        /**
         * Every structural change to the list goes through here, so the empty-state view stays in
         * step with the list size.
         */
        private void onDataSetChanged() {
            mUserNaviOftenAdapter.notifyDataSetChanged();
            refreshView();
        }

        private void onDeleteFailed(USER_NAVI userNavi, int index) {
            // A size of at least index lets add(index) succeed, and index equal to size appends.
            // For example, if one of four rows was deleted at index 2, the list now has 3 rows and
            // the entry returns at 2. If other rows have gone since then so that size is below
            // index, the entry is appended instead.
            if (mOftenArrayList.size() >= index) {
                mOftenArrayList.add(index, userNavi);
            } else {
                mOftenArrayList.add(userNavi);
            }

            onDataSetChanged();
        }

        private void onPreDataChanged(USER_NAVI userNavi) {
            // Only the first preset entry is updated, which matches the single preset that setData
            // looks for.
            for (USER_NAVI oldNavi : mOftenArrayList) {
                if (oldNavi.getUN_TYPE() == 4) {
                    oldNavi.setNaviRouteStates(userNavi.getNaviRouteStates());
                    oldNavi.setPlanTime(userNavi.getPlanTime());
                    break;
                }
            }
            mUserNaviOftenAdapter.notifyDataSetChanged();
        }

        /**
         * Serves both callers of updateWebData. If UN_AUTO is true, the failed call came from
         * addUserNavi and the newly inserted entry is removed. If it is false, the call came from
         * cancelNavi and the preset flag is turned back on.
         */
        private void onUpdateFailed(USER_NAVI userNavi) {
            if (userNavi.getUN_AUTO()) {
                mOftenArrayList.remove(userNavi);
                onDataSetChanged();
            } else {
                userNavi.setUN_AUTO(true);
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

        private void setData(List<USER_NAVI> list) {
            // The list is cleared in place rather than replaced, because the adapter holds this
            // same instance; a null list leaves it empty and shows the empty view.
            mOftenArrayList.clear();
            if (list != null)
                mOftenArrayList.addAll(list);

            onDataSetChanged();

            // 查找预设行程
            USER_NAVI findUserNavi = null;
            // Finds the first type-4 entry and stops there. It is passed on only when it has no
            // route states; if it already has them, findUserNavi stays null and nothing is sent.
            for (USER_NAVI userNavi : mOftenArrayList) {
                if (userNavi.getUN_TYPE() != 4) continue;

                if (userNavi.getNaviRouteStates() == null) {
                    findUserNavi = userNavi;
                }
                break;
            }

            if (findUserNavi == null) return;

            FragmentActivity activity = UserNaviOftenFragment.this.getActivity();
            // getActivity returns null once the fragment is detached, for example when a late
            // async load finishes, so addCal is skipped in that case.
            if (activity == null) return;
            ((UserNaviMainActivity) activity).addCal(findUserNavi);
        }

        /**
         * 更新预设出行的条目
         */
        private void updateWebData(final USER_NAVI userNavi) {
            // Sends the entry's current state; the failure callback relies on the UN_AUTO value
            // set by the caller to choose between removing the entry and restoring its flag.
            new UpdateUserNaviRequest(userNavi).start(new WebBaseCallback() {
                private void onFailed() {
                    onUpdateFailed(userNavi);
                }

                @Override
                public boolean isCancel() {
                    return isFinishing();
                }

                @Override
                public void onError(WebException e) {
                    onFailed();

                    MessageUtil.show(WebException.getMessage(e));
                }

                @Override
                public void onFailed(WebFailure e) {
                    onFailed();

                    MessageUtil.show(WebFailure.getMessage(e));
                }
            });
        }

        public void addUserNavi(USER_NAVI userNavi) {
            // Setting UN_AUTO to true before the request means a failed save takes the removal
            // branch of onUpdateFailed.
            userNavi.setUN_AUTO(true);
            mOftenArrayList.add(0, userNavi);
            onDataSetChanged();

            updateWebData(userNavi);
        }

        @Override
        protected void onStart() {
            super.onStart();
            // mNaviLocation is null once a fix has arrived, so location is only requested until
            // the first success.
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
         * mStartPoint stays null until the first location fix; until then rows show no distance
         * unless one was already stored on the point.
         */
        private class UserNaviOftenAdapter extends BaseCommonAdapter<USER_NAVI> {

            private USER_NAVI_POINT mStartPoint;

            public UserNaviOftenAdapter(Context context, List<USER_NAVI> list) {
                super(context, list);
            }

            @Override
            public BaseCommonItemView findView() {
                return new ListItemView();
            }

            public void setStartPoint(USER_NAVI_POINT userNaviPoint) {
                // Rebinds every row so each row can work out its distance and nearby state from
                // the new start point.
                this.mStartPoint = userNaviPoint;
                notifyDataSetChanged();
            }

            /**
             * item holds the row's current data so the click and long-press handlers act on
             * whatever entry was bound last.
             */
            private class ListItemView extends BaseCommonItemView implements View.OnClickListener, View.OnLongClickListener {

                private USER_NAVI item;
                private TextView mLocationTextView = null;
                private TextView mPresetTextView = null;
                private TextView mAddressTextView = null;
                private TextView mMilleageTextView = null;
                private View mRoadStateView = null;
                private TextView mTimeTextView = null;
                private CustomNaviRouteStateView mCustomNaviRouteStateView;

                public ListItemView() {
                    super(R.layout.item_user_navi_often_location);

                    initView();
                }

                private void initView() {
                    mLocationTextView = (TextView) findViewById(R.id.item_user_navi_often_location_tv);
                    mPresetTextView = (TextView) findViewById(R.id.item_user_navi_often_location_preset_tv);
                    mAddressTextView = (TextView) findViewById(R.id.item_user_navi_often_address_tv);
                    mMilleageTextView = (TextView) findViewById(R.id.item_user_navi_often_mileage_tv);
                    mRoadStateView = findViewById(R.id.item_user_navi_road_state_ll);
                    mTimeTextView = (TextView) findViewById(R.id.item_user_navi_road_state_time_tv);
                    mCustomNaviRouteStateView = (CustomNaviRouteStateView) findViewById(R.id.user_navi_road_state_cnrs);
                    getView().setOnClickListener(this);
                    getView().setOnLongClickListener(this);
                }

                @Override
                public void onClick(View v) {
                    if (v == getView()) {
                        Intent intent = new Intent(UserNaviOftenAdapter.this.getContext(), UserNaviMapLineActivity.class);
                        // The whole USER_NAVI is passed as an extra keyed by its class name, for
                        // the map line screen to read back.
                        intent.putExtra(USER_NAVI.class.getName(), item);
                        ActivityUtil.start(UserNaviOftenAdapter.this.getContext(), intent);
                    }
                }

                @Override
                public boolean onLongClick(View v) {
                    if (v == getView()) {
                        final USER_NAVI item = this.item;
                        // An active preset offers to cancel its preset state, while any other
                        // entry, including a preset that is no longer active, offers to delete the
                        // route; in both dialogs only which == 1 acts.
                        if (item.getUN_TYPE() == 4 && item.getUN_AUTO()) {
                            MessageUtil.confirm(UserNaviOftenAdapter.this.getContext(), "提示", "是否取消该预设导航状态？", "是", "否", new MessageUtil.ConfirmCallback() {
                                @Override
                                public void onCallback(int which) {
                                    switch (which) {
                                        case 1:
                                            cancelNavi(item);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            });
                        } else {
                            // The position is read before the dialog opens, so deleteNavi and a
                            // possible rollback use the row's place at the moment of the long
                            // press.
                            final int index = UserNaviOftenAdapter.this.indexOf(item);
                            MessageUtil.confirm(UserNaviOftenAdapter.this.getContext(), "提示", "是否删除该导航路线？", "是", "否", new MessageUtil.ConfirmCallback() {
                                @Override
                                public void onCallback(int which) {
                                    switch (which) {
                                        case 1:
                                            deleteNavi(item, index);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            });
                        }

                        return true;
                    }
                    return false;
                }

                @Override
                public void setData(USER_NAVI data) {
                    this.item = data;
                    final USER_NAVI userNavi = data;

                    USER_NAVI_POINT userNaviPoint = userNavi.getEndPoint();

                    if (data.getUN_TYPE() == 4) {
                        mPresetTextView.setVisibility(View.VISIBLE);
                        if (data.getUN_AUTO()) {
                            mPresetTextView.setText("（预设导航）");
                        } else {
                            mPresetTextView.setText("（上次预设）");
                        }

                        // When the destination counts as near the current start point, the row
                        // shows "在附近" and clears the route drawing instead of showing the plan
                        // time.
                        if (userNaviPoint != null && userNaviPoint.isNearPoint(mStartPoint)) {
                            mRoadStateView.setVisibility(View.VISIBLE);
                            mTimeTextView.setText("在附近");
                            mCustomNaviRouteStateView.setUserNaviRouteStates(null);
                        } else {
                            if (data.getNaviRouteStates() != null) {
                                mRoadStateView.setVisibility(View.VISIBLE);
                                mTimeTextView.setText(USER_NAVI.formatShowTime(data.getPlanTime()));
                                mCustomNaviRouteStateView.setUserNaviRouteStates(data.getNaviRouteStates());
                            } else {
                                mRoadStateView.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        mPresetTextView.setVisibility(View.GONE);
                        mRoadStateView.setVisibility(View.GONE);
                    }

                    if (data.getUN_TYPE() == 4) {
                        mLocationTextView.setText(userNavi.getSubName(7));
                    } else {
                        mLocationTextView.setText(userNavi.getSubName(12));
                    }

                    // Shows the end point's name, or UN_NAME when the entry has no end point.
                    mLocationTextView.setText(userNaviPoint == null ? userNavi.getUN_NAME() : userNaviPoint.getUNP_NAME());
                    if (null == userNaviPoint) {
                        mAddressTextView.setText(null);
                        mMilleageTextView.setText(null);
                    } else {
                        mAddressTextView.setText(userNaviPoint.getUNP_ADDRESS());
                        // A distance of -1 means not yet computed. Once a start point exists, the
                        // straight-line distance from AMapUtils (in meters) is stored on the point
                        // itself, so later rebinds reuse it and skip the calculation.
                        if (userNaviPoint.getDistance() == -1 && mStartPoint != null) {
                            LatLng startLatLng = new LatLng(mStartPoint.getUNP_LAT(), mStartPoint.getUNP_LNG());
                            LatLng endLatLng = new LatLng(userNaviPoint.getUNP_LAT(), userNaviPoint.getUNP_LNG());
                            userNaviPoint.setDistance(AMapUtils.calculateLineDistance(endLatLng, startLatLng));
                        }

                        if (userNaviPoint.getDistance() == -1) {
                            mMilleageTextView.setText(null);
                        } else {
                            // The float distance is cut down to whole meters before formatting, so
                            // 1234.7 becomes 1234.
                            mMilleageTextView.setText(USER_NAVI.formatDistance((int) userNaviPoint.getDistance()));
                        }
                    }
                }
            }
        }
    }
}
