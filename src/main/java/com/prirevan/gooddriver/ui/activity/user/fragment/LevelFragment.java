/*
 * Shows the current user's level, experience progress, ranking percentage and a list of daily
 * tasks, filling each from local data first and then from the network. Construction builds the
 * views and then calls loadData. loadData reads the user from UserHelper, reads the stored ranking
 * from CommonConfigStore, and reads cached tasks off the main thread through ResultTask. When the
 * cache read finishes, loadNewLevelTask fetches tasks and ranking together; pull-to-refresh and
 * the empty-list view call it again. Every task update goes through setListData, which filters the
 * incoming list, refills the single mTaskList behind the adapter, and lets refreshView switch the
 * no-record view.
 */
package com.prirevan.gooddriver.ui.activity.user.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.cache.user.UserProfileStore;
import com.prirevan.gooddriver.f.drivesetting.DailyTask;
import com.prirevan.gooddriver.model.bean.USER;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.image.UrlImageRequest;
import com.prirevan.gooddriver.net.task.GetUserLevelExpTask;
import com.prirevan.gooddriver.net.task.GetUserTopPerTask;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.net.callback.RequestError;
import com.prirevan.gooddriver.net.callback.TaskResultDispatcher;
import com.prirevan.gooddriver.prefs.CommonConfigStore;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.user.UserCommonActivity;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.custom.CustomSwipeRefreshLayout;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.view.BaseNoRecordView;

import java.util.ArrayList;
import java.util.List;

/**
 * 等级页面
 */
public class LevelFragment extends UserCommonActivity.BaseUserFragment {
    public static void start(Context context) {
        // Opens this fragment inside UserCommonActivity with the intent marked by setNoScrollView.
        Intent intent = CommonFragmentActivity.setNoScrollView(UserCommonActivity.getUserIntent(context, LevelFragment.class));
        ActivityUtil.startActivity(context, intent);
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTopView("我的等级");

        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener {
        private ImageView mAvatarImageView = null;
        private TextView mLevelTextView = null;
        private TextView mPercentTextView = null;
        private ProgressBar mPercentProgressBar = null;
        private View mLevelTopView = null;
        private TextView mLevelTopTextView = null;
        private Button mLevelRuleButton = null;

        private CustomSwipeRefreshLayout mSwipeRefreshLayout = null;
        private ListView mTaskListView = null;
        private List<DailyTask> mTaskList = null;
        private TaskListAdapter mTaskListAdapter = null;
        private BaseNoRecordView mBaseNoRecordView = null;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.fragment_user_level);

            initView();

            loadData(); // 先本地 后接口
        }

        /**
         * 初始化UI
         */
        private void initView() {
            mAvatarImageView = (ImageView) findViewById(R.id.level_avatar);
            mLevelTextView = (TextView) findViewById(R.id.level_text);
            mPercentTextView = (TextView) findViewById(R.id.level_percent_text);
            mPercentProgressBar = (ProgressBar) findViewById(R.id.level_percent_progress);

            mLevelTopView = findViewById(R.id.level_top);
            mLevelTopTextView = (TextView) findViewById(R.id.level_top_text);

            mLevelRuleButton = (Button) findViewById(R.id.level_rule_button);
            mLevelRuleButton.setOnClickListener(this);

            mSwipeRefreshLayout = (CustomSwipeRefreshLayout) findViewById(R.id.level_swiperefresh);
            // Both pull-to-refresh and a tap on the empty-list view reload with background set to
            // false, so their failures are toasted.
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    loadNewLevelTask(false);
                }
            });

            mTaskListView = (ListView) findViewById(R.id.level_listview);

            // This same list instance is handed to the adapter, and setListData clears and refills
            // it followed by notifyDataSetChanged, rather than replacing it.
            mTaskList = new ArrayList<>();
            mTaskListAdapter = new TaskListAdapter(getContext(), mTaskList);
            mTaskListView.setAdapter(mTaskListAdapter);

            // Built on the fragment's root view and kept hidden until a load ends with an empty
            // list.
            mBaseNoRecordView = new BaseNoRecordView(getView());
            mBaseNoRecordView.hide();
            mBaseNoRecordView.setOnNoRecordClickListener(new BaseNoRecordView.OnNoRecordClickListener() {
                @Override
                public void onClick() {
                    loadNewLevelTask(false);
                }
            });
        }

        /**
         * 加载数据
         */
        private void loadData() {
            // Assumes a current user exists, because the result is dereferenced immediately.
            USER user = UserHelper.getCurrentUser();

            UrlImageRequest.show(UrlImageRequest.appendParams(user.getAvatar()), mAvatarImageView);

            // The label is built from U_LEVEL_EXP, so a value of 3 shows "LV.3".
            mLevelTextView.setText("LV." + String.valueOf(user.getU_LEVEL_EXP()));

            // One value drives both the bar and the label; 45 sets the bar to 45 and shows "45%".
            int percent = user.getExpPercent();
            mPercentProgressBar.setProgress(percent);
            mPercentTextView.setText(percent + "%");

            // 先显示本地保存的排名
            int topPercent = CommonConfigStore.getUserExperienceTopPercent(getContext(), user.getU_ID());
            // The stored ranking is shown straight away; a negative stored value hides the ranking
            // area until the network value arrives.
            setTopPercent(topPercent);

            loadLocalLevelTask();
        }

        /**
         * 加载本地每日任务
         */
        private void loadLocalLevelTask() {
            new ResultTask<List<DailyTask>>() {
                @Override
                protected List<DailyTask> doInBackground() {
                    return UserProfileStore.getLevelTasks();
                }

                @Override
                protected void onPostExecute(List<DailyTask> list) {
                    setListData(list);

                    // background is true only when the cache held at least one task, so network
                    // errors stay silent then. A null or empty cache lets errors show as toasts,
                    // because the screen would otherwise be empty with no explanation.
                    loadNewLevelTask(list != null && !list.isEmpty());
                }
            }.execute();
        }

        /**
         * 加载每日任务 和 最新经验排名
         *
         * @param background 不显示错误提示
         */
        private void loadNewLevelTask(final boolean background) {
            // The task request and the ranking request are independent and share only the user id;
            // neither waits for the other.
            int userId = UserHelper.getUserId();

            // 每日任务
            new GetUserLevelExpTask(userId).start(new TaskResultDispatcher() {
                @Override
                public boolean isCancel() {
                    // Callbacks are cancelled once the host is finishing, so they do not touch
                    // views of a closing screen.
                    return isFinishing();
                }

                @Override
                public void onError(ApiResult ar) {
                    if (!background) {
                        MessageHelper.showToast(ApiResult.formatError(ar));
                    }
                }

                @Override
                public void onFailed(RequestError re) {
                    if (!background) {
                        MessageHelper.showToast(RequestError.messageOf(re));
                    }
                }

                @Override
                public void onPostExecute() {
                    // Ends the spinner started in onPreExecute and checks the empty view against
                    // whatever mTaskList holds at that point.
                    mSwipeRefreshLayout.onRefreshComplete();

                    refreshView();
                }

                @Override
                public void onPreExecute() {
                    mSwipeRefreshLayout.onRefreshStart();

                    // The no-record view is hidden while a request runs.
                    mBaseNoRecordView.hide();
                }

                @Override
                @SuppressWarnings("unchecked")
                public void onSucceed(Object in) {
                    // The payload is cast to a task list without a check.
                    setListData((List<DailyTask>) in);
                }
            });
            // 最新最高排名
            new GetUserTopPerTask(userId).start(new NoOpTaskListener() {
                @Override
                public boolean isCancel() {
                    return isFinishing();
                }

                @Override
                public void onSucceed(Object in) {
                    // The Integer payload is unboxed, and a negative value hides the ranking area.
                    setTopPercent((Integer) in);
                }
            });
        }

        private void refreshView() {
            if (mTaskList.isEmpty()) {
                mBaseNoRecordView.show();
            } else {
                mBaseNoRecordView.hide();
            }
        }

        /**
         * 设置每日任务列表
         */
        private void setListData(List<DailyTask> list) {
            // DailyTask.removeCompletedHidden is applied to the incoming list before it is copied.
            DailyTask.removeCompletedHidden(list);

            // A null list leaves mTaskList empty, and refreshView then shows the no-record view.
            mTaskList.clear();
            if (list != null) {
                mTaskList.addAll(list);
            }

            mTaskListAdapter.notifyDataSetChanged();

            refreshView();
        }

        /**
         * 设置经验区域
         *
         * @param topPercent 负数为不显示
         */
        private void setTopPercent(int topPercent) {
            // Zero or more shows the area with a percent sign, so 12 shows "12%"; any negative
            // value hides it.
            if (topPercent < 0) {
                mLevelTopView.setVisibility(View.GONE);
            } else {
                mLevelTopView.setVisibility(View.VISIBLE);
                mLevelTopTextView.setText(topPercent + "%");
            }
        }

        @Override
        public void onClick(View v) {
            if (v == mLevelRuleButton) {
                LevelRuleFragment.start(getContext());
            }
        }

        /**
         * 我的等级 每日任务列表数据配置
         */
        private class TaskListAdapter extends BaseCommonAdapter<DailyTask> {
            private TaskListAdapter(@NonNull Context context, @NonNull List<DailyTask> list) {
                super(context, list);
            }

            @Override
            public BaseCommonItemView findView() {
                // Each call returns a new item view bound to the item layout.
                return new ListItemView();
            }

            private class ListItemView extends BaseCommonItemView {
                private TextView mTitleTextView = null;
                private View mValueView = null;
                private TextView mValueTextView = null;

                ListItemView() {
                    super(R.layout.activity_drive_setting_dailytask_listview_item_level);

                    initView();
                }

                private void initView() {
                    mTitleTextView = (TextView) findViewById(R.id.item_title);
                    mValueView = findViewById(R.id.item_value_background);
                    mValueTextView = (TextView) findViewById(R.id.item_value);
                }

                @Override
                public void setData(DailyTask item, int position) {
                    mTitleTextView.setText(item.getContent());
                    // The value shows two lines, "经验" followed by "+" and the experience value,
                    // for example "+5".
                    mValueTextView.setText("经验" + "\n" + "+" + item.getExpValue());
                    // The background is blue only when the finished count equals the required
                    // count; 2 of 3 is grey and 3 of 3 is blue.
                    mValueView.setBackgroundColor(Color.parseColor(item.getFinishNum() == item.getNumber() ? "#4AA4EA" : "#B5B5B5"));
                }
            }
        }
    }
}
