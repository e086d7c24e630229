// Stand-in for the XCL-Charts library: a line series.
package org.xclcharts.chart;

import java.util.List;

public class LineData extends LnData {
    public LineData() {
        super();
    }

    public LineData(String key, List<Double> dataSet, int color) {
        super(key, dataSet, color);
    }
}
