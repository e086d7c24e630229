/*
 * Calculates routes for queued USER_NAVI entries one at a time, and the head of the queue is the
 * entry in progress. startNavi makes an entry current, loads its route and requests a location;
 * the RouteCalcBase hooks then report progress to the listener. A recalculated route removes the
 * entry and starts the next head. A lost location or a failed calculation drops the entry and
 * empties the whole queue.
 */
package com.prirevan.gooddriver.navi.route;

import android.content.Context;

import com.prirevan.gooddriver.model.bean.USER_NAVI;
import com.prirevan.gooddriver.model.bean.USER_NAVI_POINT;
import com.prirevan.gooddriver.calendar2.NaviRoute;

import java.util.ArrayList;
import java.util.List;

public final class NaviQueue extends RouteCalcBase {
    private USER_NAVI currentNavi = null;
    private NaviQueueListener listener = null;
    /**
     * Ordered list of pending entries; the first one is being calculated while currentNavi is set.
     */
    private final List<USER_NAVI> queue = new ArrayList();

    public interface NaviQueueListener {
        void onCalFailed(USER_NAVI user_navi);

        void onCalStart(USER_NAVI user_navi);

        void onCalSucceed(USER_NAVI user_navi, int[] iArr);

        void onLocationFailed(USER_NAVI user_navi);

        void onLocationStart(USER_NAVI user_navi);

        void onLocationUpdate(USER_NAVI user_navi, USER_NAVI_POINT user_navi_point);
    }

    public NaviQueue(Context mContext) {
        super(mContext);
    }

    public void setListener(NaviQueueListener listener) {
        this.listener = listener;
    }

    /**
     * Starts at once only when the queue was empty; otherwise it appends unless an equal entry is
     * already queued, so a duplicate of the current entry is ignored.
     */
    public final void enqueue(USER_NAVI navi) {
        if (this.queue.isEmpty()) {
            this.queue.add(navi);
            startNavi(navi);
        } else if (!this.queue.contains(navi)) {
            this.queue.add(navi);
        }
    }

    private void startNavi(USER_NAVI navi) {
        this.currentNavi = navi;
        setRouteFromRequest(NaviRoute.fromBean(this.currentNavi));
        requestLocation(false);
    }

    @Override
    protected void onLocating() {
        USER_NAVI navi = this.currentNavi;
        if (navi != null && this.listener != null) {
            this.listener.onLocationStart(navi);
        }
    }

    @Override
    protected void onLocationUpdated(USER_NAVI_POINT user_navi_point) {
        USER_NAVI navi = this.currentNavi;
        if (navi != null && this.listener != null) {
            this.listener.onLocationUpdate(navi, user_navi_point);
        }
    }

    @Override
    protected void onLocationLost() {
        USER_NAVI navi = this.currentNavi;
        if (navi != null) {
            this.currentNavi = null;
            // The listener hears of the failure only if the entry was still queued; the rest of
            // the queue is dropped either way.
            if (this.queue.remove(navi) && this.listener != null) {
                this.listener.onLocationFailed(navi);
            }
            this.queue.clear();
        }
    }

    @Override
    protected void onCalcSucceeded() {
        USER_NAVI navi = this.currentNavi;
        if (navi != null && this.listener != null) {
            this.listener.onCalStart(navi);
        }
    }

    @Override
    protected void onCalcFailed() {
        USER_NAVI navi = this.currentNavi;
        if (navi != null) {
            this.currentNavi = null;
            if (this.queue.remove(navi) && this.listener != null) {
                this.listener.onCalFailed(navi);
            }
            this.queue.clear();
        }
    }

    @Override
    protected void onRouteRecalculated(int[] iArr) {
        USER_NAVI navi = this.currentNavi;
        if (navi != null) {
            this.currentNavi = null;
            // After clearQueue the current entry is no longer queued, so remove fails and no
            // success is reported; the empty queue then starts nothing.
            if (this.queue.remove(navi) && this.listener != null) {
                this.listener.onCalSucceed(navi, iArr);
            }
            if (!this.queue.isEmpty()) {
                startNavi(this.queue.get(0));
            }
        }
    }

    public static class EmptyNaviQueueListener implements NaviQueueListener {
        @Override
        public void onLocationStart(USER_NAVI navi) {
        }

        @Override
        public void onLocationUpdate(USER_NAVI navi, USER_NAVI_POINT point) {
        }

        @Override
        public void onLocationFailed(USER_NAVI navi) {
        }

        @Override
        public void onCalStart(USER_NAVI navi) {
            throw null;
        }

        @Override
        public void onCalFailed(USER_NAVI navi) {
            throw null;
        }

        @Override
        public void onCalSucceed(USER_NAVI navi, int[] iArr) {
            throw null;
        }
    }

    public final boolean isCalculating() {
        // True from startNavi until a lost location, a failed calculation or a recalculated route
        // clears currentNavi.
        return this.currentNavi != null;
    }

    public void clearQueue() {
        this.queue.clear();
    }

    public final List<USER_NAVI> getQueue() {
        // Returns the live queue, so changes made through it affect what runs next.
        return this.queue;
    }
}
