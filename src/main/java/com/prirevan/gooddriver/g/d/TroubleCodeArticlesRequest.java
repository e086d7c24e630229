package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.capture.Article;
import com.prirevan.gooddriver.g.c.RepairArticle;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.task.ArticleListByCodeTask;

import java.util.List;

/**
 * Loads the repair articles about a trouble code for the vehicle.
 */
public class TroubleCodeArticlesRequest extends ArticleListByCodeTask {

    public TroubleCodeArticlesRequest(USER_VEHICLE vehicle, String code) {
        super(vehicle, code);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onTaskResult(TaskStatus status, Object parseResult) {
        super.onTaskResult(status, parseResult);
        if (parseResult instanceof List) setParseResult(RepairArticle.of((List<Article>) parseResult));
    }
}
