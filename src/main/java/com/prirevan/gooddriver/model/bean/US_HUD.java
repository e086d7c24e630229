package com.prirevan.gooddriver.model.bean;

import java.io.Serializable;

/**
 * The display state every HUD item view follows: whether item titles are shown and whether the
 * highlighted background is on.
 */
public class US_HUD implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean US_HUD_SHOW_TITLE;
    private boolean US_HUD_HIGHTLIGHT_BG;

    public US_HUD() {
    }

    public US_HUD(boolean showTitle, boolean highlightBg) {
        this.US_HUD_SHOW_TITLE = showTitle;
        this.US_HUD_HIGHTLIGHT_BG = highlightBg;
    }

    public boolean isUS_HUD_SHOW_TITLE() {
        return US_HUD_SHOW_TITLE;
    }

    public void setUS_HUD_SHOW_TITLE(boolean US_HUD_SHOW_TITLE) {
        this.US_HUD_SHOW_TITLE = US_HUD_SHOW_TITLE;
    }

    public boolean isUS_HUD_HIGHTLIGHT_BG() {
        return US_HUD_HIGHTLIGHT_BG;
    }

    public void setUS_HUD_HIGHTLIGHT_BG(boolean US_HUD_HIGHTLIGHT_BG) {
        this.US_HUD_HIGHTLIGHT_BG = US_HUD_HIGHTLIGHT_BG;
    }
}
