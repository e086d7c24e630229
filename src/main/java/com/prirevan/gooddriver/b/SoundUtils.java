package com.prirevan.gooddriver.b;

import android.content.Context;
import android.media.SoundPool;

import com.prirevan.gooddriver.session.SoundLoader;

/**
 * Sounds of the app.
 */
public class SoundUtils {

    /** Loads the click sound into the pool; returns its sound id. */
    public static int loadClickSound(Context context, SoundPool soundPool) {
        return SoundLoader.loadClickSound(context, soundPool);
    }
}
