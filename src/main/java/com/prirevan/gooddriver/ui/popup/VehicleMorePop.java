/*
 * Shows a one-item popup menu; tapping that item closes the popup and reports
 * INDEX_VEHICLE_PERFORM to the registered listener. The popup closes first, so it closes even when
 * no listener is set.
 */
package com.prirevan.gooddriver.ui.popup;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.prirevan.gooddriver.ui.mirror.R;

public class VehicleMorePop extends BasePopupWindow
{
	public static interface OnVehicleMoreItemClickListener
	{
		/**
		 * Value 0; it is the only index the click handler ever passes to the listener.
		 */
		int INDEX_VEHICLE_PERFORM = 0;

		void onVehicleMoreItemClick(int index);
	}

	private OnVehicleMoreItemClickListener mListener = null;

	public VehicleMorePop(Context context)
	{
		super(context);

		initView(context);
	}

	private void initView(final Context context)
	{
		View view = View.inflate(context, R.layout.popup_vehicle_more, null);

		final TextView perform = (TextView) view.findViewById(R.id.vehicle_more_perform_tv);

		OnClickListener l = new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (isShowing())
					dismiss();
				// The identity check limits callbacks to the perform item, although any view given
				// this handler would still close the popup.
				if (v == perform)
				{
					if (mListener != null)
						mListener.onVehicleMoreItemClick(OnVehicleMoreItemClickListener.INDEX_VEHICLE_PERFORM);
				}
			}
		};

		perform.setOnClickListener(l);

		setContentView(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	public void setOnVehicleMoreItemClickListener(OnVehicleMoreItemClickListener listener)
	{
		mListener = listener;
	}
}
