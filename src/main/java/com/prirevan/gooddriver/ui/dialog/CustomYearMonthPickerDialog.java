/*
 * Turns the platform date picker dialog into a year-and-month picker. The title is rebuilt on each
 * date change, and after show() the picker is searched for in the window's views and its day
 * column is hidden.
 */
package com.prirevan.gooddriver.ui.dialog;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

public class CustomYearMonthPickerDialog extends DatePickerDialog {

    public CustomYearMonthPickerDialog(Context context,
            OnDateSetListener callBack, int year, int monthOfYear,
            int dayOfMonth) {
        super(context, callBack, year, monthOfYear, dayOfMonth);
    }

    public CustomYearMonthPickerDialog(Context context, int theme,
            OnDateSetListener callBack, int year, int monthOfYear,
            int dayOfMonth) {
        super(context, theme, callBack, year, monthOfYear, dayOfMonth);
    }

    /**
     * 在dialog中查找日期控件
     * 
     * @param group : dialog的根视图
     */
    private DatePicker findDatePicker(ViewGroup group) {
        // Depth-first search that returns the first DatePicker found, or null for a null group or
        // when none exists.
        if (group != null) {
            for (int i = 0, j = group.getChildCount(); i < j; i++) {
                View child = group.getChildAt(i);
                if (child instanceof DatePicker) {
                    return (DatePicker) child;
                } else if (child instanceof ViewGroup) {
                    DatePicker result = findDatePicker((ViewGroup) child);
                    if (result != null)
                        return result;
                }
            }
        }
        return null;
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int day) {
        super.onDateChanged(view, year, month, day);
        // The month is zero-based, so month 11 shows as 12.
        setTitle(year + "年" + (month + 1) + "月");
    }

    @Override
    public void show() {
        // The window views exist only after the dialog is shown, so the search must follow
        // super.show().
        super.show();
        
        DatePicker dp = findDatePicker((ViewGroup) this.getWindow().getDecorView());

        if (dp != null) {
            // Relies on the picker's first child holding, as its own first child, a group whose
            // third child is the day column.
            ViewGroup viewGroup1 = (ViewGroup) dp.getChildAt(0);
            ViewGroup viewGroup2 = (ViewGroup) viewGroup1.getChildAt(0);
			/* 去除日 */
            viewGroup2.getChildAt(2).setVisibility(View.GONE);
        }
    }
	
}
