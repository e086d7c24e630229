/*
 * Shows the displayed vehicle's saved route-comparison favorites as a paged list, filled first
 * from local storage and then from the server. onCreate builds the views and the paging parameters
 * from the vehicle, then loadLocalData reads the cached favorites and calls loadWebData only when
 * nothing is cached. loadWebData sets the paging cursor from the list's last item, or 0 for a
 * fresh load, and passes the response to setData. setData replaces or appends rows in the one list
 * the adapter shares. Each row shows up to three routes and a note, and its button rebuilds
 * ROUTE_COMPARE objects to open the comparison screen.
 */
package com.prirevan.gooddriver.ui.activity.route;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.b.VehicleLookupUtils;
import com.prirevan.gooddriver.f.e.CompareFavoriteDao;
import com.prirevan.gooddriver.g.d.a.EmptyRequestCallback;
import com.prirevan.gooddriver.g.d.a.RequestFailureType;
import com.prirevan.gooddriver.g.d.a.ServerError;
import com.prirevan.gooddriver.g.d.CompareFavoritesRequest;
import com.prirevan.gooddriver.h.ScreenLauncher;
import com.prirevan.gooddriver.h.PromptUtils;
import com.prirevan.gooddriver.h.TextCheckUtils;
import com.prirevan.gooddriver.model.bean.ROUTE_COMPARE;
import com.prirevan.gooddriver.model.bean.ROUTE_COMPARE_FAVORITE;
import com.prirevan.gooddriver.model.bean.ROUTE_COMPARE_FAVORITE_DATA;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.ui.activity.base.BaseCommonTopActivity;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.custom.CustomListView;
import com.prirevan.gooddriver.ui.custom.CustomSwipeRefreshLayout;
import com.prirevan.gooddriver.ui.view.BaseNoRecordView;

import java.util.ArrayList;
import java.util.List;

public class RouteCompareFavoriteActivity extends BaseCommonTopActivity {
    /**
     * Empty-state view that refreshView shows whenever the list is empty; clicking it reloads from
     * the first page.
     */
    private BaseNoRecordView mBaseNoRecordView = null;

    private USER_VEHICLE mVehicle;

    private CustomSwipeRefreshLayout mSwipeRefreshLayout;
    private CustomListView mListView;
    /**
     * The same list instance is handed to the adapter, so setData changes it in place and then
     * notifies the adapter rather than swapping in a new list.
     */
    private List<ROUTE_COMPARE_FAVORITE> mRouteCompareFavorites;
    private FavoriteListAdapter mListAdapter;

    /**
     * Shared paging parameters: onCreate sets the user and vehicle ids once, and loadWebData
     * rewrites the last favorite id before every request.
     */
    private CompareFavoritesRequest.FavoritePageParams mParam = null;

    private void initView() {
        mBaseNoRecordView = new BaseNoRecordView(this);
        mBaseNoRecordView.hide();
        mBaseNoRecordView.setOnNoRecordClickListener(new BaseNoRecordView.OnNoRecordClickListener() {
            @Override
            public void onClick() {
                // Retrying from the empty view runs a visible first-page load that replaces the
                // list.
                loadWebData(true, false);
            }
        });

        mSwipeRefreshLayout = (CustomSwipeRefreshLayout) findViewById(R.id.route_compare_favorite_srl);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh also runs a first-page load (top = true), so the current rows
                // are cleared and replaced.
                loadWebData(true, false);
            }
        });

        mListView = (CustomListView) findViewById(R.id.route_compare_favorite_lv);
        mListView.setOnRefreshListener(new com.prirevan.gooddriver.ui.custom.OnRefreshListener() {
            @Override
            public void onRefresh(android.widget.AbsListView view) {
                // Load-more runs with top = false: it asks for the page after the last loaded
                // favorite and appends the result.
                loadWebData(false, false);
            }
        });

        // Assigned only here, so the adapter and every later setData call work on this one list.
        mRouteCompareFavorites = new ArrayList<>();
        mListAdapter = new FavoriteListAdapter(this, mRouteCompareFavorites);
        mListView.setAdapter(mListAdapter);
    }

    private void loadLocalData() {
        new com.prirevan.gooddriver.g.a.BaseAsyncTask<List<ROUTE_COMPARE_FAVORITE>>() {
            @Override
            protected List<ROUTE_COMPARE_FAVORITE> doInBackground() {
                // Runs off the main thread and reads the cached favorites for the vehicle id that
                // onCreate put into mParam.
                return CompareFavoriteDao.getFavorites(mParam.getVehicleId());
            }

            @Override
            protected void onPostExecute(List<ROUTE_COMPARE_FAVORITE> orders) {
                // Cached rows replace the list (top = true); a null result leaves it cleared and
                // shows the empty view.
                setData(orders, true);

                // The server is queried only when the cache has nothing for this vehicle;
                // otherwise the cached rows stay until the user refreshes.
                if (orders == null || orders.isEmpty()) {
                    loadWebData(true, false);
                }
            }
        }.execute();
    }

    /**
     * top selects a first-page load that replaces the list or a next-page load that appends to it;
     * background suppresses toasts, the empty view and the refresh indicators, and every caller
     * here passes false.
     */
    private void loadWebData(final boolean top, final boolean background) {
        // Cursor example: if the last loaded favorite has RCF_ID 57, a load-more sends 57 as the
        // last favorite id, while a refresh sends 0.
        if (top) {
            mParam.withLastFavoriteId(0);
        } else if (mRouteCompareFavorites.isEmpty()) {
            mParam.withLastFavoriteId(0);
        } else {
            mParam.withLastFavoriteId(mRouteCompareFavorites.get(mRouteCompareFavorites.size() - 1).getRCF_ID());
        }

        new CompareFavoritesRequest(mParam).start(new EmptyRequestCallback() {
            @Override
            public boolean isCancel() {
                // Reports the request as cancelled once the activity is finishing.
                return isFinishing();
            }

            @Override
            public void onError(ServerError error) {
                // Errors are toasted only for visible first-page loads; a failed load-more shows
                // nothing.
                if (!background && top) {
                    PromptUtils.showToast(ServerError.getDisplayText(error));
                }
            }

            @Override
            public void onFailed(RequestFailureType failed) {
                if (!background && top) {
                    PromptUtils.showToast(RequestFailureType.getMessageOf(failed));
                }
            }

            @Override
            public void onPostExecute() {
                // Clears the loading flag that onPreExecute set, updates the empty view, and stops
                // whichever indicator the matching gesture started.
                mListView.setLoading(false);
                if (!background) {
                    refreshView();
                    if (top) {
                        mSwipeRefreshLayout.onRefreshComplete();
                    } else {
                        mListView.onRefreshComplete();
                    }
                }
            }

            @Override
            public void onPreExecute() {
                // The empty view is hidden while fetching so it cannot overlap the refresh
                // indicator.
                mListView.setLoading(true);
                if (!background) {
                    mBaseNoRecordView.hide();
                    if (top) {
                        mSwipeRefreshLayout.onRefreshStart();
                    } else {
                        mListView.onRefreshStart();
                    }
                }
            }

            @Override
            public void onSucceed(Object result) {
                List<ROUTE_COMPARE_FAVORITE> orders = (List<ROUTE_COMPARE_FAVORITE>) result;
                // Replaces the list for a first-page load and appends otherwise.
                setData(orders, top);
                // Load-more stays enabled only while full pages arrive: if the page size were 20,
                // a page of 20 rows keeps it on, and a page of 13 turns it off.
                mListView.setRefreshEnable(orders.size() == mParam.pageSize());

                // A first page with no rows gets a toast saying there are no saved route
                // comparisons.
                if (!background && top && orders.isEmpty()) {
                    PromptUtils.showToast("没有收藏行程比较");
                }
            }
        });
    }

    private void refreshView() {
        if (mRouteCompareFavorites.isEmpty()) {
            mBaseNoRecordView.show();
        } else {
            mBaseNoRecordView.hide();
        }
    }

    /**
     * top clears the rows before adding; null orders add nothing; the adapter and the empty view
     * are always updated afterwards.
     */
    private void setData(List<ROUTE_COMPARE_FAVORITE> orders, boolean top) {
        if (top) {
            mRouteCompareFavorites.clear();
        }
        if (orders != null) {
            mRouteCompareFavorites.addAll(orders);
        }
        mListAdapter.notifyDataSetChanged();
        refreshView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_compare_favorite);
        setTopView("行程比较收藏夹");

        initView();

        // Must exist before loadLocalData runs, because the background query reads its vehicle id.
        mParam = new CompareFavoritesRequest.FavoritePageParams();

        // The shown vehicle supplies the user and vehicle ids for both the local lookup and the
        // server request.
        mVehicle = VehicleLookupUtils.getShownVehicle((Context) this);
        mParam.withUserId(mVehicle.getU_ID()).withVehicleId(mVehicle.getUV_ID());

        loadLocalData();
    }

    private class FavoriteListAdapter extends BaseCommonAdapter<ROUTE_COMPARE_FAVORITE> {
        public FavoriteListAdapter(Context context, List<ROUTE_COMPARE_FAVORITE> list) {
            super(context, list);
        }

        @Override
        public ListItemView findView() {
            return new ListItemView();
        }

        /**
         * Row holder with three fixed route slots, a note and a button; it keeps the bound
         * favorite so a click acts on the row's current item after the view is reused.
         */
        private class ListItemView extends BaseCommonAdapter<ROUTE_COMPARE_FAVORITE>.BaseCommonItemView
                implements View.OnClickListener {
            private RouteCompareView[] mRouteCompareViews = null;
            /**
             * Stays null until setData binds a favorite, and onClick ignores clicks until then.
             */
            private ROUTE_COMPARE_FAVORITE item;
            private Button mButton;
            private TextView mNoteTextView;

            ListItemView() {
                super(R.layout.item_route_compare_favorite);

                initView();
            }

            private void initView() {
                // Three slots match the three route blocks in the row layout; a favorite with more
                // routes shows only the first three, but the button passes all of them on.
                mRouteCompareViews = new RouteCompareView[3];
                for (int i = 0; i < mRouteCompareViews.length; i++) {
                    mRouteCompareViews[i] = new RouteCompareView(getView(), i);
                }

                mButton = (Button) findViewById(R.id.item_route_compare_favorite_bt);
                mButton.setOnClickListener(this);

                mNoteTextView = (TextView) findViewById(R.id.item_route_compare_favorite_note_tv);
            }

            @Override
            public void onClick(View v) {
                if (item == null) {
                    return;
                }

                if (v == mButton) {
                    // 查看行程比较
                    List<ROUTE_COMPARE_FAVORITE_DATA> favoriteDataList = item.getROUTE_COMPARE_FAVORITE_DATAs();
                    ArrayList<ROUTE_COMPARE> routeCompares = new ArrayList<>();
                    ROUTE_COMPARE routeCompare;
                    // Only the id, times and addresses are copied into each new ROUTE_COMPARE; its
                    // other fields keep their defaults.
                    for (ROUTE_COMPARE_FAVORITE_DATA favoriteData : favoriteDataList) {
                        routeCompare = new ROUTE_COMPARE();
                        routeCompare.setR_ID(favoriteData.getR_ID());
                        routeCompare.setR_START_TIME(favoriteData.getR_START_TIME());
                        routeCompare.setR_END_TIME(favoriteData.getR_END_TIME());
                        routeCompare.setR_START_ADDRESS(favoriteData.getR_START_ADDRESS());
                        routeCompare.setR_END_ADDRESS(favoriteData.getR_END_ADDRESS());
                        routeCompares.add(routeCompare);
                    }

                    Intent intent = new Intent(getContext(), RouteCompareMainFragmentActivity.class);
                    intent.putExtra("KEY", true);
                    // The route list is passed under the ROUTE_COMPARE class name, the same key
                    // the add screen reads from its intent.
                    intent.putExtra(ROUTE_COMPARE.class.getName(), routeCompares);
                    ScreenLauncher.start(getContext(), intent);
                }
            }

            @Override
            public void setData(ROUTE_COMPARE_FAVORITE item) {
                this.item = item;

                // Slots without a route get null and are hidden; for example, two routes fill
                // slots 0 and 1 and hide slot 2.
                ArrayList<ROUTE_COMPARE_FAVORITE_DATA> favoriteDataList = item.getROUTE_COMPARE_FAVORITE_DATAs();
                for (int i = 0; i < mRouteCompareViews.length; i++) {
                    if (i < favoriteDataList.size()) {
                        mRouteCompareViews[i].setData(favoriteDataList.get(i));
                    } else {
                        mRouteCompareViews[i].setData(null);
                    }
                }

                String note = item.getRCF_NOTE();
                // A null or empty note shows a "no note" placeholder.
                if (TextCheckUtils.isNullOrEmpty(note)) {
                    mNoteTextView.setText("无备注");
                } else {
                    mNoteTextView.setText(item.getRCF_NOTE());
                }
            }

            /**
             * Binds one of the row's three route blocks; index picks which set of view ids it
             * looks up.
             */
            private class RouteCompareView {
                private LinearLayout mLinearLayout = null;
                private TextView mTimeTextView = null;
                private TextView mAddressTextView = null;

                private int index = 0;

                RouteCompareView(View mainView, int index) {
                    this.index = index;
                    initView(mainView);
                }

                private void initView(View mainView) {
                    // An index outside 0–2 matches no case and leaves all three views null.
                    switch (index) {
                        case 0:
                            mLinearLayout = (LinearLayout) mainView.findViewById(R.id.item_route_compare_favorite_route1_ll);
                            mTimeTextView = (TextView) mainView.findViewById(R.id.item_route_compare_favorite_route1_time_tv);
                            mAddressTextView = (TextView) mainView.findViewById(R.id.item_route_compare_favorite_route1_address_tv);
                            break;
                        case 1:
                            mLinearLayout = (LinearLayout) mainView.findViewById(R.id.item_route_compare_favorite_route2_ll);
                            mTimeTextView = (TextView) mainView.findViewById(R.id.item_route_compare_favorite_route2_time_tv);
                            mAddressTextView = (TextView) mainView.findViewById(R.id.item_route_compare_favorite_route2_address_tv);
                            break;
                        case 2:
                            mLinearLayout = (LinearLayout) mainView.findViewById(R.id.item_route_compare_favorite_route3_ll);
                            mTimeTextView = (TextView) mainView.findViewById(R.id.item_route_compare_favorite_route3_time_tv);
                            mAddressTextView = (TextView) mainView.findViewById(R.id.item_route_compare_favorite_route3_address_tv);
                            break;
                    }
                }

                /**
                 * null hides the block; otherwise the time shows the start as yyyy-MM-dd HH:mm and
                 * only HH:mm for the end, joined by "至".
                 */
                void setData(ROUTE_COMPARE_FAVORITE_DATA favoriteData) {
                    if (favoriteData == null) {
                        mLinearLayout.setVisibility(View.GONE);
                    } else {
                        mLinearLayout.setVisibility(View.VISIBLE);
                        mTimeTextView.setText(com.prirevan.gooddriver.i.DateTimeUtils.format(favoriteData.getR_START_TIME(), "yyyy-MM-dd HH:mm") + " 至 " + com.prirevan.gooddriver.i.DateTimeUtils.format(favoriteData.getR_END_TIME(), "HH:mm"));
                        // If either address is missing, a placeholder replaces the whole range, so
                        // a half range is never shown.
                        if (favoriteData.getR_START_ADDRESS() == null || favoriteData.getR_END_ADDRESS() == null) {
                            mAddressTextView.setText("无起止点信息");
                        } else {
                            // Each address is wrapped in a font tag so Html.fromHtml colors it;
                            // setText then two appends keep the order start, separator, end.
                            String startAddressHtml = "<font color=\"#1c7dfb\">" + favoriteData.getR_START_ADDRESS() + "</font>";
                            mAddressTextView.setText(Html.fromHtml(startAddressHtml));
                            mAddressTextView.append(" 至 ");
                            String endAddressHtml = "<font color=\"#1c7dfb\">" + favoriteData.getR_END_ADDRESS() + "</font>";
                            mAddressTextView.append(Html.fromHtml(endAddressHtml));
                        }
                    }
                }
            }
        }
    }
}
