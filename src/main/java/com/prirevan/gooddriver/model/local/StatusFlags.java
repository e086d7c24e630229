/*
 * Holds three display flags: enabled is fixed at construction, visible starts true and can be
 * changed, and selected starts false and has only a getter.
 */
package com.prirevan.gooddriver.model.local;

public class StatusFlags {
    private final boolean enabled;
    private boolean visible = true;
    private boolean selected = false;

    public StatusFlags(boolean enabled) {
        super();
        this.enabled = enabled;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public boolean getSelected() {
        return selected;
    }

    public boolean getVisible() {
        return visible;
    }

}
