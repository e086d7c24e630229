// Stand-in for the achartengine chart library: a line stroke.
package org.achartengine.renderer;

import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;

import java.io.Serializable;

public class BasicStroke implements Serializable {
    public static final BasicStroke SOLID = new BasicStroke(Paint.Cap.BUTT, Paint.Join.MITER, 4, null, 0);
    public static final BasicStroke DASHED = new BasicStroke(Paint.Cap.ROUND, Paint.Join.BEVEL, 10, new float[]{10, 10}, 1);
    public static final BasicStroke DOTTED = new BasicStroke(Paint.Cap.ROUND, Paint.Join.BEVEL, 5, new float[]{2, 10}, 1);

    private final Paint.Cap cap;
    private final Paint.Join join;
    private final float miter;
    private final float[] intervals;
    private final float phase;

    public BasicStroke(Paint.Cap cap, Paint.Join join, float miter, float[] intervals, float phase) {
        this.cap = cap;
        this.join = join;
        this.miter = miter;
        this.intervals = intervals;
        this.phase = phase;
    }

    public Paint.Cap getCap() {
        return cap;
    }

    public Paint.Join getJoin() {
        return join;
    }

    public float getMiter() {
        return miter;
    }

    public float[] getIntervals() {
        return intervals;
    }

    public float getPhase() {
        return phase;
    }

    PathEffect pathEffect() {
        return intervals == null ? null : new DashPathEffect(intervals, phase);
    }
}
