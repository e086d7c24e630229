/*
 * Lets the user attach a device to one vehicle, either by scanning a QR code or by handing off to
 * a manual entry screen. The inner fragment view wires two click targets. The scan area asks for
 * camera permission through a lazily built PermissionHandler and then launches CaptureActivity;
 * the text link opens VehicleHUDManualBindFragment. A scanned code is looked up with
 * SearchDeviceByCodeTask, and a result of the expected type goes through a confirmation dialog to
 * BindHudDeviceTask, whose success stores the device on the vehicle and closes the screen.
 * Meanwhile a pager of promotional views auto-scrolls while the view is shown and stops when it is
 * hidden.
 */
package com.prirevan.gooddriver.ui.activity.setting.fragment.vehicle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.f.membership.MembershipProduct;
import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.net.task.BindHudDeviceTask;
import com.prirevan.gooddriver.net.task.SearchDeviceByCodeTask;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.net.callback.RequestError;
import com.prirevan.gooddriver.model.bean.DEVICE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.qrcode.CaptureActivity;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.tool.PermissionRequester;
import com.prirevan.gooddriver.ui.activity.common.CommonTitleWebViewActivity;
import com.prirevan.gooddriver.ui.activity.common.CommonTopFragmentActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.adapter.CommonPagerAdapter;
import com.prirevan.gooddriver.ui.custom.CustomViewPager;
import com.prirevan.gooddriver.ui.dialog.LoadingDialog;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.ui.permission.PermissionHandler;

import java.util.ArrayList;
import java.util.List;

public class VehicleHUDBindFragment extends VehicleCommonActivity.BaseVehicleFragment {

    /**
     * Opens this fragment inside the common host activity; the uvId is packed into the launch
     * intent by VehicleCommonActivity.getVehicleIntent.
     */
    public static void start(Context context, int uvId) {
        CommonTopFragmentActivity.BaseCommonFragment.startFragment(context,
                VehicleCommonActivity.getVehicleIntent(context, VehicleHUDBindFragment.class, uvId));
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Sets the host activity's title bar before the view is built.
        getHeadActivity().setTopView("添加设备");
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener {

        /**
         * Request code for the scanner activity; onActivityResult matches on it to read the
         * scanned text.
         */
        private static final int REQUEST_CODE_SCAN = 100;

        /**
         * Request code passed with the camera permission check, kept separate from the
         * activity-result codes.
         */
        private static final int REQUEST_CODE_CAPTURE = 1;

        private static final int REQUEST_CODE_MANUAL = 2;

        /**
         * Milliseconds between automatic page changes; the first change uses the shorter 1500 ms
         * delay set in setAutoScroll.
         */
        private static final int AUTO_SCROLL_TIME = 3000;

        private CustomViewPager mCustomViewPager;

        private ViewPager mViewPager;
        private CommonPagerAdapter mCommonPagerAdapter;

        private View mVehicle_hud_bind_ll;
        private TextView mManual_input_tv;

        private List<View> mViewList;
        /**
         * Holds the active scroll task; null means auto-scroll is off, and run() compares itself
         * against this field to decide whether to keep going.
         */
        private Runnable mAutoScrollRunnable = null;

        /**
         * Page index last set by auto-scroll; it is only updated inside the runnable, so manual
         * swipes do not change it.
         */
        private int mScrollIndex = 0;

        private PermissionHandler mPermissionHandler;

        /**
         * Read once in the constructor; a successful bind mutates this object through setHUD.
         */
        private USER_VEHICLE mVehicle;

        public FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.f_vehicle_hud_bind);
            mVehicle = getVehicle();
            initView();
        }

        private void initView() {
            // Both pager fields look up the same view id, one cast to CustomViewPager and one to
            // ViewPager; the adapter and auto-scroll go through mViewPager.
            mCustomViewPager = (CustomViewPager) findViewById(R.id.vehicle_hud_bind_vp);
            mViewPager = (ViewPager) findViewById(R.id.vehicle_hud_bind_vp);
            mVehicle_hud_bind_ll = findViewById(R.id.vehicle_hud_bind_ll);
            mManual_input_tv = (TextView) findViewById(R.id.manual_input_tv);
            mVehicle_hud_bind_ll.setOnClickListener(this);
            mManual_input_tv.setOnClickListener(this);

            mViewList = new ArrayList<>();
            // The adapter wraps this same list instance, so pages appear by adding to mViewList
            // and then calling notifyDataSetChanged.
            mCommonPagerAdapter = new CommonPagerAdapter(mViewList);
            mViewPager.setAdapter(mCommonPagerAdapter);
            AdView advertiseView = new AdView(getContext());
            // Type 0 selects the single preset filled in by AdView.setType.
            advertiseView.setType(0);
            mViewList.add(advertiseView.getMainView());
            mCommonPagerAdapter.notifyDataSetChanged();
        }

        private void onQrCodeScanResult(String qrCode) {
            // Each dialog callback below dismisses this dialog once the user acknowledges the
            // message.
            final LoadingDialog loadingDialog = new LoadingDialog(getContext());
            // The lookup is keyed by the vehicle's U_ID plus the raw scanned text.
            new SearchDeviceByCodeTask(mVehicle.getU_ID(), qrCode).start(new DialogTaskListener(getContext(), "正在解析二维码..") {

                @Override
                public void onError(ApiResult apiResult) {
                    // 10040: the scanned code is not a device code, let the user scan again
                    if (apiResult.getCode() == 10040) {
                        MessageHelper.showNonCancelableDialog(FragmentView.this.getContext(), "绑定失败", "请扫描正确的二维码设备", "知道了", new Callback<Void>() {
                            @Override
                            public void callback(Void obj) {
                                loadingDialog.dismiss();
                                // The scanner is relaunched with the same request code, so its
                                // next result flows back through onActivityResult into this method
                                // again.
                                VehicleHUDBindFragment.this.startActivityForResult(new Intent(FragmentView.this.getContext(), CaptureActivity.class), REQUEST_CODE_SCAN);
                            }
                        });
                    } else {
                        MessageHelper.showNonCancelableDialog(FragmentView.this.getContext(), "绑定失败", apiResult.getMessage(), "知道了", new Callback<Void>() {
                            @Override
                            public void callback(Void obj) {
                                loadingDialog.dismiss();
                            }
                        });
                    }
                }

                @Override
                public void onFailed(RequestError requestError) {
                    MessageHelper.showNonCancelableDialog(FragmentView.this.getContext(), "绑定失败", requestError.getMessage(), "知道了", new Callback<Void>() {
                        @Override
                        public void callback(Void obj) {
                            loadingDialog.dismiss();
                        }
                    });
                }

                @Override
                public void onSucceed(Object result) {
                    MembershipProduct searchDeviceByCodeResult = (MembershipProduct) result;
                    // Only a result whose TYPE equals 4 goes on to the confirmation step; any
                    // other type ends the flow with no message.
                    if (4 == searchDeviceByCodeResult.getTYPE()) {
                        bindDevice(searchDeviceByCodeResult.getCode(), searchDeviceByCodeResult.getName());
                    }
                }
            });
        }

        private void setAutoScroll(boolean autoScroll) {
            if (autoScroll) {
                // A second call with true while a runnable is active returns here, so repeated
                // onShow calls don't stack scroll tasks.
                if (mAutoScrollRunnable != null)
                    return;
                mAutoScrollRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // Once setAutoScroll(false) clears the field or a newer runnable replaces
                        // it, an already posted older runnable fails this check and stops
                        // rescheduling itself.
                        if (mAutoScrollRunnable == this) {
                            // Wraps around the list: with three pages the index goes 0, 1, 2, 0;
                            // with the single page added in initView it stays at 0.
                            mScrollIndex = (mScrollIndex + 1) % mViewList.size();
                            mViewPager.setCurrentItem(mScrollIndex);
                            mViewPager.postDelayed(this, AUTO_SCROLL_TIME);
                        }
                    }
                };
                mViewPager.postDelayed(mAutoScrollRunnable, 1500);
            } else {
                if (mAutoScrollRunnable != null) {
                    // Both steps are needed: removing the callback drops a pending post, and
                    // nulling the field lets a later setAutoScroll(true) create a fresh runnable.
                    mViewPager.removeCallbacks(mAutoScrollRunnable);
                    mAutoScrollRunnable = null;
                }
            }
        }

        private void showDialogType(ApiResult apiResult, final LoadingDialog loadingDialog){
            // Only positive codes show the failure message; for zero or negative codes nothing is
            // shown and the loading dialog is left as it is.
            if (apiResult.getCode() > 0) {
                MessageHelper.showNonCancelableDialog(getContext(), "绑定失败", apiResult.getMessage(), "知道了", new Callback<Void>() {
                    @Override
                    public void callback(Void obj) {
                        loadingDialog.dismiss();
                    }
                });
            }
        }
        private void bindDevice(final String imei, final String name) {
            // Only this view's text is used, concatenated into the plain message string, so the
            // colour set on it does not carry into the dialog.
            TextView vehicleNameTX = new TextView(getContext());
            vehicleNameTX.setText(mVehicle.getDB_NAME());
            vehicleNameTX.setTextColor(getContext().getResources().getColor(R.color.common_custom_blue));
            MessageHelper.showCallbackDialog(getContext(), "绑定确认", "确定在" + vehicleNameTX.getText() + "上绑定" + name + "吗？", "确定", "取消", new MessageHelper.ButtonCallback() {
                @Override
                public void onCallback(int which) {
                    // Binding proceeds only when the callback reports button index 1; any other
                    // index does nothing.
                    if (which == 1) {
                        bindDevice_(imei);
                    }
                }
            });
        }

        private void bindDevice_(String IMEI) {
            final LoadingDialog loadingDialog = new LoadingDialog(getContext());

            // The task receives the whole vehicle object plus the code returned by the lookup.
            new BindHudDeviceTask(mVehicle, IMEI).start(new NoOpTaskListener() {

                @Override
                public void onPreExecute() {
                    loadingDialog.show("正在绑定优驾盒子\n请稍候...");
                }

                @Override
                public boolean isCancel() {
                    // The task counts as cancelled whenever the loading dialog is not showing, so
                    // the dismiss calls in the failure callbacks also act as the cancel signal.
                    return loadingDialog.isShowing() ? false : true;
                }

                @Override
                public void onFailed(RequestError requestError) {
                    MessageHelper.showNonCancelableDialog(FragmentView.this.getContext(), "绑定失败", requestError.getMessage(), "知道了", new Callback<Void>() {
                        @Override
                        public void callback(Void obj) {
                            loadingDialog.dismiss();
                        }
                    });
                }

                @Override
                public void onError(ApiResult apiResult) {
                    showDialogType(apiResult,loadingDialog);
                }

                @Override
                public void onSucceed(Object result) {
                    // The dialog is closed first, then the returned DEVICE is stored on the
                    // in-memory vehicle before the fragment finishes.
                    loadingDialog.dismiss();
                    mVehicle.setHUD((DEVICE) result);
                    MessageHelper.showToast("绑定成功");
                    VehicleHUDBindFragment.this.finish();
                }
            });
        }

        @Override
        public void onClick(View v) {
            if (v == mVehicle_hud_bind_ll) {
                // The handler is built on the first tap and reused afterwards, so later taps and
                // forwarded permission results reach the same instance and callbacks.
                if (mPermissionHandler == null) {
                    mPermissionHandler = new PermissionHandler();
                    mPermissionHandler.setOnPermissionCallback(new PermissionHandler.OnPermissionCallback() {

                        @Override
                        public void onRequestPermission(String[] permissions, int requestCode) {
                            PermissionRequester.requestPermissions(VehicleHUDBindFragment.this.getCommonFragment(), permissions, requestCode);
                        }

                        @Override
                        public void onPermissionsGranted(String[] permissions, int requestCode) {
                            VehicleHUDBindFragment.this.startActivityForResult(new Intent(FragmentView.this.getContext(), CaptureActivity.class), REQUEST_CODE_SCAN);
                        }

                    });

                }
                // Only the granted callback above opens the scanner, and it does so with
                // REQUEST_CODE_SCAN rather than this permission code.
                mPermissionHandler.checkPermission(getContext(), "android.permission.CAMERA", "摄像头", REQUEST_CODE_CAPTURE);
            } else if (v == mManual_input_tv) {
                // The manual screen is started through the child-fragment route; an OK result
                // carrying data from it closes this screen as well.
                VehicleHUDBindFragment.this.startActivityForResultByChildFragment(VehicleHUDManualBindFragment.getIntent(getContext(), mVehicle, 1), REQUEST_CODE_MANUAL);
            }
        }

        @Override
        protected void onShow() {
            super.onShow();
            // Auto-scroll runs only while the view is visible; onHide stops it again.
            setAutoScroll(true);
        }

        @Override
        protected void onHide() {
            super.onHide();
            setAutoScroll(false);
        }

        @Override
        protected void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                                  @NonNull int[] grantResults) {

            super.onRequestPermissionsResult(requestCode, permissions, grantResults);

            // The handler is null until the first tap on the scan area, and results that arrive
            // before then are ignored.
            if (mPermissionHandler != null) {
                mPermissionHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }

        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Any result without an intent is dropped, including an OK result from the manual
            // screen.
            if (data == null) return;
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == REQUEST_CODE_SCAN) {
                    String qrCode = data.getStringExtra("result_code_key");
                    // A null scan text falls through, and because the request code is the scan
                    // code, the manual check below does not match either, so nothing happens.
                    if (qrCode != null) {
                        onQrCodeScanResult(qrCode);
                        return;
                    }
                }
                if (requestCode == REQUEST_CODE_MANUAL) {
                    VehicleHUDBindFragment.this.finish();
                }
            }

        }

    }

    /**
     * Builds one promotional page from a layout and fills its icon, title and body according to a
     * type; its go button opens a web page in CommonTitleWebViewActivity.
     */
    private static class AdView {

        private View mMainView;

        private int type;

        private AdView(Context context) {
            mMainView = View.inflate(context, R.layout.h_vehicle_hud_ad_item, null);
            mImageView = (ImageView) mMainView.findViewById(R.id.vehicle_hud_ad_icon_iv);
            mTitleTextView = (TextView) mMainView.findViewById(R.id.vehicle_hud_ad_title_tv);
            mContentTextView = (TextView) mMainView.findViewById(R.id.vehicle_hud_ad_content_tv);
            mGoView = mMainView.findViewById(R.id.vehicle_hud_ad_go_tv);

            // The listener is attached only to mGoView, so the identity check inside always holds.
            mGoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v == mGoView) {
                        CommonTitleWebViewActivity.start(v.getContext(), "https://detail.tmall.com/item.htm?spm=a1z10.3-b.w4011-10536269729.65.195b10beAAKftU&id=605437273387&rn=3b1e93bd45676fe5f7574883119c3b77&abbucket=13");
                    }
                }
            });
        }

        /**
         * Requires the constructor to have resolved the three views, which it does before any
         * setType call can reach this method.
         */
        private void setData(int imgId, String title, String content) {
            mImageView.setImageResource(imgId);
            mTitleTextView.setText(title);
            mContentTextView.setText(content);
        }

        public View getMainView() {
            return mMainView;
        }

        private ImageView mImageView;
        private TextView mTitleTextView;
        private TextView mContentTextView;
        private View mGoView;

        /**
         * Type 0 and every other value fall to the same preset image and texts; the stored type is
         * not read anywhere else in the class.
         */
        public void setType(int type) {
            this.type = type;
            switch (type) {
                case 0:
                default:
                    setData(R.drawable.ic_vehicle_hud_ad, "优驾HUD智能炫彩版", "智能互联、多彩仪表、媲美原车HUD");
                    break;
            }
        }

    }

}
