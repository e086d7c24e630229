/*
 * Resource content with type code 2. It adds an extra path under key P to the URL and path kept by
 * ResourceItem; the extra path comes only from JSON.
 */
package app.chat.model;

import java.io.File;

import com.prirevan.gooddriver.json.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoContent extends ResourceItem {
    private String extraPath;

    public PhotoContent(File file) {
        super(file);
    }

    public PhotoContent() {
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public boolean isEmpty() {
        // Empty only when the path, the URL and the extra path are all null. A photo that holds
        // just an extra path is not empty.
        return super.isEmpty() && getExtraPath() == null;
    }

    String getExtraPath() {
        return this.extraPath;
    }

    @Override
    protected void fromJson(JSONObject o) {
        super.fromJson(o);
        this.extraPath = JsonModel.getString(o, "P", this.extraPath);
    }

    @Override
    protected void toJson(JSONObject o) {
        super.toJson(o);
        try {
            o.put("P", this.extraPath);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
