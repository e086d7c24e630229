/*
 * Bean holding a route-study card's progress: whether study has finished, and the mileage so far.
 * These default to false and 0 until the setters are called.
 */
package com.prirevan.gooddriver.ui.activity.main.fragment.index2.model;

import com.prirevan.gooddriver.model.bean.Bean;

public class IndexCardStudy extends Bean
{
    private boolean isStudyFinish = false;
    private float currentMileage = 0f;

    public float getCurrentMileage()
    {
        return currentMileage;
    }

    public boolean isStudyFinish()
    {
        return isStudyFinish;
    }

    public void setCurrentMileage(float currentMileage)
    {
        this.currentMileage = currentMileage;
    }

    public void setStudyFinish(boolean isStudyFinish)
    {
        this.isStudyFinish = isStudyFinish;
    }
}
