/*
 * Shows a full-image message loaded from a URL that can only be closed through its own views,
 * because outside touches and the back key are disabled. Tapping the image or the close view
 * dismisses the dialog, then reports which one was tapped to the registered listener as a boolean.
 */
package com.prirevan.gooddriver.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.image.BitmapLoadTask;
import com.prirevan.gooddriver.image.UrlImageRequest;
import com.prirevan.gooddriver.tool.DisplayUtil;

public class PopMessageDialog extends BaseMessageDialog
{
    private ImageView mImageView = null;

    private View mDismissView = null;

    public PopMessageDialog(Context context)
    {
        super(context);
        // With both of these off, the image and the close view are the only way out.
        setCanceledOnTouchOutside(false);
        setCancelable(false);// 返回按钮不可用
        //
        initView();
    }

    private void initView()
    {
        setContentView(R.layout.dialog_message_pop);

        mImageView = (ImageView) findViewById(R.id.dialog_message_image);
        //
        mDismissView = findViewById(R.id.dialog_message_dismiss);
        //
        View.OnClickListener onClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (isShowing()) dismiss();
                if (v == mImageView)
                {
                    if (mListener == null) return;
                    mListener.onClick(true);
                } else if (v == mDismissView)
                {
                    if (mListener == null) return;
                    mListener.onClick(false);
                }
            }
        };
        mImageView.setOnClickListener(onClickListener);
        mDismissView.setOnClickListener(onClickListener);
    }

    /**
     * Scales the image view to 95% of the screen width while keeping its layout aspect ratio. For
     * a 300x200 layout on a 1080-pixel screen, the width becomes 1026 and the height 200*1026/300
     * = 684. The layout params must hold fixed pixel sizes, since their ratio sets the new height.
     */
    public void setImageSizeFitsScreen()
    {
        ViewGroup.LayoutParams layoutParams = mImageView.getLayoutParams();
        //
        double screenWidth_Double = (double) DisplayUtil.getScreenWidth(getContext());
        double newWidth = screenWidth_Double * 0.95;
        //
        double height_Double = layoutParams.height;
        double width_Double = layoutParams.width;
        double newHeight = height_Double * newWidth / width_Double;
        //
        layoutParams.width = (int) newWidth;
        layoutParams.height = (int) newHeight;
        //
        mImageView.setLayoutParams(layoutParams);
    }

    /**
     * isImageClick is true for a tap on the image and false for a tap on the close view.
     */
    public interface OnMessageClickListener
    {
        void onClick(boolean isImageClick);
    }

    private OnMessageClickListener mListener = null;

    public void setOnMessageClickListener(OnMessageClickListener listener)
    {
        mListener = listener;
    }

    public final void showDialog(String url)
    {
        BitmapLoadTask.load(new UrlImageRequest(url), mImageView);
        show();
    }
}
