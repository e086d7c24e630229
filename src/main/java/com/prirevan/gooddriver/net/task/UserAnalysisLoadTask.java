/*
 * Runs four analysis loads for one user in a fixed order: common lines, route list, address
 * statistics, then analysis parameters. Each runs through doWebTask, the chain stops at the first
 * one that doesn't return SUCCEED, and that status is returned.
 */
package com.prirevan.gooddriver.net.task;

/**
 * 用户分析数据加载器
 */
public class UserAnalysisLoadTask extends ServiceTask {
    private int userId;

    public UserAnalysisLoadTask(int userId) {
        // Unlike the other tasks, the super argument has no service prefix, and this method sends
        // no request of its own.
        super("UserAnalysisDataLoadTask");
        this.userId = userId;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        // Steps that finished keep their stored results when a later step fails; nothing is
        // undone.
        TaskStatus taskStatus = new UserCommonLineListTask(userId).doWebTask();// 获取常行路线
        if (taskStatus == TaskStatus.SUCCEED) {
            taskStatus = new UserRouteListTask(userId).doWebTask();// 获取习惯路线
            if (taskStatus == TaskStatus.SUCCEED) {
                taskStatus = new UserAddressStatTask(userId).doWebTask();// 习惯地点
                if (taskStatus == TaskStatus.SUCCEED) {// 习惯参数
                    taskStatus = new UserAnalysisParamsTask(userId).doWebTask();
                }
            }
        }
        return taskStatus;
    }

}
