/*
 * Shows LocalMessage items in a list, reusing rows through a holder kept in the view tag. The
 * activity type gets a fixed icon. Other types load the icon from the item's image URL through
 * ImageLoader2, with a default drawable. When a load returns a bitmap, notifyDataSetChanged asks
 * the list to redraw, so getView runs again for the visible rows. Title and trimmed content are
 * set for every item.
 */
package com.prirevan.gooddriver.main.adapter.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.task.image.ImageLoader2;
import com.prirevan.gooddriver.model.local.LocalMessage;

import java.util.List;

public class IndexLocalMessageListAdapter extends BaseListAdapter
{
	private List<LocalMessage> mLocalMessages = null;

	public IndexLocalMessageListAdapter(Context mContext, List<LocalMessage> mLocalMessages)
	{
		super(mContext);
		this.mLocalMessages = mLocalMessages;
	}

	private ListItemView findView()
	{
		// 查找控件
		return new ListItemView();
	}

	private void setData(ListItemView view, LocalMessage value)
	{
		view.setData(value);
	}

	@Override
	public int getCount()
	{
		return mLocalMessages.size();
	}

	@Override
	public Object getItem(int arg0)
	{
		return mLocalMessages.get(arg0);
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2)
	{
		ListItemView listItemView = null;// 项目控件类
		if (arg1 == null)
		{
			listItemView = findView();// 查找控件
			listItemView.mView.setTag(listItemView);
		} else
		{
			listItemView = (ListItemView) arg1.getTag();
		}
		setData(listItemView, mLocalMessages.get(arg0));// 设置数据
		return listItemView.mView;
	}

	class ListItemView
	{
		private View mView;
		private ImageView mTypeImageView;
		private TextView mTitleTextView;
		private TextView mContentTextView;

		ListItemView()
		{
			initView();
		}

		@SuppressLint("InflateParams")
		private void initView()
		{
			mView = getLayoutInflater().inflate(R.layout.index_list_item, null);
			mTypeImageView = (ImageView) mView.findViewById(R.id.index_list_item_type_iv);
			mTitleTextView = (TextView) mView.findViewById(R.id.index_list_item_title_tv);
			mContentTextView = (TextView) mView.findViewById(R.id.index_list_item_content_tv);
		}

		void setData(LocalMessage value)
		{
			switch (value.getType())
			{
			// The type code is shared with IndexCenterMessageListAdapter, so code 1 gets the same
			// activity icon in both lists.
			case IndexCenterMessageListAdapter.TYPE_ACTIVITY:
				mTypeImageView.setImageResource(R.drawable.index_center_msg_actiion);
				break;
			default:
				String image = value.getImageUrl();
				// With no URL, the app icon is set and the break skips the loader.
				if (image == null)
				{
					mTypeImageView.setImageResource(R.drawable.main_icon);
					break;
				}
				// A non-null bitmap triggers notifyDataSetChanged, which rebinds the visible rows
				// and so calls load again for their URLs. A null result leaves the default
				// drawable passed as the last argument.
				ImageLoader2.load("message/", image, 0, 0, false, new ImageLoader2.ImageLoadCallback()
				{
					@Override
					public void onPreExecute()
					{
					}

					@Override
					public void onResult(Bitmap value)
					{
						if (value != null)
							notifyDataSetChanged();
					}
				}, mTypeImageView, R.drawable.main_icon);
				break;
			}
			mTitleTextView.setText(value.getTitle());
			// getContent must be non-null, because trim is called on it directly.
			mContentTextView.setText(value.getContent().trim());
		}
	}
}
