/*
 * Posts the user id, vehicle id and a code to the repair service and parses the reply as a list of
 * Article, which becomes the parse result. A null reply or a failed parse returns null. A
 * login-expired API error counts as success, and any other ApiResultException is rethrown.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.capture.Article;
import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.callback.ApiResultException;

import java.util.List;

import org.json.JSONObject;

/**
 * CODE标准查询标准件零件号任务
 */
public class ArticleListByCodeTask extends ServiceTask
{
    private USER_VEHICLE vehicle = null;
    private String code = null;

    public ArticleListByCodeTask(USER_VEHICLE vehicle, String code)
    {
        super("RepairServices/GetArticleListByCode");
        this.vehicle = vehicle;
        this.code = code;
    }

    /**
     * 解析失败时 返回null  解析后集合为空 返回TaskStatus.SUCCEED
     */
    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception
    {
        // The vehicle must be non-null, or reading its ids throws NullPointerException before any
        // request is made.
        JSONObject postData = new JSONObject();
        postData.put("U_ID", vehicle.getU_ID());
        postData.put("UV_ID", vehicle.getUV_ID());
        postData.put("CODE", code);
        try
        {
            String result = postData(postData.toString());
            if (result != null)
            {
                List<Article> data = JsonModel.parseList(result, Article.class);
                if (data != null)
                {
                    setParseResult(data);
                    return TaskStatus.SUCCEED;
                }
            }
        } catch (ApiResultException e)
        {
            // Login expiry returns SUCCEED without calling setParseResult, so the caller sees
            // success but gets no list.
            if (e.getResult().isLoginExpired())
            {
                return TaskStatus.SUCCEED;
            } else
                throw e;
        }
        return null;
    }
}
