/*
 * Wraps an IndexConnectRingView in a dialog that cannot be cancelled, and passes the ring's cancel
 * and stop callbacks on to an OnRingRotateListener along with this dialog. The first-run flag and
 * auto-connect state live in the ring view, and the public methods here read or set them there.
 * showConnectGuideResult shows a centered toast whose text and duration depend on the result and
 * on the first-run flag.
 */
package com.prirevan.gooddriver.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.prefs.GuideFlagStore;
import com.prirevan.gooddriver.tool.DisplayUtil;
import com.prirevan.gooddriver.ui.custom.IndexConnectRingView;

public class IndexCardAutoConnectDialog extends BaseDialog
{
    private TextView mIndexConnectTextView = null;
    private IndexConnectRingView mIndexConnectRingView = null;

    public IndexCardAutoConnectDialog(Context context)
    {
        super(context);
        // Back presses and outside touches are ignored, so the dialog closes only through the ring
        // callbacks or an explicit dismiss by the caller.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(R.layout.dialog_index_card_auto_connect);

        mIndexConnectTextView = findViewById(R.id.dialog_index_card_auto_connect_tv);
        mIndexConnectRingView = findViewById(R.id.dialog_index_card_auto_connect_ring_v);
        mIndexConnectRingView.setOnRotateListener(new IndexConnectRingView.OnRotateListener()
        {
            @Override
            public void onRotateCancel()
            {
                // 取消
                if (isShowing())
                {
                    dismiss();
                    if (mOnRingRotateListener != null)
                        mOnRingRotateListener.onRotateCancel(IndexCardAutoConnectDialog.this);
                }
            }

            @Override
            public void onRotateStop(boolean isAutoConnect)
            {
                // 确认
                if (isShowing())
                {
                    if (isShowing())
                        dismiss();
                    if (mOnRingRotateListener != null)
                        mOnRingRotateListener.onRotateStop(IndexCardAutoConnectDialog.this, isAutoConnect);
                }
            }
        });
    }

    public boolean isFirst()
    {
        return mIndexConnectRingView.isFirst();
    }

    public void onCancelAutoConnect()
    {
        mIndexConnectRingView.cancelSettingAutoConnect();
    }

    /**
     * The label and the ring state are set from the same boolean, which keeps the visible text
     * matched to the ring.
     */
    public void onSettingAutoConnect(boolean isAuto)
    {
        mIndexConnectTextView.setText(isAuto ? "开启\n自动连接" : "关闭\n自动连接");
        mIndexConnectRingView.setAutoConnect(isAuto);
    }

    public void setFirst(boolean b)
    {
        mIndexConnectRingView.setFirst(b);
    }

    public interface OnRingRotateListener
    {
        public void onRotateCancel(IndexCardAutoConnectDialog dialog);

        public void onRotateStop(IndexCardAutoConnectDialog dialog, boolean isAuto);
    }

    private OnRingRotateListener mOnRingRotateListener = null;

    public void setOnRingRotateListener(OnRingRotateListener l)
    {
        mOnRingRotateListener = l;
    }

    /**
     * The toast starts with empty text and each branch fills it in; it sits at the center, shifted
     * down by 40dp converted to pixels.
     */
    public void showConnectGuideResult(boolean isSuccess)
    {
        Toast t = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
        t.setGravity(Gravity.CENTER, 0, DisplayUtil.dpToPx(getContext(), 40.0F));

        if (isSuccess)
        {
            if (isFirst())
            {
                t.setDuration(Toast.LENGTH_LONG);
                t.setText("   自动连接已开启   \n手机蓝牙将一直打开");
                t.show();

                // Clears the first-run flag on the ring and records guide flag 8, so the next
                // successful result takes the short-message branch.
                setFirst(false);
                GuideFlagStore.create(getContext()).addFlag(8);

                // 重复显示提示以延长显示时间
                mIndexConnectRingView.post(new Runnable()
                {
                    private int count = 0;

                    @Override
                    public void run()
                    {
                        t.show();
                        count++;
                        if (count < 5)
                            mIndexConnectRingView.postDelayed(this, 500);
                    }
                });
            } else
            {
                t.setText("自动连接已开启");
                t.show();
            }
        } else
        {
            t.setText("自动连接已关闭");
        }
        // Runs in every branch, and on failure it is the only call that shows the toast.
        t.show();
    }
}
