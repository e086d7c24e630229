package com.prirevan.gooddriver;

import android.os.AsyncTask;

import com.prirevan.gooddriver.cache.user.PerformStore;
import com.prirevan.gooddriver.util.JsonUtil;
import com.prirevan.gooddriver.util.ToastUtils;

/**
 * Stores the edited test conditions for the vehicle; the page closes when they are stored.
 */
public class SaveSettingTask extends AsyncTask<Void, Void, Integer> {
    private final DrivingTestSettingActivity activity;

    public SaveSettingTask(DrivingTestSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        return PerformStore.savePerformSetting(activity.setting.getUV_ID(), JsonUtil.toJson(activity.setting));
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (result != null && result >= 0) {
            ToastUtils.show("保存成功");
            activity.finish();
        } else {
            ToastUtils.show("保存失败");
            activity.saveText.setEnabled(true);
        }
    }
}
