package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.net.task.UpdUserDrivingTask;

/**
 * Saves one field of the user's public card: location, driving years or driving mileage.
 */
public class UpdateUserIndexRequest extends UpdUserDrivingTask {

    /** The field to save, with the user's id. */
    public static class Builder extends UpdUserDrivingRequest {
    }

    public UpdateUserIndexRequest(Builder builder) {
        super(builder);
    }
}
