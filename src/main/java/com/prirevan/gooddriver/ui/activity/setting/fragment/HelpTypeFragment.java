/*
 * Shows the help page for one question category, whose id arrives as the "QC_ID" intent extra.
 * start records a usage event for that id and opens the settings host with this fragment. Building
 * the view greets the current user and then fetches every question category in the background. On
 * success, the questions are split into a "normal" list and a "more" list. The normal list is
 * shown in full; the more list is cached and shown at most three at a time, and a refresh control
 * draws a new random set. Each list's parent container is hidden while the list is empty.
 */
package com.prirevan.gooddriver.ui.activity.setting.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.model.bean.USER;
import com.prirevan.gooddriver.image.BitmapLoadTask;
import com.prirevan.gooddriver.image.ImageParams;
import com.prirevan.gooddriver.image.UrlImageRequest;
import com.prirevan.gooddriver.question.Question;
import com.prirevan.gooddriver.question.QuestionClass;
import com.prirevan.gooddriver.net.task.GetQuestionCategoryTask;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.session.UsageReporter;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.stat.text.ServiceEvent;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.DisplayUtil;
import com.prirevan.gooddriver.ui.activity.common.CommonTitleWebViewActivity;
import com.prirevan.gooddriver.ui.activity.setting.SettingCommonActivity;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.dialog.HelpQuestionDialog;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class HelpTypeFragment extends SettingCommonActivity.BaseSettingFragment
{
    public static void start(Context pContext, int pId)
    {
        // The event is posted before the screen is launched, so it is recorded even for ids that
        // match no category.
        stat(pId);

        Intent pIntent = SettingCommonActivity.getSettingIntent(pContext, HelpTypeFragment.class);
        // This key must match the one read into QC_ID inside FragmentView.
        pIntent.putExtra("QC_ID", pId);
        ActivityUtil.startActivity(pContext, pIntent);
    }

    /**
     * Maps the known category ids 6, 7, 8, 9, 11 and 15 to their ServiceEvent. For any other id
     * the switch falls through and null is handed to UsageReporter.postEvent.
     */
    private static void stat(int pId)
    {
        ServiceEvent pServiceEvent = null;
        switch (pId)
        {
            case 6:
                pServiceEvent = new ServiceEvent(ServiceEvent.carIssue);
                break;
            case 7:
                pServiceEvent = new ServiceEvent(ServiceEvent.fuelIssue);
                break;
            case 8:
                pServiceEvent = new ServiceEvent(ServiceEvent.tripIssue);
                break;
            case 9:
                pServiceEvent = new ServiceEvent(ServiceEvent.navIssue);
                break;
            case 11:
                pServiceEvent = new ServiceEvent(ServiceEvent.carStatusIssue);
                break;
            case 15:
                pServiceEvent = new ServiceEvent(ServiceEvent.tireIssue);
                break;
        }

        UsageReporter.postEvent(pServiceEvent);
    }

    /**
     * Holds both question lists and their adapters. It is also the click listener for the refresh
     * control and the header's top button.
     */
    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener
    {
        private TextView mNicknameTextView = null;

        /**
         * The full sorted "more" list from the last successful load. mMoreList holds only the
         * items currently on screen, which is at most three.
         */
        private List<Question> mCacheMoreList = null;

        private ListView mNormalListView = null;
        private List<Question> mNormalList = null;
        private NormalListAdapter mNormalListAdapter = null;

        private ListView mMoreListView = null;
        private List<Question> mMoreList = null;
        private BaseAdapter mMoreListAdapter = null;
        private View mMoreRefreshView = null;

        private View mHelpButton;

        /**
         * Read during field initialization, so getActivity() must already return the host when
         * FragmentView is constructed. A missing extra gives 0.
         */
        private final int QC_ID = getActivity().getIntent().getIntExtra("QC_ID", 0);

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            super(inflater, container, savedInstanceState, R.layout.activity_setting_help_type);

            // initView must run first: loadUserData writes to the nickname view, and the load
            // callback fills the lists and adapters that initView creates.
            initView();

            loadUserData();
            loadHelpData();
        }

        private void initView()
        {
            mNicknameTextView = (TextView) findViewById(R.id.activity_setting_help_type_nickname_text);

            mHelpButton = findViewById(R.id.page_head_top_button);
            mHelpButton.setOnClickListener(this);
            // Stays hidden until the category request succeeds; onSucceed then makes it visible.
            mHelpButton.setVisibility(View.GONE);

            {
                mNormalListView = (ListView) findViewById(R.id.activity_setting_help_type_normal_list);
                mNormalList = new ArrayList<>();
                mNormalListAdapter = new NormalListAdapter(getContext(), mNormalList);
                mNormalListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                    {
                        // The dialog receives the tapped question together with the whole normal
                        // list.
                        new HelpQuestionDialog(getContext()).showQuestion(UserHelper.getUserId(), mNormalList.get(position), mNormalList);
                    }
                });
                mNormalListView.setAdapter(mNormalListAdapter);

                // Visibility is switched on the list's parent, so whatever surrounds the list
                // hides with it. Both sections start hidden until data arrives.
                View mNormalListViewView = (View) mNormalListView.getParent();
                mNormalListViewView.setVisibility(View.GONE);
            }

            {
                mMoreListView = (ListView) findViewById(R.id.activity_setting_help_type_more_list);
                mMoreList = new ArrayList<>();

                mMoreListAdapter = new MoreListAdapter(getContext(), mMoreList);
                mMoreListView.setAdapter(mMoreListAdapter);

                mMoreRefreshView = findViewById(R.id.activity_setting_help_type_more_refresh);
                mMoreRefreshView.setOnClickListener(this);

                View mMoreListViewView = (View) mMoreListView.getParent();
                mMoreListViewView.setVisibility(View.GONE);
            }
        }

        private void loadHelpData()
        {
            GetQuestionCategoryTask pTask = new GetQuestionCategoryTask();
            // isCancel reports cancellation once the host is finishing, which ties the request to
            // the screen's lifetime.
            pTask.start(new NoOpTaskListener()
            {
                @Override
                public boolean isCancel()
                {
                    return isFinishing();
                }

                @SuppressWarnings("unchecked")
                @Override
                public void onSucceed(Object result)
                {
                    mHelpButton.setVisibility(View.VISIBLE);

                    List<QuestionClass> questionClasses = (List<QuestionClass>) result;

                    List<Question> normalList = new ArrayList<>();
                    List<Question> moreList = new ArrayList<>();
                    // Routing by parent id: a child of parent 1 goes to the normal list only when
                    // its id equals QC_ID. A top-level class (parent 0) with id 3 falls through to
                    // the case-3 branch, so both it and any child of 3 feed the more list. Every
                    // other class is ignored. A class whose question list is null adds nothing.
                    for (QuestionClass qc : questionClasses)
                    {
                        switch (qc.getParentId())
                        {
                            case 1:
                                if (qc.getId() == QC_ID)
                                {
                                    List<Question> questions = qc.getQuestions();
                                    if (questions != null) normalList.addAll(questions);
                                }
                                break;
                            case 0:
                                // a top-level class with id 3 is treated like the children of class 3
                                if (qc.getId() != 3) break;
                            case 3:
                                List<Question> questions = qc.getQuestions();
                                if (questions != null) moreList.addAll(questions);
                                break;
                        }
                    }

                    setHelperData(normalList, moreList);
                }
            });

        }

        private void loadUserData()
        {
            USER pUSER = UserHelper.getCurrentUser();
            // With no current user, the greeting keeps whatever text the layout gives it.
            if (pUSER == null) return;

            mNicknameTextView.setText("Hi，" + pUSER.getName());
        }

        /**
         * Picks up to three entries from mCacheMoreList for display. For example, with five cached
         * items [a,b,c,d,e] and [a,b,c] on screen, the unseen items are [d,e]. Both are taken in
         * random order, and the third is a random pick from the old selection, say b, giving
         * [d,e,b]. With six or more cached items there are always at least three unseen, so all
         * three are new. With three or fewer, everything is shown and refresh is hidden. A null
         * cache clears the list.
         */
        private void refreshMoreList()
        {
            List<Question> moreList = new ArrayList<>();

            if (mCacheMoreList != null)
            {
                if (mCacheMoreList.size() <= 3)
                {
                    mMoreRefreshView.setVisibility(View.GONE);

                    moreList.addAll(mCacheMoreList);
                }
                else
                {
                    mMoreRefreshView.setVisibility(View.VISIBLE);
                    List<Question> questions = new ArrayList<>();
                    questions.addAll(mCacheMoreList);
                    // Removing what is already on screen makes a refresh prefer unseen questions.
                    // On the first call mMoreList is empty, so every cached item is a candidate.
                    questions.removeAll(mMoreList);
                    if (questions.size() >= 3)
                    {
                        // Draws random indices and rejects repeats until three distinct questions
                        // are chosen.
                        while (moreList.size() < 3)
                        {
                            Question moreInfo = questions.get(new Random().nextInt(questions.size()));
                            if (!moreList.contains(moreInfo)) moreList.add(moreInfo);
                        }
                    }
                    else
                    {
                        while (moreList.size() < questions.size())
                        {
                            Question moreInfo = questions.get(new Random().nextInt(questions.size()));
                            if (!moreList.contains(moreInfo)) moreList.add(moreInfo);
                        }

                        while (moreList.size() < 3)
                        {
                            // mMoreList is non-empty here. The cache holds at least four items but
                            // at most two remain after removeAll, so at least one item was found
                            // in mMoreList.
                            Question moreInfo = mMoreList.get(new Random().nextInt(mMoreList.size()));
                            if (!moreList.contains(moreInfo)) moreList.add(moreInfo);
                        }
                    }
                }
            }
            else mMoreRefreshView.setVisibility(View.GONE);

            // Refilled in place because the adapter was constructed with this same list object.
            mMoreList.clear();
            mMoreList.addAll(moreList);
            mMoreListAdapter.notifyDataSetChanged();

            View mMoreListViewView = (View) mMoreListView.getParent();
            // With a null cache the list is empty, so the whole section hides.
            mMoreListViewView.setVisibility(mMoreList.isEmpty() ? View.GONE : View.VISIBLE);
        }

        /**
         * A null list is treated as empty, which hides the section.
         */
        private void refreshNormalList(List<Question> normalList)
        {
            mNormalList.clear();
            if (normalList != null) mNormalList.addAll(normalList);
            mNormalListAdapter.notifyDataSetChanged();

            View mNormalListViewView = (View) mNormalListView.getParent();
            mNormalListViewView.setVisibility(mNormalList.isEmpty() ? View.GONE : View.VISIBLE);
        }

        /**
         * Both lists go through Question.sortQuestions. The sorted more list becomes the cache
         * that refreshMoreList samples from, and replacing the cache on each load resets the
         * selection.
         */
        private void setHelperData(List<Question> normalList, List<Question> moreList)
        {
            Question.sortQuestions(normalList);
            Question.sortQuestions(moreList);

            refreshNormalList(normalList);

            mCacheMoreList = moreList;
            refreshMoreList();
        }

        @Override
        public void onClick(View v)
        {
            // The refresh control redraws the more list, and the top button opens
            // HelpArtificialFragment.
            if (v == mMoreRefreshView) refreshMoreList();
            else if (v == mHelpButton)
                HelpArtificialFragment.start(getContext());

        }
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Sets the header title before the body view is built.
        getHeadActivity().setTopView("客服帮助");

        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Rows show an image, a title and a subtitle. Tapping a row opens the question's URL in
     * CommonTitleWebViewActivity.
     */
    private static class MoreListAdapter extends BaseCommonAdapter<Question>
    {
        MoreListAdapter(Context context, List<Question> list)
        {
            super(context, list);
        }

        @Override
        public BaseCommonItemView findView()
        {
            return new ListItemView();
        }

        private class ListItemView extends BaseCommonItemView
        {
            private ImageView mTypeImageView;
            private TextView mTitleTextView;
            private TextView mContentTextView;

            ListItemView()
            {
                super(R.layout.view_setting_help_question);

                mTypeImageView = (ImageView) findViewById(R.id.view_setting_help_question_image);
                mTitleTextView = (TextView) findViewById(R.id.view_setting_help_question_title_text);
                mContentTextView = (TextView) findViewById(R.id.view_setting_help_question_content_text);

                getView().setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Reads the question currently bound to this row at click time, so a
                        // recycled row opens the right URL.
                        Question mQuestion = getData();

                        CommonTitleWebViewActivity.start(getContext(), mQuestion.getUrl());
                    }
                });
            }

            @Override
            public void setData(Question model, int position)
            {
                // The image is loaded from the question's img URL into mTypeImageView. The
                // drawable resource passed to setSampleSize goes in before display is called.
                ImageParams imageParams = new UrlImageRequest(model.getImg());
                imageParams.setSampleSize(R.drawable.common_empty);
                BitmapLoadTask.display(imageParams, new BitmapLoadTask.LoadCallbackAdapter()
                {
                    @Override
                    public void onPreExecute()
                    {
                    }

                    @Override
                    public void onResult(Bitmap result)
                    {
                        // A successful load notifies the adapter so the list redraws; a null
                        // bitmap changes nothing.
                        if (result != null) notifyDataSetChanged();
                    }
                }, mTypeImageView);

                mTitleTextView.setText(model.getTitle());
                mContentTextView.setText(model.getSubtitle());
            }


        }
    }

    /**
     * Rows are built in code rather than inflated: each is a single-line, 16dp text, ellipsized at
     * the end, with 10dp of vertical padding. Only the question title is shown.
     */
    private static class NormalListAdapter extends BaseCommonAdapter<Question>
    {
        NormalListAdapter(Context context, List<Question> list)
        {
            super(context, list);
        }

        @Override
        public BaseCommonItemView findView()
        {
            TextView textView = new TextView(getContext());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            textView.setTextColor(getContext().getResources().getColor(R.color.common_custom_black));

            int padding = DisplayUtil.dpToPx(getContext(), 10);
            textView.setPadding(0, padding, 0, padding);

            textView.setLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            return new ListItemView(textView);
        }

        private class ListItemView extends BaseCommonItemView
        {
            private TextView mTv;

            ListItemView(View view)
            {
                super(view);
                mTv = (TextView) view;
            }

            @Override
            public void setData(Question model, int position)
            {
                mTv.setText(model.getTitle());
            }
        }
    }
}
