/*
 * Shows a vehicle's capture history as a paged grid. Rows from the local database are shown at
 * once, then the server's first page replaces them, and scrolling near the end requests older
 * pages. Each page is merged with the photos already listed and regrouped into UserCaptureAgent
 * items by setListData, which passes the result to _setListData so selection marks survive a
 * refresh. The title's right button toggles an edit mode in which items are marked and deleted
 * through doDelete, and the grid is then rebuilt from the returned list. Opening a group moves to
 * the group screen and flags a local reload for when this screen starts again.
 */
package com.prirevan.gooddriver.ui.activity.rearview.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.capture.db.CaptureDatabaseAgent;
import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.capture.UserPhoto;
import com.prirevan.gooddriver.net.task.CaptureListOfVehicleTask;
import com.prirevan.gooddriver.net.task.CaptureListOfVehicleTask.CaptureListParams;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.common.CommonTopFragmentActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonSingleActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.view.BaseNoRecordView;

import java.util.ArrayList;
import java.util.List;

/**
 * 远程抓拍历史
 */
public class RemoteCaptureHistoryFragment extends BaseRemoteCaptureHistoryFragment
{

    /**
     * Builds a vehicle intent for this fragment from vid and turns off the outer scroll view so
     * the grid does its own scrolling, then launches it.
     */
    public static void start(Context context, int vid)
    {
        Intent intent = VehicleCommonSingleActivity.getVehicleIntent(context, RemoteCaptureHistoryFragment.class, vid);
        intent = CommonFragmentActivity.setNoScrollView(intent);
        CommonTopFragmentActivity.BaseCommonFragment.startFragment(context, intent);
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * mUserCaptureAgentList is the one list the adapter reads, so every refresh clears and refills
     * it in place instead of replacing the object.
     */
    private class FragmentView extends CommonFragment.CommonFragmentView
    {

        private BaseNoRecordView mBaseNoRecordView;

        /**
         * Query for server pages: page size, user and vehicle ids, and the capture id that marks
         * where a page starts (0 for the first page).
         */
        private CaptureListParams mParams;

        private List<UserCaptureAgent> mUserCaptureAgentList = null;

        private RemoteCaptureAdapter mCaptureAdapter;

        private View mDeleteView;

        private Button mDeleteButton;

        public FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            super(inflater, container, savedInstanceState, R.layout.activity_rearview_grid);

            setTopView("抓拍历史", "编辑", true);
            // The right button flips edit mode; setState refuses to enter it while the list is
            // empty.
            setRightClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    setState(!editing);
                }
            });

            // initView has to run first because it creates the list, adapter and empty-state view
            // that the loads below write to.
            initView();

            USER_VEHICLE vehicle = getVehicle();

            mParams = new CaptureListParams();
            mParams.setSize(50);
            // With no vehicle, the user and vehicle ids on the query are left unset.
            if (vehicle != null)
            {
                mParams.setUserId(vehicle.getU_ID());
                mParams.setVehicleId(vehicle.getUV_ID());
            }
            mParams.setCaptureId(0);

            // Opening the history marks every stored capture of this vehicle as read.
            CaptureDatabaseAgent.markAllRead(mParams.getUV_ID());

            // 加载数据
            setListData(CaptureDatabaseAgent.getLocalListOfVehicle(mParams.getUV_ID()), true);
            // The cached list fills the grid while the server page with capture id 0 loads; that
            // page then replaces it, because newId 0 counts as a first page.
            loadWebData(mParams, 0);
        }

        /**
         * Before replacing the list, each new item takes the mark of the first existing item whose
         * group id equals the new item's photo id, so marks made in edit mode carry over. Items
         * without data are skipped on both sides, and nothing is copied when either list is empty.
         * A null list leaves the grid empty.
         */
        private void _setListData(List<UserCaptureAgent> list, boolean isRefresh)
        {
            if (isRefresh && list != null && !list.isEmpty() && !mUserCaptureAgentList.isEmpty())
                for (UserCaptureAgent userCaptureAgent1 : list)
                    if (userCaptureAgent1.hasData())
                    {
                        UserPhoto userPhoto1 = userCaptureAgent1.getCapture();
                        for (UserCaptureAgent userCaptureAgent2 : mUserCaptureAgentList)
                            if (userCaptureAgent2.hasData())
                            {
                                UserPhoto userPhoto2 = userCaptureAgent2.getCapture();
                                if (userPhoto1.getPhotoId() == userPhoto2.getGroupId())
                                {
                                    userCaptureAgent1.setSelected(userCaptureAgent2.isSelected());
                                    break;
                                }
                            }
                    }

            // Clearing and adding keeps the exact list object the adapter was built with.
            mUserCaptureAgentList.clear();
            if (list != null)
                mUserCaptureAgentList.addAll(list);
            mCaptureAdapter.notifyDataSetChanged();
            refreshView();
        }

        private boolean editing = false;

        private void initView()
        {
            mBaseNoRecordView = new BaseNoRecordView(getView());
            mBaseNoRecordView.setMessage("没有抓拍历史");

            mUserCaptureAgentList = new ArrayList<>();
            mCaptureAdapter = new RemoteCaptureAdapter(getContext(), mUserCaptureAgentList)
            {

                // In edit mode a tap only flips the item's mark. Otherwise a single capture opens
                // its result screen and a group opens the group screen; an item holding both
                // starts both screens.
                @Override
                protected void onItemClick(UserCaptureAgent userCaptureAgent)
                {
                    if (editing)
                    {
                        userCaptureAgent.setSelected(!userCaptureAgent.isSelected());
                        notifyDataSetChanged();
                        return;
                    }

                    UserPhoto userPhoto = userCaptureAgent.getUserCapture();
                    if (userPhoto != null)
                        RemoteCaptureResultFragment.start(getContext(), userPhoto);

                    if (userCaptureAgent.getUserCaptureGroup() != null)
                    {
                        // Makes the next onStart reload the list from the local database.
                        toGroup = true;
                        RemoteCaptureHistoryGroupFragment.start(getContext(), userCaptureAgent.getUserCaptureGroup());
                    }
                }

                @Override
                protected boolean isFinishing()
                {
                    return FragmentView.this.isFinishing();
                }
            };

            GridView mGridView = (GridView) findViewById(R.id.activity_rearview_grid_gridview);
            mGridView.setAdapter(mCaptureAdapter);
            mGridView.setOnScrollListener(new AbsListView.OnScrollListener()
            {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState)
                {
                    mCaptureAdapter.setScrollState(scrollState);
                    // More is loaded only after scrolling stops within two positions of the end.
                    // With 50 items, last visible position 48 gives 48 + 2 >= 50 and triggers the
                    // load; position 47 does not.
                    if (scrollState == SCROLL_STATE_IDLE && (view.getLastVisiblePosition() + 2) >= mUserCaptureAgentList.size())
                        scrollLoadMore();
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
                {
                }
            });

            mDeleteView = findViewById(R.id.activity_rearview_grid_control);
            // The delete bar stays hidden until edit mode; making it clickable keeps taps on the
            // bar from reaching the grid beneath.
            mDeleteView.setVisibility(View.GONE);
            mDeleteView.setClickable(true);

            // 删除
            mDeleteButton = (Button) findViewById(R.id.activity_rearview_grid_control_button);
            mDeleteButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The whole list goes to doDelete, and the callback receives the remaining
                    // photos to rebuild from.
                    doDelete(getContext(), mParams.getUserId(), mUserCaptureAgentList, new Callback<List<UserPhoto>>()
                    {
                        @Override
                        public void callback(List<UserPhoto> list)
                        {
                            // Edit mode ends when nothing is left to edit.
                            if (list == null || list.isEmpty())
                                setState(false);

                            setListData(list, true);
                        }
                    });
                }
            });
        }

        /**
         * 请求服务器数据
         */
        private void loadWebData(final CaptureListParams params, final int newId)
        {
            // The query's capture id holds newId while the request runs and goes back to oldId in
            // onPostExecute. During a request, scrollLoadMore therefore sees the in-flight id and
            // does not ask for the same page again.
            final int oldId = params.getCaptureId();
            params.setCaptureId(newId);
            new CaptureListOfVehicleTask(params).start(new NoOpTaskListener()
            {
                @Override
                public boolean isCancel()
                {
                    // The request is cancelled once the screen is finishing.
                    return isFinishing();
                }

                @Override
                public void onPreExecute()
                {
                    super.onPreExecute();
                    // The empty message is hidden while loading, and the query's selected flag
                    // stays raised until onPostExecute lowers it.
                    mBaseNoRecordView.hide();
                    mParams.setSelected(true);
                }

                @Override
                public void onSucceed(Object result)
                {
                    params.setCaptureId(newId);

                    // Only the request with newId 0 replaces the list; later pages are added to
                    // the photos already shown.
                    setListData((ArrayList<UserPhoto>) result, newId == 0);
                }

                @Override
                public void onPostExecute()
                {
                    // Runs once the request ends, so the id is restored and the empty message
                    // re-evaluated whatever the outcome.
                    params.setCaptureId(oldId);

                    refreshView();
                    mParams.setSelected(false);
                }
            });
        }

        /**
         * 刷新数据显示
         */
        private void refreshView()
        {
            // The empty message follows the list size; this runs after every list replacement and
            // every finished request.
            if (mUserCaptureAgentList.size() > 0)
                mBaseNoRecordView.hide();
            else
                mBaseNoRecordView.show();
        }

        /**
         * 滚动加载更多
         */
        private void scrollLoadMore()
        {
            // An empty list has no id to page from.
            if (mUserCaptureAgentList.isEmpty())
                return;

            // The next page starts at the smallest photo id among all listed singles and group
            // members, with -1 meaning none found yet. For example, singles 120 and 118 plus a
            // group of 117 and 115 give lastId 115.
            int lastId = -1;
            for (int i = mUserCaptureAgentList.size() - 1; i >= 0; i--)
            {
                UserCaptureAgent userCaptureAgent = mUserCaptureAgentList.get(i);

                if (!userCaptureAgent.hasData())
                    continue;

                UserPhoto userPhoto = userCaptureAgent.getUserCapture();
                if (userPhoto != null)
                {
                    int id = userPhoto.getPhotoId();
                    if (lastId == -1 || id < lastId)
                        lastId = id;
                }

                List<UserPhoto> userPhotoList = userCaptureAgent.getUserCaptureGroup();
                if (userPhotoList != null)
                    for (UserPhoto userPhotoOfGroup : userPhotoList)
                    {
                        int id = userPhotoOfGroup.getPhotoId();
                        if (lastId == -1 || id < lastId)
                            lastId = id;
                    }
            }

            // Skips the request when lastId equals the query's capture id, which during a running
            // request is that request's id.
            if (lastId != mParams.getCaptureId())
                loadWebData(mParams, lastId);
        }

        /**
         * Set when the group screen is opened, and cleared by the first onStart after it.
         */
        private boolean toGroup = false;

        @Override
        protected void onStart()
        {
            super.onStart();
            if (toGroup)
            {
                toGroup = false;
                setListData(CaptureDatabaseAgent.getLocalListOfVehicle(mParams.getUV_ID()), true);
            }
        }

        /**
         * 设置列表数据
         */
        private void setListData(List<UserPhoto> userPhotoList, boolean isFirstPage)
        {
            // For a later page, the photos already listed (singles and group members) are added
            // after the new page's photos, and the whole set is regrouped into agents. A null page
            // counts as empty.
            if (!isFirstPage)
            {
                if (userPhotoList == null)
                    userPhotoList = new ArrayList<>();
                for (UserCaptureAgent userCaptureAgent : mUserCaptureAgentList)
                {
                    if (!userCaptureAgent.hasData())
                        continue;

                    UserPhoto userPhoto = userCaptureAgent.getUserCapture();
                    if (userPhoto != null)
                        userPhotoList.add(userPhoto);

                    List<UserPhoto> userPhotoGroup = userCaptureAgent.getUserCaptureGroup();
                    if (userPhotoGroup != null)
                        userPhotoList.addAll(userPhotoGroup);
                }
            }

            // Every path goes through _setListData with refresh true, so marks are copied over
            // whether or not this is the first page.
            _setListData(UserCaptureAgent.toAgentList(userPhotoList), true);
        }

        /**
         * change true enters edit mode and does nothing on an empty list. Leaving edit mode
         * restores the "编辑" label, hides the delete bar and clears every mark, and redraws only if
         * some mark was actually cleared.
         */
        private void setState(boolean change)
        {
            if (change && mUserCaptureAgentList.isEmpty())
                return;
            editing = change;

            if (editing)
            {
                getHeadActivity().getRightTextView().setText("取消");
                mDeleteView.setVisibility(View.VISIBLE);
            } else
            {
                getHeadActivity().getRightTextView().setText("编辑");
                mDeleteView.setVisibility(View.GONE);

                boolean change1 = false;
                for (UserCaptureAgent userCaptureAgent1 : mUserCaptureAgentList)
                    if (userCaptureAgent1.isSelected())
                    {
                        userCaptureAgent1.setSelected(false);
                        change1 = true;
                    }

                if (change1)
                    mCaptureAdapter.notifyDataSetChanged();
            }
        }

        @Override
        protected boolean onBackPressed()
        {
            // In edit mode, Back only leaves edit mode and reports the event as handled.
            if (editing)
            {
                setState(false);
                return true;
            }
            return super.onBackPressed();
        }
    }

}
