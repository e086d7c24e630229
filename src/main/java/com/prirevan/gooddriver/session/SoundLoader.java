/*
 * Supplies raw sound resource IDs, either as single-item lists or by loading one into a given
 * SoundPool.
 */
package com.prirevan.gooddriver.session;

import android.content.Context;
import android.media.SoundPool;

import com.prirevan.gooddriver.app.R;

import java.util.ArrayList;
import java.util.List;

public class SoundLoader {

    /**
     * Each list getter builds a new one-item list of raw resource IDs on every call.
     */
    public static List<Integer> getClickSoundIds() {
        List<Integer> ids = new ArrayList<>();
        ids.add(R.raw.common_click);
        return ids;
    }

    public static List<Integer> getTipSoundIds() {
        List<Integer> ids = new ArrayList<>();
        ids.add(R.raw.driving_gooddriver_youjiaweininfuwu_zhuninlvtuyukuai);
        return ids;
    }

    public static List<Integer> getGoodbyeSoundIds() {
        List<Integer> ids = new ArrayList<>();
        ids.add(R.raw.driving_gooddriver_ganxienindeshiyong_zaijian);
        return ids;
    }

    public static List<Integer> getLowVoltageSoundIds() {
        List<Integer> ids = new ArrayList<>();
        ids.add(R.raw.driving_voice_voltage_xudianchidianyaguodi);
        return ids;
    }

    public static int loadAlarmSound(Context context, SoundPool soundPool) {
        // Returns the SoundPool sound ID, not the resource ID. Loading is asynchronous, so playing
        // the sound works only once the pool reports the load complete. The priority is 1.
        return soundPool.load(context, R.raw.common_alarm, 1);
    }

    public static int loadRoadAlarm(Context context, SoundPool soundPool) {
        return soundPool.load(context, R.raw.road_alarm, 1);
    }

    /**
     * Loads the same click resource that getClickSoundIds lists.
     */
    public static int loadClickSound(Context context, SoundPool soundPool) {
        return soundPool.load(context, R.raw.common_click, 1);
    }
}
