/*
 * Runs file transfers with a remote device behind a progress dialog that can't be dismissed by
 * back or outside touch. The static entry points checkUploadFile and downloadFile ask the user
 * first, using a remote detail query or a local cache check, and only then create a dialog and
 * call uploadFile or downloadFileMult. Files above 20 MiB are fetched as four parallel
 * sub-requests whose progress is summed and whose parts are merged on a background task once every
 * request has stopped; smaller files use one GetFileCommand. The active request or request list is
 * kept in a field so the cancel button can reach it, and listeners compare against that field so a
 * cleared, canceled transfer shows no failure toast.
 */
package com.prirevan.gooddriver.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prirevan.gooddriver.socket.command.CachedFileCommand;
import com.prirevan.gooddriver.socket.command.FileCommand;
import com.prirevan.gooddriver.socket.command.FileDetailCommand;
import com.prirevan.gooddriver.socket.command.FileListTask.FileEntry;
import com.prirevan.gooddriver.socket.command.GetFileCommand;
import com.prirevan.gooddriver.socket.command.GetSubFileCommand;
import com.prirevan.gooddriver.socket.command.TransferCommand;
import com.prirevan.gooddriver.socket.command.UploadFileTask;
import com.prirevan.gooddriver.socket.connection.task.ConnectTask;
import com.prirevan.gooddriver.socket.connection.task.SendTask;
import com.prirevan.gooddriver.socket.log.SocketLogger;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.tool.MessageHelper.ButtonCallback;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.util.FloatFormatter;
import com.prirevan.gooddriver.util.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MirrorFileLoadingDialog extends BaseDialog
{
    private TextView mTitleTextView = null;
    private TextView mPercentTextView = null;

    private ProgressBar mPercentProgressBar = null;

    private TextView mCancelTextView = null;

    /**
     * The single upload or download in progress, or null once it has stopped or been canceled.
     */
    private ConnectTask mCommandRequest;
    /**
     * The sub-requests of a parallel download. The cancel button cancels each of them and sets
     * this field to null.
     */
    private List<SendTask> mCommandRequestList;

    private static void logFileLoading(String log)
    {
        SocketLogger.log("MirrorFileLoadingDialog " + log);
    }

    /**
     * The dialog can't be canceled by back or outside touch. It closes only when a transfer's stop
     * callback calls dismiss.
     */
    public MirrorFileLoadingDialog(Context context)
    {
        super(context);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        initView();
    }

    /**
     * Queries the remote for details of the name the upload would get. If a remote file with the
     * same length already exists, success is shown without uploading; otherwise the user confirms
     * before a new dialog uploads the file.
     */
    public static void checkUploadFile(final Context context, final File file)
    {
        final SendTask cr = new SendTask(context, new FileDetailCommand(UploadFileTask.buildUploadName("/storage/sdcard0/gooddriver/Gooddriver/Temp/", file)));

        final LoadingDialog loading = new LoadingDialog(context);
        cr.setListener(new SendTask.Listener()
        {
            @Override
            public void onRequestStart(SendTask cr, FileCommand cmd)
            {
                loading.show(R.string.common_loading);
            }

            @Override
            public void onRequestStop(SendTask cr, FileCommand cmd)
            {
                if (loading.isShowing())
                    loading.dismiss();

                boolean hasSameFile = false;
                if (cmd.isOkReply())
                {
                    FileEntry fileEntry = ((FileDetailCommand) cmd).getDetail();
                    // Only the length is compared, so any remote file whose size equals the local
                    // file's counts as the same file. A failed reply or a null detail leads to the
                    // confirm prompt.
                    if (fileEntry != null && file.length() == fileEntry.getLength())
                        hasSameFile = true;
                }

                if (hasSameFile)
                    showUploadSucceed(context, file);
                else
                    MessageHelper.showConfirmDialog(context, "上传", "确定上传文件？", new ButtonCallback()
                    {
                        @Override
                        public void onCallback(int index)
                        {
                            // Index 1 starts the upload. Every other index does nothing.
                            if (index == 1)
                                new MirrorFileLoadingDialog(context).uploadFile(file);
                        }
                    });
            }

            @Override
            public void onUpdate(SendTask cr, TransferCommand cmd)
            {

            }
        });
    }

    /**
     * Looks up the local cache file for the remote path. A cached file at least as long as the
     * remote entry counts as already downloaded, and the user can open it or download again.
     * Otherwise the user is asked to confirm the download.
     */
    public static void downloadFile(final Context context, final FileEntry fileEntry)
    {
        final File file = CachedFileCommand.getCacheFile(new File(fileEntry.getPath()));
        if (file.exists() && file.length() >= fileEntry.getLength())
        {
            Dialog dialog = MessageHelper
                    .showCallbackDialog(
                            context,
                            "提示",
                            file.getParent().replace(StoragePaths.getStorageRootPath() +
                                    "/", "sd卡") + " 目录下已存在同名文件，是否重新下载？",
                            "下载",
                            "打开",
                            new ButtonCallback()
                            {
                                @Override
                                public void onCallback(int index)
                                {
                                    // Index -1 opens the cached file and shows a toast if no
                                    // activity could be started. Index 1 downloads again through
                                    // the size-based path.
                                    if (index == -1)
                                    {
                                        if (!startViewActivity(context, file))
                                            MessageHelper.showToast("打开失败");
                                    } else if (index == 1)
                                        new MirrorFileLoadingDialog(context).downloadFileMult(fileEntry);
                                }
                            });
            // Only this choice dialog is made dismissable by touch or back. The null check skips
            // this when no dialog was returned.
            if (dialog != null)
            {
                dialog.setCanceledOnTouchOutside(true);
                dialog.setCancelable(true);
            }
        } else
            MessageHelper.showConfirmDialog(context, "下载", "确定下载到手机？", new ButtonCallback()
            {
                @Override
                public void onCallback(int index)
                {
                    if (index == 1)
                        new MirrorFileLoadingDialog(context).downloadFileMult(fileEntry);
                }
            });
    }

    /**
     * Downloads the whole file with one GetFileCommand. The stop callback always dismisses the
     * dialog. It shows success when the command produced a cached file, and logs the elapsed time
     * and the rate.
     */
    private void downloadFile(FileEntry fileEntry)
    {
        GetFileCommand cmd = new GetFileCommand(fileEntry.getPath());

        final SendTask cr = new SendTask(getContext(), cmd);
        cr.setListener(new SendTask.Listener()
        {
            // Set in onRequestStart so that the logged time covers only the transfer itself.
            private long mDownloadStatTime;

            @Override
            public void onRequestStart(SendTask cr, FileCommand cmd)
            {
                mTitleTextView.setText("正在下载...");
                mCancelTextView.setText("取消下载");
                setPercent(0);

                logFileLoading("start downloadFile");
                mDownloadStatTime = SystemClock.elapsedRealtime();
            }

            @Override
            public void onRequestStop(SendTask cr, FileCommand cmd)
            {
                if (isShowing())
                    dismiss();

                GetFileCommand getCmd = (GetFileCommand) cmd;
                File file = getCmd.getCachedFile();
                if (file != null)
                {
                    showDownloadSucceed(getContext(), file);
                    long time = SystemClock.elapsedRealtime() - mDownloadStatTime;
                    double len = file.length();
                    // Gives the rate in KB per second. For example, 5,242,880 bytes in 2000 ms
                    // gives 5120 KB / 2.0 s = 2560.
                    double rate = len / 1024 / (time / 1000.0);
                    logFileLoading("stop downloadFile,time=" + time + ",rate=" + FloatFormatter.formatThreeDecimals(rate) + "kb/s");
                } else if (mCommandRequest == cr)
                    MessageHelper.showToast("下载失败");

                if (mCommandRequest == cr)
                    mCommandRequest = null;
            }

            @Override
            public void onUpdate(SendTask cr, TransferCommand cmd)
            {
                setPercent((int) cmd.getProgress());
            }
        });

        // Registering the task here lets the cancel button reach it.
        mCommandRequest = cr;
        super.show();
    }

    /**
     * Files larger than 2*10*1024*1024 = 20,971,520 bytes are split. Smaller ones go through the
     * single-request downloadFile.
     */
    private void downloadFileMult(FileEntry fileEntry)
    {
        long len = fileEntry.getLength();
        if (len > 2 * 10 * 1024 * 1024)
        {
            // large files are split into parts that are downloaded in parallel and merged afterwards
            final long partSize = len / 4 + 1;
            final String path = fileEntry.getPath();
            final List<GetSubFileCommand> capturedSubCommands = new ArrayList<>();
            long offset = 0;
            // The loop variable length is the part index passed to each GetSubFileCommand, not a
            // byte count.
            for (int length = 0; offset + partSize < len; length++)
            {
                capturedSubCommands.add(new GetSubFileCommand(path, length, offset, partSize));

                offset += partSize;
            }

            long remain = len - offset;
            if (remain > 0)
                capturedSubCommands.add(new GetSubFileCommand(path, capturedSubCommands.size(), offset, remain));

            // This local list also serves as the set of parts still running. Stop callbacks remove
            // from it, and it stays intact even when the cancel button clears mCommandRequestList.
            final List<SendTask> commandRequestList = new ArrayList<>();
            for (GetSubFileCommand subCmd : capturedSubCommands)
                commandRequestList.add(new SendTask(getContext(), subCmd));

            mCommandRequestList = commandRequestList;

            mTitleTextView.setText("正在下载...");
            mCancelTextView.setText("取消下载");
            setPercent(0);

            logFileLoading("start downloadFileMult ");
            // One start time shared by every part, so the logged time covers the whole parallel
            // download.
            final long downloadStatTime = SystemClock.elapsedRealtime();

            for (SendTask cr : commandRequestList)
            {
                cr.setListener(new SendTask.Listener()
                {
                    // Runs once, after every part has stopped. On the background thread it
                    // collects each part's cached file; if any part lacks one, the result is null.
                    // Otherwise the parts are merged, in the order of capturedSubCommands, into
                    // the cache file for the full path. A failed merge also gives null.
                    private void onStop()
                    {
                        new ResultTask<File>()
                        {
                            @Override
                            protected File doInBackground()
                            {
                                List<File> fileList = new ArrayList<>();
                                for (GetSubFileCommand subCmd : capturedSubCommands)
                                {
                                    if (subCmd.getCachedFile() == null)
                                    {
                                        fileList = null;
                                        break;
                                    } else
                                        fileList.add(subCmd.getCachedFile());
                                }
                                if (fileList != null)
                                {
                                    File file = CachedFileCommand.getCacheFile(new File(path));
                                    if (GetSubFileCommand.mergeFiles(file, fileList))
                                        return file;
                                }
                                return null;
                            }

                            @Override
                            protected void onPostExecute(File result)
                            {
                                if (isShowing())
                                    dismiss();

                                // The rate uses the merged file's length and the time since the
                                // shared start, calculated as in downloadFile.
                                if (result != null)
                                {
                                    long time = SystemClock.elapsedRealtime() - downloadStatTime;
                                    double len = result.length();
                                    double speed = len / 1024 / (time / 1000.0);
                                    logFileLoading("stop downloadFileMult,time=" + time + ",rate=" + FloatFormatter.formatThreeDecimals(speed) + "kb/s");

                                    showDownloadSucceed(getContext(), result);
                                } else if (mCommandRequestList == commandRequestList)
                                    MessageHelper.showToast("下载失败");

                                // This is reset only if it still refers to this download, so a
                                // newer list isn't cleared.
                                if (mCommandRequestList == commandRequestList)
                                    mCommandRequestList = null;
                            }
                        }.execute();
                    }

                    @Override
                    public void onRequestStart(SendTask cr, FileCommand cmd)
                    {

                    }

                    @Override
                    public void onRequestStop(SendTask cr, FileCommand cmd)
                    {
                        // The merge starts only after every request has stopped, whether it
                        // succeeded, failed or was canceled.
                        commandRequestList.remove(cr);
                        if (commandRequestList.isEmpty())
                            onStop();
                    }

                    @Override
                    public void onUpdate(SendTask cr, TransferCommand cmd)
                    {
                        // Progress is summed over all parts. A part whose total size is not yet
                        // known (0 or less) still adds its transferred bytes but not a total. For
                        // example, two known totals of 7,500,001 with 3,000,000 and 1,500,000
                        // transferred give 4,500,000 * 100 / 15,000,002 = 29.99, shown as 29. The
                        // value can drop when another part's total becomes known.
                        long total = 0;
                        long trans = 0;
                        for (GetSubFileCommand subCmd : capturedSubCommands)
                        {
                            if (subCmd.getTotalSize() > 0)
                                total += subCmd.getTotalSize();
                            trans += subCmd.getTransferred();
                        }
                        // Skips the update until at least one part reports its size, which avoids
                        // dividing by zero.
                        if (total > 0)
                            setPercent((int) (trans * 100f / total));
                    }
                });
            }

            super.show();
        } else
            downloadFile(fileEntry);
    }

    /**
     * Inflates the dialog layout and keeps its views. The cancel button cancels whichever transfer
     * is active and clears the field, so later stop callbacks for it show no failure toast.
     */
    private void initView()
    {
        View v = View.inflate(getContext(), R.layout.dialog_mirror_loading, null);
        mTitleTextView = (TextView) v.findViewById(R.id.dialog_mirror_loading_title_tv);
        mPercentTextView = (TextView) v.findViewById(R.id.dialog_mirror_loading_percent_value_tv);
        mPercentProgressBar = (ProgressBar) v.findViewById(R.id.dialog_mirror_loading_percent_pb);
        mCancelTextView = (TextView) v.findViewById(R.id.dialog_mirror_loading_cancel_tv);
        mCancelTextView.findViewById(R.id.dialog_mirror_loading_cancel_tv).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mCommandRequest != null)
                {
                    mCommandRequest.cancel();
                    mCommandRequest = null;
                }

                if (mCommandRequestList != null)
                {
                    for (SendTask cr : mCommandRequestList)
                        cr.cancel();
                    mCommandRequestList = null;
                }
            }
        });
        setContentView(v, 2);

        setPercent(0);
    }

    /**
     * Writes the same value to the label and the progress bar. Callers pass a whole percentage.
     */
    private void setPercent(int percent)
    {
        mPercentTextView.setText(percent + "%");
        mPercentProgressBar.setProgress(percent);
    }

    /**
     * Shows where the file was saved, with the storage root replaced by the SD-card label. Index 1
     * opens the file; other indexes only close the dialog.
     */
    public static void showDownloadSucceed(final Context context, final File file)
    {
        MessageHelper.showCallbackDialog(
                context,
                "下载成功",
                "已下载到:" + file.getParent().replace(StoragePaths.getStorageRootPath() + "/", "sd卡"),
                "打开",
                "取消",
                new ButtonCallback()
                {
                    @Override
                    public void onCallback(int index)
                    {
                        if (index == 1)
                        {
                            if (!startViewActivity(context, file))
                                MessageHelper.showToast("打开失败");
                        }
                    }
                });
    }

    public static void showUploadSucceed(Context context, File file)
    {
        MessageHelper.createConfirmDialog(context, "上传成功", "已上传到:" + file.getParent());
    }

    /**
     * Returns false if starting the view activity throws, so the caller can show a toast.
     */
    private static boolean startViewActivity(Context context, File file)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(file));

        // Android needs FLAG_ACTIVITY_NEW_TASK when starting an activity from a context that isn't
        // an Activity.
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try
        {
            if (file.getName().endsWith("jpg") || file.getName().endsWith("png"))
                intent.setDataAndType(Uri.fromFile(file), "image/*");
            ActivityUtil.startActivity(context, intent);
            return true;
        } catch (Exception e)
        {
            return false;
        }
    }

    /**
     * Uploads to a fixed remote temp directory, the same one checkUploadFile queries. It follows
     * the single-request download pattern: UI reset on start, progress on update, dismiss and
     * result on stop.
     */
    public void uploadFile(File file)
    {
        UploadFileTask cmd = new UploadFileTask("/storage/sdcard0/gooddriver/Gooddriver/Temp/", file);

        final SendTask cr = new SendTask(getContext(), cmd);
        cr.setListener(new SendTask.Listener()
        {
            @Override
            public void onRequestStart(SendTask cr, FileCommand cmd)
            {
                mTitleTextView.setText("正在上传...");
                mCancelTextView.setText("取消上传");
                setPercent(0);
            }

            @Override
            public void onRequestStop(SendTask cr, FileCommand cmd)
            {
                if (isShowing())
                    dismiss();

                // Success is judged by the command's completion flag. An incomplete transfer shows
                // a toast only if it wasn't canceled.
                if (((TransferCommand) cmd).isComplete())
                    showUploadSucceed(getContext(), cmd.getFile());
                else if (mCommandRequest == cr)
                    MessageHelper.showToast("上传失败");

                if (mCommandRequest == cr)
                    mCommandRequest = null;
            }

            @Override
            public void onUpdate(SendTask cr, TransferCommand cmd)
            {
                setPercent((int) cmd.getProgress());
            }
        });

        mCommandRequest = cr;
        super.show();
    }
}
