/*
 * Bottom sheet with two sharing targets and a cancel option. Any click dismisses it, then reports
 * the chosen target as a ShareItem to the listener, if one has been set. showDialog is overridden,
 * so whether the sheet appears also depends on the user check in UserUtils.
 */
package com.prirevan.gooddriver.main.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.common.UserUtils;
import com.prirevan.gooddriver.util.ToastUtils;

public class ShareDialog extends BaseDialog implements View.OnClickListener
{
    private TextView mCancelTextView = null;
    private TextView mPersonTextView = null;
    private TextView mFriendsTextView = null;

    private OnShareItemClickListener mOnShareItemClickListener = null;

    public ShareDialog(Context context)
    {
        super(context);

        initView();
    }

    private void initView()
    {
        LinearLayout pic_dialog = (LinearLayout) getLayoutInflater().inflate(R.layout.share_common_show, null);

        mCancelTextView = (TextView) pic_dialog.findViewById(R.id.share_common_show_cancel_tv);
        mCancelTextView.setOnClickListener(this);
        mPersonTextView = (TextView) pic_dialog.findViewById(R.id.share_common_show_weixinperson_tv);
        mPersonTextView.setOnClickListener(this);
        mFriendsTextView = (TextView) pic_dialog.findViewById(R.id.share_common_show_weixinfriend_tv);
        mFriendsTextView.setOnClickListener(this);

        setContentView(pic_dialog);
    }

    @Override
    public void onClick(View v)
    {
        dismiss();

        // With no listener, every click only closes the sheet, and cancel does the same.
        if (mOnShareItemClickListener == null) return;

        if (v == mCancelTextView) return;

        if (v == mPersonTextView) mOnShareItemClickListener.onShareItemClick(ShareItem.WEIXINPERSON);
        else if (v == mFriendsTextView) mOnShareItemClickListener.onShareItemClick(ShareItem.WEIXINFRIENDS);
    }

    public void setOnShareItemClickListener(OnShareItemClickListener onShareItemClickListener)
    {
        mOnShareItemClickListener = onShareItemClickListener;
    }

    @Override
    public void showDialog()
    {
        // When isProUser returns true, the sheet is not opened; ToastUtils.show is called instead,
        // and the Activity check in the base class is skipped.
        if (UserUtils.isProUser())
        {
            ToastUtils.show();
            return;
        }

        super.showDialog();
    }

    /**
     * The only values ever reported; cancel has no constant because it never reaches the listener.
     */
    public enum ShareItem
    {
        WEIXINPERSON, WEIXINFRIENDS
    }

    public interface OnShareItemClickListener
    {
        void onShareItemClick(ShareItem shareItem);
    }
}
