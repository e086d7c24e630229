/*
 * Holds seven content fields (text, a publish time string, a subtype int, a title picture string)
 * plus an S_ID, each with a plain getter and setter. It neither extends Bean nor implements
 * Serializable.
 */
package com.prirevan.gooddriver.model.bean;

public class M_INFOMATION
{
	/**
	 * No initializers, so the String fields start null and the numbers start at 0.
	 */
	private String M_CONTENT;
	private String M_LINKS;
	private String M_MAINTITLE;
	/**
	 * M_PUBLISHTIME is a String, not a Date as in the goods beans, so setting it involves no
	 * parsing or format check.
	 */
	private String M_PUBLISHTIME;
	private String M_SUBTITLE;
	private int M_SUBTYPE;
	private String M_TITLEPIC;
	/**
	 * S_ID is the only long field among these beans. Every other id field is an int.
	 */
	private long S_ID;

	public String getM_CONTENT()
	{
		return M_CONTENT;
	}

	public String getM_LINKS()
	{
		return M_LINKS;
	}

	public String getM_MAINTITLE()
	{
		return M_MAINTITLE;
	}

	public String getM_PUBLISHTIME()
	{
		return M_PUBLISHTIME;
	}

	public String getM_SUBTITLE()
	{
		return M_SUBTITLE;
	}

	public int getM_SUBTYPE()
	{
		return M_SUBTYPE;
	}

	public String getM_TITLEPIC()
	{
		return M_TITLEPIC;
	}

	public long getS_ID()
	{
		return S_ID;
	}

	public void setM_CONTENT(String m_CONTENT)
	{
		M_CONTENT = m_CONTENT;
	}

	public void setM_LINKS(String m_LINKS)
	{
		M_LINKS = m_LINKS;
	}

	public void setM_MAINTITLE(String m_MAINTITLE)
	{
		M_MAINTITLE = m_MAINTITLE;
	}

	public void setM_PUBLISHTIME(String m_PUBLISHTIME)
	{
		M_PUBLISHTIME = m_PUBLISHTIME;
	}

	public void setM_SUBTITLE(String m_SUBTITLE)
	{
		M_SUBTITLE = m_SUBTITLE;
	}

	public void setM_SUBTYPE(int m_SUBTYPE)
	{
		M_SUBTYPE = m_SUBTYPE;
	}

	public void setM_TITLEPIC(String m_TITLEPIC)
	{
		M_TITLEPIC = m_TITLEPIC;
	}

	public void setS_ID(long s_ID)
	{
		S_ID = s_ID;
	}
}
