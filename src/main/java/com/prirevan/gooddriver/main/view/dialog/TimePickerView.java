/*
 * Opens a fresh 24-hour time picker seeded from a TextView's "hour:minute" text, and writes the
 * chosen time back as a minute count formatted by DateUtils.formatMinutes.
 */
package com.prirevan.gooddriver.main.view.dialog;

import android.app.TimePickerDialog;
import android.widget.TextView;
import android.widget.TimePicker;

import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.util.StringUtils;

public class TimePickerView implements TimePickerDialog.OnTimeSetListener
{
    private TextView tv = null;

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute)
    {
        // Converts to minutes since midnight: 1:30 gives 90.
        int time = hourOfDay * 60 + minute;
        tv.setText(DateUtils.formatMinutes(time));
    }

    public void show(TextView tv)
    {
        this.tv = tv;

        String currentTime = tv.getText().toString();

        int hour = 0;
        int minute = 0;
        // Empty text starts the picker at 00:00. Other text must hold integers on both sides of
        // ":", or parseInt or the array access throws.
        if (!StringUtils.isEmpty(currentTime))
        {
            String[] times = currentTime.split(":");

            hour = Integer.parseInt(times[0]);
            minute = Integer.parseInt(times[1]);
        }

        new TimePickerDialog(tv.getContext(), this, hour, minute, true).show();
    }
}
