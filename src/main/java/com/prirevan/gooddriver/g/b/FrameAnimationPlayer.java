package com.prirevan.gooddriver.g.b;

import android.widget.ImageView;

import com.prirevan.gooddriver.image.ResourceAnimator;

import java.util.List;

/**
 * Plays drawable resources one after another in an image view.
 */
public class FrameAnimationPlayer extends ResourceAnimator {

    public FrameAnimationPlayer(List<Integer> resIds) {
        super(resIds);
    }

    /** The time each frame shows, in milliseconds. */
    public void setFrameInterval(long interval) {
        setInterval(interval);
    }

    /** Starts playing in the view. */
    public void play(ImageView imageView) {
        start(imageView);
    }

    /** Stops playing. */
    public void stopPlaying() {
        reset();
    }
}
