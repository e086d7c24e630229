// Stand-in for the Baidu map SDK (old API): an overlay of point items.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
    private final Drawable defaultMarker;
    private final MapView mapView;
    private final ArrayList<Item> items = new ArrayList<>();

    public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
        this.defaultMarker = defaultMarker;
        this.mapView = mapView;
    }

    public void addItem(Item item) {
        items.add(item);
    }

    public void addItem(List<Item> list) {
        if (list != null) items.addAll(list);
    }

    public boolean removeItem(Item item) {
        return items.remove(item);
    }

    public boolean removeAll() {
        items.clear();
        return true;
    }

    public boolean updateItem(Item item) {
        return items.contains(item);
    }

    public Item getItem(int index) {
        return items.get(index);
    }

    public ArrayList<Item> getAllItem() {
        return new ArrayList<>(items);
    }

    public int size() {
        return items.size();
    }

    /** Called when the item at index is tapped; true when the tap is consumed. */
    protected boolean onTap(int index) {
        return false;
    }

    /** Called when the map is tapped at a point; true when the tap is consumed. */
    public boolean onTap(GeoPoint point, MapView mapView) {
        return false;
    }

    void draw(MapView view, Canvas canvas) {
        for (Item item : items) {
            Drawable d = item.getMarker() != null ? item.getMarker() : defaultMarker;
            if (d == null || item.getPoint() == null) continue;
            PointF p = view.toScreen(item.getPoint().getLatitudeE6() / 1E6, item.getPoint().getLongitudeE6() / 1E6);
            int w = Math.max(1, d.getIntrinsicWidth()), h = Math.max(1, d.getIntrinsicHeight());
            int l = (int) (p.x - w * item.getAnchorX()), t = (int) (p.y - h * item.getAnchorY());
            d.setBounds(l, t, l + w, t + h);
            d.draw(canvas);
        }
    }
}
