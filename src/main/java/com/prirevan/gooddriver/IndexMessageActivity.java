/*
 * Shows the message list in a pull-to-refresh list and opens a detail screen when a message is
 * tapped. onCreate builds the adapter over one shared ArrayList, starts IndexMessageLocalTask,
 * then starts a MessagesLoadTask that shows progress. Pulling to refresh or tapping the
 * empty-state layout starts the same task without progress. showMessages sorts that list in place,
 * notifies the adapter and shows the empty view only when the list is empty.
 */
package com.prirevan.gooddriver;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.prirevan.gooddriver.main.adapter.list.IndexListAdapter;
import com.prirevan.gooddriver.model.bean.M_MESSAGE;
import com.prirevan.gooddriver.task.MessagesLoadTask;
import com.prirevan.gooddriver.ui.view.PullToRefreshListView;
import com.prirevan.gooddriver.util.ActivityLauncher;

import java.util.ArrayList;
import java.util.Collections;

public class IndexMessageActivity extends BaseCommonTopActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		PullToRefreshListView.OnRefreshListener {

	public IndexMessageActivity() {
	}

	PullToRefreshListView listView = null;
	IndexListAdapter adapter = null;
	/**
	 * The adapter is built over this same instance, so messages must be added to it and then shown
	 * through showMessages; assigning a new list would leave the adapter showing the old one.
	 */
	ArrayList<M_MESSAGE> messages = null;
	LinearLayout noRecordLayout = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index_message);
		initTopView("消息助手", null, true);

		listView = (PullToRefreshListView) findViewById(R.id.index_message_lv);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);

		noRecordLayout = (LinearLayout) findViewById(R.id.common_no_record_ll);
		noRecordLayout.setOnClickListener(this);

		messages = new ArrayList<M_MESSAGE>();
		adapter = new IndexListAdapter(IndexMessageActivity.this, messages);
		listView.setAdapter(adapter);

		// The local task is started before the network task, which is the only one started with a
		// progress indicator.
		loadLocalMessages();

		loadMessages(true);
	}

	private void loadMessages(boolean isShowProgress) {
		// isShowProgress is handed to the listener; only the call from onCreate passes true.
		new MessagesLoadTask(new IndexMessageLoadListener(IndexMessageActivity.this, isShowProgress)).start();
	}

	// Sorts the loaded messages and refreshes the list and the empty view
	static void showMessages(IndexMessageActivity activity) {
		// Sorting in place keeps the adapter's reference valid, and the comparator is given the
		// activity.
		Collections.sort(activity.messages, new IndexMessageComparator(activity));
		activity.adapter.notifyDataSetChanged();
		activity.noRecordLayout.setVisibility(activity.messages.isEmpty() ? View.VISIBLE
				: View.GONE);
	}

	final void loadLocalMessages() {
		new IndexMessageLocalTask(this).execute();
	}

	@Override
	public void onClick(View v) {
		if (v == noRecordLayout) {
			loadMessages(false);
			return;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		if (parent == listView) {
			// Row 0 is not a message, so rows are offset by one: tapping position 3 reads
			// messages.get(2).
			if (position == 0)
				return;

			M_MESSAGE message = messages.get(position - 1);
			int type = message.getM_TYPE();
			Intent intent = null;
			Bundle bundle = null;
			// Types 7 to 11 each open their own screen with the message under key M_MESSAGE; any
			// other type opens nothing but is still marked read below.
			switch (type) {
			case 7:
				intent = new Intent(this, UserMsgSummaryActivity.class);
				bundle = new Bundle();
				bundle.putSerializable("M_MESSAGE", message);
				intent.putExtras(bundle);
				ActivityLauncher.startActivity(this, intent);
				break;
			case 8:
				intent = new Intent(this, UserMsgTaskActivity.class);
				bundle = new Bundle();
				bundle.putSerializable("M_MESSAGE", message);
				intent.putExtras(bundle);
				ActivityLauncher.startActivity(this, intent);
				break;
			case 9:
				intent = new Intent(this, UserMsgLevelActivity.class);
				bundle = new Bundle();
				bundle.putSerializable("M_MESSAGE", message);
				intent.putExtras(bundle);
				ActivityLauncher.startActivity(this, intent);
				break;
			case 10:
				intent = new Intent(this, UserMsgUploadActivity.class);
				bundle = new Bundle();
				bundle.putSerializable("M_MESSAGE", message);
				intent.putExtras(bundle);
				ActivityLauncher.startActivity(this, intent);
				break;
			case 11:
				intent = new Intent(this, UserMsgSkillActivity.class);
				bundle = new Bundle();
				bundle.putSerializable("M_MESSAGE", message);
				intent.putExtras(bundle);
				ActivityLauncher.startActivity(this, intent);
				break;
			default:
				break;
			}
			// The read flag is set on the same object the adapter shows, so notifying redraws that
			// row.
			message.setM_ISREAD_LOCAL(true);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRefresh(ListView listView) {
		loadMessages(false);
	}
}
