/*
 * Device update card that shows a window-control entry and a deep-check entry only when the
 * firmware config lists the matching feature. setDeviceUpdateData stores each feature as its
 * view's tag. A tap sets the card's click index to that feature's id and then reports the card.
 */
package com.prirevan.gooddriver.ui.activity.main.fragment.index2.view.card;

import android.content.Context;
import android.view.View;

import com.prirevan.gooddriver.f.firmware.FirmwareFeature;
import com.prirevan.gooddriver.f.firmware.FirmwareVersionConfig;
import com.prirevan.gooddriver.ui.activity.main.fragment.index2.model.UserIndexCard;
import com.prirevan.gooddriver.ui.mirror.R;

public class DeviceUpdateView extends BaseCardView
{
	private View mDeviceUpdateWindowControlView = findViewById(R.id.index_card_device_update_window_control_tv);
	private View mDeviceUpdateDeepCheckView = findViewById(R.id.index_card_device_update_deep_check_tv);

	DeviceUpdateView(Context context)
	{
		super(context, R.layout.user_index_card_device_update);
		View.OnClickListener onClickListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (v == mDeviceUpdateWindowControlView || v == mDeviceUpdateDeepCheckView)
					mUserIndexCard.setClickIndex(((FirmwareFeature) v.getTag()).getId());
				onCardItemClick(mUserIndexCard);
			}
		};
		mDeviceUpdateWindowControlView.setOnClickListener(onClickListener);
		mDeviceUpdateDeepCheckView.setOnClickListener(onClickListener);
	}

	private void setDeviceUpdateData(UserIndexCard userIndexCard)
	{
		FirmwareFeature windowFeature = null;
		FirmwareFeature checkFeature = null;
		FirmwareVersionConfig firmwareVersionConfig = (FirmwareVersionConfig) userIndexCard.getObject();
		// Id 2 maps to window control and id 1 to deep check; if an id appears twice the last one
		// in the list wins, and other ids are ignored.
		for (FirmwareFeature ff : firmwareVersionConfig.getFeatures())
		{
			if (ff.getId() == 2)
				windowFeature = ff;
			if (ff.getId() == 1)
				checkFeature = ff;
		}
		// When a feature is absent, its view is hidden and its tag set to null, so the listener
		// reads an id only from views that are shown.
		mDeviceUpdateWindowControlView.setVisibility(windowFeature == null ? View.GONE : View.VISIBLE);
		mDeviceUpdateWindowControlView.setTag(windowFeature);
		mDeviceUpdateDeepCheckView.setVisibility(checkFeature == null ? View.GONE : View.VISIBLE);
		mDeviceUpdateDeepCheckView.setTag(checkFeature);
	}

	@Override
	public void setDataView(UserIndexCard userIndexCard)
	{
		setDeviceUpdateData(userIndexCard);
	}
}
