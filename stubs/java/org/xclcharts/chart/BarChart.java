// Stand-in for the XCL-Charts library: a bar chart.
package org.xclcharts.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.xclcharts.common.IFormatterDoubleCallBack;
import org.xclcharts.renderer.AxesChart;
import org.xclcharts.renderer.XEnum;
import org.xclcharts.renderer.bar.Bar;

import java.util.ArrayList;
import java.util.List;

public class BarChart extends AxesChart {
    private final Bar bar = new Bar();
    private List<BarData> dataSource = new ArrayList<>();
    private List<CustomLineData> customLines;
    private IFormatterDoubleCallBack itemLabelFormatter;
    private XEnum.BarCenterStyle barCenterStyle = XEnum.BarCenterStyle.SPACE;

    public Bar getBar() {
        return bar;
    }

    public void setDataSource(List<BarData> data) {
        dataSource = data == null ? new ArrayList<BarData>() : data;
    }

    public List<BarData> getDataSource() {
        return dataSource;
    }

    public void setCustomLines(List<CustomLineData> lines) {
        customLines = lines;
    }

    public void setItemLabelFormatter(IFormatterDoubleCallBack formatter) {
        itemLabelFormatter = formatter;
    }

    public void setBarCenterStyle(XEnum.BarCenterStyle style) {
        barCenterStyle = style;
    }

    @Override
    protected void postRender(Canvas canvas) {
        drawAxesAndGrid(canvas);
        int count = Math.max(1, getCategories().size());
        float slot = (plotRight() - plotLeft()) / count;
        Paint p = bar.getBarPaint();
        p.setStyle(bar.getBarStyle() == XEnum.BarStyle.STROKE || bar.getBarStyle() == XEnum.BarStyle.OUTLINE
                ? Paint.Style.STROKE : Paint.Style.FILL);
        int series = Math.max(1, dataSource.size());
        for (int s = 0; s < dataSource.size(); s++) {
            BarData d = dataSource.get(s);
            List<Double> values = d.getDataSet();
            if (values == null) continue;
            for (int i = 0; i < values.size(); i++) {
                Double v = values.get(i);
                if (v == null) continue;
                float w = slot / (2f * series);
                if (bar.getBarMaxPxWidth() > 0) w = Math.min(w, bar.getBarMaxPxWidth());
                float x = plotLeft() + slot * i + slot / 2 - w * series / 2 + w * s;
                List<Integer> colors = d.getDataColor();
                p.setColor(colors != null && i < colors.size() && colors.get(i) != null ? colors.get(i) : d.getColor());
                float top = valueY(v);
                canvas.drawRect(x, top, x + w, plotBottom(), p);
                if (bar.getItemLabelsVisible()) {
                    String text = itemLabelFormatter == null ? String.valueOf(v) : itemLabelFormatter.doubleFormatter(v);
                    canvas.drawText(text == null ? "" : text, x, top - 4, bar.getItemLabelPaint());
                }
            }
        }
        if (customLines != null) {
            for (CustomLineData line : customLines) {
                if (line.getValue() == null) continue;
                float y = valueY(line.getValue());
                Paint lp = new Paint(Paint.ANTI_ALIAS_FLAG);
                lp.setColor(line.getColor());
                lp.setStrokeWidth(line.getLineStroke());
                canvas.drawLine(plotLeft(), y, plotRight(), y, lp);
                canvas.drawText(line.getLabel() == null ? "" : line.getLabel(), plotRight(), y, line.getLineLabelPaint());
            }
        }
    }
}
