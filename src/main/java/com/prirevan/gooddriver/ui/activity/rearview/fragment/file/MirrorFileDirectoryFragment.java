/*
 * Shows the mirror's files as a three-cell grid of normal videos, locked videos and photos, built
 * by merging the front and back file trees held by the parent fragment. Pull-to-refresh runs a
 * DrivingRecordTask to refetch both trees and passes them to the parent. New data reaches the grid
 * through onDataSetChanged, or is re-read in onShow, and setFileData regroups it into the cells.
 * Each cell shows its count, a thumbnail of its first usable entry and, for type-2 entries, a
 * duration. Missing previews and details are fetched over the connection, and the grid re-binds
 * when they arrive. Tapping a non-empty cell asks the parent to open that category.
 */
package com.prirevan.gooddriver.ui.activity.rearview.fragment.file;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.image.ImageCache;
import com.prirevan.gooddriver.image.ImageParams;
import com.prirevan.gooddriver.image.UrlImageRequest;
import com.prirevan.gooddriver.socket.command.FileCommand;
import com.prirevan.gooddriver.socket.command.FileDetailCommand;
import com.prirevan.gooddriver.socket.command.FileListTask.FileEntry;
import com.prirevan.gooddriver.socket.command.PreviewFileTask;
import com.prirevan.gooddriver.socket.command.TransferCommand;
import com.prirevan.gooddriver.socket.connection.ConnectionManager;
import com.prirevan.gooddriver.socket.connection.task.DrivingRecordTask;
import com.prirevan.gooddriver.socket.connection.task.SendTask;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.tool.TimeUtils;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.custom.CustomSwipeRefreshLayout;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MirrorFileDirectoryFragment extends BaseMirrorFileFragment {
    /**
     * Returns false, and sends nothing, when no connection manager is reachable. Otherwise it
     * returns whatever send reports, which loadDuration uses to decide whether a request is in
     * flight.
     */
    private boolean loadData(FileCommand command, ConnectionManager.SendCallback sendCallback) {
        ConnectionManager clientManager = getClientManager();
        return clientManager != null && clientManager.send(command, sendCallback);
    }

    public static Fragment newInstance() {
        return new MirrorFileDirectoryFragment();
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    @Override
    protected void onDataSetChanged(FileEntry front, FileEntry back) {
        // The view is null until onCreateFragmentView has run, and data arriving before then is
        // dropped. The constructor and onShow read it from the parent anyway.
        FragmentView fragmentView = (FragmentView) getCommonFragmentView();
        if (fragmentView != null) {
            fragmentView.setFileData(front, back);
        }
    }

    private class FragmentView extends CommonFragment.CommonFragmentView {
        private CustomSwipeRefreshLayout mSwipeRefreshLayout;
        private GridView mGridView;

        private List<Directory> mDirectoryList;
        private DirectoryGridAdapter mGridAdapter;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.fragment_mirror_path);

            // The order matters: setFileData writes into mDirectoryList and mGridAdapter, which
            // are only created in initView.
            initTop();
            initView();

            setFileData(MirrorFileDirectoryFragment.this.getFrontFileData(),
                    MirrorFileDirectoryFragment.this.getBackFileData());
        }

        private void initTop() {
            // This dereferences the parent without a null check, so it relies on the fragment
            // being attached when the view is built or shown.
            MirrorFileDirectoryFragment.this.getFileParentFragment().getHeadActivity().setTopView("车镜文件");
        }

        private void initView() {
            mSwipeRefreshLayout = (CustomSwipeRefreshLayout) findViewById(R.id.fragment_mirror_path_srl);
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    ConnectionManager clientManager = MirrorFileDirectoryFragment.this.getClientManager();
                    // With no live connection, the spinner is stopped at once and a toast is
                    // shown, instead of starting a fetch that cannot reach the mirror.
                    if (clientManager != null && clientManager.isConnected()) {
                        loadIndex();
                    } else {
                        mSwipeRefreshLayout.onRefreshComplete();
                        MessageHelper.showToast("连接已断开，请手动连接车镜WiFi热点");
                    }
                }
            });

            mGridView = (GridView) findViewById(R.id.fragment_mirror_path_gv);

            // Cell order is unlock, locked, photo. The click handler maps a grid position straight
            // to this index, so the list must stay in step with the adapter.
            mDirectoryList = new ArrayList<>();
            mDirectoryList.add(new Directory(Directory.TYPE_UNLOCK));
            mDirectoryList.add(new Directory(Directory.TYPE_LOCKED));
            mDirectoryList.add(new Directory(Directory.TYPE_PHOTO));

            mGridAdapter = new DirectoryGridAdapter(getContext(), mDirectoryList);
            mGridView.setAdapter(mGridAdapter);
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Directory directory = mDirectoryList.get(position);
                    // Empty cells, and cells not yet given data, ignore taps.
                    if (directory.hasFileData()) {
                        switch (directory.getType()) {
                            case Directory.TYPE_LOCKED:
                                MirrorFileDirectoryFragment.this.toLocked();
                                break;
                            case Directory.TYPE_UNLOCK:
                                MirrorFileDirectoryFragment.this.toUnlock();
                                break;
                            case Directory.TYPE_PHOTO:
                                MirrorFileDirectoryFragment.this.toPhoto();
                                break;
                        }
                    }
                }
            });
        }

        private void loadIndex() {
            new DrivingRecordTask(getContext()).start(new DrivingRecordTask.Listener() {
                @Override
                public void onStart() {
                    mSwipeRefreshLayout.onRefreshStart();
                }

                @Override
                public void onResult(FileEntry front, FileEntry back) {
                    // The task can finish after the fragment is closing. Returning here avoids
                    // touching the spinner or posting a toast on a dead screen.
                    if (isFinishing()) {
                        return;
                    }

                    mSwipeRefreshLayout.onRefreshComplete();
                    // Both trees are required. If either is missing, the whole refresh counts as a
                    // lost connection and the previous data stays on screen.
                    if (front == null || back == null) {
                        MessageHelper.showToast("连接已断开，请手动连接车镜WiFi热点");
                    } else {
                        MirrorFileDirectoryFragment.this.notifyDataSetChanged(front, back);
                    }
                }
            });
        }

        private void setFileData(FileEntry front, FileEntry back) {
            // An incomplete pair leaves every cell's previous list untouched, so the null guards
            // below never take their null branch.
            if (front == null || back == null) {
                return;
            }

            // Fresh lists are built on every call and handed to the cells, replacing the old ones
            // rather than appending to them.
            List<FileEntry> unlockList = new ArrayList<>(), lockedList = new ArrayList<>(), photoList = new ArrayList<>();

            // For each category the front children are added before the back children. For
            // example, 3 front and 2 back normal videos give an unlock list of 5, which
            // sortChildren then reorders.
            FileEntry frontFileEntry = front == null ? null : front.findUnlock();
            if (frontFileEntry != null && frontFileEntry.getChildren() != null) {
                unlockList.addAll(frontFileEntry.getChildren());
            }

            FileEntry backFileEntry = back == null ? null : back.findUnlock();
            if (backFileEntry != null && backFileEntry.getChildren() != null) {
                unlockList.addAll(backFileEntry.getChildren());
            }

            frontFileEntry = front == null ? null : front.findLocked();
            if (frontFileEntry != null && frontFileEntry.getChildren() != null) {
                lockedList.addAll(frontFileEntry.getChildren());
            }

            backFileEntry = back == null ? null : back.findLocked();
            if (backFileEntry != null && backFileEntry.getChildren() != null) {
                lockedList.addAll(backFileEntry.getChildren());
            }

            frontFileEntry = front == null ? null : front.findPhoto();
            if (frontFileEntry != null && frontFileEntry.getChildren() != null) {
                photoList.addAll(frontFileEntry.getChildren());
            }

            backFileEntry = back == null ? null : back.findPhoto();
            if (backFileEntry != null && backFileEntry.getChildren() != null) {
                photoList.addAll(backFileEntry.getChildren());
            }

            FileEntry.sortChildren(unlockList);
            FileEntry.sortChildren(lockedList);
            FileEntry.sortChildren(photoList);

            for (Directory directory : mDirectoryList) {
                switch (directory.getType()) {
                    case Directory.TYPE_LOCKED:
                        directory.setFileDataList(lockedList);
                        break;
                    case Directory.TYPE_UNLOCK:
                        directory.setFileDataList(unlockList);
                        break;
                    case Directory.TYPE_PHOTO:
                        directory.setFileDataList(photoList);
                        break;
                }
            }

            // Re-binding every row redraws the counts and lets setData start any preview or detail
            // fetch the new first entries need.
            mGridAdapter.notifyDataSetChanged();
        }

        @Override
        protected void onShow() {
            super.onShow();
            // Re-applies the title and re-reads the parent's trees when the fragment becomes
            // visible again, picking up data that changed while it was hidden.
            initTop();
            setFileData(MirrorFileDirectoryFragment.this.getFrontFileData(),
                    MirrorFileDirectoryFragment.this.getBackFileData());
        }

        private class DirectoryGridAdapter extends BaseCommonAdapter<Directory> {
            /**
             * Light blue is drawn behind the placeholder icons, and transparent behind real
             * thumbnails, so a thumbnail fills the cell without a tinted border.
             */
            private final int COLOR_BG_BLUE = Color.parseColor("#DBEFFF");
            private final int COLOR_BG_NONE = Color.TRANSPARENT;

            DirectoryGridAdapter(Context context, List<Directory> list) {
                super(context, list);
            }

            @Override
            public BaseCommonItemView findView() {
                return new ListItemView();
            }


            private class ListItemView extends BaseCommonItemView {
                private ImageView iv;
                private TextView typeTv;
                private TextView durationTv;

                ListItemView() {
                    super(R.layout.item_mirror_path_grid_view);

                    iv = (ImageView) findViewById(R.id.item_mirror_path_grid_iv);
                    typeTv = (TextView) findViewById(R.id.item_mirror_path_grid_type_tv);
                    durationTv = (TextView) findViewById(R.id.item_mirror_path_grid_duration_tv);
                }

                private Bitmap loadBitmap(final FileEntry data) {
                    // Within this code, selected is set after an error reply and marked is held
                    // while a preview request runs. Either flag yields null, so a failed entry is
                    // not retried and a pending one is not requested twice.
                    if (data == null || data.isSelected() || data.isMarked()) {
                        return null;
                    }
                    switch (data.getType()) {
                        // Only types 2 and 3 get a thumbnail. Any other type falls through to null
                        // and shows the placeholder.
                        case 2:
                        case 3: {
                            File file = PreviewFileTask.getCacheFile(new File(data.getPath()));
                            if (file.exists()) {
                                // The cached preview is decoded at 200 by 100 through ImageCache,
                                // keyed by the cached file's absolute path.
                                ImageParams imageRequest = new UrlImageRequest(file.getAbsolutePath(), 200, 100);
                                imageRequest.setFilePath(file.getAbsolutePath());
                                return ImageCache.loadBitmap(imageRequest);
                            } else {
                                // On a cache miss the method still returns null, so the
                                // placeholder shows until a completed transfer re-binds the grid.
                                // The next setData then finds the cache file.
                                new SendTask(DirectoryGridAdapter.this.getContext(), new PreviewFileTask(data.getPath())).setListener(new SendTask.Listener() {

                                    @Override
                                    public void onUpdate(SendTask task, TransferCommand transfer) {
                                    }

                                    @Override
                                    public void onRequestStart(SendTask task, FileCommand command) {
                                        data.setMarked(true);
                                    }

                                    @Override
                                    public void onRequestStop(SendTask task, FileCommand command) {
                                        data.setMarked(false);
                                        // An error reply marks the entry selected, which makes
                                        // setData skip it and show the next entry in the list.
                                        // Only a complete OK transfer triggers a redraw.
                                        if (command.isErrorReply()) {
                                            data.setSelected(true);
                                        } else if (command.isOkStripped() && ((TransferCommand) command).isComplete()) {
                                            DirectoryGridAdapter.this.notifyDataSetChanged();
                                        }
                                    }
                                });
                            }
                            break;
                        }
                    }
                    return null;
                }

                private int loadDuration(final FileEntry data) {
                    // Starred serves here as the in-flight flag for a detail request, and selected
                    // as the failure flag, so neither case starts another request.
                    if (data == null || data.isSelected() || data.isStarred()) {
                        return -1;
                    }
                    switch (data.getType()) {
                        case 2: {
                            int duration = data.getDuration();
                            // A non-negative duration is already known and is returned without any
                            // request. Negative means not yet fetched.
                            if (duration >= 0) {
                                return duration;
                            }
                            if (MirrorFileDirectoryFragment.this.loadData(new FileDetailCommand(data.getPath()), new ConnectionManager.SendCallback() {

                                @Override
                                public void onStart(FileCommand command) {

                                }

                                @Override
                                public void onStop(FileCommand command) {
                                    data.setStarred(false);
                                    if (command.isErrorReply()) {
                                        data.setSelected(true);
                                    } else if (command.isOkStripped()) {
                                        // The fetched details are copied into the same entry
                                        // object. After the redraw, getDuration can return a
                                        // non-negative value and the early return above is taken.
                                        data.copyMetaFrom(((FileDetailCommand) command).getDetail());
                                        DirectoryGridAdapter.this.notifyDataSetChanged();
                                    }
                                }
                            })) {
                                // The entry is flagged only when the send was accepted. A failed
                                // send leaves it unflagged, so the next bind tries again.
                                data.setStarred(true);
                            }
                            break;
                        }
                    }
                    // -1 means no duration is available yet, or the entry is not type 2; setData
                    // shows an empty label for it.
                    return -1;
                }

                @Override
                public void setData(Directory data, int position) {
                    List<FileEntry> fileEntryList = data.getFileDataList();

                    // The label is the cell name followed by the entry count in parentheses, for
                    // example the name then "(5)" for five entries. A cell with no list yet shows
                    // "(0)".
                    typeTv.setText(data.getName() + "(" + (fileEntryList == null ? 0 : fileEntryList.size()) + ")");

                    // 查找能够显示的FileEntry
                    FileEntry fileData = null;
                    if (data.getFileDataList() != null) {
                        for (FileEntry fileEntry : data.getFileDataList()) {
                            // Skips entries that have failed a preview or detail request. If all
                            // of them have failed, or the list is empty, fileData stays null and
                            // only the placeholder and an empty duration are shown.
                            if (!fileEntry.isSelected()) {
                                fileData = fileEntry;
                                break;
                            }
                        }
                    }

                    // 加载图片
                    Bitmap bitmap = loadBitmap(fileData);
                    if (bitmap != null) {
                        iv.setBackgroundColor(COLOR_BG_NONE);
                        iv.setScaleType(ImageView.ScaleType.FIT_XY);
                        iv.setImageBitmap(bitmap);
                    } else {
                        iv.setBackgroundColor(COLOR_BG_BLUE);
                        iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        // Photo cells use the default icon, since only the locked and unlock types
                        // have their own.
                        switch (data.getType()) {
                            case Directory.TYPE_LOCKED:
                                iv.setImageResource(R.drawable.mirror_file_locked_icon);
                                break;
                            case Directory.TYPE_UNLOCK:
                                iv.setImageResource(R.drawable.mirror_file_unlocked_icon);
                                break;
                            default:
                                iv.setImageResource(R.drawable.mirror_file_default_icon);
                                break;
                        }
                    }

                    // 加载时长数据
                    int duration = loadDuration(fileData);
                    // The value is passed unchanged to TimeUtils.formatMillisAsMinSec.
                    if (duration >= 0) {
                        durationTv.setText(TimeUtils.formatMillisAsMinSec(duration));
                    } else {
                        durationTv.setText("");
                    }
                }
            }
        }

        private class Directory {
            /**
             * The type values are 1, 2 and 3. They are compared only against each other within
             * this view, not against FileEntry.getType().
             */
            static final int TYPE_UNLOCK = 1;
            static final int TYPE_LOCKED = TYPE_UNLOCK + 1;
            static final int TYPE_PHOTO = TYPE_LOCKED + 1;

            private int type;
            private List<FileEntry> mFileDataList;

            Directory(int type) {
                this.type = type;
            }

            List<FileEntry> getFileDataList() {
                return mFileDataList;
            }

            /**
             * Returns null for any type other than the three constants, and that null would be
             * concatenated into the label as text.
             */
            String getName() {
                switch (getType()) {
                    case TYPE_LOCKED:
                        return "锁定视频";
                    case TYPE_UNLOCK:
                        return "普通视频";
                    case TYPE_PHOTO:
                        return "图片";
                }
                return null;
            }

            int getType() {
                return type;
            }

            /**
             * True only once a non-empty list has been set. A freshly built cell reports false
             * until setFileData runs with both trees present.
             */
            boolean hasFileData() {
                return mFileDataList != null && mFileDataList.size() > 0;
            }

            void setFileDataList(List<FileEntry> fileDataList) {
                // Stores the reference that setFileData built, which no other cell shares.
                mFileDataList = fileDataList;
            }
        }
    }
}
