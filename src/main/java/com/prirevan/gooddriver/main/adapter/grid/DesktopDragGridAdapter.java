/*
 * Binds a list of desktop items to grid cells, each showing a label, an icon and a small state
 * badge. getView reuses recycled cells through a holder kept in the view's tag. The holder's
 * setData picks text and icon from the item's ID, then the badge and background from its raw state
 * and value. Tapping the badge passes the holder's current position to the delete listener if one
 * is set. For the avatar item, a finished image load calls notifyDataSetChanged so the grid binds
 * its cells again.
 */
package com.prirevan.gooddriver.main.adapter.grid;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.model.bean.M_TALK_USER;
import com.prirevan.gooddriver.model.bean.US_DESKTOP_ITEM;
import com.prirevan.gooddriver.task.image.ImageLoader2;

import java.util.ArrayList;

public class DesktopDragGridAdapter extends BaseGridAdapter {

	/**
	 * Keeps the caller's list by reference, not a copy; it must be non-null, and the caller should
	 * call notifyDataSetChanged after changing it.
	 */
	private ArrayList<US_DESKTOP_ITEM> mUS_DESKTOP_ITEMs = null;

	public DesktopDragGridAdapter(Context context, ArrayList<US_DESKTOP_ITEM> us_desktop_items) {
		super(context);

		mUS_DESKTOP_ITEMs = us_desktop_items;
	}

	private ListItemView findView() {
		return new ListItemView();
	}

	private void setData(ListItemView itemView, int position, US_DESKTOP_ITEM us_desktop_item) {
		itemView.setData(position, us_desktop_item);
	}

	@Override
	public int getCount() {
		return mUS_DESKTOP_ITEMs.size();
	}

	@Override
	public Object getItem(int position) {
		return mUS_DESKTOP_ITEMs.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView itemView;
		// A null convertView means no recycled cell, so a new holder is built and stored in its
		// root view's tag for a later reuse to fetch.
		if (convertView == null) {
			itemView = findView();
			itemView.mView.setTag(itemView);
		} else {
			// A recycled cell's tag holds the holder made for it, so inflation and view lookups
			// are not repeated.
			itemView = (ListItemView) convertView.getTag();
		}

		// Text, icon, badge and background are bound again on every call because a reused holder
		// still shows its previous item.
		setData(itemView, position, mUS_DESKTOP_ITEMs.get(position));

		return itemView.mView;
	}

	/**
	 * Receives badge taps; it stays null until set, and taps are ignored while it is null.
	 */
	private OnItemDeleteListener mOnItemDeleteListener = null;

	public void setOnItemDeleteListener(OnItemDeleteListener onItemDeleteListener) {
		mOnItemDeleteListener = onItemDeleteListener;
	}

	/**
	 * Callback for badge taps, given the adapter position of the tapped cell.
	 */
	public interface OnItemDeleteListener {
		public void onItemDelete(int position);
	}

	/**
	 * Holder for one cell: its constructor inflates the layout and finds the views once, then
	 * attaches this holder as the badge's click listener.
	 */
	class ListItemView implements View.OnClickListener {

		View mView = null;

		private RelativeLayout mBgRelativeLayout = null;
		private TextView mTypeTextView = null;
		private ImageView mTypeImageView = null;
		private TextView mStateTextView = null;

		ListItemView() {
			initView();

			bindEvent();
		}

		private void bindEvent() {
			mStateTextView.setOnClickListener(this);
		}

		private void initView() {
			// Inflated with no parent, so the layout root's own layout_ attributes are not applied
			// at this point.
			mView = getLayoutInflater().inflate(R.layout.index_desktop_item, null);

			mBgRelativeLayout = (RelativeLayout) mView.findViewById(R.id.index_desktop_item_rl);
			mTypeTextView = (TextView) mView.findViewById(R.id.index_desktop_item_type_tv);
			mTypeImageView = (ImageView) mView.findViewById(R.id.index_desktop_item_type_iv);
			mStateTextView = (TextView) mView.findViewById(R.id.index_desktop_item_state_tv);
		}

		/**
		 * Position last bound to this holder, -1 until the first setData; it is rewritten on each
		 * bind so a click on a recycled cell reports its current position.
		 */
		private int position = -1;

		private void setData(final int position, US_DESKTOP_ITEM us_desktop_item) {

			this.position = position;

			// The item ID chooses label and icon; IDs 101 and 102 also mark the icon selected when
			// the value is -1 and clear it otherwise.
			switch (us_desktop_item.getID()) {
			case 0:
				mTypeTextView.setText("更多..");
				mTypeImageView.setImageResource(R.drawable.index_desktop_more);
				break;
			case 1:
				mTypeTextView.setText("版本更新");
				mTypeImageView.setImageResource(R.drawable.index_desktop_version_update);
				break;
			case 101:
				mTypeTextView.setText("智能启动");
				mTypeImageView.setImageResource(R.drawable.index_desktop_connect_auto);
				mTypeImageView.setSelected(us_desktop_item.getValue() == -1);
				break;
			case 102:
				mTypeTextView.setText("静音模式");
				mTypeImageView.setImageResource(R.drawable.index_desktop_voice_silent);
				mTypeImageView.setSelected(us_desktop_item.getValue() == -1);
				break;
			case 201:
				mTypeTextView.setText("行程汇总");
				mTypeImageView.setImageResource(R.drawable.index_desktop_route_summary);
				break;
			case 202:
				mTypeTextView.setText("今日足迹");
				mTypeImageView.setImageResource(R.drawable.index_desktop_route_track);
				break;
			case 203:
				mTypeTextView.setText("加油管理");
				mTypeImageView.setImageResource(R.drawable.index_desktop_oil_price);
				break;
			case 204:
				mTypeTextView.setText("快速检测");
				mTypeImageView.setImageResource(R.drawable.index_desktop_vehicle_detect);
				break;
			case 205:
				mTypeTextView.setText("性能测试");
				mTypeImageView.setImageResource(R.drawable.index_desktop_vehicle_perform);
				break;
			case 206:
				mTypeTextView.setText("优驾专家");
				mTypeImageView.setImageResource(R.drawable.index_desktop_expert);
				break;
			case 207:
				mTypeTextView.setText("服务商");
				// Item 207 expects getObject to hold an M_TALK_USER; any other object type makes
				// this cast throw ClassCastException.
				M_TALK_USER m_talk_user = (M_TALK_USER) us_desktop_item.getObject();
				ImageLoader2.load("avatar/", m_talk_user.getTaklUserAvatar(), 100, 100,
						true, new ImageLoader2.ImageLoadCallback() {
							@Override
							public void onResult(Bitmap bitmap) {
								// A non-null bitmap triggers notifyDataSetChanged, so the grid
								// calls getView again for its visible cells; a null result leaves
								// the grid unchanged.
								if (bitmap != null) {
									notifyDataSetChanged();
								}
							}

							@Override
							public void onPreExecute() {
								
							}
						}, mTypeImageView, R.drawable.index_desktop_o2o);
				break;
			case 208:
				mTypeTextView.setText("离线地图");
				mTypeImageView.setImageResource(R.drawable.index_desktop_offline_map);
				break;
			case 209:
				mTypeTextView.setText("连接诊断");
				mTypeImageView.setImageResource(R.drawable.index_desktop_connect_detect);
				break;
			case 210:
				mTypeTextView.setText("排行榜");
				mTypeImageView.setImageResource(R.drawable.index_desktop_user_rank);
				break;
			case 211:
				// For 211 the value picks the label: -2 uploaded, -1 uploading, anything else the
				// plain assistant title. The icon is selected only for values above 0, so a value
				// of 4 gives the plain title with a selected icon.
				switch (us_desktop_item.getValue()) {
				case -2:
					mTypeTextView.setText("行程上传成功");
					break;
				case -1:
					mTypeTextView.setText("行程上传中");
					break;
				default:
					mTypeTextView.setText("行程助手");
					break;
				}
				mTypeImageView.setImageResource(R.drawable.index_desktop_route_upload);
				mTypeImageView.setSelected(us_desktop_item.getValue() > 0);
				break;
			case 212:
				mTypeTextView.setText("通知中心");
				mTypeImageView.setImageResource(R.drawable.index_desktop_notice);
				break;
			case 213:
				mTypeTextView.setText("消息助手");
				mTypeImageView.setImageResource(R.drawable.index_desktop_message);
				break;
			case 214:
				mTypeTextView.setText("车辆安全自检");
				mTypeImageView.setImageResource(R.drawable.index_desktop_vehicle_safe);
				break;
			case 215:
				// For 215 only the values -1, -2 and 0 set a label; any other value leaves the
				// text view as it was.
				switch (us_desktop_item.getValue()) {
				case -1:
					mTypeTextView.setText("正在上传日志");
					break;
				case -2:
					mTypeTextView.setText("日志上传成功");
					break;
				case 0:
					mTypeTextView.setText("上传日志");
					break;
				}
				mTypeImageView.setImageResource(R.drawable.index_desktop_log_upload);
				break;
			case 301:
				mTypeTextView.setText("智能仪表HUD");
				mTypeImageView.setImageResource(R.drawable.index_desktop_hud);
				break;
			case 302:
				mTypeTextView.setText("智能语音");
				mTypeImageView.setImageResource(R.drawable.index_desktop_voice_play);
				break;
			case 303:
				mTypeTextView.setText("语音助手");
				mTypeImageView.setImageResource(R.drawable.index_desktop_speech);
				break;
			case 304:
				mTypeTextView.setText("电子眼");
				mTypeImageView.setImageResource(R.drawable.index_desktop_camera);
				break;
			case 305:
				mTypeTextView.setText("车身姿态识别");
				mTypeImageView.setImageResource(R.drawable.index_desktop_vprs);
				break;
			case 306:
				mTypeTextView.setText("辅助驾驶");
				mTypeImageView.setImageResource(R.drawable.index_desktop_voice_alarm);
				break;
			case 307:
				mTypeTextView.setText("连接设置");
				mTypeImageView.setImageResource(R.drawable.index_desktop_setting_connect);
				break;
			case 308:
				mTypeTextView.setText("行程设置");
				mTypeImageView.setImageResource(R.drawable.index_desktop_setting_route);
				break;
			case 309:
				mTypeTextView.setText("车型支持检测");
				mTypeImageView.setImageResource(R.drawable.index_desktop_vehicle_scan);
				break;
			case 310:
				mTypeTextView.setText("全部设置");
				mTypeImageView.setImageResource(R.drawable.index_desktop_setting);
				break;
			case 219:
				mTypeTextView.setText("广东实时路况");
				mTypeImageView.setImageResource(R.drawable.index_desktop_traffice);
				break;
			case 216:
				mTypeTextView.setText("我的名片");
				mTypeImageView.setImageResource(R.drawable.index_desktop_user_index);
				break;
			case 217:
				mTypeTextView.setText("我的等级");
				mTypeImageView.setImageResource(R.drawable.index_desktop_user_level);
				break;
			case 218:
				mTypeTextView.setText("我的称号");
				mTypeImageView.setImageResource(R.drawable.index_desktop_user_skill);
				break;
			case 220:
				mTypeTextView.setText("故障码查询");
				mTypeImageView.setImageResource(R.drawable.index_desktop_troublecode_search);
				break;
			}

			// Raw state 0 shows a red count badge only for a positive value: a value of 5 shows
			// "5", while 0 or -1 hides the badge. States 1, 2 and 3 show the new, add and delete
			// images with the text cleared, so an old count is not left behind.
			switch (us_desktop_item.getRawState()) {
			case 0:
				if (us_desktop_item.getValue() > 0) {
					mStateTextView.setVisibility(View.VISIBLE);
					mStateTextView.setBackgroundResource(R.drawable.common_roundpoint_red);
					mStateTextView.setText(us_desktop_item.getValue() + "");
				} else {
					mStateTextView.setVisibility(View.GONE);
				}
				break;
			case 1:
				mStateTextView.setVisibility(View.VISIBLE);
				mStateTextView.setBackgroundResource(R.drawable.index_desktop_new);
				mStateTextView.setText("");
				break;
			case 2:
				mStateTextView.setVisibility(View.VISIBLE);
				mStateTextView.setText("");
				mStateTextView.setBackgroundResource(R.drawable.index_desktop_add);
				break;
			case 3:
				mStateTextView.setVisibility(View.VISIBLE);
				mStateTextView.setText("");
				mStateTextView.setBackgroundResource(R.drawable.index_desktop_delete);
				break;
			}

			// The background is selected only in states 2 and 3, the add and delete badge states;
			// states 0 and 1 clear it, which also resets a recycled cell.
			switch (us_desktop_item.getRawState()) {
			case 0:
				mBgRelativeLayout.setSelected(false);
				break;
			case 1:
				mBgRelativeLayout.setSelected(false);
				break;
			case 2:
				mBgRelativeLayout.setSelected(true);
				break;
			case 3:
				mBgRelativeLayout.setSelected(true);
				break;
			}
		}

		@Override
		public void onClick(View v) {
			// Only the badge carries this listener, and it reports a tap in every state where it
			// is visible, not only in the delete state.
			if (v == mStateTextView) {
				if (mOnItemDeleteListener != null) {
					mOnItemDeleteListener.onItemDelete(position);
				}
			}
		}
	}

}
