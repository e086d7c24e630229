/*
 * Lets the user set an account name once. The view shows the current avatar and nickname, and the
 * top bar's confirm button trims the input, validates it and sends it with the user id. On a
 * success response the activity result is set to OK and the screen closes, and the toast says
 * whether the account was set or had already been set. getIntent builds the launch intent for this
 * fragment in no-scroll mode.
 */
package com.prirevan.gooddriver.ui.activity.user.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.image.UrlImageRequest;
import com.prirevan.gooddriver.model.bean.USER;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.net.task.UpdateAccountTask;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.user.UserCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.util.AccountValidator;

/**
 * 账号设置
 */
public class UserAccountSettingFragment extends UserCommonActivity.BaseUserFragment {

	public static Intent getIntent(Context context) {
		return CommonFragmentActivity.setNoScrollView(UserCommonActivity.getUserIntent(context, UserAccountSettingFragment.class));
	}
	
	@Override
	protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new FragmentView(inflater, container, savedInstanceState);
	}
	
	private class FragmentView extends CommonFragment.CommonFragmentView {

		private ImageView mAvatarImageView = null;
		private TextView mNicknameTextView = null;
		private EditText mInputEditText = null;

		public FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			super(inflater, container, savedInstanceState, 2131296580);
			UserAccountSettingFragment.this.setTopView("账号", UserAccountSettingFragment.this.getResources().getString(R.string.common_sure), true);
			// The click listener is registered before initView runs, but it reads mInputEditText
			// only when clicked, by which time initView has assigned it.
			UserAccountSettingFragment.this.setRightClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					String account = mInputEditText.getText().toString().trim();
					if (checkAccount(account)) {
						setAccount(account);
					}
				}
			});
			initView();
			setUserData(UserHelper.getCurrentUser());
		}
		
		/**
		 * true 合法
		 */
		private boolean checkAccount(String nickname) {
			String message = null;
			// The input arrives already trimmed, and the pure-digits check runs before the empty
			// check, so how an empty input is reported depends on AccountValidator.isNumeric.
			// Examples: "12345" gets the pure-digits message, "ab" gets the length message, and
			// "abc" passes.
			if (AccountValidator.isNumeric(nickname)) {
				mInputEditText.requestFocus();
				message = "账号不能为纯数字";
			} else if (nickname.equals("")) {
				mInputEditText.requestFocus();
				message = "请输入账号";
			} else if (nickname.length() < 3 || nickname.length() > 12) {
				mInputEditText.requestFocus();
				message = "账号的长度为3-12个字符";
			} else {
				return true;
			}
			MessageHelper.showToast(message);
			return false;
		}
		
		private void initView() {
			mAvatarImageView = (ImageView)findViewById(R.id.user_account_setting_avatar_imageview);
			mNicknameTextView = (TextView)findViewById(R.id.user_account_setting_nickname_textview);
			mInputEditText = (EditText)findViewById(R.id.user_account_setting_account_edittext);
		}
		
		private void setAccount(String account) {
			new UpdateAccountTask(UserHelper.getUserId(), account).start(new DialogTaskListener(getContext(), R.string.common_submiting) {
				@Override
				public void onSucceed(Object result) {
					// The result is read as a Boolean: false means an account was already set.
					// Both outcomes set RESULT_OK and close the screen, so the caller sees OK even
					// when nothing changed.
					if ((Boolean) result) {
						MessageHelper.showToast("设置账号成功");
					} else {
						MessageHelper.showToast("已设置过账号，不能更改");
					}
					UserAccountSettingFragment.this.getActivity().setResult(Activity.RESULT_OK);
					UserAccountSettingFragment.this.finish();
				}
			});
		}
		
		private void setUserData(USER user) {
			// With no current user, the avatar and nickname views keep their layout defaults.
			if (user == null) {
				return;
			}
			UrlImageRequest.show(UrlImageRequest.appendParams(user.getAvatar()), mAvatarImageView);
			mNicknameTextView.setText(user.getName());
		}

	}

}
