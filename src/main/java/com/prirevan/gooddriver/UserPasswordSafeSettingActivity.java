/*
 * Lets the signed-in user set a password together with a security question and its answer.
 * onCreate binds the views, starts the ensure button disabled, and attaches one
 * PasswordSafeTextWatcher to the password and answer fields. It also preselects the first question
 * from PopDataProvider, both in questionTv and in the PopDataDialog that tapping questionTv opens.
 * onDataItemClick copies the picked title back into questionTv. Pressing ensure packs the account,
 * the hashed password, the question text and the answer into a USER and starts
 * UserPasswordSafeUpdateTask with a PasswordSafeUpdateCallback holding this activity.
 */
package com.prirevan.gooddriver;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prirevan.gooddriver.common.PopDataProvider;
import com.prirevan.gooddriver.main.view.dialog.PopDataDialog;
import com.prirevan.gooddriver.model.bean.USER;
import com.prirevan.gooddriver.model.local.PopData;
import com.prirevan.gooddriver.task.UserPasswordSafeUpdateTask;
import com.prirevan.gooddriver.util.KeyboardUtil;
import com.prirevan.gooddriver.util.Md5Digest;

import java.util.ArrayList;

/**
 * 用户安全设置
 */
public class UserPasswordSafeSettingActivity extends BaseActivity implements View.OnClickListener, PopDataDialog.OnDataItemClickListener
{
	private ImageButton backButton = null;

	/**
	 * 提交过程中禁用输入并显示进度，完成后恢复
	 */
	static void setInputEnabled(UserPasswordSafeSettingActivity activity, boolean enabled)
	{
		// One flag drives all four controls, the ensure button included, so passing true
		// re-enables the button whatever the field contents are.
		activity.passwordEt.setEnabled(enabled);
		activity.questionTv.setEnabled(enabled);
		activity.answerEt.setEnabled(enabled);
		activity.ensureBt.setEnabled(enabled);
		if (enabled)
		{
			activity.hideLoading();
		} else
		{
			activity.showProgressView(R.string.common_submit);
		}
	}

	/**
	 * 密码或答案为空
	 */
	static boolean isInputEmpty(UserPasswordSafeSettingActivity activity)
	{
		// Compares the raw text, so whitespace-only input counts as filled; the question label is
		// not checked.
		return activity.passwordEt.getText().toString().equals("") || activity.answerEt.getText().toString().equals("");
	}

	@Override
	public void onClick(View v)
	{
		if (v == backButton)
		{
			finish();
		} else if (v == questionTv)
		{
			KeyboardUtil.hideKeyboard(this);
			questionDialog.showDialog();
		} else if (v == ensureBt)
		{
			USER user = new USER();
			user.setU_ACCOUNT(MainApp.getCurrentUser().getU_ACCOUNT());
			// The password is sent as the lowercase hex MD5 digest of the typed text, while the
			// answer below goes as typed.
			user.setU_PASSWORD(Md5Digest.digest(passwordEt.getText().toString()).toLowerCase());
			// The question is sent as the label text, which is whatever onDataItemClick last
			// wrote, or the first question's title if nothing was picked.
			user.setU_SAFE_QUESTION(questionTv.getText().toString());
			user.setU_SAFE_ANSWER(answerEt.getText().toString());
			new UserPasswordSafeUpdateTask(user, new PasswordSafeUpdateCallback(this)).start();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		KeyboardUtil.initSoftInput(this);
		setContentView(R.layout.setting_user_password_safe);

		backButton = (ImageButton) findViewById(R.id.setting_user_password_safe_back_ib);
		backButton.setOnClickListener(this);

		passwordEt = (EditText) findViewById(R.id.setting_user_password_safe_password_et);

		questionTv = (TextView) findViewById(R.id.setting_user_password_safe_question_tv);
		questionTv.setOnClickListener(this);

		answerEt = (EditText) findViewById(R.id.setting_user_password_safe_answer_et);

		ensureBt = (Button) findViewById(R.id.setting_user_password_safe_ensure_bt);
		ensureBt.setOnClickListener(this);
		// The button starts disabled; only the password and answer fields carry the watcher, so
		// the question choice alone never changes it.
		ensureBt.setSelected(true);
		ensureBt.setEnabled(false);// 不可点击

		PasswordSafeTextWatcher textWatcher = new PasswordSafeTextWatcher(this);
		passwordEt.addTextChangedListener(textWatcher);
		answerEt.addTextChangedListener(textWatcher);

		{
			// get(0) throws if the provider returns an empty list; the first item is marked
			// selected before the list is handed to the dialog.
			ArrayList<PopData> questions = PopDataProvider.getSafeQuestions();
			// 默认选中第一个
			PopData question = questions.get(0);
			question.setSelected(true);
			questionTv.setText(question.getTitle());

			questionDialog = new PopDataDialog(this, true, this);
			questionDialog.setData(questions);
		}
	}

	/**
	 * 初始密码
	 */
	EditText passwordEt = null;
	/**
	 * 选择密码安全问题
	 */
	TextView questionTv = null;
	/**
	 * 问题答案
	 */
	EditText answerEt = null;
	/**
	 * 确定提交安全问题
	 */
	Button ensureBt = null;

	private PopDataDialog questionDialog = null;

	@Override
	public void onDataItemClick(PopDataDialog dialog, int position, PopData data)
	{
		// Only the label changes here; onClick later submits this title as the chosen question.
		questionTv.setText(data.getTitle());
	}
}
