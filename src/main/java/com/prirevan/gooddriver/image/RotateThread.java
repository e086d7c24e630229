/*
 * Worker loop behind ResourceAnimator: advances a wrapping index, posts that resource id, sleeps
 * for the interval, and repeats until its flag is stopped.
 */
package com.prirevan.gooddriver.image;

class RotateThread extends Thread {

    final ResourceAnimator.RunFlag flag;
    final ResourceAnimator owner;

    private int index;

    RotateThread(ResourceAnimator owner, ResourceAnimator.RunFlag flag) {
        super();
        this.owner = owner;
        this.flag = flag;
        index = owner.state;
    }

    @Override
    public void run() {
        while (flag.isRunning()) {
            ++index;
            // Wraps to 0 after the last id; an empty list throws ArithmeticException here and ends
            // the thread.
            index %= owner.resIds.size();
            owner.handler.sendImage(owner.imageView, owner.resIds.get(index));
            if (owner.interval > 0L) {
                try {
                    sleep(owner.interval);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        if (owner.state != -1) {
            owner.state = index;
        }
    }
}
