/*
 * Foreground service that posts an ongoing navigation notification on each start command and
 * promotes itself to the foreground with it. onDestroy leaves the foreground state and removes the
 * notification. Binding hands out a new LocalBinder on each call.
 */
package com.prirevan.gooddriver.components.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import com.prirevan.gooddriver.tool.LogHelper;
import com.prirevan.gooddriver.tool.NotificationHelper;
import com.prirevan.gooddriver.ui.mirror.R;

import java.lang.ref.WeakReference;

public class LocationForegoundService extends Service {
    public void startNotification() {
        NotificationManager notificationManager = NotificationHelper.getNotificationManager(getApplicationContext());
        NotificationChannel channel = null;
        Notification.Builder builder = null;
        // Notification channels exist from Android O on; creating channel "1" again on later start
        // commands updates the existing channel instead of adding another one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channel = new NotificationChannel("1", "gooddriver_background_navi", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
            builder = new Notification.Builder(getApplicationContext(), "1").setChannelId("1");
        } else {
            builder = new Notification.Builder(getApplicationContext());
        }
        builder.setSmallIcon(R.drawable.main_icon)
                .setContentTitle("正在导航")
                .setContentText("优驾正在为您导航")
                .setWhen(System.currentTimeMillis());
        Notification notification = builder.build();
        // The flags are set on the already built notification; the ongoing and no-clear flags keep
        // it from being removed by the user's clear-all.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notification.flags |= Notification.FLAG_FOREGROUND_SERVICE;
        notification.flags |= Notification.FLAG_NO_CLEAR;
        // Id 1 is reused, so repeated start commands replace the same notification instead of
        // stacking new ones.
        startForeground(1, notification);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogHelper.write("LocationForegoundService onCreate");
    }

    @Override
    public void onDestroy() {
        LogHelper.write("LocationForegoundService onDestroy");
        // Passing true also removes the notification.
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogHelper.write("LocationForegoundService onStartCommand");
        startNotification();
        return super.onStartCommand(intent, flags, startId);
    }

    public class LocalBinder extends Binder {
        /**
         * A weak reference, so a client that holds the binder does not keep the service object
         * reachable.
         */
        private WeakReference<LocationForegoundService> serviceRef;

        public LocalBinder(LocationForegoundService service) {
            this.serviceRef = new WeakReference<LocationForegoundService>(service);
        }
    }
}
