package com.prirevan.gooddriver;

import android.content.Intent;
import android.os.Handler;

import com.prirevan.gooddriver.util.StringUtils;

/**
 * Runs after the splash delay: opens the next page, and first the logo's link page when the user
 * tapped a logo that has a link.
 */
public class WelcomeStartRunnable implements Runnable {
    private final WelcomeActivity activity;
    private final boolean elapsed;
    private final String linkUrl;
    private final Handler handler;

    public WelcomeStartRunnable(WelcomeActivity activity, boolean elapsed, String linkUrl, Handler handler) {
        this.activity = activity;
        this.elapsed = elapsed;
        this.linkUrl = linkUrl;
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.removeCallbacks(this);
        if (activity.isFinishing()) {
            return;
        }
        if (!elapsed && activity.logoClicked && !StringUtils.isEmpty(linkUrl)) {
            activity.enterNextPage();
            Intent intent = new Intent(activity, CommonWebViewActivity.class);
            intent.putExtra("URL", linkUrl);
            activity.startActivity(intent);
            return;
        }
        activity.enterNextPage();
    }
}
