/*
 * Posts a distributor query and returns the numeric id from the reply as the parse result.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.capture.DeviceQuery;

public class AddUserDistributorTask extends ApiBaseTask {
	private DeviceQuery distributor = null;

	public AddUserDistributorTask(DeviceQuery distributor) {
		super("GooddriverServices/AddUserDistributor");
		this.distributor = distributor;
	}

	@Override
	protected TaskStatus doInBackgroundBusiness() throws Exception {
		String result = postData(distributor.toJson());
		int dsbId = Integer.parseInt(result);
		// Only negative ids fail, so an id of zero still counts as success. A non-numeric reply
		// throws NumberFormatException.
		if (dsbId < 0) {
			return null;
		}
		setParseResult(dsbId);
		return TaskStatus.SUCCEED;
	}
}
