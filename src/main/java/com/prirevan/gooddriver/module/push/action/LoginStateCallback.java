/*
 * Broadcasts a login-state action through PushBroadcaster once its device task reports success;
 * other outcomes fall to the inherited NoOpTaskListener methods.
 */
package com.prirevan.gooddriver.module.push.action;

import android.content.Context;

import com.prirevan.gooddriver.module.push.PushBroadcaster;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;

class LoginStateCallback extends NoOpTaskListener {
    final LoginStateAction loginState;
    final Context context;

    LoginStateCallback(LoginStateAction loginState, Context context) {
        this.loginState = loginState;
        this.context = context;
    }

    @Override
    public void onSucceed(Object result) {
        PushBroadcaster.getInstance(context).sendRearviewLoginState(loginState);
    }
}
