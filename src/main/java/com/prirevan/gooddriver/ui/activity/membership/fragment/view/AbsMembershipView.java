/*
 * Holds one already inflated view, set in the constructor, and lets subclasses look up its
 * children and context through it instead of keeping their own reference.
 */
package com.prirevan.gooddriver.ui.activity.membership.fragment.view;

import android.content.Context;
import android.view.View;

public class AbsMembershipView {
    private View mView;

    public AbsMembershipView(View v) {
        mView = v;
    }

    public final View findViewById(int id) {
        return mView.findViewById(id);
    }

    public final Context getContext() {
        return mView.getContext();
    }

    public final View getView() {
        return mView;
    }
}
