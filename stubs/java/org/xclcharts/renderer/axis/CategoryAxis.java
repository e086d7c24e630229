// Stand-in for the XCL-Charts library: the category axis.
package org.xclcharts.renderer.axis;

import java.util.ArrayList;
import java.util.List;

public class CategoryAxis extends Axis {
    private List<String> dataSet = new ArrayList<>();
    private double axisSteps = 1;

    public void setDataBuilding(List<String> categories) {
        dataSet = categories == null ? new ArrayList<String>() : categories;
    }

    public List<String> getDataSet() {
        return dataSet;
    }

    public void setAxisSteps(double steps) {
        axisSteps = steps;
    }

    public double getAxisSteps() {
        return axisSteps;
    }
}
