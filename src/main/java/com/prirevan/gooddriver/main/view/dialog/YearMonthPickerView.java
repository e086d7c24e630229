/*
 * Binds a TextView to a year-month value shown as "yyyy-MM" and lets the user change it through a
 * date picker dialog whose day column is hidden. The constructor builds the dialog on today's date
 * and then calls setDate(null), so both the label and the dialog start at the current month.
 * setDate pushes a date into the label and the dialog together. When the user confirms, onDateSet
 * writes the picked year and month back to the label. The inner dialog retitles itself on every
 * change and, after it is shown, searches its own view tree for the DatePicker so it can hide the
 * day spinner.
 */
package com.prirevan.gooddriver.main.view.dialog;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.prirevan.gooddriver.util.DateUtils;

import java.util.Calendar;
import java.util.Date;

public class YearMonthPickerView implements DatePickerDialog.OnDateSetListener
{
    /**
     * Created once in the constructor and reused by every showDialog call, so the last picked or
     * set date carries over between openings.
     */
    private CustomDatePickerDialog mDatePickerDialog;
    private TextView mTextView = null;

    public YearMonthPickerView(TextView textView)
    {
        mTextView = textView;

        Calendar calendar = Calendar.getInstance();
        mDatePickerDialog = new CustomDatePickerDialog(mTextView.getContext(), this, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        setDate(null);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
    {
        StringBuilder stringBuilder = new StringBuilder();
        // monthOfYear is zero-based, so one is added and single digits get a leading zero:
        // monthOfYear 2 becomes "03" and monthOfYear 10 becomes "11", which matches the "yyyy-MM"
        // text that setDate writes.
        stringBuilder.append(year).append("-").append((monthOfYear + 1 < 10) ? ("0" + (monthOfYear + 1)) : (monthOfYear + 1));
        mTextView.setText(stringBuilder.toString());
    }

    public void setDate(Date d)
    {
        // A null date stands for the current moment, which the constructor relies on for its
        // initial state.
        if (d == null)
            d = new Date();
        mTextView.setText(DateUtils.formatDate(d, "yyyy-MM"));
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(d);
        // Calendar.MONTH is zero-based, as updateDate expects, so no adjustment is needed here,
        // unlike onDateSet.
        mDatePickerDialog.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    public void showDialog()
    {
        mDatePickerDialog.show();
    }

    private class CustomDatePickerDialog extends DatePickerDialog
    {

        public CustomDatePickerDialog(Context context, int theme, OnDateSetListener callBack, int year, int monthOfYear,
                                      int dayOfMonth)
        {
            super(context, theme, callBack, year, monthOfYear, dayOfMonth);
        }

        public CustomDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear,
                                      int dayOfMonth)
        {
            super(context, callBack, year, monthOfYear, dayOfMonth);
        }

        /**
         * Depth-first search that returns the first DatePicker in child order, descending into
         * nested groups before moving on to later siblings; it returns null for a null group or
         * when there is no picker anywhere.
         */
        private DatePicker findDatePicker(ViewGroup group)
        {
            if (group != null)
            {
                for (int i = 0, j = group.getChildCount(); i < j; i++)
                {
                    View child = group.getChildAt(i);
                    if (child instanceof DatePicker)
                    {
                        return (DatePicker) child;
                    }
                    else if (child instanceof ViewGroup)
                    {
                        DatePicker result = findDatePicker((ViewGroup) child);
                        if (result != null)
                            return result;
                    }
                }
            }
            return null;
        }

        @Override
        public void onDateChanged(DatePicker view, int year, int month, int day)
        {
            super.onDateChanged(view, year, month, day);
            // The title shows the year, then the one-based month with the 年 and 月 characters; a
            // zero-based month of 4 is shown as 5.
            setTitle(new StringBuilder(String.valueOf(year)).append("年").append(month + 1).append("月").toString());
        }

        @Override
        public void show()
        {
            super.show();
            DatePicker mDatePicker = findDatePicker((ViewGroup) getWindow().getDecorView());
            // If no DatePicker is found, the dialog stays as shown, with the day column visible.
            if (mDatePicker != null)
            {
                // hide the day column so only year and month can be picked
                ((ViewGroup) ((ViewGroup) mDatePicker.getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
            }
        }

    }
}
