/*
 * Stacks three children that fill the layout, in the order they are added, later ones on top: a
 * dial background, a ring view driven by a ValueToDegrees mapping, and a text view that shows the
 * number. setRpmValue passes the same value to the ring and to the number, so the two always
 * receive identical input.
 */
package com.prirevan.gooddriver.driving.ui.view.index.v1;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.prirevan.gooddriver.driving.ui.R;
import com.prirevan.gooddriver.driving.ui.custom.base.ValueToDegrees;
import com.prirevan.gooddriver.driving.ui.custom.v2.DrivingDstOutImageView;
import com.prirevan.gooddriver.driving.ui.view.index.AbsIndexLayout;

public class IndexRpmLayout  extends AbsIndexLayout {
    private _IndexRpmView rpmView;
    private DrivingDstOutImageView ringView;

  public IndexRpmLayout(@NonNull Context context) {
    super(context);
    initView();
  }

  public IndexRpmLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  public IndexRpmLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView();
  }

  private void initView() {
    // 使用 FrameLayout 叠加层，顺序为后添加在上层
    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

    // 1) 底盘
    ImageView bg = new ImageView(getContext());
    bg.setScaleType(ImageView.ScaleType.FIT_CENTER);
    bg.setImageResource(R.drawable.driving_index_rpm_bg);
    addView(bg, lp);

    // 2) 转速环
    ValueToDegrees.Builder builder = new ValueToDegrees.Builder();
    // The ring is configured for values 0 to 4000 over degrees 135 to 405, a 270-degree span,
    // starting at value 0.
    builder.setMinValue(0);
    builder.setMaxValue(4000);
    builder.setFromDegrees(135);
    builder.setToDegrees(270 + 135);
    builder.setCurrentValue(0);
    ValueToDegrees valueToDegrees = builder.build();
    ringView = new DrivingDstOutImageView(getContext(), 2, valueToDegrees);
    ringView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    ringView.setImageResource(R.drawable.driving_index_rpm_ring);
    addView(ringView, lp);

    // 3) 转速数字（最上层，铺满容器）
    rpmView = new _IndexRpmView(getContext());
    // The number view is added last, so it draws above the ring.
    addView(rpmView, lp);
    // This call must come after both children exist, because setRpmValue uses both. It starts them
    // at the builder's current value, 0.
    setRpmValue(ringView.getViewParams().getCurrentValue());
  }

  public void setRpmValue(float rpmValue) {
    ringView.setValue(rpmValue);
    rpmView.setRpmValue(rpmValue);
  }

}
