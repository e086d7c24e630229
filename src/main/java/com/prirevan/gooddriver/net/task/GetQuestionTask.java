/*
 * Fetches one help question and returns it parsed as a Question.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.question.Question;

/**
 * 获取指定问题
 */
public class GetQuestionTask extends ServiceTask {

    public GetQuestionTask(int questionId, int classId) {
        // The path puts classId before questionId, the reverse of the constructor's argument
        // order.
        super("HelpServices/GetQuestion/" + classId + "/" + questionId);
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        Question question = JsonModel.parseObject(getData(), Question.class);
        if (question != null) {
            setParseResult(question);
            return TaskStatus.SUCCEED;
        }
        return null;
    }

}
