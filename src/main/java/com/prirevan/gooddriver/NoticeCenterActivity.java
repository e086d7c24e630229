/*
 * Shows a list of system notices under a common top bar, with an empty-state panel when there are
 * none. onCreate creates the messages list, shares it with NoticeListAdapter and calls refresh
 * before starting NoticeLoadTask, so the empty panel shows until results arrive. refresh redraws
 * the list and sets the empty panel from that same shared list. Each row shows title and content,
 * plus an image and a link row only when the notice has them; tapping the link row opens the
 * notice's link.
 */
package com.prirevan.gooddriver;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.main.adapter.list.BaseListAdapter;
import com.prirevan.gooddriver.model.bean.SYSTEM_MESSAGE;
import com.prirevan.gooddriver.task.image.ImageLoader2;
import com.prirevan.gooddriver.util.ActivityLauncher;

import java.util.ArrayList;
import java.util.List;

public class NoticeCenterActivity extends BaseCommonTopActivity implements View.OnClickListener
{
	private ListView listView = null;

	/**
	 * Shared by reference with the adapter; after it changes, refresh must run so the list and the
	 * empty panel match it.
	 */
	ArrayList<SYSTEM_MESSAGE> messages = null;
	private NoticeListAdapter adapter = null;

	private LinearLayout noRecordLayout = null;
	private TextView noRecordText = null;

	final void refresh()
	{
		// The adapter is notified before the empty check, so both reflect the same list contents.
		adapter.notifyDataSetChanged();

		if (messages.isEmpty())
			noRecordLayout.setVisibility(View.VISIBLE);
		else
			noRecordLayout.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View view)
	{
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_center);

		initTopView("通知中心", null, true);

		listView = (ListView) findViewById(R.id.notice_center_lv);
		// 没有通知
		noRecordLayout = (LinearLayout) findViewById(R.id.common_no_record_ll);
		noRecordLayout.setOnClickListener(this);
		noRecordText = (TextView) findViewById(R.id.common_no_record_tv);
		noRecordText.setText("没有通知");

		messages = new ArrayList<SYSTEM_MESSAGE>();
		adapter = new NoticeListAdapter(this, messages);
		listView.setAdapter(adapter);

		// Runs on the still-empty list, so the no-notice panel shows while loading.
		refresh();

		NoticeLoadTask task = new NoticeLoadTask(this);
		task.execute();
	}

	final class NoticeListAdapter extends BaseListAdapter
	{
		private List<SYSTEM_MESSAGE> messageList = null;

		public NoticeListAdapter(Context context, List<SYSTEM_MESSAGE> list)
		{
			super(context);
			messageList = list;
		}

		@Override
		public final int getCount()
		{
			return messageList.size();
		}

		@Override
		public final Object getItem(int position)
		{
			return messageList.get(position);
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent)
		{
			// 初始化界面
			NoticeItemHolder itemHolder = null;
			// A new row inflates its layout and tags the view with its holder; a recycled row gets
			// its holder back from the tag, so views are looked up once per row.
			if (convertView == null)
			{
				itemHolder = new NoticeItemHolder();
				itemHolder.itemView.setTag(itemHolder);
			} else
			{
				itemHolder = (NoticeItemHolder) convertView.getTag();
			}

			itemHolder.bind(messageList.get(position));

			return itemHolder.itemView;
		}

		final class NoticeItemHolder implements View.OnClickListener
		{
			private View itemView = null;
			private TextView titleText = null;
			private TextView contentText = null;
			ImageView image = null;
			private LinearLayout linkLayout = null;
			private SYSTEM_MESSAGE message = null;

			NoticeItemHolder()
			{
				// 初始化
				itemView = getLayoutInflater().inflate(R.layout.notice_center_item, null);

				titleText = (TextView) itemView.findViewById(R.id.notice_center_item_title_tv);
				contentText = (TextView) itemView.findViewById(R.id.notice_center_item_content_tv);
				image = (ImageView) itemView.findViewById(R.id.notice_center_item_iv);

				linkLayout = (LinearLayout) itemView.findViewById(R.id.notice_center_item_link_ll);
				linkLayout.setOnClickListener(this);

				message = null;
			}

			/**
			 * Rows are recycled, so image and link visibility are set in both branches rather than
			 * left over from an earlier notice.
			 */
			final void bind(SYSTEM_MESSAGE info)
			{
				message = info;

				String imgKey = message.getSM_IMG();
				if (imgKey == null)
				{
					image.setVisibility(View.GONE);
				} else
				{
					image.setVisibility(View.VISIBLE);
					// Loads the image key under the "message/" prefix at 200 by 120 with a
					// placeholder drawable; the callback is given this holder.
					ImageLoader2.load("message/", imgKey, 200, 120, false, new NoticeImageCallback(this), image,
							R.drawable.common_no_record);
				}
				titleText.setText(message.getSM_TITLE());
				contentText.setText(message.getSM_CONTENT());

				if (message.getSM_LINK() == null)
					linkLayout.setVisibility(View.GONE);
				else
					linkLayout.setVisibility(View.VISIBLE);
			}

			@Override
			public final void onClick(View view)
			{
				// Reads the message bound at click time, since the row may have been rebound to
				// another notice; clicks before any bind are ignored.
				SYSTEM_MESSAGE info = message;
				if (info == null)
					return;

				if (view == linkLayout)
				{
					ActivityLauncher.openLink(itemView.getContext(), info.getSM_LINK());
				}
			}
		}

	}
}
