/*
 * Holds seven float values: HIR defaulting to 800, KDD to 2.0, and A, V, D, E and F defaulting to
 * 0, each with a plain getter and setter. It does not extend Bean.
 */
package com.prirevan.gooddriver.model.bean;

public class UV_ZEROFUEL_RULE
{
    private float HIR = 800F;

    private float KDD = 2.0f;

    private float A = 0;

    private float V = 0;

    private float D = 0;

    private float E = 0;

    private float F = 0;

    public float getA()
    {
        return A;
    }

    public float getD()
    {
        return D;
    }

    public float getE()
    {
        return E;
    }

    public float getF()
    {
        return F;
    }

    /**
     * Returns HIR as stored; unlike UV_GEAR_CHANGE_RULES.getLastTime, there is no fallback when it
     * is 0.
     */
    public float getHIR()
    {
        return HIR;
    }

    public float getKDD()
    {
        return KDD;
    }

    public float getV()
    {
        return V;
    }

    public void setA(float a)
    {
        A = a;
    }

    public void setD(float d)
    {
        D = d;
    }

    public void setE(float e)
    {
        E = e;
    }

    public void setF(float f)
    {
        F = f;
    }

    public void setHIR(float hIR)
    {
        HIR = hIR;
    }

    public void setKDD(float kDD)
    {
        KDD = kDD;
    }

    public void setV(float v)
    {
        V = v;
    }
}
