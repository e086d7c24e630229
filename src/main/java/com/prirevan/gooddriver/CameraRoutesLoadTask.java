package com.prirevan.gooddriver;

import android.os.AsyncTask;
import android.view.View;

import com.prirevan.gooddriver.common.RouteUtils;
import com.prirevan.gooddriver.database.route.RouteResultDatabaseOperation;
import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.model.bean.ROUTE_CAMERA;

import java.util.List;

/**
 * Reads the speed cameras met on the route passed in (from the local route data) and says how
 * many there were; without any the empty view shows.
 */
public class CameraRoutesLoadTask extends AsyncTask<Void, Void, List<ROUTE_CAMERA>> {
    private final RouteCameraSpeedListActivity activity;

    public CameraRoutesLoadTask(RouteCameraSpeedListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected List<ROUTE_CAMERA> doInBackground(Void... params) {
        ROUTE route = RouteUtils.getRoute(activity.getIntent());
        return route == null ? null : RouteResultDatabaseOperation.getCameras(route.getR_ID());
    }

    @Override
    protected void onPostExecute(List<ROUTE_CAMERA> cameras) {
        if (activity.isFinishing()) {
            return;
        }
        if (cameras == null || cameras.isEmpty()) {
            activity.emptyView.setVisibility(View.VISIBLE);
            activity.showText.setText("");
        } else {
            activity.emptyView.setVisibility(View.GONE);
            activity.showText.setText("共经过" + cameras.size() + "个电子眼");
        }
    }
}
