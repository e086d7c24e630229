/*
 * Draws a route as short two-point polylines, one per pair of consecutive points, each coloured by
 * the speed recorded at its start point. Built once from parallel point and speed lists, it draws
 * the whole line at once. refreshRouteLine replays it segment by segment on the main looper,
 * pacing each step by speed. decode redraws the full line and clears isReplaying, which makes a
 * running replay stop at its next step and report onReplayStop.
 */
package com.prirevan.gooddriver.module.baidu.map.overlay;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class RouteLineOverlay extends PolylineAgent {
    private static final int COLOR_RED = 0xBBED1B24;
    private static final int COLOR_CYAN = 0xBB8EC641;
    private static final int COLOR_GREEN = 0xBB009345;
    private static final int COLOR_BLUE = 0xBB0170BF;
    private static final int COLOR_PURPLE = 0xBB5F0F88;

    private static final int WIDTH = 8;

    /**
     * Copied out of the caller's list so later changes to that list do not affect drawing; index i
     * is the speed for segment i to i+1.
     */
    private List<Float> mSaveSpeeds = null;

    /**
     * Each latlngs entry is read as latitude then longitude, and speeds needs an entry for every
     * point except the last, or drawLine will index past its end.
     */
    public RouteLineOverlay(MapView map, List<double[]> latlngs, List<Float> speeds) {
        super(map);

        for (double[] mSavePoint : latlngs) {
            addPoint(new LatLng(mSavePoint[0], mSavePoint[1]));
        }
        mSaveSpeeds = new ArrayList<>();
        mSaveSpeeds.addAll(speeds);

        drawLine();
        setLineVisible();
    }

    /**
     * Only when the base decode succeeds: any replay is flagged to stop and the full line is drawn
     * again.
     */
    @Override
    public final boolean decode(int id) {
        boolean isDecoded = super.decode(id);

        if (isDecoded) {
            if (isReplaying) { // 处于回放，停止
                isReplaying = false;
            }

            drawLine();
        }

        return isDecoded;
    }

    /**
     * Clears everything first so a redraw never stacks on old segments; with fewer than two points
     * the loop runs zero times and the map ends up empty.
     */
    @Override
    void drawLine() {
        removeAll();

        for (int i = 0; i < getPoints().size() - 1; i++) {
            LatLng startPoint = getPoints().get(i);
            LatLng endPoint = getPoints().get(i + 1);
            List<LatLng> latLngs = new ArrayList<>();

            float speed = mSaveSpeeds.get(i);
            int color;

            // Band edges: below 30 is red, 30 to 60 cyan, above 60 to 90 green, above 90 to 120
            // blue, above 120 purple; for example, a speed of exactly 60 is cyan.
            if (speed < 30) {
                color = COLOR_RED;
            } else if (speed <= 60) {
                color = COLOR_CYAN;
            } else if (speed <= 90) {
                color = COLOR_GREEN;
            } else if (speed <= 120) {
                color = COLOR_BLUE;
            } else {
                color = COLOR_PURPLE;
            }

            latLngs.add(startPoint);
            latLngs.add(endPoint);

            addPolyline(latLngs, color, WIDTH);
        }
    }

    private boolean isReplaying = false;

    public interface OnReplayListener {
        /**
         * Activity是否结束
         */
        boolean isActivityFinish();

        /**
         * 回放结束
         */
        void onReplayStop();
    }

    private float playSpeed = 1;

    /**
     * A call made while a replay is running only updates playSpeed, which the running loop picks
     * up at its next delay.
     */
    public void refreshRouteLine(float mPlaySpeed, final OnReplayListener onReplayListener) {
        playSpeed = mPlaySpeed;
        if (isReplaying) {
            return;
        }

        isReplaying = true;

        removeAll();//清除地图上所有覆盖物

        final Handler mHandler = new Handler(Looper.getMainLooper());

        mHandler.post(new Runnable() {
            private int index = 0;
            // Fixed when the replay starts; index goes 1, 2 and up to size, and the step where
            // index equals size ends the replay.
            final int size = getPoints().size();

            @Override
            public void run() {
                if (onReplayListener.isActivityFinish()) {
                    mHandler.removeCallbacks(this);
                    return;
                }

                if (!isReplaying) {
                    onReplayListener.onReplayStop();

                    mHandler.removeCallbacks(this);
                    return;
                }

                index++;

                int tempSize = size;
                // With size 0 or 1 nothing is drawn and the first step goes straight to the stop
                // branch below.
                if (tempSize >= 2 && index <= tempSize - 1) {
                    LatLng temPoint1 = getPoints().get(index - 1);
                    LatLng temPoint2 = getPoints().get(index);

                    List<LatLng> latLngs;

                    int start = index - 1;

                    float speed = mSaveSpeeds.get(start);
                    int color;

                    if (speed < 30) {
                        color = COLOR_RED;
                    } else if (speed <= 60) {
                        color = COLOR_CYAN;
                    } else if (speed <= 90) {
                        color = COLOR_GREEN;
                    } else if (speed <= 120) {
                        color = COLOR_BLUE;
                    } else {
                        color = COLOR_PURPLE;
                    }

                    latLngs = new ArrayList<>();
                    latLngs.add(temPoint1);
                    latLngs.add(temPoint2);

                    addPolyline(latLngs, color, WIDTH);

                    // Keeps the map centred on the end of the segment just drawn.
                    setCenter(temPoint2);
                }

                if (index <= size - 1) {
                    // Faster segments wait less: a speed of 50 gives 150 ms and a speed of 190 is
                    // raised to the 20 ms floor; the result is then divided by playSpeed, so 150
                    // at speed 2 becomes 75.
                    int n = (int) (200 - mSaveSpeeds.get(index - 1));
                    if (n < 20) {
                        n = 20;
                    }
                    n /= playSpeed;

                    mHandler.postDelayed(this, n);
                } else {
                    // Reached on the step after the last segment, so the caller hears onReplayStop
                    // once.
                    isReplaying = false;

                    onReplayListener.onReplayStop();

                    mHandler.removeCallbacks(this);
                }
            }
        });
    }
}
