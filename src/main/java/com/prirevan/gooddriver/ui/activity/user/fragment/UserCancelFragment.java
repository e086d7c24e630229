/*
 * Lets the signed-in user cancel their account after proving ownership of a mobile number with an
 * SMS code. Text watchers on the phone and code fields re-derive the button states on every change
 * from getPhoneState and isCodeInput. The code button is enabled only for a valid number while
 * isWaitCode is false, and the submit button only for a valid number plus a code of four or more
 * characters. The code button opens MobileCheckDialog, sends SmsCodeRequest and runs a 60-second
 * countdown. Submit sends CancelAccountRequest with the stored user id, then logs out and finishes
 * the activity with result 1001.
 */
package com.prirevan.gooddriver.ui.activity.user.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.prirevan.gooddriver.store.UserStore;
import com.prirevan.gooddriver.logic.callback.Callback;
import com.prirevan.gooddriver.logic.request.listener.AsyncTaskListener;
import com.prirevan.gooddriver.logic.request.listener.ContextTaskListener;
import com.prirevan.gooddriver.logic.request.SmsCodeRequest;
import com.prirevan.gooddriver.logic.request.CancelAccountRequest;
import com.prirevan.gooddriver.util.PhoneNumberValidator;
import com.prirevan.gooddriver.tool.ActivityHelper;
import com.prirevan.gooddriver.tool.UiHelper;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.user.UserCommonActivity;
import com.prirevan.gooddriver.ui.dialog.MobileCheckDialog;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;

public class UserCancelFragment extends UserCommonActivity.BaseUserFragment {

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        setTopView("注销账号");
        return new FragmentView(inflater, viewGroup, savedInstanceState);
    }

    public static void start(Context context) {
        ActivityHelper.startActivity(context, CommonFragmentActivity.setNoScrollView(UserCommonActivity.getUserIntent(context, UserCancelFragment.class)));
    }

    private class FragmentView extends CommonFragmentView implements View.OnClickListener {

        /**
         * All four views stay null until initView looks them up, so nothing may touch them before
         * the constructor's initView call.
         */
        private EditText mNumberEditText = null;
        private EditText mCodeEditText = null;
        private Button mCodeButton = null;
        private Button mSubmitButton = null;

        public FragmentView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
            super(inflater, viewGroup, savedInstanceState, 2131362132);

            initView();
        }

        /**
         * 1-通过验证
         * 0-未输入或未通过验证
         * -1-输入有误
         */
        private int getPhoneState() {
            // An empty field yields 0 rather than -1, so no error is shown while the field is
            // blank. Input that passes isValidInput but is not a mobile number also yields 0: it
            // is not flagged, but it cannot request a code.
            String mobile = mNumberEditText.getText().toString();
            if (mobile.length() > 0) {
                if (PhoneNumberValidator.isValidInput(mobile)) {
                    if (PhoneNumberValidator.isMobileNumber(mobile))
                        return 1;
                    return 0;
                }
                return -1;
            }
            return 0;
        }

        private void initView() {
            mNumberEditText = (EditText) findViewById(2131231733);
            // This watcher uses mCodeButton and mSubmitButton, which are looked up further down in
            // this method. It works only because no text change fires before initView finishes.
            mNumberEditText.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                    switch (getPhoneState()) {
                        case 1:
                            mNumberEditText.setError(null);
                            // Even with a valid number, the code button stays disabled while
                            // isWaitCode is true, which keeps a running request or countdown from
                            // being restarted.
                            mCodeButton.setEnabled(!isWaitCode);
                            mCodeButton.setSelected(!isWaitCode);

                            // Every change that leaves a valid number moves focus to the code
                            // field, so editing a valid number keeps pulling the cursor away.
                            mCodeEditText.requestFocus();

                            if (isCodeInput()) {
                                mSubmitButton.setEnabled(true);
                                mSubmitButton.setSelected(true);
                            } else {
                                mSubmitButton.setEnabled(false);
                                mSubmitButton.setSelected(false);
                            }
                            break;
                        case 0:
                            mNumberEditText.setError(null);
                            mCodeButton.setEnabled(false);
                            mCodeButton.setSelected(false);
                            mSubmitButton.setEnabled(false);
                            mSubmitButton.setSelected(false);
                            break;
                        case -1:
                            // Only syntactically invalid input gets an error message. Both buttons
                            // are disabled in both the 0 and -1 cases.
                            mNumberEditText.setError("输入有误");
                            mCodeButton.setEnabled(false);
                            mCodeButton.setSelected(false);
                            mSubmitButton.setEnabled(false);
                            mSubmitButton.setSelected(false);
                            break;
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                }

                @Override
                public void afterTextChanged(Editable arg0) {
                }
            });

            mCodeEditText = (EditText) findViewById(2131231732);
            mCodeEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {
                    // Submit needs both a code of at least four characters and a phone state of 1.
                    // The phone check is skipped when the code is too short, since enable stays
                    // false.
                    boolean enable = false;
                    if (isCodeInput())
                        enable = getPhoneState() == 1;
                    mSubmitButton.setEnabled(enable);
                    mSubmitButton.setSelected(enable);
                }

                @Override
                public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                              int arg3) {
                }

                @Override
                public void afterTextChanged(Editable arg0) {
                }
            });

            mCodeButton = (Button) findViewById(2131231731);
            mCodeButton.setOnClickListener(this);
            // Both buttons start disabled. Only the text watchers, or the countdown's end, enable
            // them.
            mCodeButton.setEnabled(false);
            mCodeButton.setSelected(false);

            mSubmitButton = (Button) findViewById(2131231734);
            mSubmitButton.setOnClickListener(this);
            mSubmitButton.setEnabled(false);
            mSubmitButton.setSelected(false);
        }

        private boolean isCodeInput() {
            // Only the length is checked: "12" fails, while "1234" and "123456" pass, and the
            // characters are not checked to be digits.
            return mCodeEditText.getText().toString().length() >= 4;
        }

        /**
         * Shared by the phone watcher, the SMS request listener and the countdown runnable, all of
         * which run on the UI thread. True means a code request or countdown is in progress.
         */
        private boolean isWaitCode = false;

        private void onCheckCodeClick(final String mobile) {
            // The SMS request is sent only if the user agrees in the dialog. The dialog is
            // dismissed in either case.
            MobileCheckDialog mobileCheckDialog = new MobileCheckDialog(getContext());
            mobileCheckDialog.setDialogCallBack(new Callback<Boolean>() {

                @Override
                public void callback(Boolean agree) {
                    if (agree) {
                        SmsCodeRequest smsCodeRequest = new SmsCodeRequest(mobile, 4);
                        smsCodeRequest.start(new AsyncTaskListener() {

                            @Override
                            public void onSucceed(Object result) {
                                // On success the button is disabled and held by isWaitCode for the
                                // countdown that follows.
                                mCodeButton.setEnabled(false);
                                mCodeButton.setSelected(false);

                                isWaitCode = true;
                                // The first tick runs at once through post, and later ticks come
                                // every 1000 ms. The label shows 60 first, 59 a second later, down
                                // to 0 at about 60 s. At about 61 s count is -1, and the button
                                // reads 重新获取.
                                mCodeButton.post(new Runnable() {
                                    private int count = 60;

                                    @Override
                                    public void run() {
                                        // Stops rescheduling once the activity is finishing, so
                                        // the chain of delayed posts ends without touching views
                                        // of a closing screen.
                                        if (isFinishing())
                                            return;

                                        if (count >= 0) {
                                            mCodeButton.setText(count + "");
                                            count--;
                                            mCodeButton.postDelayed(this, 1000);
                                        } else {
                                            isWaitCode = false;
                                            mCodeButton.setText("重新获取");
                                            // After the countdown, the code button is re-enabled
                                            // only if the number currently in the field is still a
                                            // valid mobile number.
                                            if (getPhoneState() == 1) {
                                                mCodeButton.setEnabled(true);
                                                mCodeButton.setSelected(true);
                                            } else {
                                                mCodeButton.setEnabled(false);
                                                mCodeButton.setSelected(false);
                                            }
                                        }
                                    }
                                });
                            }

                            @Override
                            public boolean isCancel() {
                                // Ties the request's cancellation to the activity finishing.
                                return isFinishing();
                            }

                            @Override
                            public void onPreExecute() {
                                // Sets the wait flag before the request runs, so the phone watcher
                                // cannot re-enable the button while it is in flight.
                                isWaitCode = true;
                                mCodeButton.setEnabled(false);
                                mCodeButton.setSelected(false);
                            }

                            @Override
                            public void onPostExecute() {
                                isWaitCode = false;
                                mCodeButton.setEnabled(true);
                                mCodeButton.setSelected(true);
                            }
                        });
                    }
                    mobileCheckDialog.dismiss();
                }
            });
            mobileCheckDialog.show();
        }

        private void onNextClick(final int uid, final String mobile, final String code) {
            // Only onSucceed is overridden, so failures are handled by ContextTaskListener's own
            // behaviour.
            CancelAccountRequest request = new CancelAccountRequest(uid, mobile, code);
            request.start(new ContextTaskListener(getContext()) {
                @Override
                public void onSucceed(Object result) {
                    UiHelper.showMessageDialog(FragmentView.this.getContext(), "提示", "已成功注销账号", "确定", new Callback<Void>() {
                        @Override
                        public void callback(Void v) {
                            // The callback runs only after the user confirms the success dialog.
                            // It then logs out locally before setting result 1001 and finishing,
                            // so the calling screen gets the result with the session already
                            // cleared.
                            UserLogout.logout(FragmentView.this.getContext());
                            UserCancelFragment.this.getActivity().setResult(1001);
                            UserCancelFragment.this.getActivity().finish();
                        }
                    });
                }
            });
        }

        @Override
        public void onClick(View view) {
            // An empty number on either button falls through to the 请输入手机号 toast at the end, and
            // any other view returns silently. These checks only test for empty text; the format
            // is enforced by the watchers, which keep the buttons disabled.
            if (view == mCodeButton) {
                String mobile = mNumberEditText.getText().toString();
                if (!mobile.equals("")) {
                    onCheckCodeClick(mobile);
                    return;
                }
            } else if (view == mSubmitButton) {
                String mobile = mNumberEditText.getText().toString();
                String code = mCodeEditText.getText().toString();
                if (!mobile.equals("")) {
                    if (!code.equals("")) {
                        // The uid comes from UserStore, not from the entered number. The number
                        // and code are sent as typed.
                        onNextClick(UserStore.getUserId(), mobile, code);
                        return;
                    }
                    // A non-empty number with an empty code shows this toast and returns before
                    // reaching the phone-number toast.
                    UiHelper.showToast("请输入验证码");
                    return;
                }
            } else {
                return;
            }
            UiHelper.showToast("请输入手机号");
        }
    }
}
