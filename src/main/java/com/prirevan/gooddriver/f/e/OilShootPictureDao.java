package com.prirevan.gooddriver.f.e;

import com.prirevan.gooddriver.database2.OilCostShootSlaveDao;
import com.prirevan.gooddriver.g.c.aj;

import java.util.List;

/**
 * The stored pictures of picture refuellings.
 */
public class OilShootPictureDao {

    /** Stores the picture; returns its local id. */
    public static long addPicture(aj picture) {
        return OilCostShootSlaveDao.insert(picture);
    }

    /** The pictures of the refuelling with this local id. */
    public static List<aj> getPicturesOfRecord(long recordLocalId) {
        return aj.of(OilCostShootSlaveDao.findByLocalId(recordLocalId));
    }
}
