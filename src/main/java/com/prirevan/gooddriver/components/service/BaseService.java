/*
 * Base service that exposes itself as a Context through a final getContext method.
 */
package com.prirevan.gooddriver.components.service;

import android.app.Service;
import android.content.Context;

public abstract class BaseService extends Service {

    public final Context getContext() {
        return this;
    }
}
