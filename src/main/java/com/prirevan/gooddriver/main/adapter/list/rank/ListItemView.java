/*
 * Builds one row of a user ranking list and fills it from one of three ranking beans. The
 * constructor inflates the row layout, caches its child views and records the signed-in user's id
 * once. Each `setData` overload then fills the row in the same order: avatar and nickname, skill
 * badge, vehicle line, metric title/value/unit, and finally a medal image or a rank number. The
 * general overload picks its metric from a `rankType` argument, while the month and week overloads
 * pick theirs from a type code carried in the bean.
 */
package com.prirevan.gooddriver.main.adapter.list.rank;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.common.FormatUtils;
import com.prirevan.gooddriver.common.SkillUtils;
import com.prirevan.gooddriver.common.UserUtils;
import com.prirevan.gooddriver.common.VehicleUtils;
import com.prirevan.gooddriver.model.bean.USER_RANK;
import com.prirevan.gooddriver.model.bean.USER_RANK_MONTH;
import com.prirevan.gooddriver.model.bean.USER_RANK_WEEK;
import com.prirevan.gooddriver.task.image.ImageLoader;
import com.prirevan.gooddriver.util.StringUtils;

class ListItemView
{
	/**
	 * Root of the inflated row; package-visible so code in this package can attach it to a list.
	 */
	View mView = null;

	private ImageView mRankImageView = null;
	private TextView mRankTextView = null;
	private ImageView mUserImageView = null;
	private TextView mUserTextView = null;
	private LinearLayout mVehicleLinearLayout = null;
	private ImageView mVehicleImageView = null;
	private TextView mVehicleTextView = null;
	private TextView mTitleTextView = null;
	private TextView mValueTextView = null;
	private ProgressBar mExperienceProgressBar = null;
	private TextView mWordTextView = null;
	private LinearLayout mMileageLinearLayout = null;
	private TextView mMileageTextView = null;
	/**
	 * Read once in the constructor and compared with each bean's user id, so the signed-in user's
	 * own row gets the selected state on its rank number.
	 */
	private final int U_ID;

	ListItemView(Context context)
	{
		initView(context);
		U_ID = UserUtils.getUserId();
	}

	// value is in metres, shown in kilometres
	private String formatMileage(float m)
	{
		// Input is metres and is divided by 1000 for kilometres; 10000 m (10 km) is the switch
		// point, e.g. 12345 m passes 12.345 to formatPlain while 850 m passes 0.85 to formatFixed.
		return m >= 10000 ? StringUtils.formatPlain(m / 1000) : StringUtils.formatFixed(m / 1000);
	}

	/**
	 * Unlike formatMileage, the value is passed to FormatUtils.formatDistance without any unit
	 * conversion here.
	 */
	private String formatSubMileage(float m)
	{
		return FormatUtils.formatDistance(m);
	}

	private void initView(Context context)
	{
		// Inflating with a null parent means the layout_* attributes on the XML root are not
		// applied until the view is placed in a parent.
		mView = LayoutInflater.from(context).inflate(R.layout.user_rank_common_item, null);
		mRankImageView = (ImageView) mView.findViewById(R.id.user_rank_common_item_rank_iv);
		mRankTextView = (TextView) mView.findViewById(R.id.user_rank_common_item_rank_tv);
		mUserImageView = (ImageView) mView.findViewById(R.id.user_rank_common_item_user_iv);
		mUserTextView = (TextView) mView.findViewById(R.id.user_rank_common_item_user_tv);
		mVehicleLinearLayout = (LinearLayout) mView.findViewById(R.id.user_rank_common_item_vehicle_ll);
		mVehicleImageView = (ImageView) mView.findViewById(R.id.user_rank_common_item_vehicle_iv);
		mVehicleTextView = (TextView) mView.findViewById(R.id.user_rank_common_item_vehicle_tv);
		mTitleTextView = (TextView) mView.findViewById(R.id.user_rank_common_item_title_tv);
		mValueTextView = (TextView) mView.findViewById(R.id.user_rank_common_item_value_tv);
		mWordTextView = (TextView) mView.findViewById(R.id.user_rank_common_item_word_tv);
		mExperienceProgressBar = (ProgressBar) mView.findViewById(R.id.user_rank_common_item_experience_pb);
		mMileageLinearLayout = (LinearLayout) mView.findViewById(R.id.user_rank_common_item_mileage_ll);
		mMileageTextView = (TextView) mView.findViewById(R.id.user_rank_common_item_mileage_tv);
	}

	void setData(USER_RANK bean, int rankType)
	{
		// A new loader is created on every call, and the avatar URL is the bean's avatar path
		// appended to a fixed host prefix.
		ImageLoader imageLoader = new ImageLoader();
		imageLoader.loadImage(mUserImageView, "http://www.service.example/" + bean.getU_USERAVATAR());
		mUserTextView.setText(bean.getU_NICKNAME());
		// Skill levels 1 to 5 pick a matching badge drawn to the right of the nickname; any other
		// level, including 0 or negatives, falls back to the level 1 badge.
		switch (bean.getU_SKILL_LEVEL())
		{
		case 1:
			mUserTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.user_skill1_title, 0);
			break;
		case 2:
			mUserTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.user_skill2_title, 0);
			break;
		case 3:
			mUserTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.user_skill3_title, 0);
			break;
		case 4:
			mUserTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.user_skill4_title, 0);
			break;
		case 5:
			mUserTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.user_skill5_title, 0);
			break;
		default:
			mUserTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.user_skill1_title, 0);
			break;
		}
		// General rankings carry no vehicle data, so the vehicle line is hidden here.
		mVehicleLinearLayout.setVisibility(View.GONE);
		// Only types 3 (level) and 4 (total mileage) are handled; any other rankType leaves the
		// title, value, unit and progress bar exactly as a previous call set them.
		switch (rankType)
		{
		case 3:
			mTitleTextView.setText("等级");
			mValueTextView.setText("LV." + bean.getU_LEVEL_EXP());
			// The same percent drives both the text label and the progress bar, so the two stay
			// consistent.
			int percent = UserUtils.getPercent(bean.getU_EXP_VALUE(), bean.getU_LEVEL_EXP_VALUE());
			mWordTextView.setText(percent + "%");
			mExperienceProgressBar.setVisibility(View.VISIBLE);
			mExperienceProgressBar.setProgress(percent);
			break;
		case 4:
			mTitleTextView.setText(R.string.title_all_mileage);
			mValueTextView.setText(formatSubMileage(bean.getUV_T_MILEAGE()));
			mWordTextView.setText(R.string.unit_km);
			mExperienceProgressBar.setVisibility(View.GONE);
			break;
		}
		// The mileage sub-line is used only by some monthly rankings and is always hidden for
		// general rankings.
		mMileageLinearLayout.setVisibility(View.GONE);
		// Positions 1 to 3 show a medal image and clear the number text; every other position
		// hides the image and shows the number instead.
		switch (bean.getU_ROWNUMBER())
		{
		case 1:
			mRankImageView.setVisibility(View.VISIBLE);
			mRankImageView.setImageResource(R.drawable.user_rank_common_rank1);
			mRankTextView.setText("");
			break;
		case 2:
			mRankImageView.setVisibility(View.VISIBLE);
			mRankImageView.setImageResource(R.drawable.user_rank_common_rank2);
			mRankTextView.setText("");
			break;
		case 3:
			mRankImageView.setVisibility(View.VISIBLE);
			mRankImageView.setImageResource(R.drawable.user_rank_common_rank3);
			mRankTextView.setText("");
			break;
		default:
			mRankImageView.setVisibility(View.GONE);
			// On the signed-in user's own row, positions above 50 are capped, e.g. row 73 shows
			// "50+" while row 50 shows "50"; other users' rows always show the exact number.
			if (bean.getU_ID() == U_ID)
			{
				mRankTextView.setSelected(true);
				if (bean.getU_ROWNUMBER() > 50)
					mRankTextView.setText("50+");
				else
					mRankTextView.setText(bean.getU_ROWNUMBER() + "");
			} else
			{
				mRankTextView.setText(bean.getU_ROWNUMBER() + "");
				mRankTextView.setSelected(false);
			}
			break;
		}
	}

	void setData(USER_RANK_MONTH bean)
	{
		ImageLoader imageLoader = new ImageLoader();
		imageLoader.loadImage(mUserImageView, "http://www.service.example/" + bean.getU_USERAVATAR());
		mUserTextView.setText(bean.getU_NICKNAME());
		// Monthly beans carry the skill level as a title string, which SkillUtils turns into the 1
		// to 5 code; unmatched codes fall back to the level 1 badge.
		switch (SkillUtils.getSkillLevelCode(bean.getU_SKILL_LEVEL_TITLE()))
		{
		case 1:
			mUserTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.user_skill1_title, 0);
			break;
		case 2:
			mUserTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.user_skill2_title, 0);
			break;
		case 3:
			mUserTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.user_skill3_title, 0);
			break;
		case 4:
			mUserTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.user_skill4_title, 0);
			break;
		case 5:
			mUserTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.user_skill5_title, 0);
			break;
		default:
			mUserTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.user_skill1_title, 0);
			break;
		}
		// The vehicle line shows the brand, series and model year followed by the model-year
		// suffix.
		mVehicleLinearLayout.setVisibility(View.VISIBLE);
		VehicleUtils.setVehicleImage(mVehicleImageView, bean.getDVN_LOGO());
		StringBuffer vehicleName = new StringBuffer();
		vehicleName.append(bean.getDVN_BRAND() + " " + bean.getDVN_SERIES() + " " + bean.getDVN_NOTIC_DATE() + "年款");
		// Calling equals on the literal means a null fuel type simply skips the hybrid suffix
		// instead of throwing.
		if ("油电混合动力".equals(bean.getDVN_FUEL_TYPE()))
			vehicleName.append(" 混合动力");
		mVehicleTextView.setText(vehicleName);
		mExperienceProgressBar.setVisibility(View.GONE);
		// Type codes 0, 1 and 4 to 10 rank average fuel use and also show RM_EXT as a mileage
		// sub-line; code 2 ranks total monthly mileage from RM_VAL and hides that sub-line; any
		// other code, such as 3, leaves the previous texts in place.
		switch (bean.getRM_TYPE())
		{
		case 0:
		case 1:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
			mTitleTextView.setText(R.string.title_avgfuel);
			mValueTextView.setText(FormatUtils.formatFuelVolume(bean.getRM_VAL()));
			mWordTextView.setText(R.string.unit_lp100km);
			mMileageLinearLayout.setVisibility(View.VISIBLE);
			mMileageTextView.setText(formatSubMileage(bean.getRM_EXT()));
			break;
		case 2:
			mTitleTextView.setText("月总里程");
			mValueTextView.setText(formatSubMileage(bean.getRM_VAL()));
			mWordTextView.setText(R.string.unit_km);
			mMileageLinearLayout.setVisibility(View.GONE);
			break;
		}
		// Same medal rule as the general ranking, but without the "50+" cap for the signed-in
		// user.
		switch (bean.getRM_ROWNUMBER())
		{
		case 1:
			mRankImageView.setVisibility(View.VISIBLE);
			mRankImageView.setImageResource(R.drawable.user_rank_common_rank1);
			mRankTextView.setText("");
			break;
		case 2:
			mRankImageView.setVisibility(View.VISIBLE);
			mRankImageView.setImageResource(R.drawable.user_rank_common_rank2);
			mRankTextView.setText("");
			break;
		case 3:
			mRankImageView.setVisibility(View.VISIBLE);
			mRankImageView.setImageResource(R.drawable.user_rank_common_rank3);
			mRankTextView.setText("");
			break;
		default:
			mRankImageView.setVisibility(View.GONE);
			mRankTextView.setText(bean.getRM_ROWNUMBER() + "");
			// Selection is recomputed for every position from 4 upward, so a reused row does not
			// keep another user's highlight at those positions.
			mRankTextView.setSelected(bean.getU_ID() == U_ID ? true : false);
			break;
		}
	}

	void setData(USER_RANK_WEEK bean)
	{
		ImageLoader imageLoader = new ImageLoader();
		imageLoader.loadImage(mUserImageView, "http://www.service.example/" + bean.getU_USERAVATAR());
		mUserTextView.setText(bean.getU_NICKNAME());
		// Same skill-badge mapping as the monthly ranking, derived from the title string.
		switch (SkillUtils.getSkillLevelCode(bean.getU_SKILL_LEVEL_TITLE()))
		{
		case 1:
			mUserTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.user_skill1_title, 0);
			break;
		case 2:
			mUserTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.user_skill2_title, 0);
			break;
		case 3:
			mUserTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.user_skill3_title, 0);
			break;
		case 4:
			mUserTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.user_skill4_title, 0);
			break;
		case 5:
			mUserTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.user_skill5_title, 0);
			break;
		default:
			mUserTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.user_skill1_title, 0);
			break;
		}
		mVehicleLinearLayout.setVisibility(View.VISIBLE);
		VehicleUtils.setVehicleImage(mVehicleImageView, bean.getDVN_LOGO());
		StringBuffer vehicleName = new StringBuffer();
		vehicleName.append(bean.getDVN_BRAND() + " " + bean.getDVN_SERIES() + " " + bean.getDVN_NOTIC_DATE() + "年款");
		if ("油电混合动力".equals(bean.getDVN_FUEL_TYPE()))
			vehicleName.append(" 混合动力");
		mVehicleTextView.setText(vehicleName);
		// Weekly rankings never show the experience bar, and they hide the mileage sub-line
		// further below.
		mExperienceProgressBar.setVisibility(View.GONE);
		// Codes 3, 4 and 6 pass RW_VAL through formatMileage, so those values are treated as
		// metres and shown in kilometres; code 2 is fuel use, code 5 is a percentage, and any
		// other code leaves the previous texts untouched.
		switch (bean.getRW_TYPE())
		{
		case 2:
			mTitleTextView.setText("跑出平均油耗");
			mValueTextView.setText(FormatUtils.formatFuelVolume(bean.getRW_VAL()));
			mWordTextView.setText("L/100km的行程");
			break;
		case 3:
			mTitleTextView.setText("两次刹车间隔距离");
			mValueTextView.setText(formatMileage(bean.getRW_VAL()));
			mWordTextView.setText(R.string.unit_km);
			break;
		case 4:
			mTitleTextView.setText("单次行程走了");
			mValueTextView.setText(formatMileage(bean.getRW_VAL()));
			mWordTextView.setText(R.string.unit_km);
			break;
		case 5:
			mTitleTextView.setText("跑出经济速度占比为");
			// The ratio is formatted with formatPlain and a percent sign appended directly, with
			// no scaling applied, so RW_VAL must already be on a 0 to 100 scale.
			mValueTextView.setText(StringUtils.formatPlain(bean.getRW_VAL()) + "%");
			mWordTextView.setText("的行程");
			break;
		case 6:
			mTitleTextView.setText("单次滑行距离");
			mValueTextView.setText(formatMileage(bean.getRW_VAL()));
			mWordTextView.setText(R.string.unit_km);
			break;
		}
		mMileageLinearLayout.setVisibility(View.GONE);
		// Position 1 to 3 medal logic is identical to the monthly overload, reading RW_ROWNUMBER
		// instead.
		switch (bean.getRW_ROWNUMBER())
		{
		case 1:
			mRankImageView.setVisibility(View.VISIBLE);
			mRankImageView.setImageResource(R.drawable.user_rank_common_rank1);
			mRankTextView.setText("");
			break;
		case 2:
			mRankImageView.setVisibility(View.VISIBLE);
			mRankImageView.setImageResource(R.drawable.user_rank_common_rank2);
			mRankTextView.setText("");
			break;
		case 3:
			mRankImageView.setVisibility(View.VISIBLE);
			mRankImageView.setImageResource(R.drawable.user_rank_common_rank3);
			mRankTextView.setText("");
			break;
		default:
			mRankImageView.setVisibility(View.GONE);
			mRankTextView.setText(bean.getRW_ROWNUMBER() + "");
			mRankTextView.setSelected(bean.getU_ID() == U_ID ? true : false);
			break;
		}
	}
}
