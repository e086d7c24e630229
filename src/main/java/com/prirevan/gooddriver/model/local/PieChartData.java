package com.prirevan.gooddriver.model.local;

/**
 * One slice of a pie chart: its title, value and colour.
 */
public class PieChartData {
    private String title;
    private double value;
    private int color;

    public PieChartData() {
    }

    public PieChartData(String title, double value, int color) {
        this.title = title;
        this.value = value;
        this.color = color;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
