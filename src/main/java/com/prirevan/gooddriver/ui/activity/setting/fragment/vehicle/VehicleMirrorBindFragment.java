/*
 * Drives the screen that signs a mirror device into the current vehicle's account by scanning a QR
 * code, with a two-page promotional carousel above the bind button. A bind click checks the camera
 * permission, then opens the scanner. The scanned code goes to a server lookup, and the integer it
 * returns picks one of two confirmation flows: 0 or 1 leads to a confirm dialog and
 * ConfirmMirrorLoginTask carrying that value as the mode, while any other value leads to a simpler
 * prompt and ConfirmLoginTask. The carousel auto-scrolls only between onShow and onHide, and the
 * scroll runnable and index fields hold its state.
 */
package com.prirevan.gooddriver.ui.activity.setting.fragment.vehicle;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.net.callback.RequestError;
import com.prirevan.gooddriver.net.task.ConfirmLoginTask;
import com.prirevan.gooddriver.net.task.ConfirmMirrorLoginTask;
import com.prirevan.gooddriver.net.task.ScanMirrorQrCodeTask;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.promo.deeplink.launch.DeepLinkLauncher;
import com.prirevan.gooddriver.qrcode.CaptureActivity;
import com.prirevan.gooddriver.session.UsageReporter;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.tool.PermissionRequester;
import com.prirevan.gooddriver.ui.activity.common.CommonTitleWebViewActivity;
import com.prirevan.gooddriver.ui.activity.common.CommonTopFragmentActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.adapter.CommonPagerAdapter;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.permission.PermissionHandler;

import java.util.ArrayList;
import java.util.List;

public class VehicleMirrorBindFragment extends VehicleCommonActivity.BaseVehicleFragment {

    /**
     * Builds the vehicle intent carrying vehicleID through VehicleCommonActivity and starts this
     * class as a common fragment.
     */
    public static void start(Context context, int vehicleID) {
        CommonTopFragmentActivity.BaseCommonFragment.startFragment(context, VehicleCommonActivity.getVehicleIntent(context, VehicleMirrorBindFragment.class, vehicleID));
    }

    /**
     * One carousel page: an inflated item layout whose image, title, content and action link
     * depend on type. Only types 2 and 3 are handled; any other type leaves the views unfilled,
     * and a click then does nothing beyond the usage report.
     */
    private static class AdView {

        private View mMainView;
        private ImageView mImageView;
        private TextView mTitleTextView, mContentTextView;
        private View mGoView;

        /**
         * Set by setType and read at click time, so the action link follows the last setType call.
         */
        private int type;

        private AdView(Context context) {
            // Inflated with no parent; the view is not attached here, only later once it is added
            // to the pager's view list.
            mMainView = View.inflate(context, R.layout.setting_mirror_bind_item, null);

            mImageView = (ImageView) mMainView.findViewById(R.id.setting_mirror_bind_item_iv);
            mTitleTextView = (TextView) mMainView.findViewById(R.id.setting_mirror_bind_item_title_tv);
            mContentTextView = (TextView) mMainView.findViewById(R.id.setting_mirror_bind_item_content_tv);
            mGoView = mMainView.findViewById(R.id.setting_mirror_bind_item_go_tv);

            mGoView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (v == mGoView) {
                        // The usage report is sent on every click, before the branch that opens
                        // the item.
                        UsageReporter.reportShoppingApp(v.getContext());
                        switch (type) {
                            case 2:
                                // If the deep link launcher handles the item, return early so the
                                // in-app web view is not opened as well; otherwise fall through to
                                // the web page.
                                if (DeepLinkLauncher.openItemFallback(v.getContext())) {
                                    return;
                                }
                                CommonTitleWebViewActivity.start(v.getContext(), "https://detail.tmall.com/item.htm?spm=a1z10.5-b.w4011-10257767130.70.3cb1b502EXSIcF&id=569482750866&rn=67a175463425f2500f276a142e17ed63&abbucket=20");
                                break;
                            case 3:
                                // Same pattern for type 3, but using the launcher's any-platform
                                // opener.
                                if (DeepLinkLauncher.openItemAnyPlatform(v.getContext())) {
                                    return;
                                }
                                CommonTitleWebViewActivity.start(v.getContext(), "https://detail.tmall.com/item.htm?spm=a1z10.1-b.w5003-10536534300.2.794111c79rf78F&id=573604192964&scene=taobao_shop");
                                break;
                        }
                    }
                }
            });
        }

        private void setData(int imgID, String title, String content) {
            mImageView.setImageResource(imgID);
            mTitleTextView.setText(title);
            mContentTextView.setText(content);
        }

        public View getMainView() {
            return mMainView;
        }

        /**
         * Stores type and fills the page for it; both types use the same image and differ only in
         * their title and content text.
         */
        public void setType(int type) {
            this.type = type;
            switch (type) {
                case 2:
                    setData(R.mipmap.setting_mirror_ad, "小清新绑带式流媒体后视镜", "全面屏 无损安装 智能升窗 后视全视野");
                    break;
                case 3:
                    setData(R.mipmap.setting_mirror_ad, "高端专车专用流媒体后视镜", "专车专用 全面屏  智能升窗 后视全视野");
                    break;
            }
        }
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getHeadActivity().setTopView("安途车镜");
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener {

        /**
         * REQUEST_CODE_SCAN is matched against the scanner result in onActivityResult;
         * REQUEST_CODE_CAPTURE is only the request code passed to the permission handler.
         */
        private static final int REQUEST_CODE_SCAN = 100;
        private static final int REQUEST_CODE_CAPTURE = 1;
        /**
         * Milliseconds between page moves; the first move waits half of this, 1500 ms.
         */
        private static final int AUTO_SCROLL_TIME = 3000;

        /**
         * Created lazily on the first bind click and reused for later clicks and for permission
         * results.
         */
        private PermissionHandler mPermissionHandler;

        private Button mBindButton;

        private ViewPager mViewPager;
        private CommonPagerAdapter mCommonPagerAdapter;
        private List<View> mViewList;
        /**
         * The currently active scroll task, or null when scrolling is stopped; each run compares
         * itself with this field, so a task that was already queued before cancellation stops on
         * its own.
         */
        private Runnable mAutoScrollRunnable = null;
        private int mScrollIndex = 0;

        /**
         * A field initializer, so it runs before the constructor body and reads the fragment's
         * vehicle once.
         */
        private USER_VEHICLE mVehicle = getVehicle();

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.setting_mirror_bind);
            initView();
        }

        @Override
        protected void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            // Permission results can arrive before any bind click has created the handler; in that
            // case they are ignored here.
            if (mPermissionHandler != null) {
                mPermissionHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }

        private void initView() {
            mBindButton = (Button) findViewById(R.id.setting_bind_bt);
            mBindButton.setOnClickListener(this);

            mViewPager = (ViewPager) findViewById(R.id.setting_bind_vp);
            mViewList = new ArrayList<>();
            // The adapter is given this same list instance, so the pages added below show up once
            // notifyDataSetChanged runs.
            mCommonPagerAdapter = new CommonPagerAdapter(mViewList);
            mViewPager.setAdapter(mCommonPagerAdapter);

            AdView adView = new AdView(getContext());
            // The type 3 page is added first, then the type 2 page, so the carousel opens on type
            // 3.
            adView.setType(3);
            mViewList.add(adView.getMainView());

            adView = new AdView(getContext());
            adView.setType(2);
            mViewList.add(adView.getMainView());

            mCommonPagerAdapter.notifyDataSetChanged();
        }

        /**
         * Passing true starts scrolling at most once, since an existing runnable means it is
         * already running. Passing false removes pending posts and clears the marker, so a later
         * true creates a fresh runnable.
         */
        private void setAutoScroll(boolean start) {
            if (start) {
                if (mAutoScrollRunnable != null)
                    return;
                mAutoScrollRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // After a stop and restart, an old runnable still in the queue no longer
                        // matches the field and does not reschedule, which keeps two loops from
                        // running at once.
                        if (mAutoScrollRunnable == this) {
                            // Pre-increments, then wraps; with two pages the index goes 0 to 1,
                            // then (1+1)%2 = 0, alternating every 3000 ms.
                            mScrollIndex = (++mScrollIndex) % mViewList.size();
                            mViewPager.setCurrentItem(mScrollIndex);
                            mViewPager.postDelayed(this, AUTO_SCROLL_TIME);
                        }
                    }
                };
                mViewPager.postDelayed(mAutoScrollRunnable, AUTO_SCROLL_TIME / 2);
            } else if (mAutoScrollRunnable != null) {
                mViewPager.removeCallbacks(mAutoScrollRunnable);
                mAutoScrollRunnable = null;
            }
        }

        /**
         * Both buttons send the user's choice to the server through uploadScanState with the same
         * mode, so a cancel is reported too. Any other button value sends nothing.
         */
        private void loginConfirm(final String vehicleID, final int mode, final USER_VEHICLE vehicle, String message) {
            MessageHelper.showCallbackDialog(getContext(), "车镜登录", message, "确定登录", "取消", new MessageHelper.ButtonCallback() {
                @Override
                public void onCallback(int button) {
                    // -1: cancel button, 1: confirm button
                    switch (button) {
                        case -1:
                            uploadScanState(vehicleID, mode, vehicle, false);
                            break;
                        case 1:
                            uploadScanState(vehicleID, mode, vehicle, true);
                            break;
                    }
                }
            });
        }

        /**
         * Sends the vehicle's U_ID with the scanned code, under a progress dialog, to learn which
         * login flow applies.
         */
        private void onQrCodeScanResult(final String vehicleID) {
            ScanMirrorQrCodeTask task = new ScanMirrorQrCodeTask(mVehicle.getU_ID(), vehicleID);
            task.start(new DialogTaskListener(getContext(), "正在解析二维码..") {

                @Override
                public void onError(ApiResult apiResult) {
                    // Error code 60003 gets a rescan toast; every other error is left to the
                    // listener's default handling.
                    if (apiResult.getCode() == 60003) {
                        MessageHelper.showToast("扫描失败，请重新扫描");
                    } else
                        super.onError(apiResult);
                }

                @Override
                public void onSucceed(Object o) {
                    // The result is cast to int. For example, a result of 1 builds the third-party
                    // warning text and then calls loginConfirm with mode 1; a result of 2 takes
                    // the older flow below.
                    int result = (int) o;
                    String message;
                    if (result == 0)
                        message = "确定在 " + mVehicle.getBrandSeries() + " 上登录安途车镜吗？";
                    else if (result == 1)
                        message = "您的车镜是非安途产品，登录后将无法使用车镜专属功能，建议您在官方渠道购买使用。\n\n确定在 " + mVehicle.getBrandSeries() + " 上登录第三方车镜吗？";
                    else {
                        MessageHelper.showCallbackDialog(getContext(), "温馨提示", "请确认是否在后视镜端登录安途账号？", "确认", "取消",
                                new MessageHelper.ButtonCallback() {
                                    @Override
                                    public void onCallback(int button) {
                                        boolean bCheck;
                                        // -1: cancel button, 1: confirm button
                                        switch (button) {
                                            case -1:
                                                bCheck = false;
                                                break;
                                            case 1:
                                                bCheck = true;
                                                break;
                                            // Any button value other than -1 or 1 reports nothing
                                            // to the server.
                                            default:
                                                return;
                                        }
                                        uploadScanStateOld(vehicleID, bCheck);
                                    }
                                });
                        // Returns so that loginConfirm is not reached with message left unset.
                        return;
                    }
                    loginConfirm(vehicleID, result, mVehicle, message);
                }
            });
        }

        /**
         * Reports the older flow's yes/no choice. Errors and request failures show a dialog, while
         * success shows nothing and leaves the screen open.
         */
        private void uploadScanStateOld(final String code, final boolean bCheck) {
            new ConfirmLoginTask(code, bCheck).start(new DialogTaskListener(getContext(), R.string.dialog_wait) {
                private void _showFailedMessage(String message) {
                    MessageHelper.createConfirmDialog(getContext(), "提示", message);
                }

                @Override
                public void onError(ApiResult apiResult) {
                    _showFailedMessage(ApiResult.formatError(apiResult));
                }

                @Override
                public void onFailed(RequestError error) {
                    _showFailedMessage(RequestError.messageOf(error));
                }

                @Override
                public void onSucceed(Object result) {

                }
            });
        }

        /**
         * Passes the vehicle, the code, the confirmation flag and the mode from the scan lookup.
         * After success, only a confirmed login shows a toast and closes the screen; a reported
         * cancel ends silently.
         */
        private void uploadScanState(final String code, int mode, final USER_VEHICLE vehicle, final boolean bCheck) {
            ConfirmMirrorLoginTask task = new ConfirmMirrorLoginTask(vehicle, code, bCheck);
            task.setMode(mode);
            task.start(new DialogTaskListener(getContext(), R.string.dialog_wait) {
                private void _showFailedMessage(String sMessage) {
                    MessageHelper.createConfirmDialog(getContext(), "提示", sMessage);
                }

                @Override
                public void onError(ApiResult apiResult) {
                    _showFailedMessage(ApiResult.formatError(apiResult));
                }

                @Override
                public void onFailed(RequestError error) {
                    _showFailedMessage(RequestError.messageOf(error));
                }

                @Override
                public void onSucceed(Object result) {
                    if (bCheck) {
                        MessageHelper.showSuccessToast("登录成功");
                        VehicleMirrorBindFragment.this.finish();
                    }
                }
            });
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            // The scanner may return no Intent, for example when it is backed out of, and then
            // there is nothing to read.
            if (data == null)
                return;
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == REQUEST_CODE_SCAN) {
                    // The scanner puts the decoded text under this key; if the extra is missing,
                    // the flow stops without any message.
                    String sCode = data.getStringExtra("result_code_key");
                    if (sCode != null) {
                        onQrCodeScanResult(sCode);
                    }
                }
            }
        }

        @Override
        public void onClick(View v) {
            if (v == mBindButton) {
                if (mPermissionHandler == null) {
                    mPermissionHandler = new PermissionHandler();
                    mPermissionHandler.setOnPermissionCallback(new PermissionHandler.OnPermissionCallback() {
                        @Override
                        public void onPermissionsGranted(String[] permissions, int requestCode) {
                            // Started through the outer fragment with REQUEST_CODE_SCAN, the code
                            // that onActivityResult checks for.
                            VehicleMirrorBindFragment.this.startActivityForResult(new Intent(getContext(), CaptureActivity.class), REQUEST_CODE_SCAN);
                        }

                        @Override
                        public void onRequestPermission(String[] permissions, int requestCode) {
                            PermissionRequester.requestPermissions(VehicleMirrorBindFragment.this.getCommonFragment(), permissions, requestCode);
                        }
                    });
                }
                // Every click rechecks the camera permission; the callback above then either opens
                // the scanner or asks the fragment to request the permission.
                mPermissionHandler.checkPermission(getContext(), Manifest.permission.CAMERA, "摄像头", REQUEST_CODE_CAPTURE);
            }
        }

        @Override
        protected void onHide() {
            super.onHide();
            // Stops the auto-scroll while the view is hidden, and onShow restarts it, so scrolling
            // runs only while the page is shown.
            setAutoScroll(false);
        }

        @Override
        protected void onShow() {
            super.onShow();
            setAutoScroll(true);
        }

    }

}
