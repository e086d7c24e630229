package com.prirevan.gooddriver.ui.calendar;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * A month calendar: a grid of six weeks starting on Sunday. Days of the shown month are dark,
 * days of the neighbouring months grey, and the record days (setRecordDay) bold and selected.
 * Arguments: "year", "month" (1 to 12), "enableSwipe" (a horizontal fling pages the month),
 * "fitAllMonths" (false: only as many weeks as the month needs).
 */
public class CaldroidFragment extends Fragment {
    private static final int MAX_CELLS = 42;

    private int year;
    private int month;
    private boolean enableSwipe = true;
    private boolean fitAllMonths = true;
    private ArrayList<DateTime> recordDays = new ArrayList<DateTime>();
    private CaldroidListener caldroidListener;
    private final ArrayList<Date> cells = new ArrayList<Date>();
    private DayAdapter adapter;

    public CaldroidFragment() {
        Calendar now = Calendar.getInstance();
        year = now.get(Calendar.YEAR);
        month = now.get(Calendar.MONTH) + 1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = savedInstanceState != null && savedInstanceState.containsKey("CALDROID_SAVED_STATE")
                ? savedInstanceState.getBundle("CALDROID_SAVED_STATE") : getArguments();
        if (args != null) {
            year = args.getInt("year", year);
            month = args.getInt("month", month);
            enableSwipe = args.getBoolean("enableSwipe", enableSwipe);
            fitAllMonths = args.getBoolean("fitAllMonths", fitAllMonths);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView grid = new GridView(getActivity());
        grid.setNumColumns(7);
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        adapter = new DayAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (caldroidListener != null) {
                    caldroidListener.onSelectDate(cells.get(position), view);
                }
            }
        });
        final GestureDetector detector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (!enableSwipe || e1 == null || e2 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                if (Math.abs(dx) < 100 || Math.abs(dx) < Math.abs(e2.getY() - e1.getY())) {
                    return false;
                }
                if (dx < 0) {
                    nextMonth();
                } else {
                    prevMonth();
                }
                return true;
            }
        });
        grid.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return detector.onTouchEvent(event);
            }
        });
        buildCells();
        return grid;
    }

    public void setCaldroidListener(CaldroidListener listener) {
        this.caldroidListener = listener;
    }

    /** The days drawn as record days; the same list may be refilled later (then call refreshView). */
    public void setRecordDay(ArrayList<DateTime> days) {
        this.recordDays = days == null ? new ArrayList<DateTime>() : days;
        buildCells();
    }

    public void prevMonth() {
        if (--month < 1) {
            month = 12;
            year--;
        }
        changed();
    }

    public void nextMonth() {
        if (++month > 12) {
            month = 1;
            year++;
        }
        changed();
    }

    /** Keeps the shown month (and the options) under key, for onCreate after a restart. */
    public void saveStatesToKey(Bundle outState, String key) {
        Bundle state = new Bundle();
        state.putInt("year", year);
        state.putInt("month", month);
        state.putBoolean("enableSwipe", enableSwipe);
        state.putBoolean("fitAllMonths", fitAllMonths);
        outState.putBundle(key, state);
    }

    private void changed() {
        buildCells();
        if (caldroidListener != null) {
            caldroidListener.onChangeMonth(month, year);
        }
    }

    public void buildCells() {
        cells.clear();
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        int firstWeekday = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int count = fitAllMonths ? MAX_CELLS : ((firstWeekday + days + 6) / 7) * 7;
        calendar.add(Calendar.DAY_OF_MONTH, -firstWeekday);
        for (int i = 0; i < count; i++) {
            cells.add(calendar.getTime());
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private boolean isRecordDay(Date date) {
        Calendar a = Calendar.getInstance();
        a.setTime(date);
        Calendar b = Calendar.getInstance();
        for (DateTime day : recordDays) {
            b.setTimeInMillis(day.getMillis());
            if (a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR)) {
                return true;
            }
        }
        return false;
    }

    private class DayAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return cells.size();
        }

        @Override
        public Object getItem(int position) {
            return cells.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            int padding = (int) (10 * parent.getResources().getDisplayMetrics().density);
            cell.setPadding(0, padding, 0, padding);
            cell.setGravity(Gravity.CENTER);
            Calendar calendar = Calendar.getInstance();
            Date date = cells.get(position);
            calendar.setTime(date);
            cell.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
            boolean inMonth = calendar.get(Calendar.MONTH) + 1 == month;
            boolean record = isRecordDay(date);
            cell.setTextColor(inMonth ? Color.DKGRAY : Color.LTGRAY);
            cell.setTypeface(record ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            cell.setSelected(record);
            return cell;
        }
    }
}
