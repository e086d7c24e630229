package cn.prirevan.rtt.tmap;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.prirevan.rtt.tmap.bean.BaseRoadEvent;

import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.util.ToastUtils;

import java.util.Date;

/**
 * Details of one road event, passed in the intent under BaseRoadEvent's class name. The button
 * adds it to the followed events.
 */
public class TrafficEventDetailActivity extends Activity implements View.OnClickListener {

    private BaseRoadEvent event = null;
    private Button favoriteButton = null;

    private static String text(String value) {
        return value != null ? value : "";
    }

    private static String time(Date date) {
        return date != null ? DateUtils.formatDate(date, "yyyy-MM-dd HH:mm") : "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        event = (BaseRoadEvent) getIntent().getSerializableExtra(BaseRoadEvent.class.getName());
        if (event == null) {
            finish();
            return;
        }
        setTitle(event.getTYPE() == 1 ? "交通事件" : "施工信息");

        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);

        StringBuilder sb = new StringBuilder();
        sb.append(text(event.getROAD_CODE_LABEL())).append(' ').append(text(event.getROAD_NAME()));
        sb.append("（").append(text(event.getROAD_DIRECTION())).append("方向）\n\n");
        sb.append("原因：").append(text(event.getEVENT_CAUSE())).append('\n');
        sb.append("起点：").append(text(event.getSTART_TOLL_GATE())).append('\n');
        sb.append("终点：").append(text(event.getEND_TOLL_GATE())).append('\n');
        sb.append("时间：").append(time(event.getEVENT_OCCUR_TIME()));
        if (event.getTYPE() != 1 && event.getEVENT_OVER_TIME() != null) {
            sb.append(" 至 ").append(time(event.getEVENT_OVER_TIME()));
        }
        sb.append("\n\n").append(text(event.getEVENT_DETAILS()));

        TextView detail = new TextView(this);
        detail.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        detail.setText(sb.toString());
        layout.addView(detail);

        favoriteButton = new Button(this);
        favoriteButton.setText("关注此事件");
        favoriteButton.setOnClickListener(this);
        layout.addView(favoriteButton);

        ScrollView scroll = new ScrollView(this);
        scroll.addView(layout);
        setContentView(scroll);
    }

    @Override
    public void onClick(View view) {
        if (view == favoriteButton) {
            favoriteButton.setEnabled(false);
            new FavoriteSaveTask(this, event).execute();
            ToastUtils.show("已关注");
        }
    }
}
