/*
 * Pairs a list of service stations with a list of distributors; both are null until set, and no
 * link is kept between entries of the two lists.
 */
package com.prirevan.gooddriver.model.bean;

import java.util.ArrayList;

/**
 * 维修站与经销商列表
 */
public class SERVICE_PORT_DISTRIBUTOR_LIST
{
	private ArrayList<SERVICE_PORT> SERVICE_PORTs = null;
	private ArrayList<DISTRIBUTOR> DISTRIBUTORs = null;
	public ArrayList<DISTRIBUTOR> getDISTRIBUTORs()
	{
		return this.DISTRIBUTORs;
	}
	public ArrayList<SERVICE_PORT> getSERVICE_PORTs()
	{
		return this.SERVICE_PORTs;
	}
	public void setDISTRIBUTORs(ArrayList<DISTRIBUTOR> dISTRIBUTORs)
	{
		this.DISTRIBUTORs = dISTRIBUTORs;
	}
	public void setSERVICE_PORTs(ArrayList<SERVICE_PORT> sERVICE_PORTs)
	{
		this.SERVICE_PORTs = sERVICE_PORTs;
	}
}
