/*
 * Collects feedback text and a mobile number, checks both, and submits them with the current user
 * id through an upload task. Other buttons upload logs after a confirmation dialog, upload the
 * database, or export it to the SD card; both database buttons are hidden in onCreate. Tasks and
 * callbacks reach back into the activity through the package-level static helpers, which enable or
 * disable all inputs together and show a loading view or a result toast.
 */
package com.prirevan.gooddriver;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.prirevan.gooddriver.common.UserUtils;
import com.prirevan.gooddriver.model.bean.FEEDBACK;
import com.prirevan.gooddriver.task.SettingDatabaseUploadTask;
import com.prirevan.gooddriver.task.SettingFeedbackUploadTask;
import com.prirevan.gooddriver.task.SettingLogUploadTask;
import com.prirevan.gooddriver.util.AboutTextProvider;
import com.prirevan.gooddriver.util.KeyboardUtil;
import com.prirevan.gooddriver.util.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SettingFeedbackActivity extends BaseCommonTopActivity implements
		OnClickListener {
	EditText suggestionEdit = null;
	EditText contactEdit = null;
	Button commitButton = null;

	Button uploadLogButton = null;
	Button uploadDatabaseButton = null;
	Button exportDatabaseButton = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_feedback);
		initTopView(R.string.set_feedback, 0, true);

		suggestionEdit = (EditText) findViewById(R.id.setting_feedback_suggestion_et);
		contactEdit = (EditText) findViewById(R.id.setting_feedback_contact_et);

		commitButton = (Button) findViewById(R.id.setting_feedback_commit_bt);
		commitButton.setOnClickListener(this);

		uploadLogButton = (Button)findViewById(R.id.setting_feedback_upload_log_bt);
		uploadLogButton.setOnClickListener(this);
		
		uploadDatabaseButton = (Button)findViewById(R.id.setting_feedback_upload_database_bt);
		uploadDatabaseButton.setOnClickListener(this);
		uploadDatabaseButton.setVisibility(View.GONE);
		
		exportDatabaseButton = (Button)findViewById(R.id.setting_feedback_export_database_bt);
		exportDatabaseButton .setOnClickListener(this);
		exportDatabaseButton.setVisibility(View.GONE);
	}

	/**
	 * Set by markSubmitting and read only when a log upload starts; as a primitive it is passed by
	 * value, so a later change does not reach a task that has already started.
	 */
	boolean submitting = false;

	/**
	 * Static with an explicit activity so the callback and listener classes in this package can
	 * start a log upload for this screen.
	 */
	static void uploadLog(SettingFeedbackActivity activity) {
		new SettingLogUploadTask(activity.submitting, new SettingFeedbackLogUploadCallback(activity)).start();
	}

	static void showResultMessage(SettingFeedbackActivity activity, String msg) {
		activity.showMessage(msg);
	}

	// 提交过程中禁用输入与按钮，结束后恢复并提示结果
	static void setSubmitEnabled(SettingFeedbackActivity activity, boolean enabled, String msg) {
		activity.commitButton.setEnabled(enabled);
		activity.uploadLogButton.setEnabled(enabled);
		activity.uploadDatabaseButton.setEnabled(enabled);
		activity.exportDatabaseButton.setEnabled(enabled);
		activity.suggestionEdit.setEnabled(enabled);
		activity.contactEdit.setEnabled(enabled);
		if (enabled) {
			activity.hideLoading();
			activity.showMessage(msg);
		} else {
			activity.showLoading(msg);
		}
	}

	private void showMessage(String msg) {
		// A null msg shows no toast, so callers can end a submission without a message.
		if (msg != null) {
			ToastUtils.show(this, msg);
		}
	}

	static void markSubmitting(SettingFeedbackActivity activity) {
		activity.submitting = true;
	}

	@Override
	public void onClick(View v) {
		if (v == commitButton) {
			String suggesion = suggestionEdit.getText().toString();
			// Only emptiness is checked, so input made only of spaces passes.
			if (suggesion.length() == 0) {
				ToastUtils.show(getResources().getString(R.string.set_feedback_hint));
				KeyboardUtil.showKeyboard(suggestionEdit);
				return;
			}

			String contact = contactEdit.getText().toString();
			if (contact.length() == 0) {
				ToastUtils.show(getResources().getString(R.string.set_feedback_contact_hint));
				KeyboardUtil.showKeyboard(contactEdit);
				return;
			}
			// The contact must be exactly 11 digits: a 1, then 3, 4, 5 or 8, then nine more
			// digits. A number beginning 12 or one with 10 digits fails, and the keyboard is
			// reopened on the failing field.
			Pattern p = Pattern.compile("^[1][3458][0-9]{9}$");
			Matcher m = p.matcher(contact);
			if (!m.matches()) {
				ToastUtils.show("请输入正确的手机号码");
				KeyboardUtil.showKeyboard(contactEdit);
				return;
			}

			FEEDBACK feedback = new FEEDBACK();
			feedback.setU_ID(UserUtils.getUserId());
			feedback.setFB_CONTENT(suggesion);
			feedback.setFB_CONTACT_WAY(contact);
			new SettingFeedbackUploadTask(feedback, new SettingFeedbackCommitCallback(this)).start();
		}
		else if(v == uploadLogButton){
			ToastUtils.showDialog(this, "上传日志","日志文件只记录了本软件的运行记录，不包含任何个人信息。\r\n确定上传日志", new SettingFeedbackUploadLogListener(this));
		}
		else if(v == uploadDatabaseButton){
			new SettingDatabaseUploadTask(new SettingFeedbackDatabaseUploadCallback(this)).start();
		}else if(v == exportDatabaseButton){
			// Export starts only when the SD card is reported available; otherwise a toast says
			// so.
			if(AboutTextProvider.isSdCardAvailable()){
				new SettingFeedbackExportTask(this).execute();
			}else{
				ToastUtils.show("SD卡不可用");
			}
		}
	}
}
