package com.prirevan.gooddriver;

import android.view.View;

import com.prirevan.gooddriver.model.bean.OnlineCheckResult;
import com.prirevan.gooddriver.model.bean.VEHICLE_DETECT_RESULT;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The history of one online check item (arId): every past check holds its item results (JSON);
 * the item's values are drawn over the checks, and the time of the latest check is shown. Without any
 * the empty view shows.
 */
public class DetectSingleLineChartListener extends ScreenRequestListener {
    private final DetectOnlineSingleLineChartActivity activity;
    private final int arId;

    public DetectSingleLineChartListener(DetectOnlineSingleLineChartActivity activity, int arId) {
        super(activity);
        this.activity = activity;
        this.arId = arId;
    }

    @Override
    public void onSucceed(Object object) {
        ArrayList<Float> x = new ArrayList<Float>();
        ArrayList<Double> y = new ArrayList<Double>();
        VEHICLE_DETECT_RESULT latest = null;
        if (object instanceof List) {
            for (Object o : (List<?>) object) {
                if (!(o instanceof VEHICLE_DETECT_RESULT)) {
                    continue;
                }
                VEHICLE_DETECT_RESULT result = (VEHICLE_DETECT_RESULT) o;
                ArrayList<OnlineCheckResult> items = JsonUtil.parseList(result.getUV_DETECTION_RESULT(), OnlineCheckResult.class);
                if (items == null) {
                    continue;
                }
                for (OnlineCheckResult item : items) {
                    if (item.getId() == arId) {
                        x.add((float) x.size());
                        y.add((double) item.getCurrentValue());
                        latest = result;
                        break;
                    }
                }
            }
        }
        if (x.isEmpty()) {
            activity.mainLayout.setVisibility(View.GONE);
            activity.noRecordLayout.setVisibility(View.VISIBLE);
            return;
        }
        activity.noRecordLayout.setVisibility(View.GONE);
        activity.mainLayout.setVisibility(View.VISIBLE);
        if (latest.getUV_DETECTION_TIME() != null) {
            activity.timeView.setText(DateUtils.formatDate(latest.getUV_DETECTION_TIME(), "yyyy-MM-dd HH:mm"));
        }
        activity.chartHelper.setData(x, y);
    }
}
