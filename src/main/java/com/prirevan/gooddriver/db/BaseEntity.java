/*
 * Base for database entities; it adds only FlagHolder's bit flags.
 */
package com.prirevan.gooddriver.db;

import com.prirevan.gooddriver.json.FlagHolder;

public abstract class BaseEntity extends FlagHolder {
}
