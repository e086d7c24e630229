package com.prirevan.gooddriver;

import android.widget.TextView;

import com.prirevan.gooddriver.model.bean.USER_OIL_COST_HISTORY;

import java.util.Calendar;
import java.util.List;

/**
 * The vehicle's refuel records: counted and summed for this month and for all time (times, cost,
 * litres and the average price per litre).
 */
public class OilCostStatisticsCallback extends ScreenRequestListener {
    private final VehicleOilPriceActivity activity;

    public OilCostStatisticsCallback(VehicleOilPriceActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onSucceed(Object object) {
        int monthCount = 0, allCount = 0;
        float monthCost = 0, monthOil = 0, allCost = 0, allOil = 0;
        Calendar now = Calendar.getInstance();
        Calendar time = Calendar.getInstance();
        if (object instanceof List) {
            for (Object o : (List<?>) object) {
                if (!(o instanceof USER_OIL_COST_HISTORY)) {
                    continue;
                }
                USER_OIL_COST_HISTORY record = (USER_OIL_COST_HISTORY) o;
                allCount++;
                allCost += record.getUOCH_COST();
                allOil += record.getUOCH_VOLUM();
                if (record.getUOCH_TIME() != null) {
                    time.setTime(record.getUOCH_TIME());
                    if (time.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                            && time.get(Calendar.MONTH) == now.get(Calendar.MONTH)) {
                        monthCount++;
                        monthCost += record.getUOCH_COST();
                        monthOil += record.getUOCH_VOLUM();
                    }
                }
            }
        }
        show(activity.monthCountText, activity.monthCostText, activity.monthOilText, activity.monthPriceText,
                monthCount, monthCost, monthOil);
        show(activity.allCountText, activity.allCostText, activity.allOilText, activity.allPriceText,
                allCount, allCost, allOil);
    }

    private static void show(TextView countText, TextView costText, TextView oilText, TextView priceText,
                             int count, float cost, float oil) {
        countText.setText(String.valueOf(count));
        costText.setText(String.format("%.2f", cost));
        oilText.setText(String.format("%.2f", oil));
        priceText.setText(oil == 0 ? "0" : String.format("%.2f", cost / oil));
    }
}
