/*
 * Identifies a stop by its position and address text, and decides whether two stops are the same
 * place from their distance and, within a wider radius, matching addresses.
 */
package com.prirevan.gooddriver.area.schedule;

import com.prirevan.gooddriver.gps.GeoPoint;

/**
 * 停留点标识：位置 + 地址描述。
 */
public class StopKey
{
    private GeoPoint position;

    public GeoPoint getPosition()
    {
        return position;
    }

    private String key;

    /**
     * 两个 StopKey 是否表示同一个停留点。
     * 检查顺序：距离 ≤ 300m → 同一个；距离 ≤ 500m 且地址一致 → 同一个。
     */
    public boolean isNear(StopKey o)
    {
        double distance = getPosition().distanceTo(o.getPosition());
        if (distance <= 300)
            return true;
        // Between 300 m and 500 m the addresses must match: 400 m apart with equal non-null keys
        // is a match, with different or null keys it is not.
        if (distance <= 500 && getKey() != null && getKey().equals(o.getKey()))
            return true;
        return false;
    }

    public String getKey()
    {
        return key;
    }

    public StopKey(GeoPoint _position, String _key)
    {
        position = _position;
        key = _key;
    }

    @Override
    public String toString()
    {
        return key + position.toString();
    }
}
