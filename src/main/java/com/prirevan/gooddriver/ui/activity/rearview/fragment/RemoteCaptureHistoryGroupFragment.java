/*
 * Shows the photos of one capture group with the same edit-and-delete flow as the history screen,
 * but without paging. start writes the photo list as a JSON array into the intent under
 * UserPhoto's class name. The constructor parses it back and regroups it into UserCaptureAgent
 * items with toAgentListOfSameGroup. After a delete the grid is rebuilt from the photos that
 * remain, and the screen closes once none are left.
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
import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.capture.UserPhoto;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.common.CommonTopFragmentActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.view.BaseNoRecordView;

import java.util.ArrayList;
import java.util.List;

public class RemoteCaptureHistoryGroupFragment extends BaseRemoteCaptureHistoryFragment {
    public static void start(Context context, List<UserPhoto> userPhotoList) {
        // userPhotoList must not be empty: the intent's vehicle id comes from its first photo, and
        // get(0) throws on an empty list.
        Intent v_gIntent = VehicleCommonActivity.getVehicleIntent(context, RemoteCaptureHistoryGroupFragment.class, userPhotoList.get(0).getUV_ID());
        v_gIntent.putExtra(UserPhoto.class.getName(), JsonModel.toJsonArray(userPhotoList).toString());
        Intent intent = CommonFragmentActivity.setNoScrollView(v_gIntent);
        CommonTopFragmentActivity.BaseCommonFragment.startFragment(context, intent);
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * mUserCaptureAgentList is the one list the adapter reads, so setListData refills it in place.
     */
    private class FragmentView extends CommonFragment.CommonFragmentView {

        private USER_VEHICLE mVehicle;

        private List<UserCaptureAgent> mUserCaptureAgentList = null;

        private RemoteCaptureAdapter mCaptureAdapter;

        private View mDeleteView;

        private Button mDeleteButton;

        public FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.activity_rearview_grid);

            setTopView("震动抓拍智能分组", "编辑", true);
            setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The button does nothing on an empty list, and setState repeats the same
                    // check.
                    if (mUserCaptureAgentList.size() == 0)
                        return;

                    setState(!editing);
                }
            });

            initView();

            mVehicle = getVehicle();

            // Reads back the JSON that start stored; the extra key has to match the one used
            // there.
            String extra = getActivity().getIntent().getStringExtra(UserPhoto.class.getName());
            List<UserPhoto> userPhotoList = JsonModel.parseList(extra, UserPhoto.class);
            setListData(userPhotoList);
        }

        private boolean editing = false;

        private void initView() {
            // The no-record message is hidden for good, because an emptied group closes the screen
            // instead.
            new BaseNoRecordView(getView()).hide();

            mUserCaptureAgentList = new ArrayList<>();
            mCaptureAdapter = new RemoteCaptureAdapter(getContext(), mUserCaptureAgentList) {

                // Hides the capture flag on every item in this grid.
                @Override
                protected boolean showCaptureFlag() {
                    return false;
                }

                @Override
                protected void onItemClick(UserCaptureAgent userCaptureAgent) {
                    if (editing) {
                        userCaptureAgent.setSelected(!userCaptureAgent.isSelected());
                        notifyDataSetChanged();
                        return;
                    }

                    UserPhoto userPhoto = userCaptureAgent.getUserCapture();
                    if (userPhoto != null)
                        RemoteCaptureResultFragment.start(getContext(), userPhoto);
                }

                @Override
                protected boolean isFinishing() {
                    return FragmentView.this.isFinishing();
                }
            };

            GridView mGridView = (GridView) findViewById(R.id.activity_rearview_grid_gridview);
            mGridView.setAdapter(mCaptureAdapter);
            mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // The scroll state only goes to the adapter; nothing is loaded on scroll,
                    // because every photo comes in with the intent.
                    mCaptureAdapter.setScrollState(scrollState);
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                }
            });

            mDeleteView = findViewById(R.id.activity_rearview_grid_control);
            mDeleteView.setVisibility(View.GONE);
            mDeleteView.setClickable(true);

            mDeleteButton = (Button) findViewById(R.id.activity_rearview_grid_control_button);
            mDeleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletes the marked items under the vehicle's user id; the callback receives
                    // the photos that remain.
                    doDelete(getContext(), mVehicle.getU_ID(), mUserCaptureAgentList, new Callback<List<UserPhoto>>() {
                        @Override
                        public void callback(List<UserPhoto> list) {
                            setListData(list);

                            // Deleting the last photo closes the group screen.
                            if (mUserCaptureAgentList.isEmpty())
                                RemoteCaptureHistoryGroupFragment.this.finish();
                        }
                    });
                }
            });
        }

        /**
         * 设置列表数据
         */
        private void setListData(List<UserPhoto> userPhotoList) {
            // Rebuilds the items from the photos; a null result from toAgentListOfSameGroup leaves
            // the grid empty. Unlike the history screen, marks are not carried over.
            mUserCaptureAgentList.clear();

            List<UserCaptureAgent> userCaptureAgentList = UserCaptureAgent.toAgentListOfSameGroup(userPhotoList);
            if (userCaptureAgentList != null)
                mUserCaptureAgentList.addAll(userCaptureAgentList);
            mCaptureAdapter.notifyDataSetChanged();
        }

        /**
         * change true enters edit mode unless the list is empty. Leaving edit mode restores the
         * "编辑" label, hides the delete bar and clears every mark, and redraws only when a mark was
         * cleared.
         */
        private void setState(boolean change) {
            if (change && mUserCaptureAgentList.isEmpty())
                return;
            editing = change;

            if (editing) {
                getHeadActivity().getRightTextView().setText("取消");
                mDeleteView.setVisibility(View.VISIBLE);
            } else {
                getHeadActivity().getRightTextView().setText("编辑");
                mDeleteView.setVisibility(View.GONE);

                boolean change1 = false;
                for (UserCaptureAgent userCaptureAgent1 : mUserCaptureAgentList)
                    if (userCaptureAgent1.isSelected()) {
                        userCaptureAgent1.setSelected(false);
                        change1 = true;
                    }

                if (change1)
                    mCaptureAdapter.notifyDataSetChanged();
            }
        }

        @Override
        protected boolean onBackPressed() {
            // In edit mode, Back only leaves edit mode and is reported as handled.
            if (editing) {
                setState(false);
                return true;
            }
            return super.onBackPressed();
        }
    }

}
