// Stand-in for the achartengine chart library: named values (pie slices, bars).
package org.achartengine.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CategorySeries implements Serializable {
    private final String title;
    private final List<String> categories = new ArrayList<>();
    private final List<Double> values = new ArrayList<>();

    public CategorySeries(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public synchronized void add(double value) {
        add(String.valueOf(categories.size()), value);
    }

    public synchronized void add(String category, double value) {
        categories.add(category);
        values.add(value);
    }

    public synchronized void set(int index, String category, double value) {
        categories.set(index, category);
        values.set(index, value);
    }

    public synchronized void remove(int index) {
        categories.remove(index);
        values.remove(index);
    }

    public synchronized void clear() {
        categories.clear();
        values.clear();
    }

    public synchronized double getValue(int index) {
        return values.get(index);
    }

    public synchronized String getCategory(int index) {
        return categories.get(index);
    }

    public synchronized int getItemCount() {
        return categories.size();
    }

    /** The values as an x/y series, x counting from 1. */
    public XYSeries toXYSeries() {
        XYSeries s = new XYSeries(title);
        for (int i = 0; i < getItemCount(); i++) {
            s.add(i + 1, getValue(i));
        }
        return s;
    }
}
