/*
 * Wraps a 24-hour TimePickerDialog that opens on the current time. showDialog stores a request
 * code and then shows the dialog. On confirmation the listener gets that code with the time twice:
 * once as hour and minute, and once as an HH:mm string.
 */
package com.prirevan.gooddriver.ui.view.picker;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Locale;

public class TimePickerDialogView
{

	private TimePickerDialog mTimePickerDialog;
	private int requestCode;
	private OnTimeSetClickListener mListener = null;

	public TimePickerDialogView(Context context)
	{
		mTimePickerDialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener()
		{

			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute)
			{

				if (mListener != null)
				{
					mListener.onTimeSetClick(TimePickerDialogView.this, requestCode, hourOfDay, minute);
					// Both callbacks fire on every set; 9:05 also arrives as "09:05". Locale.US
					// keeps the digits ASCII.
					mListener.onTimeSetClick(TimePickerDialogView.this, requestCode, String.format(Locale.US, "%02d:%02d", hourOfDay, minute));
				}
			}
		}, 0, 0, true);

		Calendar calendar = Calendar.getInstance();
		setTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
	}

	public void setOnTimeSetClickListener(OnTimeSetClickListener listener)
	{
		this.mListener = listener;
	}

	public static interface OnTimeSetClickListener
	{
		void onTimeSetClick(TimePickerDialogView view, int requestCode, int hourOfDay, int minute);

		void onTimeSetClick(TimePickerDialogView view, int requestCode, String time);
	}

	public void setTime(int hour, int minute)
	{
		mTimePickerDialog.updateTime(hour, minute);
	}

	public void showDialog(int requestCode)
	{
		// Stored before show, so the callback reports the code from the latest showDialog call.
		this.requestCode = requestCode;
		mTimePickerDialog.show();
	}
}
