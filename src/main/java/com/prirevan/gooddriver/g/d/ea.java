package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.net.task.SearchPortsWithDistributorTask;

/**
 * Searches the service ports for a vehicle's brand in a city, grouped by distributor.
 */
public class ea extends SearchPortsWithDistributorTask {

    /** The user, vehicle, brand and city to search in (null city: not chosen yet). */
    public static class a extends SearchPortsParams {

        public a a(int userId) {
            setUserId(userId);
            return this;
        }

        public a b(int vehicleId) {
            setVehicleId(vehicleId);
            return this;
        }

        public a a(String brand) {
            setBrand(brand);
            return this;
        }

        public a b(String city) {
            setCity(city);
            return this;
        }

        public String c() {
            return getCity();
        }
    }

    public ea(a params) {
        super(params);
    }
}
