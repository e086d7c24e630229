/*
 * Callbacks for add, page-add and back clicks, each tagged with a TYPE value naming its source.
 */
package com.prirevan.gooddriver.main.view.hud.setting;

import com.prirevan.gooddriver.model.bean.US_HUD_PAGE;

public interface OnAddClickListener {
	enum TYPE {
		TYPE_NONE, TYPE_ITEM, TYPE_PAGE
	}

	void onAddClick(TYPE type);

	void onAddPageClick(US_HUD_PAGE US_HUD_PAGE);

	void onBackClick(TYPE type);
}
