package com.prirevan.gooddriver.task;

import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.net.task.HttpTask;
import com.prirevan.gooddriver.net.task.RouteUploadTask;

import android.content.Intent;

import java.util.LinkedList;

/**
 * Uploads stored routes one after another (the older upload service's queue). A route already
 * queued or being sent is not added twice; after each route that the server took,
 * "com.prirevan.gooddriver.ACTION_UPLOAD_ROUTE_SUCCESS" is broadcast.
 */
public class RouteUploadQueue implements HttpTask.TaskCallback {

    public static final String ACTION_UPLOAD_ROUTE_SUCCESS = "com.prirevan.gooddriver.ACTION_UPLOAD_ROUTE_SUCCESS";

    private final LinkedList<ROUTE> pending = new LinkedList<ROUTE>();

    private ROUTE current = null;

    public synchronized void addRoute(ROUTE route) {
        if (route == null || contains(route)) return;
        pending.add(route);
    }

    private boolean contains(ROUTE route) {
        if (current != null && current.getLR_ID() == route.getLR_ID()) return true;
        for (ROUTE r : pending) {
            if (r.getLR_ID() == route.getLR_ID()) return true;
        }
        return false;
    }

    /** Drops the routes not yet started; the one being sent finishes. */
    public synchronized void clearPending() {
        pending.clear();
    }

    public synchronized boolean isIdle() {
        return current == null && pending.isEmpty();
    }

    /** Starts the next route unless one is being sent. */
    public synchronized void startNext() {
        if (current != null || pending.isEmpty()) return;
        current = pending.removeFirst();
        new RouteUploadTask(current).start(this);
    }

    @Override
    public void onTaskStart(HttpTask<?> task) {
    }

    @Override
    public void onTaskResult(HttpTask<?> task, HttpTask.TaskStatus taskStatus, Object parseResult) {
        synchronized (this) {
            current = null;
        }
        if (taskStatus == HttpTask.TaskStatus.SUCCEED && MainApp.instance != null) {
            MainApp.instance.sendBroadcast(new Intent(ACTION_UPLOAD_ROUTE_SUCCESS));
        }
        startNext();
    }
}
