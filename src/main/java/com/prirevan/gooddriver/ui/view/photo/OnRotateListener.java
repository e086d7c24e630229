/*
 * Callback reporting a rotation as an angle with an x, y position.
 */
package com.prirevan.gooddriver.ui.view.photo;

interface OnRotateListener
{
	/**
	 * 旋转
	 */
	void onRotate(float x, float y, float angle);
}
