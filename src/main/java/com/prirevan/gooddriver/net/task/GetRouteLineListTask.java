/*
 * Collects track data for a list of routes, one entry per route in the same order. Each route line
 * is read from the local route database first. It is fetched from the server only when the local
 * copy yields no track data, with the URL template's placeholder replaced by the route id.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.session.JsonListParser;
import com.prirevan.gooddriver.database.route.RouteResultDatabaseOperation;
import com.prirevan.gooddriver.model.bean.ROUTE_COMPARE;
import com.prirevan.gooddriver.model.bean.ROUTE_LINE;
import com.prirevan.gooddriver.model.local.TrackData;
import com.prirevan.gooddriver.net.callback.ApiResultException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GetRouteLineListTask extends ServiceTask
{
	private List<ROUTE_COMPARE> routeCompares = null;

	public GetRouteLineListTask(List<ROUTE_COMPARE> routeCompares)
	{
		super(RouteLatLngsJumpTask.getRouteLatLngsJumpUrl("?"));
		this.routeCompares = routeCompares;
	}

	private TrackData getRouteLine(long routeId) throws IOException, ApiResultException
	{
		ROUTE_LINE routeLine = RouteResultDatabaseOperation.getRouteLine(routeId);

		TrackData trackData = ROUTE_LINE.getRouteLineResult(routeLine);

		if (trackData == null)
		{
			// replace substitutes every "?" in the URL, so route id 42 turns the template's "?"
			// into 42.
			routeLine = JsonListParser.parseObject(getData(getUrl().replace("?", "" + routeId)),
					ROUTE_LINE.class);

			if (routeLine == null)
				throw new NullPointerException();

			trackData = ROUTE_LINE.getRouteLineResult(routeLine);
		}
		return trackData;
	}

	@Override
	protected TaskStatus doInBackgroundBusiness() throws Exception
	{
		List<TrackData> trackDatas = new ArrayList<TrackData>();

		for (ROUTE_COMPARE routeCompare : routeCompares)
		{
			try
			{
				TrackData trackData = getRouteLine(routeCompare.getR_ID());
				trackDatas.add(trackData);
			} catch (ApiResultException e)
			{
				// A failed API result keeps a null slot so that positions still line up with
				// routeCompares. Other exceptions leave the loop and propagate.
				trackDatas.add(null);
			}
		}

		if (trackDatas.size() == routeCompares.size())
		{
			setParseResult(trackDatas);
			return TaskStatus.SUCCEED;
		}

		return null;
	}
}
