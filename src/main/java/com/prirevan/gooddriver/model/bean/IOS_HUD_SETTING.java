/*
 * Top-level container holding a list of IOS_HUD_PAGE pages, a separate list of IOS_HUD_ITEM items,
 * a CURRENT_PAGE number and a SHOW_TITLE flag. Neither list is copied, and neither is created
 * here.
 */
package com.prirevan.gooddriver.model.bean;

import java.util.ArrayList;

public class IOS_HUD_SETTING
{
	/**
	 * SHOW_TITLE starts true and CURRENT_PAGE starts at 0. Nothing checks CURRENT_PAGE against the
	 * size of US_HUD_PAGEs.
	 */
	private boolean SHOW_TITLE = true;
	private int CURRENT_PAGE = 0;

	/**
	 * Both lists start null. Once set, they are shared by reference with the caller.
	 */
	private ArrayList<IOS_HUD_PAGE> US_HUD_PAGEs;
	private ArrayList<IOS_HUD_ITEM> US_HUD_ITEM_BUY;

	public int getCURRENT_PAGE()
	{
		return CURRENT_PAGE;
	}

	public boolean getSHOW_TITLE()
	{
		return SHOW_TITLE;
	}

	public ArrayList<IOS_HUD_ITEM> getUS_HUD_ITEM_BUY()
	{
		return US_HUD_ITEM_BUY;
	}

	public ArrayList<IOS_HUD_PAGE> getUS_HUD_PAGEs()
	{
		return US_HUD_PAGEs;
	}

	public void setCURRENT_PAGE(int cURRENT_PAGE)
	{
		CURRENT_PAGE = cURRENT_PAGE;
	}

	public void setSHOW_TITLE(boolean sHOW_TITLE)
	{
		SHOW_TITLE = sHOW_TITLE;
	}

	public void setUS_HUD_ITEM_BUY(ArrayList<IOS_HUD_ITEM> uS_HUD_ITEM_BUY)
	{
		US_HUD_ITEM_BUY = uS_HUD_ITEM_BUY;
	}

	public void setUS_HUD_PAGEs(ArrayList<IOS_HUD_PAGE> uS_HUD_PAGEs)
	{
		US_HUD_PAGEs = uS_HUD_PAGEs;
	}
}
