/*
 * Offers two share targets and reports the chosen one, by its constant, to a listener. Any tap
 * first dismisses the dialog. Users for whom UserHelper.isTypeTwoUser is true then get a trial
 * account message and no callback.
 */
package com.prirevan.gooddriver.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.tool.MessageHelper;

public final class ShareDialog extends BaseMessageDialog
{
    /**
     * Passed to onShareItemClick for the session button.
     */
    public static final int SHARE_TYPE_SESSION = 1;

    /**
     * Passed to onShareItemClick for the timeline button.
     */
    public static final int SHARE_TYPE_TIMELINE = 2;

    public ShareDialog(Context context)
    {
        super(context);
        //
        setPosition(2);
        //
        initView();
    }

    private TextView mSessionTextView = null;

    private TextView mTimeLineTextView = null;

    private void initView()
    {
        View view = View.inflate(getContext(), R.layout.dialog_share, null);

        TextView cancelView = (TextView) view.findViewById(R.id.dialog_share_cancel);
        //
        mSessionTextView = (TextView) view.findViewById(R.id.dialog_share_session);
        //
        mTimeLineTextView = (TextView) view.findViewById(R.id.dialog_share_timeline);
        //
        View.OnClickListener onClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (isShowing()) dismiss();
                //
                if (UserHelper.isTypeTwoUser())
                {
                    MessageHelper.showTrialAccountMessage();
                    return;
                }
                //
                if (v == mSessionTextView)
                {
                    // Without a registered listener, the tap only closes the dialog.
                    if (mListener == null) return;
                    mListener.onShareItemClick(SHARE_TYPE_SESSION);
                } else if (v == mTimeLineTextView)
                {
                    if (mListener == null) return;
                    mListener.onShareItemClick(SHARE_TYPE_TIMELINE);
                }
            }
        };
        // Cancel has no branch of its own below, because the shared dismiss step is all it needs.
        cancelView.setOnClickListener(onClickListener);
        mSessionTextView.setOnClickListener(onClickListener);
        mTimeLineTextView.setOnClickListener(onClickListener);
        //
        setContentView(view, 1);
    }

    public interface OnShareItemClickListener
    {
        void onShareItemClick(int type);
    }

    private OnShareItemClickListener mListener = null;

    public void setOnShareItemClickListener(OnShareItemClickListener listener)
    {
        mListener = listener;
    }
}
