package com.prirevan.gooddriver.core;

import com.prirevan.gooddriver.json.JsonModel;

import java.util.List;

public class JsonUtil {

    /** The models of a JSON array (see {@link JsonModel#parseList(String, Class)}). */
    public static <T extends JsonModel> List<T> parseList(String json, Class<T> clazz) {
        return JsonModel.parseList(json, clazz);
    }
}
