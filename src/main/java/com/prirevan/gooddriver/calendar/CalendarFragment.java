package com.prirevan.gooddriver.calendar;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import org.joda.time.DateTime;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Month grid of six weeks, Sunday first. Arguments: "year", "month" (1 to 12) and
 * "ROUTE_CALENDAR", the days to mark (start-of-day {@link DateTime}s). Days outside the month are
 * greyed; marked days are bold.
 */
public class CalendarFragment extends Fragment {
    /** The 42 days on show, from the Sunday on or before the first of the month. */
    final ArrayList<DateTime> dates = new ArrayList<>();
    CalendarListener listener;
    DateTime minDate;
    DateTime maxDate;
    ArrayList<DateTime> disabledDates;

    private int year;
    private int month;
    private List<DateTime> recordDates = new ArrayList<>();
    private DayAdapter adapter;

    public void setCalendarListener(CalendarListener listener) {
        this.listener = listener;
    }

    /** The list is kept, not copied: later changes show after {@link #refresh()}. */
    public void setRecordDates(List<DateTime> recordDates) {
        this.recordDates = recordDates == null ? new ArrayList<DateTime>() : recordDates;
        refresh();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DateTime now = DateTime.now();
        year = now.getYear();
        month = now.getMonthOfYear();
        Bundle args = savedInstanceState != null && savedInstanceState.containsKey("year") ? savedInstanceState : getArguments();
        if (args != null) {
            year = args.getInt("year", year);
            month = args.getInt("month", month);
            Serializable records = args.getSerializable("ROUTE_CALENDAR");
            if (records instanceof List && recordDates.isEmpty()) {
                recordDates = (List<DateTime>) records;
            }
        }
        buildDates();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView grid = new GridView(inflater.getContext());
        grid.setNumColumns(7);
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        adapter = new DayAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new DayClickListener(this));
        return grid;
    }

    public void nextMonth() {
        if (month == 12) {
            month = 1;
            year++;
        } else {
            month++;
        }
        onMonthChanged();
    }

    public void previousMonth() {
        if (month == 1) {
            month = 12;
            year--;
        } else {
            month--;
        }
        onMonthChanged();
    }

    /** Redraws the grid, for example after the marked days changed. */
    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void saveState(Bundle outState, String key) {
        Bundle state = new Bundle();
        state.putInt("year", year);
        state.putInt("month", month);
        outState.putBundle(key, state);
    }

    private void onMonthChanged() {
        buildDates();
        refresh();
        if (listener != null) {
            listener.onChangeMonth(month, year);
        }
    }

    private void buildDates() {
        dates.clear();
        DateTime first = new DateTime(year, month, 1, 0, 0);
        // Joda numbers Monday 1 to Sunday 7; the grid starts on Sunday.
        DateTime start = first.minusDays(first.getDayOfWeek() % 7);
        for (int i = 0; i < 42; i++) {
            dates.add(start.plusDays(i));
        }
    }

    private boolean isRecord(DateTime day) {
        for (DateTime d : recordDates) {
            if (d != null && d.getYear() == day.getYear() && d.getDayOfYear() == day.getDayOfYear()) {
                return true;
            }
        }
        return false;
    }

    private class DayAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return dates.size();
        }

        @Override
        public Object getItem(int position) {
            return dates.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SquareTextView cell = convertView instanceof SquareTextView
                    ? (SquareTextView) convertView : new SquareTextView(parent.getContext());
            DateTime day = dates.get(position);
            cell.setGravity(Gravity.CENTER);
            cell.setText(String.valueOf(day.getDayOfMonth()));
            boolean inMonth = day.getMonthOfYear() == month;
            cell.setTextColor(inMonth ? Color.BLACK : Color.LTGRAY);
            cell.setTypeface(null, inMonth && isRecord(day) ? Typeface.BOLD : Typeface.NORMAL);
            return cell;
        }
    }
}
