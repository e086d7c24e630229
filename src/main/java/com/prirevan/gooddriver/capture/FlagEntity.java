/*
 * Base for models that carry two UI flags, selected and expanded, both false until set; fromJson
 * is final and empty, so parsing JSON never touches the flags or any subclass field.
 */
package com.prirevan.gooddriver.capture;

import com.prirevan.gooddriver.json.JsonModel;

import org.json.JSONObject;

public abstract class FlagEntity extends JsonModel {
    private boolean selected = false;
    private boolean expanded = false;

    public void setSelected(final boolean selected) {
        this.selected = selected;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setExpanded(final boolean expanded) {
        this.expanded = expanded;
    }

    public boolean getExpanded() {
        return expanded;
    }

    @Override
    protected final void fromJson(JSONObject jsonObject) {
    }
}
