package cn.prirevan.rtt.tmap;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * About page of the traffic map: what its layers show and how often they are refreshed.
 */
public class TrafficAboutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("关于路况");

        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        TextView text = new TextView(this);
        text.setPadding(padding, padding, padding, padding);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        text.setText("实时路况：高速公路的实时通行状况，随地图自动更新。\n\n"
                + "交通事件：每3分钟更新一次；施工信息：每5分钟更新一次。\n\n"
                + "点击地图上的事件可查看详情并加入关注，关注的道路有新事件时会提醒您。");

        ScrollView scroll = new ScrollView(this);
        scroll.addView(text);
        setContentView(scroll);
    }
}
