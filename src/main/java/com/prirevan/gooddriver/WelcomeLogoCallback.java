package com.prirevan.gooddriver;

import com.prirevan.gooddriver.main.listener.WebRequestListenerAdapter;
import com.prirevan.gooddriver.model.bean.WELCOME_LOGO;
import com.prirevan.gooddriver.prefs.TempConfig;
import com.prirevan.gooddriver.util.BitmapCache;
import com.prirevan.gooddriver.util.DateUtils;

/**
 * Keeps the welcome logo the server returns and fetches its image when it is not cached yet.
 */
public class WelcomeLogoCallback extends WebRequestListenerAdapter {
    private final WelcomeActivity activity;

    public WelcomeLogoCallback(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSucceed(Object object) {
        if (!(object instanceof WELCOME_LOGO)) {
            return;
        }
        WELCOME_LOGO logo = (WELCOME_LOGO) object;
        TempConfig.setWelcomeLogo(activity, logo);
        String imageUrl = WELCOME_LOGO.getImageUrl(logo, DateUtils.currentTimeMillis());
        if (imageUrl != null && BitmapCache.loadBitmap("logo/", imageUrl, 0, 0, false) == null) {
            activity.downloadLogo(imageUrl);
        }
    }

    @Override
    public boolean isActivityFinish() {
        return activity.isFinishing();
    }
}
