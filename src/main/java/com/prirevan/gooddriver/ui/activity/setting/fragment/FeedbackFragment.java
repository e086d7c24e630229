/*
 * Lets a user send written feedback along with a phone number, and upload or export diagnostic
 * data, from a settings screen. The fragment sets the header title and builds an inner view. That
 * view routes every button to one click handler, which starts the matching action. Feedback, log
 * and database uploads run as tasks that report through a dialog listener. Export copies a zipped
 * file into a temp directory on a background task and then shows where the file ended up. Results
 * reach the user either as a confirm dialog through showMessage or as a toast.
 */
package com.prirevan.gooddriver.ui.activity.setting.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.net.task.UploadFileTask;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.net.task.UploadLogTask;
import com.prirevan.gooddriver.net.task.AddFeedBackTask;
import com.prirevan.gooddriver.net.api.VehicleDatabase;
import com.prirevan.gooddriver.util.StoragePaths;
import com.prirevan.gooddriver.util.AccountValidator;
import com.prirevan.gooddriver.tool.FileUtil;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.setting.SettingCommonActivity;
import com.prirevan.gooddriver.ui.dialog.LoadingDialog;
import com.prirevan.gooddriver.ui.dialog.TaskLoadingDialog;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;

import java.io.File;

public class FeedbackFragment extends SettingCommonActivity.BaseSettingFragment
{
    public static Fragment newInstance()
    {
        return new FeedbackFragment();
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Each time the view is created, the host header is set to the feedback title.
        getHeadActivity().setTopView(R.string.setting_item_feedback);
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Holds the form fields and the four buttons. The single instance is the click listener for
     * every button, and it also keeps the log-size flag between uploads.
     */
    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener
    {
        private EditText mSuggestionEditText = null;

        private EditText mContactEditText = null;

        private Button mSubmitButton = null;

        private Button mUploadLogButton = null;

        private Button mUploadDatabaseButton = null;

        private Button mExportDatabaseButton = null;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            super(inflater, container, savedInstanceState, R.layout.activity_feedback_view);
            initView();
        }

        private void exportDatabase()
        {
            // The pre-execute and post-execute steps share one dialog. Whether that dialog is
            // still showing also decides whether the result is still wanted.
            final LoadingDialog loadingDialog = new TaskLoadingDialog(getContext());
            new ResultTask<File>()
            {
                @Override
                protected void onPreExecute()
                {
                    loadingDialog.show("正在导出数据\n请稍候...");
                }

                @Override
                protected File doInBackground()
                {
                    // A null zip means there is nothing to export, which leads to the failure
                    // message.
                    File file = VehicleDatabase.getZippedLogFile();
                    if (file != null)
                    {
                        // 拷贝到临时目录
                        File tempFile = new File(StoragePaths.getNestedTempDirPath(FragmentView.this.getContext()), "gooddriver_zip.temp");
                        // Any earlier copy with the same fixed name is removed first, so repeated
                        // exports overwrite one file. A failed copy yields null and the failure
                        // message.
                        tempFile.delete();
                        if (FileUtil.copyFile(file, tempFile))
                            return tempFile;
                        else
                            return null;
                    }
                    else
                    {
                        return null;
                    }
                }

                @Override
                protected void onPostExecute(File file)
                {
                    // If the dialog was closed before the task finished, the result is dropped and
                    // no message is shown.
                    if (!loadingDialog.isShowing())
                        return;
                    if (loadingDialog.isShowing())
                        loadingDialog.dismiss();
                    if (file == null)
                        showMessage("导出数据失败");
                    else
                    {
                        // The shown path is cut to start at the first "gooddriver" in it. The temp
                        // file's own name contains that word, so the search always finds a match.
                        // For example, /mnt/sdcard/gooddriver/tmp/gooddriver_zip.temp is shown as
                        // gooddriver/tmp/gooddriver_zip.temp.
                        String path = file.getAbsolutePath();
                        int i = path.indexOf("gooddriver");
                        if (i >= 0)
                            path = path.substring(i);
                        showMessage("导出数据成功\n请将以下数据从SD卡中拷出，并使用QQ发送给客服人员\n感谢您对优驾的支持\n数据文件路径为：\nSD卡:" + path);
                    }
                }
            }.execute();
        }

        private void initView()
        {
            mSuggestionEditText = (EditText) findViewById(R.id.activity_feedback_view_suggestion);
            mContactEditText = (EditText) findViewById(R.id.activity_feedback_view_contact);
            mSubmitButton = (Button) findViewById(R.id.activity_feedback_view_submit);
            mSubmitButton.setOnClickListener(this);

            mUploadLogButton = (Button) findViewById(R.id.activity_feedback_view_log);
            mUploadLogButton.setOnClickListener(this);

            mUploadDatabaseButton = (Button) findViewById(R.id.activity_feedback_view_database);
            mUploadDatabaseButton.setOnClickListener(this);
            // The database upload and export buttons start hidden, so their click branches run
            // only if something shows these buttons.
            mUploadDatabaseButton.setVisibility(View.GONE);

            mExportDatabaseButton = (Button) findViewById(R.id.activity_feedback_view_export);
            mExportDatabaseButton.setOnClickListener(this);
            mExportDatabaseButton.setVisibility(View.GONE);
        }

        private void onFeedbackClick()
        {
            // The checks run in order: empty suggestion, empty contact, then phone format. Each
            // failure shows a toast and focuses that field, and only a valid phone number leads to
            // an upload. Only the length is tested, so a suggestion of spaces alone counts as
            // content.
            String suggestion = mSuggestionEditText.getText().toString();
            if (suggestion.length() == 0)
            {
                MessageHelper.showToast(FeedbackFragment.this.getResources().getString(R.string.feedback_no_content));
                mSuggestionEditText.requestFocus();
                return;
            }

            String contact = mContactEditText.getText().toString();
            if (contact.length() == 0)
            {
                MessageHelper.showToast(FeedbackFragment.this.getResources().getString(R.string.feedback_no_contact));
                mContactEditText.requestFocus();
            }
            else
            {
                if (AccountValidator.isValidPhone(contact))
                {
                    // The user id comes from the session helper, and the contact is sent exactly
                    // as entered.
                    AddFeedBackTask.FeedBackData feedBackData = new AddFeedBackTask.FeedBackData();
                    feedBackData.setUserId(UserHelper.getUserId());
                    feedBackData.setContent(suggestion);
                    feedBackData.setContactWay(contact);
                    uploadFeedback(feedBackData);
                }
                else
                {
                    MessageHelper.showToast("请输入正确的手机号码");
                    mContactEditText.requestFocus();
                }
            }
        }

        private void showMessage(String message)
        {
            // Every result message uses the same confirm dialog with a fixed title.
            MessageHelper.createConfirmDialog(getContext(), "提示", message);
        }

        private void uploadDataBase()
        {
            new UploadFileTask().start(new DialogTaskListener(getContext(), R.string.wait_info)
            {
                @Override
                public void onSucceed(Object data)
                {
                    // After a successful upload the button is hidden again and a prompt to contact
                    // support is shown.
                    mUploadDatabaseButton.setVisibility(View.GONE);
                    showMessage("上传数据成功\n请联系客服人员");
                }
            });
        }

        private void uploadFeedback(final AddFeedBackTask.FeedBackData feedBackData)
        {
            // Only success is overridden here, so every other outcome follows DialogTaskListener's
            // own handling.
            new AddFeedBackTask(feedBackData).start(new DialogTaskListener(getContext(), R.string.wait_info)
            {
                @Override
                public void onSucceed(Object data)
                {
                    showMessage("意见提交成功\n感谢您对" + FeedbackFragment.this.getResources().getString(R.string.app_name) + "的支持");
                }
            });
        }

        /**
         * Starts false and becomes true after the first successful log upload, so later uploads
         * from this view pass true to setFileMode. It starts false again only when a new view is
         * built.
         */
        private boolean isLimitLogSize = false;

        private void uploadLog()
        {
            UploadLogTask uploadLogTask = new UploadLogTask();
            uploadLogTask.setFileMode(isLimitLogSize);
            uploadLogTask.start(new DialogTaskListener(getContext(), R.string.wait_info)
            {
                @Override
                public void onSucceed(Object data)
                {
                    // The flag is set whether or not data came back. A null result is reported as
                    // there being no more logs to send.
                    isLimitLogSize = true;
                    if (data != null)
                        showMessage("日志上传成功");
                    else
                        showMessage("没有更多日志，无需上传");
                }
            });
        }

        @Override
        public void onClick(View v)
        {
            if (v == mSubmitButton)
            {
                onFeedbackClick();
            }
            else if (v == mUploadLogButton)
            {
                // A log upload needs confirmation first. Only choice index 1 starts it, and any
                // other choice does nothing.
                MessageHelper.showConfirmDialog(getContext(), "上传日志", "日志文件只记录了本软件的运行记录，不包含任何个人信息。\r\n确定上传日志", new MessageHelper.ButtonCallback()
                {
                    @Override
                    public void onCallback(int which)
                    {
                        if (which == 1)
                            uploadLog();
                    }
                });
            }
            else if (v == mUploadDatabaseButton)
            {
                uploadDataBase();
            }
            else if (v == mExportDatabaseButton)
            {
                // Export writes to the SD card, so when external storage is not mounted it is
                // refused with a toast.
                if (StoragePaths.isExternalStorageMounted())
                {
                    exportDatabase();
                }
                else
                {
                    MessageHelper.showToast("SD卡不可用");
                }
            }
        }
    }
}
