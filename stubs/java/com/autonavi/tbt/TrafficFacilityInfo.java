// Stand-in for the AMap navigation SDK's turn-by-turn engine: a road facility ahead (older form).
package com.autonavi.tbt;

public class TrafficFacilityInfo {
    public int m_nBroadcastType;
    public int m_nDistance;
    public int m_nLimitSpeed;
    public double m_dLongitude;
    public double m_dLatitude;
}
