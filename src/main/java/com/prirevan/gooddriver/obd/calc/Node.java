/*
 * Binary tree node with two child links and two state/count pairs.
 */
package com.prirevan.gooddriver.obd.calc;

class Node
{
	public VehicleState stateLow;

	public VehicleState stateHigh;

	public Node left;

	public Node right;

	public int countLow;

	public int countHigh;

	public Node()
	{
	}
}
