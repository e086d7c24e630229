package com.prirevan.gooddriver;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.prirevan.gooddriver.common.RouteUtils;
import com.prirevan.gooddriver.database.route.VehicleRouteDatabaseOperation;
import com.prirevan.gooddriver.util.ToastUtils;

/**
 * Marks the local route's GPS data as deleted (state 1); on success the page closes and hands the changed
 * route back.
 */
public class DeleteRouteGpsTask extends AsyncTask<Void, Void, Integer> {
    private final RouteSafeActivity activity;
    private int code;

    public DeleteRouteGpsTask(RouteSafeActivity activity) {
        this.activity = activity;

    }

    @Override
    protected void onPreExecute() {
        RouteSafeActivity.setInputEnabled(activity, false);
        activity.showLoading("正在删除GPS数据\n请稍候...");
    }

    @Override
    protected Integer doInBackground(Void... params) {
        return VehicleRouteDatabaseOperation.updateGpsDealById(activity.route.getLR_ID(), 1, code);
    }

    @Override
    protected void onPostExecute(Integer result) {
        activity.hideLoading();
        RouteSafeActivity.setInputEnabled(activity, true);
        if (result >= 0) {
            ToastUtils.show("删除成功");
            activity.route.setR_GPS_DEAL(1);
            Intent data = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable(RouteUtils.EXTRA_ROUTE, activity.route);
            data.putExtras(bundle);
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        } else {
            ToastUtils.show("删除失败");
        }
    }
}
