/*
 * Cycles an ImageView through a list of drawable resource ids. start launches a RotateThread that
 * picks the next id every interval milliseconds and posts it through a Handler, which sets the
 * image on the handler's thread. reset stops the thread through its RunFlag and clears the view.
 * Calling start while a thread still runs only resets state and keeps the existing thread and
 * view.
 */
package com.prirevan.gooddriver.image;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.util.List;

/**
 * @ClassName: ResourceAnimator
 * @Description: 循环加载图片工具类
 */
public class ResourceAnimator {

    final List<Integer> resIds;

    ImageView imageView;

    /**
     * <p>
     * Description: 循环加载的动画间隔,单位毫秒,默认100毫秒
     * </p>
     */
    long interval = 100L;

    /**
     * -1 means stopped. start sets 0, and the thread increments before showing, so the first frame
     * shown is the second id in the list.
     */
    int state = -1;

    private RunFlag runFlag;

    /**
     * Created with the no-argument Handler constructor, so it posts to the looper of the thread
     * that builds the animator.
     */
    final ResourceHandler handler = new ResourceHandler();

    /**
     * <p>
     * Description: 循环加载的图片的资源ID
     * </p>
     *
     * @param resIds 图片资源ID列表
     */
    public ResourceAnimator(List<Integer> resIds) {
        this.resIds = resIds;
    }

    private void stopAnimation() {
        if (this.runFlag != null) {
            this.runFlag.stop();
            this.runFlag = null;
        }
    }

    private void startAnimation(ImageView imageView) {
        if (null != runFlag && runFlag.isRunning()) {
            return;
        }
        this.imageView = imageView;
        runFlag = new RunFlag();
        new RotateThread(this, runFlag).start();
    }

    /**
     * <p>
     * Description: 结束循环加载
     * </p>
     */
    public void reset() {
        state = -1;
        // The view is cleared before stopping, so any frame the thread still posts carries a null
        // view and is ignored.
        imageView = null;
        stopAnimation();
    }

    /**
     * <p>
     * Description: 设置循环加载图片的间隔
     * </p>
     *
     * @param interval 循环加载图片的间隔
     */
    public void setInterval(long interval) {
        this.interval = interval;
    }

    /**
     * <p>
     * Description: 开始循环加载图片
     * </p>
     *
     * @param imageView 显示图片的ImageView控件
     */
    public void start(ImageView imageView) {
        state = 0;
        startAnimation(imageView);
    }

    static class ResourceHandler extends Handler {

        public void sendImage(ImageView imageView, int resId) {
            this.obtainMessage(resId, imageView).sendToTarget();
        }

        @Override
        public void handleMessage(Message message) {
            ImageView view = (ImageView) message.obj;
            // Resource ids of zero or less are skipped.
            if (view != null && message.what > 0)
                view.setImageResource(message.what);
        }
    }

    static class RunFlag {

        /**
         * Volatile, so the stop written by reset is seen by the animation thread on its next loop
         * check.
         */
        private volatile boolean running;

        public RunFlag() {
            this.running = true;
        }

        public void stop() {
            this.running = false;
        }

        public boolean isRunning() {
            return this.running;
        }
    }
}
