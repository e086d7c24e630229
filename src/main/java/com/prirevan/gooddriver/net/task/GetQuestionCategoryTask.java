/*
 * Fetches the list of question categories for the help pages and returns the parsed list.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.question.QuestionClass;

import java.util.List;

/**
 * 获取常见问题标签
 */
public class GetQuestionCategoryTask extends ServiceTask {

    public GetQuestionCategoryTask() {
        // The trailing 1 is a fixed path segment sent with every request.
        super("HelpServices/GetQuestionCategroy/1");
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        String data = getData();
        List<QuestionClass> list = JsonModel.parseList(data, QuestionClass.class);
        if (list != null) {
            setParseResult(list);
            return TaskStatus.SUCCEED;
        }
        return null;
    }

}
