/*
 * Base for a named task whose subclass loop runs inside runTask and checks isRunning() to know
 * when to stop. A volatile state moves from none to looping at start, to stopping on stop(), and
 * back to none when doWork returns.
 */
package com.prirevan.gooddriver.module.driving.realtime;

import com.prirevan.gooddriver.module.driving.NamedTask;
import com.prirevan.gooddriver.tool.LogHelper;

public abstract class LoopTask
        extends NamedTask
{
    private volatile int state = TASK_NONE;

    private static final int TASK_NONE  = 0;    //线程结束
    private static final int TASK_LOOP  = 1;    //线程运行中
    private static final int TASK_STOP  = 2;    //请求结束线程

    private String name;
    LoopTask(String name) {
        super(name);
        this.name = name;
    }
    /**
     * 线程主要的运行函数
     */
    protected abstract void doWork();

    /**
     * 判断线程是否运行
     * true: 线程正在运行
     * false: 线程未运行或已请求结束
     */
    public final boolean isRunning() {
        return this.state == TASK_LOOP;
    }

    @Override
    protected final void runTask() {
        // Returns at once unless the state is none, so a task that is still looping or stopping is
        // not started again.
        if( this.state != TASK_NONE ) {
            return;
        }

        this.state = TASK_LOOP;
        LogHelper.write( this.name + " start" );
        LogHelper.i( this.name, "start" );
        doWork();
        LogHelper.i( this.name, "stop" );
        LogHelper.write( this.name + " stop" );
        this.state = TASK_NONE;
    }

    /**
     * 结束线程
     */
    public void stop() {
        // Only a looping task can be asked to stop; calling stop() in any other state changes
        // nothing.
        if( this.state == TASK_LOOP ){
            this.state = TASK_STOP;
        }
    }
}
