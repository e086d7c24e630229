/*
 * Wraps a TICKET as the entity type that ServiceTicketDao passes to the base DAO.
 */
package com.prirevan.gooddriver.cache.main;

import com.prirevan.gooddriver.db.ValueEntity;
import com.prirevan.gooddriver.model.bean.TICKET;

class TicketEntity extends ValueEntity<TICKET> {
    TicketEntity(TICKET value) {
        super(value);
    }
}
