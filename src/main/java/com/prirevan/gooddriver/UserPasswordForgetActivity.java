/*
 * First step of password recovery. The user enters an account, picks a safety question from a
 * PopDataDialog and types the answer. Ensure starts disabled, and one InputWatcher is shared by
 * the account and answer fields. On ensure, a USER holding the account, the shown question title
 * and the answer goes to a UserPasswordSafeCheckTask. Its SafeCheckListener also receives that
 * USER. The static helpers toggle all inputs together and report whether a required field is
 * empty.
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
import com.prirevan.gooddriver.task.UserPasswordSafeCheckTask;
import com.prirevan.gooddriver.util.KeyboardUtil;

import java.util.ArrayList;

// 重置密码
public class UserPasswordForgetActivity extends BaseActivity implements View.OnClickListener, PopDataDialog.OnDataItemClickListener
{
	// 返回按钮
	private ImageButton backButton = null;
	
	EditText accountInput = null;
	TextView questionText = null;
	EditText answerInput = null;
	Button ensureButton = null;
	
	/**
	 * Created once in onCreate and reused on every tap of the question.
	 */
	private PopDataDialog questionDialog = null;

	/**
	 * Passing false disables all four controls and shows the submit progress; passing true
	 * re-enables them and hides loading.
	 */
	static void setControlsEnabled(UserPasswordForgetActivity activity, boolean enabled)
	{
		activity.accountInput.setEnabled(enabled);
		activity.questionText.setEnabled(enabled);
		activity.answerInput.setEnabled(enabled);
		activity.ensureButton.setEnabled(enabled);
		if (enabled)
			activity.hideLoading();
		else
			activity.showProgressView(R.string.common_submit);
	}
	
	// 账号或答案是否为空
	static boolean hasEmptyInput(UserPasswordForgetActivity activity)
	{
		// Only an exact empty string counts as empty, so whitespace-only input passes. The
		// question is not checked because it always has a title.
		return activity.accountInput.getText().toString().equals("") || activity.answerInput.getText().toString().equals("");
	}

	@Override
	public void onClick(View v)
	{
		if (v == backButton)
			finish();
		else if (v == questionText)
		{
			// Hides the soft keyboard before the question dialog opens.
			KeyboardUtil.hideKeyboard(this);
			questionDialog.showDialog();
		}
		else if (v == ensureButton)
		{
			USER user = new USER();
			user.setU_ACCOUNT(accountInput.getText().toString());
			// The question is sent as its displayed title text.
			user.setU_SAFE_QUESTION(questionText.getText().toString());
			user.setU_SAFE_ANSWER(answerInput.getText().toString());
			new UserPasswordSafeCheckTask(user, new SafeCheckListener(this, user)).start();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		KeyboardUtil.initSoftInput(this);
		setContentView(R.layout.forget_password);

		backButton = (ImageButton) findViewById(R.id.forget_password_back_ib);
		backButton.setOnClickListener(this);
		accountInput = (EditText) findViewById(R.id.forget_password_account_et);
		questionText = (TextView) findViewById(R.id.forget_password_question_tv);
		questionText.setOnClickListener(this);
		answerInput = (EditText) findViewById(R.id.forget_password_answer_et);
		ensureButton = (Button) findViewById(R.id.forget_password_ensure_bt);
		ensureButton.setOnClickListener(this);
		ensureButton.setSelected(true);
		// Starts disabled until the watcher sees input.
		ensureButton.setEnabled(false);

		InputWatcher watcher = new InputWatcher(this);
		accountInput.addTextChangedListener(watcher);
		answerInput.addTextChangedListener(watcher);

		ArrayList<PopData> datas = PopDataProvider.getSafeQuestions();
		// The first question is preselected, which requires a non-empty list; get(0) throws on an
		// empty one.
		PopData data = datas.get(0);
		data.setSelected(true);
		questionText.setText(data.getTitle());

		// The activity itself receives item clicks through onDataItemClick.
		questionDialog = new PopDataDialog(this, true, this);
		questionDialog.setData(datas);
	}
	
	@Override
	public void onDataItemClick(PopDataDialog dialog, int position, PopData data)
	{
		// Only the displayed title changes; the text shown is what gets submitted.
		questionText.setText(data.getTitle());
	}
}
