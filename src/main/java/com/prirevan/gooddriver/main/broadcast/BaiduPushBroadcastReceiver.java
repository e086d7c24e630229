package com.prirevan.gooddriver.main.broadcast;

/**
 * Empty class with no members or behaviour.
 */
public class BaiduPushBroadcastReceiver
{
}
