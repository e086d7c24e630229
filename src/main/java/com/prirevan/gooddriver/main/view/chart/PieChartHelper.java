/*
 * Wraps an AChartEngine pie chart built from a caller-supplied list of PieChartData, where each
 * entry gives one slice's title, value and color. The constructor keeps the list, creates the
 * category series and renderer, creates the view, configures the renderer and draws the slices
 * once. The helper listens for clicks on the view: tapping a slice toggles its highlight and
 * clears all the others, and tapping outside any slice clears every highlight.
 */
package com.prirevan.gooddriver.main.view.chart;

import android.content.Context;
import android.view.View;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.model.local.PieChartData;

import java.util.ArrayList;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.SeriesSelection;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

public class PieChartHelper implements View.OnClickListener
{
    /**
     * The caller's list is kept by reference, not copied. It is read only when drawView runs
     * during construction.
     */
    private ArrayList<PieChartData> mPieChartDatas;

    private CategorySeries mCategorySeries;
    private DefaultRenderer mDefaultRenderer;

    private GraphicalView mGraphicalView;

    /**
     * 构造方法
     *
     * @param context        Context
     * @param mPieChartDatas ArrayList<PieChartData>
     */
    public PieChartHelper(Context context, ArrayList<PieChartData> mPieChartDatas)
    {
        this.mPieChartDatas = null;

        mCategorySeries = null;
        mDefaultRenderer = null;

        mGraphicalView = null;

        this.mPieChartDatas = mPieChartDatas;

        initView(context);
    }

    /**
     * 绘制视图
     */
    private void drawView()
    {
        // Series and renderers are cleared together so that slice i and renderer i stay paired by
        // index, with exactly one renderer per slice.
        mCategorySeries.clear();
        mDefaultRenderer.removeAllRenderers();

        for (PieChartData pieChartData : mPieChartDatas)
        {
            mCategorySeries.add(pieChartData.getTitle(), pieChartData.getValue());
            SimpleSeriesRenderer renderer = new SimpleSeriesRenderer();
            renderer.setColor(pieChartData.getColor());
            mDefaultRenderer.addSeriesRenderer(renderer);
        }

        repaint();
    }

    /**
     * 初始化布局
     *
     * @param context Context
     */
    private void initView(Context context)
    {
        mCategorySeries = new CategorySeries("");

        mDefaultRenderer = new DefaultRenderer();

        mGraphicalView = ChartFactory.getPieChartView(context, mCategorySeries, mDefaultRenderer);
        // This helper handles view clicks itself. setClickEnabled(true) below lets
        // getCurrentSeriesAndPoint report which slice was tapped.
        mGraphicalView.setOnClickListener(this);

        mDefaultRenderer.setClickEnabled(true);// 设置饼图是否接受点击事件
        mDefaultRenderer.setShowLegend(false);// 不显示图例
        mDefaultRenderer.setShowLabels(true);// 显示标签
        mDefaultRenderer.setLabelsColor(context.getResources().getColor(R.color.common_custom_black));// 设置标签的颜色
        mDefaultRenderer.setLabelsTextSize(14);// 设置标签的大小
        mDefaultRenderer.setZoomButtonsVisible(false);// 不显示放大缩小的按钮
        mDefaultRenderer.setStartAngle(180);// 设置饼图起始的角度
        mDefaultRenderer.setDisplayValues(false);// 不显示数值
        mDefaultRenderer.setZoomEnabled(false);// 设置是否可以进行缩放
        mDefaultRenderer.setInScroll(true);
        mDefaultRenderer.setScale(0.9f);// 缩放比例
        mDefaultRenderer.setPanEnabled(false);// 设置是否可以进行拖动

        // drawView is called only here, after the renderer is configured, so list changes made
        // after construction are not drawn.
        drawView();
    }

    /**
     * 重绘
     */
    private void repaint()
    {
        mGraphicalView.repaint();
    }

    /**
     * 获取视图
     *
     * @return GraphicalView
     */
    public GraphicalView getView()
    {
        return mGraphicalView;
    }

    @Override
    public void onClick(View v)
    {
        // The selection is null when the tap hits no slice.
        SeriesSelection seriesSelection = mGraphicalView.getCurrentSeriesAndPoint();

        if (seriesSelection == null)
        {
            for (int i = 0; i < mCategorySeries.getItemCount(); i++)
            {
                mDefaultRenderer.getSeriesRendererAt(i).setHighlighted(false);
            }
        }
        else
        {
            // The pie has a single category series, so the point index is the slice index. Tapping
            // a highlighted slice 2 turns it off; tapping slice 2 while slice 0 is lit turns 2 on
            // and 0 off.
            int selectIndex = seriesSelection.getPointIndex();

            // 切换所选扇区的高亮状态，其余扇区取消高亮
            for (int i = 0; i < mCategorySeries.getItemCount(); i++)
            {
                SimpleSeriesRenderer renderer = mDefaultRenderer.getSeriesRendererAt(i);
                renderer.setHighlighted(i == selectIndex ? !renderer.isHighlighted() : false);
            }
        }
        // Highlight changes show only after this repaint.
        repaint();
    }
}
