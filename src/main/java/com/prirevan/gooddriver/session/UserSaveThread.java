/*
 * Writes one user record to the database on its own thread, so saveAndSyncUser returns without
 * waiting for the write.
 */
package com.prirevan.gooddriver.session;

import com.prirevan.gooddriver.model.bean.USER;
import com.prirevan.gooddriver.userdb.UserDatabaseAgent;

final class UserSaveThread extends Thread {
    final USER user;

    UserSaveThread(USER user) {
        this.user = user;
    }

    @Override
    public void run() {
        UserDatabaseAgent.updateUser(this.user);
    }
}
