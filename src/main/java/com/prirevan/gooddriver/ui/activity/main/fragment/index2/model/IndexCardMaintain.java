/*
 * Carries the inputs of a maintenance-recommendation card: the remaining mileage, whether a manual
 * exists, and a USER_MAINTAIN_RECOMMEND. The defaults are 0, false and null, so a card that is
 * never filled reads as zero mileage left, no manual and no recommendation.
 */
package com.prirevan.gooddriver.ui.activity.main.fragment.index2.model;

import com.prirevan.gooddriver.model.bean.USER_MAINTAIN_RECOMMEND;

/**
 * 首页保养推荐
 */
public class IndexCardMaintain
{
    private float leftMileage = 0;
    private boolean hasManual = false;
    private USER_MAINTAIN_RECOMMEND userMaintainRecommend = null;

    public float getLeftMileage()
    {
        return leftMileage;
    }

    public USER_MAINTAIN_RECOMMEND getUserMaintainRecommend()
    {
        return userMaintainRecommend;
    }

    public boolean isHasManual()
    {
        return hasManual;
    }

    public void setHasManual(boolean hasManual)
    {
        this.hasManual = hasManual;
    }

    public void setLeftMileage(float leftMileage)
    {
        this.leftMileage = leftMileage;
    }

    public void setUserMaintainRecommend(USER_MAINTAIN_RECOMMEND userMaintainRecommend)
    {
        this.userMaintainRecommend = userMaintainRecommend;
    }
}
