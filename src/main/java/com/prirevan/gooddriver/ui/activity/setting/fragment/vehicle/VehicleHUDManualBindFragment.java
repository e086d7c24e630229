/*
 * A screen where the user types a device identification number and binds that device to a vehicle,
 * either as its box or as its HUD depending on the "BindType" extra. The code is checked against
 * the server first, and the product type it returns must match the bind type before a confirmation
 * dialog and the bind request follow. Box binds also run a service check and may open a
 * device-detail screen before the activity finishes with RESULT_OK. The vehicle is shared through
 * the static mVehicle field, which every request and result handler reads.
 */
package com.prirevan.gooddriver.ui.activity.setting.fragment.vehicle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.session.DeviceTypes;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.f.membership.MembershipProduct;
import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.capture.ServiceFilter;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.net.callback.RequestError;
import com.prirevan.gooddriver.net.task.CheckBindServicerTask;
import com.prirevan.gooddriver.net.task.SearchDeviceByCodeTask;
import com.prirevan.gooddriver.net.task.BindHudDeviceTask;
import com.prirevan.gooddriver.net.task.BindDeviceTask;
import com.prirevan.gooddriver.model.bean.DEVICE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.module.rearview.RearviewController;
import com.prirevan.gooddriver.obd.connect.VehicleWifiChecker;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.tool.KeyboardHelper;
import com.prirevan.gooddriver.ui.activity.main.MainFragmentActivity;
import com.prirevan.gooddriver.ui.activity.mirror.MirrorMainActivity;
import com.prirevan.gooddriver.ui.activity.setting.fragment.DeviceBindHelpFragment;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.device.fragment.DeviceDetailFragment;
import com.prirevan.gooddriver.ui.dialog.LoadingDialog;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;

/**
 * Hosted by VehicleCommonActivity, which supplies the title bar, vehicle lookup, finish and
 * activity-result plumbing used below.
 */
public class VehicleHUDManualBindFragment extends VehicleCommonActivity.BaseVehicleFragment {

    /**
     * The vehicle comes to this screen through this static field; its id also goes in the intent
     * extras, from which a screen restored in a new process (the field null) looks it up.
     * getIntent must be called before the activity starts, and a later getIntent call replaces the
     * vehicle for any screen already open.
     */
    public static USER_VEHICLE mVehicle;

    /**
     * The bindType passed here is what the inner view later reads back from the activity intent; 0
     * asks for a box and 1 for a HUD, so callers must pick the value that matches the device they
     * expect.
     */
    public static Intent getIntent(Context context, USER_VEHICLE vehicle, int bindType) {
        Intent intent = VehicleCommonActivity.getVehicleIntent(context, VehicleHUDManualBindFragment.class, vehicle.getUV_ID());
        intent.putExtra("BindType", bindType);
        mVehicle = vehicle;
        return intent;
    }


    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getHeadActivity().setTopView("添加设备");
        // The static field is only filled from the vehicle id when it is still null, so a field
        // already set by getIntent takes priority over the id.
        if (mVehicle == null) mVehicle = getVehicle();
        return new Fragment(inflater, container, savedInstanceState);
    }

    /**
     * Holds all views and the bind flow; its methods reach the host fragment through
     * VehicleHUDManualBindFragment.this for the activity, finish and startActivityForResult.
     */
    private class Fragment extends CommonFragment.CommonFragmentView implements View.OnClickListener {

        private EditText mHudNumberEt;
        private TextView mBindResultTextView;
        private Button mHudManulBtn;
        private int bindType = 0;//0:优驾盒子 1:优驾HUD
        private ImageView mGuideImageView;

        public Fragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.layout_vehicle_hud_manual_bind);
            // A missing extra falls back to 0, so an intent built without "BindType" runs the box
            // flow.
            bindType = VehicleHUDManualBindFragment.this.getActivity().getIntent().getIntExtra("BindType", 0);
            initView();
        }

        private void initView() {
            mHudNumberEt = (EditText) findViewById(R.id.checking_hud_et);
            mBindResultTextView = (TextView) findViewById(R.id.bind_result_textview);
            mHudManulBtn = (Button) findViewById(R.id.checking_hud_manul_btn);
            mGuideImageView = (ImageView) findViewById(R.id.calidub_button_image);
            // Any bindType other than 0 or 1 leaves whatever image the layout declares.
            if (bindType == 0) {
                mGuideImageView.setImageResource(R.mipmap.driver_box_icon);
            } else if (bindType == 1) {
                mGuideImageView.setImageResource(R.mipmap.driver_hud);
            }
            // Reformats the field as the user types; spaces are stripped before formatting so the
            // result does not depend on spacing the user or an earlier pass added.
            mHudNumberEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    String number = mHudNumberEt.getText().toString();

                    String format_number = DEVICE.formatCode(number.replace(" ", ""));
                    // setText fires this watcher again, and this equality check is what stops the
                    // recursion: on the second pass the text is already formatted and nothing is
                    // set.
                    if (!format_number.equals(number)) {
                        mHudNumberEt.setText(format_number);
                        // Needed because replacing the text would otherwise move the cursor away
                        // from where the user is typing.
                        mHudNumberEt.setSelection(format_number.length());
                    }
                }
            });
            mHudManulBtn.setOnClickListener(this);
            // Any change, including the programmatic reformat above, hides an earlier error
            // message so it never refers to a number that is no longer in the field.
            mHudNumberEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    mBindResultTextView.setText("");
                    mBindResultTextView.setVisibility(View.GONE);

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        /**
         * Validates the typed number locally before any network call; on failure it shows a hint
         * and reopens the keyboard on the field.
         */
        private void onBindDeviceClick() {
            String rfid = mHudNumberEt.getText().toString().replace(" ", "");

            // With spaces removed, an input of only spaces counts as empty and hits this branch.
            if (rfid.equals("")) {
                MessageHelper.showToast("请输入20位识别号");
                KeyboardHelper.showKeyboard(mHudNumberEt);
                return;
            }

            // Only a lower bound is checked, so an input whose space-free form is 20 or more
            // characters goes on to the server; for example "1234 5678 9012 3456 7890" becomes 20
            // characters and passes.
            if (rfid.length() < 20) {
                MessageHelper.showToast("请输入正确的20位识别号");
                KeyboardHelper.showKeyboard(mHudNumberEt);
                return;
            }
            //检查识别号
            checkSerialCode(rfid);
        }

        /**
         * Asks the server which product the code belongs to and routes by its TYPE: 4 is a HUD and
         * 1 is a box, and each is accepted only when it matches bindType.
         */
        private void checkSerialCode(String rfid) {
            final LoadingDialog loadingDialog = new LoadingDialog(getContext());
            // The search uses the vehicle owner's user id with the space-free code;
            // DialogTaskListener is given the progress text shown while the code is parsed.
            new SearchDeviceByCodeTask(mVehicle.getU_ID(), rfid).start(new DialogTaskListener(getContext(), "正在解析编码..") {

                @Override
                public void onSucceed(Object result) {
                    MembershipProduct membershipProduct = (MembershipProduct) result;
                    // Example: with bindType 0 and a returned TYPE of 4, the else branch shows the
                    // hint to check the HUD number and no bind is attempted.
                    if (membershipProduct.getTYPE() == 4) {//优驾hud
                        if (bindType == 1) {
                            bindHudDevice(membershipProduct.getCode(), membershipProduct.getName());
                        } else {
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            mBindResultTextView.setVisibility(View.VISIBLE);
                            mBindResultTextView.setText("请核对正确优驾HUD编号");
                            return;
                        }
                    } else if (membershipProduct.getTYPE() == 1) {
                        // Only a box product on a box-type screen reaches bindDevice; a HUD-type
                        // screen shows the hint to check the box number instead.
                        if (bindType == 0) {
                            bindDevice(membershipProduct.getCode(), membershipProduct.getName());
                        } else {
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            mBindResultTextView.setVisibility(View.VISIBLE);
                            mBindResultTextView.setText("请核对正确优驾盒子编号");
                            return;
                        }
                    } else {
                        // Any TYPE other than 1 or 4 is treated as an invalid device code,
                        // whatever bindType is.
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        mBindResultTextView.setVisibility(View.VISIBLE);
                        mBindResultTextView.setText("请输入正确的设备二维码");
                        return;
                    }
                }

                // Request failures and API errors both put the server message in the inline result
                // view rather than a toast.
                @Override
                public void onFailed(RequestError error) {
                    mBindResultTextView.setVisibility(View.VISIBLE);
                    mBindResultTextView.setText(error.getMessage());
                }

                @Override
                public void onError(ApiResult error) {
                    mBindResultTextView.setVisibility(View.VISIBLE);
                    mBindResultTextView.setText(error.getMessage());
                }
            });
        }

        /**
         * Asks the user to confirm binding the named product onto the vehicle named by DB_NAME;
         * only the text of the TextView is used in the message.
         */
        private void bindHudDevice(String code, String name) {
            TextView textView = new TextView(getContext());
            textView.setText(mVehicle.getDB_NAME());
            textView.setTextColor(getContext().getResources().getColor(R.color.common_custom_blue));
            MessageHelper.showCallbackDialog(getContext(), "绑定确认", ("确定在" + textView.getText() +
                    "上绑定" + name + "？"), "确定", "取消", new MessageHelper.ButtonCallback() {
                @Override
                public void onCallback(int index) {
                    // Only button index 1 starts the bind; any other index closes the dialog
                    // without a request.
                    if (index == 1) {
                        bindHudDevice_(code);
                    }
                }
            });
        }

        /**
         * Sends the HUD bind; the loading dialog doubles as the cancel flag for this request.
         */
        private void bindHudDevice_(String code) {
            LoadingDialog loadingDialog = new LoadingDialog(getContext());

            BindHudDeviceTask bindDeviceTask = new BindHudDeviceTask(mVehicle, code);
            bindDeviceTask.start(new NoOpTaskListener() {

                @Override
                public void onPreExecute() {
                    loadingDialog.show("正在绑定优驾HUD\n请稍候...");
                }

                // Dismissing the loading dialog, by the user or by a handler, makes the task treat
                // the request as cancelled.
                @Override
                public boolean isCancel() {
                    return !loadingDialog.isShowing();
                }

                @Override
                public void onSucceed(Object result) {
                    loadingDialog.dismiss();
                    // Stores the returned device on the shared vehicle before finishing, so the
                    // caller sees the new HUD through the same object.
                    mVehicle.setHUD((DEVICE) result);
                    MessageHelper.showToast("绑定成功");
                    Intent intent = new Intent();
                    VehicleHUDManualBindFragment.this.getActivity().setResult(Activity.RESULT_OK, intent);
                    VehicleHUDManualBindFragment.this.finish();
                }

                @Override
                public void onError(ApiResult error) {
                    loadingDialog.dismiss();
                    mBindResultTextView.setVisibility(View.VISIBLE);
                    mBindResultTextView.setText(error.getMessage());
                }

                @Override
                public void onFailed(RequestError error) {
                    loadingDialog.dismiss();
                    mBindResultTextView.setVisibility(View.VISIBLE);
                    mBindResultTextView.setText(error.getMessage());
                }

            });
        }

        /**
         * Same confirmation as bindHudDevice, but a confirmed index 1 leads to the box bind.
         */
        private void bindDevice(String code, String name) {
            TextView textView = new TextView(getContext());
            textView.setText(mVehicle.getDB_NAME());
            textView.setTextColor(getContext().getResources().getColor(R.color.common_custom_blue));
            MessageHelper.showCallbackDialog(getContext(), "绑定确认", ("确定在" + textView.getText() +
                    "上绑定" + name + "？"), "确定", "取消", new MessageHelper.ButtonCallback() {
                @Override
                public void onCallback(int index) {
                    if (index == 1) {
                        bindDevice_(code);
                    }
                }
            });
        }

        /**
         * Sends the box bind; on success the loading dialog stays up until the service check
         * finishes, and only then does the flow continue.
         */
        private void bindDevice_(final String code) {
            final LoadingDialog loadingDialog = new LoadingDialog(getContext());
            BindDeviceTask bindDeviceTask = new BindDeviceTask(mVehicle, code);
            bindDeviceTask.start(new NoOpTaskListener() {

                @Override
                public void onPreExecute() {
                    loadingDialog.show("正在绑定优驾盒子\n请稍候...");
                }

                @Override
                public boolean isCancel() {
                    return !loadingDialog.isShowing();
                }

                // The device is saved on the shared vehicle first, since checkServicePort and the
                // detail screen both use mVehicle.
                @Override
                public void onSucceed(final Object device) {
                    mVehicle.setDEVICE((DEVICE) device);
                    checkServicePort(mVehicle, new Callback<Void>() {

                        @Override
                        public void callback(Void data) {
                            loadingDialog.dismiss();
                            MessageHelper.showToast("绑定成功");
                            // Devices with P_TYPE 11 or 13 open the detail screen with request
                            // code 1 and finish only when it returns RESULT_OK; any other P_TYPE
                            // finishes right away.
                            if (((DEVICE) device).getP_TYPE() == 11 || ((DEVICE) device).getP_TYPE() == 13) {
                                VehicleHUDManualBindFragment.this.startActivityForResult(DeviceDetailFragment.getIntent(Fragment.this.getContext(), "VehicleHUDManualFragmentTag", mVehicle.getUV_ID()), 1);
                            } else {
                                setResult();
                            }
                        }
                    });
                }

                @Override
                public void onError(ApiResult error) {
                    loadingDialog.dismiss();
                    // Button index 1 opens the bind help screen; other indexes only close the
                    // dialog, leaving the user on this screen to retry.
                    MessageHelper.showCallbackDialog(Fragment.this.getContext(), "绑定失败", ApiResult.formatError(error), "帮助", "确定", new MessageHelper.ButtonCallback() {
                        @Override
                        public void onCallback(int index) {
                            if (index == 1) {
                                DeviceBindHelpFragment.start(Fragment.this.getContext());
                            }

                        }
                    });
                }

                // Unlike the error case, a request failure shows a toast built by
                // RequestError.messageOf instead of a dialog.
                @Override
                public void onFailed(RequestError error) {
                    loadingDialog.dismiss();
                    MessageHelper.showToast(RequestError.messageOf(error));
                }

            });
        }

        /**
         * Finishes the host activity with RESULT_OK and an empty intent, so callers learn only
         * that a bind succeeded and must read the device from the vehicle.
         */
        private void setResult() {
            Intent intent = new Intent();
            VehicleHUDManualBindFragment.this.getActivity().setResult(Activity.RESULT_OK, intent);
            VehicleHUDManualBindFragment.this.finish();
        }

        /**
         * Device type 7 first starts a WiFi learning step for the vehicle with the application
         * context, which outlives this screen, and then the screen finishes.
         */
        private void onBindSucceed(USER_VEHICLE vehicle) {
            if (DeviceTypes.getDeviceType(vehicle.getDEVICE()) == 7) {
                VehicleWifiChecker.studyVehicle(getContext().getApplicationContext(), vehicle);
            }
            VehicleHUDManualBindFragment.this.finish();
        }

        /**
         * Request code 1 is the detail screen started after a box bind; any other result,
         * including cancel, leaves this screen open.
         */
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
                setResult();
            }
        }

        /**
         * Runs the service-binding check for the vehicle's user and id; the callback fires from
         * onPostExecute and its result is not read, so the bind flow goes on once the task ends.
         */
        private void checkServicePort(USER_VEHICLE vehicle, final Callback<Void> callback) {
            ServiceFilter filter = new ServiceFilter();
            filter.setUserId(vehicle.getU_ID());
            filter.setUserVehicleId(vehicle.getUV_ID());
            new CheckBindServicerTask(filter).start(new NoOpTaskListener() {

                @Override
                public void onPostExecute() {
                    callback.callback(null);
                }

            });
        }

        /**
         * Opens the mirror main screen when rearview mode is enabled and the normal main screen
         * otherwise; both paths finish this screen.
         */
        private void jump() {
            if (RearviewController.isEnabled(getContext())) {
                ActivityUtil.startActivity(getContext(), MirrorMainActivity.class);
                VehicleHUDManualBindFragment.this.finish();
            } else {
                ActivityUtil.startActivity(getContext(), MainFragmentActivity.class);
                VehicleHUDManualBindFragment.this.finish();
            }
        }

        @Override
        public void onClick(View v) {
            if (v == mHudManulBtn) {
                // Trial-type users get the trial account message and never reach validation or any
                // request.
                if (UserHelper.isTypeTwoUser()) {
                    MessageHelper.showTrialAccountMessage();
                    return;
                }
                onBindDeviceClick();
            }
        }
    }
}
