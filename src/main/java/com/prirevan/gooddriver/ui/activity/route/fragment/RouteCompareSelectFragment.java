/*
 * Shows a screen for picking up to three of the current vehicle's routes to compare, starting with
 * the route passed to the screen already chosen. A filter bar of sort order, speed, mileage, trip
 * length and start date edits one shared request-parameter object, and each change reloads the
 * list from its first page. Scrolling to the bottom fetches further pages, using the last row's
 * route id as the cursor. Tapping a row's add area puts the route into or takes it out of the
 * three slots, and the compare button, enabled at two or more routes, opens the comparison screen.
 */
package com.prirevan.gooddriver.ui.activity.route.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.session.DisplayFormatter;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.net.callback.RequestError;
import com.prirevan.gooddriver.net.callback.TaskResultDispatcher;
import com.prirevan.gooddriver.net.task.RouteCompareRequest;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.model.bean.ROUTE_COMPARE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.tool.StringUtils;
import com.prirevan.gooddriver.tool.TimeUtils;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.route.RouteCommonActivity;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.dialog.LoadingDialog;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.ui.popup.RouteComparePop;
import com.prirevan.gooddriver.ui.popup.RouteCompareSortPop;
import com.prirevan.gooddriver.ui.view.picker.DatePickerDialogView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Route screen whose host activity supplies getRoute(); the whole UI lives in the inner
 * FragmentView built per view creation.
 */
public class RouteCompareSelectFragment extends RouteCommonActivity.BaseRouteFragment
{
    public static void start(Context context, ROUTE route)
    {
        // Builds the route intent that carries route, then has the host activity run without
        // its scroll view.
        ActivityUtil.startActivity(context, CommonFragmentActivity.setNoScrollView(RouteCommonActivity.getRouteIntent(context, RouteCompareSelectFragment.class, route)));
    }

    /**
     * Sets the title bar with a right-hand button that opens the favorites list, then returns the
     * FragmentView whose constructor builds and loads everything.
     */
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        setTopView("行程比较", "收藏夹", true);
        setRightClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                RouteCompareFavoriteListFragment.start(view.getContext());
            }
        });
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Holds all screen state; it is also the click listener for the filter headers, the three slot
     * delete icons and the compare button.
     */
    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener
    {
        private Button mCompareButton = null;
        /**
         * Routes chosen for comparison, at most three; position i is drawn in slot i, so slot
         * delete icon i removes element i.
         */
        private ArrayList<ROUTE_COMPARE> mCompareRoutes = null;
        private TextView[] mCompareRouteTextViews = null;
        private ImageView[] mCompareRouteImageViews = null;
        private DatePickerDialogView mDateSelectDialog = null;
        private FrameLayout mDateFrameLayout = null;
        private TextView mDateTextView = null;
        private ImageView mDateImageView = null;
        private LinearLayout mHeadLinearLayout = null;
        private ListView mListView = null;
        private CompareListAdapter mListAdapter = null;
        /**
         * Rows of the result list; the same list object is given to the adapter, so it is changed
         * in place and then notifyDataSetChanged is called.
         */
        private List<ROUTE_COMPARE> mRouteCompares = null;
        private RouteComparePop mRouteComparePop = null;
        /**
         * Single mutable query shared by every filter listener and by paging; each request is
         * built from its state at that moment.
         */
        private RouteCompareRequest.RouteCompareParams mRouteCompareParam = null;
        /**
         * Latest request, kept so a newer load can cancel it and detach its callback before
         * starting another.
         */
        private RouteCompareRequest mRouteCompareLoadTask = null;
        private RouteCompareSortPop mRouteCompareSortPop = null;
        private LinearLayout mSortLinearLayout = null;
        private TextView mSortTextView = null;
        private FrameLayout mSpeedFrameLayout = null;
        private TextView mSpeedTextView = null;
        private ImageView mSpeedImageView = null;
        private FrameLayout mMileageFrameLayout = null;
        private TextView mMileageTextView = null;
        private ImageView mMileageImageView = null;
        private FrameLayout mTimeLengthFrameLayout = null;
        private TextView mTimeLengthTextView = null;
        private ImageView mTimeLengthImageView = null;
        private USER_VEHICLE mVehicle = null;

        /**
         * Order matters: initView creates the pickers, popups and mCompareRoutes that initData
         * reads, and onDataSetChanged draws the preselected route before the first load begins.
         */
        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            super(inflater, container, savedInstanceState, 2131296510);
            initView();
            initData(ROUTE_COMPARE.fromRoute(RouteCompareSelectFragment.this.getRoute()));
            onDataSetChanged();
            loadWebData(false);
        }

        /**
         * Uses List.contains, so a row counts as chosen when it equals a chosen route by
         * ROUTE_COMPARE's equals, not only when it is the same object.
         */
        private boolean contains(ROUTE_COMPARE paramROUTE_COMPARE)
        {
            return this.mCompareRoutes.contains(paramROUTE_COMPARE);
        }

        /**
         * Fills the query from the shown vehicle and from the defaults already set on the date
         * picker and sort popup, so it must run after initView.
         */
        private void initData(ROUTE_COMPARE paramROUTE_COMPARE)
        {
            this.mVehicle = VehicleController.getShowVehicle();
            this.mRouteCompareParam = new RouteCompareRequest.RouteCompareParams();
            this.mRouteCompareParam.setUserId(mVehicle.getU_ID());
            this.mRouteCompareParam.setUserVehicleId(mVehicle.getUV_ID());
            this.mRouteCompareParam.setMinTime(this.mDateSelectDialog.getDate());
            this.mRouteCompareParam.setAsc(this.mRouteCompareSortPop.isAsc());
            // Integer.MAX_VALUE as the upper bound means no limit, matching option 0 of each
            // filter column.
            this.mRouteCompareParam.setSpeedRange(0, 2147483647);
            this.mRouteCompareParam.setMileageRange(0, 2147483647);
            this.mRouteCompareParam.setTimeLenRange(0, 2147483647);
            // If the route cannot be converted and null comes back, the screen starts with no
            // route chosen.
            if (paramROUTE_COMPARE != null)
                this.mCompareRoutes.add(paramROUTE_COMPARE);
        }

        /**
         * Binds every view, wires the popups, date picker and scroll paging, and creates both
         * lists; nothing is requested from the server here.
         */
        private void initView()
        {
            this.mSortLinearLayout = ((LinearLayout)findViewById(com.prirevan.gooddriver.R.id.route_compare_sort_ll));
            this.mSortLinearLayout.setOnClickListener(this);
            this.mSortTextView = ((TextView)findViewById(com.prirevan.gooddriver.R.id.route_compare_sort_tv));
            this.mRouteCompareSortPop = new RouteCompareSortPop(getContext());
            this.mRouteCompareSortPop.setOnSortSelectListener(new RouteCompareSortPop.OnSortSelectListener()
            {
                public void onSortCancel()
                {
                    RouteCompareSelectFragment.FragmentView.this.mSortTextView.setSelected(false);
                }

                // Option 0 sets ascending and 1 descending; any other option keeps the current
                // order but still relabels and reloads from page one.
                public void onSortSelect(int sortOption)
                {
                    RouteCompareSelectFragment.FragmentView.this.mSortTextView.setText(RouteCompareSelectFragment.FragmentView.this.mRouteCompareSortPop.getTitle());
                    switch (sortOption)
                    {
                    case 0:
                        RouteCompareSelectFragment.FragmentView.this.mRouteCompareParam.setAsc(true);
                        break;
                    case 1:
                        RouteCompareSelectFragment.FragmentView.this.mRouteCompareParam.setAsc(false);
                        break;
                    }
                    RouteCompareSelectFragment.FragmentView.this.loadWebData(false);
                }
            });
            this.mHeadLinearLayout = ((LinearLayout)findViewById(com.prirevan.gooddriver.R.id.route_compare_head_ll));
            this.mSpeedFrameLayout = ((FrameLayout)findViewById(com.prirevan.gooddriver.R.id.route_compare_head_speed_fl));
            this.mSpeedFrameLayout.setOnClickListener(this);
            this.mSpeedTextView = ((TextView)findViewById(com.prirevan.gooddriver.R.id.route_compare_head_speed_tv));
            this.mSpeedImageView = ((ImageView)findViewById(com.prirevan.gooddriver.R.id.route_compare_head_speed_iv));
            this.mMileageFrameLayout = ((FrameLayout)findViewById(com.prirevan.gooddriver.R.id.route_compare_head_mileage_fl));
            this.mMileageFrameLayout.setOnClickListener(this);
            this.mMileageTextView = ((TextView)findViewById(com.prirevan.gooddriver.R.id.route_compare_head_mileage_tv));
            this.mMileageImageView = ((ImageView)findViewById(com.prirevan.gooddriver.R.id.route_compare_head_mileage_iv));
            this.mTimeLengthFrameLayout = ((FrameLayout)findViewById(com.prirevan.gooddriver.R.id.route_compare_head_timelength_fl));
            this.mTimeLengthFrameLayout.setOnClickListener(this);
            this.mTimeLengthTextView = ((TextView)findViewById(com.prirevan.gooddriver.R.id.route_compare_head_timelength_tv));
            this.mTimeLengthImageView = ((ImageView)findViewById(com.prirevan.gooddriver.R.id.route_compare_head_timelength_iv));
            this.mRouteComparePop = new RouteComparePop(getContext());
            this.mRouteComparePop.setOnSelectListener(new RouteComparePop.OnSelectListener()
            {
                // Called when a filter popup closes without a choice; it only clears the arrow
                // highlight that onClick set for that column.
                public void onCancel(int column)
                {
                    switch (column)
                    {
                    case 1:
                        RouteCompareSelectFragment.FragmentView.this.mSpeedImageView.setSelected(false);
                        return;
                    case 2:
                        RouteCompareSelectFragment.FragmentView.this.mMileageImageView.setSelected(false);
                        return;
                    case 3:
                        RouteCompareSelectFragment.FragmentView.this.mTimeLengthImageView.setSelected(false);
                        return;
                    default:
                        return;
                    }
                }

                // column: 1 speed, 2 mileage, 3 time length. option is the
                // chosen entry, where 0 removes the limit. An unknown option keeps the old range but
                // still reloads from page one. Bounds such as 0..30 and 30..50 share their end
                // values; the request gets them as written.
                public void onSelect(int column, int option)
                {
                    switch (column)
                    {
                    case 1:
                        RouteCompareSelectFragment.FragmentView.this.mSpeedTextView.setText(RouteCompareSelectFragment.FragmentView.this.mRouteComparePop.getTitle(column));
                        switch (option)
                        {
                        case 0:
                            RouteCompareSelectFragment.FragmentView.this.mRouteCompareParam.setSpeedRange(0, 2147483647);
                            break;
                        case 1:
                            RouteCompareSelectFragment.FragmentView.this.mRouteCompareParam.setSpeedRange(0, 30);
                            break;
                        case 2:
                            RouteCompareSelectFragment.FragmentView.this.mRouteCompareParam.setSpeedRange(30, 50);
                            break;
                        case 3:
                            RouteCompareSelectFragment.FragmentView.this.mRouteCompareParam.setSpeedRange(50, 2147483647);
                            break;
                        }
                        break;
                    case 2:
                        RouteCompareSelectFragment.FragmentView.this.mMileageTextView.setText(RouteCompareSelectFragment.FragmentView.this.mRouteComparePop.getTitle(column));
                        switch (option)
                        {
                        case 0:
                            RouteCompareSelectFragment.FragmentView.this.mRouteCompareParam.setMileageRange(0, 2147483647);
                            break;
                        case 1:
                            RouteCompareSelectFragment.FragmentView.this.mRouteCompareParam.setMileageRange(0, 3000);
                            break;
                        case 2:
                            RouteCompareSelectFragment.FragmentView.this.mRouteCompareParam.setMileageRange(3000, 10000);
                            break;
                        case 3:
                            RouteCompareSelectFragment.FragmentView.this.mRouteCompareParam.setMileageRange(10000, 50000);
                            break;
                        case 4:
                            RouteCompareSelectFragment.FragmentView.this.mRouteCompareParam.setMileageRange(50000, 2147483647);
                            break;
                        }
                        break;
                    case 3:
                        RouteCompareSelectFragment.FragmentView.this.mTimeLengthTextView.setText(RouteCompareSelectFragment.FragmentView.this.mRouteComparePop.getTitle(column));
                        switch (option)
                        {
                        case 0:
                            RouteCompareSelectFragment.FragmentView.this.mRouteCompareParam.setTimeLenRange(0, 2147483647);
                            break;
                        case 1:
                            RouteCompareSelectFragment.FragmentView.this.mRouteCompareParam.setTimeLenRange(0, 30);
                            break;
                        case 2:
                            RouteCompareSelectFragment.FragmentView.this.mRouteCompareParam.setTimeLenRange(30, 60);
                            break;
                        case 3:
                            RouteCompareSelectFragment.FragmentView.this.mRouteCompareParam.setTimeLenRange(60, 120);
                            break;
                        case 4:
                            RouteCompareSelectFragment.FragmentView.this.mRouteCompareParam.setTimeLenRange(120, 2147483647);
                            break;
                        }
                        break;
                    }
                    RouteCompareSelectFragment.FragmentView.this.loadWebData(false);
                }
            });
            this.mDateFrameLayout = ((FrameLayout)findViewById(com.prirevan.gooddriver.R.id.route_compare_head_date_fl));
            this.mDateFrameLayout.setOnClickListener(this);
            this.mDateTextView = ((TextView)findViewById(com.prirevan.gooddriver.R.id.route_compare_head_date_tv));
            this.mDateImageView = ((ImageView)findViewById(com.prirevan.gooddriver.R.id.route_compare_head_date_iv));
            this.mDateSelectDialog = new DatePickerDialogView(getContext());
            // default start date: 14 days ago
            long l = new Date().getTime() - 1209600000L;
            this.mDateSelectDialog.setDate(new Date(l));
            this.mDateSelectDialog.setOnDateSetClickListener(new DatePickerDialogView.OnDateSetClickListener()
            {
                // Rejects dates later than UserHelper.getValidTimestamp with a toast, leaving
                // label, query and list unchanged; otherwise it updates the label and minimum time
                // and reloads from the first page.
                public void onDateSetClick(DatePickerDialogView dialog, Date date)
                {
                    if (date.getTime() > UserHelper.getValidTimestamp())
                    {
                        MessageHelper.showToast("日期不能大于当前日期");
                        return;
                    }
                    RouteCompareSelectFragment.FragmentView.this.mDateTextView.setText(DateUtils.formatDate(date, "yyyy-MM-dd") + "\n至今");
                    RouteCompareSelectFragment.FragmentView.this.mRouteCompareParam.setMinTime(date);
                    RouteCompareSelectFragment.FragmentView.this.mRouteCompareParam.setRouteId(0L);
                    RouteCompareSelectFragment.FragmentView.this.loadWebData(false);
                }
            });
            // Runs on every close, including after a rejected date, so the arrow highlight set in
            // onClick is always cleared.
            this.mDateSelectDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
            {
                public void onDismiss(DialogInterface dialog)
                {
                    RouteCompareSelectFragment.FragmentView.this.mDateImageView.setSelected(false);
                }
            });
            // Initial label shows the default start date from the picker in the same format used
            // after a pick.
            this.mDateTextView.setText(DateUtils.formatDate(this.mDateSelectDialog.getDate(), "yyyy-MM-dd") + "\n至今");
            // Created here, before initData adds the preselected route, and read by
            // onDataSetChanged and the adapter rows.
            this.mCompareRoutes = new ArrayList();
            this.mCompareRouteTextViews = new TextView[3];
            this.mCompareRouteTextViews[0] = ((TextView)findViewById(com.prirevan.gooddriver.R.id.route_compare_route1_time_tv));
            this.mCompareRouteTextViews[1] = ((TextView)findViewById(com.prirevan.gooddriver.R.id.route_compare_route2_time_tv));
            this.mCompareRouteTextViews[2] = ((TextView)findViewById(com.prirevan.gooddriver.R.id.route_compare_route3_time_tv));
            this.mCompareRouteImageViews = new ImageView[3];
            this.mCompareRouteImageViews[0] = ((ImageView)findViewById(com.prirevan.gooddriver.R.id.route_compare_route1_delete_iv));
            this.mCompareRouteImageViews[1] = ((ImageView)findViewById(com.prirevan.gooddriver.R.id.route_compare_route2_delete_iv));
            this.mCompareRouteImageViews[2] = ((ImageView)findViewById(com.prirevan.gooddriver.R.id.route_compare_route3_delete_iv));
            this.mCompareRouteImageViews[0].setOnClickListener(this);
            this.mCompareRouteImageViews[1].setOnClickListener(this);
            this.mCompareRouteImageViews[2].setOnClickListener(this);
            this.mCompareButton = ((Button)findViewById(com.prirevan.gooddriver.R.id.route_compare_bt));
            this.mCompareButton.setOnClickListener(this);
            this.mListView = ((ListView)findViewById(com.prirevan.gooddriver.R.id.route_compare_lv));
            this.mRouteCompares = new ArrayList();
            // The adapter shares mRouteCompares, so setListData's in-place changes reach the list
            // view.
            this.mListAdapter = new CompareListAdapter(getContext(), this.mRouteCompares);
            this.mListView.setAdapter(this.mListAdapter);
            // onScroll fires many times near the end of the list; the guards in loadWebData keep
            // those calls from starting duplicate or useless page requests.
            this.mListView.setOnScrollListener(new AbsListView.OnScrollListener()
            {
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
                {
                    // An empty list also reports first plus visible equal to total (0 + 0 == 0),
                    // so this return stops that case from counting as reaching the end.
                    if (totalItemCount == 0)
                        return;
                    // load the next page once the last item is visible
                    if (firstVisibleItem + visibleItemCount == totalItemCount)
                        RouteCompareSelectFragment.FragmentView.this.loadWebData(true);
                }

                public void onScrollStateChanged(AbsListView view, int scrollState)
                {
                }
            });
            // Initial labels come from the popups' current titles, so the header matches their
            // default choices.
            this.mSortTextView.setText(this.mRouteCompareSortPop.getTitle());
            this.mSpeedTextView.setText(this.mRouteComparePop.getTitle(1));
            this.mMileageTextView.setText(this.mRouteComparePop.getTitle(2));
            this.mTimeLengthTextView.setText(this.mRouteComparePop.getTitle(3));
        }

        /**
         * isNextPage false restarts from the first page with a loading dialog; true appends the
         * page after the last row, quietly and without a dialog.
         */
        private void loadWebData(boolean isNextPage)
        {
            if (!isNextPage)
            {
                // Route id 0 asks for the first page, and clearing the expanded flag lets
                // scrolling page again under the new filters.
                this.mRouteCompareParam.setRouteId(0L);
                this.mRouteCompareParam.setExpanded(false);
            }
            else
            {
                // The selected flag is set in onPreExecute and cleared in onPostExecute, so here
                // it means a request is still running.
                if (this.mRouteCompareParam.getSelected())
                    return;
                if (this.mRouteCompares.isEmpty())
                    return;
                // Expanded is set when the last page came back short, so no further page exists.
                if (this.mRouteCompareParam.getExpanded())
                    return;
                // Cursor paging: the last row's R_ID tells the server where the next page begins.
                this.mRouteCompareParam.setRouteId(this.mRouteCompares.get(-1 + this.mRouteCompares.size()).getR_ID());
            }
            // A first-page reload can supersede a running page request; cancelling and nulling its
            // callback keeps a late result from mixing into the new list.
            if (this.mRouteCompareLoadTask != null)
            {
                this.mRouteCompareLoadTask.cancel();
                this.mRouteCompareLoadTask.setWebTaskCallback(null);
            }
            LoadingDialog localLoadingDialog = null;
            // Only first-page loads get a dialog, and whether the dialog is null is how every
            // callback below tells the two kinds of request apart.
            if (!isNextPage)
                localLoadingDialog = new LoadingDialog(getContext());
            this.mRouteCompareLoadTask = new RouteCompareRequest(this.mRouteCompareParam);
            final LoadingDialog localLoadingDialog2 = localLoadingDialog;
            this.mRouteCompareLoadTask.start(new TaskResultDispatcher()
            {
                private LoadingDialog loadingDialog = localLoadingDialog2;

                // For a first-page load, closing the dialog counts as cancelling the request; a
                // page load is cancelled only when the screen is finishing.
                public boolean isCancel()
                {
                    if (this.loadingDialog == null)
                        return RouteCompareSelectFragment.FragmentView.this.isFinishing();
                    return !this.loadingDialog.isShowing();
                }

                // Errors are shown only for first-page loads; a failed page request is silent and
                // can be retried by scrolling again.
                public void onError(ApiResult result)
                {
                    if (this.loadingDialog == null)
                        return;
                    MessageHelper.showToast(ApiResult.formatError(result));
                }

                public void onFailed(RequestError error)
                {
                    if (this.loadingDialog == null)
                        return;
                    MessageHelper.showToast(RequestError.messageOf(error));
                }

                // Clears the in-flight flag so the next scroll can page again, and closes the
                // dialog if it is still open.
                public void onPostExecute()
                {
                    RouteCompareSelectFragment.FragmentView.this.mRouteCompareParam.setSelected(false);
                    if ((this.loadingDialog != null) && (this.loadingDialog.isShowing()))
                        this.loadingDialog.dismiss();
                }

                // Marks a request as in flight before it runs; the dialog shows only for
                // first-page loads.
                public void onPreExecute()
                {
                    RouteCompareSelectFragment.FragmentView.this.mRouteCompareParam.setSelected(true);
                    if (this.loadingDialog == null)
                        return;
                    this.loadingDialog.show(R.string.common_loading);
                }

                // With no dialog the rows are appended, otherwise they replace the list.
                public void onSucceed(Object result)
                {
                    List localList = (ArrayList)result;
                    RouteCompareSelectFragment.FragmentView.this.setListData(localList, this.loadingDialog == null);
                    // A full page may have more after it: with a page size of 20, a 20-row result
                    // keeps paging open, while 7 rows sets expanded and stops it. An exact
                    // multiple of the page size costs one more request that returns nothing.
                    RouteCompareSelectFragment.FragmentView.this.mRouteCompareParam.setExpanded(localList.size() != RouteCompareSelectFragment.FragmentView.this.mRouteCompareParam.getPageSize());
                }
            });
        }

        /**
         * Redraws after any change to either list: the adapter rebinds so each row's add state
         * follows contains, and the three slots and compare button follow mCompareRoutes.
         */
        private void onDataSetChanged()
        {
            this.mListAdapter.notifyDataSetChanged();
            // With two chosen routes, slots 0 and 1 show a start time and a visible delete icon,
            // and slot 2 is cleared and its icon hidden, so only filled slots can be tapped.
            for (int i = 0; i < this.mCompareRouteTextViews.length; i++)
                if (i < this.mCompareRoutes.size())
                {
                    this.mCompareRouteTextViews[i].setText(DateUtils.formatDate(this.mCompareRoutes.get(i).getR_START_TIME(), "yyyy年\nMM月dd日\nHH:mm"));
                    this.mCompareRouteImageViews[i].setVisibility(View.VISIBLE);
                }
                else
                {
                    this.mCompareRouteTextViews[i].setText("");
                    this.mCompareRouteImageViews[i].setVisibility(View.GONE);
                }
            // Comparison needs at least two routes; with zero or one the button is disabled and
            // unselected.
            if (this.mCompareRoutes.size() >= 2)
            {
                this.mCompareButton.setEnabled(true);
                this.mCompareButton.setSelected(true);
                return;
            }
            this.mCompareButton.setEnabled(false);
            this.mCompareButton.setSelected(false);
        }

        /**
         * append true appends; false replaces the current rows.
         */
        private void setListData(List<ROUTE_COMPARE> routes, boolean append)
        {
            // First-page results replace the rows, so a filter change never keeps rows from the
            // previous query.
            if (!append)
                this.mRouteCompares.clear();
            this.mRouteCompares.addAll(routes);
            // Redraws the slots and button as well as the list, because the rows' add state
            // depends on mCompareRoutes.
            onDataSetChanged();
        }

        /**
         * Each filter header opens its popup or picker and highlights its label or arrow; the
         * matching cancel, dismiss or select callback later undoes that highlight or reloads.
         */
        public void onClick(View view)
        {
            if (view == this.mSortLinearLayout)
            {
                this.mRouteCompareSortPop.showAsDropDown(this.mSortLinearLayout);
                this.mSortTextView.setSelected(true);
                return;
            }
            if (view == this.mSpeedFrameLayout)
            {
                this.mRouteComparePop.showAsDropDown(this.mHeadLinearLayout, 1);
                this.mSpeedImageView.setSelected(true);
                return;
            }
            if (view == this.mMileageFrameLayout)
            {
                this.mMileageImageView.setSelected(true);
                this.mRouteComparePop.showAsDropDown(this.mHeadLinearLayout, 2);
                return;
            }
            if (view == this.mTimeLengthFrameLayout)
            {
                this.mTimeLengthImageView.setSelected(true);
                this.mRouteComparePop.showAsDropDown(this.mHeadLinearLayout, 3);
                return;
            }
            if (view == this.mDateFrameLayout)
            {
                this.mDateImageView.setSelected(true);
                this.mDateSelectDialog.showDialog();
                return;
            }
            if (view == this.mCompareButton)
            {
                // Passes the chosen routes, which are two or three here because the button is only
                // enabled at two or more.
                RouteCompareMainFragment.start(getContext(), this.mCompareRoutes, false);
                return;
            }
            // None of the earlier views matched, so the view is checked against the slot delete
            // icons; a click matching nothing leaves through the bounds check.
            for (int i = 0; ; i++)
            {
                if (i >= this.mCompareRouteImageViews.length)
                    return;
                if (view != this.mCompareRouteImageViews[i])
                    continue;
                // Removing slot i shifts the later routes up one slot; onDataSetChanged then
                // redraws them in their new positions.
                this.mCompareRoutes.remove(i);
                onDataSetChanged();
            }
        }

        /**
         * Row adapter for mRouteCompares; each row creates its own ListItemView to bind a route.
         */
        private class CompareListAdapter extends BaseCommonAdapter<ROUTE_COMPARE>
        {
            public CompareListAdapter(Context context, List<ROUTE_COMPARE> routes)
            {
                super(context, routes);
            }

            /**
             * Called by the base adapter whenever it needs a new row view holder.
             */
            public BaseCommonAdapter<ROUTE_COMPARE>.BaseCommonItemView findView()
            {
                return new ListItemView();
            }

            /**
             * One result row: formats the route's figures and toggles the route in or out of the
             * comparison slots.
             */
            private class ListItemView extends BaseCommonAdapter<ROUTE_COMPARE>.BaseCommonItemView
                implements View.OnClickListener
            {
                private LinearLayout mAddLinearLayout = null;
                private TextView mAvgFuelTextView = null;
                private TextView mAvgSpeedTextView = null;
                private TextView mEndAddressTextView = null;
                private TextView mMileageTextView = null;
                private TextView mStartAddressTextView = null;
                private TextView mTimeLengthTextView = null;
                private TextView mTimeTextView = null;

                /**
                 * Inflates the row layout and binds its views at once, so setData can run right
                 * after construction.
                 */
                ListItemView()
                {
                    super(2131296745);
                    initView();
                }

                private void initView()
                {
                    this.mTimeTextView = ((TextView)findViewById(2131166521));
                    this.mStartAddressTextView = ((TextView)findViewById(2131166520));
                    this.mEndAddressTextView = ((TextView)findViewById(2131166507));
                    this.mAvgSpeedTextView = ((TextView)findViewById(2131166506));
                    this.mMileageTextView = ((TextView)findViewById(2131166519));
                    this.mAvgFuelTextView = ((TextView)findViewById(2131166505));
                    this.mTimeLengthTextView = ((TextView)findViewById(2131166522));
                    this.mAddLinearLayout = ((LinearLayout)findViewById(2131166504));
                    this.mAddLinearLayout.setOnClickListener(this);
                }

                /**
                 * The add area's selected state, set in setData from contains, decides between
                 * adding and removing the row's route.
                 */
                public void onClick(View view)
                {
                    ROUTE_COMPARE localROUTE_COMPARE = getData();
                    if (view == this.mAddLinearLayout)
                    {
                        if (!this.mAddLinearLayout.isSelected())
                        {
                            // A fourth route is silently refused; the row stays unselected because
                            // nothing changes.
                            if (RouteCompareSelectFragment.FragmentView.this.mCompareRoutes.size() >= 3)
                                return;
                            RouteCompareSelectFragment.FragmentView.this.mCompareRoutes.add(localROUTE_COMPARE);
                        }
                        else
                        {
                            // Removal goes through equals, so it also clears a slot holding an
                            // equal route taken from another row or from the starting route.
                            RouteCompareSelectFragment.FragmentView.this.mCompareRoutes.remove(localROUTE_COMPARE);
                        }
                        RouteCompareSelectFragment.FragmentView.this.onDataSetChanged();
                    }
                }

                /**
                 * Rebinds every field on each call because row views are reused for other routes,
                 * and missing addresses get fixed placeholder text.
                 */
                public void setData(ROUTE_COMPARE paramROUTE_COMPARE, int position)
                {
                    this.mTimeTextView.setText(DateUtils.formatDate(paramROUTE_COMPARE.getR_START_TIME(), "yyyy-MM-dd HH:mm") + " 至 " + DateUtils.formatDate(paramROUTE_COMPARE.getR_END_TIME(), "HH:mm"));
                    if (StringUtils.isNullOrEmpty(paramROUTE_COMPARE.getR_START_ADDRESS()))
                        this.mStartAddressTextView.setText("无起点信息");
                    else
                        this.mStartAddressTextView.setText(paramROUTE_COMPARE.getR_START_ADDRESS());
                    if (StringUtils.isNullOrEmpty(paramROUTE_COMPARE.getR_END_ADDRESS()))
                        this.mEndAddressTextView.setText("无终点信息");
                    else
                        this.mEndAddressTextView.setText(paramROUTE_COMPARE.getR_END_ADDRESS());
                    this.mAvgSpeedTextView.setText(DisplayFormatter.formatShort(paramROUTE_COMPARE.getR_AVG_SPEED()));
                    // R_MILEAGE is divided by 1000 before formatting, so 12500 is shown from 12.5.
                    this.mMileageTextView.setText(DisplayFormatter.formatAdaptiveTail(paramROUTE_COMPARE.getR_MILEAGE() / 1000.0F));
                    this.mAvgFuelTextView.setText(DisplayFormatter.formatFloatCapped(paramROUTE_COMPARE.getR_AVG_FUEL_CONSUMPTION_KM()));
                    // R_TIMELENGTH is multiplied by 60 and by 1000 and passed as milliseconds, so
                    // a value of 1.5 becomes 90000.
                    this.mTimeLengthTextView.setText(TimeUtils.formatMillisAsHhMmSs((long)(paramROUTE_COMPARE.getR_TIMELENGTH() * 60.0F * 1000.0F)));
                    // Marks the add area when this route is already chosen, which is what onClick
                    // reads to choose between adding and removing.
                    this.mAddLinearLayout.setSelected(RouteCompareSelectFragment.FragmentView.this.contains(paramROUTE_COMPARE));
                }
            }
        }
    }
}
