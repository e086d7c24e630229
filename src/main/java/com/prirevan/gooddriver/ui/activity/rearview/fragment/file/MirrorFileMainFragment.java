/*
 * Hosts the file browser for a vehicle's mirror: it opens a device connection and fetches the
 * front and rear recording lists, then swaps child screens (guide, directory, unlocked, locked,
 * photo, detail) inside one container. The inner view owns the connection, the vehicle and the two
 * current lists, and the outer fragment's package-level methods are how child screens read that
 * state and ask for navigation. A guide screen shows until the first list result arrives, then
 * gives way to the directory. Back presses go first to the current child, then step back through a
 * history of shown tags.
 */
package com.prirevan.gooddriver.ui.activity.rearview.fragment.file;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.prefs.DeviceConfigHelper;
import com.prirevan.gooddriver.socket.command.FileListTask;
import com.prirevan.gooddriver.socket.connection.ConnectionManager;
import com.prirevan.gooddriver.socket.connection.task.DrivingRecordTask;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.ImageIntentUtil;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.dialog.MirrorFileLoadingDialog;
import com.prirevan.gooddriver.ui.fragment.CommonFragmentManagerOfChild;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class MirrorFileMainFragment extends VehicleCommonActivity.BaseVehicleFragment
{
    /**
     * Marks the vehicle in its device config, then opens this fragment in the shared vehicle host
     * activity with scrolling disabled so the child screens fill the container.
     */
    public static void start(Context context, int mVehicleID)
    {
        DeviceConfigHelper.create(context).addFlag(mVehicleID, 16);

        Intent vehicleIntent = VehicleCommonActivity.getVehicleIntent(context, MirrorFileMainFragment.class, mVehicleID);
        CommonFragmentActivity.setNoScrollView(vehicleIntent);
        ActivityUtil.startActivity(context, vehicleIntent);
    }

    /**
     * Holds all per-view state, so it exists only between view creation and destruction, and every
     * outer accessor returns null outside that window.
     */
    private class FragmentView extends CommonFragmentView
    {
        private static final String TAG_DIRECTORY = "MIRROR_FILE_DIRECTORY";//目录列表
        private static final String TAG_UNLOCK = "MIRROR_FILE_UNLOCK";//解锁文件
        private static final String TAG_LOCKED = "MIRROR_FILE_LOCKED";//锁定文件
        private static final String TAG_PHOTO = "MIRROR_FILE_PHOTO";//照片
        private static final String TAG_DETAIL = "MIRROR_FILE_DETAIL";//详情查看
        private static final String TAG_GUIDE = "MIRROR_FILE_GUIDE";//引导页面

        private CommonFragmentManagerOfChild mFragmentManager;

        private ConnectionManager mClientManager;//发送指令管理者
        private USER_VEHICLE mVehicle;//展示文件 车辆信息

        /**
         * Navigation history of child tags, in the order each was first shown; a tag is added at
         * most once.
         */
        private List<String> mTagList = null;

        private FileListTask.FileEntry mFrontFileData;//前录当前提供在车载展示的文件列表
        private FileListTask.FileEntry mBackFileData;//后录当前提供在车载展示的文件列表

        /**
         * initView runs before mVehicle is assigned, so nothing started in initView may rely on
         * the vehicle synchronously.
         */
        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            super(inflater, container, savedInstanceState, R.layout.content_mirror_file);

            initView();

            mVehicle = MirrorFileMainFragment.this.getVehicle();
        }

        private void initView()
        {
            mClientManager = new ConnectionManager(getContext());
            mClientManager.setListener(new ConnectionManager.ConnectListener()
            {
                @Override
                public void onConnectStart()
                {

                }

                @Override
                public void onConnectResult(int connectState)
                {
                    // Only state 0 leads on; any other state leaves the lists as they are.
                    if (connectState != 0) return;
                    // Fetches both lists again when either is missing, so a reconnect after both
                    // are loaded causes no new request.
                    if (mFrontFileData == null || mBackFileData == null)
                    {
                        new DrivingRecordTask(getContext()).start(new DrivingRecordTask.Listener()
                        {
                            @Override
                            public void onStart()
                            {

                            }

                            @Override
                            public void onResult(FileListTask.FileEntry frontFileData, FileListTask.FileEntry backFileData)
                            {
                                // The result comes back asynchronously and may arrive after the
                                // host has started finishing; it is dropped then, so no fragment
                                // transaction runs on a dying activity.
                                if (isFinishing()) return;
                                notifyDataSetChanged(frontFileData, backFileData);
                            }
                        });
                    }
                }
            });
            mClientManager.start();

            // Must exist before the fragment manager shows anything, because
            // onAfterFragmentChanged adds to it.
            mTagList = new ArrayList<>();

            mFragmentManager = new CommonFragmentManagerOfChild(MirrorFileMainFragment.this, R.dimen.route_12dp)
            {
                @Override
                protected Fragment getFragment(String tag)
                {
                    switch (tag)
                    {
                        case TAG_DIRECTORY:
                            return MirrorFileDirectoryFragment.newInstance();
                        case TAG_UNLOCK:
                            // Unlocked, locked and photo lists share one fragment class and differ
                            // only in the type number passed in.
                            return MirrorFileListFragment.newInstance(1);
                        case TAG_LOCKED:
                            return MirrorFileListFragment.newInstance(2);
                        case TAG_PHOTO:
                            return MirrorFileListFragment.newInstance(3);
                        case TAG_GUIDE:
                            return MirrorFileGuideFragment.newInstance();
                    }
                    // Any tag without a case here, including TAG_DETAIL, throws; the detail screen
                    // is built only through the overload that takes an object.
                    throw new IllegalArgumentException("illegal tag:" + tag);
                }

                @Override
                protected Fragment getFragment(String tag, Object object)
                {
                    switch (tag)
                    {
                        case TAG_DETAIL:
                            // The object must be a FileEntry or the cast throws.
                            return MirrorFileViewFragment.newInstance((FileListTask.FileEntry) object);
                    }
                    throw new IllegalArgumentException("illegal tag:" + tag);
                }

                @Override
                protected void onAfterFragmentChanged(Fragment pre, Fragment cur, String tag)
                {
                    super.onAfterFragmentChanged(pre, cur, tag);
                    if (!mTagList.contains(tag)) mTagList.add(tag);
                }
            };
            mFragmentManager.showFragment(TAG_GUIDE);
        }

        /**
         * Returns true when the press was handled here. With history [DIRECTORY, UNLOCK, DETAIL],
         * DETAIL is popped and removed and UNLOCK is shown again; with a single entry it returns
         * false and the host handles the press.
         */
        private boolean back()
        {
            Fragment mCurFragment = mFragmentManager.getCurrentFragment();
            // Every child must be a BaseMirrorFileFragment for this cast, and a child that handles
            // back itself stops the history from being popped.
            if (mCurFragment != null && ((BaseMirrorFileFragment) mCurFragment).onBackPressed())
            {
                return true;
            }

            if (mTagList.size() > 1)
            {
                String mTag = mTagList.remove(mTagList.size() - 1);
                if (mFragmentManager.removeFragment(mTag) != null)
                {
                    mFragmentManager.showFragment(mTagList.get(mTagList.size() - 1));
                    return true;
                }
            }

            return false;
        }

        @Override
        protected boolean onBackPressed()
        {
            return back();
        }

        @Override
        protected void onDestroy()
        {
            super.onDestroy();

            // Closes the connection opened in initView once the view is destroyed.
            mClientManager.close();
        }

        /**
         * Replaces the stored front and rear lists, then tells the current child; a null argument
         * clears the matching stored list.
         */
        private void notifyDataSetChanged(FileListTask.FileEntry frontFileData, FileListTask.FileEntry backFileData)
        {
            // Warns only when both lists came back and both are empty entries; one missing list
            // gives no warning.
            if (frontFileData != null && backFileData != null && frontFileData.isEmptyEntry() && backFileData.isEmptyEntry())
                MessageHelper.showToast("车镜没有SD卡");
            // Each new list is synced from the list it replaces before the fields are overwritten;
            // this order matters because the old entries are lost once the fields are assigned.
            if (frontFileData != null) frontFileData.syncFrom(mFrontFileData);
            if (backFileData != null) backFileData.syncFrom(mBackFileData);
            mFrontFileData = frontFileData;
            mBackFileData = backFileData;

            BaseMirrorFileFragment mCurFragment = (BaseMirrorFileFragment) mFragmentManager.getCurrentFragment();//当前fragment
            if (mCurFragment != null)
            {
                mCurFragment.onDataSetChanged(frontFileData, backFileData);

                //如果是引导页，就删除引导页
                if (mCurFragment instanceof MirrorFileGuideFragment)
                {
                    // Dropping the guide from both the history and the manager makes the directory
                    // the first entry, so back from the directory leaves this screen instead of
                    // returning to the guide.
                    mTagList.remove(TAG_GUIDE);
                    mFragmentManager.removeFragment(TAG_GUIDE);

                    mFragmentManager.showFragment(TAG_DIRECTORY);
                }
            }
        }
    }

    /**
     * Each method below forwards to the live view and does nothing, or returns null, when the view
     * has not been created or is gone.
     */
    final void back()
    {
        FragmentView mView = (FragmentView) getCommonFragmentView();
        if (mView != null) mView.back();
    }

    final ConnectionManager getClientManager()
    {
        FragmentView mView = (FragmentView) getCommonFragmentView();
        return mView == null ? null : mView.mClientManager;
    }

    final USER_VEHICLE getMirrorVehicle()
    {
        FragmentView mView = (FragmentView) getCommonFragmentView();
        return mView == null ? null : mView.mVehicle;
    }

    final FileListTask.FileEntry getFrontFileData()
    {
        FragmentView mView = (FragmentView) getCommonFragmentView();
        return mView == null ? null : mView.mFrontFileData;
    }

    final FileListTask.FileEntry getBackFileData()
    {
        FragmentView mView = (FragmentView) getCommonFragmentView();
        return mView == null ? null : mView.mBackFileData;
    }

    final void notifyDataSetChanged(FileListTask.FileEntry frontFileData, FileListTask.FileEntry backFileData)
    {
        FragmentView mView = (FragmentView) getCommonFragmentView();
        if (mView != null) mView.notifyDataSetChanged(frontFileData, backFileData);
    }

    final void toDetail(FileListTask.FileEntry mFileEntry)
    {
        _toFragment(FragmentView.TAG_DETAIL, mFileEntry);
    }

    final void toUnlock()
    {
        _toFragment(FragmentView.TAG_UNLOCK, null);
    }

    final void toLocked()
    {
        _toFragment(FragmentView.TAG_LOCKED, null);
    }

    final void toPhoto()
    {
        _toFragment(FragmentView.TAG_PHOTO, null);
    }

    @Override
    protected boolean requestStat()
    {
        return false;
    }

    @Override
    protected CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The right-hand header button opens a system file chooser; the chosen file comes back
        // through onActivityResult.
        getHeadActivity().setTopView("车镜文件");

        setRightClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startActivityForResult(ImageIntentUtil.getFileChooserIntent(), REQUEST_CODE_GET_FILE);
            }
        });

        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Shows the child for a tag, passing the object through to the two-argument getFragment; this
     * is skipped while there is no view.
     */
    private void _toFragment(String tag, Object object)
    {
        FragmentView mCommonFragmentView = (FragmentView) getCommonFragmentView();
        if (mCommonFragmentView != null) mCommonFragmentView.mFragmentManager.showFragment(tag, object);
    }

    private final static int REQUEST_CODE_GET_FILE = 1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Ignores other request codes, cancelled picks, paths that cannot be resolved and anything
        // that is not an existing regular file, so only a real local file is passed on for upload
        // checking.
        if (requestCode != REQUEST_CODE_GET_FILE || resultCode != Activity.RESULT_OK) return;
        String mFilePath = ImageIntentUtil.getFilePath(getActivity(), data);
        if (mFilePath == null) return;
        File mFile = new File(mFilePath);
        if (!mFile.exists() || !mFile.isFile()) return;
        MirrorFileLoadingDialog.checkUploadFile(getActivity(), mFile);
    }
}
