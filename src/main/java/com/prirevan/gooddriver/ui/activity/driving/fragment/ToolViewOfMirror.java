/*
 * Binds the rearview-mirror variant of the driving toolbar. It wires three clickable rows (voice,
 * road-condition voice and exit) found in the view given to the constructor. A click on any of
 * them passes that row's integer tag to onCallback and then hides the toolbar. showTool restyles
 * the two voice rows from a list of state codes and stores each code as its row's tag, so a later
 * click reports the state last shown, while the exit row's tag is fixed once at setup.
 */
package com.prirevan.gooddriver.ui.activity.driving.fragment;

import android.view.View;
import android.widget.TextView;

import com.prirevan.gooddriver.app.R;

import java.util.List;

/**
 * 后视镜专用工具栏
 */

public class ToolViewOfMirror extends ToolView {
    /**
     * State codes: the magnitude picks the row (1 exit, 2 road-condition voice, 3 voice) and the
     * sign gives its state, negative for muted and positive for on.
     */
    public static final int TYPE_DRIVING_TOOL_OUT = 1;
    // 路况语音关闭
    public static final int TYPE_DRIVING_TOOL_ROAD_VOICE_CLOSE = -2;
    // 路况语音开启
    public static final int TYPE_DRIVING_TOOL_ROAD_VOICE_OPEN = 2;
    // 语音关闭
    public static final int TYPE_DRIVING_TOOL_VOICE_CLOSE = -3;
    // 语音开启
    public static final int TYPE_DRIVING_TOOL_VOICE_OPEN = 3;

    // 静音
    private View mSilenceView = null;
    /**
     * Label and icon holder of the voice row; the icon is set as a top compound drawable in
     * showTool.
     */
    private TextView mSilenceTextView = null;
    private TextView mSilenceIconTextView = null;
    // 路况静音
    private View mRoadSilenceView = null;
    private TextView mRoadSilenceTextView = null;
    private TextView mRoadSilenceIconTextView = null;
    /**
     * Exit row; its tag stays TYPE_DRIVING_TOOL_OUT for the life of the instance.
     */
    private View mOutView = null;

    public ToolViewOfMirror(View view) {
        super(view);
        // Looks up the rows and attaches the shared click listener once per instance.
        initView();
    }

    private void initView() {
        // 静音
        mSilenceView = findViewById(R.id.fragment_driving_tool_silence_ll);
        mSilenceTextView = (TextView) findViewById(R.id.fragment_driving_tool_silence_tv);
        mSilenceIconTextView = (TextView) findViewById(R.id.fragment_driving_tool_silence_icon_tv);
        // 路况静音
        mRoadSilenceView = findViewById(R.id.fragment_driving_tool_road_silence_ll);
        mRoadSilenceTextView = (TextView) findViewById(R.id.fragment_driving_tool_road_silence_tv);
        mRoadSilenceIconTextView = (TextView) findViewById(R.id.fragment_driving_tool_road_silence_icon_tv);
        mOutView = findViewById(R.id.fragment_driving_tool_out_ll);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The identity checks limit handling to the three rows registered below, and the
                // row's tag is forwarded before the toolbar is hidden.
                if (v == mSilenceView || v == mRoadSilenceView || v == mOutView) {
                    onCallback((Integer) v.getTag());
                    hideTool();
                }
            }
        };
        mSilenceView.setOnClickListener(onClickListener);
        mRoadSilenceView.setOnClickListener(onClickListener);
        mOutView.setOnClickListener(onClickListener);
        // Only the exit row gets its tag here; the two voice rows receive theirs in showTool.
        mOutView.setTag(TYPE_DRIVING_TOOL_OUT);
    }

    //是否是后视镜
    @Override
    public final boolean isMirror() {
        return true;
    }

    @Override
    public void showTool(List<Integer> types) {
        // Shows the toolbar first, then applies each code in list order. Codes other than the four
        // voice states are ignored, and when one row gets two codes the later wins, e.g. [-2, 3,
        // 2] ends with road-condition voice on and voice on.
        super.showTool();
        for (int i : types) {
            switch (i) {
                // 路况语音关闭
                case TYPE_DRIVING_TOOL_ROAD_VOICE_CLOSE:
                    mRoadSilenceTextView.setText("已静音");
                    mRoadSilenceTextView.setTextColor(getContext().getResources().getColor(R.color.mirror_common_grey));
                    mRoadSilenceIconTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.mirror_driving_tool_road_voice_off, 0, 0);
                    // Storing the code as the tag makes a click on this row send -2 through
                    // onCallback.
                    mRoadSilenceView.setTag(i);
                    break;
                // 路况语音开启
                case TYPE_DRIVING_TOOL_ROAD_VOICE_OPEN:
                    mRoadSilenceTextView.setText("已开启");
                    mRoadSilenceTextView.setTextColor(getContext().getResources().getColor(R.color.mirror_common_red));
                    mRoadSilenceIconTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.mirror_driving_tool_road_voice_on, 0, 0);
                    mRoadSilenceView.setTag(i);
                    break;
                // 语音关闭
                case TYPE_DRIVING_TOOL_VOICE_CLOSE:
                    mSilenceTextView.setText("已静音");
                    // Muted voice uses red text, whereas muted road-condition voice above uses
                    // grey.
                    mSilenceTextView.setTextColor(getContext().getResources().getColor(R.color.mirror_common_red));
                    mSilenceIconTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.mirror_driving_tool_voice_off, 0, 0);
                    mSilenceView.setTag(i);
                    break;
                // 语音开启
                case TYPE_DRIVING_TOOL_VOICE_OPEN:
                    mSilenceTextView.setText("已开启");
                    mSilenceTextView.setTextColor(getContext().getResources().getColor(R.color.mirror_common_grey));
                    mSilenceIconTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.mirror_driving_tool_voice_on, 0, 0);
                    mSilenceView.setTag(i);
                    break;
            }
        }
    }
}
