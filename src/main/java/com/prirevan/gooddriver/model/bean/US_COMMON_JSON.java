package com.prirevan.gooddriver.model.bean;

import java.util.ArrayList;

/**
 * The user's driving-screen settings kept as one JSON text in USER_SETTING.US_COMMON_JSON
 * (field name = JSON key). The defaults are the ones DriveSetting uses for the same keys.
 */
public class US_COMMON_JSON
{
	private boolean US_ACC_BREAK = true;
	private boolean US_ACC_CONTINUE = true;
	private boolean US_ACC_FIERCE = true;
	private boolean US_ACC_HALF_MOON = true;
	private boolean US_ACC_NORMAL = false;
	private boolean US_ACC_SLINE = true;
	private boolean US_AUTO_CHECK_RULE = true;
	private int US_AUTO_CHECK_RULE_TIME = 3;
	private boolean US_AUTO_OUT = false;
	private boolean US_CAMERA_CAPTURE = false;
	private boolean US_CAMERA_MONITOR = false;
	private boolean US_CAMERA_ROAD_SIGN = false;
	private boolean US_CAMERA_SPEED_INTERVAL = true;
	private boolean US_CAMERA_SPEED_LIMIT = true;
	private boolean US_CAMERA_SPEED_VARIABLE = false;
	private boolean US_CAMERA_TRAFFIC_LIGHT = false;
	private boolean US_HUD_HIGHLIGHT_BG = false;
	private boolean US_HUD_OPPOSITE_SCREEN = false;
	private int US_HUD_ORIEN = 1;
	private ArrayList<US_TIME> US_HUD_REFLECT_TIMEs = null;
	private US_HUD_SETTING US_HUD_SETTING = null;
	private boolean US_MIX_POWER = false;
	private boolean US_ROUTE_MERGE = true;
	private int US_ROUTE_MERGE_TIMELENGTH = 3;
	private boolean US_SPEECH = true;
	private int US_START_STOP = 0;
	private boolean US_TURN_NORMAL = false;
	private boolean US_USE_ALL_PROTOCOL = false;
	private boolean US_VOICE_ACC = true;
	private int US_VOICE_ACC_COUNT = 0;
	private boolean US_VOICE_CAMERA = true;
	private ArrayList<US_VOICE_CUSTOM> US_VOICE_CUSTOMs = null;
	private boolean US_VOICE_DRIVING_DETECT = false;
	private boolean US_VOICE_DRIVING_GPS = true;
	private boolean US_VOICE_DTC = true;
	private boolean US_VOICE_ECT = true;
	private boolean US_VOICE_FLI = true;
	private boolean US_VOICE_GEAR = true;
	private boolean US_VOICE_TURN = false;
	private boolean US_VOICE_VPRS = true;
	private boolean US_VOICE_VPWR = true;
	private boolean US_VOICE_VSS = true;
	private int US_VOICE_VSS_VALUE = 120;
	private boolean US_VOICE_WAIT = false;

	public boolean getUS_ACC_BREAK()
	{
		return US_ACC_BREAK;
	}

	public void setUS_ACC_BREAK(boolean value)
	{
		this.US_ACC_BREAK = value;
	}

	public boolean getUS_ACC_CONTINUE()
	{
		return US_ACC_CONTINUE;
	}

	public void setUS_ACC_CONTINUE(boolean value)
	{
		this.US_ACC_CONTINUE = value;
	}

	public boolean getUS_ACC_FIERCE()
	{
		return US_ACC_FIERCE;
	}

	public void setUS_ACC_FIERCE(boolean value)
	{
		this.US_ACC_FIERCE = value;
	}

	public boolean getUS_ACC_HALF_MOON()
	{
		return US_ACC_HALF_MOON;
	}

	public void setUS_ACC_HALF_MOON(boolean value)
	{
		this.US_ACC_HALF_MOON = value;
	}

	public boolean getUS_ACC_NORMAL()
	{
		return US_ACC_NORMAL;
	}

	public void setUS_ACC_NORMAL(boolean value)
	{
		this.US_ACC_NORMAL = value;
	}

	public boolean getUS_ACC_SLINE()
	{
		return US_ACC_SLINE;
	}

	public void setUS_ACC_SLINE(boolean value)
	{
		this.US_ACC_SLINE = value;
	}

	public boolean getUS_AUTO_CHECK_RULE()
	{
		return US_AUTO_CHECK_RULE;
	}

	public void setUS_AUTO_CHECK_RULE(boolean value)
	{
		this.US_AUTO_CHECK_RULE = value;
	}

	public int getUS_AUTO_CHECK_RULE_TIME()
	{
		return US_AUTO_CHECK_RULE_TIME;
	}

	public void setUS_AUTO_CHECK_RULE_TIME(int value)
	{
		this.US_AUTO_CHECK_RULE_TIME = value;
	}

	public boolean getUS_AUTO_OUT()
	{
		return US_AUTO_OUT;
	}

	public void setUS_AUTO_OUT(boolean value)
	{
		this.US_AUTO_OUT = value;
	}

	public boolean getUS_CAMERA_CAPTURE()
	{
		return US_CAMERA_CAPTURE;
	}

	public void setUS_CAMERA_CAPTURE(boolean value)
	{
		this.US_CAMERA_CAPTURE = value;
	}

	public boolean getUS_CAMERA_MONITOR()
	{
		return US_CAMERA_MONITOR;
	}

	public void setUS_CAMERA_MONITOR(boolean value)
	{
		this.US_CAMERA_MONITOR = value;
	}

	public boolean getUS_CAMERA_ROAD_SIGN()
	{
		return US_CAMERA_ROAD_SIGN;
	}

	public void setUS_CAMERA_ROAD_SIGN(boolean value)
	{
		this.US_CAMERA_ROAD_SIGN = value;
	}

	public boolean getUS_CAMERA_SPEED_INTERVAL()
	{
		return US_CAMERA_SPEED_INTERVAL;
	}

	public void setUS_CAMERA_SPEED_INTERVAL(boolean value)
	{
		this.US_CAMERA_SPEED_INTERVAL = value;
	}

	public boolean getUS_CAMERA_SPEED_LIMIT()
	{
		return US_CAMERA_SPEED_LIMIT;
	}

	public void setUS_CAMERA_SPEED_LIMIT(boolean value)
	{
		this.US_CAMERA_SPEED_LIMIT = value;
	}

	public boolean getUS_CAMERA_SPEED_VARIABLE()
	{
		return US_CAMERA_SPEED_VARIABLE;
	}

	public void setUS_CAMERA_SPEED_VARIABLE(boolean value)
	{
		this.US_CAMERA_SPEED_VARIABLE = value;
	}

	public boolean getUS_CAMERA_TRAFFIC_LIGHT()
	{
		return US_CAMERA_TRAFFIC_LIGHT;
	}

	public void setUS_CAMERA_TRAFFIC_LIGHT(boolean value)
	{
		this.US_CAMERA_TRAFFIC_LIGHT = value;
	}

	public boolean getUS_HUD_HIGHLIGHT_BG()
	{
		return US_HUD_HIGHLIGHT_BG;
	}

	public void setUS_HUD_HIGHLIGHT_BG(boolean value)
	{
		this.US_HUD_HIGHLIGHT_BG = value;
	}

	public boolean getUS_HUD_OPPOSITE_SCREEN()
	{
		return US_HUD_OPPOSITE_SCREEN;
	}

	public void setUS_HUD_OPPOSITE_SCREEN(boolean value)
	{
		this.US_HUD_OPPOSITE_SCREEN = value;
	}

	public int getUS_HUD_ORIEN()
	{
		return US_HUD_ORIEN;
	}

	public void setUS_HUD_ORIEN(int value)
	{
		this.US_HUD_ORIEN = value;
	}

	public ArrayList<US_TIME> getUS_HUD_REFLECT_TIMEs()
	{
		return US_HUD_REFLECT_TIMEs;
	}

	public void setUS_HUD_REFLECT_TIMEs(ArrayList<US_TIME> value)
	{
		this.US_HUD_REFLECT_TIMEs = value;
	}

	public US_HUD_SETTING getUS_HUD_SETTING()
	{
		return US_HUD_SETTING;
	}

	public void setUS_HUD_SETTING(US_HUD_SETTING value)
	{
		this.US_HUD_SETTING = value;
	}

	public boolean getUS_MIX_POWER()
	{
		return US_MIX_POWER;
	}

	public void setUS_MIX_POWER(boolean value)
	{
		this.US_MIX_POWER = value;
	}

	public boolean getUS_ROUTE_MERGE()
	{
		return US_ROUTE_MERGE;
	}

	public void setUS_ROUTE_MERGE(boolean value)
	{
		this.US_ROUTE_MERGE = value;
	}

	public int getUS_ROUTE_MERGE_TIMELENGTH()
	{
		return US_ROUTE_MERGE_TIMELENGTH;
	}

	public void setUS_ROUTE_MERGE_TIMELENGTH(int value)
	{
		this.US_ROUTE_MERGE_TIMELENGTH = value;
	}

	public boolean getUS_SPEECH()
	{
		return US_SPEECH;
	}

	public void setUS_SPEECH(boolean value)
	{
		this.US_SPEECH = value;
	}

	public int getUS_START_STOP()
	{
		return US_START_STOP;
	}

	public void setUS_START_STOP(int value)
	{
		this.US_START_STOP = value;
	}

	public boolean getUS_TURN_NORMAL()
	{
		return US_TURN_NORMAL;
	}

	public void setUS_TURN_NORMAL(boolean value)
	{
		this.US_TURN_NORMAL = value;
	}

	public boolean getUS_USE_ALL_PROTOCOL()
	{
		return US_USE_ALL_PROTOCOL;
	}

	public void setUS_USE_ALL_PROTOCOL(boolean value)
	{
		this.US_USE_ALL_PROTOCOL = value;
	}

	public boolean getUS_VOICE_ACC()
	{
		return US_VOICE_ACC;
	}

	public void setUS_VOICE_ACC(boolean value)
	{
		this.US_VOICE_ACC = value;
	}

	public int getUS_VOICE_ACC_COUNT()
	{
		return US_VOICE_ACC_COUNT;
	}

	public void setUS_VOICE_ACC_COUNT(int value)
	{
		this.US_VOICE_ACC_COUNT = value;
	}

	public boolean getUS_VOICE_CAMERA()
	{
		return US_VOICE_CAMERA;
	}

	public void setUS_VOICE_CAMERA(boolean value)
	{
		this.US_VOICE_CAMERA = value;
	}

	public ArrayList<US_VOICE_CUSTOM> getUS_VOICE_CUSTOMs()
	{
		return US_VOICE_CUSTOMs;
	}

	public void setUS_VOICE_CUSTOMs(ArrayList<US_VOICE_CUSTOM> value)
	{
		this.US_VOICE_CUSTOMs = value;
	}

	public boolean getUS_VOICE_DRIVING_DETECT()
	{
		return US_VOICE_DRIVING_DETECT;
	}

	public void setUS_VOICE_DRIVING_DETECT(boolean value)
	{
		this.US_VOICE_DRIVING_DETECT = value;
	}

	public boolean getUS_VOICE_DRIVING_GPS()
	{
		return US_VOICE_DRIVING_GPS;
	}

	public void setUS_VOICE_DRIVING_GPS(boolean value)
	{
		this.US_VOICE_DRIVING_GPS = value;
	}

	public boolean getUS_VOICE_DTC()
	{
		return US_VOICE_DTC;
	}

	public void setUS_VOICE_DTC(boolean value)
	{
		this.US_VOICE_DTC = value;
	}

	public boolean getUS_VOICE_ECT()
	{
		return US_VOICE_ECT;
	}

	public void setUS_VOICE_ECT(boolean value)
	{
		this.US_VOICE_ECT = value;
	}

	public boolean getUS_VOICE_FLI()
	{
		return US_VOICE_FLI;
	}

	public void setUS_VOICE_FLI(boolean value)
	{
		this.US_VOICE_FLI = value;
	}

	public boolean getUS_VOICE_GEAR()
	{
		return US_VOICE_GEAR;
	}

	public void setUS_VOICE_GEAR(boolean value)
	{
		this.US_VOICE_GEAR = value;
	}

	public boolean getUS_VOICE_TURN()
	{
		return US_VOICE_TURN;
	}

	public void setUS_VOICE_TURN(boolean value)
	{
		this.US_VOICE_TURN = value;
	}

	public boolean getUS_VOICE_VPRS()
	{
		return US_VOICE_VPRS;
	}

	public void setUS_VOICE_VPRS(boolean value)
	{
		this.US_VOICE_VPRS = value;
	}

	public boolean getUS_VOICE_VPWR()
	{
		return US_VOICE_VPWR;
	}

	public void setUS_VOICE_VPWR(boolean value)
	{
		this.US_VOICE_VPWR = value;
	}

	public boolean getUS_VOICE_VSS()
	{
		return US_VOICE_VSS;
	}

	public void setUS_VOICE_VSS(boolean value)
	{
		this.US_VOICE_VSS = value;
	}

	public int getUS_VOICE_VSS_VALUE()
	{
		return US_VOICE_VSS_VALUE;
	}

	public void setUS_VOICE_VSS_VALUE(int value)
	{
		this.US_VOICE_VSS_VALUE = value;
	}

	public boolean getUS_VOICE_WAIT()
	{
		return US_VOICE_WAIT;
	}

	public void setUS_VOICE_WAIT(boolean value)
	{
		this.US_VOICE_WAIT = value;
	}
}
