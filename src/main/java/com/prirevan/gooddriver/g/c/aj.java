package com.prirevan.gooddriver.g.c;

import com.prirevan.gooddriver.capture.RefuelPicture;

import java.util.ArrayList;
import java.util.List;

/**
 * A picture of a fuel receipt or odometer taken for a refuelling record.
 */
public class aj extends RefuelPicture {

    public aj() {
    }

    /** A copy of the stored picture. */
    public aj(RefuelPicture picture) {
        setLocalId(picture.getLocalId());
        setPictureId(picture.getPictureId());
        setRefuelId(picture.getRefuelId());
        setSyncId(picture.getSyncId());
        setPicturePath(picture.getPicturePath());
        setDescription(picture.getDescription());
    }

    public static List<aj> of(List<? extends RefuelPicture> pictures) {
        if (pictures == null) return null;
        List<aj> list = new ArrayList<>();
        for (RefuelPicture picture : pictures) list.add(picture instanceof aj ? (aj) picture : new aj(picture));
        return list;
    }

    /** The file on the phone. */
    public aj b(String localPath) {
        setDescription(localPath);
        return this;
    }

    /** The local id of the refuelling record the picture belongs to. */
    public aj d(long recordLocalId) {
        setSyncId(recordLocalId);
        return this;
    }

    /** The picture's path on the image host. */
    public String e() {
        return getPicturePath();
    }

    /** The file on the phone. */
    public String f() {
        return getDescription();
    }
}
