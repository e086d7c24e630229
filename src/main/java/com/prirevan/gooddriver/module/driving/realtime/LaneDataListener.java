/*
 * Receives the engine's callbacks and turns them into calls on the owning LaneChangeCalibrator.
 * The position argument picks the kind of sample: 1 is a lane event, 2 a range event, 3 an error
 * code that is only logged, and 4 a request to reverse the reported direction. Other positions are
 * ignored.
 */
package com.prirevan.gooddriver.module.driving.realtime;

import com.prirevan.gooddriver.obd.calc.SampleListener;
import com.prirevan.gooddriver.tool.LogHelper;

class LaneDataListener implements SampleListener
{
    final LaneChangeCalibrator owner;

    LaneDataListener(LaneChangeCalibrator changeCalibrator) {
        this.owner = changeCalibrator;
    }

    @Override
    public void onSample(double[] sample, int position) {
        switch (position)
        {
            // When sample[10] is 0, sample[9] is checked first, then sample[8], then sample[7].
            // The first to reach its threshold picks ±41, ±31 or ±21; if none does, ±11 is used.
            // Only ±11 and ±51 go through the 25 to 100 speed filter, and the rest are routed at
            // any speed.
            case 1:
                if (sample[10] == 0.0D)
                {
                    if (sample[9] >= 3.0D)
                    {
                        this.owner.routeLaneChange(41, -41, sample[0], sample[12] * 3.6D);
                        return;
                    }
                    if (sample[8] >= 2.0D)
                    {
                        this.owner.routeLaneChange(31, -31, sample[0], sample[12] * 3.6D);
                        return;
                    }
                    if (sample[7] >= 1.0D)
                    {
                        this.owner.routeLaneChange(21, -21, sample[0], sample[12] * 3.6D);
                        return;
                    }
                    this.owner.handleLaneChange(11, -11, sample[0], sample[12] * 3.6D);
                }
                else
                {
                    if (sample[10] == 1.0D)
                    {
                        this.owner.handleLaneChange(51, -51, sample[0], sample[12] * 3.6D);
                        return;
                    }
                    if (sample[10] == 2.0D)
                    {
                        this.owner.routeLaneChange(52, -52, sample[0], sample[12] * 3.6D);
                        return;
                    }
                    if (sample[10] == 3.0D)
                    {
                        this.owner.routeLaneChange(53, -53, sample[0], sample[12] * 3.6D);
                        return;
                    }
                }
                return;
            case 2:
                // Here the speed comes from sample[7] instead of sample[12], and sample[14] is
                // passed on as the extra value.
                this.owner.dispatchEvent(sample[0], sample[7] * 3.6D, sample[14]);
                return;
            case 3:
                LogHelper.write(sample[0] == 1.0D ? "ACC回调数据异常：数据读取速率异常" : sample[0] == 2.0D ? "ACC回调数据异常：数据连续相同" : sample[0] == 3.0D ? "ACC回调数据异常：数据异常变大" : sample[0] == 4.0D ? "ACC回调数据异常：设备需要重新校准" : "ACC回调数据异常：未知异常");
                return;
            case 4:
                break;
            default:
                return;
        }
        // Reached only from position 4. The flag only goes from false to true here, so the
        // listener hears about it once, when it first changes.
        LogHelper.write("ACC反转方向" + this.owner.reverseReported);
        if (!this.owner.reverseReported)
        {
            this.owner.reverseReported = true;
            if (this.owner.listener != null) {
                this.owner.listener.onReverseChanged(true);
            }
        }
    }
}
