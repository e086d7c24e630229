/*
 * Holds one DOF record as Serializable fields: an int id and seven text fields, each with a getter
 * and setter and no logic added here. Values are stored exactly as passed, null included.
 */
package com.prirevan.gooddriver.model.bean;

import java.io.Serializable;

public class DOF extends Bean implements Serializable
{
	/**
	 * Kept at 1 so that serialized forms stay readable after fields change; fields missing from a
	 * stream take their defaults.
	 */
	private static final long serialVersionUID = 1L;
	private int DOF_ID = 0;
	private String DOF_NAME = null;
	/**
	 * The CN and EN definitions are separate fields. Setting one leaves the other untouched, so
	 * either can stay null.
	 */
	private String DOF_DEFINITION_CN = null;
	private String DOF_DEFINITION_EN = null;
	private String DOF_CATEGORY = null;
	private String DOF_TYPE = null;
	private String DOF_INFORMATION = null;
	private String DOF_CAR = null;
	
	public String getDOF_CAR()
	{
		return this.DOF_CAR;
	}

	public String getDOF_CATEGORY()
	{
		return this.DOF_CATEGORY;
	}

	public String getDOF_DEFINITION_CN()
	{
		return this.DOF_DEFINITION_CN;
	}

	public String getDOF_DEFINITION_EN()
	{
		return this.DOF_DEFINITION_EN;
	}

	public int getDOF_ID()
	{
		return this.DOF_ID;
	}

	public String getDOF_INFORMATION()
	{
		return this.DOF_INFORMATION;
	}

	public String getDOF_NAME()
	{
		return this.DOF_NAME;
	}

	public String getDOF_TYPE()
	{
		return this.DOF_TYPE;
	}

	public void setDOF_CAR(String car)
	{
		this.DOF_CAR = car;
	}

	public void setDOF_CATEGORY(String category)
	{
		this.DOF_CATEGORY = category;
	}

	public void setDOF_DEFINITION_CN(String definitionCn)
	{
		this.DOF_DEFINITION_CN = definitionCn;
	}

	public void setDOF_DEFINITION_EN(String definitionEn)
	{
		this.DOF_DEFINITION_EN = definitionEn;
	}

	public void setDOF_ID(int id)
	{
		this.DOF_ID = id;
	}

	public void setDOF_INFORMATION(String information)
	{
		this.DOF_INFORMATION = information;
	}

	public void setDOF_NAME(String name)
	{
		this.DOF_NAME = name;
	}

	public void setDOF_TYPE(String type)
	{
		this.DOF_TYPE = type;
	}
}
