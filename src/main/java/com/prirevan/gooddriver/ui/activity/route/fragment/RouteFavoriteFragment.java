/*
 * Shows the signed-in user's favorite trips as a paged list loaded from the network.
 * Pull-to-refresh reloads the first page, and the list's load-more callback fetches later pages.
 * The shared RouteFavParams object holds the page cursor: zero asks for the first page, and the
 * record id of the last loaded trip asks for the next one. Tapping a row looks the route up in the
 * local database, falls back to the network, and opens the detail screen; the route id is kept so
 * onResume can reread that route and update or drop its row. Each row wraps its tags onto lines
 * that fit the measured list width, cycling background colors.
 */
package com.prirevan.gooddriver.ui.activity.route.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.database.route.VehicleRouteDatabaseOperation;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.capture.RouteTag;
import com.prirevan.gooddriver.capture.TripRecord;
import com.prirevan.gooddriver.net.task.GetRouteFavTask;
import com.prirevan.gooddriver.net.task.GetRouteFavTask.RouteFavParams;
import com.prirevan.gooddriver.net.task.RouteAnalyseLoadTask;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.net.callback.ToastTaskListener;
import com.prirevan.gooddriver.session.DisplayFormatter;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.DisplayUtil;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.route.RouteCommonActivity;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.custom.CustomListView;
import com.prirevan.gooddriver.ui.custom.CustomSwipeRefreshLayout;
import com.prirevan.gooddriver.ui.custom.OnRefreshListener;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.view.BaseNoRecordView;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.model.bean.ROUTE_TAG;

import java.util.ArrayList;
import java.util.List;

public class RouteFavoriteFragment extends RouteCommonActivity.BaseRouteFragment {

    /**
     * Opens this fragment in a CommonFragmentActivity with no wrapping scroll view; no arguments
     * are passed, so the list always starts from the first page.
     */
    public static void start(Context context) {
        ActivityUtil.startActivity(context, CommonFragmentActivity.setNoScrollView(
                RouteCommonActivity.getRouteIntent(context, RouteFavoriteFragment.class, null)));
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getHeadActivity().setTopView("行程收藏");
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Owns the favorites list that the adapter displays directly, so every change to
     * mRouteFavorites must be followed by notifyDataSetChanged on mListAdapter.
     */
    private class FragmentView extends CommonFragment.CommonFragmentView {

        private BaseNoRecordView mBaseNoRecordView;
        private CustomSwipeRefreshLayout mSwipeRefreshLayout;
        private CustomListView mListView;
        /**
         * Backing list shared with mListAdapter; it is replaced by a first-page result, appended
         * to by later pages, and edited by refreshItem.
         */
        private List<TripRecord> mRouteFavorites;
        private FavoriteListAdapter mListAdapter;
        /**
         * Request parameters reused by every load; its route favorite id is the page cursor, where
         * zero means the first page.
         */
        private RouteFavParams mParam;

        /**
         * Route id of the last route opened from this list, or zero if none; onResume consumes it
         * once.
         */
        private long R_ID;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.fragment_route_favorite);
            mBaseNoRecordView = null;
            mParam = null;
            R_ID = 0;
            // mParam is still null here and is only assigned at the end of initView, so initView
            // must run before anything reads mParam.
            initView();
            RouteFavParams param = mParam;
            param.setRouteFavId(0);
            // The first load passes preId zero, so the cursor falls back to zero when the task
            // finishes.
            loadWebData(0, param);
        }

        private void initView() {
            mBaseNoRecordView = new BaseNoRecordView(getView());
            mBaseNoRecordView.hide();
            // Tapping the empty view retries the first page.
            mBaseNoRecordView.setOnNoRecordClickListener(new BaseNoRecordView.OnNoRecordClickListener() {

                @Override
                public void onClick() {
                    RouteFavParams param = mParam;
                    param.setRouteFavId(0);
                    loadWebData(0, param);
                }
            });
            mSwipeRefreshLayout = (CustomSwipeRefreshLayout) findViewById(R.id.fragment_route_favorite_srl);
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                @Override
                public void onRefresh() {
                    // Pull-to-refresh reloads the first page; the current cursor is passed as
                    // preId so it can be put back when the task ends.
                    RouteFavParams param = mParam;
                    long preId = param.getRouteFavId();
                    param.setRouteFavId(0);
                    loadWebData(preId, param);
                }
            });
            mListView = (CustomListView) findViewById(R.id.fragment_route_favorite_listview);
            mListView.setOnRefreshListener(new OnRefreshListener() {

                @Override
                public void onRefresh(AbsListView view) {
                    // There is no record to page from while the list is empty.
                    if (mRouteFavorites.size() == 0)
                        return;
                    long routeFavId = mRouteFavorites.get(mRouteFavorites.size() - 1).getRecordId();
                    // If the cursor already equals the last record id, that page was already
                    // requested, so a repeated trigger does nothing; for example, with rows ending
                    // at id 57 and cursor 57 the call returns.
                    if (routeFavId == mParam.getRouteFavId())
                        return;
                    RouteFavParams param = mParam;
                    long preId = param.getRouteFavId();
                    // The cursor is set before the task is built, so the request asks for the page
                    // after the last shown record.
                    param.setRouteFavId(routeFavId);
                    loadWebData(preId, param);
                }
            });
            mRouteFavorites = new ArrayList<>();
            mListAdapter = new FavoriteListAdapter(getContext(), mRouteFavorites);
            mListView.setAdapter(mListAdapter);
            // The user id is set once here; later loads change only the cursor.
            RouteFavParams param = new RouteFavParams();
            param.setUserId(UserHelper.getUserId());
            mParam = param;
            // wait until the list has been laid out to know the width available for tags
            mListView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    // Polls every 10 ms until the list has a width, stopping once the view is
                    // finishing; the tag width is the list width less 40 dp, so a 1080 px list
                    // where 40 dp is 120 px leaves 960 px.
                    if (isFinishing()) return;
                    if (mListView.getWidth() > 0) {
                        mListAdapter.setParentWidth(mListView.getWidth() - DisplayUtil.dpToPx(getContext(), 40.0F));
                    } else
                        mListView.postDelayed(this, 10);
                }
            }, 10);
        }

        /**
         * Runs one GetRouteFavTask for the page chosen by the cursor in param. top is true only
         * for cursor zero, which decides whether the list is replaced and whether the swipe
         * indicator is driven. preId is the cursor value to restore when the task finishes.
         */
        private void loadWebData(final long preId, final RouteFavParams param) {
            final long routeFavId = param.getRouteFavId();
            final boolean top = routeFavId == 0;
            new GetRouteFavTask(param).start(new ToastTaskListener() {

                @Override
                public boolean isCancel() {
                    return FragmentView.this.isFinishing();
                }

                @Override
                public void onPreExecute() {
                    mListView.onRefreshStart();
                    mBaseNoRecordView.hide();
                    if (top)
                        mSwipeRefreshLayout.onRefreshStart();
                }

                @Override
                public void onPostExecute() {
                    // Puts the cursor back to preId; onSucceed separately stores the cursor of the
                    // page that loaded.
                    param.setRouteFavId(preId);
                    mListView.onRefreshComplete();
                    refreshView();
                    if (top)
                        mSwipeRefreshLayout.onRefreshComplete();
                }

                @Override
                public void onSucceed(Object result) {
                    param.setRouteFavId(routeFavId);
                    List<TripRecord> list = (List<TripRecord>) result;
                    setData(list, top);
                    // A full page means more may exist, so load-more stays on; a shorter page,
                    // such as 7 items for a page size of 10, turns it off.
                    mListView.setRefreshEnable(list.size() == param.getPageSize());
                    // Only an empty first page gets the toast; an empty later page just ends
                    // paging.
                    if (top && list.isEmpty())
                        MessageHelper.showToast("没有收藏行程");
                }

            });
        }

        /**
         * Rereads one route from the local database after its detail screen closes. A route still
         * marked favorite gets its row's tags replaced, a route no longer marked favorite has its
         * row removed, and a route missing from the database leaves the list unchanged.
         */
        private void refreshItem(final long routeId) {
            new ResultTask<ROUTE>() {

                private List<RouteTag> mRouteTagList;

                @Override
                protected ROUTE doInBackground() {
                    ROUTE route = VehicleRouteDatabaseOperation.getRouteByRId(routeId);
                    // Tags are read only for routes that stay favorites; otherwise mRouteTagList
                    // is left unset and unused.
                    if (route == null || !route.getR_FAVORITE())
                        return route;
                    List<ROUTE_TAG> list = VehicleRouteDatabaseOperation.getRouteTags(routeId);
                    // A null tag list from the database stays null, which hides the row's tag
                    // container when it is drawn.
                    if (list == null)
                        mRouteTagList = null;
                    else {
                        mRouteTagList = new ArrayList<>();
                        for (ROUTE_TAG item : list) {
                            RouteTag routeTag = new RouteTag();
                            routeTag.setTag(item.getRT_TAG());
                            routeTag.setUserId(item.getU_ID());
                            routeTag.setRouteTagId(item.getRT_ID());
                            routeTag.setRouteId(item.getR_ID());
                            mRouteTagList.add(routeTag);
                        }
                    }
                    return route;
                }

                @Override
                protected void onPostExecute(ROUTE result) {
                    if (result != null) {
                        if (result.getR_FAVORITE()) {
                            // Only the first row with a matching route id is updated.
                            for (TripRecord item : mRouteFavorites)
                                if (item.getRouteId() == routeId) {
                                    item.setRouteTags(mRouteTagList);
                                    mListAdapter.notifyDataSetChanged();
                                    return;
                                }
                        } else {
                            for (TripRecord item : mRouteFavorites)
                                if (item.getRouteId() == routeId) {
                                    // Returning right after remove stops the for-each loop from
                                    // stepping over the changed list, which would throw
                                    // ConcurrentModificationException.
                                    mRouteFavorites.remove(item);
                                    mListAdapter.notifyDataSetChanged();
                                    return;
                                }
                        }
                    }
                }

            }.execute();
        }

        /**
         * Shows the empty view exactly when the backing list has no trips.
         */
        private void refreshView() {
            if (mRouteFavorites.isEmpty())
                mBaseNoRecordView.show();
            else
                mBaseNoRecordView.hide();
        }

        /**
         * clearData is true for first-page results, which replace the list; later pages append. A
         * null list keeps the existing rows and still refreshes the views.
         */
        private void setData(List<TripRecord> list, boolean clearData) {
            if (clearData)
                mRouteFavorites.clear();
            if (list != null)
                mRouteFavorites.addAll(list);
            mListAdapter.notifyDataSetChanged();
            refreshView();
        }

        @Override
        protected void onResume() {
            super.onResume();
            // R_ID is cleared after use, so the route is reread only once per visit to its detail
            // screen.
            if (R_ID != 0) {
                refreshItem(R_ID);
                R_ID = 0;
            }
        }

        /**
         * Binds TripRecord rows; tags are laid out only once parentWidth is known.
         */
        private class FavoriteListAdapter extends BaseCommonAdapter<TripRecord> {

            private int parentWidth;
            /**
             * Five tag background colors, used in turn within a row.
             */
            private int[] tagColors;

            public FavoriteListAdapter(Context context, List<TripRecord> list) {
                super(context, list);
                parentWidth = 0;
                Resources resources = context.getResources();
                tagColors = new int[]{resources.getColor(R.color.route_tag_color_0),
                        resources.getColor(R.color.route_tag_color_1),
                        resources.getColor(R.color.route_tag_color_2),
                        resources.getColor(R.color.route_tag_color_3),
                        resources.getColor(R.color.route_tag_color_4)};
            }

            @Override
            public BaseCommonAdapter<TripRecord>.BaseCommonItemView findView() {
                return new ListItemView();
            }

            /**
             * Redraws all rows only when the width changes, since tag wrapping depends on it.
             */
            public void setParentWidth(int width) {
                if (parentWidth != width) {
                    parentWidth = width;
                    notifyDataSetChanged();
                }
            }

            private class ListItemView extends BaseCommonAdapter<TripRecord>.BaseCommonItemView implements View.OnClickListener {

                private TextView mTimeTextView, mStartAddressTextView, mEndAddressTextView,
                        mAvgspeedTextView, mAvgfuelTextView, mMileageTextView, mTimelengthTextView;
                private LinearLayout mTagLayout;

                ListItemView() {
                    super(R.layout.list_route_favorite_item);
                    mTimeTextView = null;
                    mStartAddressTextView = null;
                    mEndAddressTextView = null;
                    mAvgspeedTextView = null;
                    mAvgfuelTextView = null;
                    mMileageTextView = null;
                    mTimelengthTextView = null;
                    mTagLayout = null;
                    initView();
                }

                private void initView() {
                    mTimeTextView = (TextView) findViewById(R.id.route_favorite_item_time_tv);
                    mStartAddressTextView = (TextView) findViewById(R.id.route_favorite_item_start_address_tv);
                    mEndAddressTextView = (TextView) findViewById(R.id.route_favorite_item_end_address_tv);
                    mAvgspeedTextView = (TextView) findViewById(R.id.route_avgspeed_tv);
                    mAvgfuelTextView = (TextView) findViewById(R.id.route_avgfuel_tv);
                    mMileageTextView = (TextView) findViewById(R.id.route_mileage_tv);
                    mTimelengthTextView = (TextView) findViewById(R.id.route_timelength_tv);
                    mTagLayout = (LinearLayout) findViewById(R.id.route_favorite_item_tag_container_layout);
                    getView().setOnClickListener(this);
                }

                private void loadLocalRoute(final TripRecord tripRecord) {
                    // Flag 1 marks a lookup already running for this record, so repeated taps
                    // during it are ignored; it is set in onPreExecute and cleared in
                    // onPostExecute.
                    if (tripRecord.containFlags(1))
                        return;
                    // flags = 1
                    new ResultTask<ROUTE>() {

                        @Override
                        protected ROUTE doInBackground() {
                            return VehicleRouteDatabaseOperation.getRouteByRId(tripRecord.getRouteId());
                        }

                        @Override
                        protected void onPreExecute() {
                            tripRecord.addFlags(1);
                            super.onPreExecute();
                        }

                        @Override
                        protected void onPostExecute(ROUTE result) {
                            tripRecord.clearFlags(1);
                            // A route found locally opens at once; otherwise it is fetched over
                            // the network.
                            if (result != null)
                                toDetail(result);
                            else
                                loadWebRoute(tripRecord);
                        }

                    }.execute();
                }

                private void loadWebRoute(TripRecord tripRecord) {
                    // Uses the record's own user id and route id; the dialog listener takes the
                    // adapter's context.
                    new RouteAnalyseLoadTask(tripRecord.getUserId(), tripRecord.getRouteId()).
                            start(new DialogTaskListener(FavoriteListAdapter.this.getContext()) {

                                @Override
                                public void onSucceed(Object result) {
                                    toDetail((ROUTE) result);
                                }

                            });
                }

                private void toDetail(ROUTE route) {
                    // Remembered so onResume can refresh this row when the detail screen closes.
                    R_ID = route.getR_ID();
                    RouteDetailFragment.start(FavoriteListAdapter.this.getContext(), route);
                }

                @Override
                public void onClick(View v) {
                    // Only clicks on the whole row view open the route.
                    if (v == getView())
                        loadLocalRoute(getData());
                }

                @Override
                public void setData(TripRecord item, int position) {
                    // The start shows date and time, the end only its time, joined by a separator.
                    mTimeTextView.setText(
                            DateUtils.formatDate(item.getStartTime(), "yyyy-MM-dd HH:mm") + " 至 " +
                                    DateUtils.formatDate(item.getEndTime(), "HH:mm"));
                    String addressStr = item.getStartAddress();
                    if (addressStr == null)
                        addressStr = "无起点信息";
                    mStartAddressTextView.setText(addressStr);
                    addressStr = item.getEndAddress();
                    if (addressStr == null)
                        addressStr = "无终点信息";
                    mEndAddressTextView.setText(addressStr);
                    mAvgspeedTextView.setText(DisplayFormatter.formatShort(item.getAvgSpeed()));
                    mAvgfuelTextView.setText(DisplayFormatter.formatFloatCapped(item.getAvgFuelConsumption()));
                    // Mileage is divided by 1000 before formatting, so 12500 becomes 12.5.
                    mMileageTextView.setText(DisplayFormatter.formatAdaptiveTail(item.getMileage() / 1000f));
                    mTimelengthTextView.setText(DisplayFormatter.formatDuration(item.getTimeLength()));
                    List<RouteTag> routeTags = item.getRouteTags();

                    // Without a known width or any tags, the tag container is hidden and its old
                    // children are left in place.
                    if (parentWidth <= 0 || routeTags == null || routeTags.isEmpty()) {
                        mTagLayout.setVisibility(View.GONE);
                        return;
                    }

                    // Old tag lines are removed because row views are reused.
                    mTagLayout.removeAllViews();
                    mTagLayout.setVisibility(View.VISIBLE);
                    // The color index runs on across lines and restarts at zero for each row.
                    int tmpThemecolor = 0;
                    // Each pass builds one TextView line holding tags i up to lastPosition - 1,
                    // then moves i to the next tag not yet placed.
                    for (int i = 0, length = routeTags.size(); i < length; i++) {
                        final String margin = "   ";
                        TextView textView = new TextView(FavoriteListAdapter.this.getContext());
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                        textView.setGravity(Gravity.CENTER_VERTICAL);
                        textView.setTextColor(Color.WHITE);
                        textView.setIncludeFontPadding(true);
                        textView.setText("");
                        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams1.setMargins(0, DisplayUtil.dpToPx(FavoriteListAdapter.this.getContext(), 10.0F), 0, 0);
                        // put as many tags on this line as fit into parentWidth
                        int lastPosition = length;
                        String tmpStr = null;
                        // Measures tags i, i+1 and onward, joined by two spaces and each padded by
                        // margin, until the text is wider than parentWidth less one margin. The
                        // first tag that overflows starts the next line, unless it is the line's
                        // first tag, which then sits alone. Example: if A and B fit but A, B and C
                        // do not, lastPosition is 2 and the line holds A and B; if nothing
                        // overflows, lastPosition stays at length.
                        for (int n = i; n < routeTags.size(); n++) {
                            tmpStr = (tmpStr == null ? "" : tmpStr + "  ");
                            tmpStr += (margin + routeTags.get(n).getTag() + margin);
                            float tmpWidth = textView.getPaint().measureText(tmpStr);
                            if (tmpWidth > parentWidth - textView.getPaint().measureText(margin)) {
                                lastPosition = (n != i) ? n : n + 1;
                                break;
                            }
                        }
                        for (int n = i; n < lastPosition; n++) {
                            if (n != i)
                                textView.append("  ");
                            SpannableString tagSpannableString = new SpannableString(margin + routeTags.get(n).getTag() + margin);
                            // Each tag gets its own background span, so colors cycle through
                            // tagColors and the sixth tag reuses the first color.
                            BackgroundColorSpan tagBackgroundColorSpan = new BackgroundColorSpan(tagColors[tmpThemecolor]);
                            tmpThemecolor++;
                            if (tmpThemecolor >= tagColors.length)
                                tmpThemecolor = 0;
                            tagSpannableString.setSpan(tagBackgroundColorSpan, 0, tagSpannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            textView.append(tagSpannableString);
                        }
                        mTagLayout.addView(textView, layoutParams1);
                        // Setting i to lastPosition - 1 lets the loop increment land on the next
                        // line's first tag; lastPosition is always above i, so the loop always
                        // advances.
                        i = lastPosition - 1;
                    }
                }
            }

        }
    }

}
