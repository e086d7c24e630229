package com.prirevan.gooddriver.g.c;

import com.prirevan.gooddriver.capture.UserPhoto;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A picture taken by the mirror on a remote capture, with the list marks of the history screen
 * (first of its day, selected). It travels in intents as its JSON.
 */
public class ac extends UserPhoto implements Serializable {

    private static final long serialVersionUID = 1L;

    private transient boolean dayStart;
    private transient boolean selected;

    /** Copies of the given pictures. */
    public static List<ac> of(List<UserPhoto> photos) {
        List<ac> list = new ArrayList<>();
        if (photos == null) return list;
        for (UserPhoto photo : photos) {
            if (photo == null) continue;
            if (photo instanceof ac) {
                list.add((ac) photo);
                continue;
            }
            ac item = new ac();
            item.parseJson(photo.toJsonObject());
            list.add(item);
        }
        return list;
    }

    /** The picture id (UC_ID). */
    public int getPictureId() {
        return getPhotoId();
    }

    /** The capture command id (UCC_ID). */
    public long getCommandId() {
        return getCategoryId();
    }

    public String getPictureUrl() {
        return getImageUrl();
    }

    /** The time taken, in milliseconds (0 when unknown). */
    public long getTakenTimeMillis() {
        return getAddTime() == null ? 0 : getAddTime().getTime();
    }

    public double getPhotoLatitude() {
        return getLatitude();
    }

    public double getPhotoLongitude() {
        return getLongitude();
    }

    /** 0 the front camera, 1 the rear one. */
    public int getCameraType() {
        return getPhotoType();
    }

    /** 1 when locked. */
    public int getLockState() {
        return getLocked();
    }

    public String getPhotoAddress() {
        return getAddress();
    }

    /** True for the first picture of its day in the history list. */
    public boolean isDayStart() {
        return dayStart;
    }

    public void setDayStart(boolean dayStart) {
        this.dayStart = dayStart;
    }

    /** True while selected in the history list. */
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(toJson());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        String json = (String) in.readObject();
        if (json != null) parseJson(json);
    }
}
