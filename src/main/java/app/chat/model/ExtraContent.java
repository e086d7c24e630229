/*
 * Message content with type code 100 that carries one string under key B. It has no setter, so the
 * value comes only from fromJson.
 */
package app.chat.model;

import com.prirevan.gooddriver.json.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public class ExtraContent extends MessageContent {
    private String value;

    @Override
    public int getType() {
        return 100;
    }

    @Override
    public boolean isEmpty() {
        // Only null counts as empty; an empty string does not.
        return getValue() == null;
    }

    public String getValue() {
        return this.value;
    }

    @Override
    protected void fromJson(JSONObject o) {
        super.fromJson(o);
        this.value = JsonModel.getString(o, "B");
    }

    @Override
    protected void toJson(JSONObject o) {
        super.toJson(o);
        try {
            o.put("B", this.value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
