package com.prirevan.gooddriver;

import android.os.Handler;

/**
 * Counts the experience and gold won for the upload up to their values in about 20 steps of 30 ms.
 */
public class RewardAnimRunnable implements Runnable {
    private final UserMsgUploadActivity activity;
    private final Handler handler;
    private final int experience;
    private final int gold;
    private int shownExperience = 0;
    private int shownGold = 0;

    public RewardAnimRunnable(UserMsgUploadActivity activity, Handler handler, int experience, int gold) {
        this.activity = activity;
        this.handler = handler;
        this.experience = experience;
        this.gold = gold;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        shownExperience = Math.min(experience, shownExperience + Math.max(1, experience / 20));
        shownGold = Math.min(gold, shownGold + Math.max(1, gold / 20));
        activity.experienceText.setText("+" + shownExperience);
        activity.goldText.setText("+" + shownGold);
        if (shownExperience < experience || shownGold < gold) {
            handler.postDelayed(this, 30);
        }
    }
}
