/*
 * Aggregates the readings of up to four tires into group-wide status, with the front axle at
 * indices 0 and 1 and the rear axle at 2 and 3. A TireGroupBuilder collects the tires and takes
 * the balance threshold from PressureConfig. build then copies them into a new group that has no
 * public mutators. Queries combine each tire's error code (battery or data problems), its status
 * code (pressure, leak and temperature alarms) and the pressure imbalance of each axle. Several
 * queries call TirePressure.getStatusCode, which can advance a tire's slow-leak counter, so how
 * often they run affects slow-leak results.
 */
package com.prirevan.gooddriver.f.tire.pressure;

import com.prirevan.gooddriver.setting.vehicle.PressureConfig;
import com.prirevan.gooddriver.obd.command.ObdCodeFormatter;
import com.prirevan.gooddriver.util.DateUtils;

import java.util.Date;

/**
 * 胎压组
 */
public class TireGroup
{
    /** 胎压组 */
    private TirePressure[] tires;
    /**
     * Largest allowed absolute psi difference between the two tires of an axle. Zero or a negative
     * value turns the imbalance check off.
     */
    private float pressureThreshold;

    /**
     * Instances come only from TireGroupBuilder.build.
     */
    private TireGroup()
    {
    }

    /** 设置胎压 */
    private void setTire(int index, TirePressure tire)
    {
        ObdCodeFormatter.checkIndex(index);
        // The four-slot array is created on first assignment. A group built without any tires
        // keeps it null, and hasTires then reports false.
        if (this.tires == null)
            this.tires = new TirePressure[4];
        this.tires[index] = tire;
    }

    /**
     * Reports imbalance only when both tires exist, both carry real data with no data issue, and
     * they differ by strictly more than the threshold. It compares raw psi without adjustPressure.
     * Example with threshold 3: 32 and 36 differ by 4 and exceed it, while 32 and 35 differ by
     * exactly 3 and do not.
     */
    private static boolean isDiffExceeded(TirePressure tire1, TirePressure tire2, float ckThreshold)
    {
        if ((ckThreshold > 0) && (tire1 != null) && (tire2 != null))
        {
            if ((tire1.isErrorData()) || (tire2.isErrorData()))
                return false;
            if ((tire1.hasDataIssue()) || (tire2.hasDataIssue()))
                return false;
            if (Math.abs(tire1.getPressure() - tire2.getPressure()) > ckThreshold)
                return true;
        }
        return false;
    }

    public TirePressure getTire(int index)
    {
        ObdCodeFormatter.checkIndex(index);
        // With no array at all, every slot reads as null.
        if (!hasTires())
            return null;
        return tires[index];
    }

    public Date getLatestCheckDate()
    {
        if (!hasTires())
            return null;
        Date latestCheckDate = null;
        for (TirePressure tire : tires)
        {
            if (tire == null)
                continue;
            if (tire.getCheckDate() == null)
                continue;
            // The strict comparison keeps the first tire seen when dates tie. Tires without a date
            // are skipped, so the result stays null if none has one.
            if (latestCheckDate == null || latestCheckDate.getTime() < tire.getCheckDate().getTime())
            {
                latestCheckDate = tire.getCheckDate();
            }
        }
        return latestCheckDate;
    }

    /**
     * @return the latest check time as "MM-dd HH:mm", or "" when no tire has been checked
     */
    public String getDateText()
    {
        Date date = getLatestCheckDate();
        return date == null ? "" : DateUtils.formatDate(date, "MM-dd HH:mm");
    }

    /** 胎压组是否有胎压数据 */
    private boolean hasTires()
    {
        return tires != null;
    }

    /** 胎压差值是否超出 */
    public boolean isPressureDiffExceeded(int index1, int index2)
    {
        // A missing tire comes back as null here, which isDiffExceeded treats as no imbalance.
        return isDiffExceeded(getTire(index1), getTire(index2), pressureThreshold);
    }

    public static class TireGroupBuilder
    {
        /** 胎压组 */
        private TirePressure[] tires;
        private float pressureThreshold;

        public TireGroupBuilder()
        {
        }

        private TireGroupBuilder setThreshold(float threshold)
        {
            this.pressureThreshold = threshold;
            return this;
        }

        /** 设置胎压 */
        public TireGroupBuilder setTire(int index, TirePressure tire)
        {
            ObdCodeFormatter.checkIndex(index);
            // A tire placed in a slot that differs from its own index is rejected. Null is allowed
            // and clears the slot.
            if (tire != null && tire.getIndex() != index)
                throw new IllegalArgumentException("tire.getIndex() != index");
            if (this.tires == null)
                this.tires = new TirePressure[4];
            this.tires[index] = tire;
            return this;
        }

        public TireGroupBuilder setSettings(PressureConfig vps)
        {
            // The balance offset becomes the axle imbalance threshold. Without this call the
            // threshold stays 0 and imbalance is never reported.
            setThreshold(vps.getBalanceOffset());
            return this;
        }

        public TireGroup build()
        {
            TireGroup tg = new TireGroup();
            if (this.tires != null)
            {
                // Copies slot by slot into the group's own array. The TirePressure objects
                // themselves are shared, not copied.
                for (int i = 0; i < this.tires.length; i++)
                {
                    tg.setTire(i, this.tires[i]);
                }
            }
            tg.pressureThreshold = this.pressureThreshold;
            return tg;
        }
    }

    /**
     * TirePressure error codes are zero or negative, so taking the largest nonzero one prefers -1
     * over -2 over -3. Example: tires reporting -3 and -1 give -1.
     */
    public int getErrorCode()
    {
        if (!hasTires())
            return 0;
        int maxErrorCode = 0;
        for (TirePressure tire : tires)
        {
            if (tire == null)
                continue;
            int errorCode = tire.getErrorCode();
            if (errorCode != 0)
                if (maxErrorCode == 0 || errorCode > maxErrorCode)
                    maxErrorCode = errorCode;
        }
        return maxErrorCode;
    }

    /**
     * 胎压组中指定位置的tire是否存在错误
     */
    public boolean hasError(int index)
    {
        TirePressure tire = getTire(index);
        if (tire == null)
            return false;
        // Any status or error code marks the tire. Otherwise the tire is flagged when its axle is
        // out of balance, so both tires of an unbalanced axle count.
        if (tire.getStatusCode() != 0 || tire.getErrorCode() != 0)
        {
            return true;
        }
        switch (index)
        {
            case 0:
            case 1:
                return isFrontDiffExceeded();
            case 2:
            case 3:
                return isRearDiffExceeded();
        }
        return false;
    }

    /**
     * 胎压组中存在错误的tire数量
     */
    public int getErrorCount()
    {
        if (!hasTires())
            return 0;
        int deviceStateErrorCount = 0;
        for (TirePressure tire : tires)
        {
            if (tire == null)
                continue;
            // Counts only error codes (battery and data problems), not pressure or temperature
            // states.
            if (tire.getErrorCode() != 0)
            {
                deviceStateErrorCount++;
            }
        }
        return deviceStateErrorCount;
    }

    /**
     * 仅在getDeviceStateErrorCount()==1时，调用本方法
     */
    public TirePressure getSingleErrorTire()
    {
        // Returns the lowest-index tire with an error code even when several have one, and throws
        // when none does.
        for (int i = 0; i < 4; i++)
        {
            TirePressure tire = getTire(i);
            if (tire == null)
                continue;
            if (tire.getErrorCode() != 0)
            {
                return tire;
            }
        }
        throw new RuntimeException("call this method while getDeviceStateErrorCount()==1");
    }

    public String getErrorText()
    {
        // The text follows the group's chosen error code. Zero or any other value yields null.
        switch (getErrorCode())
        {
            case -3:
                return "\u7535\u91cf\u4f4e";
            case -2:
                return "\u7535\u91cf\u8017\u5c3d";
            case -1:
                return "\u6570\u636e\u5931\u6548";
        }
        return null;
    }

    public int getErrorTireCount()
    {
        // Counts through hasError, so each tire on an unbalanced axle is counted even without a
        // fault of its own.
        int cnt = 0;
        for (int i = 0; i < 4; i++)
        {
            if (hasError(i))
            {
                cnt++;
            }
        }
        return cnt;
    }

    public String getStatusText()
    {
        // The order sets priority: any tire status alarm wins over axle imbalance, which wins over
        // the error-code text. With none of these the result is null.
        if (getStateErrorCount() > 0)
            return "\u5f02\u5e38";
        if (hasDiffExceeded())
            return "\u4e0d\u5e73\u8861";
        return getErrorText();
    }

    /**
     * 仅有一个tire存在错误时返回该tire，否则返回null
     */
    public TirePressure getOnlyErrorTire()
    {
        int errorPositon = -1;
        for (int i = 0; i < 4; i++)
        {
            if (hasError(i))
            {
                // A second failing position ends the scan with null, so the result is non-null
                // only when exactly one position fails.
                if (errorPositon != -1)
                {
                    return null;
                }
                else
                {
                    errorPositon = i;
                }
            }
        }
        return errorPositon != -1 ? getTire(errorPositon) : null;
    }

    /**
     * 胎压组中状态存在异常的tire数量
     */
    public int getStateErrorCount()
    {
        if (!hasTires())
            return 0;
        int deviceStateErrorCount = 0;
        for (TirePressure tire : tires)
        {
            if (tire == null)
                continue;
            // Status codes include the +10 high-temperature offset, so a hot tire with normal
            // pressure still counts.
            if (tire.getStatusCode() != 0)
            {
                deviceStateErrorCount++;
            }
        }
        return deviceStateErrorCount;
    }


    /**
     * 仅在getTireStateErrorCount()==1时，调用本方法
     */
    public TirePressure getOnlyStateErrorTire()
    {
        // Works like getSingleErrorTire but keys on the status code. It returns the first match
        // and throws if there is none.
        for (int i = 0; i < 4; i++)
        {
            TirePressure tire = getTire(i);
            if (tire == null)
                continue;
            if (tire.getStatusCode() != 0)
            {
                return tire;
            }
        }
        throw new RuntimeException("call this method while getTireStateErrorCount()==1");
    }

    /** 尾轴胎压差值是否超出 */
    public boolean isRearDiffExceeded()
    {
        return isPressureDiffExceeded(2, 3);
    }


    public boolean hasAnyIssue()
    {
        // True when any tire has a status or error code, or when either axle is out of balance.
        return getStateErrorCount() > 0 || hasDiffExceeded() || getErrorCount() > 0;
    }

    /** 前轴胎压差值是否超出 */
    public boolean isFrontDiffExceeded()
    {
        return isPressureDiffExceeded(0, 1);
    }

    /** 胎压差值是否超出 */
    public boolean hasDiffExceeded()
    {
        return isFrontDiffExceeded() || isRearDiffExceeded();
    }
}
