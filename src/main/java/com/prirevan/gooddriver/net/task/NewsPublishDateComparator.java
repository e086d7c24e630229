/*
 * Orders activities by AB_PUBLISH_DATE, newest first. rhs is compared against lhs, so later dates
 * sort first. A null date on either item makes the comparison throw.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.model.bean.ACTIVITY_BASEINFO;

import java.util.Comparator;

class NewsPublishDateComparator implements Comparator<ACTIVITY_BASEINFO> {


    final NewsPageListTask owner;

    NewsPublishDateComparator(NewsPageListTask owner) {
        this.owner = owner;
    }

    @Override
    public int compare(ACTIVITY_BASEINFO lhs, ACTIVITY_BASEINFO rhs) {
        return rhs.getAB_PUBLISH_DATE().compareTo(lhs.getAB_PUBLISH_DATE());
    }

}
