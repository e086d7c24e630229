/*
 * Fills the rows of a route-detail list of driving operations, one row per RouteDetailOperaion.
 * The type given to the constructor, 1 to 4, picks which setter of the inner row holder draws
 * every row. getView reuses convertView through the holder stored in its tag. A recycled row
 * therefore keeps any icon, colour, selection state or arrow drawable that the previous item left,
 * unless the setter sets it again. Each setter maps the item's own type code to an icon resource
 * and a title, writes the count, and uses count > 0 and, in some schemes, the score to set
 * selection state, colours and a right-side arrow on the score view.
 */
package com.prirevan.gooddriver.main.adapter.list;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.common.FormatUtils;
import com.prirevan.gooddriver.model.local.RouteDetailOperaion;

import java.util.ArrayList;

public class RouteDetailOperationListAdapter extends BaseListAdapter {

	/**
	 * Scheme selector read by setData for every row: 1 calls setSafeData, 2 setFuelData, 3
	 * setSkillData, 4 setGreenData. Any other value fills nothing, so a row shows whatever its
	 * inflated or recycled views already hold.
	 */
	private final int type;

	public RouteDetailOperationListAdapter(Context context, int type, ArrayList<RouteDetailOperaion> datas) {
		super(context);
		this.type = type;
		this.mDatas = datas;
	}

	/**
	 * The field initializer runs before the constructor body, so the assignment of datas in the
	 * constructor is the value that stays. The list must be non-null before the first getCount or
	 * getView call.
	 */
	private ArrayList<RouteDetailOperaion> mDatas = null;

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RouteDetailOperationListAdapter.ListItemView itemView;
		// The holder pattern: a new row is inflated only when the ListView offers no view to
		// reuse. Otherwise the holder saved in the reused view's tag gives direct access to its
		// child views without another findViewById.
		if (convertView == null) {
			itemView = findView();
			// Storing the holder in the tag is what lets a later call cast convertView.getTag()
			// back to a ListItemView.
			itemView.mView.setTag(itemView);
		} else {
			itemView = (RouteDetailOperationListAdapter.ListItemView) convertView.getTag();
		}
		// Every call rewrites the row from the item at this position, because a recycled view
		// still shows the previous item.
		setData(itemView, mDatas.get(position));
		return itemView.mView;
	}

	private ListItemView findView() {
		return new ListItemView();
	}

	/**
	 * There is no default branch, so an unlisted adapter type leaves the row untouched.
	 */
	private void setData(ListItemView itemView, RouteDetailOperaion routeDetailOperaion) {
		switch (type) {
		case 1:
			itemView.setSafeData(routeDetailOperaion);
			break;
		case 2:
			itemView.setFuelData(routeDetailOperaion);
			break;
		case 3:
			itemView.setSkillData(routeDetailOperaion);
			break;
		case 4:
			itemView.setGreenData(routeDetailOperaion);
			break;
		}
	}

	/**
	 * One inflated row plus references to its icon, title, count and score views. It is created
	 * only through findView, and getView tags its mView with it.
	 */
	private class ListItemView {

		View mView = null;

		private ImageView mTypeImageView = null;
		private TextView mTypeTextView = null;
		private TextView mCountTextView = null;
		private TextView mScoreTextView = null;
		/**
		 * Default text colours of the count view as inflated. setFuelData restores them for wave
		 * code 4 instead of using the fixed dark colour.
		 */
		private ColorStateList mCountDefaultColors = null;

		public ListItemView() {
			initView();
		}

		private void initView() {
			// Inflated without a parent, so the row is not attached here; the ListView attaches
			// the view that getView returns.
			mView = getLayoutInflater().inflate(R.layout.route_detail_operation_item, null);
			mTypeImageView = (ImageView) mView.findViewById(R.id.route_detail_operation_item_type_iv);
			mTypeTextView = (TextView) mView.findViewById(R.id.route_detail_operation_item_type_tv);
			mCountTextView = (TextView) mView.findViewById(R.id.route_detail_operation_item_count_tv);
			mScoreTextView = (TextView) mView.findViewById(R.id.route_detail_operation_item_score_tv);
			// Read before any setter changes the colour, so it holds the layout's own colours.
			mCountDefaultColors = mCountTextView.getTextColors();
		}
		
		/**
		 * Maps fuel-scheme codes 1 to 5 to icons and returns 0 for any other code. Code 3 uses the
		 * same drawable as skill code 2.
		 */
		private int getWaveResByType(int type) {
			switch (type) {
			case 1:
				return R.drawable.route_detail_operation_dex;
			case 2:
				return R.drawable.route_detail_operation_add;
			case 3:
				return R.drawable.route_detail_skill_good_slideturn;
			case 4:
				return R.drawable.route_detail_fuel_wave_lingyouhao;
			case 5:
				return R.drawable.route_detail_fuel_wave_xunhang;
			}
			return 0;
		}

		/**
		 * Titles for the same codes 1 to 5. It returns null otherwise, and setText shows null as
		 * empty text.
		 */
		private String getWaveTitleByType(int type) {
			switch (type) {
			case 1:
				return "刹车控制";
			case 2:
				return "加油过猛";
			case 3:
				return "滑行";
			case 4:
				return "零油耗滑行";
			case 5:
				return "定速巡航";
			}
			return null;
		}
		
		/**
		 * Skill codes -4 to -1 are the ones setSkillData shows with a "-" score, and 1 to 3 those
		 * shown with a "+" score. Any other code gives 0.
		 */
		private int getSkillResByType(int type) {
			switch (type) {
			case -4:
				return R.drawable.route_detail_skill_bad_gear;
			case -3:
				return R.drawable.route_detail_skill_bad_wave;
			case -2:
				return R.drawable.route_detail_skill_bad_break;
			case -1:
				return R.drawable.route_detail_skill_bad_add;
			case 1:
				return R.drawable.route_detail_skill_good_pingwen;
			case 2:
				return R.drawable.route_detail_skill_good_slideturn;
			case 3:
				return R.drawable.route_detail_skill_good_break;
			}
			return 0;
		}

		/**
		 * Titles matching getSkillResByType code for code. It returns null for unlisted codes.
		 */
		private String getSkillTitleByType(int type) {
			switch (type) {
			case -4:
				return "挡位离合控制";
			case -3:
				return "速度波动大";
			case -2:
				return "刹车控制";
			case -1:
				return "加油过猛";
			case 1:
				return "平稳行驶";
			case 2:
				return "滑行转弯";
			case 3:
				return "优秀刹车";
			}
			return null;
		}
		
		/**
		 * Icons for safety codes 1 to 8. It returns 0 for any other code.
		 */
		private int getSafeResByType(int type) {
			switch (type) {
			case 1:
				return R.drawable.route_detail_safe_sms;
			case 2:
				return R.drawable.route_detail_safe_phone;
			case 3:
				return R.drawable.route_detail_safe_turn;
			case 4:
				return R.drawable.route_detail_safe_acc;
			case 5:
				return R.drawable.route_detail_safe_dex;
			case 6:
				return R.drawable.route_detail_safe_vss;
			case 7:
				return R.drawable.route_detail_safe_long;
			case 8:
				return R.drawable.route_detail_safe_kdhx;
			}
			return 0;
		}

		/**
		 * Titles for safety codes 1 to 8. It returns null otherwise.
		 */
		private String getSafeTitleByType(int type) {
			switch (type) {
			case 1:
				return "收发短信";
			case 2:
				return "接打电话";
			case 3:
				return "危险过弯";
			case 4:
				return "危险变道";
			case 5:
				return "危险急刹";
			case 6:
				return "超速行驶";
			case 7:
				return "疲劳驾驶";
			case 8:
				return "空挡滑行";
			}
			return null;
		}
		
		/**
		 * Icons for green codes 1 to 4. It returns 0 for any other code.
		 */
		private int getGreenResByType(int type) {
			switch (type) {
			case 1:
				return R.drawable.route_detail_green_qiting;
			case 2:
				return R.drawable.route_detail_green_diandong;
			case 3:
				return R.drawable.route_detail_green_stop;
			case 4:
				return R.drawable.route_detail_green_zztt;
			}
			return 0;
		}

		/**
		 * Titles for green codes 1 to 4. It returns null otherwise.
		 */
		private String getGreenTitleByType(int type) {
			switch (type) {
			case 1:
				return "自动启停";
			case 2:
				return "纯电动行驶";
			case 3:
				return "怠速过长";
			case 4:
				return "走走停停";
			}
			return null;
		}
		
		/**
		 * Fuel rows show only count and arrow, never score text. Types 1, 2 and 5 show the arrow
		 * only when count > 0. Type 3 never shows it. Type 4 keeps the row's initial look: plain
		 * icon, layout count colours and no arrow.
		 */
		public void setFuelData(RouteDetailOperaion routeDetailOperaion) {
			mTypeImageView.setImageResource(getWaveResByType(routeDetailOperaion.getType()));
			mTypeTextView.setText(getWaveTitleByType(routeDetailOperaion.getType()));
			mCountTextView.setSelected(routeDetailOperaion.getCount() > 0);
			// The count is written as the number followed by " 次", for example count 3 gives "3
			// 次".
			mCountTextView.setText(new StringBuilder(String.valueOf(routeDetailOperaion.getCount())).append(" 次").toString());
			switch (routeDetailOperaion.getType()) {
			case 1: // 刹车控制
			case 2: // 加油过猛
				if (routeDetailOperaion.getCount() > 0) {
					mTypeImageView.setSelected(true);
					mCountTextView.setTextColor(Color.parseColor("#FEAC69"));
					mScoreTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_click_right_small, 0);
				} else {
					mTypeImageView.setSelected(false);
					mCountTextView.setTextColor(mCountTextView.getResources().getColor(R.color.common_custom_dark));
					mScoreTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				}
				break;
			case 3: // 滑行
				// The arrow is cleared before the count test, so both branches of code 3 end
				// without it.
				mScoreTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				if (routeDetailOperaion.getCount() > 0) {
					mTypeImageView.setSelected(true);
					mCountTextView.setTextColor(Color.parseColor("#4AAF08"));
				} else {
					mTypeImageView.setSelected(false);
					mCountTextView.setTextColor(mCountTextView.getResources().getColor(R.color.common_custom_dark));
				}
				break;
			case 5:
				if (routeDetailOperaion.getCount() > 0) {
					mTypeImageView.setSelected(true);
					mCountTextView.setTextColor(Color.parseColor("#4AAF08"));
					mScoreTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_click_right_small, 0);
				} else {
					mTypeImageView.setSelected(false);
					mCountTextView.setTextColor(mCountTextView.getResources().getColor(R.color.common_custom_dark));
					mScoreTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				}
				break;
			case 4: // 零油耗滑行
				mTypeImageView.setSelected(false);
				// Restores the colours captured at inflate time rather than the common_custom_dark
				// colour used by the other codes.
				mCountTextView.setTextColor(mCountDefaultColors);
				mScoreTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
		}

		/**
		 * Negative codes show the score as "-n" and positive codes as "+n". n is the absolute
		 * value of the score truncated to int, so the stored sign does not matter: a score of -2.7
		 * or 2.7 gives 2, shown as "-2" for code -1. A score of 0.6 truncates to 0, which gives
		 * empty score text and no arrow.
		 */
		public void setSkillData(RouteDetailOperaion routeDetailOperaion) {
			mTypeImageView.setImageResource(getSkillResByType(routeDetailOperaion.getType()));
			mTypeTextView.setText(getSkillTitleByType(routeDetailOperaion.getType()));
			mCountTextView.setText(new StringBuilder(String.valueOf(routeDetailOperaion.getCount())).append(" 次").toString());
			switch (routeDetailOperaion.getType()) {
			case -4: // 挡位离合控制
			case -3: // 速度波动大
			case -2: // 刹车控制
			case -1: // 加油过猛
				if (routeDetailOperaion.getCount() > 0) {
					mTypeImageView.setSelected(true);
					mCountTextView.setTextColor(Color.parseColor("#C06300"));
				} else {
					mTypeImageView.setSelected(false);
					mCountTextView.setTextColor(mCountTextView.getResources().getColor(R.color.common_custom_dark));
				}
				int minusScore = Math.abs((int) routeDetailOperaion.getScore());
				if (minusScore != 0) {
					mScoreTextView.setText(new StringBuilder("-").append(minusScore).toString());
					mScoreTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_click_right_small, 0);
					mScoreTextView.setTextColor(Color.parseColor("#C06300"));
				} else {
					mScoreTextView.setText("");
					mScoreTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					mScoreTextView.setTextColor(mCountTextView.getResources().getColor(R.color.common_custom_dark));
				}
				break;
			case 1: // 平稳行驶
			case 2: // 滑行转弯
			case 3: // 优秀刹车
				if (routeDetailOperaion.getCount() > 0) {
					mTypeImageView.setSelected(true);
					mCountTextView.setTextColor(Color.parseColor("#4AAF08"));
				} else {
					mTypeImageView.setSelected(false);
					mCountTextView.setTextColor(mCountTextView.getResources().getColor(R.color.common_custom_dark));
				}
				int plusScore = Math.abs((int) routeDetailOperaion.getScore());
				if (plusScore != 0) {
					mScoreTextView.setText(new StringBuilder("+").append(plusScore).toString());
					mScoreTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_click_right_small, 0);
					mScoreTextView.setTextColor(Color.parseColor("#4AAF08"));
				} else {
					mScoreTextView.setText("");
					mScoreTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					mScoreTextView.setTextColor(mCountTextView.getResources().getColor(R.color.common_custom_dark));
				}
				break;
			// Unlisted codes reset every colour, text and drawable this method touches, so a
			// recycled row shows no stale score or arrow.
			default:
				mTypeImageView.setSelected(false);
				mCountTextView.setTextColor(mCountTextView.getResources().getColor(R.color.common_custom_dark));
				mScoreTextView.setText("");
				mScoreTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				mScoreTextView.setTextColor(mCountTextView.getResources().getColor(R.color.common_custom_dark));
				break;
			}
		}

		/**
		 * Count and score are tested separately, so a row can show a count with no score, or the
		 * reverse. The score is always shown with a "-" prefix.
		 */
		public void setSafeData(RouteDetailOperaion routeDetailOperaion) {
			mTypeImageView.setImageResource(getSafeResByType(routeDetailOperaion.getType()));
			mTypeTextView.setText(getSafeTitleByType(routeDetailOperaion.getType()));
			// For code 7 the count goes through FormatUtils.formatDuration instead of the "n 次"
			// form.
			if (routeDetailOperaion.getType() == 7) {
				mCountTextView.setText(FormatUtils.formatDuration(routeDetailOperaion.getCount()));
			} else {
				mCountTextView.setText(new StringBuilder(String.valueOf(routeDetailOperaion.getCount())).append(" 次").toString());
			}
			if (routeDetailOperaion.getCount() > 0) {
				mTypeImageView.setSelected(true);
				mCountTextView.setTextColor(Color.parseColor("#F34861"));
			} else {
				mTypeImageView.setSelected(false);
				mCountTextView.setTextColor(mCountTextView.getResources().getColor(R.color.common_custom_dark));
			}
			// The zero test uses the raw score, and the score is truncated and made absolute only
			// afterwards. A score of -5 and a score of 5 both display as "-5".
			if (routeDetailOperaion.getScore() != 0) {
				int score = (int) routeDetailOperaion.getScore();
				mScoreTextView.setText(new StringBuilder("-").append(Math.abs(score)).toString());
				mScoreTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_click_right_small, 0);
				mScoreTextView.setTextColor(Color.parseColor("#F34861"));
			} else {
				mScoreTextView.setText("");
				mScoreTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				mScoreTextView.setTextColor(mCountTextView.getResources().getColor(R.color.common_custom_dark));
			}
		}

		/**
		 * No score text is set here; only the count, the colours, the selection states and the
		 * arrow drawable change with count > 0.
		 */
		public void setGreenData(RouteDetailOperaion routeDetailOperaion) {
			mTypeImageView.setImageResource(getGreenResByType(routeDetailOperaion.getType()));
			mTypeTextView.setText(getGreenTitleByType(routeDetailOperaion.getType()));
			mCountTextView.setSelected(routeDetailOperaion.getCount() > 0);
			mCountTextView.setText(new StringBuilder(String.valueOf(routeDetailOperaion.getCount())).append(" 次").toString());
			if (routeDetailOperaion.getCount() > 0) {
				mTypeImageView.setSelected(true);
				mCountTextView.setTextColor(Color.parseColor("#C06300"));
				mScoreTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_click_right_small, 0);
			} else {
				mTypeImageView.setSelected(false);
				mCountTextView.setTextColor(mCountTextView.getResources().getColor(R.color.common_custom_dark));
				mScoreTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
		}
	}
}
