// Stand-in for the XCL-Charts library: the value axis.
package org.xclcharts.renderer.axis;

public class DataAxis extends Axis {
    private double axisMin = 0;
    private double axisMax = 100;
    private double axisSteps = 10;
    private double detailModeSteps = 1;

    public void setAxisMin(double min) {
        axisMin = min;
    }

    public float getAxisMin() {
        return (float) axisMin;
    }

    public void setAxisMax(double max) {
        axisMax = max;
    }

    public float getAxisMax() {
        return (float) axisMax;
    }

    public void setAxisSteps(double steps) {
        axisSteps = steps;
    }

    public double getAxisSteps() {
        return axisSteps;
    }

    public void setDetailModeSteps(double steps) {
        detailModeSteps = steps;
    }

    public double getAxisRange() {
        return axisMax - axisMin;
    }
}
