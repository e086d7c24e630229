/*
 * Holds one motion sample as plain ints, all starting at zero: a time, three accelerometer axes
 * and three gyroscope axes. DrivingDeviceSensorDatabaseOperation.insert reads the time and the six
 * axis getters to build one DRIVING_DEVICE_SENSOR_DATA row.
 */
package com.prirevan.gooddriver.database.driving;

public class DeviceSensorData
{
    private int recordId = 0;

    private int sequence = 0;

    /**
     * A time of -1 marks a baseline row: the export prints that row's axes in its G_ACC_BEGIN
     * header instead of as a data line.
     */
    private int time = 0;

    /**
     * The axis values are scaled integers; the export divides them by 1000000 only when it prints
     * a baseline row in the header, and otherwise writes them as integer differences.
     */
    private int graX = 0;

    private int graY = 0;

    private int graZ = 0;

    private int gyX = 0;

    private int gyY = 0;

    private int gyZ = 0;

    public int getGraX()
    {
        return graX;
    }

    public void setGraX(int graX)
    {
        this.graX = graX;
    }

    public int getGraY()
    {
        return graY;
    }

    public void setGraY(int graY)
    {
        this.graY = graY;
    }

    public int getGraZ()
    {
        return graZ;
    }

    public void setGraZ(int graZ)
    {
        this.graZ = graZ;
    }

    public int getGyX()
    {
        return gyX;
    }

    public void setGyX(int gyX)
    {
        this.gyX = gyX;
    }

    public int getGyY()
    {
        return gyY;
    }

    public void setGyY(int gyY)
    {
        this.gyY = gyY;
    }

    public int getGyZ()
    {
        return gyZ;
    }

    public void setGyZ(int gyZ)
    {
        this.gyZ = gyZ;
    }

    public int getTime()
    {
        return time;
    }

    public void setTime(int time)
    {
        this.time = time;
    }

    public void setSequence(int sequence)
    {
        this.sequence = sequence;
    }

}
