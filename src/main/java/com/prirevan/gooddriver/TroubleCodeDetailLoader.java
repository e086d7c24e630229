/*
 * Looks up detail records for one trouble code through DofQuery, then fills the detail activity's
 * list with them, or shows a toast when nothing is found.
 */
package com.prirevan.gooddriver;

import com.prirevan.gooddriver.legacy.dof.DofQuery;
import com.prirevan.gooddriver.model.bean.DOF;
import com.prirevan.gooddriver.task.base.BackgroundTask;
import com.prirevan.gooddriver.util.ToastUtils;

import java.util.ArrayList;

final class TroubleCodeDetailLoader extends BackgroundTask {
	final DetectTroubleCodeDetailActivity activity;

	private final String tireCode;

	private ArrayList<DOF> troubleCodeDetails = null;

	TroubleCodeDetailLoader(DetectTroubleCodeDetailActivity detailActivity, String infoText) {
		activity = detailActivity;

		tireCode = infoText;
	}

	@Override
	protected final int doInBackground() {
		// The result is kept in a field for onPostExecute; the returned 0 is not otherwise used
		// here.
		troubleCodeDetails = DofQuery.query(tireCode);

		return 0;
	}

	@Override
	protected final void onPostExecute(int result) {
		// Skips any UI update once the activity is finishing.
		if (!activity.isFinishing()) {
			if (troubleCodeDetails == null || troubleCodeDetails.isEmpty()) {
				ToastUtils.show("没有该故障码的相关信息");
			} else {
				activity.items.clear();
				activity.items.addAll(troubleCodeDetails);

				activity.adapter.notifyDataSetChanged();
			}
		}
	}
}
