/*
 * Empty entity type that BaseCommandTable casts to in toContentValues.
 */
package com.prirevan.gooddriver.command.db;

import com.prirevan.gooddriver.db.BaseEntity;

class CommandRecord extends BaseEntity
{
}
