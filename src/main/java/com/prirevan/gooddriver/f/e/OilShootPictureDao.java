package com.prirevan.gooddriver.f.e;

import com.prirevan.gooddriver.database2.OilCostShootSlaveDao;
import com.prirevan.gooddriver.g.c.RefuelPhoto;

import java.util.List;

/**
 * The stored pictures of picture refuellings.
 */
public class OilShootPictureDao {

    /** Stores the picture; returns its local id. */
    public static long addPicture(RefuelPhoto picture) {
        return OilCostShootSlaveDao.insert(picture);
    }

    /** The pictures of the refuelling with this local id. */
    public static List<RefuelPhoto> getPicturesOfRecord(long recordLocalId) {
        return RefuelPhoto.of(OilCostShootSlaveDao.findByLocalId(recordLocalId));
    }
}
