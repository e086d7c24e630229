/*
 * Screen for changing the signed-in user's password. The inner view finds three inputs and a save
 * button, and one shared text watcher keeps the button disabled until all three inputs are
 * non-empty. A click runs the field checks in a fixed order. Only when every check passes does it
 * hash both passwords and send them with the user id in one request. On success it shows a toast
 * and closes the hosting activity.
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

import com.prirevan.gooddriver.capture.PasswordChangeRequest;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.net.task.UpdateUserPasswordTask;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.user.UserCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.util.HashUtil;

/**
 * 修改密码
 */
public class PasswordUpdateFragment extends UserCommonActivity.BaseUserFragment {

	@Override
	protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setTopView("修改密码");
		return new FragmentView(inflater, container, savedInstanceState);
	}

	private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener {

		private Button mSaveButton = null;
		// 输入框
		private EditText mOldPasswordEditText = null;
		private EditText mNewPasswordEditText = null;
		private EditText mDoublePasswordEditText = null;

		FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			super(inflater, container, savedInstanceState, 2131296949);
			initView();
		}

		// 初始化View
		private void initView() {
			mSaveButton = (Button) findViewById(R.id.user_capture_register_captruebutton);
			// The button starts unselected and disabled; afterwards only the text watcher below
			// changes these two states.
			mSaveButton.setSelected(false);
			mSaveButton.setEnabled(false);
			mSaveButton.setOnClickListener(this);
			// 输入框
			mOldPasswordEditText = (EditText) findViewById(R.id.user_edit_username_et);
			mNewPasswordEditText = (EditText) findViewById(R.id.user_edit_password_et);
			mDoublePasswordEditText = (EditText) findViewById(R.id.common_linear_uicomp_et);
			// Text变化
			TextWatcher tw = new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					mSaveButton.setSelected(!isEmpty());
					mSaveButton.setEnabled(!isEmpty());
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

				@Override
				public void afterTextChanged(Editable s) {}
			};
			mOldPasswordEditText.addTextChangedListener(tw);
			mNewPasswordEditText.addTextChangedListener(tw);
			mDoublePasswordEditText.addTextChangedListener(tw);
		}

		// 检查输入框内容是否为空
		private boolean isEmpty() {
			// This is an exact comparison with the empty string, so whitespace counts as content:
			// a field holding " " is treated as filled here, and its spaces also count toward the
			// later length check.
			return mOldPasswordEditText.getText().toString().equals("")
		 			|| mNewPasswordEditText.getText().toString().equals("")
					|| mDoublePasswordEditText.getText().toString().equals("");
		}

		// 上传新密码
		private void updatePassword(final String oldPassword, final String newPassword) {
			int userId = UserHelper.getUserId();
			// 加密
			String hashOldPassword = HashUtil.hash(oldPassword).toLowerCase();
			String hashNewPassword = HashUtil.hash(newPassword).toLowerCase();
			PasswordChangeRequest request = new PasswordChangeRequest();
			request.setUserId(userId);
			request.setPassword(hashOldPassword);
			request.setNewPassword(hashNewPassword);
			UpdateUserPasswordTask getTask = new UpdateUserPasswordTask(request);
			// Only onSucceed is overridden; the failure path is left to DialogTaskListener, which
			// also receives the common_submiting string.
			getTask.start(new DialogTaskListener(getContext(), R.string.common_submiting) {
				@Override
				public void onSucceed(Object result) {
					MessageHelper.showToast("修改密码成功");
					PasswordUpdateFragment.this.getActivity().finish();
				}
			});
		}

		@Override
		public void onClick(View v) {
			if (v == mSaveButton) {
				String oldPass = mOldPasswordEditText.getText().toString();
				String newPass = mNewPasswordEditText.getText().toString();
				String double_pass = mDoublePasswordEditText.getText().toString();
				// message stays null only in the final branch, which returns before the toast is
				// shown.
				String message = null;
				// The checks run in order and stop at the first failure, so exactly one field gets
				// focus and exactly one toast is shown per click.
				if (oldPass.equals("")) {
					mOldPasswordEditText.requestFocus();
					message = "请输入旧密码";
				} else if (newPass.equals("")) {
					mNewPasswordEditText.requestFocus();
					message = "请输入新密码";
				} else if (double_pass.equals("")) {
					mDoublePasswordEditText.requestFocus();
					message = "请重复输入密码";
				} else if (newPass.length() < 3 || newPass.length() > 12) {
					mNewPasswordEditText.requestFocus();
					message = "新密码的长度为3-12个字符";
				} else if (!newPass.equals(double_pass)) {
					mDoublePasswordEditText.requestFocus();
					message = "重复密码错误";
				} else {
					updatePassword(oldPass, newPass);
					return;
				}
				MessageHelper.showToast(message);
			}
		}
	}

}
