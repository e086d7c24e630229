/*
 * Lets the user recover an account name from a 20-character mark code that is typed in or read by
 * scanning a QR code. The scan link first checks the camera permission through a lazily created
 * PermissionHandler; once granted, CaptureActivity is started for a result and onActivityResult
 * copies the scanned code into the text field. The confirm button checks the code length, runs
 * GetUserByMarkCodeTask and, on success, hands the account back to the calling activity under
 * "U_ACCOUNT" with RESULT_OK before finishing it. Permission results must be forwarded to the
 * handler from onRequestPermissionsResult so it can act on the user's answer.
 */
package com.prirevan.gooddriver.ui.activity.user.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.input.uppercase.ButtonEnableTextWatcher;
import com.prirevan.gooddriver.net.task.GetUserByMarkCodeTask;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.qrcode.CaptureActivity;
import com.prirevan.gooddriver.tool.PermissionRequester;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.user.UserCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.permission.PermissionHandler;

public class AccountForgetFragment extends UserCommonActivity.BaseUserFragment {
    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title is set before the view is built.
        setTopView("忘记账号");

        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener {
        private final static int REQUEST_CODE_SCAN = 0x01;
        /**
         * The capture request shares the scan code's value, so the single REQUEST_CODE_SCAN check
         * in onActivityResult also covers results from CaptureActivity.
         */
        private final static int REQUEST_CODE_CAPTURE = REQUEST_CODE_SCAN;

        private EditText mMarkCodeEditText = null;
        private TextView mScanTextView = null;
        private Button mSureButton = null;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.fragment_user_forget_account);

            initView();
        }

        private void findAccount(String mark_code) {
            // Only onSucceed is overridden here; every other outcome is left to
            // DialogTaskListener. The success payload is cast to String, so any other payload type
            // would throw ClassCastException.
            new GetUserByMarkCodeTask(mark_code).start(new DialogTaskListener(getContext()) {
                @Override
                public void onSucceed(Object in) {
                    MessageHelper.showToast("获取账号成功");

                    Intent intent = new Intent();
                    intent.putExtra("U_ACCOUNT", (String) in);
                    getActivity().setResult(Activity.RESULT_OK, intent);

                    // The account is returned only through the result intent; finishing the host
                    // activity delivers it to whoever started it for a result.
                    getActivity().finish();
                }
            });
        }

        private void initView() {
            mMarkCodeEditText = (EditText) findViewById(R.id.updataig2_edittext);

            mScanTextView = (TextView) findViewById(R.id.forget_account_scan_textview);
            mScanTextView.setOnClickListener(this);

            mSureButton = (Button) findViewById(R.id.updataig2_button);
            mSureButton.setOnClickListener(this);

            // The watcher is given both the button and the field it watches.
            mMarkCodeEditText.addTextChangedListener(new ButtonEnableTextWatcher(mSureButton, mMarkCodeEditText));
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // resultCode is not consulted. Null data returns early, and a missing
            // "result_code_key" extra leaves the field as it was.
            if (requestCode == REQUEST_CODE_SCAN) {
                if (data == null) {
                    return;
                }
                String code = data.getStringExtra("result_code_key");
                if (code != null) {
                    mMarkCodeEditText.setText(code);
                }
            }
        }

        @Override
        public void onClick(View v) {
            if (v == mSureButton) {
                // Empty input and input shorter than 20 characters get different toasts, and both
                // refocus the field. Any length of 20 or more passes, so 19 characters are
                // rejected while 25 are sent unchanged.
                String mark_code = mMarkCodeEditText.getText().toString();
                if (mark_code.equals("")) {
                    mMarkCodeEditText.requestFocus();
                    MessageHelper.showToast("请输入20位识别号");
                    return;
                } else if (mark_code.length() < 20) {
                    mMarkCodeEditText.requestFocus();
                    MessageHelper.showToast("请输入正确的20位识别号");
                    return;
                }

                findAccount(mark_code);
            } else if (v == mScanTextView) {
                // The handler is built on the first scan tap and reused afterwards. Its callback
                // requests permissions through the common fragment. Once the permission is
                // granted, it starts CaptureActivity from the outer fragment, so the result comes
                // back to onActivityResult.
                if (mPermissionHandler == null) {
                    mPermissionHandler = new PermissionHandler();
                    mPermissionHandler.setOnPermissionCallback(new PermissionHandler.OnPermissionCallback() {
                        @Override
                        public void onRequestPermission(String[] permissions, int requestCode) {
                            PermissionRequester.requestPermissions(getCommonFragment(), permissions, requestCode);
                        }

                        @Override
                        public void onPermissionsGranted(String[] permissions, int requestCode) {
                            AccountForgetFragment.this.startActivityForResult(new Intent(getContext(), CaptureActivity.class), REQUEST_CODE_CAPTURE);
                        }
                    });
                }

                mPermissionHandler.checkPermission(getContext(), Manifest.permission.CAMERA, "摄像头", REQUEST_CODE_SCAN);
            }
        }

        /**
         * Stays null until the scan link is first tapped.
         */
        private PermissionHandler mPermissionHandler;

        @Override
        protected void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            // Results can arrive before any scan tap has created the handler, so the null check is
            // needed.
            if (mPermissionHandler != null) {
                mPermissionHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }
}
