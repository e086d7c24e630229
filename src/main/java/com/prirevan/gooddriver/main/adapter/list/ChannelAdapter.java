/*
 * Shows one row per channel with its name. A channel with child channels also gets a popup list of
 * those children, which opens when its title is tapped. Picking a child closes the popup and
 * passes that child to ChannelLauncher.launch with the adapter's Context. Each getView call
 * inflates a fresh row and, for a parent channel, a fresh popup and ChannelSubAdapter bound to
 * that row.
 */
package com.prirevan.gooddriver.main.adapter.list;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.common.ChannelLauncher;
import com.prirevan.gooddriver.model.bean.M_CHANNEL;

import java.util.ArrayList;

public class ChannelAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater = null;
	public ArrayList<M_CHANNEL> mLists;
	public Context mContext;

	public ChannelAdapter(Context context, ArrayList<M_CHANNEL> mChannels) {
		mLists = mChannels;
		this.mContext = context;
		mLayoutInflater = LayoutInflater.from(this.mContext);
	}

	@Override
	public int getCount() {
		return mLists.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = mLayoutInflater.inflate(R.layout.item_channel, null);
		final ItemView holder = new ItemView();
		holder.mTitle = (TextView) view.findViewById(R.id.main_title);
		final M_CHANNEL channel = mLists.get(position);
		if (channel != null) {
			holder.mTitle.setText(channel.getName());
			// Only a channel with a non-null, non-empty child list gets a popup; any other row
			// just shows the name and has no click handler.
			if (channel.getChilds() != null && channel.getChilds().size() > 0) {
				View mVview = mLayoutInflater.inflate(
						R.layout.listview_menu, null);
				final ChannelSubAdapter adapter = new ChannelSubAdapter(mContext,
						channel.getChilds());
				final ListView mListView = (ListView) mVview
						.findViewById(R.id.listview);
				mListView.setAdapter(adapter);
				// WRAP_CONTENT sizes the popup to its child list, and the background drawable set
				// next, together with outside-touchable, lets a touch outside the popup close it.
				final PopupWindow window = new PopupWindow(mVview,
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				window.setBackgroundDrawable(mContext.getResources().getDrawable(
						R.color.common_gray));
				window.setOutsideTouchable(true);
				window.setAnimationStyle(android.R.style.Animation_Dialog);
				window.update();
				window.setTouchable(true);
				window.setFocusable(true);
				holder.mTitle.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// With Gravity.BOTTOM the y offset is measured up from the bottom of the
						// screen, so a title 48 pixels high puts the popup 48 pixels above the
						// bottom edge.
						window.showAtLocation(v, Gravity.BOTTOM, 0, holder.mTitle.getHeight());
					}
				});
				mListView.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Here position indexes the child list, because the popup ListView is
						// backed by a ChannelSubAdapter over channel.getChilds().
						M_CHANNEL channel2 = channel.getChilds().get(position);
						if(window != null){
							window.dismiss();
						}
						ChannelLauncher.launch(mContext, channel2);
					}
				});

			}
		}
		return view;
	}

	class ItemView {
		TextView mTitle;
	}
}
