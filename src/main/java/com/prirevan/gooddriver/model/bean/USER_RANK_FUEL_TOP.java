/*
 * Adds three numeric fields, A_NUM, M_NUM and PL, on top of Bean. Each starts at zero and has a
 * plain getter and setter.
 */
package com.prirevan.gooddriver.model.bean;

public class USER_RANK_FUEL_TOP extends Bean {
    private int A_NUM = 0;
    private int M_NUM = 0;
    private float PL = 0.0f;

    public int getA_NUM() {
        return A_NUM;
    }

    public int getM_NUM() {
        return M_NUM;
    }

    public float getPL() {
        return PL;
    }

    public void setA_NUM(int i) {
        A_NUM = i;
    }

    public void setM_NUM(int i) {
        M_NUM = i;
    }

    public void setPL(float f) {
        PL = f;
    }
}
