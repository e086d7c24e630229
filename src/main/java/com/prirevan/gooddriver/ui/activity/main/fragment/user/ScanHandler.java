/*
 * Handles the result of scanning a QR code shown on the mirror side. It sends the user id and the
 * scanned code to the server. It then either opens the vehicle-selection login screen or asks the
 * user to confirm logging in on the mirror. The user's answer is reported back through a second
 * task, whose failures appear in a dialog. Both methods are static and keep no state, and each
 * request is started with a DialogTaskListener given a progress message.
 */
package com.prirevan.gooddriver.ui.activity.main.fragment.user;

import android.content.Context;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.net.task.ConfirmLoginTask;
import com.prirevan.gooddriver.net.task.ScanMirrorQrCodeTask;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.net.callback.RequestError;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.setting.fragment.SelectVehicleLoginFragment;

public class ScanHandler {
    private static final int REQUEST_CODE_SCAN = 100;

    /**
     * 扫描二维码
     */
    public static void onQrCodeScanResult(final Context context, final String code) {
        // 开启登录
        new ScanMirrorQrCodeTask(UserHelper.getUserId(), code).start(new DialogTaskListener(context, "正在解析二维码..") {
            @Override
            public void onError(ApiResult result) {
                // Error code 60003 gets a short toast asking the user to scan again instead of the
                // superclass's default error handling.
                if (result.getCode() == 60003) {
                    MessageHelper.showToast("扫描失败，请重新扫描");
                } else {
                    super.onError(result);
                }
            }

            @Override
            public void onSucceed(Object response) {
                // The response is unboxed straight to int, so a null response or one that is not
                // an Integer throws here. Values 0 and 1 go to SelectVehicleLoginFragment together
                // with the code and that value; any other value falls back to the confirmation
                // dialog.
                int result = (Integer) response;
                if (result == 0 || result == 1) {
                    SelectVehicleLoginFragment.start(context, code, result);
                } else {
                    MessageHelper.showCallbackDialog(context, "温馨提示", "请确认是否在后视镜端登录优驾账号？", "确认", "取消", new MessageHelper.ButtonCallback() {
                        @Override
                        public void onCallback(int whichButton) {
                            // Only button values -1 and 1 trigger a report; any other value is
                            // ignored and nothing is sent.
                            switch (whichButton) {
                                case -1:
                                    //取消登录
                                    uploadScanStateOld(context, code, false);
                                    break;
                                case 1:
                                    //确认登录
                                    uploadScanStateOld(context, code, true);
                                    break;
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 上传扫描状态
     */
    private static void uploadScanStateOld(final Context context, final String qr_code, final boolean is_login) {
        // Reports the user's answer for this QR code. Success shows nothing, while a request
        // failure or an API error opens a confirm dialog with the formatted message.
        new ConfirmLoginTask(qr_code, is_login).start(new DialogTaskListener(context, R.string.submiting) {
            private void _showFailedMessage(String message) {
                MessageHelper.createConfirmDialog(context, "提示", message);
            }

            @Override
            public void onSucceed(Object result) {
            }

            @Override
            public void onFailed(RequestError error) {
                _showFailedMessage(RequestError.messageOf(error));
            }

            @Override
            public void onError(ApiResult result) {
                _showFailedMessage(ApiResult.formatError(result));
            }

        });
    }
}
