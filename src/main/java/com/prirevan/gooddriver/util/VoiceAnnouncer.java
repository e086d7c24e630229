package com.prirevan.gooddriver.util;

import android.content.Context;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.sound.SoundQueuePlayer;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Plays recorded voice clips (raw resources) one after another, and reads numbers in Chinese
 * from the digit clips ("二十三" is 2, 十, 3).
 */
public class VoiceAnnouncer {

    /**
     * The clip of each digit; 0 where the app has no recording (6, 7 and 9), so those digits are
     * left out of the reading.
     */
    private static final int[] DIGITS = {R.raw.number_0, R.raw.number_1, R.raw.number_2, R.raw.number_3,
            R.raw.number_4, R.raw.number_5, 0, 0, R.raw.number_8, 0};

    private SoundQueuePlayer player;

    public VoiceAnnouncer(Context context) {
        player = new SoundQueuePlayer(context);
    }

    /** Queues the clip after the ones still playing. */
    public void play(int rawId) {
        if (player != null)
            player.enqueue(Collections.singletonList(rawId));
    }

    public void playAll(ArrayList<Integer> rawIds) {
        if (player != null)
            player.enqueue(rawIds);
    }

    /** Stops what is playing and plays the clip now. */
    public void playImmediately(int rawId) {
        if (player != null)
            player.play(Collections.singletonList(rawId));
    }

    public void replaceWithSounds(ArrayList<Integer> rawIds) {
        if (player != null)
            player.play(rawIds);
    }

    /** After release nothing more is played. */
    public void release() {
        player = null;
    }

    /** The clips reading a whole number from 0 to 9999. */
    public ArrayList<Integer> numberToSounds(int number) {
        ArrayList<Integer> ids = new ArrayList<>();
        int n = Math.abs(number) % 10000;
        if (n == 0) {
            addDigit(ids, 0);
            return ids;
        }
        int thousands = n / 1000;
        int hundreds = (n / 100) % 10;
        int tens = (n / 10) % 10;
        int ones = n % 10;
        boolean zero = false;
        if (thousands > 0) {
            // There is no clip for 千, so numbers of four digits are read digit by digit.
            for (char c : String.valueOf(n).toCharArray())
                addDigit(ids, c - '0');
            return ids;
        }
        if (hundreds > 0) {
            addDigit(ids, hundreds);
            ids.add(R.raw.number_100);
        }
        if (tens > 0) {
            if (hundreds > 0 || tens > 1)
                addDigit(ids, tens);
            ids.add(R.raw.number_10);
        } else if (hundreds > 0 && ones > 0) {
            zero = true;
        }
        if (zero)
            addDigit(ids, 0);
        if (ones > 0)
            addDigit(ids, ones);
        return ids;
    }

    /** The clips reading a number with one decimal ("12.5" is 十, 2, 点, 5). */
    public ArrayList<Integer> toNumberRawIds(float value) {
        int whole = (int) value;
        int tenth = Math.round((value - whole) * 10f);
        if (tenth == 10) {
            whole++;
            tenth = 0;
        }
        ArrayList<Integer> ids = numberToSounds(whole);
        if (tenth > 0) {
            ids.add(R.raw.number_point);
            addDigit(ids, tenth);
        }
        return ids;
    }

    private static void addDigit(ArrayList<Integer> ids, int digit) {
        int id = DIGITS[digit];
        if (id != 0)
            ids.add(id);
    }
}
