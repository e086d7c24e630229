/*
 * Presents a non-cancellable promotional dialog whose image is sized from the screen width and
 * loaded from one of two URLs. setServicePortSpecial picks the source. Without special data it
 * loads the card image and hides the secondary link. With special data it loads that image, swaps
 * the button background and shows the link. The main button reports to the listener, the secondary
 * link opens a two-choice prompt whose index 1 also reports there, and the close icon just
 * dismisses.
 */
package com.prirevan.gooddriver.ui.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.g.b.ImageLoadHelper;
import com.prirevan.gooddriver.g.b.ImageRequest;
import com.prirevan.gooddriver.g.c.ServicePortCard;
import com.prirevan.gooddriver.h.PromptUtils;
import com.prirevan.gooddriver.model.bean.SERVICE_PORT_SPECIAL;

public class ServiceEntryDialog extends BaseDialog {
	private ImageView mImageView = null;

	private Button mButton = null;
	private TextView mNextTextView = null;

	public ServiceEntryDialog(Context context) {
		super(context);
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		setContentView(R.layout.dialog_service_entry);

		mButton = (Button) findViewById(R.id.dialog_service_entry_bt);
		mNextTextView = (TextView) findViewById(R.id.dialog_service_entry_next_tv);

		final ImageView dimissImageView = (ImageView) findViewById(R.id.dialog_service_entry_dimiss_iv);
		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every tap closes this dialog first, before any listener call or follow-up prompt
				// runs.
				dismiss();
				if (v == mButton) {
					if (mListener != null)
						mListener.onButtonClick();
				} else if (v == mNextTextView) {
					PromptUtils.showChoiceDialog(getContext(), "提示", "本次提供的会员优惠，限时限量，先到先得！\n\n您要放弃本次的领取机会吗？", "成为会员", "放弃", new PromptUtils.TwoButtonCallback() {
						@Override
						public void onCallback(int index) {
							// Only index 1 reaches the listener. Any other index leaves the dialog
							// closed with no callback.
							switch (index) {
							case 1:
								if (mListener != null)
									mListener.onButtonClick();
								break;
							}
						}
					});
				} else if (v == dimissImageView) {
					dismiss();
				}
			}
		};
		mButton.setOnClickListener(clickListener);
		mNextTextView.setOnClickListener(clickListener);
		dimissImageView.setOnClickListener(clickListener);

		mImageView = (ImageView) findViewById(R.id.dialog_service_entry_iv);

		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		// The image takes 80% of the screen width and keeps a 480:816 width-to-height ratio.
		// Example: a 1080 px wide screen gives 864 px wide and 864 / 480 * 816 = 1468.8, truncated
		// to 1468 px high.
		float imageViewW = 0.8f * dm.widthPixels;
		// The cast requires the image view's parent in the layout to be a FrameLayout; any other
		// parent type throws ClassCastException here.
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mImageView.getLayoutParams();
		layoutParams.width = (int) imageViewW;
		layoutParams.height = (int) (imageViewW / 480 * 816);
		mImageView.setLayoutParams(layoutParams);
	}

	private OnButtonClickListener mListener = null;

	public interface OnButtonClickListener {
		void onButtonClick();
	}

	public void setOnButtonClickListener(OnButtonClickListener listener) {
		mListener = listener;
	}

	/**
	 * Branches only on servicePortSpecial. In the first branch a null vip puts a null URL into the
	 * request, and both branches pass the same placeholder drawable to the loader.
	 */
	public void setServicePortSpecial(SERVICE_PORT_SPECIAL servicePortSpecial, ServicePortCard vip) {
		if (servicePortSpecial == null) {
			ImageLoadHelper.display(new ImageRequest(vip == null ? null : vip.getCardImageUrl()), new ImageLoadHelper.ImageCallback() {
				@Override
				public void onPreExecute() {
				}

				@Override
				public void onResult(Bitmap bmp) {
					// A null bitmap, or one that arrives after the dialog has closed, is ignored,
					// so a closed dialog's view is not updated.
					if (bmp == null || !isShowing())
						return;
					mImageView.setImageBitmap(bmp);
				}
			}, mImageView, R.drawable.service_entry_show_new);
			mButton.setBackgroundResource(R.drawable.service_entry_show_jump_bt);
			mNextTextView.setVisibility(View.GONE);
		} else {
			ImageLoadHelper.display(new ImageRequest(servicePortSpecial.getSPS_INFO_IMAGE_URL()), new ImageLoadHelper.ImageCallback() {
				@Override
				public void onPreExecute() {
				}

				@Override
				public void onResult(Bitmap bmp) {
					if (bmp == null || !isShowing())
						return;
					mImageView.setImageBitmap(bmp);
				}
			}, mImageView, R.drawable.service_entry_show_new);
			mButton.setBackgroundResource(R.drawable.service_entry_show_add_bt);
			mNextTextView.setVisibility(View.VISIBLE);
		}
	}
}
