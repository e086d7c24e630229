/*
 * Pairs a USER with the login state kept in LUM_STATE: 1 for logged in, 2 after logout.
 */
package com.prirevan.gooddriver.userdb;

import com.prirevan.gooddriver.db.ValueEntity;
import com.prirevan.gooddriver.model.bean.USER;

class UserMember extends ValueEntity<USER>
{
    private int state;

    UserMember(USER t)
    {
        super(t);
    }

    int getState()
    {
        return state;
    }

    void setState(int state)
    {
        this.state = state;
    }
}
