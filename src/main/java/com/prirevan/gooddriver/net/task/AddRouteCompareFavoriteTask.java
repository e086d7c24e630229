/*
 * Uploads a route-comparison favorite. When the service replies with a positive new id, that id is
 * set on the favorite, the favorite is saved to the local favorites table and it becomes the parse
 * result.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.database2.VehicleCompareFavoriteOperation;
import com.prirevan.gooddriver.model.bean.ROUTE_COMPARE_FAVORITE;
import com.prirevan.gooddriver.tool.JsonHelper;

public class AddRouteCompareFavoriteTask extends ServiceTask
{
	private ROUTE_COMPARE_FAVORITE favorite;

	public AddRouteCompareFavoriteTask(ROUTE_COMPARE_FAVORITE favorite)
	{
		super("RouteCompareServices/AddRouteCompareFavorite");
		this.favorite = favorite;
	}

	@Override
	protected TaskStatus doInBackgroundBusiness() throws Exception
	{
		String data = postData(JsonHelper.toJson(favorite));
		// A reply that does not parse as an integer leaves rcf_id at -1, so it fails the positive
		// check below.
		int rcf_id = -1;

		try
		{
			rcf_id = Integer.parseInt(data);
		} catch (Exception e)
		{
		}

		if (rcf_id > 0)
		{
			favorite.setRCF_ID(rcf_id);
			VehicleCompareFavoriteOperation.insertFavorite(favorite);

			setParseResult(favorite);
			return TaskStatus.SUCCEED;
		}
		else
		{
			return null;
		}
	}
}
