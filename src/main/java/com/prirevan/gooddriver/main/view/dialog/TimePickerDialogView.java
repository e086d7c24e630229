/*
 * Links a TextView to a 24-hour system time picker, with the time shown as HH:mm. setTime updates
 * both the text and the picker's hour and minute. A time chosen in the picker is written back in
 * the same two-digit format.
 */
package com.prirevan.gooddriver.main.view.dialog;

import android.app.TimePickerDialog;
import android.widget.TextView;
import android.widget.TimePicker;

import com.prirevan.gooddriver.util.DateUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimePickerDialogView implements TimePickerDialog.OnTimeSetListener
{
    private TimePickerDialog mTimePickerDialog;

    private TextView mTextView = null;

    public TimePickerDialogView(TextView textView)
    {
        mTextView = textView;

        Calendar calendar = Calendar.getInstance();
        mTimePickerDialog = new TimePickerDialog(mTextView.getContext(), this, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);

        setTime(null);
    }

    @Override
    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute)
    {
        // Zero-pads both fields, so hour 7 and minute 5 become "07:05", matching the HH:mm pattern
        // used by setTime.
        mTextView.setText(String.format(Locale.US, "%02d:%02d", hourOfDay, minute));
    }

    public void setTime(Date date)
    {
        mTextView.setText(DateUtils.formatDate(date, "HH:mm"));

        Calendar calendar = Calendar.getInstance();
        // For a null date, the picker starts at the current time, while the text depends on
        // DateUtils.formatDate's handling of null.
        if (date != null) calendar.setTime(date);
        mTimePickerDialog.updateTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
    }

    public void showDialog()
    {
        mTimePickerDialog.show();
    }
}
