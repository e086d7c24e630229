package com.prirevan.gooddriver;

import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prirevan.gooddriver.common.DetectItemNames;

/**
 * About the vehicle check: lists the items the check covers. Extra "page" names the item the
 * caller came from; it is shown in bold and scrolled to.
 */
public class DetectAboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("关于车辆检测");
        int page = getIntent().getIntExtra("page", -1);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setPadding(padding, padding, padding, padding);
        TextView header = new TextView(this);
        header.setText("检测项目：");
        list.addView(header);
        TextView selected = null;
        for (int id = 0; DetectItemNames.getName(id).length() > 0; id++) {
            TextView item = new TextView(this);
            item.setPadding(0, padding / 2, 0, padding / 2);
            item.setText((id + 1) + ". " + DetectItemNames.getName(id));
            if (id == page) {
                item.setTypeface(Typeface.DEFAULT_BOLD);
                selected = item;
            }
            list.addView(item);
        }
        final ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
        if (selected != null) {
            final TextView target = selected;
            scroll.post(new Runnable() {
                @Override
                public void run() {
                    scroll.scrollTo(0, target.getTop());
                }
            });
        }
    }
}
