package cn.prirevan.rtt.tmap;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.prirevan.rtt.tmap.bean.BaseRoadEvent;
import cn.prirevan.rtt.tmap.task.TrafficEventLoadTask;

import com.prirevan.gooddriver.main.adapter.list.TrafficFavoriteEventListAdapter;
import com.prirevan.gooddriver.ui.view.PullToRefreshListView;
import com.prirevan.gooddriver.util.ActivityLauncher;

import java.util.ArrayList;

/**
 * The followed road events. Pulling the list fetches the latest events; a tap shows the event on
 * the traffic map.
 */
public class TrafficFavoriteActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    final ArrayList<BaseRoadEvent> favoriteEvents = new ArrayList<>();
    PullToRefreshListView refreshListView = null;
    View emptyView = null;
    private TrafficFavoriteEventListAdapter adapter = null;
    private Button addButton = null;
    private boolean loaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我的关注");

        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);

        addButton = new Button(this);
        addButton.setText("添加关注道路");
        addButton.setOnClickListener(this);
        layout.addView(addButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        FrameLayout frame = new FrameLayout(this);
        refreshListView = new PullToRefreshListView(this);
        adapter = new TrafficFavoriteEventListAdapter(this, favoriteEvents);
        refreshListView.setAdapter(adapter);
        refreshListView.setOnItemClickListener(this);
        refreshListView.setOnRefreshListener(new FavoriteRefreshListener(this));
        frame.addView(refreshListView);

        TextView empty = new TextView(this);
        empty.setText("没有关注的事件，下拉刷新");
        empty.setGravity(Gravity.CENTER);
        empty.setPadding(padding, padding, padding, padding);
        empty.setVisibility(View.GONE);
        emptyView = empty;
        frame.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        layout.addView(frame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first load says when nothing is followed; later ones (after adding roads) stay quiet.
        new LoadFavoritesTask(this, loaded).execute();
        loaded = true;
    }

    /** Fetches the latest events from the server; the stored favourites are then reloaded. */
    final void refresh() {
        new TrafficEventLoadTask(new FavoriteWebListener(this)).start();
    }

    final void loadLocalFavorites() {
        new LoadFavoritesTask(this, true).execute();
    }

    final void onRefreshFinished() {
        emptyView.setVisibility(favoriteEvents.isEmpty() ? View.VISIBLE : View.GONE);
    }

    final void refreshList() {
        adapter.notifyDataSetChanged();
        onRefreshFinished();
    }

    @Override
    public void onClick(View view) {
        if (view == addButton) {
            ActivityLauncher.startActivity(this, TrafficFavoriteAddActivity.class);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof BaseRoadEvent) {
            // The map screen is brought back and opens the event's popup in onNewIntent.
            Intent intent = new Intent(this, TrafficMapActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra(BaseRoadEvent.class.getName(), (BaseRoadEvent) item);
            ActivityLauncher.startActivity(this, intent);
        }
    }
}
