/*
 * Fetches one maintenance record by user, vehicle and record id, all placed in the URL path. It
 * marks every upload entry as state 1, merges the record into the local database, then publishes
 * the stored copy as the parse result. If parsing yields null, the task returns null and the
 * database is untouched.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.database2.UserMaintainDatabaseOperation;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_MAINTAIN;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_MAINTAIN_UPLOAD;
import com.prirevan.gooddriver.session.JsonListParser;
import com.prirevan.gooddriver.tool.LogHelper;

/**
 * 获取维保信息
 */
public class MaintainRecordTask extends ServiceTask {

	public MaintainRecordTask(USER_VEHICLE_MAINTAIN mMaintain) {
		// Example: U_ID 5, UV_ID 7, UVM_ID 9 gives the path
		// "MaintainServices/getUserVehicleMaintain/5/7/9".
		super("MaintainServices/getUserVehicleMaintain/" + mMaintain.getU_ID()
				+ "/" + mMaintain.getUV_ID() + "/" + mMaintain.getUVM_ID());
	}

	@Override
	protected TaskStatus doInBackgroundBusiness() throws Exception {
		String data = getData();
		
		USER_VEHICLE_MAINTAIN mMaintain = JsonListParser.parseObject(data, USER_VEHICLE_MAINTAIN.class);
		if (mMaintain != null){
			
			// update request result status succeed
			for(USER_VEHICLE_MAINTAIN_UPLOAD ex: mMaintain.getUSER_VEHICLE_MAINTAIN_UPLOADs())
				ex.setLUVMU_STATE(1);
			
			UserMaintainDatabaseOperation.updateOrAddMaintain(mMaintain);
			// Re-reading after the save publishes the row as the database holds it; if the lookup
			// returns null, the parsed object is published instead and the failure is logged.
			USER_VEHICLE_MAINTAIN mStored = UserMaintainDatabaseOperation.getRecordById(mMaintain.getUVM_ID());
			if(mStored != null)
			{
				mMaintain = mStored;
			}
			else
			{
				LogHelper.write("MaintainRecordLoadTask getRecordById failed");
			}
			
			setParseResult(mMaintain);
			return TaskStatus.SUCCEED;
		}
		return null;
	}
	
}
