/*
 * Package-private base for the membership tasks; it only forwards the relative URL to ServiceTask.
 */
package com.prirevan.gooddriver.api.membership;

import com.prirevan.gooddriver.net.task.ServiceTask;

abstract class MembershipTask extends ServiceTask {

    MembershipTask(String relativeUrl) {
        super(relativeUrl);
    }
}
