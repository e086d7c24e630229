/*
 * Callback for forwarding an activity's result to another object.
 */
package com.prirevan.gooddriver.main.listener;

import android.content.Intent;

public interface OnActivityResultListener
{
	void onActivityResult(int requestCode, int resultCode, Intent data);

}
