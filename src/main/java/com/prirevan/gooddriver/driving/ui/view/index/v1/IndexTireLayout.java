/*
 * Stacks a vehicle image, a rotating ring image and a tire readout view, each filling the layout,
 * with later ones drawn on top. Tire values and the unit pass straight through to the readout
 * view. The ring receives no data from this class and only runs its looping animation.
 */
package com.prirevan.gooddriver.driving.ui.view.index.v1;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.prirevan.gooddriver.driving.ui.R;
import com.prirevan.gooddriver.driving.ui.custom.base.CustomRotateImageView;
import com.prirevan.gooddriver.driving.ui.custom.base.ValueToDegrees;
import com.prirevan.gooddriver.driving.ui.view.index.AbsIndexLayout;

public class IndexTireLayout extends AbsIndexLayout{
  private _IndexTireView tireView;

  public IndexTireLayout(@NonNull Context context) {
    super(context);
    initView();
  }

  public IndexTireLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  public IndexTireLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView();
  }

  private void initView(){
    // 使用 FrameLayout 叠加层，顺序为后添加在上层
    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

    // 1) 车辆底图
    ImageView vehicle = new ImageView(getContext());
    vehicle.setScaleType(ImageView.ScaleType.FIT_CENTER);
    vehicle.setImageResource(R.drawable.driving_index_tire_vehicle);
    addView(vehicle, lp);

    // 2) 旋转胎圈（放在车辆底图之上）
    ValueToDegrees valueToDegrees = ValueToDegrees.createDefault();
    CustomRotateImageView ringView = new CustomRotateImageView(getContext(), valueToDegrees);
    ringView.setLoopAnimation(true);
    ringView.setAnimationDuration(2000);//动画时长2秒
    ringView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    ringView.setImageResource(R.drawable.driving_index_tire_ring);
    addView(ringView, lp);

    // 3) 四轮的具体数字（最上层，覆盖容器）
    tireView = new _IndexTireView(getContext());
    // The readout view is added last so its text sits above the ring and the vehicle.
    addView(tireView, lp);
  }

  public void setTireData(int position, String data, boolean alert){
    // Position, text and alert flag are passed on unchanged.
    tireView.setTireValue(position, data, alert);
  }

  public void setUnit(String unit){
    tireView.setUnit(unit);
  }
}
