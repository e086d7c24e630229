/*
 * Message content with type code 3 that holds a latitude, a longitude and an address under keys
 * LAT, LNG and ADDR. Each hook calls super first, so the parent's JSON handling runs before these
 * keys.
 */
package app.chat.model;

import com.prirevan.gooddriver.json.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationContent extends MessageContent {
    private String address;
    private double latitude;
    private double longitude;

    public LocationContent(double latitude, double longitude, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
    }

    public LocationContent() {
    }

    @Override
    public int getType() {
        return 3;
    }

    /**
     * Empty when either coordinate is 0. That includes the no-arg default (0, 0); negative
     * values such as latitude -33.9 are valid locations.
     */
    @Override
    public boolean isEmpty() {
        return this.latitude == 0.0d || this.longitude == 0.0d;
    }

    public String getAddress() {
        return this.address;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public double getLongitude() {
        return this.longitude;
    }

    @Override
    protected void fromJson(JSONObject o) {
        super.fromJson(o);
        // A coordinate keeps its current value when its key is absent. An object made with the
        // no-arg constructor therefore stays at (0, 0) and reports itself as empty. The address is
        // always overwritten.
        this.latitude = JsonModel.getDouble(o, "LAT", this.latitude);
        this.longitude = JsonModel.getDouble(o, "LNG", this.longitude);
        this.address = JsonModel.getString(o, "ADDR");
    }

    @Override
    protected void toJson(JSONObject o) {
        super.toJson(o);
        try {
            // Both coordinates are always written, including zeros.
            o.put("LAT", this.latitude);
            o.put("LNG", this.longitude);
            o.put("ADDR", this.address);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
