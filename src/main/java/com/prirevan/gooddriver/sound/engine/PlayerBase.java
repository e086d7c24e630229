package com.prirevan.gooddriver.sound.engine;

import java.util.List;

/**
 * 播放器基类
 */
public abstract class PlayerBase {

    /**
     * 停止播放
     */
    public abstract void stop();

    /**
     * 播放队列
     */
    public abstract void play(List<Integer> rawIdList);

    /**
     * 是否正在播放
     */
    public abstract boolean isPlaying();

    /**
     * 尝试停止播放
     */
    public abstract boolean tryStop();

}
