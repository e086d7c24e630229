/*
 * Turns a list of remote capture photos into a two-column grid of dated cells and binds them to
 * views for a vehicle fragment's capture history screens. UserCaptureAgent.toAgentList sorts
 * photos by add time, folds photos that share a positive group id into one group cell, and pads
 * the list so each day begins in the left column. RemoteCaptureAdapter then binds each agent as
 * one of three cells: a blank placeholder, a single picture with address lookup and lazy image
 * loading, or a grid of up to four group thumbnails. Subclasses supply item clicks and a finishing
 * check that the async callbacks consult before refreshing. doDelete sends the selected photos'
 * ids for deletion and hands the surviving photos back through a callback.
 */
package com.prirevan.gooddriver.ui.activity.rearview.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.image.BitmapLoadTask;
import com.prirevan.gooddriver.image.ImageCache;
import com.prirevan.gooddriver.image.UrlImageRequest;
import com.prirevan.gooddriver.capture.UserPhoto;
import com.prirevan.gooddriver.net.task.BathDeleteCapturesTask;
import com.prirevan.gooddriver.net.task.UpdateCaptureAddressTask;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.tool.DisplayUtil;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.tool.TimeUtils;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

abstract class BaseRemoteCaptureHistoryFragment extends VehicleCommonActivity.BaseVehicleFragment {
    /**
     * Base adapter whose cells are sized for two per row; subclasses decide what a click does and
     * whether the host is finishing.
     */
    static abstract class RemoteCaptureAdapter extends BaseCommonAdapter<UserCaptureAgent> {
        /**
         * Starts idle so the first bind may fetch images; while the list scrolls, binds only use
         * bitmaps already in the cache.
         */
        private int mScrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
        private final int WIDTH, HEIGHT;

        RemoteCaptureAdapter(Context context, List<UserCaptureAgent> data) {
            super(context, data);
            // Each cell is half the screen width less 24dp of total margin, and the height keeps a
            // 1280x720 ratio in integer math; on a 1080px screen where 24dp is 72px that gives
            // (1080 - 72) / 2 = 504 wide and 504 * 720 / 1280 = 283 high.
            WIDTH = (DisplayUtil.getScreenWidth(context) - DisplayUtil.dpToPx(getContext(), 24)) / 2;
            HEIGHT = (WIDTH * 720) / 1280;
        }

        /**
         * Reached only from onClick, and only for cells that hold a photo or group.
         */
        protected abstract void onItemClick(UserCaptureAgent userCapture);

        @Override
        public BaseCommonItemView findView() {
            return new ListItemView();
        }

        /**
         * Consulted by both image callbacks and as the cancel test of the address task, so results
         * that arrive after the host ends do not rebind views.
         */
        protected abstract boolean isFinishing();

        /**
         * Subclasses may return false to hide the locked marker on single cells; group thumbnails
         * show it whenever the photo is locked.
         */
        protected boolean showCaptureFlag() {
            return true;
        }

        /**
         * Only the change back to idle triggers a rebind, so cells that showed the empty drawable
         * while scrolling now start their deferred image loads.
         */
        public void setScrollState(int scrollState) {
            if (mScrollState != scrollState) {
                mScrollState = scrollState;
                if (mScrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    notifyDataSetChanged();
                }
            }
        }

        /**
         * One grid cell, bound as a placeholder, a single photo or a group preview; the row root
         * and the overlay click view both route taps to onClick.
         */
        private class ListItemView extends BaseCommonItemView implements View.OnClickListener {
            private TextView mDateTextView;
            private TextView mTimeTextView;
            private TextView mAddressTextView;
            private TextView mCountTextView;
            private ImageView mPictureImageView;
            private View mAddressPointView;
            private View mFlagView;
            private View mSelectView;
            private GridView mGroupGridView;
            private List<UserPhoto> mGroupList;
            private BaseAdapter mGroupAdapter;
            private View mClickView;

            ListItemView() {
                super(R.layout.capture_list_item_view);
                initView();
            }

            private void initView() {
                mDateTextView = (TextView) findViewById(R.id.clivTime_TextView);
                mPictureImageView = (ImageView) findViewById(R.id.clivPicture_ImageView);
                mGroupGridView = (GridView) findViewById(R.id.clivPicture_GridView);
                mClickView = findViewById(R.id.clivClick_View);
                mFlagView = findViewById(R.id.clivHandFlag_View);
                mSelectView = findViewById(R.id.clivSelect_View);
                mTimeTextView = (TextView) findViewById(R.id.clivTime_View);
                mCountTextView = (TextView) findViewById(R.id.clivTime_Count);
                mAddressTextView = (TextView) findViewById(R.id.clivAddress_TextView);
                mAddressPointView = findViewById(R.id.clivAddressPoint_View);
                // Picture, group grid and click overlay all get the same computed cell size so
                // they occupy the same area.
                ViewGroup.LayoutParams imageLp = mPictureImageView.getLayoutParams();
                imageLp.width = WIDTH;
                imageLp.height = HEIGHT;
                mPictureImageView.setLayoutParams(imageLp);
                ViewGroup.LayoutParams gridLp = mGroupGridView.getLayoutParams();
                gridLp.width = WIDTH;
                gridLp.height = HEIGHT;
                mGroupGridView.setLayoutParams(gridLp);
                ViewGroup.LayoutParams clickLp = mClickView.getLayoutParams();
                clickLp.width = WIDTH;
                clickLp.height = HEIGHT;
                mClickView.setLayoutParams(clickLp);
                // The grid keeps this one list instance for its adapter's lifetime; setData
                // refills it in place rather than replacing it.
                mGroupList = new ArrayList<>();
                mGroupAdapter = new CaptureGroupAdapter(getContext(), mGroupList);
                mGroupGridView.setAdapter(mGroupAdapter);
                getView().setOnClickListener(ListItemView.this);
                mClickView.setOnClickListener(ListItemView.this);
            }

            private void loadAddress(final UserPhoto userCapture) {
                mAddressTextView.setText(userCapture.getAddress());
                if (userCapture.getAddress() != null) { // 不用转换
                    return;
                }
                if (userCapture.getLatitude() <= 0 || userCapture.getLongitude() <= 0) { // 位置数据不正确
                    return;
                }
                if (userCapture.containFlags(1)) { // 如果已经开启转换
                    return;
                }
                // onPreExecute sets flag 1 and onPostExecute clears it, so rebinding the same
                // photo while a lookup is under way returns early at the check above; on success
                // the whole list is rebound so loadAddress reads the photo's address again.
                new UpdateCaptureAddressTask(userCapture).start(new NoOpTaskListener() {
                    @Override
                    public boolean isCancel() {
                        return isFinishing();
                    }

                    @Override
                    public void onPreExecute() {
                        userCapture.addFlags(1);
                    }

                    @Override
                    public void onSucceed(Object result) {
                        userCapture.addFlags(1);
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onPostExecute() {
                        userCapture.clearFlags(1);
                    }
                });
            }

            /**
             * Requests the image at the full cell size; a cache hit is shown at once, otherwise
             * the empty drawable is shown and a background load starts only when the list is idle.
             */
            private void loadImage(UserPhoto userCapture) {
                UrlImageRequest request = new UrlImageRequest(userCapture.getImageUrl(), 0, WIDTH, HEIGHT);
                Bitmap bitmap = ImageCache.loadBitmap(request);
                if (bitmap != null) {
                    mPictureImageView.setImageBitmap(bitmap);
                } else {
                    mPictureImageView.setImageResource(R.drawable.common_empty);
                    if (mScrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        BitmapLoadTask.loadWithCallback(request, new BitmapLoadTask.LoadCallback() {
                            @Override
                            public void onPreExecute() {

                            }

                            @Override
                            public void onResult(Bitmap result) {
                                if (isFinishing()) {
                                    return;
                                }
                                // The result is not set on this view, which may meanwhile be bound
                                // to another item; rebinding runs loadImage again for whichever
                                // photo each cell now holds.
                                if (result != null) {
                                    notifyDataSetChanged();
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onClick(View v) {
                // Placeholder cells have no photo, so taps on them are ignored.
                UserCaptureAgent userCaptureAgent = getData();
                if (!userCaptureAgent.hasData()) {
                    return;
                }
                onItemClick(userCaptureAgent);
            }

            @Override
            public void setData(UserCaptureAgent userCaptureAgent, int position) {
                // 日期
                long time = userCaptureAgent.getTime();
                // time encodes the date header: -1 removes it, 0 keeps its space empty so the cell
                // lines up with a dated neighbour, and a positive value is a timestamp shown as a
                // relative date.
                if (time == -1) {
                    mDateTextView.setVisibility(View.GONE);
                } else if (time == 0) {
                    mDateTextView.setVisibility(View.INVISIBLE);
                } else {
                    mDateTextView.setVisibility(View.VISIBLE);
                    mDateTextView.setText(TimeUtils.formatRelativeDate(new Date(time)));
                }
                // Padding cells hide their content but keep the picture and text space, and empty
                // the group grid only when it holds items, which avoids a needless refresh.
                if (!userCaptureAgent.hasData()) {
                    mPictureImageView.setVisibility(View.INVISIBLE);
                    mSelectView.setVisibility(View.INVISIBLE);
                    mTimeTextView.setVisibility(View.INVISIBLE);
                    mAddressTextView.setVisibility(View.INVISIBLE);
                    mAddressPointView.setVisibility(View.GONE);
                    mFlagView.setVisibility(View.GONE);
                    mGroupGridView.setVisibility(View.GONE);
                    if (!mGroupList.isEmpty()) {
                        mGroupList.clear();
                        mGroupAdapter.notifyDataSetChanged();
                    }
                } else {
                    // A non-empty group shows a preview grid in place of the single picture; its
                    // time comes from the group's first member in sorted order.
                    List<UserPhoto> userCaptureGroup = userCaptureAgent.getUserCaptureGroup();
                    if (userCaptureGroup != null && !userCaptureGroup.isEmpty()) {
                        mPictureImageView.setVisibility(View.INVISIBLE);
                        mSelectView.setVisibility(userCaptureAgent.isSelected() ? View.VISIBLE : View.GONE);
                        mTimeTextView.setVisibility(View.VISIBLE);
                        mTimeTextView.setText(DateUtils.formatDate(userCaptureGroup.get(0).getAddTime(), "HH:mm:ss"));
                        mAddressTextView.setVisibility(View.VISIBLE);
                        mAddressTextView.setText(" 震动抓拍智能分组");
                        mAddressPointView.setVisibility(View.GONE);
                        mFlagView.setVisibility(View.GONE);
                        mGroupGridView.setVisibility(View.VISIBLE);
                        mGroupList.clear();
                        // At most four thumbnails are copied to fill the two-by-two grid, while
                        // the selected-count text uses the whole group's size; a selected group of
                        // 7 shows four thumbnails and counts 7.
                        for (int i = 0; i < userCaptureAgent.getUserCaptureGroup().size(); i++) {
                            if (i >= 4) {
                                break;
                            }
                            mGroupList.add(userCaptureAgent.getUserCaptureGroup().get(i));
                        }
                        // Setting the adapter again rebinds the grid from the refilled list.
                        mGroupGridView.setAdapter(mGroupAdapter);
                        mCountTextView.setVisibility(userCaptureAgent.isSelected() ? View.VISIBLE : View.GONE);
                        mCountTextView.setText(userCaptureAgent.isSelected() ? "已选中" + userCaptureGroup.size() + "张" : null);
                        // Returning here skips the last line that hides the count text, so only
                        // group cells can show it.
                        return;
                    }
                    UserPhoto userCapture = userCaptureAgent.getUserCapture();
                    mPictureImageView.setVisibility(View.VISIBLE);
                    mSelectView.setVisibility(userCaptureAgent.isSelected() ? View.VISIBLE : View.GONE);
                    mTimeTextView.setVisibility(View.VISIBLE);
                    mTimeTextView.setText(DateUtils.formatDate(userCapture.getAddTime(), "HH:mm:ss"));
                    mAddressTextView.setVisibility(View.VISIBLE);
                    loadAddress(userCapture);
                    mAddressPointView.setVisibility(View.VISIBLE);
                    loadImage(userCapture);
                    // The locked marker appears only when locked equals 1 and the subclass allows
                    // flags.
                    mFlagView.setVisibility(showCaptureFlag() && userCapture.getLocked() == 1 ? View.VISIBLE : View.GONE);
                    mGroupGridView.setVisibility(View.GONE);
                    // A view recycled from a group cell may still hold thumbnails, so they are
                    // cleared.
                    if (!mGroupList.isEmpty()) {
                        mGroupList.clear();
                        mGroupAdapter.notifyDataSetChanged();
                    }
                }
                mCountTextView.setVisibility(View.GONE);
            }
        }

        // 分组Adapter
        private class CaptureGroupAdapter extends BaseCommonAdapter<UserPhoto> {
            /**
             * Each thumbnail is half the cell less a 5dp gap in each direction; with a 504px cell
             * and 5dp as 15px, the width is (504 - 15) / 2 = 244.
             */
            private final int width, height;

            CaptureGroupAdapter(Context context, List<UserPhoto> data) {
                super(context, data);
                int space = DisplayUtil.dpToPx(context, 5);
                width = (WIDTH - space) / 2;
                height = (HEIGHT - space) / 2;
            }

            @Override
            public BaseCommonItemView findView() {
                return new GridItemView();
            }

            private class GridItemView extends BaseCommonItemView {
                private ImageView mImageView;
                private View mFlagView;

                public GridItemView() {
                    super(R.layout.capture_group_list_item_view);
                    mImageView = (ImageView) findViewById(R.id.clgliPicture_ImageView);
                    mFlagView = findViewById(R.id.clgliHandFlag_View);
                    ViewGroup.LayoutParams imageLp = mImageView.getLayoutParams();
                    imageLp.width = width;
                    imageLp.height = height;
                    mImageView.setLayoutParams(imageLp);
                }

                private void loadImage(final UserPhoto userCapture) {
                    // Follows the same cache-first, idle-only loading as the cell's loadImage.
                    UrlImageRequest request = new UrlImageRequest(userCapture.getImageUrl(), 0, WIDTH, HEIGHT);
                    Bitmap bitmap = ImageCache.loadBitmap(request);
                    if (bitmap != null) {
                        mImageView.setImageBitmap(bitmap);
                    } else {
                        mImageView.setImageResource(R.drawable.common_empty);
                        if (mScrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                            BitmapLoadTask.loadWithCallback(request, new BitmapLoadTask.LoadCallback() {
                                @Override
                                public void onPreExecute() {

                                }

                                @Override
                                public void onResult(Bitmap result) {
                                    if (isFinishing()) {
                                        return;
                                    }
                                    if (result != null) {
                                        // This call resolves to the group adapter, so only this
                                        // cell's thumbnail grid is rebound, while isFinishing
                                        // above comes from the outer adapter.
                                        notifyDataSetChanged();
                                    }
                                }
                            });
                        }
                    }
                }

                @Override
                public void setData(UserPhoto userCapture, int position) {
                    loadImage(userCapture);
                    mFlagView.setVisibility(userCapture.getLocked() == 1 ? View.VISIBLE : View.GONE);
                }
            }
        }
    }

    /**
     * Wraps one list cell: a padding placeholder with no photo, one photo, or a group of photos;
     * the type is fixed at construction and the getters return null for the other kinds.
     */
    static class UserCaptureAgent {
        private static final int TYPE_NONE = 0;
        private static final int TYPE_SINGLE = 1;
        private static final int TYPE_GROUP = 2;

        private final int type;
        private UserPhoto mUserCapture;
        /**
         * Date header state set by toListData; setData reads -1, 0 and positive values
         * differently.
         */
        private long time = -1;
        private boolean isSelected = false;
        private List<UserPhoto> mUserCaptureGroup = null;

        UserCaptureAgent() {
            type = TYPE_NONE;
        }

        UserCaptureAgent(UserPhoto userCapture) {
            mUserCapture = userCapture;
            type = TYPE_SINGLE;
        }

        UserCaptureAgent(List<UserPhoto> userCaptureGroup) {
            mUserCaptureGroup = userCaptureGroup;
            type = TYPE_GROUP;
        }

        /**
         * Folds later photos that share a positive group id into the first one's group, removing
         * them from the input list so the outer loop does not visit them again; the decrement
         * keeps c on the element that shifts into the removed slot. For [p1 group 5, p2 group 0,
         * p3 group 5] the result is a group of p1 and p3, then single p2, and the input list
         * shrinks to [p1, p2]. A photo with a positive group id but no partners becomes a single
         * cell.
         */
        private static List<UserCaptureAgent> mergeGroup(List<UserPhoto> userCaptures) {
            List<UserCaptureAgent> userCaptureAgents = new ArrayList<>();
            for (int i = 0; i < userCaptures.size(); i++) {
                UserPhoto userCapture = userCaptures.get(i);
                List<UserPhoto> groupList = new ArrayList<>();
                // 增加智能组
                if (userCapture.getGroupId() > 0) {
                    groupList.add(userCapture);
                    // 删除
                    for (int c = i + 1; c < userCaptures.size(); c++) {
                        UserPhoto uc = userCaptures.get(c);
                        if (uc.getGroupId() == userCapture.getGroupId()) {
                            UserPhoto temp = userCaptures.remove(c);
                            groupList.add(temp);
                            c--;
                        }
                    }
                }
                if (groupList.size() > 1) {
                    userCaptureAgents.add(new UserCaptureAgent(groupList));
                } else {
                    userCaptureAgents.add(new UserCaptureAgent(userCapture));
                }
            }
            return userCaptureAgents;
        }

        static List<UserCaptureAgent> toAgentList(List<UserPhoto> userCaptures) {
            // Null in gives null out. Sorting must precede merging, since the merge scans only
            // forward and each group takes its first sorted member as its representative.
            if (userCaptures == null) {
                return null;
            }
            UserPhoto.sortByAddTime(userCaptures);
            return toListData(mergeGroup(userCaptures));
        }

        /**
         * 同智能组
         */
        static List<UserCaptureAgent> toAgentListOfSameGroup(List<UserPhoto> userCaptures) {
            // Every photo becomes its own cell here, so group ids are ignored; null in gives null
            // out.
            if (userCaptures == null) {
                return null;
            }
            UserPhoto.sortByAddTime(userCaptures);
            List<UserCaptureAgent> userCaptureAgents = new ArrayList<>();
            for (UserPhoto userCapture : userCaptures) {
                userCaptureAgents.add(new UserCaptureAgent(userCapture));
            }
            return toListData(userCaptureAgents);
        }

        /**
         * Lays out agents for a two-column grid so each new day starts in the left column,
         * inserting a blank agent when the previous day ended on the left. A day's first cell gets
         * its timestamp as header, the next cell gets 0 so a blank header keeps the row aligned,
         * and later cells get -1. Example: A, B, C on day 1 and D on day 2 give A(time), B(0),
         * C(-1), pad(-1), D(time). Null or empty input is returned as it is.
         */
        private static List<UserCaptureAgent> toListData(List<UserCaptureAgent> userCaptureAgents) {
            if (userCaptureAgents == null || userCaptureAgents.isEmpty()) {
                return userCaptureAgents;
            }
            List<UserCaptureAgent> list = new ArrayList<>();
            int thisDateNumber = -1;
            UserCaptureAgent lastAgent = null;
            for (UserCaptureAgent userCaptureAgent : userCaptureAgents) {
                UserPhoto userCapture = userCaptureAgent.getCapture();
                // A missing add time counts as epoch 0 for day grouping.
                long addTime = userCapture.getAddTime() == null ? 0 : userCapture.getAddTime().getTime();
                int addTimeDate = DateUtils.dayNumber(addTime);
                if (addTimeDate != thisDateNumber) {
                    userCaptureAgent.setTime(addTime);
                    // An odd size means the last cell sits in the left column, so a pad fills the
                    // right one; the pad gets 0 only when its left neighbour shows a date.
                    if (list.size() % 2 != 0) {
                        UserCaptureAgent temp = new UserCaptureAgent();
                        if (lastAgent != null && lastAgent.getTime() > 0) {
                            temp.setTime(0);
                        } else {
                            temp.setTime(-1);
                        }
                        list.add(temp);
                    }
                    thisDateNumber = addTimeDate;
                } else if (lastAgent != null) {
                    if (lastAgent.getTime() > 0) {
                        userCaptureAgent.setTime(0);
                    } else {
                        userCaptureAgent.setTime(-1);
                    }
                }
                list.add(userCaptureAgent);
                lastAgent = userCaptureAgent;
            }
            return list;
        }

        /**
         * Representative photo used for day grouping and for hasData: the single photo, or the
         * first member of a group.
         */
        UserPhoto getCapture() {
            switch (type) {
                case TYPE_SINGLE:
                    return mUserCapture;
                case TYPE_GROUP:
                    return mUserCaptureGroup == null || mUserCaptureGroup.isEmpty() ? null : mUserCaptureGroup.get(0);
                default:
                    return null;
            }
        }

        public long getTime() {
            return time;
        }

        UserPhoto getUserCapture() {
            return type == TYPE_SINGLE ? mUserCapture : null;
        }

        List<UserPhoto> getUserCaptureGroup() {
            return type == TYPE_GROUP ? mUserCaptureGroup : null;
        }

        boolean hasData() {
            return getCapture() != null;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean isSelected) {
            this.isSelected = isSelected;
        }

        public void setTime(long time) {
            this.time = time;
        }
    }

    /**
     * Collects the ids of every selected cell that has data, taking all members of a group, and
     * runs one batch delete; with nothing selected no task starts and the callback is never
     * called. On success it shows a toast and passes back every photo from the given cells whose
     * id was not deleted, flattened into one list without padding cells.
     */
    public static void doDelete(final Context context, final int userId, final List<UserCaptureAgent> userCaptures, final Callback<List<UserPhoto>> callback) {
        final List<Integer> delete = new ArrayList<>();
        for (UserCaptureAgent uca : userCaptures) {
            if (!uca.isSelected() || !uca.hasData()) {
                continue;
            }
            if (uca.getUserCapture() != null) {
                delete.add(uca.getUserCapture().getPhotoId());
            }
            if (uca.getUserCaptureGroup() != null) {
                for (UserPhoto userCapture : uca.getUserCaptureGroup()) {
                    delete.add(userCapture.getPhotoId());
                }
            }
        }
        if (delete.size() > 0) {
            new BathDeleteCapturesTask(userId, delete).start(new DialogTaskListener(context, R.string.deleting) {
                @Override
                public void onSucceed(Object result) {
                    MessageHelper.showToast("删除成功");
                    List<UserPhoto> data = new ArrayList<>();
                    for (UserCaptureAgent userCaptureAgent : userCaptures) {
                        if (userCaptureAgent.hasData()) {
                            if (userCaptureAgent.getUserCapture() != null && !delete.contains(userCaptureAgent.getUserCapture().getPhotoId())) {
                                data.add(userCaptureAgent.getUserCapture());
                            }
                            if (userCaptureAgent.getUserCaptureGroup() != null) {
                                for (UserPhoto userCapture : userCaptureAgent.getUserCaptureGroup()) {
                                    if (!delete.contains(userCapture.getPhotoId())) {
                                        data.add(userCapture);
                                    }
                                }
                            }
                        }
                    }
                    callback.callback(data);
                }
            });
        }
    }
}
