/*
 * Searches gas stations by city and keywords through a server call and returns the parsed station
 * list.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.model.bean.USER_NAVI_GAS_STATION;
import com.prirevan.gooddriver.session.JsonListParser;

import java.util.ArrayList;

import org.json.JSONObject;

public class SearchGasStationTask extends ServiceTask {
    private String city = null;
    private String keywords = null;

    public SearchGasStationTask(String city, String keywords) {
        super("UserNaviServices/SearchGasStation");
        this.city = city;
        this.keywords = keywords;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        JSONObject jsonObject = new JSONObject();
        // Both values are sent as given; org.json's put removes the key when the value is null, so
        // a null city or null keywords is left out of the body.
        jsonObject.put("city", city);
        jsonObject.put("keywords", keywords);
        String data = postData(jsonObject.toString());
        ArrayList<USER_NAVI_GAS_STATION> gasStations = JsonListParser.parseList(data, USER_NAVI_GAS_STATION.class);
        // The task fails only when the parser returns a null list.
        if (gasStations != null) {
            setParseResult(gasStations);
            return TaskStatus.SUCCEED;
        }
        return null;
    }
}
