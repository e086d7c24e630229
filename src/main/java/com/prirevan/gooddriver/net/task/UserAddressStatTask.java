/*
 * Downloads a user's address statistics and stores them locally. The last update time from
 * AnalyzeDatabaseAgent, when present, is sent as UAS_TIME to ask for an incremental update. The
 * reply array is parsed into AreaSchedule objects, the user's stored rows are cleared when an
 * incremental reply is non-empty, and then the new list is added and published.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.area.schedule.AreaSchedule;
import com.prirevan.gooddriver.database.analyze.AnalyzeDatabaseAgent;
import com.prirevan.gooddriver.tool.LogHelper;
import com.prirevan.gooddriver.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户地址统计
 * 
 */
public class UserAddressStatTask extends ServiceTask {
	private int userId;
	
	public UserAddressStatTask(int userId) {
		super("AnalyzeServices/GetUserAddressStatList");
		this.userId = userId;
	}

	@Override
	protected TaskStatus doInBackgroundBusiness() throws Exception {
		// The lock is on the class, so runs for any user are serialized and their delete and add
		// steps can't interleave.
		synchronized (UserAddressStatTask.class) {
			JSONObject jsonObject = new JSONObject();
		    jsonObject.put("U_ID", userId);
			Date d = AnalyzeDatabaseAgent.getLastUpdateTime(userId);
			if(d != null)
				jsonObject.put("UAS_TIME", DateUtils.formatDate(d, "yyyy-MM-dd HH:mm:ss"));
			String data = postData(jsonObject.toString());
			// A null reply leaves the database untouched; a reply that is not a JSON array makes
			// the JSONArray constructor throw.
			if(data == null) return null;
			
			JSONArray jsonArray = new JSONArray(data);
			List<AreaSchedule> list = new ArrayList<AreaSchedule>();
			for(int i = 0; i < jsonArray.length(); i++){
				list.add((AreaSchedule) new AreaSchedule().parseJson(jsonArray.getJSONObject(i)));
			}
			//本次是增量更新，如果是增量更新，需要再次删除该用户的地址信息
			if(d != null && !list.isEmpty())
				AnalyzeDatabaseAgent.deleteAllStat(userId);
			// On a first load (d null) nothing is deleted, and an empty incremental reply keeps
			// the existing rows because the delete is skipped.
			AnalyzeDatabaseAgent.addAddressStatList(list);
			
			setParseResult(list);
			LogHelper.d("UserAddressStatLoadTask", "succeed size= " + list.size());
			return TaskStatus.SUCCEED;
		}
	}

}
