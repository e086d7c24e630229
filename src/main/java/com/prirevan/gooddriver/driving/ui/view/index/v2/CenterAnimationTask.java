/*
 * Plays a timed start-up sequence on a CenterLayout: doInBackground publishes a fixed list of ids
 * with pauses between them, and onProgressUpdate turns each id into a gif frame, a text flag, a
 * visibility change or a gauge sweep. onPreExecute installs a fresh PendingValues snapshot on the
 * layout, and the steps run while the layout still holds that same object. Once another object
 * replaces it, the loop stops, pending updates are dropped and onComplete skips restoreDefaults
 * before reporting to the callback.
 */
package com.prirevan.gooddriver.driving.ui.view.index.v2;

import android.view.View;

import com.prirevan.gooddriver.driving.ui.custom.base.ValueToDegrees;
import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.task.VoidTask;

import java.util.ArrayList;
import java.util.List;

class CenterAnimationTask extends VoidTask<Integer> {
    final Callback callback;
    final CenterLayout layout;
    private boolean finished = false;
    /**
     * Compared by reference with layout.pendingValues, so any new object assigned there marks this
     * run as stale.
     */
    private CenterLayout.PendingValues snapshot;

    CenterAnimationTask(CenterLayout layout, Callback callback) {
        this.layout = layout;
        this.callback = callback;
    }

    /**
     * Maps step i of 0..50 linearly onto the view's range: i=0 gives the minimum and i=50 the
     * maximum; with min 0 and max 8000, i=25 gives 4000.
     */
    private float interpolate(ValueToDegrees params, int i) {
        float delta = params.getMinValue() + ((params.getMaxValue() - params.getMinValue()) / 50F) * i;
        return delta;
    }

    /**
     * An interrupt is only printed, so the sequence keeps running; only staleness ends it early.
     */
    private void sleep(int millisec) {
        try {
            Thread.sleep(millisec);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void doInBackground() {
        // The list holds 1..42, then 101, 43, 103, then 44..47 when mirrored or 44..49 otherwise,
        // then 104, 10000, 106, so 52 or 54 entries.
        List<Integer> ids = new ArrayList<>();
        for (int i = 1; i <= 42; i++) {
            ids.add(i);
        }
        ids.add(101);
        ids.add(43);
        ids.add(103);
        for (int i = 44; i <= (layout.mirror ? 47 : 49); i++) {
            ids.add(i);
        }
        ids.add(104);
        ids.add(10000);
        ids.add(106);
        for (int i = 0; i < ids.size(); i++) {
            if (this.isStale()) {
                break;
            }
            publishProgress(ids.get(i));
            // Entries at positions 7..32, which are ids 8..33, advance every 50 ms and skip both
            // the sweep check and the 100 ms pause.
            if (i >= 7 && i <= 32) {
                sleep(50);
                continue;
            }
            if (ids.get(i) == 10000) {
                // The 10000 entry itself was just published to show the masks; the gauges then
                // rise from minimum to maximum and fall back, 51 steps each way at 20 ms, about 2
                // s in all.
                for (int j = 0; j <= 50; j++) {
                    if (isStale()) {
                        break;
                    }
                    publishProgress(10000 + j);
                    sleep(20);
                }
                for (int j = 50; j >= 0; j--) {
                    if (isStale()) {
                        break;
                    }
                    publishProgress(10000 + j);
                    sleep(20);
                }
            }

            sleep(100);
        }
    }

    private static final String PREFIX = "index_v2_center_gif_";

    private int gifResourceId(int id) {
        // Single-digit ids get a leading zero, so 7 becomes index_v2_center_gif_07 and 43 becomes
        // index_v2_center_gif_43.
        String format = id >= 10 ? String.valueOf(id) : String.valueOf("0" + id);
        return layout._toResId(PREFIX + format);
    }

    private boolean isStale() {
        return layout.pendingValues != snapshot;
    }

    @Override
    protected void onComplete() {
        super.onComplete();
        // current is true only if no other PendingValues replaced the snapshot during the run; the
        // callback receives this flag even when it is false.
        boolean current = !isStale();
        if (current) {
            layout.restoreDefaults();
        }
        Callback cb = callback;
        if (null != cb) {
            cb.callback(current);
        }
    }

    @Override
    protected void onProgressUpdate(Integer progress) {
        // Updates already queued when the snapshot is replaced are dropped here too, since the
        // background loop only checks between steps.
        if (isStale()) {
            return;
        }
        // 10000 + step: full sweep of the gauges; 5000 + step: sweep up to the saved values;
        // anything else: a gif frame or a text flag
        if (progress >= 10000) {
            if (progress == 10000) {
                // Only the first sweep value makes the masks and speed cursor visible again after
                // onPreExecute hid them.
                layout.rpmMask.setVisibility(View.VISIBLE);
                layout.fuelMask.setVisibility(View.VISIBLE);
                layout.vssCursor.setVisibility(View.VISIBLE);
            }
            int i = progress - 10000;
            layout.applyRpmValue(interpolate(layout.rpmMask.getViewParams(), i));
            layout.applyFuelValue(interpolate(layout.fuelMask.getViewParams(), i));
            layout.vssCursor.setValue(interpolate(layout.vssCursor.getViewParams(), i));
            return;
        } else if (progress >= 5000) {
            int i = progress - 5000;
            float rpm = interpolate(layout.rpmMask.getViewParams(), i);
            if (rpm <= snapshot.getRpmValue()) {
                layout.applyRpmValue(rpm);
            }
            float fuel = interpolate(layout.fuelMask.getViewParams(), i);
            if (fuel <= snapshot.getFuelValue()) {
                layout.applyFuelValue(fuel);
            }
            float vss = interpolate(layout.vssCursor.getViewParams(), i);
            if (vss <= snapshot.getVssValue()) {
                layout.vssCursor.setValue(vss);
            }
            finished = rpm > snapshot.getRpmValue() && fuel > snapshot.getFuelValue()
                    && vss > snapshot.getVssValue();
            return;
        }
        switch (progress) {
            // 43 is the only flag id that also changes the gif frame; 101, 103 and 106 only add
            // text flags.
            case 43:
                layout.centerText.addFlags(2);
                layout.backgroundImage.setImageResource(gifResourceId(progress));
                break;
            case 103:
                layout.centerText.addFlags(4);
                break;
            case 106:
                layout.centerText.addFlags(8);
                break;
            case 101:
                layout.centerText.addFlags(1);
                break;
            case 104:
                layout.rpmCursor.setVisibility(View.VISIBLE);
                layout.fuelCursor.setVisibility(View.VISIBLE);
                break;
            default:
                layout.backgroundImage.setImageResource(gifResourceId(progress));
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        layout.rpmCursor.setVisibility(View.INVISIBLE);
        layout.fuelCursor.setVisibility(View.INVISIBLE);
        layout.vssCursor.setVisibility(View.INVISIBLE);
        layout.rpmMask.setVisibility(View.INVISIBLE);
        layout.fuelMask.setVisibility(View.INVISIBLE);
        // Frame 01 shows at once, before the background loop publishes id 1.
        layout.backgroundImage.setImageResource(layout._toResId(PREFIX + "01"));
        layout.centerText.initPaint();
        // The snapshot starts from the cursors' current values and becomes layout.pendingValues,
        // which makes isStale false for this run.
        snapshot = new CenterLayout.PendingValues();
        snapshot.setVssValue2(layout.vssCursor.getViewParams().getCurrentValue());
        snapshot.setRpmValue2(layout.rpmCursor.getViewParams().getCurrentValue());
        snapshot.setFuelValue2(layout.fuelCursor.getViewParams().getCurrentValue());
        layout.pendingValues = snapshot;
    }
}
