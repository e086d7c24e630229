package com.prirevan.gooddriver.model.local;

import android.content.Context;

import com.prirevan.gooddriver.f.tire.pressure.TireGroup;
import com.prirevan.gooddriver.f.tire.pressure.TirePressure;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.obd.c.TireReading;
import com.prirevan.gooddriver.session.VehicleDataHelper;

import java.util.Date;

/**
 * A vehicle's tire state as the older screens read it: a {@link TireGroup} with its summary codes
 * worked out once (reading a tire's status can advance its slow-leak count).
 * <pre>
 * d(): -1 no tire in an abnormal state, 0 to 3 the only abnormal tire, 6 several abnormal tires
 * c(): with d() == -1: 0 balanced, 1 front axle unbalanced, 2 rear axle, 3 both;
 *      with one abnormal tire: its flags, 1 low, 2 high, 4 leak, 8 slow leak, plus 16 for hot
 * e(): -1 no device error, 6 a tire reports a device error (invalid data, low or no battery)
 * </pre>
 */
public class TireState
{
    private final TireGroup group;
    private final boolean[] errors = new boolean[4];
    private int single = -1;
    private int flags = 0;
    private final int device;

    public TireState(TireGroup group)
    {
        this.group = group;
        int count = 0;
        for (int i = 0; i < 4; i++)
        {
            TirePressure tire = group.getTire(i);
            int status = tire == null ? 0 : tire.getStatusCode();
            errors[i] = status != 0 || (tire != null && tire.getErrorCode() != 0);
            if (status != 0)
            {
                count++;
                single = i;
                flags = toFlags(status);
            }
        }
        if (count > 1)
            single = 6;
        boolean front = group.isFrontDiffExceeded();
        boolean rear = group.isRearDiffExceeded();
        if (count == 0)
            flags = (front ? 1 : 0) | (rear ? 2 : 0);
        // As TireGroup.hasError: an axle imbalance marks both tires of that axle.
        errors[0] |= front;
        errors[1] |= front;
        errors[2] |= rear;
        errors[3] |= rear;
        device = group.getErrorCount() > 0 ? 6 : -1;
    }

    /** The vehicle's tire state from local data, or null when there is none. */
    public static TireState load(Context context, USER_VEHICLE vehicle)
    {
        TireGroup group = VehicleDataHelper.createTireStatus(context, vehicle);
        return group == null ? null : new TireState(group);
    }

    /** Status code (state 1 to 4, plus 10 when hot) to the flags c() gives. */
    private static int toFlags(int status)
    {
        int state = status % 10;
        int f = state == 3 ? 4 : state == 4 ? 8 : state;
        if (status >= 10)
            f += 16;
        return f;
    }

    /** The underlying tire group. */
    public TireGroup getGroup()
    {
        return group;
    }

    /** The newest check time of the tires, or null. */
    public Date getLatestCheckDate()
    {
        return group.getLatestCheckDate();
    }

    /** True when the tire at index (0 to 3) has a fault, a device error or an axle imbalance. */
    public boolean hasError(int index)
    {
        return errors[index];
    }

    /** The tire at index (0 to 3), or null. */
    public TireReading getTire(int index)
    {
        return TireReading.from(group.getTire(index));
    }

    public int getFlags()
    {
        return flags;
    }

    public int getAbnormalTire()
    {
        return single;
    }

    public int getDeviceError()
    {
        return device;
    }
}
