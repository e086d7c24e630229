/*
 * Shows a widget prompt card with ignore and add buttons and no bound data. Both buttons share one
 * listener, which records the tapped button as the card's click index before forwarding the card
 * to onCardItemClick.
 */
package com.prirevan.gooddriver.ui.activity.main.fragment.index2.view.card;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.ui.activity.main.fragment.index2.model.UserIndexCard;

/**
 * 小部件卡片
 */
public class WidgetView extends BaseCardView {
    private TextView mWidgetIgnoreTextView = null;
    private TextView mWidgetAddTextView = null;

    WidgetView(Context context) {
        super(context, R.layout.index_card_widget);
        mWidgetIgnoreTextView = (TextView) findViewById(R.id.index_card_widget_ignore_tv);
        mWidgetAddTextView = (TextView) findViewById(R.id.index_card_widget_add_tv);

        View.OnClickListener mListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Identity comparison with the two fields picks the index: ignore sets -1 and add
                // sets 2, while any other view leaves the index unchanged.
                if (v == mWidgetIgnoreTextView) {
                    mUserIndexCard.setClickIndex(-1);
                } else if (v == mWidgetAddTextView) {
                    mUserIndexCard.setClickIndex(2);
                }

                onCardItemClick(mUserIndexCard);
            }
        };

        mWidgetIgnoreTextView.setOnClickListener(mListener);
        mWidgetAddTextView.setOnClickListener(mListener);
    }

    /**
     * No payload is read, so the layout's static content is shown as is.
     */
    @Override
    public void setDataView(UserIndexCard ud) {

    }
}
