/*
 * Shows a product identified from a scanned QR code and lets the signed-in user attach it to one
 * of their vehicles. The static start method puts the product and its mark code into the intent.
 * The inner view reads them back, turns the product TYPE into the internal mType, draws the
 * product header, and refills the vehicle list each time it is shown. Each row's button sends a
 * bind or login request chosen by mType: OBD box, mirror or HUD. Some of those success paths close
 * the screen, and so does an OK result from the device detail screen it may open.
 */
package com.prirevan.gooddriver.ui.activity.main.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.f.membership.MembershipProduct;
import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.image.BitmapLoadTask;
import com.prirevan.gooddriver.image.UrlImageRequest;
import com.prirevan.gooddriver.capture.ServiceFilter;
import com.prirevan.gooddriver.net.task.BindDeviceTask;
import com.prirevan.gooddriver.net.task.BindHudDeviceTask;
import com.prirevan.gooddriver.net.task.CheckBindServicerTask;
import com.prirevan.gooddriver.net.task.ConfirmLoginTask;
import com.prirevan.gooddriver.net.task.ConfirmMirrorLoginTask;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.net.callback.RequestError;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.model.bean.DEVICE;
import com.prirevan.gooddriver.model.bean.USER;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.user.UserCommonActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.device.fragment.DeviceDetailFragment;
import com.prirevan.gooddriver.ui.activity.vehicle.setting.VehicleBrandActivity;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.custom.CustomListView;
import com.prirevan.gooddriver.ui.dialog.LoadingDialog;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;

import java.util.ArrayList;
import java.util.List;

public class QrCodeSuccessFragment extends UserCommonActivity.BaseUserFragment {
    /**
     * Request code for the device detail screen opened after some OBD binds; an OK result under
     * this code closes this screen.
     */
    private int DeviceDetailFragmentReQuestCode = 0x1;

    /**
     * The two extra keys, "markCode" and "message", must match the keys the inner view reads in
     * its constructor. The product travels as a Serializable extra, and the intent is set up for a
     * non-scrolling host before it is launched.
     */
    public static void start(Context context, MembershipProduct Message, String markCode) {
        Intent intent = UserCommonActivity.getUserIntent(context, QrCodeSuccessFragment.class);
        intent.putExtra("markCode",markCode);
        intent.putExtra("message",Message);
        ActivityUtil.startActivity(context, CommonFragmentActivity.setNoScrollView(intent));
    }

    /**
     * Sets the top bar title before building the view, so the title is in place when the layout is
     * inflated.
     */
    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getHeadActivity().setTopView("添加设备");
        return new Fragment(inflater, container, savedInstanceState);
    }

    /**
     * Holds the screen state. Its fields (mType, mMarkCode, mirrorType) are also read by the row
     * views of the nested adapter.
     */
    private class Fragment extends CommonFragment.CommonFragmentView implements View.OnClickListener {
        private List<USER_VEHICLE> mVehicleList;
        private VehicleListAdapter mVehicleListAdapter; //车辆列表
        private ImageView mDeviceHeadImage;
        private TextView mDeviceName;
        private TextView mDeviceNumber;
        private View mDevice_number_ll;
        private CustomListView mVehicleListView;
        private View mAddDeviceLl;
        /**
         * Stays -1 when the product TYPE matches no case in getType. The header then shows only
         * the name, and row buttons send no request.
         */
        private int mType = -1;
        private String mMarkCode ;
        /**
         * Written by each row's setData from mType. All rows share one mType, so every row writes
         * the same value, which bindDevice_Mirror later reads.
         */
        private int mirrorType;
        private MembershipProduct mMessage;

        /**
         * getType must run before initView, because initView ends in setmDeviceHead, which
         * branches on mType. Both extras come from the host activity's intent, so a product must
         * have been passed through start.
         */
        public Fragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.activity_qr_code_success);
            mVehicleList = null;
            mVehicleListAdapter = null;
            mMarkCode = QrCodeSuccessFragment.this.getActivity().getIntent().getStringExtra("markCode");
            mMessage = (MembershipProduct) QrCodeSuccessFragment.this.getActivity().getIntent().getSerializableExtra("message");
            getType();
            initView();
        }

        /**
         * Splits TYPE 2 by product type into two codes. For example, TYPE 2 with product type 1
         * gives 21, and TYPE 2 with product type 0 gives 20. TYPE 2 with any other product type
         * leaves mType at -1.
         */
        private void getType() {
            // TYPE 1: OBD device, TYPE 2: mirror (product type 0 or 1), TYPE 3: mirror, TYPE 4: HUD
            if (1 == mMessage.getTYPE()) { mType = 1; }
            if (2 == mMessage.getTYPE()) {
                if (mMessage.getProductType() == 0) { mType = 20; }
                else if (1 == mMessage.getProductType()) { mType = 21; }
            }
            if (3 == mMessage.getTYPE()) { mType = 3; }
            if(4 == mMessage.getTYPE()) { mType = 4; }
        }

        /**
         * Finds the header views and the add-vehicle control. It then attaches a footer and an
         * empty adapter, and fills the header. Vehicles are only loaded later, in onShow.
         */
        private void initView() {
            mDeviceHeadImage = (ImageView) findViewById(R.id.qa_result_box_ico);
            mDeviceName = (TextView) findViewById(R.id.qa_result_box_title);
            mDeviceNumber = (TextView) findViewById(R.id.qa_result_box_title_number);
            mDevice_number_ll = findViewById(R.id.qa_result_box_title_number_ll);
            mVehicleListView = (CustomListView) findViewById(R.id.qa_result_vehicle_list);
            mAddDeviceLl = findViewById(R.dimen.status_bar_battery_height);
            mAddDeviceLl.setOnClickListener(this);

            // The footer must be added before setAdapter; on older ListView versions, adding it
            // afterwards throws.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.activity_qr_code_success_foot_item, null);
            mVehicleListView.addFooterView(view);

            // The adapter keeps this same list instance, so setVehicleList must change it in place
            // rather than replace it.
            mVehicleList = new ArrayList<>();
            mVehicleListAdapter = new VehicleListAdapter(getContext(), mVehicleList);
            mVehicleListView.setAdapter(mVehicleListAdapter);
            setmDeviceHead();
        }

        /**
         * If no user is signed in, the list keeps its current contents.
         */
        private void loadData() {
            USER user = UserHelper.getCurrentUser();
            if (user != null) { setVehicleList(user.getUSER_VEHICLEs()); }
        }

        /**
         * Vehicle flags are cleared only on the first fill, while the local list is still empty.
         * Later refreshes keep them.
         */
        private void setVehicleList(List<USER_VEHICLE> vehicles) {
            if (mVehicleList.isEmpty() && vehicles != null) {
                for (USER_VEHICLE vehicle : vehicles) { vehicle.clearFlags(); }
            }

            // The list is cleared before refilling, so a null argument leaves it empty. The
            // adapter is still notified.
            mVehicleList.clear();
            if (vehicles != null) {
                for (USER_VEHICLE uv : vehicles) { USER_VEHICLE.onDataSetChanged(getContext(), uv); }
                mVehicleList.addAll(vehicles);
            }
            mVehicleListAdapter.notifyDataSetChanged();
            // Caps an account at three vehicles. With 3 vehicles the add control is hidden and
            // marked selected, and onClick treats selected as "at the limit". With 2 vehicles it
            // is visible and unselected.
            if (mVehicleList.size() >= 3) {
                mAddDeviceLl.setSelected(true);
                mAddDeviceLl.setVisibility(View.GONE);
            } else {
                mAddDeviceLl.setSelected(false);
                mAddDeviceLl.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Sets the header image and the number row from mType. For OBD products the image is
         * picked by product type, as a lookup table.
         */
        private void setmDeviceHead() {
            mDeviceName.setText(mMessage.getName());
            if(mType == 1) {
                // A null detail hides the number row. Any non-null detail, even an empty one,
                // shows it.
                if (mMessage.getDetail() == null) { mDevice_number_ll.setVisibility(View.GONE); }
                else {
                    mDevice_number_ll.setVisibility(View.VISIBLE);
                    mDeviceNumber.setText(mMessage.getDetail());
                }

                if (mMessage.getProductType() == 1) { mDeviceHeadImage.setImageResource(R.drawable.qr_code_device_box_image); }
                else if (mMessage.getProductType() == 2) { mDeviceHeadImage.setImageResource(R.drawable.qr_code_device_type_2_image); }
                else if (mMessage.getProductType() == 3) { mDeviceHeadImage.setImageResource(R.drawable.box_ico_4); }
                else if (mMessage.getProductType() == 4 || mMessage.getProductType() == 5 ||mMessage.getProductType() == 6 ) { mDeviceHeadImage.setImageResource(R.drawable.box_ico_5); }
                else if (mMessage.getProductType() == 7) { mDeviceHeadImage.setImageResource(R.drawable.box_ico_6); }
                else if (mMessage.getProductType() == 9) { mDeviceHeadImage.setImageResource(R.drawable.box_ico_7); }
                else if (mMessage.getProductType() == 11 ||mMessage.getProductType() == 13) { mDeviceHeadImage.setImageResource(R.drawable.box_ico_8); }
                else if (mMessage.getProductType() == 14 ||mMessage.getProductType() == 15) { mDeviceHeadImage.setImageResource(R.drawable.box_ico_11); }
                // unknown product types fall back to the default box icon
                else { mDeviceHeadImage.setImageResource(R.drawable.qr_code_device_box_image); }
            }
            else if(mType == 20 || mType == 3){
                mDeviceHeadImage.setImageResource(R.drawable.box_mirror);

                mDevice_number_ll.setVisibility(View.GONE);
            }
            else if(mType == 21) {
                mDeviceHeadImage.setImageResource(R.drawable.box_mirror2);

                mDevice_number_ll.setVisibility(View.GONE);
            }
            else if(mType == 4) {
                mDeviceHeadImage.setImageResource(R.drawable.box_ico_10);

                mDevice_number_ll.setVisibility(View.GONE);
                // HUD products clear the name that was set at the top of this method, so only the
                // icon remains.
                mDeviceName.setText("");
            }
        }

        /**
         * Reached after an OBD bind with device P_TYPE 11 or 13. An OK result from the detail
         * screen closes this screen too, so the user lands back past the scan flow.
         */
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == DeviceDetailFragmentReQuestCode && resultCode == Activity.RESULT_OK) { QrCodeSuccessFragment.this.finish(); }
        }

        /**
         * Binds each USER_VEHICLE to a row with a bind button. The row's behaviour depends on the
         * enclosing view's mType.
         */
        private class VehicleListAdapter extends BaseCommonAdapter<USER_VEHICLE> {
            VehicleListAdapter(Context context, List<USER_VEHICLE> list) { super(context, list); }

            @Override
            public BaseCommonAdapter<USER_VEHICLE>.BaseCommonItemView findView() { return new ListItemView(); }

            private class ListItemView extends BaseCommonAdapter<USER_VEHICLE>.BaseCommonItemView implements android.view.View.OnClickListener {
                private ImageView mLogoImageView = null;
                private TextView mBrandTextView = null;
                private TextView mModelTextView = null;
                private TextView mDeviceBindTv = null;
                private USER_VEHICLE mVehicle;
                /**
                 * Mirrors the button colour. When true, a tap shows the already-bound notice
                 * instead of sending a request.
                 */
                private boolean mIsBind = false;

                private ListItemView() {
                    super(R.layout.activity_qr_code_success_listview_item_view);
                    initView();
                }

                private void initView() {
                    mLogoImageView = (ImageView) findViewById(R.id.lb_vehicle_item_view_logo);
                    mBrandTextView = (TextView) findViewById(R.id.lb_vehicle_item_view_brand);
                    mModelTextView = (TextView) findViewById(R.id.lb_vehicle_item_view_model);
                    mDeviceBindTv = (TextView) findViewById(R.id.activity_vehicle_info_bind_device_tv);
                    mDeviceBindTv.setOnClickListener(this);
                }

                @Override
                public void setData(USER_VEHICLE vehicle, int position) {
                    mVehicle = vehicle;
                    loadLogo(vehicle.getDB_LOGO_NEW());
                    mBrandTextView.setText(vehicle.getBrandSeries());
                    mModelTextView.setText(vehicle.getDV_MODEL());
                    if (mType == 1){
                        if (vehicle.hasObdDevice()) { setBinbutton(true); }
                        else { setBinbutton(false); }
                    }
                    if (mType == 20){
                        // 0 and 1 pick a confirm text in bindDevice_Mirror. -2 sends it to the
                        // older login confirmation.
                        mirrorType = 0;
                        if (vehicle.hasMirror()) { setBinbutton(true); }
                        else if (!vehicle.hasMirror()) { setBinbutton(false); }
                    }
                    if (mType == 21){
                        mirrorType = 1;
                        if (vehicle.hasMirror()) { setBinbutton(true); }
                        else if (!vehicle.hasMirror()) { setBinbutton(false); }
                    }
                    if (mType == 3){
                        mirrorType = -2;
                        if (vehicle.hasMirror()) { setBinbutton(true); }
                        else if (!vehicle.hasMirror()) { setBinbutton(false); }
                    }
                    if (mType == 4){
                        if (vehicle.hasObdHUDDevice()) { setBinbutton(true); }
                        else { setBinbutton(false); }
                    }
                }

                /**
                 * Once a logo bitmap arrives, the adapter is refreshed so rows can redraw. A null
                 * bitmap triggers no refresh.
                 */
                private void loadLogo(String logo) {
                    UrlImageRequest.showBrandImageWithCallback(logo, new BitmapLoadTask.LoadCallback() {
                        @Override
                        public void onPreExecute() { }

                        @Override
                        public void onResult(Bitmap bitmap) {
                            if (bitmap != null) { VehicleListAdapter.this.notifyDataSetChanged(); }
                        }
                    }, mLogoImageView);
                }

                /**
                 * Only the bind button is handled. Taps on any other view of the row are ignored.
                 */
                @Override
                public void onClick(View v) {
                    if (v == mDeviceBindTv) {
                        // A vehicle whose matching device slot is already filled cannot be bound
                        // again. The user only sees an acknowledgement dialog.
                        if (mIsBind){
                            final LoadingDialog finalDialog = new LoadingDialog(VehicleListAdapter.this.getContext());
                            MessageHelper.showNonCancelableDialog(VehicleListAdapter.this.getContext(), null, "当前车辆已绑定另一个设备，\n无法重复绑定", "知道了", new Callback<Void>() {
                                @Override
                                public void callback(Void obj) { finalDialog.dismiss(); }
                            });
                        }else{
                            if (mType == 1) { bindDevice_(); }
                            else if (mType == 20 || mType == 21 || mType == 3) { bindDevice_Mirror(); }
                            else if(mType == 4) { bindDevice_Hud(); }
                        }
                    }
                }

                /**
                 * Binds an OBD box to this row's vehicle using the scanned mark code. The task
                 * treats itself as cancelled once the loading dialog is no longer showing.
                 */
                private void bindDevice_() {
                    final LoadingDialog loadingDialog = new LoadingDialog(VehicleListAdapter.this.getContext());
                    new BindDeviceTask(mVehicle, mMarkCode).start(new NoOpTaskListener() {
                        @Override
                        public boolean isCancel() { return !loadingDialog.isShowing(); }

                        @Override
                        public void onPreExecute() { loadingDialog.show("正在绑定安途盒子\n请稍候..."); }

                        @Override
                        public void onFailed(RequestError error) {
                            loadingDialog.dismiss();
                            MessageHelper.showToast(RequestError.messageOf(error));
                            setBinbutton(false);
                        }

                        @Override
                        public void onSucceed(final Object data) {
                            // Stores the returned device on the vehicle before the servicer check,
                            // so the vehicle object reflects the bind right away.
                            mVehicle.setDEVICE((DEVICE) data);
                            // The loading dialog stays up until the servicer check completes. Only
                            // then does the success toast appear.
                            checkServicePort(mVehicle, new Callback<Void>() {
                                @Override
                                public void callback(Void obj) {
                                    loadingDialog.dismiss();
                                    MessageHelper.showToast("绑定成功");
                                    setBinbutton(true);
                                    // Only device P_TYPE 11 or 13 opens the device detail screen
                                    // for a result. For other types, the user stays on this list.
                                    if (((DEVICE) data).getP_TYPE() == 11
                                            || ((DEVICE) data).getP_TYPE() == 13) {
                                        QrCodeSuccessFragment.this.startActivityForResult(DeviceDetailFragment.getIntent(VehicleListAdapter.this.getContext(),
                                                "QrCodeSuccessFragment", mVehicle.getUV_ID()), DeviceDetailFragmentReQuestCode);
                                    }
                                }
                            });
                        }

                        // Unlike onFailed, which shows a toast, a server-side error shows a
                        // blocking dialog with the server's message.
                        @Override
                        public void onError(ApiResult sar) {
                            loadingDialog.dismiss();
                            MessageHelper.showNonCancelableDialog(VehicleListAdapter.this.getContext(), "绑定失败"
                                    , sar.getMessage(), "知道了", new Callback<Void>() {
                                        @Override
                                        public void callback(Void obj) {
                                            loadingDialog.dismiss();
                                        }
                                    });
                            setBinbutton(false);
                        }
                    });
                }

                /**
                 * Type 20 and 21 rows get a confirm text tailored to an own-brand or third-party
                 * mirror, and then go through loginConfirm. For any other mirrorType, such as -2
                 * for TYPE 3, the older confirmation without a vehicle is used instead.
                 */
                private void bindDevice_Mirror() {
                    String confirmMessage = null;
                    if (mirrorType == 0) { confirmMessage = "确定在 "+mVehicle.getBrandSeries()+" 上登录安途车镜吗？"; }
                    else if (mirrorType == 1) { confirmMessage = "您的车镜是非安途产品，登录后将无法使用车镜专属功能，建议您在官方渠道购买使用。\n\n确定在 "+mVehicle.getBrandSeries()+" 上登录第三方车镜吗？"; }
                    else {
                        MessageHelper.showCallbackDialog(VehicleListAdapter.this.getContext(), "温馨提示", "请确认是否在后视镜端登录安途账号？", "确认", "取消",
                                new MessageHelper.ButtonCallback() {
                                    @Override
                                    public void onCallback(int index) {
                                        // Index -1 reports a refusal and index 1 reports consent.
                                        // Any other index sends nothing.
                                        switch (index) {
                                            case -1:
                                                uploadScanStateOld(false);
                                                break;

                                            case 1:
                                                uploadScanStateOld(true);
                                                break;
                                        }
                                    }
                                });
                        return;
                    }
                    loginConfirm(mirrorType, mVehicle, confirmMessage);
                }

                /**
                 * Asks about a servicer binding for the vehicle's user and vehicle IDs. It calls
                 * back from onPostExecute without looking at the task's outcome, so the caller
                 * continues once the request has finished.
                 */
                private void checkServicePort(USER_VEHICLE vehicle, final Callback<Void> callback) {
                    ServiceFilter serviceFilter = new ServiceFilter();
                    serviceFilter.setUserId(vehicle.getU_ID());
                    serviceFilter.setUserVehicleId(vehicle.getUV_ID());
                    CheckBindServicerTask checkBindServicerTask = new CheckBindServicerTask(serviceFilter);
                    checkBindServicerTask.start(new NoOpTaskListener() {
                        @Override
                        public void onPostExecute() { callback.callback(null); }
                    });
                }

                /**
                 * Casts the button's background to GradientDrawable and recolours it. The layout
                 * must therefore give the button a shape drawable, or the cast throws. It also
                 * sets mIsBind, which onClick reads.
                 */
                private void setBinbutton(boolean onLine) {
                    mIsBind = onLine;
                    GradientDrawable oval = (GradientDrawable) mDeviceBindTv.getBackground();
                    oval.setColor(mIsBind ?
                            VehicleListAdapter.this.getContext().getResources()
                                    .getColor(com.prirevan.gooddriver.ui.mirror.R.color.bind_button_) :
                            VehicleListAdapter.this.getContext().getResources()
                                    .getColor(com.prirevan.gooddriver.ui.mirror.R.color.common_custom_blue));
                    mDeviceBindTv.setBackgroundDrawable(oval);
                }

                /**
                 * Reuses the -1 and 1 button indices of the older dialog, but forwards the mode
                 * and vehicle so the request can say which mirror flow and vehicle it is for.
                 */
                private void loginConfirm(final int mode, final USER_VEHICLE vehicle, String message){
                    MessageHelper.showCallbackDialog(VehicleListAdapter.this.getContext(), "车镜登录", message, "确定登录", "取消",
                            new MessageHelper.ButtonCallback() {
                                @Override
                                public void onCallback(int index) {
                                    switch (index) {
                                        case -1:
                                            uploadScanState(mode, vehicle, false);
                                            break;

                                        case 1:
                                            uploadScanState(mode, vehicle, true);
                                            break;
                                    }
                                }
                            });
                }
                /**
                 * A refusal is still sent to the server so it can learn the outcome. On success,
                 * only an agreed login shows the toast, marks the row bound and closes the screen;
                 * a refusal leaves the screen open.
                 */
                private void uploadScanState(final int mode, final USER_VEHICLE vehicle, final boolean isAgree) {
                    ConfirmMirrorLoginTask task = new ConfirmMirrorLoginTask(vehicle, mMarkCode, isAgree);
                    task.setMode(mode);
                    task.start(new DialogTaskListener(VehicleListAdapter.this.getContext(), R.string.message_device_confirm_lading) {
                        // Both error paths end here. They show the message in a confirm dialog and
                        // reset the row to unbound.
                        private void _showFailedMessage(String message) {
                            MessageHelper.createConfirmDialog(VehicleListAdapter.this.getContext(), "提示", message);
                            setBinbutton(false);
                        }

                        @Override
                        public void onSucceed(Object data) {
                            if (isAgree) {
                                MessageHelper.showSuccessToast("登录成功");
                                setBinbutton(true);
                                QrCodeSuccessFragment.this.finish();
                            }
                        }

                        @Override
                        public void onError(ApiResult sar) { _showFailedMessage(ApiResult.formatError(sar)); }

                        @Override
                        public void onFailed(RequestError error) { _showFailedMessage(RequestError.messageOf(error)); }
                    });
                }

                /**
                 * Sends only the mark code and the answer, without a vehicle. Any successful
                 * response marks the row bound and closes the screen, whether or not the user
                 * agreed.
                 */
                private void uploadScanStateOld(final boolean isAgree) {
                    ConfirmLoginTask task = new ConfirmLoginTask(mMarkCode, isAgree);
                    task.start(new DialogTaskListener(VehicleListAdapter.this.getContext(), R.string.message_device_confirm_lading) {
                        private void _showFailedMessage(String message) {
                            MessageHelper.createConfirmDialog(VehicleListAdapter.this.getContext(), "提示", message);
                            setBinbutton(false);
                        }

                        @Override
                        public void onSucceed(Object data) {
                            setBinbutton(true);
                            QrCodeSuccessFragment.this.finish();
                        }

                        @Override
                        public void onError(ApiResult sar) {
                            _showFailedMessage(ApiResult.formatError(sar));
                        }

                        @Override
                        public void onFailed(RequestError error) {
                            _showFailedMessage(RequestError.messageOf(error));
                        }
                    });
                }

                /**
                 * Same flow as the OBD bind, but it stores the result in the vehicle's HUD slot.
                 * On success it closes the screen directly, with no servicer check.
                 */
                private void bindDevice_Hud() {
                    final LoadingDialog loadingDialog = new LoadingDialog(VehicleListAdapter.this.getContext());
                    BindHudDeviceTask bindDeviceTask = new BindHudDeviceTask(mVehicle, mMarkCode);
                    bindDeviceTask.start(new NoOpTaskListener() {
                        @Override
                        public boolean isCancel() { return !loadingDialog.isShowing(); }

                        @Override
                        public void onPreExecute() { loadingDialog.show("正在绑定安途盒子\n请稍候..."); }

                        // Here the loading dialog is dismissed only when the user taps the failure
                        // dialog's button, so it stays behind the failure message until then.
                        @Override
                        public void onFailed(RequestError error) {
                            MessageHelper.showNonCancelableDialog(VehicleListAdapter.this.getContext(), "绑定失败"
                                    , error.getMessage(), "知道了", new Callback<Void>() {
                                        @Override
                                        public void callback(Void obj) {
                                            loadingDialog.dismiss();
                                        }
                                    });
                            setBinbutton(false);
                        }

                        @Override
                        public void onSucceed(Object data) {
                            loadingDialog.dismiss();
                            mVehicle.setHUD((DEVICE) data);
                            MessageHelper.showToast("绑定成功");
                            setBinbutton(true);
                            QrCodeSuccessFragment.this.finish();
                        }

                        @Override
                        public void onError(ApiResult sar) {
                            MessageHelper.showNonCancelableDialog(VehicleListAdapter.this.getContext(), "绑定失败"
                                    , sar.getMessage(), "知道了", new Callback<Void>() {
                                        @Override
                                        public void callback(Void obj) {
                                            loadingDialog.dismiss();
                                        }
                                    });
                            setBinbutton(false);
                        }
                    });
                }
            }
        }

        /**
         * A selected add control means the three-vehicle limit was reached in setVehicleList, so
         * only a notice is shown. Otherwise the vehicle brand picker opens.
         */
        @Override
        public void onClick(View v) {
            if (v == mAddDeviceLl) {
                if (mAddDeviceLl.isSelected()) {
                    MessageHelper.createDialog(getContext(), "提示", "每个账号最多添加三辆汽车", "我知道了");
                    return;
                } else { VehicleBrandActivity.start(getContext(), false, 0); }
            }
        }

        /**
         * Reloads vehicles each time the view is shown, so a vehicle added through the brand
         * picker appears on return.
         */
        @Override
        protected void onShow() {
            super.onShow();
            loadData();
        }

    }
}
