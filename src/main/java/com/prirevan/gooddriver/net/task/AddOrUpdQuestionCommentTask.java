/*
 * Posts a question comment for adding or updating, and maps the service's boolean reply into the
 * parse result.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.question.QuestionComment;
import com.prirevan.gooddriver.net.callback.ApiResult;

public class AddOrUpdQuestionCommentTask extends ServiceTask {

    private QuestionComment comment;

    public AddOrUpdQuestionCommentTask(QuestionComment comment) {
        super("HelpServices/AddOrUpdQuestionComment");
        this.comment = comment;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        String data = postData(comment.toJson());
        // Both a true and a false reply count as SUCCEED, with the boolean as the result. Only a
        // reply that is neither returns null.
        boolean success;
        if (ApiResult.isTrue(data)) {
            success = true;
        } else if (ApiResult.isFalse(data)) {
            success = false;
        } else {
            return null;
        }
        setParseResult(success);
        return TaskStatus.SUCCEED;
    }

}
