/*
 * Declares an empty abstract subtype of VehicleDatabaseUtil with no members of its own.
 */
package com.prirevan.gooddriver.database.route;

import com.prirevan.gooddriver.net.api.VehicleDatabaseUtil;

public abstract class RouteDatabaseOperation extends VehicleDatabaseUtil {
}
