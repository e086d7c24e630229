/*
 * Forwards each value the LoopAnimator base produces to the tire view's setTranslate, so the
 * animator drives the tire's offset.
 */
package com.prirevan.gooddriver.driving.ui.view.index.v2;

import com.prirevan.gooddriver.driving.ui.custom.base.LoopAnimator;

class TireTranslator extends LoopAnimator {
    final TireImageView tire;

    TireTranslator(TireImageView tire) {
        this.tire = tire;
    }

    @Override
    protected void onValueChanged(float value) {
        tire.setTranslate(value);
    }
}
