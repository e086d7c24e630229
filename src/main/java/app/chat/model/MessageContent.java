/*
 * Abstract base for message payloads: subclasses report a type code and emptiness, and extend the
 * JSON hooks.
 */
package app.chat.model;

import org.json.JSONObject;

import com.prirevan.gooddriver.json.JsonModel;

public abstract class MessageContent extends JsonModel {
    public abstract int getType();

    public abstract boolean isEmpty();

    @Override
    protected void fromJson(JSONObject o) {
    }

    @Override
    protected void toJson(JSONObject o) {
    }
}
