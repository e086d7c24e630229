/*
 * Builds a result notice for membership or discount activities in one of four styles chosen by a
 * type code. The private constructor inflates the layout and wires the confirm button. The public
 * constructor then sets the title and applies the header background, icon, text colour and button
 * style for the type. The confirm button calls the registered listener with this dialog and then
 * dismisses it.
 */
package com.prirevan.gooddriver.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prirevan.gooddriver.tool.DisplayUtil;
import com.prirevan.gooddriver.ui.mirror.R;

public class ServiceActivityDialog extends BaseMessageDialog {
    /**
     * The two success types differ only in the title icon, and both hide the content text.
     */
    public static final int TYPE_MEMBER_SUCCEED = 1;

    public static final int TYPE_FAVOURABLE_SUCCEED = 2;

    /**
     * The two failure types share one style and are the only ones that show the content text.
     */
    public static final int TYPE_MEMBER_FAILED = 3;

    public static final int TYPE_FAVOURABLE_FAILED = 4;

    private View mTitleView = null;

    private TextView mTitleTextView = null;

    private TextView mContentTextView = null;

    private Button mSureButton = null;

    private OnSureClickListener mOnSureClickListener = null;

    public interface OnSureClickListener {
        void onSureClick(ServiceActivityDialog dialog);
    }

    /**
     * Reached only through the public constructor, which always applies a type style after this.
     */
    private ServiceActivityDialog(Context context) {
        super(context);
        //
        View view = getLayoutInflater().inflate(R.layout.dialog_service_activity, null);
        //
        mTitleView = view.findViewById(R.id.dialog_service_activity_top);
        mTitleTextView = (TextView) view.findViewById(R.id.dialog_service_activity_title);
        mContentTextView = (TextView) view.findViewById(R.id.dialog_service_activity_content);
        mSureButton = (Button) view.findViewById(R.id.dialog_service_activity_sure);
        mSureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs while the dialog is still showing, and the dialog is dismissed
                // afterwards.
                if (v == mSureButton) {
                    if(mOnSureClickListener != null)
                        mOnSureClickListener.onSureClick(ServiceActivityDialog.this);
                    if (isShowing()) dismiss();
                }
            }
        });
        //
        setContentView(view, 2);
    }

    public ServiceActivityDialog(Context context, int type, String title, String content) {
        this(context);
        setTitle(title);
        // Any other type throws IllegalArgumentException, so callers must pass one of the four
        // constants.
        switch (type) {
            case TYPE_MEMBER_SUCCEED:
                mTitleView.setBackgroundResource(R.drawable.member_activity_redirect_succeed_top);
                mTitleTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.member_activity_redirect_succeed_top_icon, 0, 0);
                mTitleTextView.setTextColor(Color.parseColor("#F8C71C"));
                mSureButton.setBackgroundResource(R.drawable.common_corner_big_green);
                // Padding is set after the background because setting a background drawable can
                // reset the view's padding.
                mSureButton.setPadding(dp2px(40), dp2px(12), dp2px(40), dp2px(12));
                mContentTextView.setVisibility(View.GONE);
                break;
            case TYPE_FAVOURABLE_SUCCEED:
                mTitleView.setBackgroundResource(R.drawable.member_activity_redirect_succeed_top);
                mTitleTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.member_activity_redirect_succeed_bottom_icon, 0, 0);
                mTitleTextView.setTextColor(Color.parseColor("#F8C71C"));
                mSureButton.setBackgroundResource(R.drawable.common_corner_big_green);
                mSureButton.setPadding(dp2px(40), dp2px(12), dp2px(40), dp2px(12));
                mContentTextView.setVisibility(View.GONE);
                break;
            case TYPE_MEMBER_FAILED:
            case TYPE_FAVOURABLE_FAILED:
                mTitleView.setBackgroundResource(R.drawable.member_activity_redirect_failed_top);
                mTitleTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.member_activity_redirect_failed_icon, 0, 0);
                mTitleTextView.setTextColor(Color.parseColor("#000000"));
                mSureButton.setBackgroundResource(R.drawable.common_corner_big_red);
                mSureButton.setPadding(dp2px(40), dp2px(12), dp2px(40), dp2px(12));
                mContentTextView.setVisibility(View.VISIBLE);
                // A null content shows as empty text.
                mContentTextView.setText(content);
                break;
            default:
                throw new IllegalArgumentException("illegal type " + type);
        }
    }
    /**
     * Converts a dp value to pixels through DisplayUtil using this dialog's context.
     */
    private int dp2px(int padding) {
        return DisplayUtil.dpToPx(getContext(), padding);
    }
    public void setOnSureClickListener(OnSureClickListener listener) {
        this.mOnSureClickListener = listener;
    }

    public void setTitle(String title) {
        // Null or empty hides the title view, and the type's icon goes with it because the icon is
        // a compound drawable of that view.
        if (title == null || title.length()<=0) {
            mTitleTextView.setVisibility(View.GONE);
        } else {
            mTitleTextView.setVisibility(View.VISIBLE);
            mTitleTextView.setText(title);
        }
    }
}
