// Stand-in for the XCL-Charts library: a line chart.
package org.xclcharts.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.xclcharts.renderer.AxesChart;
import org.xclcharts.renderer.XEnum;
import org.xclcharts.renderer.info.AnchorDataPoint;

import java.util.ArrayList;
import java.util.List;

public class LineChart extends AxesChart {
    private List<LnData> dataSource = new ArrayList<>();
    private List<AnchorDataPoint> anchors;
    private boolean lineAxisIntersectVisible = true;
    private boolean dyLineVisible = true;

    public void setDataSource(List<? extends LnData> data) {
        dataSource = data == null ? new ArrayList<LnData>() : new ArrayList<LnData>(data);
    }

    public List<LnData> getDataSource() {
        return dataSource;
    }

    public void setAnchorDataPoint(List<AnchorDataPoint> anchors) {
        this.anchors = anchors;
    }

    public List<AnchorDataPoint> getAnchorDataPoint() {
        return anchors;
    }

    public void setLineAxisIntersectVisible(boolean visible) {
        lineAxisIntersectVisible = visible;
    }

    public void hideDyLine() {
        dyLineVisible = false;
    }

    public void showDyLine() {
        dyLineVisible = true;
    }

    private float categoryX(int index, int count) {
        if (count <= 1) return plotLeft();
        return plotLeft() + (plotRight() - plotLeft()) * index / (count - 1);
    }

    @Override
    protected void postRender(Canvas canvas) {
        drawAxesAndGrid(canvas);
        int count = getCategories().size();
        for (LnData line : dataSource) {
            List<Double> data = line.getDataSet();
            if (data == null) continue;
            int n = Math.max(count, data.size());
            float px = 0, py = 0;
            for (int i = 0; i < data.size(); i++) {
                Double v = data.get(i);
                if (v == null) continue;
                float x = categoryX(i, n), y = valueY(v);
                if (i > 0) canvas.drawLine(px, py, x, y, line.getLinePaint());
                if (line.getDotStyle() != XEnum.DotStyle.HIDE) canvas.drawCircle(x, y, line.getDotRadius(), line.getDotPaint());
                px = x;
                py = y;
            }
        }
        if (anchors != null) {
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            for (AnchorDataPoint a : anchors) {
                if (a.getDataSeriesID() >= dataSource.size()) continue;
                List<Double> data = dataSource.get(a.getDataSeriesID()).getDataSet();
                if (data == null || a.getDataChildID() >= data.size() || data.get(a.getDataChildID()) == null) continue;
                p.setColor(a.getTextColor());
                p.setTextSize(a.getTextSize());
                float x = categoryX(a.getDataChildID(), Math.max(count, data.size()));
                canvas.drawText(a.getAnchor(), x, valueY(data.get(a.getDataChildID())) - a.getTextSize(), p);
            }
        }
    }
}
