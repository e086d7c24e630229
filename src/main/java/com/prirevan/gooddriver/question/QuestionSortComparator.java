/*
 * Orders questions ascending by their sort value, taken from the package-private field as a
 * difference.
 */
package com.prirevan.gooddriver.question;

import java.util.Comparator;

final class QuestionSortComparator implements Comparator<Question> {

    @Override
    public int compare(Question o1, Question o2) {
        return o1.sort - o2.sort;
    }

}
