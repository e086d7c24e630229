/*
 * Collects an account, a security question and its answer to prove ownership before a password
 * reset. FragmentView wires the views: one shared TextWatcher keeps the submit button enabled only
 * while both text fields have content, and tapping the question text opens a selection dialog
 * whose choice is copied back into that text. On submit the three values are checked, packed into
 * an AccountInfo and sent through CheckUserSafeTask. A true result opens UserPasswordResetFragment
 * with those same values and finishes the hosting activity; false shows an error toast.
 */
package com.prirevan.gooddriver.ui.activity.user.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.prirevan.gooddriver.net.task.CheckUserSafeTask;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.dialog.BaseCommonSelectDialog;
import com.prirevan.gooddriver.ui.dialog.CommonSelectTextDialog;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.fragment.StatFragment;

import java.util.List;

public class UserPasswordFindQuestionFragment extends StatFragment
{
    /**
     * Takes no arguments because all input comes from the user on this screen; the forgot-password
     * tab manager calls it for the question tab.
     */
    public static Fragment newInstance()
    {
        return new UserPasswordFindQuestionFragment();
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle)
    {
        return new FragmentView(layoutInflater, viewGroup, bundle);
    }

    /**
     * Holds the inflated layout and all view state; taps on both the question text and the submit
     * button go through its single onClick.
     */
    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener
    {
        private EditText mAccountEditText = null;

        private TextView mQuestionTextView = null;
        private EditText mAnswerEditText = null;

        private Button mSubmitButton = null;

        private FragmentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle)
        {
            super(layoutInflater, viewGroup, bundle, R.layout.fragment_user_password_find_question);

            initView();
        }

        /**
         * Created once in initView and reused for every tap on the question text, so the dialog
         * keeps the last selection between openings.
         */
        private CommonSelectTextDialog mCommonSelectTextDialog = null;

        private void initView()
        {
            mAccountEditText = (EditText) findViewById(R.id.fuse_account);

            mQuestionTextView = (TextView) findViewById(R.id.fuse_question);
            mQuestionTextView.setOnClickListener(this);
            mAnswerEditText = (EditText) findViewById(R.id.fuse_answer);

            mSubmitButton = (Button) findViewById(R.id.fuse_submit);
            mSubmitButton.setOnClickListener(this);
            // Starts disabled because both fields are empty on first display; the watcher below
            // re-enables it once both have text.
            mSubmitButton.setSelected(false);
            mSubmitButton.setEnabled(false);// 失效

            TextWatcher textWatcher = new TextWatcher()
            {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count)
                {
                    // isEmpty reads both fields, so an edit in either one re-evaluates the button
                    // as a whole; typing an account while the answer is still blank keeps it
                    // disabled.
                    mSubmitButton.setSelected(!isEmpty());
                    mSubmitButton.setEnabled(!isEmpty());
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
            // The same watcher instance is registered on both fields; the question text is not
            // watched because it is preset below.
            mAccountEditText.addTextChangedListener(textWatcher);
            mAnswerEditText.addTextChangedListener(textWatcher);

            mCommonSelectTextDialog = new CommonSelectTextDialog(getContext());
            // get(0) assumes the security list has at least one entry; that first entry is
            // preselected in the dialog and shown, so the question is not blank by default.
            List<String> mSecurityList = CommonSelectTextDialog.getSecurityList();
            mCommonSelectTextDialog.setValues(mSecurityList);
            mCommonSelectTextDialog.setValue(mSecurityList.get(0));
            mQuestionTextView.setText(mSecurityList.get(0));
            mCommonSelectTextDialog.setOnItemSelectListener(new BaseCommonSelectDialog.OnItemSelectListener<String>()
            {
                @Override
                public void onItemSelect(int which, int value, String selectString)
                {
                    // Only the shown text changes; submit reads the chosen question back from
                    // mQuestionTextView.
                    mQuestionTextView.setText(selectString);
                }
            });
        }

        /**
         * True when either field is exactly empty; whitespace-only input counts as filled.
         */
        private boolean isEmpty()
        {
            return mAccountEditText.getText().toString().equals("") || mAnswerEditText.getText().toString().equals("");
        }

        private void checkSafe(final AccountInfo accountInfo)
        {
            CheckUserSafeTask checkUserSafeTask = new CheckUserSafeTask(accountInfo);
            checkUserSafeTask.start(new DialogTaskListener(getContext())
            {
                @Override
                public void onSucceed(Object data)
                {
                    // The success payload is cast to Boolean; only true leads on to the reset
                    // screen.
                    boolean result = (Boolean) data;

                    if (result)
                    {
                        UserPasswordResetFragment.start(FragmentView.this.getContext(), accountInfo.getAccount(), accountInfo.getSafeQuestion(), accountInfo.getSafeAnswer());
                        // The reset screen is given the entered values rather than anything
                        // returned by the task, and this activity is finished after the launch.
                        UserPasswordFindQuestionFragment.this.getActivity().finish();
                    }
                    else
                        MessageHelper.showToast("账号不存在或问答错误");
                }
            });
        }

        @Override
        public void onClick(View view)
        {
            if (view == mQuestionTextView)
            {
                mCommonSelectTextDialog.showDialog();
                return;
            }

            if (view == mSubmitButton)
            {
                String account = mAccountEditText.getText().toString();
                String question = mQuestionTextView.getText().toString();
                String answer = mAnswerEditText.getText().toString();

                String error_string;
                // The checks run in order and each failure picks a single message, shown after the
                // chain; the question check can still fire if the question text was cleared.
                if (account.equals(""))
                    error_string = "请输入账号";
                else if (question.equals(""))
                    error_string = "请选择问题";
                else if (answer.equals(""))
                    error_string = "请输入问题答案";
                else
                {
                    AccountInfo accountInfo = new AccountInfo();
                    accountInfo.setAccount(account);
                    accountInfo.setSafeQuestion(question);
                    accountInfo.setSafeAnswer(answer);

                    checkSafe(accountInfo);
                    // Returning here skips the toast below, so it is shown only when a check
                    // failed.
                    return;
                }

                MessageHelper.showToast(error_string);
            }
        }
    }

}
