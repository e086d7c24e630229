package com.prirevan.gooddriver.f.e;

import com.prirevan.gooddriver.capture.UserPhoto;
import com.prirevan.gooddriver.capture.db.CaptureDatabaseAgent;
import com.prirevan.gooddriver.b.VehicleLookupUtils;
import com.prirevan.gooddriver.g.c.ac;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored remote capture pictures.
 */
public class CapturePictureDao {

    /** The pictures of a user's vehicle that belong to the given capture command. */
    public static List<ac> getPicturesOfCommand(long uccId) {
        List<ac> list = new ArrayList<>();
        for (ac item : ac.of(all())) {
            if (item.getCommandId() == uccId) list.add(item);
        }
        return list;
    }

    /** The user's stored pictures; vehicleId 0 takes every vehicle. */
    public static List<ac> getPictures(int userId, int vehicleId) {
        List<UserPhoto> source = vehicleId > 0 ? CaptureDatabaseAgent.getLocalListOfVehicle(vehicleId) : all();
        if (source == null) source = new ArrayList<>();
        List<ac> list = new ArrayList<>();
        for (ac item : ac.of(source)) {
            if (userId <= 0 || item.getUserId() == userId) list.add(item);
        }
        return list;
    }

    /** Stores the pictures. */
    public static int savePictures(List<ac> pictures) {
        return CaptureDatabaseAgent.addCaptureList(new ArrayList<UserPhoto>(pictures));
    }

    /** The stored pictures of all the user's vehicles. */
    private static List<UserPhoto> all() {
        List<UserPhoto> list = new ArrayList<>();
        List<USER_VEHICLE> vehicles = VehicleLookupUtils.getUserVehicles();
        if (vehicles == null) return list;
        for (USER_VEHICLE vehicle : vehicles) {
            List<UserPhoto> photos = CaptureDatabaseAgent.getLocalListOfVehicle(vehicle.getUV_ID());
            if (photos != null) list.addAll(photos);
        }
        return list;
    }
}
