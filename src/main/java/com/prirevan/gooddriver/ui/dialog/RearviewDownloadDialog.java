/*
 * Shows download progress in a dialog that back-key and outside taps cannot cancel, so its two
 * text actions are the only way out. setPercent updates both a progress bar and a label whose
 * number is coloured. Each action dismisses the dialog and then reports INDEX_BACKGROUND or
 * INDEX_CANCEL to the listener.
 */
package com.prirevan.gooddriver.ui.dialog;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prirevan.gooddriver.app.R;

public class RearviewDownloadDialog extends BaseDialog {
	public interface OnDownloadClickListener {
		int INDEX_BACKGROUND = 0;
		int INDEX_CANCEL = 1;

		void onClick(int index);
	}

	private TextView mPercentTextView = null;
	private TextView mBackgroundTextView = null;
	private TextView mCancelTextView = null;
	private ProgressBar mDownloadProgressBar = null;

	public RearviewDownloadDialog(Context context) {
		super(context);
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		initView();
		// Starts the label and the bar at 0, so neither is blank before the first update.
		setPercent(0);
	}

	private void initView() {
		setContentView(R.layout.dialog_rearview_download);

		mPercentTextView = (TextView) findViewById(R.id.dialog_rearview_download_percent_tv);
		mDownloadProgressBar = (ProgressBar) findViewById(R.id.dialog_rearview_download_pb);

		mBackgroundTextView = (TextView) findViewById(R.id.dialog_rearview_download_background_tv);
		mCancelTextView = (TextView) findViewById(R.id.dialog_rearview_download_cancel_tv);

		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v == mBackgroundTextView) {
					dismiss();
					if (mOnDownloadClickListener != null)
						mOnDownloadClickListener.onClick(OnDownloadClickListener.INDEX_BACKGROUND);
				} else if (v == mCancelTextView) {
					dismiss();
					if (mOnDownloadClickListener != null)
						mOnDownloadClickListener.onClick(OnDownloadClickListener.INDEX_CANCEL);
				}
			}
		};

		mBackgroundTextView.setOnClickListener(onClickListener);
		mCancelTextView.setOnClickListener(onClickListener);
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	private OnDownloadClickListener mOnDownloadClickListener = null;

	public void setOnDownloadClickListener(OnDownloadClickListener onDownloadClickListener) {
		mOnDownloadClickListener = onDownloadClickListener;
	}

	/**
	 * Values are not clamped here. The label shows the raw number, while ProgressBar.setProgress
	 * applies its own limits.
	 */
	public void setPercent(int progress) {
		SpannableString spannableString = new SpannableString("已下载 " + progress + "%");
		// The span starts at the end of the fixed prefix and runs to the end of the text. Example:
		// 42 colours the "42%" part only.
		spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.rearview_blue)), "已下载 ".length(),
				spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		mPercentTextView.setText(spannableString);
		mDownloadProgressBar.setProgress(progress);
	}
}
