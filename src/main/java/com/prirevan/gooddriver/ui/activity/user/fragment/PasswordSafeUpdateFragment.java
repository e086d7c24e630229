/*
 * Lets the user change the security question and answer after re-entering the current password.
 * The question is picked from a select dialog preloaded with the security question list and shown
 * in a text view, starting on the first entry; the password and the answer come from two edit
 * fields. On submit the fields are checked, the password is hashed and lower-cased, and the user
 * id, hash, question and answer go to the server through UpdateUserSafeQuestionTask. Success shows
 * a toast and closes the screen.
 */
package com.prirevan.gooddriver.ui.activity.user.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.capture.AccountInfo;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.net.task.UpdateUserSafeQuestionTask;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.util.HashUtil;
import com.prirevan.gooddriver.ui.activity.user.UserCommonActivity;
import com.prirevan.gooddriver.ui.dialog.BaseCommonSelectDialog;
import com.prirevan.gooddriver.ui.dialog.CommonSelectTextDialog;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;

import java.util.List;

public class PasswordSafeUpdateFragment extends UserCommonActivity.BaseUserFragment {
    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        setTopView("修改密保问题");
        return new FragmentView(inflater, viewGroup, savedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener {
        private EditText mPasswordEditText = null;
        private TextView mQuestionTextView = null;
        private EditText mAnswerEditText = null;
        private Button mSubmitButton = null;

        private CommonSelectTextDialog mCommonSelectTextDialog = null;

        FragmentView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
            super(inflater, viewGroup, savedInstanceState, R.layout.activity_psw_safe_update);
            initView();
        }

        private void initView() {
            mPasswordEditText = (EditText) findViewById(R.id.psw_safe_pswd_edit);
            mQuestionTextView = (TextView) findViewById(R.id.psw_safe_question_edit);
            mQuestionTextView.setOnClickListener(this);
            mAnswerEditText = (EditText) findViewById(R.id.psw_safe_answer_edit);
            mSubmitButton = (Button) findViewById(R.id.psw_safe_submit);
            mSubmitButton.setOnClickListener(this);
            mSubmitButton.setSelected(false);
            mSubmitButton.setEnabled(false);

            // One watcher serves both edit fields, so the submit button is enabled only while both
            // are non-empty. The question text view is not watched; it is filled with the first
            // question during setup.
            TextWatcher mTextWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    mSubmitButton.setSelected(!isEmpty());
                    mSubmitButton.setEnabled(!isEmpty());
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            };
            mPasswordEditText.addTextChangedListener(mTextWatcher);
            mAnswerEditText.addTextChangedListener(mTextWatcher);

            mCommonSelectTextDialog = new CommonSelectTextDialog(getContext());
            List<String> values = CommonSelectTextDialog.getSecurityList();
            mCommonSelectTextDialog.setValues(values);
            // Setting the first entry in both the dialog and the text view keeps them in step
            // before the user ever opens the dialog.
            mCommonSelectTextDialog.setValue(values.get(0));
            mQuestionTextView.setText(values.get(0));
            // Only the text view is updated on selection, and submit reads the question from the
            // text view, not from the dialog.
            mCommonSelectTextDialog.setOnItemSelectListener(new BaseCommonSelectDialog.OnItemSelectListener<String>() {
                @Override
                public void onItemSelect(int position, int id, String msg) {
                    mQuestionTextView.setText(msg);
                }
            });
        }

        /**
         * True when either field is an empty string; spaces count as content.
         */
        private boolean isEmpty() {
            return mPasswordEditText.getText().toString().equals("")
                    || mAnswerEditText.getText().toString().equals("");
        }

        private void updataSafe(AccountInfo accountInfo) {
            new UpdateUserSafeQuestionTask(accountInfo).start(new DialogTaskListener(getContext(), R.string.user_loading) {
                @Override
                public void onSucceed(Object result) {
                    MessageHelper.showToast("修改密保问题成功");
                    PasswordSafeUpdateFragment.this.getActivity().finish();
                }
            });
        }

        @Override
        public void onClick(View v) {
            // Validation follows field order and stops at the first empty value, focusing that
            // field when it is editable. Only input that passes every check is sent, and the
            // return skips the toast.
            if (v == mQuestionTextView) mCommonSelectTextDialog.showDialog();
            else if (v == mSubmitButton) {
                String inPassword = mPasswordEditText.getText().toString();
                String inQEdit = mQuestionTextView.getText().toString();
                String inAEdit = mAnswerEditText.getText().toString();

                String msg = null;

                if (inPassword.equals("")) {
                    msg = "请输入密码";
                    mPasswordEditText.requestFocus();
                } else if (inQEdit.equals("")) {
                    msg = "请选择问题";
                } else if (inAEdit.equals("")) {
                    msg = "请输入问题答案";
                    mAnswerEditText.requestFocus();
                } else {
                    AccountInfo accountInfo = new AccountInfo();
                    accountInfo.setUserId(UserHelper.getUserId());
                    // The password is sent as a lower-cased hash, while the question and the
                    // answer are sent as entered.
                    accountInfo.setPassword(HashUtil.hash(inPassword).toLowerCase());
                    accountInfo.setSafeQuestion(inQEdit);
                    accountInfo.setSafeAnswer(inAEdit);
                    updataSafe(accountInfo);

                    return;
                }

                MessageHelper.showToast(msg);
            }
        }
    }
}
