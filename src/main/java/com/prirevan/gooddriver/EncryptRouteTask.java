package com.prirevan.gooddriver;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.prirevan.gooddriver.common.RouteUtils;
import com.prirevan.gooddriver.database.route.VehicleRouteDatabaseOperation;
import com.prirevan.gooddriver.util.ToastUtils;

/**
 * Marks the local route's GPS data as encrypted with the password (state 2); on success the page closes and hands the changed
 * route back.
 */
public class EncryptRouteTask extends AsyncTask<Void, Void, Integer> {
    private final RouteSafeActivity activity;
    private int code;

    public EncryptRouteTask(RouteSafeActivity activity, int password) {
        this.activity = activity;
        this.code = password;
    }

    @Override
    protected void onPreExecute() {
        RouteSafeActivity.setInputEnabled(activity, false);
        activity.showLoading("正在加密GPS数据\n请稍候...");
    }

    @Override
    protected Integer doInBackground(Void... params) {
        return VehicleRouteDatabaseOperation.updateGpsDealById(activity.route.getLR_ID(), 2, code);
    }

    @Override
    protected void onPostExecute(Integer result) {
        activity.hideLoading();
        RouteSafeActivity.setInputEnabled(activity, true);
        if (result >= 0) {
            ToastUtils.show("加密成功");
            activity.route.setR_GPS_DEAL(2);
            Intent data = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable(RouteUtils.EXTRA_ROUTE, activity.route);
            data.putExtras(bundle);
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        } else {
            ToastUtils.show("加密失败");
        }
    }
}
