/*
 * Logs a rearview mirror into the account by QR code scan, and also offers a shop ad button. The
 * scan button starts CaptureActivity for a result. onActivityResult takes the "result_code_key"
 * string and passes it to onQrCodeScanResult, which sends it with the user id in
 * ScanLoginCodeRequest. The integer it returns picks the flow: types 0 and 1 confirm through
 * loginConfirm and MirrorLoginConfirmRequest with the vehicle and mode, and any other type uses
 * QrLoginConfirmRequest. In both flows the dialog choice is reported to the server. Only an
 * accepted mirror login finishes the activity.
 */
package com.prirevan.gooddriver.ui.activity.setting.fragment.vehicle;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.g.d.a.LoadingRequestCallback;
import com.prirevan.gooddriver.g.d.a.ServerError;
import com.prirevan.gooddriver.g.d.MirrorLoginConfirmRequest;
import com.prirevan.gooddriver.g.d.QrLoginConfirmRequest;
import com.prirevan.gooddriver.g.d.ScanLoginCodeRequest;
import com.prirevan.gooddriver.h.ShopAppLauncher;
import com.prirevan.gooddriver.h.PromptUtils;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.qrcode.CaptureActivity;
import com.prirevan.gooddriver.ui.activity.common.CommonTitleWebViewActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.common.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.view.BaseWebView;

public class VehicleScanLoginFragment extends VehicleCommonActivity.BaseVehicleFragment {
    private static final String TAG = "VehicleScanLoginFragment";

    /**
     * The scan activity is started with this code, and onActivityResult acts only on results that
     * carry it.
     */
    private static final int REQUEST_CODE_SCAN = 100;

    public static Fragment newInstance(int uv_id) {
        // Creates the fragment and returns whatever bindVehicle gives back for the given vehicle
        // id.
        return new VehicleScanLoginFragment().bindVehicle(uv_id);
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView {
        private USER_VEHICLE mVehicle = null;

        public FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.fragment_vehicle_scan_login);
            VehicleScanLoginFragment.this.getVehicleActivity().setTopView("优驾车镜");

            mVehicle = VehicleScanLoginFragment.this.getVehicle();

            initView();
        }

        private void initView() {
            // A single listener serves both buttons and tells them apart by view id.
            View.OnClickListener l = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.btn_vehicleScanLogin_ad:
                            // The click is recorded before anything opens, whether the app or the
                            // web page.
                            com.prirevan.gooddriver.b.StatUtils.trackShopAdClick(getContext());
                            // The web page opens only when ShopAppLauncher.openShopApp returns false, and JavaScript is
                            // enabled for it.
                            if (!ShopAppLauncher.openShopApp(getContext())) {
                                BaseWebView.WebParams params = new BaseWebView.WebParams();
                                params.setEnableJs(true);
                                params.setUrl("https://detail.tmall.com/item.htm?spm=a1z10.5-b.w4011-10257767130.70.3cb1b502EXSIcF&id=569482750866&rn=67a175463425f2500f276a142e17ed63&abbucket=20");
                                // The fallback page opens in a titled web view activity with the
                                // parameters set above.
                                CommonTitleWebViewActivity.start(getContext(), params);
                            }
                            break;
                        case R.id.btn_vehicleScanLogin_scan:
                            // The fragment, not the view, starts the scanner, with
                            // REQUEST_CODE_SCAN as the tag that onActivityResult checks.
                            VehicleScanLoginFragment.this.startActivityForResult(new Intent(getContext(), CaptureActivity.class), REQUEST_CODE_SCAN);
                            break;
                    }
                }
            };

            Button mGoodDriverTextView = (Button) findViewById(R.id.btn_vehicleScanLogin_ad);
            Button mScanButton = (Button) findViewById(R.id.btn_vehicleScanLogin_scan);

            mGoodDriverTextView.setOnClickListener(l);
            mScanButton.setOnClickListener(l);
        }

        /**
         * Shows the given message in a two-button dialog. Callback index 1 reports true and -1
         * reports false, both with the same code, type and vehicle; any other index reports
         * nothing.
         */
        private void loginConfirm(final String code, final int type, final USER_VEHICLE old_vehicle, String message) {
            PromptUtils.showChoiceDialog(getContext(), "车镜登录", message, "确定登录", "取消", new PromptUtils.TwoButtonCallback() {
                @Override
                public void onCallback(int index) {
                    switch (index) {
                        case 1:
                            uploadScanState(code, type, old_vehicle, true);
                            break;
                        case -1:
                            uploadScanState(code, type, old_vehicle, false);
                            break;
                        default:
                            break;
                    }
                }
            });
        }

        private void onQrCodeScanResult(final String code) {
            new ScanLoginCodeRequest(mVehicle.getU_ID(), code).start(new LoadingRequestCallback(getContext(), "正在解析二维码..") {
                @Override
                public void onSucceed(Object result) {
                    // The request result is unboxed to int. Type 0 and type 1 differ only in the
                    // dialog message, and both pass the type on as the login mode.
                    int type = (int) result;
                    if (type == 0) {
                        String message = "确定在 " + mVehicle.getBrandSeries() + " 上登录优驾车镜吗？";
                        loginConfirm(code, type, mVehicle, message);
                    } else if (type == 1) {
                        String message = "您的车镜是非优驾产品，登录后将无法使用车镜专属功能，建议您在官方渠道购买使用。\n\n确定在 " + mVehicle.getBrandSeries() + " 上登录第三方车镜吗？";
                        loginConfirm(code, type, mVehicle, message);
                    } else {
                        // 其他类型走旧版流程
                        PromptUtils.showChoiceDialog(FragmentView.this.getContext(), "温馨提示", "请确认是否在后视镜端登录优驾账号？",
                                "确认", "取消",
                                new PromptUtils.TwoButtonCallback() {
                                    @Override
                                    public void onCallback(int index) {
                                        switch (index) {
                                            case 1:
                                                uploadScanStateOld(code, true);
                                                break;
                                            case -1:
                                                uploadScanStateOld(code, false);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                });
                    }
                }

                @Override
                public void onError(ServerError error) {
                    // Server error code 60003 only shows a rescan toast; every other error goes to
                    // the default handling.
                    if (error.getCode() == 60003) {
                        PromptUtils.showToast("扫描失败，请重新扫描");
                    } else {
                        super.onError(error);
                    }
                }
            });
        }

        /**
         * withMode carries the type, 0 or 1, from the scan check. This callback replaces the
         * default error and failure handling with a message dialog that shows the server or
         * failure text.
         */
        private void uploadScanState(final String code, final int type, final USER_VEHICLE user_vehicle, final boolean scanState) {
            new MirrorLoginConfirmRequest(user_vehicle, code, scanState)
                    .withMode(type)
                    .start(new LoadingRequestCallback(getContext(), R.string.common_submiting) {
                        private void _showFailedMessage(String message) {
                            PromptUtils.showMessageDialog(FragmentView.this.getContext(), "提示", message);
                        }

                        @Override
                        public void onError(ServerError error) {
                            _showFailedMessage(ServerError.getDisplayText(error));
                        }

                        @Override
                        public void onFailed(com.prirevan.gooddriver.g.d.a.RequestFailureType response) {
                            _showFailedMessage(com.prirevan.gooddriver.g.d.a.RequestFailureType.getMessageOf(response));
                        }

                        @Override
                        public void onSucceed(Object result) {
                            // A successful decline (scanState false) shows nothing and keeps the
                            // screen open; only an accepted login shows a toast and finishes the
                            // activity.
                            if (scanState) {
                                PromptUtils.showSuccessToast((CharSequence) "登录成功");
                                VehicleScanLoginFragment.this.getActivity().finish();
                            }
                        }
                    });
        }

        /**
         * The legacy confirm sends only the code and the choice, not the vehicle. It shows the
         * same failure dialogs, but a success, accepted or declined, gives no feedback and leaves
         * the screen open.
         */
        private void uploadScanStateOld(String code, final boolean scanState) {
            new QrLoginConfirmRequest(code, scanState).start(new LoadingRequestCallback(getContext(), R.string.common_submiting) {

                private void _showFailedMessage(String message) {
                    PromptUtils.showMessageDialog(FragmentView.this.getContext(), "提示", message);
                }

                @Override
                public void onError(ServerError error) {
                    _showFailedMessage(ServerError.getDisplayText(error));
                }

                @Override
                public void onFailed(com.prirevan.gooddriver.g.d.a.RequestFailureType response) {
                    _showFailedMessage(com.prirevan.gooddriver.g.d.a.RequestFailureType.getMessageOf(response));
                }

                @Override
                public void onSucceed(Object result) {
                }
            });
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            // -1 is Activity.RESULT_OK, so cancelled scans and results without data are ignored,
            // and so is a missing result string.
            if (data != null && resultCode == -1) {
                if (requestCode == REQUEST_CODE_SCAN) {
                    String result = data.getStringExtra("result_code_key");
                    if (result != null) {
                        onQrCodeScanResult(result);
                    }
                }
            }
        }
    }
}
