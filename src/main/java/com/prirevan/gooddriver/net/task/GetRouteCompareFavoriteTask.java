/*
 * Fetches a page of route-comparison favorites with a GET whose path carries the user id, vehicle
 * id, favorite id and page size. The returned list is saved into the local favorites table and
 * becomes the parse result. RouteCompareFavoriteParams holds those values behind chainable
 * setters.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.session.JsonListParser;
import com.prirevan.gooddriver.database2.VehicleCompareFavoriteOperation;
import com.prirevan.gooddriver.model.bean.ROUTE_COMPARE_FAVORITE;
import com.prirevan.gooddriver.capture.FlagEntity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GetRouteCompareFavoriteTask extends ServiceTask
{
	/**
	 * pageSize has no setter and stays 10. The task reads these values only through the getters to
	 * build its URL, not through toJson.
	 */
	public static class RouteCompareFavoriteParams extends FlagEntity
	{
		private int userId = 0;

		private int vehicleId = 0;

		private int favoriteId = 0;

		private int pageSize = 10;

		public RouteCompareFavoriteParams setFavoriteId(int favoriteId)
		{
			this.favoriteId = favoriteId;
			return this;
		}

		public RouteCompareFavoriteParams setVehicleId(int vehicleId)
		{
			this.vehicleId = vehicleId;
			return this;
		}

		public int getPageSize()
		{
			return pageSize;
		}

		public RouteCompareFavoriteParams setUserId(int userId)
		{
			this.userId = userId;
			return this;
		}

		@Override
		protected void toJson(JSONObject json)
		{
			try
			{
				json.put("U_ID", userId);
				json.put("UV_ID", vehicleId);
				json.put("PAGE_SIZE", pageSize);
				json.put("RCF_ID", favoriteId);
			} catch (JSONException e)
			{
			}
		}

		public int getFavoriteId()
		{
			return favoriteId;
		}

		public int getUserId()
		{
			return userId;
		}

		public int getUV_ID()
		{
			return vehicleId;
		}
	}

	public GetRouteCompareFavoriteTask(RouteCompareFavoriteParams params)
	{
		// Example: user 5, vehicle 12, favorite 0 and the default page size give
		// RouteCompareServices/GetRouteCompareFavorite/5/12/0/10. The params object is not kept,
		// so changing it later has no effect on this task.
		super("RouteCompareServices/GetRouteCompareFavorite/" + params.getUserId() + "/" + params.getUV_ID() + "/" + params.getFavoriteId() + "/" + params.getPageSize());
	}

	@Override
	protected TaskStatus doInBackgroundBusiness() throws Exception
	{
		ArrayList<ROUTE_COMPARE_FAVORITE> favorites = JsonListParser.parseList(getData(), ROUTE_COMPARE_FAVORITE.class);
		if (favorites != null)
		{
			VehicleCompareFavoriteOperation.insertFavorites(favorites);

			setParseResult(favorites);

			return TaskStatus.SUCCEED;
		}
		return null;
	}
}
