/*
 * Links a TextView to a system date picker. setDate writes a date into the text view as yyyy-MM-dd
 * and moves the picker to that day, and a date chosen in the picker is written back in the same
 * pattern. The constructor ends by calling setDate(null).
 */
package com.prirevan.gooddriver.main.view.dialog;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import com.prirevan.gooddriver.util.DateUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DatePickerDialogView implements DatePickerDialog.OnDateSetListener
{
    private DatePickerDialog mDatePickerDialog;

    private TextView mTextView = null;

    public DatePickerDialogView(TextView textView)
    {
        mTextView = textView;

        Calendar calendar = Calendar.getInstance();
        mDatePickerDialog = new DatePickerDialog(textView.getContext(), this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        setDate(null);
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth)
    {
        // Picker months are zero-based, so 1 is added; %02d pads month 0 to "01". Locale.US keeps
        // the digits ASCII.
        mTextView.setText(String.format(Locale.US, "%d-%02d-%02d", year, month + 1, dayOfMonth));
    }

    public void setDate(Date date)
    {
        mTextView.setText(DateUtils.formatDate(date, "yyyy-MM-dd"));

        Calendar calendar = Calendar.getInstance();
        // For a null date, the picker falls back to the current day, while the text comes from
        // whatever DateUtils.formatDate returns for null.
        if (date != null) calendar.setTime(date);
        mDatePickerDialog.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    public void showDialog()
    {
        mDatePickerDialog.show();
    }
}
