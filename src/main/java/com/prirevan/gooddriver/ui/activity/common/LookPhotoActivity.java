/*
 * Shows one image from a url full screen. navigation puts the url into the Intent, onCreate loads
 * it into a PhotoView, and a tap on the photo or the back key closes the screen with a fade. A
 * null or empty url closes the activity at once.
 */
package com.prirevan.gooddriver.ui.activity.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.prirevan.gooddriver.image.BitmapLoadTask;
import com.prirevan.gooddriver.image.UrlImageRequest;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.ui.activity.base.BaseActivity;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.ui.view.photo.PhotoView;

public class LookPhotoActivity extends BaseActivity
{
    private static final String URL = "Url";

    public static void navigation(Context context, String url)
    {
        Intent intent = new Intent(context, LookPhotoActivity.class);
        intent.putExtra(URL, url);
        ActivityUtil.startActivity(context, intent);
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // Runs after super.onBackPressed has started finishing, so the fade replaces the default
        // exit animation.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_photo);
        String url = getIntent().getStringExtra(URL);
        if (!TextUtils.isEmpty(url))
        {
            PhotoView photoView = (PhotoView) findViewById(R.id.activity_loot_photo_iv_img);
            photoView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    finish();
                    // Uses the same fade as the back key, so both ways out look alike.
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            });
            UrlImageRequest imageParams = new UrlImageRequest(url);
            imageParams.setSampleSize(R.drawable.common_empty);
            BitmapLoadTask.load(imageParams, (photoView));
            photoView.enable();
        } else
        {
            finish();
        }
    }
}
