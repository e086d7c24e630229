/*
 * Wraps CustomYearMonthPickerDialog, used as a DatePickerDialog that opens on today's date.
 * showDialog stores a request code and then shows the dialog. When the user confirms, a Date is
 * built from the picked year, month and day, kept for getDate, and passed with that code to
 * OnYearMonthSetClickListener. setDate moves the dialog to another date.
 */
package com.prirevan.gooddriver.ui.view.picker;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import com.prirevan.gooddriver.tool.LogHelper;
import com.prirevan.gooddriver.ui.dialog.CustomYearMonthPickerDialog;
import com.prirevan.gooddriver.util.DateUtils;

import java.util.Calendar;
import java.util.Date;

public class YearMonthPickerDialogView
{
	private DatePickerDialog mDatePickerDialog;
	private OnYearMonthSetClickListener mListener;
	private Date mDate;
	private int requesCode = 0;

	public YearMonthPickerDialogView(Context context)
	{
		mDatePickerDialog = new CustomYearMonthPickerDialog(context, new DatePickerDialog.OnDateSetListener()
		{

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
			{
				// Built from the current moment, so the time of day is the time of confirmation;
				// year, month and day are whatever the dialog reports.
				Calendar calendar = Calendar.getInstance();
				calendar.set(Calendar.YEAR, year);
				calendar.set(Calendar.MONTH, monthOfYear);
				calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				mDate = calendar.getTime();

				if (mListener != null)
					mListener.onYearMonthSetClick(YearMonthPickerDialogView.this, requesCode, mDate);
			}
		}, 2000, 0, 1);

		setDate(new Date());
	}

	public final Date getDate()
	{
		return mDate;
	}

	public void setDate(Date date)
	{
		mDate = date;
		// Null is stored and returned by getDate, while the dialog keeps its last date.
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
			// A failure is only logged. mDate keeps the new value even if the dialog does not.
			LogHelper.write("YearMonthPickerDialogView" + e.getMessage() + DateUtils.formatDate(date, "yyyy-MM-dd HH:mm:ss.SSS"));
		}
	}

	public void setOnYearMonthSetClickListener(OnYearMonthSetClickListener listener)
	{
		this.mListener = listener;
	}

	public static interface OnYearMonthSetClickListener
	{
		void onYearMonthSetClick(YearMonthPickerDialogView view, int requestCode, Date date);
	}

	public void showDialog(int requesCode)
	{
		// The set callback reads this, so each confirmation reports the code from the latest call.
		this.requesCode = requesCode;
		mDatePickerDialog.show();
	}
}
