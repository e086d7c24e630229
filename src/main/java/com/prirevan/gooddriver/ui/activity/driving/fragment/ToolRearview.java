/*
 * Builds the rear-view tool panel, which has a back button, two toggle buttons and a terminal
 * button. showTool draws each toggle from a list of signed codes and stores that code as the
 * button's tag. A click passes the tag to onCallback and hides the panel; back only hides it.
 */
package com.prirevan.gooddriver.ui.activity.driving.fragment;

import android.view.View;
import android.widget.TextView;

import com.prirevan.gooddriver.app.R;

import java.util.List;

public class ToolRearview extends ToolView
{
	public ToolRearview(View parentView)
	{
		super(parentView);
		initView();
	}

	/**
	 * Field initializers run after super(parentView) returns but before initView, so the null
	 * defaults do not overwrite the views found there.
	 */
	private View mBackView = null;
	private View mSilenceView = null;
	private TextView mSilenceTextView = null;
	private TextView mSilenceIconTextView = null;
	private View mRoadSilenceView = null;
	private TextView mRoadSilenceTextView = null;
	private TextView mRoadSilenceIconTextView = null;
	private View mTerminalView = null;

	private void initView()
	{
		mBackView = findViewById(R.id.fragment_driving_rearview_tool_back_iv);
		mSilenceView = findViewById(R.id.fragment_driving_rearview_tool_silence_ll);
		mSilenceTextView = (TextView) findViewById(R.id.fragment_driving_rearview_tool_silence_tv);
		mSilenceIconTextView = (TextView) findViewById(R.id.fragment_driving_rearview_tool_silence_icon_tv);
		mRoadSilenceView = findViewById(R.id.fragment_driving_rearview_tool_road_silence_ll);
		mRoadSilenceTextView = (TextView) findViewById(R.id.fragment_driving_rearview_tool_road_silence_tv);
		mRoadSilenceIconTextView = (TextView) findViewById(R.id.fragment_driving_rearview_tool_road_silence_icon_tv);
		mTerminalView = findViewById(R.id.fragment_driving_rearview_tool_terminal_ll);

		View.OnClickListener onClickListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if (view == mBackView)
				{
					hideTool();
					return;
				}

				// Toggle and terminal clicks report the tag stored by the latest showTool call,
				// then close the panel.
				if (view == mSilenceView || view == mRoadSilenceView || view == mTerminalView)
				{
					Object tag = view.getTag();
					onCallback((Integer) tag);
					hideTool();
					return;
				}
			}
		};

		mBackView.setOnClickListener(onClickListener);
		mSilenceView.setOnClickListener(onClickListener);
		mRoadSilenceView.setOnClickListener(onClickListener);
		mTerminalView.setOnClickListener(onClickListener);
	}

	@Override
	public final boolean isMirror()
	{
		return true;
	}

	/**
	 * dataList must be non-null; codes other than 8, -8, 5 and -5 are ignored, and a toggle absent
	 * from the list keeps its earlier look and tag.
	 */
	@Override
	public void showTool(List<Integer> dataList)
	{
		super.showTool();

		for (int item : dataList)
		{
			switch (item)
			{
			// A positive code draws the red text and the "on" icon; its negative twin draws the
			// grey text and the "off" icon.
			case 8: // 音效
				mSilenceTextView.setText("已关闭");
				mSilenceTextView.setTextColor(getContext().getResources().getColor(R.color.rearview_red));
				mSilenceIconTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.rearview_setting_voice_on, 0, 0);
				mSilenceView.setTag(8);
				break;
			case -8: // 音效
				mSilenceTextView.setText("已开启");
				mSilenceTextView.setTextColor(getContext().getResources().getColor(R.color.rearview_grey));
				mSilenceIconTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.rearview_setting_voice_off, 0, 0);
				mSilenceView.setTag(-8);
				break;
			case 5: // 路况播报
				mRoadSilenceTextView.setText("已关闭");
				mRoadSilenceTextView.setTextColor(getContext().getResources().getColor(R.color.rearview_red));
				mRoadSilenceIconTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.rearview_setting_road_voice_on, 0, 0);
				mRoadSilenceView.setTag(5);
				break;
			case -5: // 路况播报
				mRoadSilenceTextView.setText("已开启");
				mRoadSilenceTextView.setTextColor(getContext().getResources().getColor(R.color.rearview_grey));
				mRoadSilenceIconTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.rearview_setting_road_voice_off, 0, 0);
				mRoadSilenceView.setTag(-5);
				break;
			}
		}
		// The terminal button is given tag 4 on every call, whatever the list contains.
		mTerminalView.setTag(4);
	}
}
