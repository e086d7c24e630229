/*
 * Plain holder of seven int values with a getter and setter each. Unlike the goods beans, it
 * neither extends Bean nor implements Serializable.
 */
package com.prirevan.gooddriver.model.bean;

public class IOS_HUD_ITEM
{
	/**
	 * All seven fields start at 0, and every setter stores any int as given, negatives included.
	 */
	private int ID = 0;
	private int C = 0;
	private int X = 0;
	private int Y = 0;
	private int W = 0;
	private int H = 0;
	private int T = 0;

	public int getC()
	{
		return C;
	}

	public int getH()
	{
		return H;
	}

	public int getID()
	{
		return ID;
	}

	public int getT()
	{
		return T;
	}

	public int getW()
	{
		return W;
	}

	public int getX()
	{
		return X;
	}

	public int getY()
	{
		return Y;
	}

	public void setC(int c)
	{
		C = c;
	}

	public void setH(int h)
	{
		H = h;
	}

	public void setID(int iD)
	{
		ID = iD;
	}

	public void setT(int t)
	{
		T = t;
	}

	public void setW(int w)
	{
		W = w;
	}

	public void setX(int x)
	{
		X = x;
	}

	public void setY(int y)
	{
		Y = y;
	}
}
