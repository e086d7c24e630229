/*
 * Fills one leaderboard row from one of three ranking records: an overall user rank, a monthly
 * rank or a weekly rank. Each of the three list adapters creates one instance per new row, keeps
 * it as the row view's tag and calls the matching setData overload for every position. The same
 * object is therefore rewritten many times as rows scroll. Each overload sets the podium badge,
 * avatar, nickname with skill badge and rank label, then fills or hides the vehicle, title,
 * mileage, progress and value views for its record kind. When an avatar bitmap arrives, the owning
 * adapter is asked to redraw.
 */
package com.prirevan.gooddriver.main.adapter.list.rank;

import android.graphics.Bitmap;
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
import com.prirevan.gooddriver.main.adapter.list.BaseListAdapter;
import com.prirevan.gooddriver.model.bean.USER_RANK;
import com.prirevan.gooddriver.model.bean.USER_RANK_MONTH;
import com.prirevan.gooddriver.model.bean.USER_RANK_WEEK;
import com.prirevan.gooddriver.task.image.ImageLoader2;
import com.prirevan.gooddriver.task.image.ImageLoader2.ImageLoadCallback;
import com.prirevan.gooddriver.util.StringUtils;

/**
 * Holds the row's child views, looked up once in initView, so rebinding a reused row needs no
 * further findViewById calls.
 */
class RankListItemView
{
	/**
	 * Root of the inflated row; adapters return it from getView and store this object in its tag.
	 */
	View mView = null;

	private ImageView mRankImageView = null;

	private ImageView mUserImageView = null;
	private TextView mUserTextView = null;
	private LinearLayout mVehicleLinearLayout = null;
	private ImageView mVehicleImageView = null;
	private TextView mVehicleTextView = null;
	private TextView mVehicleTypeTextView = null;
	private TextView mTitleTextView = null;
	private TextView mMileageTextView = null;
	private ProgressBar mExperienceProgressBar = null;
	private TextView mWordTextView = null;

	private TextView mRankTextView = null;

	private TextView mValueTextView = null;
	private TextView mUnitTextView = null;

	/**
	 * mAdapter must be set before any avatar load. The layout must be inflated before initView,
	 * which looks up children of mView. Passing a null parent inflates the row without attaching
	 * it to anything.
	 */
	RankListItemView(BaseListAdapter adapter)
	{
		mAdapter = adapter;
		mView = adapter.getLayoutInflater().inflate(R.layout.user_rank_item, null);
		initView();
	}

	private String format1(float value)
	{
		return StringUtils.formatDecimal1(value);
	}

	private String format2(float value)
	{
		return StringUtils.formatDecimal2(value);
	}

	private String formatAvgfuel(float value)
	{
		return FormatUtils.formatFuelConsumption(value);
	}

	// metres to kilometres, one decimal from 10 km upwards, two below
	private String formatMileage(float value)
	{
		// For example, 12345 m is not below 10000, so 12.345 goes to the one-decimal formatter;
		// 9500 m passes 9.5 to the two-decimal one.
		return value >= 10000 ? format1(value / 1000f) : format2(value / 1000f);
	}

	private String formatSubMileage(float value)
	{
		return FormatUtils.formatDistance(value);
	}

	/**
	 * Must run after mView is inflated; every later setData call writes through these fields.
	 */
	private void initView()
	{
		mRankImageView = (ImageView) mView.findViewById(R.id.user_rank_item_rank_iv);

		mUserImageView = (ImageView) mView.findViewById(R.id.user_rank_item_user_iv);
		mUserTextView = (TextView) mView.findViewById(R.id.user_rank_item_user_tv);
		mVehicleLinearLayout = (LinearLayout) mView.findViewById(R.id.user_rank_item_vehicle_ll);
		mVehicleImageView = (ImageView) mView.findViewById(R.id.user_rank_item_vehicle_iv);
		mVehicleTextView = (TextView) mView.findViewById(R.id.user_rank_item_vehicle_tv);
		mVehicleTypeTextView = (TextView) mView.findViewById(R.id.user_rank_item_vehicle_type_tv);
		mTitleTextView = (TextView) mView.findViewById(R.id.user_rank_item_title_tv);
		mMileageTextView = (TextView) mView.findViewById(R.id.user_rank_item_mileage_tv);
		mExperienceProgressBar = (ProgressBar) mView.findViewById(R.id.user_rank_item_experience_pb);
		mWordTextView = (TextView) mView.findViewById(R.id.user_rank_item_word_tv);

		mRankTextView = (TextView) mView.findViewById(R.id.user_rank_item_rank_tv);

		mValueTextView = (TextView) mView.findViewById(R.id.user_rank_item_value_tv);
		mUnitTextView = (TextView) mView.findViewById(R.id.user_rank_item_unit_tv);
	}

	/**
	 * Owning adapter; avatar callbacks ask it to redraw once an image is ready.
	 */
	BaseListAdapter mAdapter = null;

	/**
	 * Hands the avatar view to the loader together with the URL. A non-null result calls
	 * notifyDataSetChanged, which makes the list run getView and setData again for its rows. A
	 * null bitmap triggers nothing, and onPreExecute does nothing.
	 */
	private void loadUserImage(String url)
	{
		ImageLoader2.loadImage(url, false, new ImageLoadCallback()
		{

			@Override
			public void onResult(Bitmap bitmap)
			{
				if (bitmap != null) mAdapter.notifyDataSetChanged();
			}

			@Override
			public void onPreExecute()
			{
			}

		}, mUserImageView);
	}

	/**
	 * rankType picks the layout: 4 shows total mileage, 3 shows level and experience progress, and
	 * any other value throws UnsupportedOperationException from inside getView. Because an adapter
	 * passes the same rankType to every row, the rows it reuses always take the same branch.
	 */
	void setData(USER_RANK userRank, int rankType)
	{
		int rowNumber = userRank.getU_ROWNUMBER();
		// Only ranks 1 to 3 get a prize badge. Every other rank hides it, which clears any badge
		// left by an earlier binding of a reused row.
		switch (rowNumber)
		{
		case 1:
			mRankImageView.setVisibility(View.VISIBLE);
			mRankImageView.setImageResource(R.drawable.user_rank_prize1);
			break;
		case 2:
			mRankImageView.setVisibility(View.VISIBLE);
			mRankImageView.setImageResource(R.drawable.user_rank_prize2);
			break;
		case 3:
			mRankImageView.setVisibility(View.VISIBLE);
			mRankImageView.setImageResource(R.drawable.user_rank_prize3);
			break;
		default:
			mRankImageView.setVisibility(View.GONE);
			break;
		}

		// The avatar field is used as a path appended to a fixed base URL.
		loadUserImage("http://www.rankservice.example/" + userRank.getU_USERAVATAR());
		mUserTextView.setText(userRank.getU_NICKNAME());
		// Skill levels 1 to 5 choose the matching badge drawable at the right of the nickname; any
		// other value, 0 included, falls back to the level-1 badge.
		switch (userRank.getU_SKILL_LEVEL())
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

		// Overall rows never show the vehicle block.
		mVehicleLinearLayout.setVisibility(View.GONE);

		switch (rankType)
		{
		case 4:
			mTitleTextView.setText("总里程");
			mMileageTextView.setText(formatSubMileage(userRank.getUV_T_MILEAGE()));
			mExperienceProgressBar.setVisibility(View.GONE);
			mWordTextView.setVisibility(View.GONE);
			break;
		case 3:
			mTitleTextView.setText("LV." + userRank.getU_LEVEL_EXP());
			mMileageTextView.setVisibility(View.GONE);
			int userExp = userRank.getU_EXP_VALUE();
			int levelExp = userRank.getU_LEVEL_EXP_VALUE();
			// The percentage from UserUtils.getPercent drives both the bar and the text; for
			// example, a result of 40 sets progress 40 and shows "40%".
			int percent = UserUtils.getPercent(userExp, levelExp);
			mExperienceProgressBar.setVisibility(View.VISIBLE);
			mExperienceProgressBar.setProgress(percent);
			mWordTextView.setText(percent + "%");
			break;
		default:
			throw new UnsupportedOperationException();
		}

		// Ranks above 50 are collapsed into one label: rank 51 shows 第50+名, while rank 7 shows
		// 第7名.
		if (rowNumber > 50) mRankTextView.setText("第50+名");
		else mRankTextView.setText("第" + rowNumber + "名");

		// Only the monthly and weekly overloads use the value and unit views.
		mValueTextView.setVisibility(View.GONE);
		mUnitTextView.setVisibility(View.GONE);
	}

	/**
	 * Monthly rows show the vehicle brand, logo, series and model year instead of mileage or
	 * experience. They then show a value whose format and unit depend on RM_TYPE.
	 */
	void setData(USER_RANK_MONTH data)
	{
		int rowNumber = data.getRM_ROWNUMBER();
		switch (rowNumber)
		{
		case 1:
			mRankImageView.setVisibility(View.VISIBLE);
			mRankImageView.setImageResource(R.drawable.user_rank_prize1);
			break;
		case 2:
			mRankImageView.setVisibility(View.VISIBLE);
			mRankImageView.setImageResource(R.drawable.user_rank_prize2);
			break;
		case 3:
			mRankImageView.setVisibility(View.VISIBLE);
			mRankImageView.setImageResource(R.drawable.user_rank_prize3);
			break;
		default:
			mRankImageView.setVisibility(View.GONE);
			break;
		}

		loadUserImage("http://www.rankservice.example/" + data.getU_USERAVATAR());
		mUserTextView.setText(data.getU_NICKNAME());
		// Here the skill level comes from converting the skill title with
		// SkillUtils.getSkillLevelCode. Unknown codes fall back to the level-1 badge, as in the
		// overall overload.
		switch (SkillUtils.getSkillLevelCode(data.getU_SKILL_LEVEL_TITLE()))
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

		VehicleUtils.setVehicleImage(mVehicleImageView, data.getDVN_LOGO());
		// Concatenating with an empty string turns the brand into a String whatever its declared
		// type.
		mVehicleTextView.setText(data.getDVN_BRAND() + "");
		// The hybrid tag shows only when the fuel type equals the fixed hybrid string. Because
		// equals is called on the literal, a null fuel type simply hides the tag.
		if ("油电混合动力".equals(data.getDVN_FUEL_TYPE())) mVehicleTypeTextView.setVisibility(View.VISIBLE);
		else mVehicleTypeTextView.setVisibility(View.GONE);
		mTitleTextView.setText(data.getDVN_SERIES() + " " + data.getDVN_NOTIC_DATE() + "年款");

		mMileageTextView.setVisibility(View.GONE);
		mExperienceProgressBar.setVisibility(View.GONE);
		mWordTextView.setVisibility(View.GONE);

		if (rowNumber > 50) mRankTextView.setText("第50+名");
		else mRankTextView.setText("第" + rowNumber + "名");

		// Types 0, 1 and 4 to 10 are formatted as fuel consumption in litres per 100 km, and type
		// 2 as a distance in km. Type 3 and any other type throw UnsupportedOperationException.
		switch (data.getRM_TYPE())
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
			mValueTextView.setText(formatAvgfuel(data.getRM_VAL()));
			mUnitTextView.setText(R.string.unit_lp100km);
			break;
		case 2:
			mValueTextView.setText(formatSubMileage(data.getRM_VAL()));
			mUnitTextView.setText(R.string.unit_km);
			break;
		default:
			throw new UnsupportedOperationException();
		}
	}

	/**
	 * Weekly rows bind the same way as monthly ones; only the value section differs, keyed by
	 * RW_TYPE.
	 */
	void setData(USER_RANK_WEEK data)
	{
		int rowNumber = data.getRW_ROWNUMBER();
		switch (rowNumber)
		{
		case 1:
			mRankImageView.setVisibility(View.VISIBLE);
			mRankImageView.setImageResource(R.drawable.user_rank_prize1);
			break;
		case 2:
			mRankImageView.setVisibility(View.VISIBLE);
			mRankImageView.setImageResource(R.drawable.user_rank_prize2);
			break;
		case 3:
			mRankImageView.setVisibility(View.VISIBLE);
			mRankImageView.setImageResource(R.drawable.user_rank_prize3);
			break;
		default:
			mRankImageView.setVisibility(View.GONE);
			break;
		}

		loadUserImage("http://www.rankservice.example/" + data.getU_USERAVATAR());
		mUserTextView.setText(data.getU_NICKNAME());
		switch (SkillUtils.getSkillLevelCode(data.getU_SKILL_LEVEL_TITLE()))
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

		VehicleUtils.setVehicleImage(mVehicleImageView, data.getDVN_LOGO());
		mVehicleTextView.setText(data.getDVN_BRAND() + "");
		if ("油电混合动力".equals(data.getDVN_FUEL_TYPE())) mVehicleTypeTextView.setVisibility(View.VISIBLE);
		else mVehicleTypeTextView.setVisibility(View.GONE);
		mTitleTextView.setText(data.getDVN_SERIES() + " " + data.getDVN_NOTIC_DATE() + "年款");

		mMileageTextView.setVisibility(View.GONE);
		mExperienceProgressBar.setVisibility(View.GONE);
		mWordTextView.setVisibility(View.GONE);

		if (rowNumber > 50) mRankTextView.setText("第50+名");
		else mRankTextView.setText("第" + rowNumber + "名");

		// Type 2 is formatted as fuel consumption, types 3, 4 and 6 go through formatMileage in
		// km, and type 5 is a one-decimal percentage. Any other type leaves the value and unit
		// text as they were.
		switch (data.getRW_TYPE())
		{
		case 2:
			mValueTextView.setText(formatAvgfuel(data.getRW_VAL()));
			mUnitTextView.setText(R.string.unit_lp100km);
			break;
		case 3:
			mValueTextView.setText(formatMileage(data.getRW_VAL()));
			mUnitTextView.setText(R.string.unit_km);
			break;
		case 4:
			mValueTextView.setText(formatMileage(data.getRW_VAL()));
			mUnitTextView.setText(R.string.unit_km);
			break;
		case 5:
			mValueTextView.setText(format1(data.getRW_VAL()));
			mUnitTextView.setText(R.string.unit_percent);
			break;
		case 6:
			mValueTextView.setText(formatMileage(data.getRW_VAL()));
			mUnitTextView.setText(R.string.unit_km);
			break;
		default:
			break;
		}
	}
}
