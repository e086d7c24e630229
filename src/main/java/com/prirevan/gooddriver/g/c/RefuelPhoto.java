package com.prirevan.gooddriver.g.c;

import com.prirevan.gooddriver.capture.RefuelPicture;

import java.util.ArrayList;
import java.util.List;

/**
 * A picture of a fuel receipt or odometer taken for a refuelling record.
 */
public class RefuelPhoto extends RefuelPicture {

    public RefuelPhoto() {
    }

    /** A copy of the stored picture. */
    public RefuelPhoto(RefuelPicture picture) {
        setLocalId(picture.getLocalId());
        setPictureId(picture.getPictureId());
        setRefuelId(picture.getRefuelId());
        setSyncId(picture.getSyncId());
        setPicturePath(picture.getPicturePath());
        setDescription(picture.getDescription());
    }

    public static List<RefuelPhoto> of(List<? extends RefuelPicture> pictures) {
        if (pictures == null) return null;
        List<RefuelPhoto> list = new ArrayList<>();
        for (RefuelPicture picture : pictures) list.add(picture instanceof RefuelPhoto ? (RefuelPhoto) picture : new RefuelPhoto(picture));
        return list;
    }

    /** The file on the phone. */
    public RefuelPhoto withLocalPath(String localPath) {
        setDescription(localPath);
        return this;
    }

    /** The local id of the refuelling record the picture belongs to. */
    public RefuelPhoto withRecordLocalId(long recordLocalId) {
        setSyncId(recordLocalId);
        return this;
    }

    /** The picture's path on the image host. */
    public String getRemotePath() {
        return getPicturePath();
    }

    /** The file on the phone. */
    public String getLocalPath() {
        return getDescription();
    }
}
