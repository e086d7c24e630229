/*
 * Reads the response to PID 0x64 and takes five offsets from the first value that has at least ten
 * hex digits. Each byte has 0x7D subtracted, so "7D" gives 0, "80" gives 3 and "7A" gives -3.
 * isSupport is true only once such a value has been found.
 */
package com.prirevan.gooddriver.obd.command;

public class AxisOffsetCommand extends PidItem{
	private int[] offsets=null;
	public AxisOffsetCommand() {
		super(0x64);
	}
	
	@Override
	protected void analyzeValues(String[] values) {
		for (String value : values){
			if(value.length()>=10){

				String o1 = value.substring(0, 2);
				String o2 = value.substring(2, 4);
				String o3 = value.substring(4, 6);
				String o4 = value.substring(6, 8);
				String o5 = value.substring(8, 10);
				int v1 = Integer.parseInt(o1, 16)-0x7D;
				int v2 = Integer.parseInt(o2, 16)-0x7D;
				int v3 = Integer.parseInt(o3, 16)-0x7D;
				int v4 = Integer.parseInt(o4, 16)-0x7D;
				int v5 = Integer.parseInt(o5, 16)-0x7D;

				int[] o7 ={v1,v2,v3,v4,v5};
				offsets=o7;
				break;
			}
		}
	}
	
	@Override
	public final boolean isSupport() {
		return offsets != null;
	}
}
