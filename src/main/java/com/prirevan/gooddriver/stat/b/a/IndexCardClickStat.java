package com.prirevan.gooddriver.stat.b.a;

import com.prirevan.gooddriver.stat.feature.control.CardControl;

/**
 * A click on an index card, tagged with the card's name.
 */
public class IndexCardClickStat extends CardControl {

    public IndexCardClickStat(String name) {
        super(name);
    }
}
