// Stand-in for the LockTableView library (its obfuscated table builder "c"): shows rows of text
// cells, the first row as the head, in a scrolling table inside the given container.
package com.rmondjone.locktableview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class c {
    private final Context context;
    private final ViewGroup container;
    private final ArrayList<ArrayList<String>> data;
    private final TableScrollView scrollView;
    private boolean lockFirstColumn = true;
    private boolean lockFirstRow = true;
    private int maxColumnWidth = 100;
    private int minColumnWidth = 70;
    private int minRowHeight = 20;
    private int maxRowHeight = 60;
    private int textSize = 16;
    private int firstRowBackgroundColorRes;
    private int headTextColorRes;
    private int contentTextColorRes;
    private int cellPadding = 15;
    private String nullableString = "N/A";
    private j scrollListener;
    private g itemClickListener;

    public c(Context context, ViewGroup container, ArrayList<ArrayList<String>> data) {
        this.context = context;
        this.container = container;
        this.data = data;
        this.scrollView = new TableScrollView(context);
    }

    /** Lock the first column. */
    public c v(boolean lock) {
        lockFirstColumn = lock;
        return this;
    }

    /** Lock the first row. */
    public c w(boolean lock) {
        lockFirstRow = lock;
        return this;
    }

    /** Largest column width, dp. */
    public c x(int dp) {
        maxColumnWidth = dp;
        return this;
    }

    /** Smallest column width, dp. */
    public c z(int dp) {
        minColumnWidth = dp;
        return this;
    }

    /** Smallest row height, dp. */
    public c A(int dp) {
        minRowHeight = dp;
        return this;
    }

    /** Largest row height, dp. */
    public c y(int dp) {
        maxRowHeight = dp;
        return this;
    }

    /** Text size, sp. */
    public c G(int sp) {
        textSize = sp;
        return this;
    }

    /** Background colour resource of the first row. */
    public c u(int colorRes) {
        firstRowBackgroundColorRes = colorRes;
        return this;
    }

    /** Text colour resource of the head row. */
    public c E(int colorRes) {
        headTextColorRes = colorRes;
        return this;
    }

    /** Text colour resource of the other rows. */
    public c D(int colorRes) {
        contentTextColorRes = colorRes;
        return this;
    }

    /** Cell padding, dp. */
    public c t(int dp) {
        cellPadding = dp;
        return this;
    }

    /** Text shown for empty cells. */
    public c B(String text) {
        nullableString = text;
        return this;
    }

    public c F(j listener) {
        scrollListener = listener;
        return this;
    }

    public c C(g listener) {
        itemClickListener = listener;
        return this;
    }

    /** The scrolling view that holds the rows. */
    public TableScrollView k() {
        return scrollView;
    }

    /** Builds the table into the container. */
    public void H() {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        for (int r = 0; r < data.size(); r++) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setMinimumHeight((int) (minRowHeight * density));
            if (r == 0 && firstRowBackgroundColorRes != 0) row.setBackgroundColor(color(firstRowBackgroundColorRes, Color.TRANSPARENT));
            ArrayList<String> cells = data.get(r);
            for (String cell : cells) {
                TextView tv = new TextView(context);
                tv.setText(cell == null || cell.length() == 0 ? nullableString : cell);
                tv.setTextSize(textSize);
                tv.setTextColor(color(r == 0 ? headTextColorRes : contentTextColorRes, Color.BLACK));
                int pad = (int) (cellPadding * density);
                tv.setPadding(pad, pad, pad, pad);
                tv.setMinWidth((int) (minColumnWidth * density));
                tv.setMaxWidth((int) (maxColumnWidth * density));
                tv.setMaxHeight((int) (maxRowHeight * density));
                row.addView(tv);
            }
            if (r > 0) {
                final int position = r - 1;
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) itemClickListener.onItemClick(v, position);
                    }
                });
            }
            rows.addView(row);
        }
        HorizontalScrollView horizontal = new HorizontalScrollView(context) {
            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                if (scrollListener != null) scrollListener.onTableViewScrollChange(l, t);
            }
        };
        horizontal.addView(rows);
        scrollView.removeAllViews();
        scrollView.addView(horizontal);
        container.removeAllViews();
        container.addView(scrollView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private int color(int res, int fallback) {
        if (res == 0) return fallback;
        try {
            return context.getResources().getColor(res);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** Scrolling of the table. */
    public interface j {
        void onTableViewScrollChange(int x, int y);
    }

    /** Taps on a row (position counts the rows after the head). */
    public interface g {
        void onItemClick(View view, int position);
    }
}
