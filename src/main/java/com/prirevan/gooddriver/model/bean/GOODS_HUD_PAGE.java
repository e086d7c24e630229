/*
 * Flat holder of five values, GO_ID and G_ID alongside copies of cost, image and name, each with a
 * plain getter and setter. Unlike GOODS, its G_IMG is a String and the class is not Serializable.
 */
package com.prirevan.gooddriver.model.bean;

public class GOODS_HUD_PAGE extends Bean
{
	private int GO_ID = 0;
	private int G_ID = 0;
	private int G_COST = 0;
	private String G_IMG = null;
	private String G_NAME = null;

	public int getGO_ID()
	{
		return GO_ID;
	}

	public int getG_COST()
	{
		return G_COST;
	}

	public int getG_ID()
	{
		return G_ID;
	}

	public String getG_IMG()
	{
		return G_IMG;
	}

	public String getG_NAME()
	{
		return G_NAME;
	}

	public void setGO_ID(int gO_ID)
	{
		GO_ID = gO_ID;
	}

	public void setG_COST(int g_COST)
	{
		G_COST = g_COST;
	}

	public void setG_ID(int g_ID)
	{
		G_ID = g_ID;
	}

	public void setG_IMG(String g_IMG)
	{
		G_IMG = g_IMG;
	}

	public void setG_NAME(String g_NAME)
	{
		G_NAME = g_NAME;
	}
}
