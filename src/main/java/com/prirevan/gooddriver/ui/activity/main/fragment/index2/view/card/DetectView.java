/*
 * Detect card that turns one system detection reading into the base class's value, unit, state and
 * tip text. The reading's number picks the wording and the level, and the contact row is then
 * filled from the service user.
 */
package com.prirevan.gooddriver.ui.activity.main.fragment.index2.view.card;

import android.content.Context;

import com.prirevan.gooddriver.model.bean.VEHICLE_SYSTEM_DETECT;
import com.prirevan.gooddriver.session.DisplayFormatter;
import com.prirevan.gooddriver.ui.activity.main.fragment.index2.model.IndexCardDetect;
import com.prirevan.gooddriver.ui.activity.main.fragment.index2.model.UserIndexCard;
import com.prirevan.gooddriver.ui.mirror.R;

public class DetectView extends BaseCharView
{
	DetectView(Context context)
	{
		super(context, R.layout.user_index_card_detect);
	}

	private void setDetectData(UserIndexCard userIndexCard)
	{
		IndexCardDetect indexCardDetect = (IndexCardDetect) userIndexCard.getObject();

		VEHICLE_SYSTEM_DETECT vehicleSystemDetect = indexCardDetect.getVehicleSystemDetect();
		int level = vehicleSystemDetect.getLocalLevel();
		// Numbers 1 and 2 share one text; for any number not listed, the result text is left as it
		// was.
		switch (vehicleSystemDetect.getNum())
		{
			case 1:
			case 2:
				// Cases 1, 2, 4 and 7 format the current value with formatPrecise; case 3 uses
				// formatRounded.
				mResultTextView.setText(getSpannable(DisplayFormatter.formatPrecise(vehicleSystemDetect.getCurrent()), getContext().getResources()
				        .getString(R.string.vehicle_diagnose_mirror_proj_index_v), "怠速过高", "容易造成性能下降，请尽早检修", LEVEL_ABNORMAL));
				break;
			case 3:
				// Only case 3 reads the local level: 1 gives the milder wording at abnormal level,
				// and any other value gives the severe wording at error level.
				if (level == 1)
				{
					mResultTextView
					        .setText(getSpannable(DisplayFormatter.formatRounded(vehicleSystemDetect.getCurrent()), getContext().getResources().getString(R.string.canscar_mystery),
					                "节气门轻微积碳", "建议留意节气门情况", LEVEL_ABNORMAL));
				} else
				{
					mResultTextView.setText(getSpannable(DisplayFormatter.formatRounded(vehicleSystemDetect.getCurrent()), getContext().getResources().getString(R.string.canscar_mystery),
					        "节气门严重积碳", "请尽早清洗", LEVEL_ERROR));
				}
				break;
			case 4:
				mResultTextView.setText(getSpannable(DisplayFormatter.formatPrecise(vehicleSystemDetect.getCurrent()), getContext().getResources().getString(R.string.vehicle_diagnose_danwei),
				        "水温偏高", "容易造成水箱开锅，请尽早检修", LEVEL_ERROR));
				break;
			case 7:
				mResultTextView.setText(getSpannable(DisplayFormatter.formatPrecise(vehicleSystemDetect.getCurrent()), getContext().getResources().getString(R.string.vehicle_diagnose_danwei),
				        "三元催化器温度偏高", "容易造成熄火，请尽早检修", LEVEL_ERROR));
				break;
			default:
				break;
		}
		// The contact row is filled for every number, and its colour follows isLevelError, not the
		// level used for the result text.
		mUserChatView.setView(indexCardDetect.getServiceUser());
		mUserChatView.setLevel(vehicleSystemDetect.isLevelError());
	}

	@Override
	public void setDataView(UserIndexCard userIndexCard)
	{
		setDetectData(userIndexCard);
	}
}
