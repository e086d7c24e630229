/*
 * Shows one help Question with its title, HTML content, a like/unlike rating and up to four other
 * questions from the supplied list that can be tapped to switch to. showQuestion stores the user
 * id, the current question and the full list, then setData fills the views. If the question has
 * not yet been filled via copyFrom, setData fetches it with GetQuestionTask and redraws only if it
 * is still the one displayed. Rating is allowed once per loaded question: like records a type-1
 * comment, and unlike opens HelpFeedbackDialog and records a type-0 comment with the chosen
 * remark. Both update the UI at once and upload, and a failed upload removes the comment again.
 */
package com.prirevan.gooddriver.ui.dialog;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.image.HtmlImageGetter;
import com.prirevan.gooddriver.question.Question;
import com.prirevan.gooddriver.question.QuestionComment;
import com.prirevan.gooddriver.net.task.AddOrUpdQuestionCommentTask;
import com.prirevan.gooddriver.net.task.GetQuestionTask;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.net.callback.RequestError;
import com.prirevan.gooddriver.tool.DisplayUtil;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.mirror.R;

import java.util.ArrayList;
import java.util.List;

public final class HelpQuestionDialog extends BaseMessageDialog {
    private View mDismissView;
    private TextView mTitleTextView, mContentTextView;
    private ListView mMoreListView;
    private TextView mLikeTextView, mUnlikeTextView;

    {
        mDismissView = null;
        mTitleTextView = null;
        mContentTextView = null;
        mMoreListView = null;
        mLikeTextView = null;
        mUnlikeTextView = null;

        mCacheQuestion = null;
        mCacheMoreList = null;
    }

    /**
     * Backing list of the adapter, refilled in place by setData so the adapter keeps the same
     * reference.
     */
    private List<Question> mMoreList;
    private BaseAdapter mMoreListAdapter;

    /**
     * User id stamped on fetch requests and comments.
     */
    private int uId;
    /**
     * Question currently displayed; async callbacks compare against it by identity to skip stale
     * redraws.
     */
    private Question mCacheQuestion;
    /**
     * Full list from the caller, kept so that tapping a related question can recompute the related
     * list.
     */
    private List<Question> mCacheMoreList;

    private void initView() {
        View rootView = View.inflate(getContext(), R.layout.dialog_help_question, null);
        mDismissView = rootView.findViewById(R.id.dismiss_view);
        mTitleTextView = (TextView) rootView.findViewById(R.id.help_question_title_view);
        mContentTextView = (TextView) rootView.findViewById(R.id.help_question_content_view);
        mMoreListView = (ListView) rootView.findViewById(R.id.more_list_view);
        mMoreList = new ArrayList<>();
        mMoreListAdapter = new MoreListAdapter(getContext(), mMoreList);
        mMoreListView.setAdapter(mMoreListAdapter);
        mLikeTextView = (TextView) rootView.findViewById(R.id.like_view);
        mUnlikeTextView = (TextView) rootView.findViewById(R.id.unlike_view);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == mDismissView) {
                    if (isShowing()) {
                        dismiss();
                    }
                } else if (v == mLikeTextView) {
                    // Liking needs the full question loaded and no earlier comment on it.
                    if (mCacheQuestion != null && mCacheQuestion.isCopied() && mCacheQuestion.getComment() == null) {
                        QuestionComment comment = new QuestionComment();
                        comment.setQuestionId(mCacheQuestion.getQuestionId());
                        comment.setUserId(uId);
                        comment.setType(1);

                        // The comment is attached and shown before the upload; uploadComment
                        // removes it if the request fails.
                        mCacheQuestion.setComment(comment);
                        setComment(comment);

                        uploadComment(mCacheQuestion, comment);
                    }
                } else if (v == mUnlikeTextView) {
                    // Nothing is recorded unless a remark is picked, so cancelling the feedback
                    // dialog leaves the question unrated.
                    if (mCacheQuestion != null && mCacheQuestion.isCopied() && mCacheQuestion.getComment() == null) {
                        HelpFeedbackDialog feedbackDialog = new HelpFeedbackDialog(getContext());
                        feedbackDialog.setOnFeedbackListener(new HelpFeedbackDialog.OnFeedbackListener() {
                            @Override
                            public void onFeedback(String remark) {
                                // Reads mCacheQuestion when the remark is chosen, not when the
                                // unlike view was tapped.
                                QuestionComment comment = new QuestionComment();
                                comment.setUserId(uId);
                                comment.setQuestionId(mCacheQuestion.getQuestionId());
                                comment.setType(0);
                                comment.setRemark(remark);

                                mCacheQuestion.setComment(comment);
                                setComment(comment);

                                uploadComment(mCacheQuestion, comment);
                            }
                        });
                        feedbackDialog.show();
                    }
                }
            }
        };

        mDismissView.setOnClickListener(onClickListener);
        mLikeTextView.setOnClickListener(onClickListener);
        mUnlikeTextView.setOnClickListener(onClickListener);

        mMoreListView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Re-runs showQuestion with the stored full list, so the newly shown question is
                // the one left out of the related list.
                showQuestion(uId, mMoreList.get(position), mCacheMoreList);
            }
        });

        setContentView(rootView, 1);
    }

    /**
     * Non-special comments highlight unlike, special ones highlight like, and null resets both to
     * the normal color.
     */
    private void setComment(QuestionComment comment) {
        if (comment != null) {
            if (!comment.isSpecial()) {
                mLikeTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_rating_good_nor, 0, 0, 0);
                mUnlikeTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_rating_bad_sel, 0, 0, 0);
                mLikeTextView.setTextColor(colorNor);
                mUnlikeTextView.setTextColor(colorSel);
            } else {
                mLikeTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_rating_good_sel, 0, 0, 0);
                mUnlikeTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_rating_bad_nor, 0, 0, 0);
                mLikeTextView.setTextColor(colorSel);
                mUnlikeTextView.setTextColor(colorNor);
            }
        } else {
            mLikeTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_rating_good_nor, 0, 0, 0);
            mUnlikeTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_rating_bad_nor, 0, 0, 0);
            mLikeTextView.setTextColor(colorNor);
            mUnlikeTextView.setTextColor(colorNor);
        }
    }

    public HelpQuestionDialog(Context context) {
        super(context);
        setPosition(2);
        initView();

        // Set after initView, which only registers listeners; setComment reads these, so nothing
        // may call it before this point.
        colorNor = getContext().getResources().getColor(R.color.common_custom_black);
        colorSel = getContext().getResources().getColor(R.color.help_question_highlight);
    }

    public void showQuestion(int uId, Question question, List<Question> questionList) {
        this.uId = uId;
        mCacheQuestion = question;
        mCacheMoreList = questionList;

        setData(question, questionList);

        show();
    }

    /**
     * Related questions leave out the current one by identity and stop at four; with six questions
     * and the current one third, the first, second, fourth and fifth are shown. The list's parent
     * is hidden when none remain.
     */
    private void setData(Question question, List<Question> questionList) {
        setQuestion(question);

        List<Question> qList = new ArrayList<>();
        if (questionList != null) {
            for (Question aQuestion : questionList) {
                if (aQuestion != question) {
                    qList.add(aQuestion);

                    if (qList.size() >= 4) {
                        break;
                    }
                }
            }
        }
        mMoreList.clear();
        mMoreList.addAll(qList);
        mMoreListAdapter.notifyDataSetChanged();
        View pView = (View) mMoreListView.getParent();
        pView.setVisibility(mMoreList.isEmpty() ? View.GONE : View.VISIBLE);

        // The fetched data is copied into the same Question object, so later shows of it skip the
        // request.
        if (!question.isCopied()) {
            new GetQuestionTask(uId, question.getQuestionId()).start(new NoOpTaskListener() {
                @Override
                public boolean isCancel() {
                    // Reports the task as cancelled once the dialog is no longer showing.
                    return !isShowing();
                }

                @Override
                public void onSucceed(Object result) {
                    question.copyFrom((Question) result);

                    // Redraws only if the user has not switched to another question meanwhile.
                    if (mCacheQuestion == question) {
                        setQuestion(question);
                    }
                }
            });
        }
    }

    /**
     * Until the full question is loaded, the title stands in for the content. After that, the HTML
     * is rendered with images resolved against the host of the question's URL, and null content
     * clears the view.
     */
    private void setQuestion(Question question) {
        mTitleTextView.setText(question.getTitle());
        if (!question.isCopied()) {
            mContentTextView.setText(question.getTitle());
        } else {
            mContentTextView.setText(question.getContent() != null ? Html.fromHtml(question.getContent(), new HtmlImageGetter(mContentTextView, HtmlImageGetter.getHostUrl(question.getUrl())), null) : null);
        }
        setComment(question.getComment());
    }

    private final int colorNor, colorSel;

    /**
     * Both failure overloads lead to the private onFailed(String), which always clears the comment
     * on the question. Only while the dialog is showing does it toast the error and, if that
     * question is still displayed, reset the rating views.
     */
    private void uploadComment(final Question question, QuestionComment comment) {
        new AddOrUpdQuestionCommentTask(comment).start(new NoOpTaskListener() {

            private void onFailed(String error) {
                question.setComment(null);
                if (isShowing()) {
                    MessageHelper.showToast(error);
                    if (mCacheQuestion == question) {
                        setComment(null);
                    }
                }
            }

            @Override
            public void onError(ApiResult src) {
                onFailed(ApiResult.formatError(src));
            }

            @Override
            public void onFailed(RequestError src) {
                onFailed(RequestError.messageOf(src));
            }
        });
    }

    /**
     * Each related question is shown as a single-line, end-ellipsized TextView with its title.
     */
    private static class MoreListAdapter extends BaseCommonAdapter<Question> {
        MoreListAdapter(Context context, List<Question> list) {
            super(context, list);
        }

        @Override
        public BaseCommonItemView findView() {
            TextView tv = new TextView(getContext());
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            tv.setTextColor(getContext().getResources().getColor(R.color.help_question_highlight));
            // Four dp of vertical padding, converted to pixels for setPadding.
            int u = DisplayUtil.dpToPx(getContext(), 4);
            tv.setPadding(0, u, 0, u);
            tv.setLines(1);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            return new ListItemView(tv);
        }

        /**
         * The root view is the TextView itself, so it is cast once and reused for each bind.
         */
        private class ListItemView extends BaseCommonItemView {
            private TextView mTv;

            ListItemView(View rootView) {
                super(rootView);
                mTv = (TextView) rootView;
            }

            @Override
            public void setData(Question question, int position) {
                mTv.setText(question.getTitle());
            }
        }
    }
}
