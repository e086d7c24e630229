package cn.prirevan.rtt.tmap;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.prirevan.rtt.tmap.bean.ROAD_HW;
import cn.prirevan.rtt.tmap.task.UserWantLoadTask;
import cn.prirevan.rtt.tmap.task.UserWantSaveTask;

import com.prirevan.gooddriver.main.adapter.list.TrafficFavoriteAddListAdapter;

import java.util.ArrayList;

/**
 * Roads to follow, filtered by the typed road code. A tap follows or unfollows the road; a
 * refused change is turned back by FavoriteAddListener.
 */
public class TrafficFavoriteAddActivity extends Activity implements AdapterView.OnItemClickListener {

    final ArrayList<ROAD_HW> roads = new ArrayList<>();
    private EditText searchEdit = null;
    private TrafficFavoriteAddListAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("添加关注道路");

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);

        searchEdit = new EditText(this);
        searchEdit.setHint("输入道路编号，如G4");
        searchEdit.setSingleLine(true);
        searchEdit.addTextChangedListener(new AddTextWatcher(this));
        layout.addView(searchEdit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ListView listView = new ListView(this);
        adapter = new TrafficFavoriteAddListAdapter(this, roads);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        layout.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);

        searchRoads();
        // The followed roads are synced from the server; the list is searched again once they are.
        new UserWantLoadTask(new AddWebListenerAdapter(this)).start();
    }

    final void searchRoads() {
        new LoadRoadsTask(this, searchEdit.getText().toString().trim()).execute();
    }

    final void refreshList() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ROAD_HW road = (ROAD_HW) parent.getItemAtPosition(position);
        road.setIS_WANT(!road.getIS_WANT());
        refreshList();
        new UserWantSaveTask(road, new FavoriteAddListener(this, road.getROAD_NAME(), road)).start();
    }
}
