/*
 * Asks the user to confirm unbinding a WeChat account, showing that account's avatar and nickname
 * from a UserAuthInfo. The cancel view only dismisses. The confirm view dismisses and then calls
 * the stored Callback with null. setUserAuth fills the views and may be called after construction.
 */
package com.prirevan.gooddriver.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.image.UrlImageRequest;
import com.prirevan.gooddriver.capture.UserAuthInfo;

public class WeixinUnbindDialog extends BaseMessageDialog
{
    private ImageView mAvatarImageView = null;
    private TextView mNicknameTextView = null;
    private View mCancelView = null;
    private View mSureView = null;

    public WeixinUnbindDialog(Context context)
    {
        super(context);

        View view = View.inflate(getContext(), R.layout.dialog_weixin_unbind, null);
        mAvatarImageView = (ImageView) view.findViewById(R.id.dialog_weixin_unbind_avatar);
        mNicknameTextView = (TextView) view.findViewById(R.id.dialog_weixin_unbind_nickname);
        mCancelView = view.findViewById(R.id.dialog_weixin_unbind_cancel);
        mSureView = view.findViewById(R.id.dialog_weixin_unbind_sure);

        View.OnClickListener onClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // One listener serves both views, and it tells them apart by identity.
                if (v == mCancelView)
                {
                    if (isShowing()) dismiss();
                } else if (v == mSureView)
                {
                    if (isShowing()) dismiss();
                    // Runs after dismiss, and is skipped when no callback has been set.
                    if (callBack != null) callBack.callback(null);
                }
            }
        };
        mCancelView.setOnClickListener(onClickListener);
        mSureView.setOnClickListener(onClickListener);

        setContentView(view, 2);
    }

    /**
     * Declared after the constructor but only read when a view is clicked, so a callback set later
     * still takes effect.
     */
    private Callback<Void> callBack = null;

    public void setDialogCallBack(Callback<Void> callBack)
    {
        this.callBack = callBack;
    }

    /**
     * Dereferences userAuth directly, so passing null throws a NullPointerException.
     */
    public void setUserAuth(UserAuthInfo userAuth)
    {
        UrlImageRequest.show(
                new UrlImageRequest(userAuth.getHeadImgUrl(), 1),
                mAvatarImageView);
        mNicknameTextView.setText(userAuth.getNickname());
    }
}
