package com.prirevan.gooddriver.sound.engine;

/**
 * Output for text tasks. Dispatch waits while isBusy returns true.
 */
public abstract class SoundSink {

    /**
     * 播放文件
     *
     * @param file 文件
     */
    public abstract void playFile(String file);

    /**
     * 设备是否正忙
     *
     * @return bool 1忙，0不忙
     */
    public abstract boolean isBusy();

    public abstract boolean isReady();

    public abstract void halt();
}
