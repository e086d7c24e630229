/*
 * Message content with type code 1 that holds plain text under key C; the constructor argument
 * becomes the text.
 */
package app.chat.model;

import android.text.TextUtils;

import com.prirevan.gooddriver.json.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public class TextContent extends MessageContent {
    private String text;

    public TextContent(String content) {
        this.text = content;
    }

    public TextContent() {
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public boolean isEmpty() {
        // TextUtils.isEmpty treats both null and a zero-length string as empty. Text made only of
        // whitespace is not empty.
        return TextUtils.isEmpty(getContent());
    }

    @Override
    protected void fromJson(JSONObject o) {
        super.fromJson(o);
        // The text is its own default, so when the C key is missing the text given to the
        // constructor is kept.
        this.text = JsonModel.getString(o, "C", this.text);
    }

    public String getContent() {
        return this.text;
    }

    @Override
    protected void toJson(JSONObject o) {
        super.toJson(o);
        try {
            o.put("C", this.text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
