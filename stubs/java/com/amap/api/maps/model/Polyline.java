// Stand-in for the AMap map SDK: a line on the map, holding its points and style (nothing is drawn).
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    /** Called when the line is removed, so its map can forget it. */
    public interface Owner {
        void onRemove(Polyline polyline);
    }

    private static int sNextId;

    private final String id;
    private final Owner owner;
    private List<LatLng> points;
    private float width;
    private int color;
    private float zIndex;
    private boolean visible;
    private boolean geodesic;
    private float transparency;
    private BitmapDescriptor customTexture;
    private boolean removed;

    public Polyline(PolylineOptions options, Owner owner) {
        synchronized (Polyline.class) {
            this.id = "Polyline" + (sNextId++);
        }
        this.owner = owner;
        this.points = new ArrayList<LatLng>(options.points);
        this.width = options.width;
        this.color = options.color;
        this.zIndex = options.zIndex;
        this.visible = options.visible;
        this.geodesic = options.geodesic;
        this.transparency = options.transparency;
        this.customTexture = options.customTexture;
    }

    public String getId() {
        return id;
    }

    public void remove() {
        if (removed) return;
        removed = true;
        if (owner != null) owner.onRemove(this);
    }

    public List<LatLng> getPoints() {
        return new ArrayList<LatLng>(points);
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<LatLng>(points);
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isGeodesic() {
        return geodesic;
    }

    public void setGeodesic(boolean geodesic) {
        this.geodesic = geodesic;
    }

    public void setTransparency(float transparency) {
        this.transparency = transparency;
    }

    public void setCustomTexture(BitmapDescriptor texture) {
        this.customTexture = texture;
    }
}
