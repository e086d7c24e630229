/*
 * Wraps a DatePickerDialog that opens on today's date and keeps the chosen day as a Date. setDate
 * moves the dialog to a given date. When the user confirms, onDateSet builds a Date from the
 * picked year, month and day, stores it for getDate, and passes it to OnDateSetClickListener.
 */
package com.prirevan.gooddriver.ui.view.picker;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

import com.prirevan.gooddriver.tool.LogHelper;
import com.prirevan.gooddriver.util.DateUtils;

import java.util.Calendar;
import java.util.Date;

public class DatePickerDialogView
{

	private DatePickerDialog mDatePickerDialog;
	private OnDateSetClickListener mListener;
	private Date mDate;

	public DatePickerDialogView(Context context)
	{
		mDatePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener()
		{

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
			{
				// The Calendar starts at the current moment, so the resulting Date carries the
				// time of day at confirmation; only year, month and day come from the picker.
				Calendar calendar = Calendar.getInstance();
				calendar.set(Calendar.YEAR, year);
				calendar.set(Calendar.MONTH, monthOfYear);
				calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				mDate = calendar.getTime();

				if (mListener != null)
					mListener.onDateSetClick(DatePickerDialogView.this, mDate);
			}
		}, 2000, 0, 1);

		// Replaces the placeholder 2000, 0, 1 passed above (month 0 is January) with today.
		setDate(new Date());
	}

	public final Date getDate()
	{
		return mDate;
	}

	@SuppressLint("WrongConstant")
	public void setDate(Date date)
	{
		mDate = date;
		// A null date is stored, so getDate returns null, but the dialog keeps showing its
		// previous date.
		if (mDate == null)
			return;

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(mDate);

		try
		{
			mDatePickerDialog.updateDate(calendar.get(calendar.YEAR), calendar.get(calendar.MONTH), calendar.get(calendar.DAY_OF_MONTH));
		}
		catch (Exception e)
		{
			// A failed update is only logged with the date. mDate already holds the new value even
			// though the dialog may not.
			LogHelper.write("DatePickerDialogView" + e.getMessage() + DateUtils.formatDate(date, "yyyy-MM-dd HH:mm:ss.SSS"));
		}
	}

	public void setOnDateSetClickListener(OnDateSetClickListener listener)
	{
		this.mListener = listener;
	}

	public static interface OnDateSetClickListener
	{
		void onDateSetClick(DatePickerDialogView view, Date date);
	}

	public void setOnDismissListener(DialogInterface.OnDismissListener listener)
	{
		mDatePickerDialog.setOnDismissListener(listener);
	}


	public void showDialog()
	{
		mDatePickerDialog.show();
	}
}
