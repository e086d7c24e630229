/*
 * A one-item popup menu: tapping the perform entry dismisses the popup and, if a listener is set,
 * reports INDEX_VEHICLE_PERFORM.
 */
package com.prirevan.gooddriver.ui.popwindow;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.prirevan.gooddriver.R;

public class VehicleMorePop extends BasePopwindow
{
	public interface OnVehicleMoreItemClickListener
	{
		static final int INDEX_VEHICLE_PERFORM = 0;

		void onVehicleMoreItemClick(int index);
	}

	private OnVehicleMoreItemClickListener mListener = null;

	public VehicleMorePop(Context context)
	{
		super(context);
		initView(context);
	}

	private void initView(Context context)
	{
		final View rootView = View.inflate(context, R.layout.popwindow_vehicle_more, null);

		final TextView perform = (TextView) rootView.findViewById(R.id.popwindow_vehicle_more_perform_tv);

		perform.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Dismissal happens before the callback, so the listener runs with the popup
				// closed.
				dismiss();
				// This listener is registered only on perform, so this check always passes here.
				if (v == perform)
				{
					if (mListener != null)
					{
						mListener.onVehicleMoreItemClick(OnVehicleMoreItemClickListener.INDEX_VEHICLE_PERFORM);
					}
				}
			}
		});

		this.setContentView(rootView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	public void setOnVehicleMoreItemClickListener(OnVehicleMoreItemClickListener listener)
	{
		mListener = listener;
	}
}
