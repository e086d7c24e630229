package com.prirevan.gooddriver.json;

/**
 * The JSON helpers of {@link JsonModel} under the name some screens use (toJsonArray, parseList).
 */
public abstract class BaseJson extends JsonModel {
}
