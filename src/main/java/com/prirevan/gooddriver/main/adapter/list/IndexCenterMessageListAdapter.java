/*
 * Turns a list of M_MESSAGE items into rows for an Android list view. getView reuses a recycled
 * row through the ListItemView holder stored in the view's tag, then hands the item to the
 * holder's setData. setData picks the left icon, the three badge visibilities and the content's
 * selected state from the numeric message type, then fills the title and content. The adapter
 * keeps the list reference it was given, and getCount reads its size on every call.
 */
package com.prirevan.gooddriver.main.adapter.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.model.bean.M_MESSAGE;

import java.util.List;

public class IndexCenterMessageListAdapter extends BaseListAdapter
{
	/**
	 * Stored as passed, so it must be non-null before the list first asks for a count, or getCount
	 * throws a NullPointerException.
	 */
	private List<M_MESSAGE> mM_MESSAGEs = null;

	public IndexCenterMessageListAdapter(Context mContext, List<M_MESSAGE> mM_MESSAGEs)
	{
		super(mContext);
		this.mM_MESSAGEs = mM_MESSAGEs;
	}

	private ListItemView findView()
	{
		// 查找控件
		return new ListItemView();
	}

	private void setData(ListItemView view, M_MESSAGE value)
	{
		view.setData(value);
	}

	@Override
	public int getCount()
	{
		return mM_MESSAGEs.size();
	}

	@Override
	public Object getItem(int arg0)
	{
		return mM_MESSAGEs.get(arg0);
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2)
	{
		ListItemView listItemView = null;// 项目控件类
		// A null arg1 means there is no recycled row, so a new holder inflates its layout and is
		// attached as the tag. The else branch casts the tag, which assumes every recycled view
		// came from this adapter.
		if (arg1 == null)
		{
			listItemView = findView();// 查找控件
			listItemView.mView.setTag(listItemView);
		} else
		{
			listItemView = (ListItemView) arg1.getTag();
		}
		// Every call rebinds the row, so each field the holder touches must be set on every path,
		// or a recycled row keeps the previous item's state.
		setData(listItemView, mM_MESSAGEs.get(arg0));// 设置数据
		return listItemView.mView;
	}

	/**
	 * Codes matched against getM_TYPE in ListItemView.setData; IndexLocalMessageListAdapter also
	 * uses TYPE_ACTIVITY from here.
	 */
	public static final int TYPE_ACTIVITY = 1;
	public static final int TYPE_RANK = 2;
	public static final int TYPE_ROUTE_UPLOAD = 3;
	public static final int TYPE_ROUTE_UNUPLOAD = 4;
	public static final int TYPE_MESSAGE = 5;
	public static final int TYPE_VEHICLE = 6;

	private class ListItemView
	{
		private View mView;
		private ImageView mLeftImageView;
		private TextView mTitleTextView;
		private TextView mContentTextView;
		private ImageView mUploadImageView;
		private ImageView mClickImageView;
		private ImageView mHotImageView;

		ListItemView()
		{
			initView();
		}

		@SuppressLint("InflateParams")
		private void initView()
		{
			mView = getLayoutInflater().inflate(R.layout.index_center_msg_item, null);
			mLeftImageView = (ImageView) mView.findViewById(R.id.index_center_msg_item_left_iv);
			mTitleTextView = (TextView) mView.findViewById(R.id.index_center_msg_item_title_tv);
			mContentTextView = (TextView) mView.findViewById(R.id.index_center_msg_item_content_tv);
			mUploadImageView = (ImageView) mView.findViewById(R.id.index_center_msg_item_upload_iv);
			mClickImageView = (ImageView) mView.findViewById(R.id.index_center_msg_item_click_iv);
			mHotImageView = (ImageView) mView.findViewById(R.id.index_center_msg_item_hot_iv);
		}

		void setData(M_MESSAGE value)
		{
			// Each case sets the icon, all three badges and the selected state, so a recycled row
			// is fully reset. A type outside 1 to 6 matches no case and keeps whatever the view
			// showed before. For example, TYPE_ROUTE_UNUPLOAD (4) shows the upload badge and hides
			// the click arrow, while TYPE_ROUTE_UPLOAD (3) does the reverse with the same route
			// icon.
			switch (value.getM_TYPE())
			{
			case TYPE_ACTIVITY:
				mLeftImageView.setImageResource(R.drawable.index_center_msg_actiion);
				mUploadImageView.setVisibility(View.GONE);
				mClickImageView.setVisibility(View.VISIBLE);
				mHotImageView.setVisibility(View.VISIBLE);
				mContentTextView.setSelected(false);
				break;
			case TYPE_RANK:
				mLeftImageView.setImageResource(R.drawable.index_center_msg_rank);
				mUploadImageView.setVisibility(View.GONE);
				mClickImageView.setVisibility(View.VISIBLE);
				mHotImageView.setVisibility(View.GONE);
				mContentTextView.setSelected(false);
				break;
			case TYPE_ROUTE_UPLOAD:
				mLeftImageView.setImageResource(R.drawable.index_center_msg_route);
				mUploadImageView.setVisibility(View.GONE);
				mClickImageView.setVisibility(View.VISIBLE);
				mHotImageView.setVisibility(View.GONE);
				mContentTextView.setSelected(false);
				break;
			case TYPE_ROUTE_UNUPLOAD:
				mLeftImageView.setImageResource(R.drawable.index_center_msg_route);
				mUploadImageView.setVisibility(View.VISIBLE);
				mClickImageView.setVisibility(View.GONE);
				mHotImageView.setVisibility(View.GONE);
				mContentTextView.setSelected(false);
				break;
			case TYPE_MESSAGE:
				mLeftImageView.setImageResource(R.drawable.index_center_msg_gooddriver);
				mUploadImageView.setVisibility(View.GONE);
				mClickImageView.setVisibility(View.VISIBLE);
				mHotImageView.setVisibility(View.GONE);
				// For the message and vehicle types, content is selected while the item is unread
				// locally (false gives selected true), so the layout can style unread text; the
				// other types always clear it.
				mContentTextView.setSelected(!value.getM_ISREAD_LOCAL());
				break;
			case TYPE_VEHICLE:
				mLeftImageView.setImageResource(R.drawable.index_center_msg_vehicle);
				mUploadImageView.setVisibility(View.GONE);
				mClickImageView.setVisibility(View.VISIBLE);
				mHotImageView.setVisibility(View.GONE);
				mContentTextView.setSelected(!value.getM_ISREAD_LOCAL());
				break;
			}
			// Runs for every type after the switch, including unmatched ones.
			mTitleTextView.setText(value.getM_TITLE());
			mContentTextView.setText(value.getM_CONTENT());
		}
	}
}
