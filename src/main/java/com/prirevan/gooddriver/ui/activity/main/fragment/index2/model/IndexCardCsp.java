/*
 * Holds the data for a home-page customer-service card: the service-opening status as a
 * BaseJsonBean and the exclusive-service details as a SERVICE_PORT_SPECIAL. Both fields start null
 * and change only through the setters, so a reader must handle null until the matching setter has
 * run.
 */
package com.prirevan.gooddriver.ui.activity.main.fragment.index2.model;

import com.prirevan.gooddriver.capture.BaseJsonBean;
import com.prirevan.gooddriver.model.bean.SERVICE_PORT_SPECIAL;

/**
 * 首页客服卡片数据
 */
public class IndexCardCsp
{
    /**
     * 服务开通状态
     */
    private BaseJsonBean servicePortOpen;
    /**
     * 专属服务信息
     */
    private SERVICE_PORT_SPECIAL servicePortSpecial;

    /**
     * <服务开通状态>获取</服务开通状态>
     *
     * @return 状态
     */
    public BaseJsonBean getServicePortOpen()
    {
        return servicePortOpen;
    }

    /**
     * <专属服务信息>获取</专属服务信息>
     *
     * @return 服务端口-专属服务信息
     */
    public SERVICE_PORT_SPECIAL getServicePortSpecial()
    {
        return servicePortSpecial;
    }

    /**
     * <服务开通状态>设置</服务开通状态>
     *
     * @param servicePortOpen 接口返回的信息
     */
    public void setServicePortOpen(BaseJsonBean servicePortOpen)
    {
        // Only the reference is kept, so the caller and this card share the same bean afterwards.
        this.servicePortOpen = servicePortOpen;
    }

    /**
     * <专属服务信息>设置</专属服务信息>
     *
     * @param servicePortSpecial 接口返回的信息
     */
    public void setServicePortSpecial(SERVICE_PORT_SPECIAL servicePortSpecial)
    {
        this.servicePortSpecial = servicePortSpecial;
    }
}
