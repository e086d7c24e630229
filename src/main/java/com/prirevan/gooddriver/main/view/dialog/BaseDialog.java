/*
 * Wraps an Android Dialog that sits at the bottom of the screen and closes when the user touches
 * outside it. Subclasses inflate their layout with getLayoutInflater, pass it to setContentView
 * and open it with showDialog. The wrapped dialog is created in the constructor, so it already
 * exists when a subclass constructor runs its own setup.
 */
package com.prirevan.gooddriver.main.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.prirevan.gooddriver.R;

public abstract class BaseDialog
{
    private Context mContext = null;

    private Dialog mDialog = null;

    BaseDialog(Context context)
    {
        mContext = context;

        initView();
    }

    private void initView()
    {
        mDialog = new Dialog(mContext, R.style.common_dialog);

        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.gravity = Gravity.BOTTOM;
        // The gravity and offset changes take effect only once they are applied back to the
        // window.
        mDialog.onWindowAttributesChanged(lp);

        mDialog.setCanceledOnTouchOutside(true);
    }

    final void dismiss()
    {
        mDialog.dismiss();
    }

    final LayoutInflater getLayoutInflater()
    {
        return LayoutInflater.from(mContext);
    }

    final void setContentView(View view)
    {
        // A 10000-pixel minimum width is far wider than common screens, so the content is
        // stretched to the widest size the dialog window allows.
        view.setMinimumWidth(10000);

        mDialog.setContentView(view);
    }

    public void showDialog()
    {
        // 如果context是Activity并已经finish，则不显示
        if (mContext instanceof Activity)
        {
            Activity activity = (Activity) this.mContext;
            // A finishing Activity may no longer have a usable window for the dialog, so nothing
            // is shown.
            if (activity.isFinishing()) return;
        }

        mDialog.show();
    }
}
