/*
 * Lets a signed-in user set a password, either from the account screens or on the way out of a
 * logout. fromLogout starts the host activity with a logout flag. When the flag is set, the title
 * bar gains a button that logs out and closes without setting a password, and a successful save
 * also logs out before closing. The password is checked for a length of 3 to 12, hashed and
 * lower-cased, then sent with the user id through AddPasswordTask; the screen closes once the user
 * confirms the success dialog.
 */
package com.prirevan.gooddriver.ui.activity.user.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.capture.PasswordChangeRequest;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.net.task.AddPasswordTask;
import com.prirevan.gooddriver.util.HashUtil;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.user.UserCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;

public class PasswordAddFragment extends UserCommonActivity.BaseUserFragment {
    /**
     * Entry point for the logout flow; the extra it sets is read back in the FragmentView
     * constructor.
     */
    public static void fromLogout(Context context) {
        Intent intent = UserCommonActivity.getUserIntent(context, PasswordAddFragment.class);
        intent.putExtra("logout", true);
        ActivityUtil.startActivity(context, intent);
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return new FragmentView(inflater, viewGroup, savedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener {
        private Button mSaveButton = null;
        private EditText mPasswordEditText = null;
        private ImageButton mPasswordShowImageButton;

        /**
         * Read once from the intent; it decides both the right-hand title button and whether
         * saving ends in a logout.
         */
        private boolean fromLogout = false;

        public FragmentView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
            super(inflater, viewGroup, savedInstanceState, R.layout.activity_password_add);
            fromLogout = PasswordAddFragment.this.getActivity().getIntent().getBooleanExtra("logout", false);
            // The right-hand title text exists only in the logout flow; otherwise null is passed,
            // and the listener below is installed only in that case.
            PasswordAddFragment.this.setTopView("设置密码", fromLogout ? "直接退出" : null, true);
            if (fromLogout) {
                PasswordAddFragment.this.setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        logout();
                        PasswordAddFragment.this.getActivity().finish();
                    }
                });
            }
            initView();
        }

        private void addPassword(String password) {
            PasswordChangeRequest mPasswordChange = new PasswordChangeRequest();
            mPasswordChange.setUserId(UserHelper.getUserId());
            // Only the lower-cased hash goes into the request; the plain text stays in the edit
            // field.
            mPasswordChange.setPassword(HashUtil.hash(password).toLowerCase());

            new AddPasswordTask(mPasswordChange).start(new DialogTaskListener(getContext(), R.string.user_loading) {
                @Override
                public void onSucceed(Object result) {
                    // Closing waits for the user to confirm the dialog, so in the logout flow the
                    // logout happens after the message has been read.
                    MessageHelper.showConfirmDialog(FragmentView.this.getContext(), "提示", "设置密码成功", new Callback<Void>() {
                        @Override
                        public void callback(Void obj) {
                            // 从退出登录过来
                            if (fromLogout) logout();

                            PasswordAddFragment.this.getActivity().finish();
                        }
                    });
                }
            });
        }

        private void initView() {
            mSaveButton = (Button) findViewById(R.id.password_add_save);
            // The save button starts disabled, and the watcher below enables it as soon as the
            // field holds any character, spaces included; length rules are checked only on click.
            mSaveButton.setSelected(false);
            mSaveButton.setEnabled(false);
            mSaveButton.setOnClickListener(this);

            mPasswordEditText = (EditText) findViewById(R.id.password_add_edit);
            TextWatcher mTextWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    mSaveButton.setSelected(!isEmpty());
                    mSaveButton.setEnabled(!isEmpty());
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            };
            mPasswordEditText.addTextChangedListener(mTextWatcher);
            mPasswordShowImageButton = (ImageButton) findViewById(R.id.password_add_show);
            // The field starts with the password visible: a selected toggle means plain text and
            // shows the show icon.
            mPasswordShowImageButton.setSelected(true);
            mPasswordShowImageButton.setImageResource(R.drawable.user_password_show);
            mPasswordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mPasswordShowImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The caret position is taken before the transformation method changes and
                    // restored after it, so toggling visibility leaves the cursor where the user
                    // had it.
                    int index = mPasswordEditText.getSelectionStart();
                    mPasswordShowImageButton.setSelected(!mPasswordShowImageButton.isSelected());
                    if (mPasswordShowImageButton.isSelected()) {
                        mPasswordShowImageButton.setImageResource(R.drawable.user_password_show);
                        mPasswordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    } else {
                        mPasswordShowImageButton.setImageResource(R.drawable.user_password_hide);
                        mPasswordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    mPasswordEditText.setSelection(index);
                }
            });
        }

        private boolean isEmpty() {
            // Only an empty string counts as empty, so input made only of spaces enables saving.
            return mPasswordEditText.getText().toString().equals("");
        }

        private void logout() {
            UserLogout.logout(getContext());
        }

        @Override
        public void onClick(View v) {
            // Checks run in order: empty first, then a length outside 3 to 12 (2 characters fail,
            // 12 pass, 13 fail). Any failure refocuses the field and shows a toast, while valid
            // input goes to addPassword and returns before the toast line.
            if (v == mSaveButton) {
                String password = mPasswordEditText.getText().toString();
                String msg = null;
                if (password.equals("")) {
                    mPasswordEditText.requestFocus();
                    msg = "请输入密码";
                } else if (password.length() < 3 || password.length() > 12) {
                    mPasswordEditText.requestFocus();
                    msg = "密码的长度为3-12个字符";
                } else {
                    addPassword(password);
                    return;
                }
                MessageHelper.showToast(msg);
            }
        }
    }
}
