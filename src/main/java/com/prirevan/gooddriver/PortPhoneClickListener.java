package com.prirevan.gooddriver;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.prirevan.gooddriver.model.bean.ServicePort;
import com.prirevan.gooddriver.util.ActivityLauncher;

/**
 * A tap on a service point's phone number opens the dialer with it (the call is not placed).
 */
public class PortPhoneClickListener implements View.OnClickListener {
    private final O2OPortsMapActivity activity;
    private final ServicePort port;

    public PortPhoneClickListener(O2OPortsMapActivity activity, ServicePort port) {
        this.activity = activity;
        this.port = port;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + port.getContactPhone()));
        ActivityLauncher.startActivity(activity, intent);
    }
}
