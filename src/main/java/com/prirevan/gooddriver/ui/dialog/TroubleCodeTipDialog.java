/*
 * Shows a trouble code tip inflated from its own layout; the single wired button closes the dialog
 * when tapped, and nothing is reported back to a caller.
 */
package com.prirevan.gooddriver.ui.dialog;

import android.content.Context;
import android.view.View;

import com.prirevan.gooddriver.app.R;

public class TroubleCodeTipDialog extends BaseMessageDialog {

    public TroubleCodeTipDialog(Context context) {
        super(context);

        View view = View.inflate(context, R.layout.dialog_trouble_code_tip, null);

        View view_bt = view.findViewById(R.id.dialog_trouble_code_tip_bt);

        view_bt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v == view_bt) {
                    if (isShowing()) dismiss();
                }
            }
        });

        setContentView(view, 2);
    }

}
