/*
 * Groups a list of IOS_HUD_ITEM objects with a title and five int settings, and IOS_HUD_SETTING
 * keeps a list of these pages. Nothing here validates values or relates W and H to the items' own
 * values.
 */
package com.prirevan.gooddriver.model.bean;

import java.util.ArrayList;

public class IOS_HUD_PAGE
{
	private String TITLE = null;
	private int W = 0;
	private int H = 0;
	private int TYPE = 0;
	private int PAGE = 0;
	/**
	 * VSS is the only field with a non-zero default (90). The rest start at 0 or null.
	 */
	private int VSS = 90;
	/**
	 * ITEMs has no initializer, so getITEMs() returns null until setITEMs is called. The setter
	 * keeps the caller's list itself, so later changes to that list show through here.
	 */
	private ArrayList<IOS_HUD_ITEM> ITEMs;

	public int getH()
	{
		return H;
	}

	public ArrayList<IOS_HUD_ITEM> getITEMs()
	{
		return ITEMs;
	}

	public int getPAGE()
	{
		return PAGE;
	}

	public String getTITLE()
	{
		return TITLE;
	}

	public int getTYPE()
	{
		return TYPE;
	}

	public int getVSS()
	{
		return VSS;
	}

	public int getW()
	{
		return W;
	}

	public void setH(int h)
	{
		H = h;
	}

	public void setITEMs(ArrayList<IOS_HUD_ITEM> iTEMs)
	{
		ITEMs = iTEMs;
	}

	public void setPAGE(int pAGE)
	{
		PAGE = pAGE;
	}

	public void setTITLE(String tITLE)
	{
		TITLE = tITLE;
	}

	public void setTYPE(int tYPE)
	{
		TYPE = tYPE;
	}

	public void setVSS(int vSS)
	{
		VSS = vSS;
	}

	public void setW(int w)
	{
		W = w;
	}
}
