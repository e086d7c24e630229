/*
 * Holds one help question read from and written to JSON under Q_ keys, with an optional nested
 * user comment. sortQuestions orders a list ascending by sort through QuestionSortComparator,
 * which reads the package-private sort field directly. copyFrom takes type, content and comment
 * from another question and marks this one as copied, while title, URL and the other fields stay
 * as they are.
 */
package com.prirevan.gooddriver.question;

import com.prirevan.gooddriver.json.JsonModel;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Question extends JsonModel {

    /**
     * Package-private so QuestionSortComparator in this package can read it.
     */
    int sort; // Q_SORT
    private int questionId; // Q_ID
    private String title; // Q_TITLE
    private int type; // Q_TYPE
    private String content; // Q_CONTENT
    private String url; // Q_URL
    private String subtitle; // Q_SUBTITLE
    private String img; // Q_IMG
    private QuestionComment comment; // QUESTION_COMMENT
    private boolean copied = false;

    public static void sortQuestions(List<Question> questions) {
        // A null list is skipped. A single-item list is skipped because it is already ordered. An
        // empty list goes through sort, which leaves it unchanged.
        if (questions != null && questions.size() != 1) {
            Collections.sort(questions, new QuestionSortComparator());
        }
    }

    public QuestionComment getComment() {
        return comment;
    }

    public void setComment(QuestionComment comment) {
        this.comment = comment;
    }

    public int getQuestionId() {
        return questionId;
    }

    public void copyFrom(Question question) { // 复制问题
        if (question == null) {
            return;
        }
        // Set before copying, so isCopied is true even when the copied fields are null.
        copied = true;
        type = question.type;
        content = question.content;
        // The same comment object is now shared, so a change made through either question shows in
        // both.
        comment = question.comment;
    }

    public String getImg() {
        return img;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public boolean isCopied() {
        return copied;
    }

    public String getContent() {
        return content;
    }

    @Override
    protected void fromJson(JSONObject jsonObject) {
        // Int fields pass their current value as the fallback, so a missing key keeps it.
        sort = getInt(jsonObject, "Q_SORT", sort);
        questionId = getInt(jsonObject, "Q_ID", questionId);
        title = getString(jsonObject, "Q_TITLE");
        type = getInt(jsonObject, "Q_TYPE", type);
        content = getString(jsonObject, "Q_CONTENT");
        url = getString(jsonObject, "Q_URL");
        subtitle = getString(jsonObject, "Q_SUBTITLE");
        img = getString(jsonObject, "Q_IMG");
        comment = JsonModel.parseObject(getJSONObject(jsonObject, "QUESTION_COMMENT"), QuestionComment.class);
    }

    @Override
    protected void toJson(JSONObject jsonObject) {
        try {
            jsonObject.put("Q_SORT", sort);
            jsonObject.put("Q_ID", questionId);
            jsonObject.put("Q_TITLE", title);
            jsonObject.put("Q_TYPE", type);
            jsonObject.put("Q_CONTENT", content);
            jsonObject.put("Q_URL", url);
            jsonObject.put("Q_SUBTITLE", subtitle);
            jsonObject.put("Q_IMG", img);
            // A null comment leaves QUESTION_COMMENT out of the JSON rather than writing an empty
            // object.
            if (comment != null) {
                jsonObject.put("QUESTION_COMMENT", comment.toJsonObject());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
