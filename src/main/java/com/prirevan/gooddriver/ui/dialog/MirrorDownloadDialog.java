/*
 * Download progress dialog with a percent label, a progress bar, and two buttons. The buttons
 * dismiss the dialog and report INDEX_BACKGROUND or INDEX_CANCEL to a
 * BaseMirrorDialog.OnClickListener. setPercent updates the label and the bar together and is
 * called with 0 in the constructor so the dialog opens at zero.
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

public class MirrorDownloadDialog extends BaseMirrorDialog
{
    /**
     * 后台下载
     */
    public static final int INDEX_BACKGROUND = 1;
    /**
     * 取消下载
     */
    public static final int INDEX_CANCEL = 2;
    /**
     * Filled by setPercent with styled text, not by direct setText calls.
     */
    private TextView mPercentTextView = null;

    private TextView mBackgroundTextView = null;
    private TextView mCancelTextView = null;
    private ProgressBar mDownloadProgressBar = null;

    public MirrorDownloadDialog(Context context)
    {
        super(context);
        initView();
        setPercent(0);
    }

    private void initView()
    {
        View view = View.inflate(getContext(), R.layout.dialog_mirror_download, null);

        mPercentTextView = view.findViewById(R.id.dialog_mirror_download_percent_tv);
        mDownloadProgressBar = view.findViewById(R.id.dialog_mirror_download_pb);

        mBackgroundTextView = view.findViewById(R.id.dialog_mirror_download_background_tv);
        mCancelTextView = view.findViewById(R.id.dialog_mirror_download_cancel_tv);

        View.OnClickListener listener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Only the background and cancel views are handled, and each one dismisses the
                // dialog before it notifies the listener.
                if (v == mBackgroundTextView)
                {
                    if (isShowing())
                        dismiss();
                    if (mListener == null)
                        return;
                    mListener.onClick(MirrorDownloadDialog.this, INDEX_BACKGROUND);
                } else if (v == mCancelTextView)
                {
                    if (isShowing())
                        dismiss();
                    if (mListener == null)
                        return;
                    mListener.onClick(MirrorDownloadDialog.this, INDEX_CANCEL);
                }
            }
        };
        mBackgroundTextView.setOnClickListener(listener);
        mCancelTextView.setOnClickListener(listener);

        setContentView(view, 2);
    }

    /**
     * Receives this dialog together with the index, so a single listener can serve several
     * dialogs.
     */
    private BaseMirrorDialog.OnClickListener mListener = null;

    public void setClickListener(BaseMirrorDialog.OnClickListener l)
    {
        mListener = l;
    }

    public void setPercent(int progress)
    {
        // The blue span starts at index 4, after the fixed prefix, and covers the number and the
        // percent sign. For example, 37 gives a 7-character string whose span covers indices 4 to
        // 6, which is "37%".
        Spannable span = new SpannableString("已下载 " + progress + "%");
        span.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.mirror_common_blue)), 4, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mPercentTextView.setText(span);
        // The same value goes to the bar unchanged, and ProgressBar clamps it to its own 0..max
        // range, while the label shows the raw number.
        mDownloadProgressBar.setProgress(progress);
    }

}
