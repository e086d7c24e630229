/*
 * Links a TextView to a system date picker, with the date shown as yyyy-MM-dd. setDate updates
 * both the text and the picker's day, and a date chosen in the picker overwrites the text in the
 * same pattern. A null date means the current date, so the text and the picker start out showing
 * the same day.
 */
package com.prirevan.gooddriver.main.view.dialog;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import com.prirevan.gooddriver.util.DateUtils;

import java.util.Calendar;
import java.util.Date;

public class DatePickerView implements DatePickerDialog.OnDateSetListener
{
    private DatePickerDialog mDatePickerDialog;

    private TextView mTextView = null;

    public DatePickerView(TextView textView)
    {
        mTextView = textView;

        Calendar nowCalendar = Calendar.getInstance();
        mDatePickerDialog = new DatePickerDialog(textView.getContext(), this, nowCalendar.get(Calendar.YEAR), nowCalendar.get(Calendar.MONTH), nowCalendar.get(Calendar.DAY_OF_MONTH));

        setDate(null);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
    {
        // Pads by hand to two digits: zero-based month 8 becomes "09", and day 12 stays "12".
        String monthOfYearStr = (monthOfYear + 1) < 10 ? "0" + (monthOfYear + 1) : String.valueOf(monthOfYear + 1);
        String dayOfMonthStr = dayOfMonth < 10 ? "0" + dayOfMonth : String.valueOf(dayOfMonth);
        String dateStr = year + "-" + monthOfYearStr + "-" + dayOfMonthStr;

        mTextView.setText(dateStr);
    }

    public void setDate(Date date)
    {
        // Replacing null with the current time keeps the text and the picker on the same day.
        if (date == null) date = new Date();

        String strDate = DateUtils.formatDate(date, "yyyy-MM-dd");
        mTextView.setText(strDate);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        mDatePickerDialog.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    public void showDialog()
    {
        mDatePickerDialog.show();
    }
}
