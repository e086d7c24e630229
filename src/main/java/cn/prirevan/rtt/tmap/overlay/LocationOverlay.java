package cn.prirevan.rtt.tmap.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;

import cn.prirevan.rtt.tmap.location.LocationListenerAdapter;

import com.sydedex.mapapi.core.GeoPoint;
import com.sydedex.mapapi.map.MapView;
import com.sydedex.mapapi.map.Overlay;

/**
 * The device's own position on the traffic map, from the GPS and network providers. The dot is
 * drawn only while location is enabled and a fix is known.
 */
public class LocationOverlay extends Overlay implements LocationListenerAdapter.LocationCallback {

    private static final long MIN_TIME_MS = 5000;
    private static final float MIN_DISTANCE_M = 10;

    private final MapView mapView;
    private final LocationManager locationManager;
    private final LocationListenerAdapter listener = new LocationListenerAdapter(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean enabled = false;
    private boolean updating = false;
    private GeoPoint myLocation = null;

    public LocationOverlay(Context context, MapView mapView) {
        this.mapView = mapView;
        this.locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
    }

    private boolean hasProvider() {
        return locationManager != null && (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /**
     * Returns -1 when no provider is available, 0 while a fix is pending and 1 once located.
     * Disabling always returns 0.
     */
    public int setLocationEnabled(boolean enable) {
        if (!enable) {
            enabled = false;
            stopLocationUpdates();
            mapView.postInvalidate();
            return 0;
        }
        if (!hasProvider()) {
            return -1;
        }
        enabled = true;
        startLocationUpdates();
        if (myLocation == null) {
            try {
                Location last = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (last == null) {
                    last = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }
                if (last != null) {
                    onLocation(last);
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
        return myLocation != null ? 1 : 0;
    }

    public void centerOnMyLocation() {
        if (myLocation != null) {
            mapView.getController().animateTo(myLocation);
        }
    }

    /** Starts provider updates while location is enabled; a second call does nothing. */
    public void startLocationUpdates() {
        if (!enabled || updating || locationManager == null) {
            return;
        }
        try {
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME_MS, MIN_DISTANCE_M, listener);
            }
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_TIME_MS, MIN_DISTANCE_M, listener);
            }
            updating = true;
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    public void stopLocationUpdates() {
        if (updating && locationManager != null) {
            locationManager.removeUpdates(listener);
        }
        updating = false;
    }

    @Override
    public void onLocation(Location location) {
        myLocation = new GeoPoint((int) (location.getLatitude() * 1E6), (int) (location.getLongitude() * 1E6));
        mapView.postInvalidate();
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        if (shadow || !enabled || myLocation == null) {
            return;
        }
        Point point = mapView.getProjection().toPixels(myLocation, null);
        paint.setAlpha(60);
        canvas.drawCircle(point.x, point.y, 28f, paint);
        paint.setAlpha(255);
        canvas.drawCircle(point.x, point.y, 10f, paint);
    }
}
