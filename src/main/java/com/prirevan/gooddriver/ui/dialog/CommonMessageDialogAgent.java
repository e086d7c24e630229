package com.prirevan.gooddriver.ui.dialog;

import android.app.Dialog;
import android.content.Context;

import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.module.rearview.RearviewController;

/**
 * Same result as CommonMessageDialog.create, except that the layout switches to the mirror variant
 * when the rearview feature is enabled.
 */
public class CommonMessageDialogAgent {

    /**
     * {@link CommonMessageDialog#create(Context, boolean, CharSequence, CharSequence, CharSequence, CharSequence, CommonMessageDialog.OnClickListener)}
     *
     * @param cancelable 是否可以取消
     * @param title 标题
     * @param message 内容
     * @param left 左边文字
     * @param right 右边文字
     * @param listener 可以为null
     */
    public static Dialog create(Context context, boolean cancelable, CharSequence title, CharSequence message,
                                CharSequence left, CharSequence right, CommonMessageDialog.OnClickListener listener) {
        CommonMessageDialog.Builder builder = new CommonMessageDialog.Builder(context);
        if (RearviewController.isEnabled(context)) {
            // The mirror layout must define the same view ids as the default layout.
            builder = builder.setLayoutId(R.layout.dialog_common_message_mirror);
        }

        // Each setter returns the same builder, so its return value does not need to be kept.
        builder.setCancelable(cancelable).setTitle(title).setMessage(message).setLeftText(left).setRightText(right);


        CommonMessageDialog dialog = builder.build();
        dialog.setOnClickListener(listener);
        return dialog;
    }

}
