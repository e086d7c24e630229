/*
 * Adds three things to the plain activity base: an optional landscape lock, a loading view built
 * lazily, and usage reporting on resume and pause that subclasses can switch off through
 * requestStat.
 */
package com.prirevan.gooddriver.ui.activity.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.prirevan.gooddriver.module.phone.DeviceType;
import com.prirevan.gooddriver.module.rearview.RearviewController;
import com.prirevan.gooddriver.session.UsageReporter;
import com.prirevan.gooddriver.ui.view.BaseLoadingView;

public abstract class BaseActivity extends com.prirevan.gooddriver.ui.activity.BaseActivity {
  private BaseLoadingView mBaseLoadingView = null;

  public final void hideLoading() {
    if (mBaseLoadingView != null)
      mBaseLoadingView.hide();
  }

  protected boolean isCheckOrientation() {
    return true;
  }

  public final boolean isLoadingShow() {
    return mBaseLoadingView != null && mBaseLoadingView.isShow();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The orientation is requested before super.onCreate; subclasses return false from
    // isCheckOrientation to skip it.
    if (isCheckOrientation() && DeviceType.isLandscapeDevice) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void onPause() {
    super.onPause();
    if (requestStat())
      UsageReporter.onActivityPause(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // When reporting is on, usage time is reported before the resume itself is recorded.
    if (requestStat()) {
      UsageReporter.reportUsageTime(this, false);
      UsageReporter.onActivityResume(this);
    }
  }

  /**
   * true 在 onResume、onPause 里上报统计 false 不上报
   */
  protected boolean requestStat() {
    return true;
  }

  /**
   * The loading view is built on the first call with the rearview flag read at that moment, and is
   * reused afterwards.
   */
  public final void showLoading(String notice) {
    if (mBaseLoadingView == null)
      mBaseLoadingView = BaseLoadingView.newInstance(this, RearviewController.isEnabled(BaseActivity.this));
    mBaseLoadingView.show(notice);
  }
}
