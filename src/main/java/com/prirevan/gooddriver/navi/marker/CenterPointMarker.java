/*
 * Map marker whose icon is an image fetched through a UrlImageRequest built from the title.
 * getBitmapDescriptor creates that request lazily and looks it up in ImageCache. On a hit, the
 * bitmap is placed into the car-icon layout. On a miss, it starts a BitmapLoadTask and returns the
 * launcher drawable as a placeholder. The shared ImageLoadCallback calls invalidate on this marker
 * when a bitmap arrives, so the descriptor is asked for again. setTitle drops the request so the
 * next rebuild uses the new title.
 */
package com.prirevan.gooddriver.navi.marker;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.MarkerOptions;
import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.gaode.map.MapIcons;
import com.prirevan.gooddriver.gaode.overlay.MarkerOverlay;
import com.prirevan.gooddriver.gps.ShiftedPoint;
import com.prirevan.gooddriver.image.BitmapLoadTask;
import com.prirevan.gooddriver.image.ImageCache;
import com.prirevan.gooddriver.image.UrlImageRequest;

public class CenterPointMarker extends MarkerOverlay {
    private Context context;
    private String title;
    private ShiftedPoint location;
    private UrlImageRequest imageRequest;
    private BitmapLoadTask.LoadCallback loadListener;

    public CenterPointMarker(Context context, AMap map, String title) {
        super(map);

        this.context = null;
        this.title = null;
        this.location = null;

        this.context = context;
        this.title = title;
    }

    private BitmapDescriptor bitmapIcon(Bitmap bitmap) {
        // A fresh view is inflated on every call with no parent, and the view is only used to
        // render the icon.
        View view = View.inflate(context, R.layout.layout_car_icon, null);
        ImageView iv = (ImageView) view.findViewById(R.id.layout_car_icon_iv);
        iv.setImageBitmap(bitmap);
        return MapIcons.getIconFromView(view);
    }

    private void loadIcon(UrlImageRequest request) {
        // One callback is created on first use and reused for every later load of this marker.
        if (loadListener == null) loadListener = new ImageLoadCallback(this);
        BitmapLoadTask.loadWithCallback(request, loadListener);
    }

    public void setTitle(String title) {
        // Returns early when the title is unchanged, including when both the old and new titles
        // are null; a change from "A" to null still goes on.
        if (title == null) {
            if (this.title == null) return;
        } else if (title.equals(this.title)) {
            return;
        }
        this.title = title;
        // 标题变化后重新生成图片请求
        imageRequest = null;
        // Forces the icon to be rebuilt, so getBitmapDescriptor runs again with the cleared
        // request.
        invalidate();
    }

    @Override
    protected void addToMapImpl() {
        // The position is only pushed to the map when a location is held.
        if (location != null) {
            super.updateLocation(location);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        context = null;
        title = null;
    }

    @Override
    protected BitmapDescriptor getBitmapDescriptor() {
        if (imageRequest == null) {
            imageRequest = new UrlImageRequest(title, 1);
        }
        Bitmap bitmap = ImageCache.loadBitmap(imageRequest);
        if (bitmap != null) return bitmapIcon(bitmap);
        loadIcon(imageRequest);
        // The placeholder stays until the callback reports a non-null bitmap.
        return MapIcons.getIconFromResource(R.drawable.ic_launcher);
    }

    @Override
    protected MarkerOptions getMarkerOptions() {
        // An anchor of (0.5, 1.0) puts the bottom centre of the icon on the point.
        return new MarkerOptions().zIndex(1.9f).anchor(0.5f, 1.0f);
    }
}
