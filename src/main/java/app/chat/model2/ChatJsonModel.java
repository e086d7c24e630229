/*
 * Base for request models that are only written out: fromJson is a final no-op and toJson adds
 * nothing.
 */
package app.chat.model2;

import com.prirevan.gooddriver.json.JsonModel;

import org.json.JSONObject;

public abstract class ChatJsonModel extends JsonModel {

    @Override
    protected final void fromJson(JSONObject jsonObject) {
        //不需要
    }

    @Override
    protected void toJson(JSONObject jsonObject) {
    }
}
