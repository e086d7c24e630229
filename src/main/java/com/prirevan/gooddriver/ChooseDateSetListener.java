package com.prirevan.gooddriver;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.util.ToastUtils;

import java.util.Calendar;

/**
 * The maintenance date was picked: a date before the vehicle's first use is refused; otherwise it
 * goes back to the effect page as "yyyy-MM-dd".
 */
public class ChooseDateSetListener implements DatePickerDialog.OnDateSetListener {
    private final MaintenanceEffectDateChooseActivity activity;

    public ChooseDateSetListener(MaintenanceEffectDateChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, dayOfMonth);
        if (activity.firstTime != null && calendar.getTimeInMillis() < startOfDay(activity.firstTime.getTime())) {
            ToastUtils.show("保养时间不能早于首次使用时间");
            return;
        }
        activity.chosenDate = DateUtils.formatDate(calendar.getTime(), "yyyy-MM-dd");
        MaintenanceEffectDateChooseActivity.returnChosenDate(activity);
    }

    private static long startOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
