/*
 * Asks the repair service which of the given codes exist for a user's vehicle. The codes are
 * joined into one comma-separated string. The reply is read as a JSON array of objects, and each
 * CODE value is collected into the result list. Login expiry counts as success with no result set,
 * and other API errors are rethrown.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.net.callback.ApiResultException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 检测标准件是否存在
 */

public class CheckArticleExistTask extends ServiceTask
{
    private int userId;
    private int vehicleId;
    private List<String> codes = null;

    public CheckArticleExistTask(int userId, int vehicleId, List<String> codes)
    {
        super("RepairServices/CheckExistArticleByCodes");
        this.userId = userId;
        this.vehicleId = vehicleId;
        this.codes = codes;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception
    {
        JSONObject postData = new JSONObject();
        postData.put("U_ID", userId);
        postData.put("UV_ID", vehicleId);
        // Starts as null so the first code gets no leading comma: codes [A, B, C] become "A,B,C",
        // while an empty list leaves it null.
        StringBuilder codesBuilder = null;
        for (String code : codes)
        {
            if (codesBuilder == null)
                codesBuilder = new StringBuilder();
            else
                codesBuilder.append(",");
            codesBuilder.append(code);
        }
        // With no codes the value is null, and org.json's put with a null value removes the key,
        // so CODEs is then left out of the body.
        postData.put("CODEs", codesBuilder == null ? null : codesBuilder);
        try
        {
            String result = postData(postData.toString());
            if (result != null)
            {
                // A reply that is not a JSON array, or an element that lacks CODE, throws
                // JSONException out of the method.
                JSONArray articleArray = new JSONArray(result);
                List<String> data = new ArrayList<String>();
                for (int i = 0; i < articleArray.length(); i++)
                {
                    data.add(articleArray.getJSONObject(i).getString("CODE"));
                }
                setParseResult(data);
                return TaskStatus.SUCCEED;
            }
        } catch (ApiResultException e)
        {
            if (e.getResult().isLoginExpired())
            {
                return TaskStatus.SUCCEED;
            } else
                throw e;

        }

        return null;
    }
}
