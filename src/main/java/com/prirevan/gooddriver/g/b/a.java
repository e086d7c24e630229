package com.prirevan.gooddriver.g.b;

import android.widget.ImageView;

import com.prirevan.gooddriver.image.ResourceAnimator;

import java.util.List;

/**
 * Plays drawable resources one after another in an image view.
 */
public class a extends ResourceAnimator {

    public a(List<Integer> resIds) {
        super(resIds);
    }

    /** The time each frame shows, in milliseconds. */
    public void a(long interval) {
        setInterval(interval);
    }

    /** Starts playing in the view. */
    public void a(ImageView imageView) {
        start(imageView);
    }

    /** Stops playing. */
    public void a() {
        reset();
    }
}
