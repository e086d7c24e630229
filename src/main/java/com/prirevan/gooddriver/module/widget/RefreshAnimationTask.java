/*
 * Animates the widget's refresh indicator while a refresh runs. onPreExecute sets the first id,
 * pushes it and marks the data referenced. doInBackground then publishes the next id every 100 ms
 * until the data stops being current or referenced, and onProgressUpdate stores and pushes each
 * id. onComplete stamps the time only if the manager is still attached and the state has not
 * changed since the start.
 */
package com.prirevan.gooddriver.module.widget;

import com.prirevan.gooddriver.task.VoidTask;

import java.util.Date;

class RefreshAnimationTask extends VoidTask<Integer> {
    final RoadWidgetData data;
    final int startState;
    final RoadWidgetManager manager;

    RefreshAnimationTask(RoadWidgetManager roadWidgetManager, RoadWidgetData roadWidgetData, int i) {
        this.manager = roadWidgetManager;
        this.data = roadWidgetData;
        this.startState = i;
    }

    @Override
    protected void onComplete() {
        if (this.manager.isAttached() && this.data.getState() == this.startState) {
            this.data.setTime(new Date());
            if (this.data == this.manager.state) {
                this.manager.updateState(this.data);
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer result) {
        if (this.data.isReferenced()) {
            this.data.setRefId(result.intValue());
            if (this.data == this.manager.state) {
                this.manager.updateState(this.data);
            }
        }
    }

    @Override
    protected void doInBackground() {
        // refresh icon frames, cycled every 100 ms while this data is still shown and refreshing
        int[] res = new int[]{2131101830, 2131101831, 2131101832, 2131101833, 2131101834, 2131101835, 2131101836, 2131101829};
        int pos = 0;
        while (true) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // pos is incremented before use, so the first published id is res[1]. pos 7 gives
            // res[7], which equals the id set in onPreExecute, and pos 8 wraps to res[0].
            if (this.data == this.manager.state && this.data.isReferenced()) {
                pos++;
                publishProgress(Integer.valueOf(res[pos % res.length]));
            } else {
                return;
            }
        }
    }

    @Override
    protected void onPreExecute() {
        this.data.markComplete();
        this.data.setRefId(2131101829);
        this.manager.updateState(this.data);
        this.data.markReferenced();
    }
}
