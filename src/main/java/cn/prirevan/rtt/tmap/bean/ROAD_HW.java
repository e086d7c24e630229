/*
 * Plain record for one highway line, holding an id, a code and label, a name, two direction
 * strings, a stake range and a follow flag. It has no base class and does not implement
 * Serializable. Every field starts at 0, false or null and changes only through its setter.
 */
package cn.prirevan.rtt.tmap.bean;

/**
 * 国高速线信息
 * 
 */
@SuppressWarnings("unused")
public class ROAD_HW {

	private int ID = 0;
	private String ROAD_CODE = null;
	private String ROAD_CODE_LABEL = null;
	private String ROAD_NAME = null;
	/**
	 * OBVERSE_DIRECTION and REVERESE_DIRECTION are separate free strings, and nothing checks that
	 * they differ.
	 */
	private String OBVERSE_DIRECTION = null;
	private String REVERESE_DIRECTION = null;
	/**
	 * Stakes are floats, so a fractional value is kept exactly as passed.
	 */
	private float START_STAKE = 0;
	private float END_STAKE = 0;
	private boolean IS_WANT = false; // 该道路是否为用户关注的道路
	
	public float getEND_STAKE() {
		return END_STAKE;
	}

	public int getID() {
		return ID;
	}

	/**
	 * Starts false, so a new instance counts as not followed until setIS_WANT(true).
	 */
	public boolean getIS_WANT() {
		return IS_WANT;
	}

	public String getOBVERSE_DIRECTION() {
		return OBVERSE_DIRECTION;
	}

	public String getREVERESE_DIRECTION() {
		return REVERESE_DIRECTION;
	}

	public String getROAD_CODE() {
		return ROAD_CODE;
	}

	public String getROAD_CODE_LABEL() {
		return ROAD_CODE_LABEL;
	}

	public String getROAD_NAME() {
		return ROAD_NAME;
	}

	public float getSTART_STAKE() {
		return START_STAKE;
	}

	public void setEND_STAKE(float END_STAKE) {
		this.END_STAKE = END_STAKE;
	}

	public void setID(int iD) {
		this.ID = iD;
	}

	public void setIS_WANT(boolean iS_WANT) {
		this.IS_WANT = iS_WANT;
	}

	public void setOBVERSE_DIRECTION(String OBVERSE_DIRECTION) {
		this.OBVERSE_DIRECTION = OBVERSE_DIRECTION;
	}

	public void setREVERESE_DIRECTION(String REVERESE_DIRECTION) {
		this.REVERESE_DIRECTION = REVERESE_DIRECTION;
	}

	public void setROAD_CODE(String ROAD_CODE) {
		this.ROAD_CODE = ROAD_CODE;
	}

	public void setROAD_CODE_LABEL(String ROAD_CODE_LABEL) {
		this.ROAD_CODE_LABEL = ROAD_CODE_LABEL;
	}

	public void setROAD_NAME(String ROAD_NAME) {
		this.ROAD_NAME = ROAD_NAME;
	}

	public void setSTART_STAKE(float START_STAKE) {
		this.START_STAKE = START_STAKE;
	}
}
