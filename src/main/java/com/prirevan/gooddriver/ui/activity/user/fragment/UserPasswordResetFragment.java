/*
 * Lets the user set a new password after proving identity, either by phone with a code or by
 * account with security question and answer. The two start overloads put different extras into the
 * intent; FragmentView reads all five back and uses whether U_ACCOUNT is null to pick the flow.
 * Save is enabled only while both password fields have text; on tap the password must be 6 to 12
 * characters and match its repeat, then it is hashed, lowercased and sent via PasswordResetTask.
 * On success the activity result carries the identifier and the plain password, and the screen
 * finishes.
 */
package com.prirevan.gooddriver.ui.activity.user.fragment;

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

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.net.task.PasswordResetTask;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.user.UserCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.util.HashUtil;

public class UserPasswordResetFragment extends UserCommonActivity.BaseUserFragment
{
    /**
     * FLAG_ACTIVITY_FORWARD_RESULT hands the caller's reply target to this activity, so the screen
     * that launched it can finish at once and a result set here still reaches whoever started that
     * screen.
     */
    private static Intent _getIntent(Context context)
    {
        Intent intent = UserCommonActivity.getUserIntent(context, UserPasswordResetFragment.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        return intent;
    }

    /**
     * Phone flow: only U_MOBILE and U_CODE are set, so U_ACCOUNT arrives null and resetPassword
     * picks resetByPhone.
     */
    public static void start(Context context, String U_MOBILE, String U_CODE)
    {
        Intent intent = _getIntent(context);
        intent.putExtra("U_MOBILE", U_MOBILE);
        intent.putExtra("U_CODE", U_CODE);
        ActivityUtil.startActivity(context, intent);
    }

    /**
     * Question flow: U_ACCOUNT is set, which routes resetPassword to resetByQuestion unless the
     * caller passes null.
     */
    public static void start(Context context, String U_ACCOUNT, String U_SAFE_QUESTION, String U_SAFE_ANSWER)
    {
        Intent intent = _getIntent(context);
        intent.putExtra("U_ACCOUNT", U_ACCOUNT);
        intent.putExtra("U_SAFE_QUESTION", U_SAFE_QUESTION);
        intent.putExtra("U_SAFE_ANSWER", U_SAFE_ANSWER);
        ActivityUtil.startActivity(context, intent);
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle)
    {
        setTopView("重置密码");
        return new FragmentView(layoutInflater, viewGroup, bundle);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener
    {
        private Button mSaveButton = null;

        private EditText mNewPasswordEditText = null;
        private EditText mDoublePasswordEditText = null;

        /**
         * Question-flow values; all three stay null in the phone flow.
         */
        private String U_ACCOUNT = null;
        private String U_SAFE_QUESTION = null;
        private String U_SAFE_ANSWER = null;

        /**
         * Phone-flow values; both stay null in the question flow.
         */
        private String U_MOBILE = null;
        private String U_CODE = null;

        FragmentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle)
        {
            super(layoutInflater, viewGroup, bundle, R.layout.fragment_user_password_reset);

            initView();
            // Extras are read from the host activity's intent after the views exist; they are
            // needed only when Save is tapped.
            getDataFromIntent();
        }

        private void getDataFromIntent()
        {
            Intent intent = UserPasswordResetFragment.this.getActivity().getIntent();
            U_ACCOUNT = intent.getStringExtra("U_ACCOUNT");
            U_SAFE_QUESTION = intent.getStringExtra("U_SAFE_QUESTION");
            U_SAFE_ANSWER = intent.getStringExtra("U_SAFE_ANSWER");

            U_MOBILE = intent.getStringExtra("U_MOBILE");
            U_CODE = intent.getStringExtra("U_CODE");
        }

        private void initView()
        {
            mSaveButton = (Button) findViewById(R.id.fups_save);
            mSaveButton.setSelected(false);
            mSaveButton.setEnabled(false);//失效
            mSaveButton.setOnClickListener(this);

            mNewPasswordEditText = (EditText) findViewById(R.id.fups_new_password);
            mDoublePasswordEditText = (EditText) findViewById(R.id.fups_double_password);

            TextWatcher textWatcher = new TextWatcher()
            {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count)
                {
                    mSaveButton.setSelected(!isEmpty());
                    // Save stays disabled until each field has text; length and match are checked
                    // only on tap.
                    mSaveButton.setEnabled(!isEmpty());
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after)
                {

                }

                @Override
                public void afterTextChanged(Editable s)
                {

                }
            };
            mNewPasswordEditText.addTextChangedListener(textWatcher);
            mDoublePasswordEditText.addTextChangedListener(textWatcher);
        }

        private boolean isEmpty()
        {
            return mNewPasswordEditText.getText().toString().equals("") || mDoublePasswordEditText.getText().toString().equals("");
        }

        /**
         * The result holds the plain password, not the hash, together with the identifier used for
         * the reset.
         */
        private void onResult(String account, String password)
        {
            Intent intent = new Intent();
            intent.putExtra("U_ACCOUNT", account);
            intent.putExtra("U_PASSWORD", password);
            UserPasswordResetFragment.this.getActivity().setResult(Activity.RESULT_OK, intent);
            UserPasswordResetFragment.this.finish();
        }

        private void resetByPhone(final String password)
        {
            // Only HashUtil's hash of the password, lowercased, is sent, together with the mobile
            // number and code.
            PasswordResetTask passwordResetTask = new PasswordResetTask(HashUtil.hash(password).toLowerCase(), U_MOBILE, U_CODE);
            passwordResetTask.start(new DialogTaskListener(getContext(), R.string.str_dialog_loading_message_on_commit)
            {
                @Override
                public void onSucceed(Object data)
                {
                    MessageHelper.showToast("重置密码成功");

                    // In the phone flow the mobile number is reported under the U_ACCOUNT key.
                    onResult(U_MOBILE, password);
                }
            });
        }

        private void resetByQuestion(final String password)
        {
            PasswordResetTask passwordResetTask = new PasswordResetTask(HashUtil.hash(password).toLowerCase(), U_ACCOUNT, U_SAFE_QUESTION, U_SAFE_ANSWER);
            passwordResetTask.start(new DialogTaskListener(getContext(), R.string.str_dialog_loading_message_on_commit)
            {
                @Override
                public void onSucceed(Object data)
                {
                    MessageHelper.showToast("重置密码成功");

                    onResult(U_ACCOUNT, password);
                }
            });
        }

        private void resetPassword(String password)
        {
            // A null U_ACCOUNT is the only signal of which start overload launched this screen.
            if (U_ACCOUNT == null)
                resetByPhone(password);
            else
                resetByQuestion(password);
        }

        @Override
        public void onClick(View view)
        {
            if (view == mSaveButton)
            {
                String newPassword = mNewPasswordEditText.getText().toString();
                String doublePassword = mDoublePasswordEditText.getText().toString();

                String error_string;
                // Checks run in order, each focusing the field at fault: blank new password, blank
                // repeat, length outside 6 to 12 inclusive, then mismatch. For example "abc" twice
                // fails on length before any match check, while "abcdef" against "abcdeg" passes
                // length and fails on the match.
                if (newPassword.equals(""))
                {
                    mNewPasswordEditText.requestFocus();
                    error_string = "请输入密码";
                }
                else if (doublePassword.equals(""))
                {
                    mDoublePasswordEditText.requestFocus();
                    error_string = "请重复输入密码";
                }
                else if (newPassword.length() >= 6 && newPassword.length() <= 12)
                {
                    if (newPassword.equals(doublePassword))
                    {
                        resetPassword(newPassword);
                        // Returning skips the toast, which is reached only on a failed check.
                        return;
                    }

                    mDoublePasswordEditText.requestFocus();
                    error_string = "重复密码错误";
                }
                else
                {
                    mNewPasswordEditText.requestFocus();
                    error_string = "新密码的长度为6-12个字符";
                }

                MessageHelper.showToast(error_string);
            }
        }
    }
}
