/*
 * Carries three int figures, AvgSpeed, AvgFuelConsumption and FierceRefuel, and implements
 * Serializable directly instead of extending Bean.
 */
package com.prirevan.gooddriver.model.bean;

import java.io.Serializable;

public class VoiceReport implements Serializable
{
    /**
     * A fixed serialVersionUID keeps serialized forms compatible as long as the fields stay the
     * same.
     */
    private static final long serialVersionUID = 1L;

    /**
     * These fields have no initialiser, so all three start at 0.
     */
    private int AvgSpeed;

    private int AvgFuelConsumption;

    private int FierceRefuel;

    public int getAvgFuelConsumption()
    {
        return AvgFuelConsumption;
    }

    public int getAvgSpeed()
    {
        return AvgSpeed;
    }

    public int getFierceRefuel()
    {
        return FierceRefuel;
    }

    public void setAvgFuelConsumption(int avgFuelConsumption)
    {
        this.AvgFuelConsumption = avgFuelConsumption;
    }

    public void setAvgSpeed(int avgSpeed)
    {
        this.AvgSpeed = avgSpeed;
    }

    public void setFierceRefuel(int fierceRefuel)
    {
        this.FierceRefuel = fierceRefuel;
    }

}
