/*
 * Gives a fragment activity with the landscape, loading and usage behavior of the base package a
 * title bar that is built lazily and whose four click areas are routed to overridable hooks. The
 * bar is created only on the first setTopView call. Until then every getter returns null and
 * isShowBack returns false. Each shorter setTopView overload fills the missing slots with 0 or
 * null and ends in a four-argument form, which builds the bar if needed and passes the values on.
 */
package com.prirevan.gooddriver.ui.activity.base;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prirevan.gooddriver.ui.view.BaseTopView;

public abstract class BaseCommonTopFragmentActivity extends BaseFragmentActivity {
  private BaseTopView mBaseTopView = null;

  /**
   * Runs at most once; later calls keep the existing bar and its single listener.
   */
  private void initTopView() {
    if (mBaseTopView == null) {
      mBaseTopView = new BaseTopView(this);

      mBaseTopView.setOnTopClickListener(new BaseTopView.OnTopClickListener() {

        @Override
        public void onClick(int state) {
          // 0: back, 1: center, 2: left, 3: right
          switch (state) {
            case 0:
              onBackClick();
              break;
            case 1:
              onCenterClick();
              break;
            case 2:
              onLeftClick();
              break;
            case 3:
              onRightClick();
              break;
            // Codes outside 0 to 3 end here and do nothing.
            default:
              break;
          }
        }

      });
    }
  }

  public TextView getCenterTextView() {
    return mBaseTopView == null ? null : mBaseTopView.getCenterTextView();
  }

  public View getHeadView() {
    return mBaseTopView == null ? null : mBaseTopView.getHeadView();
  }

  public ImageButton getLeftImageButton() {
    return mBaseTopView == null ? null : mBaseTopView.getLeftImageButton();
  }

  public TextView getLeftTextView() {
    return mBaseTopView == null ? null : mBaseTopView.getLeftTextView();
  }

  public TextView getRightTextView() {
    return mBaseTopView == null ? null : mBaseTopView.getRightTextView();
  }

  public final boolean isShowBack() {
    return mBaseTopView != null && mBaseTopView.isShowBack();
  }

  /**
   * The default back action closes the activity; subclasses may override it.
   */
  protected void onBackClick() {
    finish();
  }

  protected void onCenterClick() {

  }

  protected void onLeftClick() {

  }

  protected void onRightClick() {

  }

  /**
   * Shows the title with no left or right item and with the back button shown.
   */
  public final void setTopView(int top_title) {
    setTopView(top_title, 0, 0, true);
  }

  public final void setTopView(int top_title, int top_left, int top_right, boolean show_back) {
    initTopView();
    mBaseTopView.setTopView(top_title, top_left, top_right, show_back);
  }

  public final void setTopView(int top_title, int top_right, boolean show_back) {
    setTopView(top_title, 0, top_right, show_back);
  }

  public final void setTopView(CharSequence top_title) {
    setTopView(top_title, null, null, true);
  }

  public final void setTopView(CharSequence top_title, CharSequence top_left, CharSequence top_right, boolean show_back) {
    initTopView();
    mBaseTopView.setTopView(top_title, top_left, top_right, show_back);
  }

  public final void setTopView(CharSequence top_title, CharSequence top_right, boolean show_back) {
    setTopView(top_title, null, top_right, show_back);
  }

}
