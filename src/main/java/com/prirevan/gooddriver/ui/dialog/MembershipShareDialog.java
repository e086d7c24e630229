/*
 * Shows a membership coupon's name and discount with three share targets. Each tap dismisses the
 * dialog and passes the matching SHARE_TYPE_* value and the coupon to the listener.
 * show(MembershipRedeemCode) must be called to supply the coupon, since taps report nothing while
 * mCoupon is null.
 */
package com.prirevan.gooddriver.ui.dialog;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.prirevan.gooddriver.f.membership.MembershipRedeemCode;
import com.prirevan.gooddriver.util.NumberFormatter;
import com.prirevan.gooddriver.ui.mirror.R;

public final class MembershipShareDialog extends BaseMessageDialog
{
    /**
     * These values are passed as the type argument of onShareCoupon.
     */
    public static final int SHARE_TYPE_MYSELF = 0;
    public static final int SHARE_TYPE_SESSION = 1;
    public static final int SHARE_TYPE_TIMELINE = 2;

    /**
     * Set only by show(MembershipRedeemCode) and kept after dismissal, so a later tap reports the
     * last coupon shown.
     */
    private MembershipRedeemCode mCoupon;
    private TextView mTitleTextView = null;
    private TextView mContentTextView = null;
    private View mMyselfView = null;
    private View mSessionView = null;
    private View mTimelineView = null;

    public MembershipShareDialog(Context context)
    {
        super(context);
        setPosition(2);
        initView();
    }

    /**
     * Red color and 20dp size apply from index 3 to the end, which covers the currency sign and
     * the number. For example, if the formatter returns "5", the text has 5 characters and the
     * spans cover indices 3 and 4.
     */
    private CharSequence formatDiscount(float discount)
    {
        Spannable msg = new SpannableString("立减 ¥" + NumberFormatter.formatShortest2(discount));
        int end = msg.length();
        msg.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.common_custom_red)), 3, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        msg.setSpan(new AbsoluteSizeSpan(20, true), 3, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return msg;
    }

    private void initView()
    {
        View view = View.inflate(getContext(), R.layout.dialog_membership_share, null);

        mTitleTextView = view.findViewById(R.id.dialog_membership_share_title_tv);
        mContentTextView = view.findViewById(R.id.dialog_membership_share_content_tv);

        mMyselfView = view.findViewById(R.id.dialog_membership_share_myself_v);
        mSessionView = view.findViewById(R.id.dialog_membership_share_session_v);
        mTimelineView = view.findViewById(R.id.dialog_membership_share_timeline_v);

        View.OnClickListener listener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (isShowing())
                    dismiss();

                // Without a coupon the tap only closes the dialog.
                if (mCoupon == null)
                    return;

                if (v == mMyselfView)
                {
                    if (mListener == null)
                        return;
                    mListener.onShareCoupon(SHARE_TYPE_MYSELF, mCoupon);
                } else if (v == mSessionView)
                {
                    if (mListener == null)
                        return;
                    mListener.onShareCoupon(SHARE_TYPE_SESSION, mCoupon);
                } else if (v == mTimelineView)
                {
                    if (mListener == null)
                        return;
                    mListener.onShareCoupon(SHARE_TYPE_TIMELINE, mCoupon);
                }
            }
        };
        mMyselfView.setOnClickListener(listener);
        mSessionView.setOnClickListener(listener);
        mTimelineView.setOnClickListener(listener);

        setContentView(view, 1);
    }

    /**
     * The texts are set before show() so the dialog never appears with old content.
     */
    private void show(CharSequence title, CharSequence msg)
    {
        mTitleTextView.setText(title);
        mContentTextView.setText(msg);
        show();
    }

    public interface OnMembershipCouponShareListener
    {
        public void onShareCoupon(int type, MembershipRedeemCode coupon);
    }

    private OnMembershipCouponShareListener mListener = null;

    public void setOnMembershipCouponShareListener(OnMembershipCouponShareListener l)
    {
        mListener = l;
    }

    /**
     * A null coupon is ignored: the dialog does not open and the previous coupon is kept.
     */
    public void show(MembershipRedeemCode coupon)
    {
        if (coupon == null)
            return;
        mCoupon = coupon;
        show(coupon.getName(), formatDiscount(coupon.getDiscount()));
    }

}
