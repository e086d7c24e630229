/*
 * Shows file entries from two trees, front and back, as a two-column grid in one of three
 * categories picked by the type argument. A front/back tab strip switches between two child grid
 * fragments. New trees reach the page through onDataSetChanged, which hands them only to the
 * visible child; a child that becomes visible pulls the same trees from the parent in onShow. The
 * child picks its side's tree, takes the category subtree, flattens its children into cells with
 * day headers and padding, and binds them through an adapter. Binding a cell may request a preview
 * image or file details over the parent's connection, tracking pending and failed requests with
 * flags on each entry and rebinding the grid when replies arrive.
 */
package com.prirevan.gooddriver.ui.activity.rearview.fragment.file;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.image.ImageCache;
import com.prirevan.gooddriver.image.ImageParams;
import com.prirevan.gooddriver.image.UrlImageRequest;
import com.prirevan.gooddriver.socket.command.FileCommand;
import com.prirevan.gooddriver.socket.command.FileDetailCommand;
import com.prirevan.gooddriver.socket.command.FileListTask.FileEntry;
import com.prirevan.gooddriver.socket.command.PreviewFileTask;
import com.prirevan.gooddriver.socket.command.TransferCommand;
import com.prirevan.gooddriver.socket.connection.ConnectionManager;
import com.prirevan.gooddriver.socket.connection.task.SendTask;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.tool.NoOpLogger;
import com.prirevan.gooddriver.tool.TimeUtils;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.fragment.CommonFragmentManagerOfChild;
import com.prirevan.gooddriver.ui.fragment.UIFragment;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.ui.view.BaseTabViewWhite;
import com.prirevan.gooddriver.util.DateUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressWarnings("ConstantConditions")
public class MirrorFileListFragment extends BaseMirrorFileFragment
{
    /**
     * Category codes stored under the "_type" argument; getPageName, setTopView and the grid's
     * setFileData each branch on them, and each of the three ignores any other value.
     */
    static final int TYPE_UNLOCK = 1;
    static final int TYPE_LOCKED = 2;
    static final int TYPE_PHOTO = 3;

    /**
     * Keeps the category in the arguments bundle so it survives fragment recreation; the page name
     * and both inner views read it back from there.
     */
    public static Fragment newInstance(int type)
    {
        Fragment fragment = new MirrorFileListFragment();
        Bundle bundle = new Bundle();
        {
            bundle.putInt("_type", type);
        }
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected String getPageName()
    {
        StringBuilder sb = new StringBuilder();
        sb.append(super.getPageName());

        // Appends a category suffix: for example, type 2 gives the base name followed by
        // ":locked". An unknown type leaves the base name unchanged.
        final int type = getArguments().getInt("_type");
        switch (type)
        {
            case TYPE_UNLOCK:
                sb.append(":unlock");
                break;
            case TYPE_LOCKED:
                sb.append(":locked");
                break;
            case TYPE_PHOTO:
                sb.append(":photo");
                break;
        }

        return sb.toString();
    }

    @Override
    protected CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Passes new front and back trees on to the view, and does nothing while no view exists.
     */
    @Override
    protected void onDataSetChanged(FileEntry frontFileData, FileEntry backFileData)
    {
        FragmentView fragmentView = (FragmentView) getCommonFragmentView();
        if (fragmentView != null) fragmentView.setFileData(frontFileData, backFileData);
    }

    /**
     * Page view with a front/back tab strip and a child fragment manager that swaps between one
     * grid per side, both built with this page's category.
     */
    private class FragmentView extends CommonFragmentView
    {
        private static final String TAG_FRONT = "MIRROR_FILE_FRONT";
        private static final String TAG_BACK = "MIRROR_FILE_BACK";

        /**
         * Read while the view is being built, so the arguments must already hold "_type", as
         * newInstance sets it.
         */
        private final int mType = getArguments().getInt("_type");
        private BaseTabViewWhite mTabView;
        private CommonFragmentManagerOfChild mFragmentManager;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            super(inflater, container, savedInstanceState, R.layout.fragment_mirror_file_list);

            initView();
        }

        private void initView()
        {
            mTabView = new BaseTabViewWhite(getView());
            mTabView.setTab("前置", "后置");
            // The listener is attached before mFragmentManager is assigned; it reads the field
            // only when a tab is clicked, so the order is harmless.
            mTabView.setOnTabClickListener(new BaseTabViewWhite.OnTabClickListener()
            {
                @Override
                public void onTabClick(final int position)
                {
                    // Position 0 shows the front grid; every other position goes to the back grid.
                    switch (position)
                    {
                        case 0:
                            mFragmentManager.showFragment(TAG_FRONT);
                            break;
                        default:
                            mFragmentManager.showFragment(TAG_BACK);
                            break;
                    }
                }
            });

            // Maps each tag to a new grid for the same category and the matching side; any other
            // tag throws.
            mFragmentManager = new CommonFragmentManagerOfChild(MirrorFileListFragment.this, com.amap.api.navi.R.dimen.route_12dp)
            {

                @Override
                protected Fragment getFragment(String tag)
                {
                    switch (tag)
                    {
                        case TAG_FRONT:
                        {
                            return MirrorFileListGridFragment.newInstance(mType, MirrorFileListGridFragment.WHERE_FRONT);
                        }
                        case TAG_BACK:
                        {
                            return MirrorFileListGridFragment.newInstance(mType, MirrorFileListGridFragment.WHERE_BACK);
                        }
                    }
                    throw new IllegalArgumentException("illegal tag:" + tag);
                }
            };
            // Starts on the front grid and highlights tab 0, so the tab strip and the shown
            // fragment agree from the start.
            mFragmentManager.showFragment(TAG_FRONT);
            mTabView.switchTab(0);
        }

        /**
         * Forwards only to the visible grid; a hidden grid catches up from the parent's stored
         * trees in its own onShow.
         */
        private void setFileData(FileEntry frontFileData, FileEntry backFileData)
        {
            MirrorFileListGridFragment fragment = (MirrorFileListGridFragment) mFragmentManager.getCurrentFragment();
            if (fragment != null) fragment.setFileData(frontFileData, backFileData);
        }

        private void setTopView()
        {
            String topView = "";

            // Sets the host activity's title from the category; an unknown type returns early and
            // leaves the current title as it is.
            switch (mType)
            {
                case TYPE_UNLOCK:
                    topView = "普通视频";
                    break;
                case TYPE_LOCKED:
                    topView = "锁定视频";
                    break;
                case TYPE_PHOTO:
                    topView = "图片";
                    break;
                default:
                    return;
            }

            getFileParentFragment().getHeadActivity().setTopView(topView);
        }

        @Override
        protected void onShow()
        {
            // Each time the page shows, the title is set again and the visible grid gets the
            // parent's current trees.
            super.onShow();

            setTopView();

            setFileData(getFrontFileData(), getBackFileData());
        }
    }

    /**
     * Wraps one grid cell, and a null entry marks a padding cell. time drives the date label: -1
     * means no label (GONE), a positive value makes the cell a day header showing that date, and 0
     * keeps an invisible label so the cell lines up with the header beside it.
     */
    private static class FileDataAgent
    {
        private FileEntry mFileData;
        private long time = -1;

        public FileDataAgent(FileEntry mFileData)
        {
            this.mFileData = mFileData;
        }

        public FileEntry getFileData()
        {
            return mFileData;
        }

        public long getTime()
        {
            return time;
        }

        public void setTime(long time)
        {
            this.time = time;
        }
    }

    /**
     * Child grid for one category and one side, created by the parent page through newInstance.
     */
    public static class MirrorFileListGridFragment extends UIFragment
    {
        static final int WHERE_FRONT = 1;
        static final int WHERE_BACK = 2;

        public static Fragment newInstance(int type, int where)
        {
            Fragment fragment = new MirrorFileListGridFragment();
            Bundle bundle = new Bundle();
            {
                bundle.putInt("_type", type);
                bundle.putInt("_where", where);
            }

            fragment.setArguments(bundle);

            return fragment;
        }

        @Override
        protected CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            return new FragmentView(inflater, container, savedInstanceState);
        }

        /**
         * Takes new trees from the parent; skipped while this fragment has no view.
         */
        void setFileData(FileEntry frontFileData, FileEntry backFileData)
        {
            FragmentView fragmentView = (FragmentView) getCommonFragmentView();
            if (fragmentView != null) fragmentView.setFileData(frontFileData, backFileData);
        }

        private class FragmentView extends CommonFragmentView
        {
            private final int mType = getArguments().getInt("_type");
            private final int mWhere = getArguments().getInt("_where");

            private GridView mGridView;
            private List<FileDataAgent> mFileDataList;
            /**
             * Last scroll state seen; loadBitmap requests previews only while this is idle.
             */
            private int mScrollState = GridView.OnScrollListener.SCROLL_STATE_IDLE;
            private FileDataGridAdapter mGridAdapter;
            private MirrorFileListFragment mParentFragment;

            public FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
            {
                super(inflater, container, savedInstanceState, R.layout.layout_gridview);

                initView();

                // Assigned after initView, which does not use it; loadData, onShow and the item
                // views read it later. The cast needs this fragment to be a child of
                // MirrorFileListFragment.
                mParentFragment = (MirrorFileListFragment) getParentFragment();
            }

            private void initView()
            {
                mGridView = findViewById(R.id.layout_gridview_grid);
                mFileDataList = new ArrayList<>();
                mGridAdapter = new FileDataGridAdapter(getContext(), mFileDataList);
                mGridView.setAdapter(mGridAdapter);
                mGridView.setOnScrollListener(new GridView.OnScrollListener()
                {
                    @Override
                    public void onScrollStateChanged(final AbsListView view, final int scrollState)
                    {
                        // Repeat callbacks for the same state are ignored. When scrolling settles
                        // back to idle, the grid is rebound so cells bound during the fling, which
                        // skipped preview requests, get another chance to make them.
                        if (mScrollState == scrollState) return;
                        mScrollState = scrollState;

                        if (scrollState != GridView.OnScrollListener.SCROLL_STATE_IDLE) return;
                        mGridAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount)
                    {
                    }
                });
            }

            /**
             * Sends through the parent's connection manager, and returns false when there is none
             * or when its send returns false.
             */
            private boolean loadData(final FileCommand command, final ConnectionManager.SendCallback callback)
            {
                ConnectionManager clientManager = mParentFragment.getClientManager();

                return (clientManager != null && clientManager.send(command, callback));
            }

            private void setFileData(FileEntry frontFileData, FileEntry backFileData)
            {
                // Both trees must be present even though only one side is used; otherwise the
                // current cells are left unchanged.
                if (frontFileData == null || backFileData == null) return;

                FileEntry mainLockedData = null;

                // mWhere picks the side's tree; an unknown side leaves the cells unchanged.
                if (mWhere == WHERE_FRONT)
                    mainLockedData = frontFileData;
                else if (mWhere == WHERE_BACK)
                    mainLockedData = backFileData;
                else
                    return;

                FileEntry lockedData = null;
                // Takes this category's subtree; a missing subtree ends in an empty grid through
                // setListData(null).
                switch (mType)
                {

                    case TYPE_UNLOCK:
                        lockedData = mainLockedData.findUnlock();
                        break;
                    case TYPE_LOCKED:
                        lockedData = mainLockedData.findLocked();
                        break;
                    case TYPE_PHOTO:
                        lockedData = mainLockedData.findPhoto();
                        break;
                    default:
                        return;
                }
                setListData(lockedData == null ? null : lockedData.getChildren());
            }

            /**
             * Rebuilds the cells in input order, always starting a day header on an even index.
             * Example with entries a, b, c on day 1 and d on day 2: a becomes a header at 0; b
             * lands at 1 and gets time 0 because the cell before it is a header; c at 2 keeps -1;
             * d starts a new day while the size is 3, so a padding cell goes to 3 and d becomes a
             * header at 4.
             */
            private void setListData(List<FileEntry> list)
            {
                mFileDataList.clear();

                if (list != null)
                {
                    int dayNumber = -1;
                    for (FileEntry entry : list)
                    {
                        FileDataAgent agent = new FileDataAgent(entry);
                        int currentDayNumber = DateUtils.dayNumber(entry.getModifiedTime());
                        // A change of day number makes this entry a header that carries its own
                        // modified time.
                        if (dayNumber != currentDayNumber)
                        {
                            dayNumber = currentDayNumber;
                            agent.setTime(entry.getModifiedTime());
                            // A new day starts on a new row of the two-column grid
                            if (mFileDataList.size() % 2 != 0) mFileDataList.add(new FileDataAgent(null));
                        }

                        mFileDataList.add(agent);
                        // Only headers can carry a positive time, and they sit on even indices, so
                        // this fires only for an odd-index cell right after a header, blanking its
                        // label with 0.
                        if (mFileDataList.size() >= 2 && mFileDataList.get(mFileDataList.size() - 2).getTime() > 0)
                            agent.setTime(0);
                    }
                }

                // Notifies even when the input was null, so the grid empties.
                mGridAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onShow()
            {
                super.onShow();

                // Pulls the parent's stored trees on every show, which covers updates that arrived
                // while this grid was hidden.
                setFileData(mParentFragment.getFrontFileData(), mParentFragment.getBackFileData());
            }

            @Override
            protected void onHide()
            {
                super.onHide();
            }

            private class FileDataGridAdapter extends BaseCommonAdapter<FileDataAgent>
            {
                FileDataGridAdapter(Context context, List<FileDataAgent> list)
                {
                    super(context, list);
                }

                @Override
                public BaseCommonItemView findView()
                {
                    return new ListItemView();
                }

                private class ListItemView extends BaseCommonItemView implements View.OnClickListener
                {
                    /**
                     * These field initializers run after the super constructor call returns, so
                     * the lookups work against the view that call set up.
                     */
                    private TextView dateTv = findViewById(R.id.item_mirror_file_grid_date);
                    private TextView durationTv = findViewById(R.id.item_mirror_file_grid_duration);
                    private TextView lengthTv = findViewById(R.id.item_mirror_file_grid_length);
                    private ImageView previewIv = findViewById(R.id.item_mirror_file_grid_preview);
                    private View selectIv = findViewById(R.id.item_mirror_file_grid_select);
                    private TextView timeTv = findViewById(R.id.item_mirror_file_grid_time);

                    ListItemView()
                    {
                        super(R.layout.item_mirror_file_grid);

                        // Only the preview image reacts to taps.
                        previewIv.setOnClickListener(this);

                        selectIv.setVisibility(View.GONE);
                        NoOpLogger.log("多选功能未实现");
                    }

                    @Override
                    public void onClick(View v)
                    {
                        if (v == previewIv)
                        {
                            final FileEntry data = getData().getFileData();
                            if (data == null) return;

                            // A zero-length file only gets a toast. isSelected marks an earlier
                            // failed request: the flag is cleared and the grid rebound so the next
                            // bind can retry.
                            if (data.isZeroLength())
                                MessageHelper.showFailureToast("文件可能给删除或破坏");
                            else if (data.isSelected())
                            {
                                MessageHelper.showFailureToast("文件可能给删除破坏或被锁定");

                                data.setSelected(false);
                                mGridAdapter.notifyDataSetChanged();
                            }

                            // Neither toast stops the move to the detail page; only a running
                            // preview request (isMarked) does.
                            if (!data.isMarked()) mParentFragment.toDetail(data);
                        }
                    }

                    @Override
                    public void setData(final FileDataAgent data, final int position)
                    {
                        FileEntry fileData = data.getFileData();

                        // Padding cell, hidden but still taking its grid slot.
                        if (fileData == null)
                        {
                            getView().setVisibility(View.INVISIBLE);
                            return;
                        }
                        getView().setVisibility(View.VISIBLE);

                        long time = data.getTime();

                        // Three label states from FileDataAgent.time: positive shows the relative
                        // date, 0 keeps the space empty, and -1 collapses it.
                        if (time > 0)
                        {
                            dateTv.setVisibility(View.VISIBLE);
                            dateTv.setText(TimeUtils.formatRelativeDate(new Date(time)));
                        } else if (time == 0)
                            dateTv.setVisibility(View.INVISIBLE);
                        else
                            dateTv.setVisibility(View.GONE);

                        timeTv.setText(DateUtils.formatDate(fileData.getModifiedDate(), "HH:mm:ss"));

                        // A null bitmap covers both a missing preview and one still being fetched;
                        // the placeholder stays until a later bind finds the cached file.
                        Bitmap bitmap = loadBitmap(fileData);
                        if (bitmap != null)
                        {
                            previewIv.setImageBitmap(bitmap);
                        } else
                        {
                            previewIv.setImageResource(R.drawable.common_empty);
                        }

                        int duration = loadDuration(fileData);
                        // A negative result means no duration is known yet, so the text is
                        // cleared.
                        if (duration >= 0)
                        {
                            durationTv.setText(TimeUtils.formatMillisAsMinSec(duration));
                        } else
                        {
                            durationTv.setText("");
                        }

                        lengthTv.setText(fileData.getSizeText());
                    }

                    private Bitmap loadBitmap(final FileEntry data)
                    {
                        // Skips entries whose earlier request failed (selected) or whose preview
                        // request is still running (marked), so such a file is not requested again
                        // on every bind.
                        if (data == null || data.isSelected() || data.isMarked()) return null;

                        int type = data.getType();
                        File cacheFile;

                        // Only types 2 and 3 get a preview cache file; every other type shows no
                        // image.
                        switch (type)
                        {
                            case 2:
                            case 3:
                                cacheFile = PreviewFileTask.getCacheFile(new File(data.getPath()));
                                break;
                            default:
                                return null;
                        }

                        // A cached preview is decoded through ImageCache and returned without any
                        // request.
                        if (cacheFile.exists())
                        {
                            ImageParams imageParams = new UrlImageRequest(cacheFile.getAbsolutePath(), 200, 100);
                            imageParams.setFilePath(cacheFile.getAbsolutePath());
                            return ImageCache.loadBitmap(imageParams);
                        }

                        // Only request previews while the grid is idle
                        if (mScrollState != GridView.OnScrollListener.SCROLL_STATE_IDLE) return null;

                        // Builds a preview transfer whose listener marks the entry while the
                        // request runs. On an error reply it flags the entry so later binds stop
                        // asking; once a successful transfer completes it rebinds the grid so the
                        // cache file is found.
                        new SendTask(FileDataGridAdapter.this.getContext(), new PreviewFileTask(data.getPath()))
                                .setListener(new SendTask.Listener()
                                {
                                    @Override
                                    public void onUpdate(final SendTask sendTask, final TransferCommand command)
                                    {
                                    }

                                    @Override
                                    public void onRequestStart(final SendTask sendTask, final FileCommand command)
                                    {
                                        data.setMarked(true);
                                    }

                                    @Override
                                    public void onRequestStop(final SendTask sendTask, final FileCommand command)
                                    {
                                        data.setMarked(false);

                                        if (command.isErrorReply())
                                            data.setSelected(true);
                                        else if (command.isOkReply())
                                        {
                                            // An OK reply is treated as a TransferCommand; an
                                            // incomplete transfer leaves the grid as it is.
                                            TransferCommand transferCommand = (TransferCommand) command;
                                            if (transferCommand.isComplete()) mGridAdapter.notifyDataSetChanged();
                                        }
                                    }
                                });

                        // Always null on this path: the caller shows the placeholder, and the
                        // image appears on a rebind after the download.
                        return null;
                    }

                    private int loadDuration(final FileEntry data)
                    {
                        // isStarred marks a detail request in progress; like isSelected, it blocks
                        // new requests for this entry.
                        if (data == null || data.isSelected() || data.isStarred()) return -1;

                        int type = data.getType();
                        // Only type 2 has a duration. A stored value of 0 or more is returned; a
                        // negative one falls through to fetch the details.
                        switch (type)
                        {
                            case 2:
                                int duration = data.getDuration();
                                if (duration >= 0) return duration;
                                break;
                            default:
                                return -1;
                        }

                        // Requests file details and sets the starred flag only if the send was
                        // accepted, so later binds wait for the reply instead of sending again.
                        if (loadData(new FileDetailCommand(data.getPath()), new ConnectionManager.SendCallback()
                        {
                            @Override
                            public void onStart(FileCommand command)
                            {

                            }

                            @Override
                            public void onStop(FileCommand command)
                            {
                                // Clears the in-progress flag first so the entry no longer blocks.
                                // An error marks the entry failed; an OK reply copies the detail's
                                // metadata into the entry and rebinds so the duration is read
                                // again.
                                data.setStarred(false);

                                if (command.isErrorReply())
                                    data.setSelected(true);
                                else if (command.isOkReply())
                                {
                                    data.copyMetaFrom(((FileDetailCommand) command).getDetail());
                                    mGridAdapter.notifyDataSetChanged();
                                }
                            }
                        })) data.setStarred(true);

                        // Returns -1 for now; the duration shows on the rebind after the detail
                        // reply.
                        return -1;
                    }
                }
            }
        }
    }
}
