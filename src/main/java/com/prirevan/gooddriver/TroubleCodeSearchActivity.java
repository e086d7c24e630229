/*
 * Searches trouble codes and lists the matches. Typing in the search field goes through
 * SearchTextWatcher, search() runs TroubleCodeSearchTask with the field's current text, and
 * updateCodes puts the results into the list shown by the adapter. Tapping a row opens
 * DetectTroubleCodeDetailActivity with that code as its title.
 */
package com.prirevan.gooddriver;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.prirevan.gooddriver.main.adapter.list.CommonTitleListAdapter;
import com.prirevan.gooddriver.util.ActivityLauncher;

import java.util.ArrayList;

public class TroubleCodeSearchActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener
{
	
	private ImageButton backButton = null;
	private EditText searchEdit = null;
	private ListView listView = null;
	
	CommonTitleListAdapter adapter = null;
	ArrayList<String> codes = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trouble_code_search);
		
		backButton = (ImageButton) findViewById(R.id.trouble_code_search_back_ib);
		backButton.setOnClickListener(this);
		backButton = (ImageButton) findViewById(R.id.trouble_code_search_back_ib);
		backButton.setOnClickListener(this);
		searchEdit = (EditText) findViewById(R.id.trouble_code_search_et);
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
		listView = (ListView) findViewById(R.id.trouble_code_search_lv);
		
		// The adapter is built on this list, which updateCodes refills in place.
		codes = new ArrayList<String>();
		adapter = new CommonTitleListAdapter(this, codes);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
		
		// The first search runs with whatever the field holds when the screen is created.
		search();
		
	}
	
	@Override
	public void onClick(View view)
	{
		if (view == backButton)
		{
			finish();
		}
	}
	
	final void search()
	{
		// The key is read when search() is called, so each task searches the text present at that
		// moment.
		String key = searchEdit.getText().toString();
		new TroubleCodeSearchTask(this, key).execute();
	}
	
	/**
	 * 用搜索结果替换列表数据并刷新
	 */
	static void updateCodes(TroubleCodeSearchActivity activity, ArrayList<String> list)
	{
		// Static and taking the activity explicitly, so code in this package can push results to a
		// given instance.
		activity.codes.clear();
		activity.codes.addAll(list);
		activity.adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Intent intent = new Intent(this, DetectTroubleCodeDetailActivity.class);
		// The position indexes codes directly because the adapter shows that same list.
		intent.putExtra("TITLE", codes.get(position));
		ActivityLauncher.startActivity(this, intent);
	}

}
