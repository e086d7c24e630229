/*
 * Before an app update, checks for trips that are still stored only locally and lets the user
 * choose what to do. doInBackground reads the local route list, and onPostExecute either passes
 * null to the callback at once when there are none or shows a cancelable dialog with the count.
 * RouteUploadClickListener receives the button press and completes the callback.
 */
package com.prirevan.gooddriver.net.task;

import android.app.Dialog;
import android.content.Context;

import com.prirevan.gooddriver.database.route.VehicleRouteDatabaseOperation;
import com.prirevan.gooddriver.setting.upload.UploadSetting;
import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.dialog.CommonMessageDialog;

import java.util.List;

final class RouteUploadPromptTask extends ResultTask<List<ROUTE>> {
    /**
     * Package-private so that RouteUploadClickListener can read both fields.
     */
    final Context context;
    final Callback callback;

    RouteUploadPromptTask(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected List<ROUTE> doInBackground() {
        return VehicleRouteDatabaseOperation.getLocalRouteList(true);
    }

    @Override
    protected void onPostExecute(List<ROUTE> routes) {
        if (routes == null || routes.isEmpty()) {
            callback.callback(null);
            return;
        }

        // small stays 0 when no setting is loaded or the upload rule is off, so the shorter
        // message is used even if small trips exist.
        int small = 0;
        UploadSetting setting = UploadSetting.loadCurrent();
        boolean isUploadRule = setting != null && setting.isUploadRule();
        if (isUploadRule) {
            for (ROUTE route : routes) {
                if (route.isSmallMileage()) small++;
            }
        }
        // For example, 5 trips with 2 small ones and the rule on select the second message,
        // showing 5 and 2.
        String message = small == 0 ?
                ("您还有" + routes.size() + "条未上传行程。\n更新新版本可能会使数据丢失，建议上传行程后再进行更新") :
                ("您还有" + routes.size() + "条未上传行程，其中" + small + "条行程里程小于1km。\n更新新版本可能会使数据丢失，建议上传行程后再进行更新");
        // The listener holds this task so that it can reach the context and callback.
        Dialog dialog = MessageHelper.showCallbackDialog(context, "提示", message,
                "更新版本", "上传行程", new RouteUploadClickListener(this));
        // When no dialog comes back, nothing is shown and this method does not call the callback.
        if (dialog != null) {
            ((CommonMessageDialog) dialog).setCanCancel(true);
            // The cast requires showCallbackDialog to return a CommonMessageDialog.
            dialog.show();
        }
    }
}
