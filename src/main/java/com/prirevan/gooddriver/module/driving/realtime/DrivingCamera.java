/*
 * Runs a background loop that searches the camera dictionary, opened from the given SQLite file,
 * around the latest location fix and passes each result to a CameraDataProvider. submitData puts a
 * fix in a single pending slot and wakes the loop. doWork takes the fix, clears the slot, searches
 * by longitude, latitude, bearing and speed, then waits on the shared lock until the next fix or
 * stop(). A fix that arrives while a search runs replaces any earlier unread one, so only the
 * newest is searched.
 */
package com.prirevan.gooddriver.module.driving.realtime;

import com.prirevan.gooddriver.camera.CameraInfoFiller;
import com.prirevan.gooddriver.camera.CameraSearcher;
import com.prirevan.gooddriver.camera.dict.CameraDictQuery;
import com.prirevan.gooddriver.module.driving.DrivingRecorder;
import com.prirevan.gooddriver.module.driving.location.LocationInfo;

import java.io.File;

public class DrivingCamera
        extends LoopTask
{
    private final CameraSearcher recorder;

    private final Object lock = new Object();
    private LocationInfo pendingData = null;

    private final CameraInfoFiller cameraSource;

    public DrivingCamera(DrivingRecorder drivingRecorder, File sqliteDatabase) {
        super("DrivingCamera");
        this.recorder = new CameraDictQuery(sqliteDatabase);
        this.cameraSource = new CameraDataProvider(this, drivingRecorder);
    }

    private void wakeUp() {
        synchronized (this.lock) {
            lock.notify();
        }
    }

    private void waitForData() {
        synchronized(this.lock) {
            // The loop waits only while it is running and has no pending fix. An interrupt ends
            // the wait, and the outer loop checks its state again.
            if (isRunning() && this.pendingData == null) {
                try {
                    this.lock.wait();
                } catch (InterruptedException e) {
                    // DO NOTHING
                }
            }
            return;
        }
    }

    public void setListener(CameraInfoFiller.Listener listener) {
        this.cameraSource.setListener(listener);
    }

    public void setFrameCallback(CameraInfoFiller.FrameCallback frameCallback) {
        this.cameraSource.setFrameCallback(frameCallback);
    }

    public void submitData(LocationInfo locationInfo) {
        // A fix whose speed is 5 or less, or whose bearing is 0 or less, is dropped without waking
        // the loop.
        if ((locationInfo != null) && !(locationInfo.getSpeed() <= 5.0F) && !(locationInfo.getBearing() <= 0.0F)) {
            this.pendingData = locationInfo;
            wakeUp();
        }
    }

    @Override
    protected void doWork() {
        while(isRunning()) {
            LocationInfo locationInfo = this.pendingData;
            if (locationInfo != null) {
                this.pendingData = null;
                this.cameraSource.update(this.recorder.search(
                        locationInfo.getLongitude(),
                        locationInfo.getLatitude(),
                        locationInfo.getBearing(),
                        locationInfo.getSpeed()
                ));
            }
            waitForData();
        }
    }

    @Override
    public void stop() {
        // The state is read before super.stop() because that call turns running into stopping, and
        // after that isRunning() is false. Only a task that was running can be asleep in
        // waitForData, so only it is woken.
        boolean isRunning = this.isRunning(); //缓存状态
        super.stop();       //结束线程
        if (isRunning){         //0: 线程结束 1: 线程运行 2: 线程请求结束
            this.wakeUp();  //如果为1，则唤醒线程
        }
    }
}
