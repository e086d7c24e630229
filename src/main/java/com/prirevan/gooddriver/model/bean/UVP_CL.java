/*
 * Holds seven float settings with nonzero defaults, each read and written through its own getter
 * and setter with no validation, so every field keeps exactly what was last passed in.
 */
package com.prirevan.gooddriver.model.bean;

public class UVP_CL extends Bean
{
    private float BMGVT = 2.0f;

    private float BGZT = 1.0f;

    private float BSVT = 200.0f;

    private float BPDSVT = 2000.0f;

    /**
     * The three BICLD values default to 4000, 3000 and 12000, so their numeric suffixes do not
     * follow their size; callers should read each one by name.
     */
    private float BICLD1 = 4000.0f;

    private float BICLD2 = 3000.0f;

    private float BICLD3 = 12000.0f;

    public float getBGZT()
    {
        return BGZT;
    }

    public float getBICLD1()
    {
        return BICLD1;
    }

    public float getBICLD2()
    {
        return BICLD2;
    }

    public float getBICLD3()
    {
        return BICLD3;
    }

    public float getBMGVT()
    {
        return BMGVT;
    }

    public float getBPDSVT()
    {
        return BPDSVT;
    }

    public float getBSVT()
    {
        return BSVT;
    }

    public void setBGZT(float bGZT)
    {
        BGZT = bGZT;
    }

    public void setBICLD1(float bICLD1)
    {
        BICLD1 = bICLD1;
    }

    public void setBICLD2(float bICLD2)
    {
        BICLD2 = bICLD2;
    }

    public void setBICLD3(float bICLD3)
    {
        BICLD3 = bICLD3;
    }

    public void setBMGVT(float bMGVT)
    {
        BMGVT = bMGVT;
    }

    public void setBPDSVT(float bPDSVT)
    {
        BPDSVT = bPDSVT;
    }

    /**
     * Accepts any float, including negative values or NaN, so callers must supply values in a
     * usable range.
     */
    public void setBSVT(float bSVT)
    {
        BSVT = bSVT;
    }
}
