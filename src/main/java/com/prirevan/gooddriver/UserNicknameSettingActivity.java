/*
 * Lets the user change their nickname. onCreate fills the input with the current nickname, or ""
 * if there is none, and starts with save disabled. A NicknameWatcher is attached before the text
 * is set, so it also sees the initial value. Save rejects names longer than 8 characters with a
 * toast. Otherwise it builds a USER with the account, password and new nickname and starts a
 * UserNicknameUpdateTask with a NicknameUpdateListener. setControlsEnabled locks or unlocks save
 * and the input together with the loading view.
 */
package com.prirevan.gooddriver;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prirevan.gooddriver.model.bean.USER;
import com.prirevan.gooddriver.task.UserNicknameUpdateTask;
import com.prirevan.gooddriver.util.KeyboardUtil;
import com.prirevan.gooddriver.util.StringUtils;
import com.prirevan.gooddriver.util.ToastUtils;

// 设置用户昵称
public class UserNicknameSettingActivity extends BaseActivity implements View.OnClickListener
{
	// 返回按钮
	private ImageButton backButton = null;
	/**
	 * These package-private fields can be reached by the watcher and listener classes in the
	 * package.
	 */
	TextView saveText = null;
	EditText nicknameInput = null;

	private USER user = null;
	/**
	 * Holds the nickname the screen opened with, with empty values normalised to "".
	 */
	String nickname = null;
	
	/**
	 * Passing false disables save and the input and shows the submit progress; passing true
	 * reverses this.
	 */
	static void setControlsEnabled(UserNicknameSettingActivity activity, boolean enabled)
	{
		activity.saveText.setEnabled(enabled);
		activity.nicknameInput.setEnabled(enabled);
		if (enabled)
			activity.hideLoading();
		else
			activity.showProgressView(R.string.common_submit);
	}
	
	@Override
	public void onClick(View v)
	{
		if (v == backButton)
			finish();
		else if (v == saveText)
		{
			// Length is counted in Java chars. A 9-character name shows a toast and nothing is
			// sent.
			if (nicknameInput.getText().toString().length() > 8)
			{
				ToastUtils.show("昵称长度过长");
				return;
			}
			
			String nickname = nicknameInput.getText().toString();
			// A fresh USER carries only the account, password and new nickname, not the rest of
			// the current user's fields.
			USER user = new USER();
			user.setU_ACCOUNT(this.user.getU_ACCOUNT());
			user.setU_PASSWORD(this.user.getU_PASSWORD());
			user.setU_NICKNAME(nickname);
			
			new UserNicknameUpdateTask(user, new NicknameUpdateListener(this)).start();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		KeyboardUtil.initSoftInput(this);
		setContentView(R.layout.setting_user_nickname);
		
		user = MainApp.getCurrentUser();
		nickname = user.getU_NICKNAME();
		if (StringUtils.isEmpty(nickname))
			nickname = "";
		
		backButton = (ImageButton) findViewById(R.id.setting_user_nickname_back_ib);
		backButton.setOnClickListener(this);
		
		saveText = (TextView) findViewById(R.id.setting_user_nickname_save_tv);
		saveText.setSelected(true);
		// Starts disabled and is switched on by the watcher.
		saveText.setEnabled(false);
		saveText.setOnClickListener(this);
		nicknameInput = (EditText) findViewById(R.id.setting_user_nickname_input_et);
		// Attached before setText so the watcher reacts to the initial nickname as well.
		nicknameInput.addTextChangedListener(new NicknameWatcher(this));
		nicknameInput.setText(nickname);
	}
}
