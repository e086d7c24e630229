/*
 * Lets the user pick a day with recorded trips from a month calendar and hands it back to the
 * caller. getIntent packs a starting time; FragmentView builds a CalendarFragment for that month
 * and loads the trip days from local database tables in a background task. Those days go into a
 * list shared with the calendar, and the header and footer show the chosen month's mileage, fuel
 * and cost totals. Tapping a marked day sets RESULT_OK with that day and the number of marked
 * days, then finishes. Back returns the starting time instead, and the header's refresh button
 * asks the server before reloading local data.
 */
package com.prirevan.gooddriver.ui.activity.route.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.prirevan.gooddriver.calendar.CalendarFragment;
import com.prirevan.gooddriver.calendar.CalendarListener;
import com.prirevan.gooddriver.session.RouteHelper;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.session.DisplayFormatter;
import com.prirevan.gooddriver.net.task.GetAllRoutesTotalTask;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.database.route.RouteMonthDatabaseOperation;
import com.prirevan.gooddriver.database.route.VehicleRouteDatabaseOperation;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.model.bean.ROUTE_MONTH;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.route.RouteCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

public class RouteCalendarFragment extends RouteCommonActivity.BaseRouteFragment {

    /**
     * Bundle keys for rotation: the calendar's own state, plus the year and month shown.
     */
    private static final String CALENDAR_SAVED_STATE = "CALENDAR_SAVED_STATE";
    private static final String SAVED_SELECT_YEAR = "SAVED_SELECT_YEAR";
    private static final String SAVED_SELECT_MONTH = "SAVED_SELECT_MONTH";

    /**
     * These keys are used both on the launch intent and on the result intent; callers read the
     * result with getDate and getSize.
     */
    public static final String KEY_SELECT_DATE_TIME = "_select_date";
    public static final String KEY_DATE_SIZE = "_date_size";


    /**
     * No route is passed, so the intent carries no ROUTE extra, only the starting time.
     */
    public static Intent getIntent(Context mContext, long selectDateTime) {
        Intent intent = RouteCommonActivity.getRouteIntent(mContext, RouteCalendarFragment.class, null);
        intent.putExtra(KEY_SELECT_DATE_TIME, selectDateTime);
        return CommonFragmentActivity.setNoScrollView(intent);
    }

    /**
     * Linear search for the month record whose DATE lies in the given year and 1-based month.
     * Calendar.MONTH is 0-based, so a DATE with Calendar.MONTH 2 matches month 3. Returns null for
     * a null list or when nothing matches.
     */
    private static ROUTE_MONTH getROUTE_MONTH(List<ROUTE_MONTH> ROUTE_MONTHs, int year, int month) {
        if (ROUTE_MONTHs == null) return null;

        Calendar calendar = Calendar.getInstance();
        for (ROUTE_MONTH ROUTE_MONTH : ROUTE_MONTHs) {
            calendar.setTime(ROUTE_MONTH.getDATE());
            if (calendar.get(Calendar.YEAR) == year && calendar.get(Calendar.MONTH) + 1 == month)
                return ROUTE_MONTH;
        }
        return null;
    }

    /**
     * Both readers default to 0 when the extra is absent.
     */
    public static long getDate(Intent intent) {
        return intent.getLongExtra(KEY_SELECT_DATE_TIME, 0);
    }

    public static int getSize(Intent intent) {
        return intent.getIntExtra(KEY_DATE_SIZE, 0);
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Adds a right-hand header button labelled refresh; its click listener is set in the
        // FragmentView constructor.
        setTopView(null, "刷新", true);

        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * 设置日历返回结果
     */
    private void setCalendarResult(long selectDateTime, int size) {
        // Only records the result; the activity still has to be finished, either by finish() after
        // a date tap or by the back handling.
        Intent intent = new Intent();
        intent.putExtra(KEY_SELECT_DATE_TIME, selectDateTime);
        intent.putExtra(KEY_DATE_SIZE, size);
        getActivity().setResult(Activity.RESULT_OK, intent);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener {

        private TextView mCurrentMonthTextView;
        private ImageButton mNextMonthImageButton;
        private ImageButton mPreviousMonthImageButton;

        private GridView mWeekGridView;

        private TextView mMileageTextView;
        private TextView mFuelTextView;
        private TextView mAvgFuelTextView;
        private TextView mCostTextView;

        private int mSelectYear = 0;
        private int mSelectMonth = 0;

        private ArrayList<DateTime> mRecordDateList;

        private List<ROUTE_MONTH> mROUTE_MONTHs = null;

        private long mSelectTime = 0;

        private CalendarFragment mCaldroidFragment;

        /**
         * initView must run first so the header and footer views exist before loadMonthData writes
         * into them. initCalendar comes last because it starts the local load.
         */
        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.fragment_route_calendar);

            initView();

            RouteCalendarFragment.this.setRightClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    loadWebDayList();
                }

            });

            initCalendar(savedInstanceState);
        }

        private void initCalendar(Bundle savedInstanceState) {
            mCaldroidFragment = new CalendarFragment();

            //获取选择时间的年月
            mSelectTime = RouteCalendarFragment.this.getActivity().getIntent().getLongExtra(KEY_SELECT_DATE_TIME, 0);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(mSelectTime);
            mSelectYear = calendar.get(Calendar.YEAR);
            mSelectMonth = calendar.get(Calendar.MONTH) + 1;
            // After recreation, the saved year and month take priority over the intent time.
            if (savedInstanceState != null) {
                mSelectYear = savedInstanceState.getInt(SAVED_SELECT_YEAR, mSelectYear);
                mSelectMonth = savedInstanceState.getInt(SAVED_SELECT_MONTH, mSelectMonth);
            }

            //有数据的日期数组
            mRecordDateList = new ArrayList<>();

            Bundle args = new Bundle();
            args.putInt("year", mSelectYear);
            args.putInt("month", mSelectMonth);
            args.putBoolean("enableSwipe", true);
            args.putBoolean("fitAllMonths", false);
            args.putSerializable("ROUTE_CALENDAR", mRecordDateList);
            mCaldroidFragment.setArguments(args);

            //设置可选日期
            mCaldroidFragment.setRecordDates(mRecordDateList);

            initWeekTitle();

            FragmentTransaction t = RouteCalendarFragment.this.getChildFragmentManager().beginTransaction();
            t.replace(R.id.fragment_route_calendar_calendar, mCaldroidFragment);
            t.commit();

            // Month changes from swiping or the arrows come back here and redraw the totals from
            // the cached mROUTE_MONTHs. That list may still be null before the local load ends,
            // which shows zeros.
            mCaldroidFragment.setCalendarListener(new CalendarListener() {

                @Override
                public void onChangeMonth(int month, int year) {
                    mSelectYear = year;
                    mSelectMonth = month;
                    loadMonthData(mROUTE_MONTHs);
                }

                @Override
                public void onSelectDate(Date date, View view) {
                    Calendar mCalendar = Calendar.getInstance();
                    mCalendar.setTime(date);
                    int year = mCalendar.get(Calendar.YEAR);
                    if (year == mSelectYear) {
                        int month = mCalendar.get(Calendar.MONTH) + 1;
                        if (month >= mSelectMonth) {
                            if (month <= mSelectMonth) {
                                //是否有记录点
                                boolean isRouteDate = false;

                                // Marked days hold start-of-day values, so the tap is matched by
                                // same-day comparison rather than exact millis.
                                for (DateTime mDateTime : mRecordDateList) {
                                    if (DateUtils.isSameDay(mDateTime.getMillis(),date.getTime())) {
                                        isRouteDate = true;
                                        break;
                                    }
                                }
                                if (isRouteDate) {
                                    // Returns the tapped time and the count of marked days, then
                                    // closes the screen.
                                    setCalendarResult(date.getTime(), mRecordDateList.size());

                                    RouteCalendarFragment.this.finish();
                                } else {
                                    // A tap on an unmarked day in the shown month only shows a
                                    // toast saying there is no trip that day.
                                    MessageHelper.showToast("这天没有行程");
                                }
                            } else
                                mCaldroidFragment.nextMonth();

                            return;
                        }
                    } else if (year > mSelectYear) {
                        mCaldroidFragment.nextMonth();
                        return;
                    }

                    mCaldroidFragment.previousMonth();
                }

            });

            loadLocalMonthData();
        }

        private void initView() {
            LayoutInflater mLayoutInflater = LayoutInflater.from(getContext());
            // Inflating with the header view as root attaches the layout to it and returns that
            // root, so the lookups below search the whole header.
            View mHeadView = mLayoutInflater.inflate(R.layout.view_calendar_head,
                    (ViewGroup) RouteCalendarFragment.this.getHeadActivity().getHeadView());

            mCurrentMonthTextView = (TextView) mHeadView.findViewById(R.id.calendar_head_tv_month);

            mNextMonthImageButton = (ImageButton) mHeadView.findViewById(R.id.calendar_head_ib_next);
            mPreviousMonthImageButton = (ImageButton) mHeadView.findViewById(R.id.calendar_head_ib_previous);

            mWeekGridView = (GridView) findViewById(R.id.fragment_route_calendar_gv_week);

            mMileageTextView = (TextView) findViewById(R.id.calendar_foot_tv_mileage);
            mFuelTextView = (TextView) findViewById(R.id.fragment_route_calendar_tv_fuel);
            mAvgFuelTextView = (TextView) findViewById(R.id.fragment_route_calendar_tv_avg_fuel);
            mCostTextView = (TextView) findViewById(R.id.fragment_route_calendar_tv_cost);

            mNextMonthImageButton.setOnClickListener(this);
            mPreviousMonthImageButton.setOnClickListener(this);
        }

        private void initWeekTitle() {
            // Seven column titles, starting from Sunday, for the week header grid.
            String[] WEEK_KEYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

            List<Map<String, Object>> mData = new ArrayList<>();
            Map<String, Object> mValues;
            for (String aWeekKeys : WEEK_KEYS) {
                mValues = new HashMap<>();
                mValues.put("WEEK", aWeekKeys);
                mData.add(mValues);
            }

            String[] from = new String[]{"WEEK"};
            int[] to = new int[]{R.id.title_caldroid_tv_cell};

            // SimpleAdapter copies each map's WEEK value into the cell TextView.
            SimpleAdapter cellDateAdapter = new SimpleAdapter(getContext(),
                    mData, R.layout.title_calendar, from, to);
            mWeekGridView.setAdapter(cellDateAdapter);
        }

        /**
         * 载入本地月数据
         */
        private void loadLocalMonthData() {
            new ResultTask<List<DateTime>>() {

                @Override
                protected List<DateTime> doInBackground() {
                    // Runs in the task's background step and stores the month records in the
                    // field. onPostExecute and onChangeMonth then use that field for the totals.
                    mROUTE_MONTHs = RouteMonthDatabaseOperation.getRouteMonths(UserHelper.getUserId());

                    // Collects the start time of each locally stored route; the list stays null
                    // when the database returns none.
                    List<ROUTE> mRouteList = VehicleRouteDatabaseOperation.getLocalRouteList(false);
                    Date mLastRouteDate = VehicleRouteDatabaseOperation.getLastUploadRouteDate();
                    List<Date> mLocalDateList = null;
                    if (mRouteList != null) {
                        mLocalDateList = new ArrayList<>();
                        for (ROUTE mRoute : mRouteList)
                            mLocalDateList.add(mRoute.getR_START_TIME());
                    }

                    List<List<Date>> mMonthDateListList = null;
                    // Each month record's ROUTE_LIST strings are parsed as yyyy-MM-dd, giving one
                    // date list per month.
                    if (mROUTE_MONTHs != null) {
                        mMonthDateListList = new ArrayList<>();
                        List<Date> mDateList;
                        for (ROUTE_MONTH ROUTE_MONTH : mROUTE_MONTHs) {
                            mDateList = new ArrayList<>();
                            for (String date : ROUTE_MONTH.getROUTE_LIST())
                                mDateList.add(DateUtils.parseDateWithPattern(date,"yyyy-MM-dd"));
                            mMonthDateListList.add(mDateList);
                        }
                    }

                    // RouteHelper combines the per-month lists, the local route dates and the last
                    // upload date into a single list of trip dates.
                    List<Date> mDateList = RouteHelper.mergeDates(mMonthDateListList, mLocalDateList, mLastRouteDate);

                    List<DateTime> mDateTimeList = new ArrayList<>();
                    for (Date date : mDateList) {
                        // Each date is cut to the start of its day so marking and the same-day
                        // check in onSelectDate line up.
                        mDateTimeList.add(new DateTime(DateUtils.startOfDay(date.getTime())));
                    }
                    return mDateTimeList;
                }

                @Override
                protected void onPostExecute(List<DateTime> result) {
                    // The marked days are refreshed first, then the totals for the shown month
                    // from the freshly loaded records.
                    setDataList(result);

                    loadMonthData(mROUTE_MONTHs);
                }

            }.execute();
        }

        /**
         * 加载当前月数据
         */
        private void loadMonthData(List<ROUTE_MONTH> mROUTE_MONTHs) {
            // For example, month 7 of year Y shows as "Y年7月".
            String mCurrentTime = mSelectYear + "年" + mSelectMonth + "月";
            mCurrentMonthTextView.setText(mCurrentTime);

            ROUTE_MONTH ROUTE_MONTH = getROUTE_MONTH(mROUTE_MONTHs, mSelectYear, mSelectMonth);
            // When no month record exists, all four totals show "0".
            if (ROUTE_MONTH != null) {
                mFuelTextView.setText(DisplayFormatter.formatDouble((double) ROUTE_MONTH.getAFCH_T_FUEL()));
                mAvgFuelTextView.setText(DisplayFormatter.formatDouble((double) ROUTE_MONTH.getAFCH_AVG_FC_KM()));
                mMileageTextView.setText(DisplayFormatter.formatDouble((double) ROUTE_MONTH.getAFCH_T_MILEAGE()));
                mCostTextView.setText(DisplayFormatter.formatDouble((double) ROUTE_MONTH.getAFCH_COST()));
            } else {
                mFuelTextView.setText("0");
                mAvgFuelTextView.setText("0");
                mMileageTextView.setText("0");
                mCostTextView.setText("0");
            }
        }

        /**
         * 从数据量获取 有行程的日期
         */
        private void loadWebDayList() {
            // Asks the server for the user's route totals. An empty list shows a no-data toast;
            // anything else only triggers a reload from the local database, and the returned list
            // is not used further.
            new GetAllRoutesTotalTask(UserHelper.getUserId()).start(new DialogTaskListener(getContext()) {

                @Override
                public void onSucceed(Object data) {
                    ArrayList<?> vehicleTotals = (ArrayList<?>) data;
                    if (vehicleTotals.isEmpty()) {
                        MessageHelper.showToast("没有行程数据");
                        return;
                    } else
                        loadLocalMonthData();
                }

            });
        }

        private void setDataList(List<DateTime> mDateTimeList) {
            // Refilled in place so the instance given to the calendar holds the new days, then
            // refresh redraws the marks.
            mRecordDateList.clear();
            mRecordDateList.addAll(mDateTimeList);
            mCaldroidFragment.refresh();
        }

        @Override
        protected boolean onBackPressed() {
            // Back returns the starting time, not a picked day, along with the current number of
            // marked days.
            setCalendarResult(mSelectTime, mRecordDateList.size());

            return super.onBackPressed();
        }

        @Override
        public void onClick(View v) {
            // The header arrows only page the calendar; the year, month and totals update through
            // onChangeMonth.
            if (v == mPreviousMonthImageButton) {
                mCaldroidFragment.previousMonth();
                return;
            } else if (v == mNextMonthImageButton) {
                mCaldroidFragment.nextMonth();
                return;
            }
        }

        @Override
        protected void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);

            // Read back in initCalendar to reopen the same month after recreation.
            outState.putInt(SAVED_SELECT_YEAR, mSelectYear);
            outState.putInt(SAVED_SELECT_MONTH, mSelectMonth);

            // The calendar's own state is saved under a separate key; this is skipped if the
            // calendar was never created.
            if (mCaldroidFragment != null)
                mCaldroidFragment.saveState(outState, CALENDAR_SAVED_STATE);
        }


    }

}
