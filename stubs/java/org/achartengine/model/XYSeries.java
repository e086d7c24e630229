// Stand-in for the achartengine chart library: a series of x/y values.
package org.achartengine.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class XYSeries implements Serializable {
    private String title;
    private final int scaleNumber;
    private final List<double[]> values = new ArrayList<>();

    public XYSeries(String title) {
        this(title, 0);
    }

    public XYSeries(String title, int scaleNumber) {
        this.title = title;
        this.scaleNumber = scaleNumber;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getScaleNumber() {
        return scaleNumber;
    }

    public synchronized void add(double x, double y) {
        values.add(new double[]{x, y});
    }

    public synchronized void remove(int index) {
        values.remove(index);
    }

    public synchronized void clear() {
        values.clear();
    }

    public synchronized int getItemCount() {
        return values.size();
    }

    public synchronized double getX(int index) {
        return values.get(index)[0];
    }

    public synchronized double getY(int index) {
        return values.get(index)[1];
    }

    public synchronized double getMinX() {
        double m = Double.MAX_VALUE;
        for (double[] v : values) m = Math.min(m, v[0]);
        return m;
    }

    public synchronized double getMaxX() {
        double m = -Double.MAX_VALUE;
        for (double[] v : values) m = Math.max(m, v[0]);
        return m;
    }

    public synchronized double getMinY() {
        double m = Double.MAX_VALUE;
        for (double[] v : values) m = Math.min(m, v[1]);
        return m;
    }

    public synchronized double getMaxY() {
        double m = -Double.MAX_VALUE;
        for (double[] v : values) m = Math.max(m, v[1]);
        return m;
    }
}
