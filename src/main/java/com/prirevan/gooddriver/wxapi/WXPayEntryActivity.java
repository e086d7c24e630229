/*
 * Works the same way as the other entry activity: the launching intent goes to
 * WeixinBaseSender.handleIntent, and the activity finishes straight after.
 */
package com.prirevan.gooddriver.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.prirevan.gooddriver.share.weixin.WeixinBaseSender;

public class WXPayEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeixinBaseSender.handleIntent(this, getIntent());
        finish();
    }
}
