package com.prirevan.gooddriver.model.bean;

import java.util.ArrayList;

/**
 * The user's home desktop, kept as JSON in USER_SETTING.US_DESKTOP: the tiles shown and the
 * tiles moved to "more".
 */
public class US_DESKTOP
{
	private ArrayList<US_DESKTOP_ITEM> SHOW = new ArrayList<US_DESKTOP_ITEM>();
	private ArrayList<US_DESKTOP_ITEM> MORE = new ArrayList<US_DESKTOP_ITEM>();

	public ArrayList<US_DESKTOP_ITEM> getSHOW()
	{
		return SHOW;
	}

	public void setSHOW(ArrayList<US_DESKTOP_ITEM> sHOW)
	{
		SHOW = sHOW == null ? new ArrayList<US_DESKTOP_ITEM>() : sHOW;
	}

	public ArrayList<US_DESKTOP_ITEM> getMORE()
	{
		return MORE;
	}

	public void setMORE(ArrayList<US_DESKTOP_ITEM> mORE)
	{
		MORE = mORE == null ? new ArrayList<US_DESKTOP_ITEM>() : mORE;
	}
}
