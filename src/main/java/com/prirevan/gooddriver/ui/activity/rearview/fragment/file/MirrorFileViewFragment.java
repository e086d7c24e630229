/*
 * Shows one mirror file as a detail screen: a cached preview image, its date, duration and size,
 * plus download and delete actions. Only the file path travels in the fragment arguments; the
 * entry is looked up in the parent's current front and rear lists, so a file missing from both
 * makes the screen call back() instead. Deleting asks for confirmation, sends a delete command
 * over a send task and, on success or when the device reports the file missing, removes the entry
 * from the in-memory lists and navigates back.
 */
package com.prirevan.gooddriver.ui.activity.rearview.fragment.file;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.image.ImageCache;
import com.prirevan.gooddriver.image.ImageParams;
import com.prirevan.gooddriver.image.UrlImageRequest;
import com.prirevan.gooddriver.socket.command.DeleteFileCommand;
import com.prirevan.gooddriver.socket.command.FileCommand;
import com.prirevan.gooddriver.socket.command.FileListTask;
import com.prirevan.gooddriver.socket.command.FileListTask.FileEntry;
import com.prirevan.gooddriver.socket.command.PreviewFileTask;
import com.prirevan.gooddriver.socket.command.TransferCommand;
import com.prirevan.gooddriver.socket.connection.task.SendTask;
import com.prirevan.gooddriver.tool.DisplayUtil;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.tool.TimeUtils;
import com.prirevan.gooddriver.ui.dialog.LoadingDialog;
import com.prirevan.gooddriver.ui.dialog.MirrorFileLoadingDialog;
import com.prirevan.gooddriver.ui.dialog.TaskLoadingDialog;
import com.prirevan.gooddriver.util.DateUtils;

import java.io.File;

public class MirrorFileViewFragment extends BaseMirrorFileFragment
{
    /**
     * Stores the path only, so the entry is resolved again from live data when the view is built;
     * the entry must not be null here.
     */
    public static Fragment newInstance(FileEntry mFileEntry)
    {
        Fragment mFragment = new MirrorFileViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("_path", mFileEntry.getPath());
        mFragment.setArguments(bundle);
        return mFragment;
    }

    private class FragmentView extends CommonFragmentView implements View.OnClickListener
    {
        private FileEntry mFileData;

        private ImageView mPreviewImageView;
        private TextView mDurationTextView;
        private TextView mTimeTextView;
        private TextView mLengthTextView;

        private View mDownloadView;
        private View mDeleteView;

        public FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            super(inflater, container, savedInstanceState, R.layout.content_mirror_file_view);

            initView();

            //获取选中的文件数据
            mFileData = findFileData(getFrontFileData(), getBackFileData(), getArguments().getString("_path"));
            // The entry may have been removed from both lists since the detail was requested, so
            // the screen leaves instead of showing stale data.
            if (mFileData == null) MirrorFileViewFragment.this.back();
            else setData(mFileData);
        }

        private void initView()
        {
            // Lock type and play controls stay hidden on this screen; delete stays hidden until
            // setData checks the entry.
            findViewById(R.id.cmfv_lock_type_textview).setVisibility(View.GONE);
            findViewById(R.id.cmfv_play_layout).setVisibility(View.GONE);

            mPreviewImageView = (ImageView) findViewById(R.id.cmfv_preview_imageview);
            mDurationTextView = (TextView) findViewById(R.id.cmfv_duration_textview);
            mTimeTextView = (TextView) findViewById(R.id.cmfv_time_textview);
            mLengthTextView = (TextView) findViewById(R.id.cmfv_length_textview);

            mDownloadView = findViewById(R.id.cmfv_download_btn);
            mDeleteView = findViewById(R.id.cmfv_delete_btn);

            mDownloadView.setOnClickListener(this);
            mDeleteView.setOnClickListener(this);
            mDeleteView.setVisibility(View.GONE);

            //预览图
            FrameLayout.LayoutParams mLayoutParams = (FrameLayout.LayoutParams) mPreviewImageView.getLayoutParams();
            // Default preview box in a 1080:720 proportion of screen width, multiplied before
            // dividing to limit integer truncation: a 1080 px screen gives 720 px, a 1440 px
            // screen gives 960 px. It stays in place when no cached preview can be loaded.
            mLayoutParams.height = DisplayUtil.getScreenWidth(getContext()) * 720 / 1080;
            mPreviewImageView.setLayoutParams(mLayoutParams);
        }

        /**
         * A null entry hides both actions and leaves every other view untouched.
         */
        private void setData(FileListTask.FileEntry mFileData)
        {
            if (mFileData == null)
            {
                mDownloadView.setVisibility(View.GONE);
                mDeleteView.setVisibility(View.GONE);
                return;
            }

            getFileParentFragment().getHeadActivity().setTopView(mFileData.getName());

            // Only an already cached preview is shown; nothing here fetches one from the device.
            File mPreviewFile = PreviewFileTask.getCacheFile(new File(mFileData.getPath()));
            if (mPreviewFile.exists())
            {
                ImageParams mSoftimageRequest = new UrlImageRequest(mPreviewFile.getAbsolutePath());
                mSoftimageRequest.setFilePath(mPreviewFile.getAbsolutePath());
                Bitmap mBitmap = ImageCache.loadBitmap(mSoftimageRequest);
                if (mBitmap != null)
                {
                    int mWidth = mBitmap.getWidth();
                    int mHeigth = mBitmap.getHeight();
                    FrameLayout.LayoutParams mLayoutParams = (FrameLayout.LayoutParams) mPreviewImageView.getLayoutParams();
                    mLayoutParams.width = DisplayUtil.getScreenWidth(getContext());
                    // Keeps the bitmap's aspect ratio at full screen width: a 1280x720 preview on
                    // a 1080 px screen gives 720 * 1080 / 1280 = 607 px, the fraction truncated.
                    mLayoutParams.height = mHeigth * mLayoutParams.width / mWidth;
                    mPreviewImageView.setLayoutParams(mLayoutParams);
                    mPreviewImageView.setImageBitmap(mBitmap);
                }
            }

            mTimeTextView.setText(DateUtils.formatDate(mFileData.getModifiedDate(), "yyyy-MM-dd HH:mm:ss"));
            int mDuration = mFileData.getDuration();
            // A negative duration means none is known, so the field is blanked rather than showing
            // a formatted negative time.
            if (mDuration >= 0) mDurationTextView.setText(TimeUtils.formatMillisAsMinSec(mDuration));
            else mDurationTextView.setText("");
            mLengthTextView.setText(mFileData.getSizeText());

            // Download is offered only while the file is not yet downloaded, and delete only when
            // the entry allows it.
            mDownloadView.setVisibility(mFileData.isDownloaded() ? View.GONE : View.VISIBLE);
            mDeleteView.setVisibility((mFileData.isDeletable()) ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View v)
        {
            if (mFileData == null) return;

            if (v == mDownloadView)
            {
                MirrorFileLoadingDialog.downloadFile(getContext(), mFileData);
            }
            else if (v == mDeleteView)
            {
                MessageHelper.showConfirmDialog(getContext(), "删除", "确定删除该文件？", new MessageHelper.ButtonCallback()
                {
                    @Override
                    public void onCallback(int button)
                    {
                        // Only button 1 goes ahead with the delete; any other choice closes the
                        // dialog with the file untouched.
                        if (button != 1) return;
                        doDelete(mFileData);
                    }
                });
            }
        }

        /**
         * The loading dialog is tied to the send task's request start and stop, so it is visible
         * only while the delete command is in flight.
         */
        private void doDelete(final FileListTask.FileEntry mFileEntry)
        {
            final LoadingDialog mLoadingDialog = new TaskLoadingDialog(getContext());

            SendTask mSendTask = new SendTask(getContext(), new DeleteFileCommand(mFileEntry.getPath()));
            mSendTask.setListener(new SendTask.Listener()
            {
                @Override
                public void onUpdate(SendTask sendTask, TransferCommand transferCommand)
                {

                }

                @Override
                public void onRequestStart(SendTask sendTask, FileCommand fileCommand)
                {
                    mLoadingDialog.show("删除中...");
                }

                @Override
                public void onRequestStop(SendTask sendTask, FileCommand fileCommand)
                {
                    if (mLoadingDialog.isShowing()) mLoadingDialog.dismiss();

                    // Success and a missing file on the device are treated alike for the local
                    // lists: the entry is removed and the screen goes back. Only success shows a
                    // confirmation toast, and any other outcome leaves the lists as they were and
                    // reports failure.
                    if (fileCommand.isSuccess())
                    {
                        removeFileData(getFrontFileData(), getBackFileData(), mFileEntry);

                        MirrorFileViewFragment.this.back();

                        MessageHelper.showToast("删除成功");
                    }
                    else if (fileCommand.isFileMissing())
                    {
                        removeFileData(getFrontFileData(), getBackFileData(), mFileEntry);

                        MirrorFileViewFragment.this.back();
                    }
                    else
                    {
                        MessageHelper.showToast("删除失败");
                    }
                }
            });
        }
    }

    /**
     * Searches the front list first and the rear list only when the front has no match; the result
     * is null when neither list exists or neither contains the path.
     */
    private FileEntry findFileData(FileListTask.FileEntry mFrontData, FileListTask.FileEntry mBackData, String mFilePath)
    {
        FileEntry mFileData = null;
        if (mFrontData != null) mFileData = mFrontData.findByPath(mFilePath);
        if (mFileData == null && mBackData != null) mFileData = mBackData.findByPath(mFilePath);
        return mFileData;
    }

    /**
     * The rear list is tried only when the front list is missing or did not remove the entry; the
     * return value says whether either list removed it.
     */
    private boolean removeFileData(FileEntry mFrontData, FileEntry mBackData, FileEntry mFileEntry)
    {
        boolean mReturn = false;
        if (mFrontData != null) mReturn = mFrontData.removeChild(mFileEntry);
        if (!mReturn && mBackData != null) mReturn = mBackData.removeChild(mFileEntry);
        return mReturn;
    }

    @Override
    protected CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Left empty: this screen keeps the entry it resolved when its view was built and ignores
     * later list refreshes.
     */
    @Override
    protected void onDataSetChanged(FileEntry mFrontData, FileEntry mBackData)
    {

    }
}
