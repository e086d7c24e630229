// Stand-in for the XCL-Charts library: a chart with a value axis, a category axis and a grid.
package org.xclcharts.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.xclcharts.renderer.axis.CategoryAxis;
import org.xclcharts.renderer.axis.DataAxis;
import org.xclcharts.renderer.plot.ClipExt;
import org.xclcharts.renderer.plot.PlotGrid;

import java.util.List;

public abstract class AxesChart extends XChart {
    private final DataAxis dataAxis = new DataAxis();
    private final CategoryAxis categoryAxis = new CategoryAxis();
    private final PlotGrid plotGrid = new PlotGrid();
    private final ClipExt clipExt = new ClipExt();
    private XEnum.AxisLocation dataAxisLocation = XEnum.AxisLocation.LEFT;
    private boolean axesClosed;

    public DataAxis getDataAxis() {
        return dataAxis;
    }

    public CategoryAxis getCategoryAxis() {
        return categoryAxis;
    }

    public PlotGrid getPlotGrid() {
        return plotGrid;
    }

    public ClipExt getClipExt() {
        return clipExt;
    }

    public void setCategories(List<String> categories) {
        categoryAxis.setDataBuilding(categories);
    }

    public List<String> getCategories() {
        return categoryAxis.getDataSet();
    }

    public void setDataAxisLocation(XEnum.AxisLocation location) {
        dataAxisLocation = location;
    }

    public void setAxesClosed(boolean closed) {
        axesClosed = closed;
    }

    /** The y position of a value. */
    protected float valueY(double v) {
        double range = dataAxis.getAxisMax() - dataAxis.getAxisMin();
        if (range == 0) range = 1;
        return (float) (plotBottom() - (v - dataAxis.getAxisMin()) / range * (plotBottom() - plotTop()));
    }

    protected void drawAxesAndGrid(Canvas canvas) {
        double steps = dataAxis.getAxisSteps();
        double min = dataAxis.getAxisMin(), max = dataAxis.getAxisMax();
        Paint label = dataAxis.getTickLabelPaint();
        boolean right = dataAxisLocation == XEnum.AxisLocation.RIGHT;
        if (steps > 0 && (max - min) / steps <= 100) {
            for (double v = min; v <= max + steps / 1000; v += steps) {
                float y = valueY(v);
                if (plotGrid.isShowHorizontalLines()) {
                    canvas.drawLine(plotLeft(), y, plotRight(), y, plotGrid.getHorizontalLinePaint());
                }
                if (dataAxis.isShowAxisLabels()) {
                    String text = dataAxis.getFormatterLabel(Double.toString(v));
                    canvas.drawText(text == null ? "" : text, right ? plotRight() : plotLeft() - label.getTextSize() * 2, y, label);
                }
            }
        }
        if (dataAxis.isShowAxisLine()) {
            float x = right ? plotRight() : plotLeft();
            canvas.drawLine(x, plotTop(), x, plotBottom(), dataAxis.getAxisPaint());
        }
        if (categoryAxis.isShowAxisLine()) {
            canvas.drawLine(plotLeft(), plotBottom(), plotRight(), plotBottom(), categoryAxis.getAxisPaint());
        }
    }
}
