/*
 * Names a thread and requires subclasses to expose the Vector of LocationData they collect for
 * insertion.
 */
package com.prirevan.gooddriver.baidu.map.location;

import java.util.Vector;

public abstract class BaseDrivingLocationThread extends Thread
{
	public BaseDrivingLocationThread(String name)
	{
		super(name);
	}

	public abstract Vector<LocationData> getLocationDatas4Insert();
}
