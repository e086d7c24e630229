package com.prirevan.gooddriver;

import android.os.Handler;

/**
 * The level-up animation: the star shrinks, the new level and the experience of the level are
 * shown, then the star grows again (its end shows the rank part and moves the title in).
 */
public class LevelUpDelayTask implements Runnable {
    private final UserMsgLevelActivity activity;
    private final Handler handler;
    private final int level;
    private final int percent;

    public LevelUpDelayTask(UserMsgLevelActivity activity, Handler handler, int level, int percent) {
        this.activity = activity;
        this.handler = handler;
        this.level = level;
        this.percent = percent;
    }

    @Override
    public void run() {
        handler.removeCallbacks(this);
        if (activity.isFinishing()) {
            return;
        }
        UserMsgLevelActivity.startStarZoomOutAnimation(activity);
        activity.starTv.setText("LV." + level);
        activity.userLevelTv.setText("LV." + level);
        activity.experiencePb.setProgress(percent);
        activity.userExperienceTv.setText(percent + "%");
        UserMsgLevelActivity.startStarZoomInAnimation(activity);
    }
}
