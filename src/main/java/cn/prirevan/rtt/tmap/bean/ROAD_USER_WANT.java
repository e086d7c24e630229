/*
 * Links a user id to a road code with a want flag. Unlike the ROAD_HW flag, IS_WANT starts true,
 * so a new instance counts as wanted until it is cleared.
 */
package cn.prirevan.rtt.tmap.bean;

/**
 * 用户关注的道路信息
 * 
 */
@SuppressWarnings("unused")
public class ROAD_USER_WANT {

	private int ID = 0;
	private int U_ID = 0;
	private String ROAD_CODE = null;
	private boolean IS_WANT = true;
	
	public int getID() {
		return ID;
	}

	public boolean getIS_WANT() {
		return IS_WANT;
	}

	public String getROAD_CODE() {
		return ROAD_CODE;
	}

	public int getU_ID() {
		return U_ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public void setIS_WANT(boolean iS_WANT) {
		IS_WANT = iS_WANT;
	}

	public void setROAD_CODE(String ROAD_CODE) {
		this.ROAD_CODE = ROAD_CODE;
	}

	public void setU_ID(int u_ID) {
		U_ID = u_ID;
	}
}
