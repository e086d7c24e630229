/*
 * Resource that adds a size under key L. Its final methods leave each subclass to supply only the
 * type code.
 */
package app.chat.model;

import com.prirevan.gooddriver.json.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

abstract class SizedResource extends ResourceItem {
    private int size;

    @Override
    public final boolean isEmpty() {
        // A positive size is also required. For example, an item with a URL but size 0 is still
        // empty.
        return super.isEmpty() || this.size <= 0;
    }

    @Override
    protected final void fromJson(JSONObject o) {
        super.fromJson(o);
        this.size = JsonModel.getInt(o, "L", this.size);
    }

    @Override
    protected final void toJson(JSONObject o) {
        super.toJson(o);
        try {
            o.put("L", this.size);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
