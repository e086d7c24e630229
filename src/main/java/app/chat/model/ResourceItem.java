/*
 * Base for content that points at a file. It holds a remote URL under key URL and a local absolute
 * path under key AP.
 */
package app.chat.model;

import java.io.File;

import com.prirevan.gooddriver.json.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ResourceItem extends MessageContent {
    private String url;
    private String path;

    ResourceItem() {}

    ResourceItem(File file) {
        this.path = file.getAbsolutePath();
    }

    @Override
    public boolean isEmpty() {
        // Either a path or a URL alone is enough to make the item non-empty.
        return getPath() == null && getUrl() == null;
    }

    public final String getPath() {
        return this.path;
    }

    @Override
    protected void fromJson(JSONObject o) {
        super.fromJson(o);
        // Both strings use their current values as defaults. A path set by the File constructor
        // therefore survives JSON that lacks AP.
        this.url = JsonModel.getString(o, "URL", this.url);
        this.path = JsonModel.getString(o, "AP", this.path);
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    @Override
    protected void toJson(JSONObject o) {
        super.toJson(o);
        try {
            o.put("URL", this.url);
            o.put("AP", this.path);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
