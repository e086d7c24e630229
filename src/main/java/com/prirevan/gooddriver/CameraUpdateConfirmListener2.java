package com.prirevan.gooddriver;

import android.content.DialogInterface;

import com.prirevan.gooddriver.main.service.DownloadService;
import com.prirevan.gooddriver.util.ToastUtils;

/**
 * The camera dictionary update was confirmed: the download service fetches the new dictionary.
 */
public class CameraUpdateConfirmListener2 implements DialogInterface.OnClickListener {
    private final SettingVoiceDrivingActivity activity;

    public CameraUpdateConfirmListener2(SettingVoiceDrivingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DownloadService.startDownloadService(activity, DownloadService.REQUEST_CODE_DICT_CAMERA, null);
        ToastUtils.show("正在后台更新电子眼数据");
    }
}
