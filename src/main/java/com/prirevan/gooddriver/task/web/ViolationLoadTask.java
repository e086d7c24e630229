package com.prirevan.gooddriver.task.web;

import com.prirevan.gooddriver.net.task.VehicleViolationRequest;

/**
 * Loads the violation entries of the user's vehicles and stores them (ViolationOperation); the
 * list is the parse result.
 */
public class ViolationLoadTask extends VehicleViolationRequest {

    public ViolationLoadTask(int userId) {
        super(userId);
    }
}
