/*
 * Runs the launch screen, then moves on to mirror login, login or a guide screen. onCreate shows a
 * fixed logo on rearview or 6500 devices. Otherwise it tries to show a cached launch ad with a
 * skip label that counts down. The screen is left through removeCallbackAndJump, which a Handler
 * task, a tap on the ad or a tap on skip can call; it cancels the pending task and calls _jump.
 * mHandler and mDelayRunnable hold that single pending task, and each task checks that it is still
 * mDelayRunnable before acting.
 */
package com.prirevan.gooddriver.ui.activity.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.message.PushMessageItem;
import com.prirevan.gooddriver.module.phone.DeviceType;
import com.prirevan.gooddriver.module.rearview.RearviewController;
import com.prirevan.gooddriver.capture.LaunchAd;
import com.prirevan.gooddriver.image.BitmapLoadTask;
import com.prirevan.gooddriver.image.ImageCache;
import com.prirevan.gooddriver.image.UrlImageRequest;
import com.prirevan.gooddriver.net.task.LastAppLoadPageTask;
import com.prirevan.gooddriver.prefs.NewFeatureFlags;
import com.prirevan.gooddriver.session.UsageReporter;
import com.prirevan.gooddriver.stat.text.MessageEvent;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.ui.activity.mirror.MirrorLoginActivity;
import com.prirevan.gooddriver.ui.activity.setting.fragment.GuideAppFragment;
import com.prirevan.gooddriver.ui.activity.setting.fragment.GuideVersionFragment;
import com.prirevan.gooddriver.ui.activity.user.LoginActivity;
import com.prirevan.gooddriver.ui.activity.user.fragment.MessageDetailFragment;
import com.prirevan.gooddriver.ui.mirror.R;

public class WelcomeActivity extends WelcomeActivity_ {

    private Handler mHandler = null;
    private Runnable mDelayRunnable = null;
    /**
     * Read once in onCreate and used both for the logo choice and for the target in _jump.
     */
    private boolean isRearview;

    /**
     * Rearview devices go to MirrorLoginActivity. Others go by compareGuideVersion: -1 to
     * LoginActivity, 0 to the app guide and 1 to the version guide, while any other result starts
     * nothing. finish runs in every case.
     */
    private void _jump() {
        if (isRearview) {
            ActivityUtil.startActivity(getContext(), MirrorLoginActivity.class);
        } else {
            switch (NewFeatureFlags.compareGuideVersion(getContext())) {
                case -1:
                    ActivityUtil.startActivity(getContext(), LoginActivity.class);
                    break;
                case 0:
                    GuideAppFragment.start(getContext(), true);
                    break;
                case 1:
                    GuideVersionFragment.start(getContext(), true);
                    break;
            }
        }

        finish();
    }

    private static Spannable getSkipTitle(Context context, int delayTime) {
        // Whole seconds by integer division, so 2500 ms shows as 2s.
        SpannableString spannableText = new SpannableString("跳过 " + (delayTime / 1000) + "s");
        // The span starts at index 3, just after the three characters in front of the number, so
        // only the number and the s take the color.
        spannableText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_desc_emphasize)), 3, spannableText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableText;
    }

    /**
     * Returns true only when the ad has a message and its image is already in ImageCache; the
     * countdown then decides when to leave. On false the caller falls back to the fixed 1200 ms
     * delay, with this layout still shown.
     */
    private boolean loadLoadingView() {
        setContentView(R.layout.welcome_content_layout);

        new LastAppLoadPageTask().start();

        LaunchAd launchAd = LaunchAd.load(this);

        final PushMessageItem message = (launchAd == null ? null : launchAd.createMessage());
        int screenType = 0;
        Bitmap bitmap = null;
        if (message != null) {
            screenType = launchAd.getScreenType();
            UrlImageRequest imageRequest = new UrlImageRequest(message.getBgUrl());
            bitmap = ImageCache.loadBitmap(imageRequest);
            // A missing image is requested with no callback and is not waited for, so this launch
            // shows no ad.
            if (bitmap == null) {
                BitmapLoadTask.loadWithCallback(imageRequest, null);
            }
        }

        final TextView skipTextView = (TextView) findViewById(R.id.tv_welcome_skip);
        skipTextView.setVisibility(View.GONE);

        final TextView contentTextView = (TextView) findViewById(R.id.tv_welcome_content);
        contentTextView.setVisibility(View.GONE);

        final ImageView imageView = (ImageView) findViewById(R.id.iv_welcome_screen);

        if (bitmap != null) {
            final int delayTime = launchAd.getShowTime();

            final ImageView background = (ImageView) findViewById(R.id.iv_background);
            // Screen type 0 shows the background view behind the ad and 1 hides it; other values
            // keep the layout's setting.
            if (screenType == 0) {
                background.setVisibility(View.VISIBLE);
            } else if (screenType == 1) {
                background.setVisibility(View.GONE);
            }

            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            imageView.setLayoutParams(layoutParams);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Jumps first, which starts the next screen and finishes this one, then opens
                    // the message detail for the ad.
                    removeCallbackAndJump();
                    MessageDetailFragment.start(getContext(), message);
                }
            });

            imageView.setImageBitmap(bitmap);

            skipTextView.setVisibility(View.VISIBLE);
            skipTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeCallbackAndJump();
                    UsageReporter.submitEvent(MessageEvent.create(MessageEvent.closeMessage, message.getTitle()));
                }
            });
            skipTextView.setText(getSkipTitle(getContext(), delayTime));

            if (!TextUtils.isEmpty(message.getContent())) {
                contentTextView.setVisibility(View.VISIBLE);
                contentTextView.setText(message.getContent());
            }

            UsageReporter.postEvent(MessageEvent.create(MessageEvent.showMessage, message.getTitle()));
            // count down the skip label once per second, then jump
            mDelayRunnable = new Runnable() {
                private int mLeftMillis = delayTime;

                @Override
                public void run() {
                    if (mDelayRunnable != this) {
                        return;
                    }
                    // With a show time of 2500 ms the label reads 2s at 0 ms, 1s at 1000 ms and 0s
                    // at 2000 ms. The task then runs once more at 2500 ms, finds mLeftMillis at
                    // -500 and jumps.
                    if (mLeftMillis < 0) {
                        removeCallbackAndJump();
                        return;
                    }
                    skipTextView.setText(getSkipTitle(getContext(), mLeftMillis));
                    // Waits a full second while at least 1000 ms remain, else only the remainder,
                    // so the last wait can be shorter.
                    mHandler.postDelayed(this, mLeftMillis >= 1000 ? 1000 : mLeftMillis);
                    mLeftMillis -= 1000;
                }
            };
            // The first run happens at once and shows the full time.
            mHandler.post(mDelayRunnable);
            return true;
        }
        return false;
    }

    private void removeCallbackAndJump() {
        // mHandler is set to null on the first call, so a later call skips the removal and goes
        // straight to _jump.
        if (mHandler != null) {
            if (mDelayRunnable != null) {
                mHandler.removeCallbacks(mDelayRunnable);
                mDelayRunnable = null;
            }
            mHandler = null;
        }
        _jump();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        RearviewController.adjustByResolution(getContext(), 3);
        isRearview = RearviewController.isEnabled(getContext());
        // Created before loadLoadingView, whose countdown posts on it.
        mHandler = new Handler();

        if (DeviceType.is6500 || isRearview) {
            if (isRearview) {
                setStaticView(R.drawable.welcome_logo_mirror);
            } else {
                setStaticView(R.drawable.welcome_logo_6500);
            }
        } else {
            // True means the ad countdown has already scheduled the exit, so no fixed delay is
            // added.
            if (loadLoadingView()) {
                return;
            }
        }

        // Used for the logo screens and for the layout without an ad, and leaves after 1200 ms.
        // The identity check turns the task into a no-op once removeCallbackAndJump has cleared
        // mDelayRunnable.
        mDelayRunnable = new Runnable() {
            @Override
            public void run() {
                if (mDelayRunnable != this) {
                    return;
                }
                removeCallbackAndJump();
            }
        };
        mHandler.postDelayed(mDelayRunnable, 1200);
    }
}
