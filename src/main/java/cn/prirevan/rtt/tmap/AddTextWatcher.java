/*
 * Re-runs the road search on the add-favorite screen after every edit of the watched text; the two
 * other callbacks are left empty.
 */
package cn.prirevan.rtt.tmap;

import android.text.Editable;
import android.text.TextWatcher;

final class AddTextWatcher implements TextWatcher {

	final TrafficFavoriteAddActivity activity;

	AddTextWatcher(TrafficFavoriteAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
		activity.searchRoads();
	}

}
