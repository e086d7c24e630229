/*
 * Searches service ports by user, vehicle, brand and city. It returns the parsed
 * SERVICE_PORT_DISTRIBUTOR_LIST as the parse result, or null when the reply does not parse.
 * SearchPortsParams holds the filter, and only the city has a getter.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.model.bean.SERVICE_PORT_DISTRIBUTOR_LIST;
import com.prirevan.gooddriver.capture.FlagEntity;
import com.prirevan.gooddriver.session.JsonListParser;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchPortsWithDistributorTask extends ApiBaseTask {
	private SearchPortsParams params = null;

	public SearchPortsWithDistributorTask(SearchPortsParams params) {
		super("GooddriverServices/SearchPortsWithDistributor");
		this.params = params;
	}

	@Override
	protected TaskStatus doInBackgroundBusiness() throws Exception {
		String result = postData(params.toJson());
		SERVICE_PORT_DISTRIBUTOR_LIST sports = JsonListParser.parseObject(result, SERVICE_PORT_DISTRIBUTOR_LIST.class);
		if (sports == null)
			return null;
		setParseResult(sports);
		return TaskStatus.SUCCEED;
	}

	public static class SearchPortsParams extends FlagEntity {
		private int userId = 0;
		private int vehicleId = 0;
		private String brand = null;
		private String city = null;

		public void setVehicleId(int vehicleId) {
			this.vehicleId = vehicleId;
		}

		public void setBrand(String brand) {
			this.brand = brand;
		}

		public void setUserId(int userId) {
			this.userId = userId;
		}
		
		public void setCity(String city){
			this.city = city;
		}
		
		public String getCity(){
			return city;
		}

		@Override
		protected void toJson(JSONObject json) {
			try {
				json.put("U_ID", userId);
				json.put("UV_ID", vehicleId);
				// org.json's put with a null value removes the key, so an unset brand or city is
				// left out of the body. Both ids are always sent, as 0 when unset.
				json.put("DVN_BRAND", brand);
				json.put("SP_CITY", city);
			} catch (JSONException e) {
			}
		}

	}

}
