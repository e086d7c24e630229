/*
 * Orders UserPhoto items newest first by add time, and places photos with a null time after all
 * dated ones.
 */
package com.prirevan.gooddriver.capture;

import java.util.Comparator;
import java.util.Date;

final class DateDescComparator implements Comparator<UserPhoto> {
    @Override
    public int compare(UserPhoto lhs, UserPhoto rhs) {
        Date a = lhs.getAddTime();
        Date b = rhs.getAddTime();
        if (a == null) {
            if (b == null)
                return 0;
            else
                return 1;
        } else {
            if (b == null)
                return -1;
            else {
                long at = a.getTime();
                long bt = b.getTime();
                // Example: times 2000 and 1000 return -1, so the photo at 2000 sorts ahead; two
                // null times compare as equal.
                if (at == bt)
                    return 0;
                else
                    return at > bt ? -1 : 1;
            }
        }

    }
}
