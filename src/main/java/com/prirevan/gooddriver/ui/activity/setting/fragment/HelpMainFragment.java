/*
 * Builds the customer-service help screen that opens inside the settings activity. It has a header
 * with the current user's name, account, app version and the devices bound to their vehicles, plus
 * three question sections filled from a single category request. FragmentView creates the views,
 * hides every section and the manual-help button, fills the header from UserHelper and starts
 * GetQuestionCategoryTask. The result is split by category id into common categories, hot
 * questions and more questions, which FragmentView caches, and each section is redrawn from its
 * cache by its own refresh method. Refresh buttons re-run those methods to show another random
 * sample, and the adapters turn row taps into a web page or a question dialog.
 */
package com.prirevan.gooddriver.ui.activity.setting.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.model.bean.DEVICE;
import com.prirevan.gooddriver.model.bean.USER;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.image.BitmapLoadTask;
import com.prirevan.gooddriver.image.ImageParams;
import com.prirevan.gooddriver.image.UrlImageRequest;
import com.prirevan.gooddriver.question.Question;
import com.prirevan.gooddriver.question.QuestionClass;
import com.prirevan.gooddriver.net.task.GetQuestionCategoryTask;
import com.prirevan.gooddriver.net.task.UploadLogTask;
import com.prirevan.gooddriver.net.task.UserAllDataSyncTask;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.session.UsageReporter;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.stat.text.ServiceEvent;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.common.CommonTitleWebViewActivity;
import com.prirevan.gooddriver.ui.activity.setting.SettingCommonActivity;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.dialog.HelpQuestionDialog;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.util.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class HelpMainFragment extends SettingCommonActivity.BaseSettingFragment {
    /**
     * Posts a ServiceEvent through UsageReporter first, then asks SettingCommonActivity to open
     * with this fragment class.
     */
    public static void start(Context context) {
        UsageReporter.postEvent(new ServiceEvent());
        SettingCommonActivity.toSettingActivity(context, HelpMainFragment.class);
    }

    /**
     * Sets the host title before building the view. All loading starts in the FragmentView
     * constructor, so each new view issues a fresh help request.
     */
    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getHeadActivity().setTopView("客服帮助");
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Adapter for the "more questions" section. Each row shows the question's image, title and
     * content, and a tap opens the question's URL in CommonTitleWebViewActivity.
     */
    private static class MoreListAdapter extends BaseCommonAdapter<Question> {
        MoreListAdapter(Context context, List<Question> array) {
            super(context, array);
        }

        @Override
        public BaseCommonAdapter<Question>.BaseCommonItemView findView() {
            return new ListItemView();
        }

        private class ListItemView extends BaseCommonItemView {
            private ImageView mTypeImageView;
            private TextView mTitleTextView, mContentTextView;

            ListItemView() {
                super(R.layout.item_help_more);
                mTypeImageView = (ImageView) findViewById(R.id.item_help_more_iv_type);
                mTitleTextView = (TextView) findViewById(R.id.item_help_more_tv_title);
                mContentTextView = (TextView) findViewById(R.id.item_help_more_tv_content);

                // The listener is set once per row view and reads getData() at click time, so it
                // opens the question currently bound to a recycled row, not the one bound when the
                // row was created.
                getView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Question question = getData();
                        CommonTitleWebViewActivity.start(getContext(), question.getUrl());
                    }
                });
            }

            @Override
            public void setData(Question data, int position) {
                // Loads the question image into the type icon through BitmapLoadTask, passing
                // common_empty to setSampleSize; the outcome arrives in the callback below.
                ImageParams imageRequest = new UrlImageRequest(data.getImg());
                imageRequest.setSampleSize(R.drawable.common_empty);
                BitmapLoadTask.display(imageRequest, new BitmapLoadTask.LoadCallback() {
                    @Override
                    public void onPreExecute() {

                    }

                    @Override
                    public void onResult(Bitmap result) {
                        // The adapter is asked to redraw only when a bitmap actually arrived; a
                        // null result leaves the rows untouched.
                        if (result != null)
                            notifyDataSetChanged();
                    }
                }, mTypeImageView);

                mTitleTextView.setText(data.getTitle());
                mContentTextView.setText(data.getContent());
            }
        }
    }

    /**
     * Adapter for the hot section, showing titles only. refreshHotList never gives it more than
     * five questions, and a tap opens the question URL like the more list.
     */
    private static class HotListAdapter extends BaseCommonAdapter<Question> {
        HotListAdapter(Context context, List<Question> array) {
            super(context, array);
        }

        @Override
        public BaseCommonAdapter<Question>.BaseCommonItemView findView() {
            return new ListItemView();
        }

        private class ListItemView extends BaseCommonItemView {
            private TextView mTitleTextView;

            ListItemView() {
                super(R.layout.item_help_hot);
                mTitleTextView = (TextView) findViewById(R.id.item_help_hot_tv_title);

                getView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Question question = getData();
                        CommonTitleWebViewActivity.start(getContext(), question.getUrl());
                    }
                });
            }

            @Override
            public void setData(Question data, int position) {
                mTitleTextView.setText(data.getTitle());
            }
        }
    }

    /**
     * Adapter for the common-problems section, where each row is a QuestionClass with its own
     * nested ListView of questions. Question taps are not handled here; they are handed to the
     * listener that FragmentView sets.
     */
    private static class NormalListAdapter extends BaseCommonAdapter<QuestionClass> {
        NormalListAdapter(Context context, List<QuestionClass> array) {
            super(context, array);
        }

        @Override
        public BaseCommonAdapter<QuestionClass>.BaseCommonItemView findView() {
            return new ListItemView();
        }

        /**
         * Null until setOnQuestionClickListener is called; the nested rows check for null, so taps
         * made before then are ignored.
         */
        private OnQuestionClickListener mListener;

        interface OnQuestionClickListener {
            void onQuestionClick(Question questions);
        }

        void setOnQuestionClickListener(OnQuestionClickListener listener) {
            this.mListener = listener;
        }

        /**
         * A non-static inner adapter, so its rows can reach the outer adapter's mListener. Each
         * category row owns one instance, which shares that row's mList.
         */
        private class NormalQuestionListAdapter extends BaseCommonAdapter<Question> {
            NormalQuestionListAdapter(Context context, List<Question> array) {
                super(context, array);
            }

            @Override
            public BaseCommonAdapter<Question>.BaseCommonItemView findView() {
                return new ListItemView();
            }

            private class ListItemView extends BaseCommonItemView {
                private TextView mTitleTextView;

                ListItemView() {
                    super(R.layout.item_help_normal_question);

                    mTitleTextView = (TextView) findViewById(R.id.item_help_normal_question_tv_title);

                    getView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Forwards the tapped question to FragmentView, which looks up its
                            // category and opens HelpQuestionDialog.
                            if (mListener != null)
                                mListener.onQuestionClick(getData());
                        }
                    });
                }

                @Override
                public void setData(Question data, int position) {
                    mTitleTextView.setText(data.getTitle());
                }
            }
        }

        /**
         * Category row with an icon, a title, an expand control and the nested question list. The
         * expanded state is stored on the QuestionClass itself through isEnabled, so it survives
         * row recycling and is reset by refreshNormalList.
         */
        private class ListItemView extends BaseCommonItemView {
            private ImageView mTypeImageView;
            private TextView mTypeTextView;
            private View mClickView;
            private List<Question> mList;
            private BaseAdapter mListAdapter;

            @SuppressWarnings("ConstantConditions")
            ListItemView() {
                super(R.layout.item_help_normal);

                mTypeImageView = (ImageView) findViewById(R.id.item_help_normal_iv_type);
                mTypeTextView = (TextView) findViewById(R.id.item_help_normal_tv_type);
                mClickView = findViewById(R.id.item_help_normal_iv_click);

                ListView listView = (ListView) findViewById(R.id.item_help_normal_lv);

                // The nested adapter keeps a reference to this list, so setListData must change
                // this same list rather than assign a new one.
                mList = new ArrayList<>();
                mListAdapter = new NormalQuestionListAdapter(getContext(), mList);
                listView.setAdapter(mListAdapter);

                // 展开索引
                View indexView = (View) mClickView.getParent();
                // The tap target is the expand icon's parent view, not the icon itself. Flipping
                // isEnabled on the data and notifying the outer adapter makes setData, and so
                // setListData, run again with the new state.
                indexView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        QuestionClass questionClass = getData();
                        questionClass.setEnabled(!questionClass.isEnabled());
                        notifyDataSetChanged();
                    }
                });
            }

            /**
             * Rebuilds the nested list from the category: every question when expanded, at most
             * the first two when collapsed. For example, a category with 5 questions shows 2 rows
             * and an unselected expand icon when collapsed, and 5 rows with the icon selected when
             * expanded.
             */
            private void setListData(QuestionClass data) {
                mList.clear();

                List<Question> array = data.getQuestions();

                // The expand icon appears only with more than two questions, because with two or
                // fewer the collapsed view already shows them all.
                mClickView.setVisibility(array != null && array.size() > 2 ? View.VISIBLE : View.GONE);

                if (data.isEnabled()) {
                    mClickView.setSelected(true);

                    if (array != null) {
                        mList.addAll(array);
                    }
                } else {
                    mClickView.setSelected(false);

                    if (array != null) {
                        // The counter stops the copy after two entries; a list of one or zero
                        // entries is copied whole and the loop simply ends.
                        int i = 0;
                        for (Question question : array) {
                            mList.add(question);

                            i++;

                            if (i >= 2)
                                break;
                        }
                    }
                }

                // The nested adapter reads mList, so it must be notified after every rebuild or it
                // keeps showing the previous rows.
                mListAdapter.notifyDataSetChanged();
            }

            @Override
            public void setData(QuestionClass data, int position) {
                // Same image loading as the more list, followed by the title and then the nested
                // question rows for the current expand state.
                ImageParams imageRequest = new UrlImageRequest(data.getImg());
                imageRequest.setSampleSize(R.drawable.common_empty);
                BitmapLoadTask.display(imageRequest, new BitmapLoadTask.LoadCallback() {
                    @Override
                    public void onPreExecute() {

                    }

                    @Override
                    public void onResult(Bitmap result) {
                        if (result != null)
                            notifyDataSetChanged();
                    }
                }, mTypeImageView);

                mTypeTextView.setText(data.getTitle());

                setListData(data);
            }
        }
    }

    /**
     * Owns every view and all help data of the screen. The mCache lists hold the full sorted data
     * from the last request. mNormalList, mHotList and mMoreList hold only what is on screen and
     * are shared by reference with their adapters.
     */
    @SuppressWarnings("unused")
    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener {
        private TextView mNicknameTextView = null, mAccountTextView = null;
        private TextView mAppVersionTextView = null, mDeviceNumberTextView = null, mDeviceVersionTextView = null;
        private View mUploadLogView = null, mSyncSettingView = null;
        private List<QuestionClass> mCacheNormalList = null;
        private List<Question> mCacheHotList = null, mCacheMoreList = null;

        private ListView mNormalListView = null;
        private List<QuestionClass> mNormalList = null;
        private NormalListAdapter mNormalListAdapter = null;
        private View mNormalRefreshView = null;

        private ListView mHotListView = null;
        private List<Question> mHotList = null;
        private BaseAdapter mHotListAdapter = null;

        private ListView mMoreListView = null;
        private List<Question> mMoreList = null;
        private BaseAdapter mMoreListAdapter = null;
        private View mMoreRefreshView = null;

        private View mHelpButton;

        @SuppressWarnings("ConstantConditions")
        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.fragment_setting_help);

            // 用户信息
            mNicknameTextView = (TextView) findViewById(R.id.help_tv_user_nickname);
            mAccountTextView = (TextView) findViewById(R.id.help_tv_user_account);
            // 手机版本信息
            mAppVersionTextView = (TextView) findViewById(R.id.help_tv_app_version);
            // 盒子信息
            mDeviceNumberTextView = (TextView) findViewById(R.id.help_tv_device_number);
            mDeviceVersionTextView = (TextView) findViewById(R.id.help_tv_device_version);
            // 上传日志、同步设置
            mUploadLogView = findViewById(R.id.help_iv_upload_log);
            mSyncSettingView = findViewById(R.id.help_iv_sync_setting);
            mUploadLogView.setOnClickListener(this);
            mSyncSettingView.setOnClickListener(this);
            // 人工客服页面
            mHelpButton = findViewById(R.id.help_iv_help);
            mHelpButton.setOnClickListener(this);
            // Stays hidden until the category request succeeds, so manual help is offered only
            // after help data has loaded.
            mHelpButton.setVisibility(View.GONE);
            // 常见问题
            mNormalListView = (ListView) findViewById(R.id.help_lv_question_normal);
            mNormalList = new ArrayList<>();
            mNormalListAdapter = new NormalListAdapter(getContext(), mNormalList);
            mNormalListAdapter.setOnQuestionClickListener(new NormalListAdapter.OnQuestionClickListener() {
                @Override
                public void onQuestionClick(Question questions) {
                    // Searches every cached category, not just the three on screen, for the one
                    // containing the tapped question; contains relies on Question equality. That
                    // category's full question list is passed as the related questions, or null
                    // when no category holds the question.
                    List<Question> moreQuestions = null;
                    if (mCacheNormalList != null) {
                        for (QuestionClass questionClass : mCacheNormalList) {
                            if (questionClass.getQuestions() != null && questionClass.getQuestions().contains(questions)) {
                                moreQuestions = questionClass.getQuestions();
                                break;
                            }
                        }
                    }

                    new HelpQuestionDialog(getContext()).showQuestion(UserHelper.getUserId(), questions, moreQuestions);
                }
            });
            mNormalListView.setAdapter(mNormalListAdapter);

            mNormalRefreshView = findViewById(R.id.help_iv_refresh_normal);
            // Like the other two sections, the common-problems container starts hidden and becomes
            // visible only when its refresh method puts at least one row into it.
            mNormalRefreshView.setOnClickListener(this);

            ((View) mNormalListView.getParent()).setVisibility(View.GONE);

            // 热点问题
            mHotListView = (ListView) findViewById(R.id.help_lv_question_hot);
            mHotList = new ArrayList<>();
            mHotListAdapter = new HotListAdapter(getContext(), mHotList);
            mHotListView.setAdapter(mHotListAdapter);

            ((View) mHotListView.getParent()).setVisibility(View.GONE);

            // 更多问题
            mMoreListView = (ListView) findViewById(R.id.help_lv_question_more);
            mMoreList = new ArrayList<>();
            mMoreListAdapter = new MoreListAdapter(getContext(), mMoreList);
            mMoreListView.setAdapter(mMoreListAdapter);

            mMoreRefreshView = findViewById(R.id.help_iv_refresh_more);
            mMoreRefreshView.setOnClickListener(this);

            ((View) mMoreListView.getParent()).setVisibility(View.GONE);

            // 数据加载
            loadUserData();
            // The header is filled at once from the stored user, while the help sections fill
            // later through the task callback.
            loadHelpData();
        }

        /**
         * Fetches all question categories and sorts them into the three sections. Only onSucceed
         * is overridden, so the sections are filled only when the request succeeds.
         */
        private void loadHelpData() {
            new GetQuestionCategoryTask().start(new NoOpTaskListener() {
                @Override
                public boolean isCancel() {
                    // Tying cancellation to isFinishing keeps the callback from touching views
                    // once the host is closing.
                    return isFinishing();
                }

                @Override
                public void onSucceed(Object result) {
                    //noinspection unchecked
                    List<QuestionClass> questionClassList = (List<QuestionClass>) result;

                    // The help button appears on any successful response, even one that yields no
                    // usable categories.
                    mHelpButton.setVisibility(View.VISIBLE);

                    List<QuestionClass> normal = new ArrayList<>();
                    List<Question> hot = new ArrayList<>();
                    List<Question> more = new ArrayList<>();

                    // Routing by id: 1 adds the whole category to the common section, while 2 and
                    // 3 add its questions to hot and more. A node with id 0 is routed the same way
                    // by its parent id; for example, an id-0 node with parentId 3 and four
                    // questions adds four entries to more. Other ids or parent ids are dropped, as
                    // are null question lists.
                    for (QuestionClass questionClass : questionClassList) {
                        switch (questionClass.getId()) {
                            case 0: // 获取树节点
                                switch (questionClass.getParentId()) {
                                    case 2:
                                        if (questionClass.getQuestions() != null) {
                                            hot.addAll(questionClass.getQuestions());
                                        }
                                        break;
                                    case 3:
                                        if (questionClass.getQuestions() != null) {
                                            more.addAll(questionClass.getQuestions());
                                        }
                                        break;
                                }
                                break;
                            case 1: // 获取常出问题树节点
                                normal.add(questionClass);
                                break;
                            case 2: // 获取热点问题树节点
                                if (questionClass.getQuestions() != null) {
                                    hot.addAll(questionClass.getQuestions());
                                }
                                break;
                            case 3: // 获取更多问题树节点
                                if (questionClass.getQuestions() != null) {
                                    more.addAll(questionClass.getQuestions());
                                }
                                break;
                        }
                    }

                    setHelperData(normal, hot, more);
                }
            });
        }

        /**
         * Fills the header from the stored user. With no user it returns early, and the header
         * keeps the text from its layout.
         */
        private void loadUserData() {
            USER user = UserHelper.getCurrentUser();
            if (user == null)
                return;

            mNicknameTextView.setText("Hi，" + user.getName());

            String account = user.getShowAccount();
            if (account == null) {
                mAccountTextView.setText("账号：" + "未设置");
            } else {
                mAccountTextView.setText("账号：" + account);
            }

            mAppVersionTextView.setText("APP版本：V" + AppUtils.getVersionName(getContext()));

            StringBuilder numberBuilder = null, versionBuilder = null;

            // Builds one line per vehicle that has a device. The version builder gets a line break
            // for each device even when the version is null, so version lines stay aligned with
            // number lines. For example, two devices where only the second has a version give an
            // empty first version line.
            List<USER_VEHICLE> array = user.getUSER_VEHICLEs();
            if (array != null) {
                for (USER_VEHICLE userVehicle : array) {
                    DEVICE device = userVehicle.getDEVICE();
                    if (device != null) {
                        if (numberBuilder == null) {
                            numberBuilder = new StringBuilder();
                            versionBuilder = new StringBuilder();
                        } else {
                            numberBuilder.append("\n");
                            versionBuilder.append("\n");
                        }

                        numberBuilder.append("盒子编号：");
                        numberBuilder.append(device.getD_NUMBER());

                        String version = device.getD_ATI_VERSION();
                        if (version != null) {
                            versionBuilder.append("固件：");
                            versionBuilder.append(version);
                        }
                    }
                }
            }

            // With no devices both builders stay null, and the text views are set to empty text.
            mDeviceNumberTextView.setText(numberBuilder);
            mDeviceVersionTextView.setText(versionBuilder);
        }

        /**
         * A single listener serves all five clickable views and dispatches by identity, so a new
         * button needs both setOnClickListener(this) and a branch here.
         */
        @Override
        public void onClick(View v) {
            if (v == mUploadLogView) {
                uploadLog();
            } else if (v == mSyncSettingView) {
                syncSetting();
            } else if (v == mNormalRefreshView) {
                refreshNormalList();
            } else if (v == mMoreRefreshView) {
                refreshMoreList();
            } else if (v == mHelpButton) {
                HelpArtificialFragment.start(getContext());
            }
        }

        /**
         * False for the first upload from this screen and set to true after any successful one;
         * the value is passed to UploadLogTask.setFileMode.
         */
        private boolean isLimitLogSize = false;

        private void uploadLog() {
            UploadLogTask task = new UploadLogTask();
            task.setFileMode(isLimitLogSize);
            task.start(new DialogTaskListener(getContext(), R.string.loading) {
                @Override
                public void onSucceed(Object result) {
                    isLimitLogSize = true;
                    // A null result is reported as nothing left to upload rather than as a
                    // failure.
                    if (result != null) {
                        showMessage("日志上传成功");
                    } else {
                        showMessage("没有更多日志，无需上传");
                    }
                }
            });
        }

        private void showMessage(String message) {
            MessageHelper.createConfirmDialog(getContext(), "提示", message);
        }

        private void syncSetting() {
            // Syncs all data of the current user behind a progress dialog. Success shows a confirm
            // dialog, and any other outcome is left to DialogTaskListener.
            new UserAllDataSyncTask(UserHelper.getCurrentUser()).start(new DialogTaskListener(getContext(), "正在同步设置信息\n请稍候...") {
                @Override
                public void onSucceed(Object result) {
                    showMessage("同步设置信息成功");
                }
            });
        }

        /**
         * Sorts hot and more with Question.sortQuestions, while the common categories keep
         * response order. The caches must be set before the refresh calls, because those methods
         * read only the caches.
         */
        private void setHelperData(List<QuestionClass> normal, List<Question> hot, List<Question> more) {
            Question.sortQuestions(hot);
            Question.sortQuestions(more);

            mCacheNormalList = normal;
            mCacheHotList = hot;
            mCacheMoreList = more;

            refreshNormalList();
            refreshHotList();
            refreshMoreList();
        }

        /**
         * Picks up to three categories to show. With three or fewer cached, all are shown and the
         * refresh button is hidden. With more than three, they are chosen at random from those not
         * on screen, so each refresh changes the view. Example: a cache of A to E with A, B and C
         * shown leaves D and E; both are taken, and the third slot is filled at random from A, B
         * and C.
         */
        private void refreshNormalList() {
            List<QuestionClass> normal = new ArrayList<>();

            if (mCacheNormalList != null) {
                if (mCacheNormalList.size() <= 3) {
                    mNormalRefreshView.setVisibility(View.GONE);
                    normal.addAll(mCacheNormalList);
                } else {
                    mNormalRefreshView.setVisibility(View.VISIBLE);

                    List<QuestionClass> cacheNormalList = new ArrayList<>();
                    cacheNormalList.addAll(mCacheNormalList);

                    // Must run before mNormalList is cleared below, because both this exclusion
                    // and the top-up draw from the rows still on screen. On the first call
                    // mNormalList is empty, so every cached category is a candidate.
                    cacheNormalList.removeAll(mNormalList);
                    if (cacheNormalList.size() >= 3) { // 缓存集合多于3个
                        // Random draws repeat until three distinct categories are collected; the
                        // contains check skips repeats.
                        while (normal.size() < 3) {
                            QuestionClass questionClass = cacheNormalList.get(new Random().nextInt(cacheNormalList.size()));
                            if (!normal.contains(questionClass))
                                normal.add(questionClass);
                        }
                    } else {
                        while (normal.size() < cacheNormalList.size()) {
                            QuestionClass questionClass = cacheNormalList.get(new Random().nextInt(cacheNormalList.size()));
                            if (!normal.contains(questionClass))
                                normal.add(questionClass);
                        }
                        // Reached only when fewer than three unseen categories remain. The gap is
                        // filled from the categories just shown, and that list holds at least two
                        // entries here, because more than three are cached and fewer than three
                        // were left after the exclusion.
                        while (normal.size() < 3) {
                            QuestionClass questionClass = mNormalList.get(new Random().nextInt(mNormalList.size()));
                            if (!normal.contains(questionClass))
                                normal.add(questionClass);
                        }
                    }
                }

                // 折叠所有选项
                for (QuestionClass questionClass : normal) {
                    // Collapses each chosen category, so every refresh starts with at most two
                    // questions per row.
                    questionClass.setEnabled(false);
                }
            } else {
                mNormalRefreshView.setVisibility(View.GONE);
            }

            // Cleared and refilled in place because NormalListAdapter holds this list object.
            mNormalList.clear();
            mNormalList.addAll(normal);

            // After the adapter is notified, the section container is shown only when at least one
            // row is present.
            mNormalListAdapter.notifyDataSetChanged();

            ((View) mNormalListView.getParent()).setVisibility(mNormalList.isEmpty() ? View.GONE : View.VISIBLE);
        }

        /**
         * Shows the first five cached hot questions in sorted order, with no random choice and no
         * refresh button. Fewer than five are all shown, and an empty cache hides the section.
         */
        private void refreshHotList() {
            List<Question> hot = new ArrayList<>();

            if (mCacheHotList != null) {
                for (int i = 0; i < mCacheHotList.size() && i < 5; i++) {
                    hot.add(mCacheHotList.get(i));
                }
            }

            mHotList.clear();
            mHotList.addAll(hot);

            mHotListAdapter.notifyDataSetChanged();

            ((View) mHotListView.getParent()).setVisibility(mHotList.isEmpty() ? View.GONE : View.VISIBLE);
        }

        /**
         * Same selection as refreshNormalList, applied to questions. Up to three are shown, and
         * with more than three a random set is drawn that prefers questions not on screen. There
         * is no expand state to reset here.
         */
        private void refreshMoreList() {
            List<Question> more = new ArrayList<>();

            if (mCacheMoreList != null) {
                if (mCacheMoreList.size() <= 3) {
                    mMoreRefreshView.setVisibility(View.GONE);
                    more.addAll(mCacheMoreList);
                } else {
                    mMoreRefreshView.setVisibility(View.VISIBLE);

                    List<Question> cacheMoreList = new ArrayList<>();
                    cacheMoreList.addAll(mCacheMoreList);

                    // The exclusion and the later top-up read mMoreList before it is cleared
                    // below, so this order must be kept.
                    cacheMoreList.removeAll(mMoreList);
                    if (cacheMoreList.size() >= 3) { // 缓存集合多于3个
                        while (more.size() < 3) {
                            Question question = cacheMoreList.get(new Random().nextInt(cacheMoreList.size()));
                            if (!more.contains(question))
                                more.add(question);
                        }
                    } else {
                        while (more.size() < cacheMoreList.size()) {
                            Question question = cacheMoreList.get(new Random().nextInt(cacheMoreList.size()));
                            if (!more.contains(question))
                                more.add(question);
                        }
                        while (more.size() < 3) {
                            Question question = mMoreList.get(new Random().nextInt(mMoreList.size()));
                            if (!more.contains(question))
                                more.add(question);
                        }
                    }
                }
            } else {
                mMoreRefreshView.setVisibility(View.GONE);
            }

            // Refilled in place because MoreListAdapter holds this list.
            mMoreList.clear();
            mMoreList.addAll(more);

            mMoreListAdapter.notifyDataSetChanged();

            ((View) mMoreListView.getParent()).setVisibility(mMoreList.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }
}
