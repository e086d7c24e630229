/*
 * Plain holder for a timestamp, a map coordinate, a path object of type e and a group of type p.
 * All four start null. The setters store values with no checks, and the getters return them
 * unchanged.
 */
package com.prirevan.gooddriver.ui.activity.main.index2.model;

import com.prirevan.gooddriver.g.c.e;
import com.prirevan.gooddriver.model.b.MapLatLng;
import com.prirevan.gooddriver.module.a.b.p;

import java.util.Date;

public class IndexCardRoad {
	private Date time = null;

	private MapLatLng amapLatLng = null;
	private e amapPath = null;
	private p userCommonLineGroup = null;

	public MapLatLng getAmapLatLng() {
		return amapLatLng;
	}

	public e getAmapPath() {
		return amapPath;
	}

	public Date getTime() {
		return time;
	}

	public p getUserCommonLineGroup() {
		return userCommonLineGroup;
	}

	public void setAmapLatLng(MapLatLng amapLatLng) {
		this.amapLatLng = amapLatLng;
	}

	public void setAmapPath(e amapPath) {
		this.amapPath = amapPath;
	}

	public void setTime(Date time) {
		this.time = time;
	}

	public void setUserCommonLineGroup(p userCommonLineGroup) {
		this.userCommonLineGroup = userCommonLineGroup;
	}

}
