package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.net.task.SearchPortsWithDistributorTask;

/**
 * Searches the service ports for a vehicle's brand in a city, grouped by distributor.
 */
public class SearchServicePortsRequest extends SearchPortsWithDistributorTask {

    /** The user, vehicle, brand and city to search in (null city: not chosen yet). */
    public static class Builder extends SearchPortsParams {

        public Builder withUserId(int userId) {
            setUserId(userId);
            return this;
        }

        public Builder withVehicleId(int vehicleId) {
            setVehicleId(vehicleId);
            return this;
        }

        public Builder withBrand(String brand) {
            setBrand(brand);
            return this;
        }

        public Builder withCity(String city) {
            setCity(city);
            return this;
        }

        public String getSearchCity() {
            return getCity();
        }
    }

    public SearchServicePortsRequest(Builder params) {
        super(params);
    }
}
