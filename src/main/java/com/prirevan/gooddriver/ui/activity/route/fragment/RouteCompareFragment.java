/*
 * Shows a filterable, sortable, paged list of the shown vehicle's routes and lets the user pick up
 * to three of them to compare side by side. The sort popup, the filter popup and the start-date
 * picker all write into one shared CompareListParams object, and each change reloads the first
 * page. Scrolling to the end requests the next page, keyed by the id of the last loaded route.
 * Tapping a row toggles it in the compare selection, which is mirrored in three bottom slots with
 * delete icons. The compare button is enabled at two or more routes and hands the selection to
 * another screen; the route passed to start() is preselected.
 */
package com.prirevan.gooddriver.ui.activity.route.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.b.NumberTextFormatter;
import com.prirevan.gooddriver.b.LoginUserUtils;
import com.prirevan.gooddriver.b.VehicleLookupUtils;
import com.prirevan.gooddriver.g.d.a.EmptyRequestCallback;
import com.prirevan.gooddriver.g.d.a.RequestFailureType;
import com.prirevan.gooddriver.g.d.a.ServerError;
import com.prirevan.gooddriver.g.d.RouteCompareListRequest;
import com.prirevan.gooddriver.h.ScreenLauncher;
import com.prirevan.gooddriver.h.PromptUtils;
import com.prirevan.gooddriver.h.TextCheckUtils;
import com.prirevan.gooddriver.h.TimeFormatUtils;
import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.model.bean.ROUTE_COMPARE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.ui.activity.route.CommonRouteActivity;
import com.prirevan.gooddriver.ui.activity.route.RouteCompareFavoriteActivity;
import com.prirevan.gooddriver.ui.activity.route.RouteCompareMainFragmentActivity;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.dialog.LoadingDialog;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.popwindow.RouteComparePop;
import com.prirevan.gooddriver.ui.popwindow.RouteCompareSortPop;
import com.prirevan.gooddriver.ui.view.picker.DatePickerDialogView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RouteCompareFragment extends CommonRouteActivity.BaseRouteFragment
{
    /**
     * Wraps the route in CommonRouteActivity's route intent, naming this fragment class so that
     * activity hosts it, and marks it as a no-scroll-view page before launching.
     */
    public static void start(Context _context, ROUTE _item)
    {
        Intent mIntent = CommonRouteActivity.setNoScrollView(CommonRouteActivity.getRouteIntent(_context, RouteCompareFragment.class, _item));
        ScreenLauncher.start(_context, mIntent);
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // All UI state lives in the inner FragmentView, so each created view gets fresh filters,
        // list and compare selection.
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Acts as the click listener for the sort bar, the four filter cells, the three slot delete
     * icons and the compare button. onClick tells them apart by reference identity.
     */
    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener
    {
        // ------排序------
        private LinearLayout mSortLinearLayout = null;
        /**
         * Selected state is set when the sort popup opens and cleared only by the popup's cancel
         * callback.
         */
        private TextView mSortTextView = null;
        private RouteCompareSortPop mRouteCompareSortPop = null;
        // ------筛选------
        private LinearLayout mHeadLinearLayout = null;

        private FrameLayout mDateFrameLayout = null;
        private TextView mDateTextView = null;
        private ImageView mDateImageView = null;
        /**
         * Holds the chosen start date, which seeds the query in initData, so it must be created in
         * initView first.
         */
        private DatePickerDialogView mDateSelectDialog = null;

        private FrameLayout mSpeedFrameLayout = null;
        private TextView mSpeedTextView = null;
        private ImageView mSpeedImageView = null;

        private FrameLayout mMileageFrameLayout = null;
        private TextView mMileageTextView = null;
        private ImageView mMileageImageView = null;

        private FrameLayout mTimeLengthFrameLayout = null;
        private TextView mTimeLengthTextView = null;
        private ImageView mTimeLengthImageView = null;
        /**
         * A single popup serves the speed, mileage and duration filters, switched by a type code:
         * 1 speed, 2 mileage, 3 duration.
         */
        private RouteComparePop mRouteComparePop = null;
        // ------列表------
        private ListView mListView = null;
        private List<ROUTE_COMPARE> mRouteCompares = null;
        /**
         * Wraps mRouteCompares itself, so mutating that list and calling notifyDataSetChanged is
         * enough to refresh rows.
         */
        private CompareListAdapter mListAdapter = null;
        // ------底部------
        private ArrayList<ROUTE_COMPARE> mCompareRoutes = null;
        /**
         * Bottom slots map by index to mCompareRoutes: slot i shows entry i, so removing an entry
         * shifts later ones one slot left. The compare selection is added to from the list only
         * while it holds fewer than three routes.
         */
        private TextView[] mCompareRouteTextViews = null;
        private ImageView[] mCompareRouteImageViews = null;
        private Button mCompareButton = null;
        // ------其它------
        private RouteCompareListRequest.CompareListParams mRouteCompareParam = null;
        private USER_VEHICLE mVehicle = null;
        /**
         * Only the latest request is kept; loadWebData cancels it before starting another, so a
         * filter change made during a page load replaces that load. mRouteCompareParam beside it
         * carries both the query and the loading/no-more flags that gate paging.
         */
        private RouteCompareListRequest mRouteCompareLoadTask = null;

        public FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            super(inflater, container, savedInstanceState, R.layout.fragment_route_compare);
            getRouteActivity().setTopView("行程比较", "收藏夹", true);
            getRouteActivity().getRightTextView().setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    ScreenLauncher.start(FragmentView.this.getContext(), RouteCompareFavoriteActivity.class);
                }
            });
            // Order matters: initData reads the date picker and sort popup and adds to
            // mCompareRoutes, all of which initView creates. onDataSetChanged then shows the
            // preselected route in slot 0 before the first load.
            initView();
            initData(ROUTE_COMPARE.fromRoute(getRoute()));
            onDataSetChanged();
            // 第一次加载 显示进度框
            loadWebData(false);
        }

        private boolean contains(ROUTE_COMPARE _item)
        {
            // Relies on ROUTE_COMPARE's equals, so a row counts as selected when an equal object
            // is in the selection, not only the same instance.
            return mCompareRoutes.contains(_item);
        }

        private void initData(ROUTE_COMPARE _route_compare)
        {
            mVehicle = VehicleLookupUtils.getShownVehicle();
            // ---------------------------------------------------------------
            mRouteCompareParam = new RouteCompareListRequest.CompareListParams();
            // Builds the query for the vehicle from VehicleLookupUtils.getShownVehicle(), using
            // the picker's default date and the sort popup's current direction.
            mRouteCompareParam.withUserId(mVehicle.getU_ID());
            mRouteCompareParam.withVehicleId(mVehicle.getUV_ID());
            mRouteCompareParam.withStartDate(mDateSelectDialog.getDate());
            mRouteCompareParam.withAscending(mRouteCompareSortPop.isAsc());
            // A range of 0 to Integer.MAX_VALUE is the unfiltered setting, the same values chosen
            // by index 0 in each filter popup. A null route from fromRoute leaves the selection
            // empty, and the compare button stays disabled.
            mRouteCompareParam.withSpeedRange(0, Integer.MAX_VALUE);
            mRouteCompareParam.withMileageRange(0, Integer.MAX_VALUE);
            mRouteCompareParam.withDurationRange(0, Integer.MAX_VALUE);
            // ---------------------------------------------------------------
            if (_route_compare != null)
                mCompareRoutes.add(_route_compare);
        }

        private void initView()
        {
            // ------排序------
            mSortLinearLayout = (LinearLayout) findViewById(R.id.route_compare_sort_ll);
            // Each clickable header view is registered with this class, and onClick dispatches by
            // identity, so every new clickable view needs a branch there.
            mSortLinearLayout.setOnClickListener(this);
            mSortTextView = (TextView) findViewById(R.id.route_compare_sort_tv);
            mRouteCompareSortPop = new RouteCompareSortPop(getContext());
            mRouteCompareSortPop.setOnSortSelectListener(new RouteCompareSortPop.OnSortSelectListener()
            {
                @Override
                public void onSortSelect(int _index)
                {
                    // Index 0 sets ascending and 1 sets descending. Any other index keeps the
                    // current direction but still updates the title and reloads.
                    mSortTextView.setText(mRouteCompareSortPop.getTitle());
                    switch (_index)
                    {
                    case 0:
                        mRouteCompareParam.withAscending(true);
                        break;
                    case 1:
                        mRouteCompareParam.withAscending(false);
                        break;
                    }
                    // A first-page load resets the paging cursor, so rows already loaded under the
                    // old order are replaced, not appended.
                    loadWebData(false);
                }

                @Override
                public void onSortCancel()
                {
                    // Only clears the highlight that onClick set when it opened the popup; the
                    // query is left unchanged.
                    mSortTextView.setSelected(false);
                }
            });
            // ------筛选------
            mHeadLinearLayout = (LinearLayout) findViewById(R.id.route_compare_head_ll);
            // speed
            mSpeedFrameLayout = (FrameLayout) findViewById(R.id.route_compare_head_speed_fl);
            mSpeedFrameLayout.setOnClickListener(this);
            mSpeedTextView = (TextView) findViewById(R.id.route_compare_head_speed_tv);
            mSpeedImageView = (ImageView) findViewById(R.id.route_compare_head_speed_iv);
            // mileage
            mMileageFrameLayout = (FrameLayout) findViewById(R.id.route_compare_head_mileage_fl);
            mMileageFrameLayout.setOnClickListener(this);
            mMileageTextView = (TextView) findViewById(R.id.route_compare_head_mileage_tv);
            mMileageImageView = (ImageView) findViewById(R.id.route_compare_head_mileage_iv);
            // timeLength
            mTimeLengthFrameLayout = (FrameLayout) findViewById(R.id.route_compare_head_timelength_fl);
            mTimeLengthFrameLayout.setOnClickListener(this);
            mTimeLengthTextView = (TextView) findViewById(R.id.route_compare_head_timelength_tv);
            mTimeLengthImageView = (ImageView) findViewById(R.id.route_compare_head_timelength_iv);

            mRouteComparePop = new RouteComparePop(getContext());
            mRouteComparePop.setOnSelectListener(new RouteComparePop.OnSelectListener()
            {
                @Override
                public void onSelect(int _type, int _index)
                {
                    // Index 0 in each group removes that filter. Other indices set a band; for
                    // example, mileage index 2 gives 3000 to 10000. Adjacent bands share their
                    // edge values, such as 30 for speed. The item view divides R_MILEAGE by 1000
                    // and treats R_TIMELENGTH as minutes; how the server applies these bounds is
                    // not shown.
                    switch (_type)
                    {
                    case 1:
                        mSpeedTextView.setText(mRouteComparePop.getTitle(_type));
                        switch (_index)
                        {
                        case 0:
                            mRouteCompareParam.withSpeedRange(0, Integer.MAX_VALUE);
                            break;
                        case 1:
                            mRouteCompareParam.withSpeedRange(0, 30);
                            break;
                        case 2:
                            mRouteCompareParam.withSpeedRange(30, 50);
                            break;
                        case 3:
                            mRouteCompareParam.withSpeedRange(50, Integer.MAX_VALUE);
                            break;
                        }
                        break;
                    case 2:
                        mMileageTextView.setText(mRouteComparePop.getTitle(_type));
                        switch (_index)
                        {
                        case 0:
                            mRouteCompareParam.withMileageRange(0, Integer.MAX_VALUE);
                            break;
                        case 1:
                            mRouteCompareParam.withMileageRange(0, 3000);
                            break;
                        case 2:
                            mRouteCompareParam.withMileageRange(3000, 10000);
                            break;
                        case 3:
                            mRouteCompareParam.withMileageRange(10000, 50000);
                            break;
                        case 4:
                            mRouteCompareParam.withMileageRange(50000, Integer.MAX_VALUE);
                            break;
                        }
                        break;
                    case 3:
                        mTimeLengthTextView.setText(mRouteComparePop.getTitle(_type));
                        switch (_index)
                        {
                        case 0:
                            mRouteCompareParam.withDurationRange(0, Integer.MAX_VALUE);
                            break;
                        case 1:
                            mRouteCompareParam.withDurationRange(0, 30);
                            break;
                        case 2:
                            mRouteCompareParam.withDurationRange(30, 60);
                            break;
                        case 3:
                            mRouteCompareParam.withDurationRange(60, 120);
                            break;
                        case 4:
                            mRouteCompareParam.withDurationRange(120, Integer.MAX_VALUE);
                            break;
                        }
                        break;
                    }
                    // Every selection, even one that leaves the range unchanged, reloads page one
                    // with the loading dialog.
                    loadWebData(false);
                }

                @Override
                public void onCancel(int _type)
                {
                    // Clears the arrow highlight for the filter whose popup closed, matching the
                    // type passed to showAsDropDown in onClick.
                    switch (_type)
                    {
                    case 1:
                        mSpeedImageView.setSelected(false);
                        break;
                    case 2:
                        mMileageImageView.setSelected(false);
                        break;
                    case 3:
                        mTimeLengthImageView.setSelected(false);
                        break;
                    }
                }
            });
            // date
            mDateFrameLayout = (FrameLayout) findViewById(R.id.route_compare_head_date_fl);
            mDateFrameLayout.setOnClickListener(this);
            mDateTextView = (TextView) findViewById(R.id.route_compare_head_date_tv);
            mDateImageView = (ImageView) findViewById(R.id.route_compare_head_date_iv);
            mDateSelectDialog = new DatePickerDialogView(getContext());
            // 默认从14天前开始
            long dateLong = new Date().getTime() - 1209600000L;
            // The offset is 14 × 24 × 3600 × 1000 ms from now, so the default keeps the current
            // time of day rather than midnight.
            mDateSelectDialog.setDate(new Date(dateLong));
            mDateSelectDialog.setOnDateSetClickListener(new DatePickerDialogView.OnDateSetClickListener()
            {
                @Override
                public void onDateSetClick(DatePickerDialogView _self, Date _date)
                {
                    // A date later than LoginUserUtils.getValidTimestamp() is rejected with a toast, and the current query is
                    // kept.
                    if (_date.getTime() > LoginUserUtils.getValidTimestamp())
                    {
                        PromptUtils.showToast("日期不能大于当前日期");
                    } else
                    {
                        // The label reads as a range from the chosen day to now, and the query
                        // always runs up to the present; only its start moves.
                        mDateTextView.setText(com.prirevan.gooddriver.i.DateTimeUtils.format(_date, "yyyy-MM-dd") + "\n至今");
                        mRouteCompareParam.withStartDate(_date);
                        mRouteCompareParam.withLastRouteId(0L);
                        loadWebData(false);
                    }
                }
            });
            mDateSelectDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
            {
                @Override
                public void onDismiss(DialogInterface dialog)
                {
                    // Dismissal covers both cancel and a confirmed date, so the highlight is
                    // cleared in either case.
                    mDateImageView.setSelected(false);
                }
            });
            // Sets the initial label from the picker's default date so it matches the startDate
            // that initData puts into the query.
            mDateTextView.setText(com.prirevan.gooddriver.i.DateTimeUtils.format(mDateSelectDialog.getDate(), "yyyy-MM-dd") + "\n至今");
            // ------底部------
            mCompareRoutes = new ArrayList<>();
            // TextView
            mCompareRouteTextViews = new TextView[3];
            // The three slots are fixed by the layout; onDataSetChanged loops over these arrays,
            // so their length caps how many selections are shown.
            mCompareRouteTextViews[0] = (TextView) findViewById(R.id.route_compare_route1_time_tv);
            mCompareRouteTextViews[1] = (TextView) findViewById(R.id.route_compare_route2_time_tv);
            mCompareRouteTextViews[2] = (TextView) findViewById(R.id.route_compare_route3_time_tv);
            // ImageView
            mCompareRouteImageViews = new ImageView[3];
            mCompareRouteImageViews[0] = (ImageView) findViewById(R.id.route_compare_route1_delete_iv);
            mCompareRouteImageViews[1] = (ImageView) findViewById(R.id.route_compare_route2_delete_iv);
            mCompareRouteImageViews[2] = (ImageView) findViewById(R.id.route_compare_route3_delete_iv);
            mCompareRouteImageViews[0].setOnClickListener(this);
            mCompareRouteImageViews[1].setOnClickListener(this);
            mCompareRouteImageViews[2].setOnClickListener(this);
            // button
            mCompareButton = (Button) findViewById(R.id.route_compare_bt);
            mCompareButton.setOnClickListener(this);
            // ------列表------
            mListView = (ListView) findViewById(R.id.route_compare_lv);
            mRouteCompares = new ArrayList<>();
            mListAdapter = new CompareListAdapter(getContext(), mRouteCompares);
            // The adapter shares mRouteCompares, so setListData changes rows without a new
            // adapter.
            mListView.setAdapter(mListAdapter);
            mListView.setOnScrollListener(new AbsListView.OnScrollListener()
            {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState)
                {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
                {
                    // 列表为空时不加载
                    if (totalItemCount == 0)
                        return;
                    // Fires on every scroll callback while the last row is visible, including
                    // repeats; loadWebData ignores calls while a load runs or when no more pages
                    // exist.
                    if (firstVisibleItem + visibleItemCount == totalItemCount)
                        loadWebData(true);
                }
            });
            // Label text comes from each popup's current selection, so headers match the defaults
            // used by initData.
            mSortTextView.setText(mRouteCompareSortPop.getTitle());
            mSpeedTextView.setText(mRouteComparePop.getTitle(1));
            mMileageTextView.setText(mRouteComparePop.getTitle(2));
            mTimeLengthTextView.setText(mRouteComparePop.getTitle(3));
        }

        private void loadWebData(boolean _nextPage)
        {
            // A fresh query starts from cursor 0 and clears the no-more flag so paging can resume
            // after a filter change. Next-page calls instead continue from the last loaded R_ID.
            if (!_nextPage)
            {
                mRouteCompareParam.withLastRouteId(0L);
                mRouteCompareParam.setNoMore(false);
            } else
            {
                // 如果正在加载 返回
                if (mRouteCompareParam.isLoading())
                    return;
                // 如果不可以加载更多 返回
                if (mRouteCompares.isEmpty() || mRouteCompareParam.hasNoMore())
                    return;
                // 设置position为最后一条ID
                mRouteCompareParam.withLastRouteId(mRouteCompares.get(mRouteCompares.size() - 1).getR_ID());
            }
            // 取消以前的任务
            if (mRouteCompareLoadTask != null)
                mRouteCompareLoadTask.cancel();
            // 请求web
            LoadingDialog loadingDialog = _nextPage ? null : new LoadingDialog(getContext());
            // A null dialog marks a next-page load. The callbacks below check it to decide whether
            // to append or replace, and whether to show errors.
            mRouteCompareLoadTask = new RouteCompareListRequest(mRouteCompareParam);
            mRouteCompareLoadTask.start(new EmptyRequestCallback()
            {
                @Override
                public boolean isCancel()
                {
                    // For a first-page load, the request counts as cancelled once the dialog is no
                    // longer showing. For a next-page load, which has no dialog, it counts as
                    // cancelled once the fragment is finishing.
                    return loadingDialog == null ? FragmentView.this.isFinishing() : !loadingDialog.isShowing();
                }

                @Override
                public void onPreExecute()
                {
                    // 正在加载
                    mRouteCompareParam.setLoading(true);
                    // The loading flag is set here, not when the request is created, and is
                    // cleared in onPostExecute; that pair is what blocks overlapping next-page
                    // loads.
                    if (loadingDialog != null)
                        loadingDialog.show(R.string.common_loading);
                }

                @Override
                public void onFailed(RequestFailureType _e)
                {
                    // Failures are shown only for first-page loads; a failed next-page load is
                    // silent, and scrolling to the end again retries it.
                    if (loadingDialog != null)
                        PromptUtils.showToast(RequestFailureType.getMessageOf(_e));
                }

                @Override
                public void onError(ServerError _e)
                {
                    // Server errors follow the same rule: a toast for first-page loads only.
                    if (loadingDialog != null)
                        PromptUtils.showToast(ServerError.getDisplayText(_e));
                }

                @Override
                public void onSucceed(Object _result)
                {
                    // The result is cast straight to a list of ROUTE_COMPARE. A next-page load
                    // appends and a first-page load replaces. A page shorter than pageSize() marks
                    // the end: if pageSize() returned 20, a reply of 13 stops paging, while a
                    // reply of exactly 20 allows one more request, whose empty reply then stops
                    // it.
                    List<ROUTE_COMPARE> _list = (ArrayList<ROUTE_COMPARE>) _result;
                    // 设置列表完成
                    setListData(_list, loadingDialog == null);
                    // 设置是否可以加载
                    mRouteCompareParam.setNoMore(_list.size() != mRouteCompareParam.pageSize());
                }

                @Override
                public void onPostExecute()
                {
                    // 加载结束
                    mRouteCompareParam.setLoading(false);
                    if (loadingDialog != null)
                        loadingDialog.dismiss();
                }
            });
        }

        private void onDataSetChanged()
        {
            // listView
            mListAdapter.notifyDataSetChanged();
            // compare routes
            for (int i = 0; i < mCompareRouteTextViews.length; i++)
            {
                // Filled slots show the route's start time on three lines (year, month-day, time)
                // and a visible delete icon. Empty slots are blanked and their delete icon is set
                // to GONE, so only icons for existing entries can be clicked.
                if (i < mCompareRoutes.size())
                {
                    // The adapter refresh above also re-runs setData on visible rows, which keeps
                    // each row's add toggle in step with mCompareRoutes.
                    mCompareRouteTextViews[i].setText(com.prirevan.gooddriver.i.DateTimeUtils.format(mCompareRoutes.get(i).getR_START_TIME(), "yyyy年\nMM月dd日\nHH:mm"));
                    mCompareRouteImageViews[i].setVisibility(View.VISIBLE);
                } else
                {
                    mCompareRouteTextViews[i].setText("");
                    mCompareRouteImageViews[i].setVisibility(View.GONE);
                }
            }
            // 至少2条可以比较
            if (mCompareRoutes.size() >= 2)
            {
                // Enabled and selected are changed together so the button's look and clickability
                // always match: both are true with two or three routes and false with zero or one.
                mCompareButton.setEnabled(true);
                mCompareButton.setSelected(true);
            } else
            {
                mCompareButton.setEnabled(false);
                mCompareButton.setSelected(false);
            }
        }

        private void setListData(List<ROUTE_COMPARE> _data, boolean _clear)
        {
            if (!_clear)
                mRouteCompares.clear();
            // Despite its name, a true _clear keeps the existing rows and appends (next-page
            // loads), while false clears them first (first-page loads).
            mRouteCompares.addAll(_data);
            onDataSetChanged();
        }

        @Override
        public void onClick(View v)
        {
            if (v == mSortLinearLayout)
            {
                // Each filter cell marks its arrow selected and opens the shared popup under the
                // whole header row with its type code, and that code picks the group the popup's
                // callbacks update.
                mRouteCompareSortPop.showAsDropDown(mSortLinearLayout);
                mSortTextView.setSelected(true);
            } else if (v == mSpeedFrameLayout)
            {
                mRouteComparePop.showAsDropDown(mHeadLinearLayout, 1);
                mSpeedImageView.setSelected(true);
            } else if (v == mMileageFrameLayout)
            {
                mMileageImageView.setSelected(true);
                mRouteComparePop.showAsDropDown(mHeadLinearLayout, 2);
            } else if (v == mTimeLengthFrameLayout)
            {
                mTimeLengthImageView.setSelected(true);
                mRouteComparePop.showAsDropDown(mHeadLinearLayout, 3);
            } else if (v == mDateFrameLayout)
            {
                mDateImageView.setSelected(true);
                mDateSelectDialog.showDialog();
            } else if (v == mCompareButton)
            {
                // The selection is passed as one extra keyed by the ROUTE_COMPARE class name. An
                // ArrayList goes through the Serializable overload of putExtra, so its elements
                // must be serializable as well.
                Intent mIntent = new Intent(getContext(), RouteCompareMainFragmentActivity.class);
                mIntent.putExtra(ROUTE_COMPARE.class.getName(), mCompareRoutes);
                ScreenLauncher.start(getContext(), mIntent);
            } else
            {
                // Delete icon i removes entry i, matching the slot mapping in onDataSetChanged.
                // The remaining routes shift left, and the refresh also un-highlights the removed
                // route's row in the list.
                for (int i = 0; i < mCompareRouteImageViews.length; i++)
                {
                    if (v == mCompareRouteImageViews[i])
                    {
                        mCompareRoutes.remove(i);
                        onDataSetChanged();
                    }
                }
            }
        }

        private class CompareListAdapter extends BaseCommonAdapter<ROUTE_COMPARE>
        {
            /**
             * Rows are built and bound by BaseCommonAdapter through findView and each item view's
             * setData.
             */
            public CompareListAdapter(Context _context, List<ROUTE_COMPARE> _data)
            {
                super(_context, _data);
            }

            @Override
            public ListItemView findView()
            {
                return new ListItemView();
            }

            /**
             * Each row view is reused across items. mRouteCompare is updated on every bind so that
             * the add toggle always acts on the item currently shown.
             */
            private class ListItemView extends BaseCommonAdapter<ROUTE_COMPARE>.BaseCommonItemView implements View.OnClickListener
            {
                private TextView mTimeTextView = null;
                private TextView mStartAddressTextView = null;
                private TextView mEndAddressTextView = null;
                private TextView mAvgSpeedTextView = null;
                private TextView mMileageTextView = null;
                private TextView mAvgFuelTextView = null;
                private TextView mTimeLengthTextView = null;
                private LinearLayout mAddLinearLayout = null;

                private ROUTE_COMPARE mRouteCompare = null;

                ListItemView()
                {
                    super(R.layout.item_route_compare);
                    initView();
                }

                private void initView()
                {
                    mTimeTextView = (TextView) findViewById(R.id.item_route_compare_time_tv);
                    mStartAddressTextView = (TextView) findViewById(R.id.item_route_compare_start_address_tv);
                    mEndAddressTextView = (TextView) findViewById(R.id.item_route_compare_end_address_tv);
                    mAvgSpeedTextView = (TextView) findViewById(R.id.item_route_compare_avgspeed_tv);
                    mMileageTextView = (TextView) findViewById(R.id.item_route_compare_mileage_tv);
                    mAvgFuelTextView = (TextView) findViewById(R.id.item_route_compare_avgfuel_tv);
                    mTimeLengthTextView = (TextView) findViewById(R.id.item_route_compare_timelength_tv);
                    mAddLinearLayout = (LinearLayout) findViewById(R.id.item_route_compare_add_ll);
                    mAddLinearLayout.setOnClickListener(this);
                }

                @Override
                public void onClick(View v)
                {
                    // The toggle reads the row's selected state, which setData set from contains,
                    // rather than checking the selection again. Adding when three routes are
                    // already chosen does nothing and shows no message; removing uses equals-based
                    // remove.
                    ROUTE_COMPARE _item = mRouteCompare;
                    if (v == mAddLinearLayout)
                    {
                        if (!mAddLinearLayout.isSelected())
                        {
                            if (FragmentView.this.mCompareRoutes.size() < 3)
                            {
                                FragmentView.this.mCompareRoutes.add(_item);
                                FragmentView.this.onDataSetChanged();
                            }
                        } else
                        {
                            FragmentView.this.mCompareRoutes.remove(_item);
                            FragmentView.this.onDataSetChanged();
                        }
                    }
                }

                @Override
                public void setData(ROUTE_COMPARE _item)
                {
                    mRouteCompare = _item;
                    // Shows the full start date and time but only the end time of day, for example
                    // "2020-01-02 08:15 至 09:00". A route ending on a later day therefore shows no
                    // end date.
                    mTimeTextView.setText(com.prirevan.gooddriver.i.DateTimeUtils.format(_item.getR_START_TIME(), "yyyy-MM-dd HH:mm") + " 至 "
                            + com.prirevan.gooddriver.i.DateTimeUtils.format(_item.getR_END_TIME(), "HH:mm"));
                    // An empty or null address shows a placeholder instead of a blank field.
                    if (TextCheckUtils.isNullOrEmpty(_item.getR_START_ADDRESS()))
                        mStartAddressTextView.setText("无起点信息");
                    else
                        mStartAddressTextView.setText(_item.getR_START_ADDRESS());
                    if (TextCheckUtils.isNullOrEmpty(_item.getR_END_ADDRESS()))
                        mEndAddressTextView.setText("无终点信息");
                    else
                        mEndAddressTextView.setText(_item.getR_END_ADDRESS());
                    mAvgSpeedTextView.setText(NumberTextFormatter.formatWhole(_item.getR_AVG_SPEED()));
                    // Divides R_MILEAGE by 1000 before formatting with one decimal, so 12345
                    // becomes 12.345 ahead of formatting.
                    mMileageTextView.setText(NumberTextFormatter.format1Decimal(_item.getR_MILEAGE() / 1000f));
                    mAvgFuelTextView.setText(NumberTextFormatter.format1Decimal(_item.getR_AVG_FUEL_CONSUMPTION_KM()));
                    // Treats R_TIMELENGTH as minutes and converts it to milliseconds in float
                    // math: 1.5 gives 90000 ms. The cast to long truncates any fraction.
                    mTimeLengthTextView.setText(TimeFormatUtils.formatDuration((long) (_item.getR_TIMELENGTH() * 60.0f * 1000.0f)));
                    // Marks the row's add button as selected when the route is already in the
                    // compare selection; onClick above relies on this state to choose add or
                    // remove.
                    mAddLinearLayout.setSelected(FragmentView.this.contains(_item));
                }
            }
        }
    }
}
