/*
 * Posts a keyword and a city to the POI search endpoint. When the reply's info field is "OK", its
 * tips array is parsed into points and points without a usable location are dropped. The remaining
 * points become the parse result. Any other info value, or a null reply, returns null.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.model.bean.USER_NAVI_POI_POINT;
import com.prirevan.gooddriver.session.JsonListParser;

import java.util.List;

import org.json.JSONObject;

public class PoiSearchTask2 extends ServiceTask
{
    private String keyword = null;
    private String city = null;

    public PoiSearchTask2(String keyword, String city)
    {
        super("UserNaviServices/SearchPoi");

        this.keyword = keyword;
        this.city = city;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception
    {
        JSONObject postData = new JSONObject();
        postData.put("city", city);
        postData.put("keyword", keyword);

        String result = postData(postData.toString());

        if (result != null)
        {
            JSONObject jsonObject = new JSONObject(result);

            // getString throws JSONException when info is missing, so such a reply fails by
            // exception instead of returning null.
            String status = jsonObject.getString("info");

            if ("OK".equals(status))
            {
                List<USER_NAVI_POI_POINT> data = JsonListParser.parseList(jsonObject.getJSONArray("tips"),
                        USER_NAVI_POI_POINT.class);

                if (data != null)
                {
                    // Walks the list backwards so that removing index i does not shift items not
                    // yet checked.
                    for (int i = data.size() - 1; i >= 0; i--)
                    {
                        USER_NAVI_POI_POINT info = data.get(i);
                        // A location must split on commas into at least two parts: "116.39,39.90"
                        // is kept, while "116.39" or null is dropped.
                        if (info.getLocation() == null || info.getLocation().split(",").length < 2)
                            data.remove(i);
                    }

                    setParseResult(data);
                    return TaskStatus.SUCCEED;
                }
            }
        }

        return null;
    }
}
