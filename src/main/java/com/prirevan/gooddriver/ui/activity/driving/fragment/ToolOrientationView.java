/*
 * Runs an overlay tool panel with up to four action buttons chosen by a list of type codes, plus a
 * back button and a speech button. showTool copies the list into a list shared with ListAdapter,
 * which sets each button's label and top icon and hides the unused slots. Tapping a button reports
 * that button's type through onCallback and then hides the panel. While shown, the panel places
 * its speech and type areas side by side in landscape and stacks them in portrait, and the back
 * button shows the seconds left before the base class hides the panel.
 */
package com.prirevan.gooddriver.ui.activity.driving.fragment;

import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.app.R;

import java.util.ArrayList;
import java.util.List;

public class ToolOrientationView extends ToolView
{
    /**
     * Button type codes passed to showTool and reported through onCallback; the two close codes
     * are the negatives of their open counterparts, 4 and 6.
     */
    public static final int TYPE_DRIVING_TOOL_HUD = 1;
    public static final int TYPE_DRIVING_TOOL_NAVI = 2;
    public static final int TYPE_DRIVING_TOOL_OUT = 3;
    public static final int TYPE_DRIVING_TOOL_ROAD_VOICE_OPEN = 4;
    public static final int TYPE_DRIVING_TOOL_MORE = 5;
    public static final int TYPE_DRIVING_TOOL_VOICE_OPEN = 6;
    public static final int TYPE_DRIVING_TOOL_SPEECH = 7;

    public static final int TYPE_DRIVING_TOOL_ROAD_VOICE_CLOSE = -4;
    public static final int TYPE_DRIVING_TOOL_VOICE_CLOSE = -6;

    public ToolOrientationView(View mainView)
    {
        super(mainView);
        initView();
    }

    private LinearLayout mOrientationView = null;
    private View mSpeechView = null;
    private View mTypeView = null;

    private TextView mBackTextView = null;
    private TextView mSpeechTextView = null;

    private ListAdapter mListAdapter = null;

    private void initView()
    {
        mOrientationView = (LinearLayout) findViewById(R.id.fragment_driving_main_tool_ll);
        mSpeechView = findViewById(R.id.fragment_driving_main_tool_speech_ll);
        mTypeView = findViewById(R.id.fragment_driving_main_tool_type_ll);

        mBackTextView = (TextView) findViewById(R.id.fragment_driving_main_tool_back_tv);
        mSpeechTextView = (TextView) findViewById(R.id.fragment_driving_main_tool_speech_tv);
        View.OnClickListener onClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The callback runs before hideTool because hiding clears the intercept listener,
                // which would then never see the speech click.
                if (v == mBackTextView || v == mSpeechTextView)
                {
                    if (v == mSpeechTextView) // 说话
                        onCallback(TYPE_DRIVING_TOOL_SPEECH);
                    hideTool();
                }
            }
        };
        mBackTextView.setOnClickListener(onClickListener);
        mSpeechTextView.setOnClickListener(onClickListener);

        mList = new ArrayList<>();
        // The adapter keeps this same list instance, so the clear and addAll in showTool are
        // exactly what it reads later.
        mListAdapter = new ListAdapter(mList);
    }

    @Override
    public final boolean isMirror()
    {
        return false;
    }

    @Override
    protected void onTimeCount(int secondCount)
    {
        // Called once a second by the base countdown, with values from 15 down to 0.
        mBackTextView.setText(secondCount + "秒后自动退出");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        // A hidden panel ignores the change; onShow applies the current orientation the next time
        // the panel appears.
        if (isShow())
            switch (newConfig.orientation)
            {
                case Configuration.ORIENTATION_PORTRAIT:
                    setOrientation(false);
                    break;
                case Configuration.ORIENTATION_LANDSCAPE:
                    setOrientation(true);
                    break;
            }
    }

    @Override
    protected void onShow()
    {
        super.onShow();
        setOrientation(getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    private void setOrientation(boolean isLandscape)
    {
        // Both areas get the same weight-1 params with 0 on the main axis, so they split the panel
        // equally: by width in landscape, by height in portrait.
        LinearLayout.LayoutParams speechParams = null;
        if (isLandscape)
        {
            mOrientationView.setOrientation(LinearLayout.HORIZONTAL);
            speechParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        } else
        {
            mOrientationView.setOrientation(LinearLayout.VERTICAL);
            speechParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
        }
        mSpeechView.setLayoutParams(speechParams);
        mTypeView.setLayoutParams(speechParams);
    }

    private List<Integer> mList = null;

    @Override
    public void showTool(List<Integer> list)
    {
        // The base call only shows the panel and restarts the countdown when the panel was hidden,
        // but the button list is refreshed either way; a null list leaves every button invisible.
        super.showTool();
        mList.clear();
        if (list != null)
            mList.addAll(list);
        mListAdapter.notifyDataSetChanged();
    }

    private class ListAdapter implements View.OnClickListener
    {
        private List<Integer> mList = null;
        private TextView[] mTypeTextViews = null;

        ListAdapter(List<Integer> list)
        {
            mList = list;
            initView();
        }

        /**
         * Returns the first position of the type in the list, or -1 if it is absent.
         */
        private int indexOf(Integer type)
        {
            return mList.indexOf(type);
        }

        private void initView()
        {
            int[] typeViewIds = new int[] { R.id.fragment_driving_main_tool_type1_tv, R.id.fragment_driving_main_tool_type2_tv,
                    R.id.fragment_driving_main_tool_type3_tv, R.id.fragment_driving_main_tool_type4_tv };
            mTypeTextViews = new TextView[typeViewIds.length];
            for (int i = 0; i < mTypeTextViews.length; i++)
            {
                mTypeTextViews[i] = (TextView) findViewById(typeViewIds[i]);
                mTypeTextViews[i].setOnClickListener(this);
            }
        }

        /**
         * The type must be one of the codes in the switch, or this throws; a duplicate type
         * updates only the button at its first position.
         */
        private void setData(Integer type)
        {
            String text = null;
            int drawableId = 0;
            switch (type)
            {
                case TYPE_DRIVING_TOOL_HUD:
                    text = "HUD";
                    drawableId = R.drawable.driving_main_tool_hud2;
                    break;
                case TYPE_DRIVING_TOOL_NAVI:
                    text = "导航";
                    drawableId = R.drawable.driving_main_tool_navi2;
                    break;
                case TYPE_DRIVING_TOOL_OUT:
                    text = "退出";
                    drawableId = R.drawable.driving_main_tool_out2;
                    break;
                case TYPE_DRIVING_TOOL_ROAD_VOICE_CLOSE:
                    text = "路况静音";
                    drawableId = R.drawable.driving_main_tool_road_silent2;
                    break;
                case TYPE_DRIVING_TOOL_ROAD_VOICE_OPEN:
                    text = "路况播报";
                    drawableId = R.drawable.driving_main_tool_road2;
                    break;
                case TYPE_DRIVING_TOOL_MORE:
                    text = "车况数据";
                    drawableId = R.drawable.driving_main_tool_more2;
                    break;
                case TYPE_DRIVING_TOOL_VOICE_OPEN:
                    text = "声音";
                    drawableId = R.drawable.driving_main_tool_voice2;
                    break;
                case TYPE_DRIVING_TOOL_VOICE_CLOSE:
                    text = "已静音";
                    drawableId = R.drawable.driving_main_tool_voice_slient2;
                    break;
                default:
                    throw new RuntimeException();
            }
            // A list of more than four types gives an index past the four buttons and the array
            // access throws, so callers pass at most four.
            int index = indexOf(type);
            mTypeTextViews[index].setCompoundDrawablesWithIntrinsicBounds(0, drawableId, 0, 0);
            mTypeTextViews[index].setText(text);
        }

        public void notifyDataSetChanged()
        {
            // Example: a list of two types leaves buttons 0 and 1 visible and buttons 2 and 3
            // INVISIBLE, which keeps their space in the layout, unlike GONE.
            int size = mList.size();
            for (int i = 0; i < mTypeTextViews.length; i++)
                if (i < size)
                    mTypeTextViews[i].setVisibility(View.VISIBLE);
                else
                    mTypeTextViews[i].setVisibility(View.INVISIBLE);
            for (Integer type : mList)
                setData(type);
        }

        @Override
        public void onClick(View view)
        {
            for (int i = 0; i < mTypeTextViews.length; i++)
                if (view == mTypeTextViews[i])
                {
                    // Button i reports the type at list position i; as with the speech button, the
                    // callback runs before hiding so the intercept listener still sees it.
                    onCallback(mList.get(i));
                    hideTool();
                    break;
                }
        }
    }
}
